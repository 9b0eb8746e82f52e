package com.elrenia.mapper.registrationcheck;

import org.apache.ibatis.annotations.Mapper;

//申请单管理
@Mapper
public interface ApplicationFormMapper {
}
