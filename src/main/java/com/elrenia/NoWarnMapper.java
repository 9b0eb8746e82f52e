package com.elrenia;

import org.apache.ibatis.annotations.Mapper;

/**
* 空的Mapper(用于消除警告)
*/
@Mapper
public interface NoWarnMapper {}
