/*
 * Gives AssessDetail the generic CRUD methods of the tk.mybatis Mapper and adds none of its own.
 */
package com.elrenia.mapper.film;

import com.elrenia.bean.film.AssessDetail;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface AssessDetailMapper extends tk.mybatis.mapper.common.Mapper<AssessDetail> {
}
