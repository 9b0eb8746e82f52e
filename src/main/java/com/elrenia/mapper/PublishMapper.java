/*
 * Declares MyBatis calls that list examination registers, read one register's publish flag by ID
 * and write a register's publish time.
 */
package com.elrenia.mapper;

import com.elrenia.bean.registrationcheck.ExamineRegister;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface PublishMapper {

    List<ExamineRegister> getExamineRegisterList();

    List<ExamineRegister> getPublishList();

    long getPublishFlag(long id);

    void updatePublishTime(ExamineRegister register);

}
