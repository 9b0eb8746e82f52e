/*
 * Declares only a serialVersionUID, so it carries no column data.
 */
package com.elrenia.bean.sys;

import java.io.Serializable;

/**
 * 表的列信息（information_schema.COLUMNS）
 */
public class TableColumn implements Serializable {

	private static final long serialVersionUID = 1L;
}
