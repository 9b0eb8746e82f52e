/*
 * Adds search-title and search-size text, begin and end date strings, and page number and size to
 * the fields inherited from QCInfo.
 */
package com.elrenia.bean.qc.parame;

import com.elrenia.bean.qc.QCInfo;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class QCInfoParame extends QCInfo {

    private static final long serialVersionUID = 1377668736570748869L;

    private String searchTitle;

    private String searchSize;

    private String beginDate;

    private String endDate;

    private Integer pageNum;

    private Integer pageSize;

}
