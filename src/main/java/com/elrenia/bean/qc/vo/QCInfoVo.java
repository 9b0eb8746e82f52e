/*
 * Extends QCInfo with a list of ReportInfoQC objects; the list starts null, and Lombok supplies
 * its getter and setter.
 */
package com.elrenia.bean.qc.vo;

import com.elrenia.bean.qc.QCInfo;
import com.elrenia.bean.qc.ReportInfoQC;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.List;

@Getter
@Setter
@ToString
public class QCInfoVo extends QCInfo {
    private static final long serialVersionUID = -2786812571782714000L;

    private List<ReportInfoQC> reportInfoQCList;
}
