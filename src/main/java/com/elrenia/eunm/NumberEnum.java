/*
 * Lists ID kinds as bare constants with no fields or methods.
 */
package com.elrenia.eunm;

public enum NumberEnum {
    ExamineID,
    PUID,
    StudyExID,
    StudyPartDetailID,
    HistoryID,
    BiopsylabelID,
    ImageID,
    MeasureID,
    SupExceptionalReportID,
    CustomItemID,
    ListerizeRecordID,
    HisID,
}
