package com.elrenia.mapper.qc;

import com.elrenia.bean.qc.QCInfo;

import org.apache.ibatis.annotations.Mapper;

/**
 * 质控关系
 */
@Mapper
public interface QCInfoMapper extends tk.mybatis.mapper.common.Mapper<QCInfo> {

}
