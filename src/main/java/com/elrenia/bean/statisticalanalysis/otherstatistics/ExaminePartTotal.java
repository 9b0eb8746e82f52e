/*
 * Holds one row of an examination-part summary: registration time, writing and examining doctors,
 * examine type, item and part, a per-part Integer count, a text fee total, an assembled string and
 * a column list. Unlike the plain beans beside it, it defines value equality. equals, hashCode and
 * toString each walk the same thirteen fields in the same order through the getters, so two rows
 * with matching contents compare equal and hash alike. Because the mutable column list takes part
 * in this, a row's hash changes whenever that list or any field is modified.
 */
package com.elrenia.bean.statisticalanalysis.otherstatistics;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

/**
 * 检查部位汇总 bean
 *
 */
public class ExaminePartTotal implements Serializable {

    /**
     * Fixed at 1; changing it makes previously serialized rows fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String regTime;
    private String writeDoctor;
    private String examineDoctor;
    private String examineDoctorName;
    private String examineType;
    private String examineTypeName;
    private String examineItem;
    private String examineItemName;
    private String examinePart;
    /**
     * An Integer, so it may be null, and equals and hashCode treat null as a distinct value rather
     * than as zero.
     */
    private Integer examinePartClassTotal;
    /**
     * Text rather than a number, so equals compares it character by character: "10.0" and "10" are
     * different values.
     */
    private String examineFeesTotal;
    /**
     * Part of equality, so two rows that match on every other field but differ in this text are
     * not equal.
     */
    private String assembleString; //合并字段
    /**
     * Starts as an empty list, not null. It is compared and hashed by content, so element order
     * matters, and edits to the returned list change the row's equality and hash.
     */
    private List<String> columnList = Lists.newArrayList();

    public String getRegTime() {
        return regTime;
    }

    public String getWriteDoctor() {
        return writeDoctor;
    }

    public String getExamineDoctor() {
        return examineDoctor;
    }

    public String getExamineDoctorName() {
        return examineDoctorName;
    }

    public String getExamineType() {
        return examineType;
    }

    public String getExamineTypeName() {
        return examineTypeName;
    }

    public String getExamineItem() {
        return examineItem;
    }

    public String getExamineItemName() {
        return examineItemName;
    }

    public String getExaminePart() {
        return examinePart;
    }

    public Integer getExaminePartClassTotal() {
        return examinePartClassTotal;
    }

    public String getExamineFeesTotal() {
        return examineFeesTotal;
    }

    public String getAssembleString() {
        return assembleString;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getColumnList() {
        return columnList;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public void setWriteDoctor(String writeDoctor) {
        this.writeDoctor = writeDoctor;
    }

    public void setExamineDoctor(String examineDoctor) {
        this.examineDoctor = examineDoctor;
    }

    public void setExamineDoctorName(String examineDoctorName) {
        this.examineDoctorName = examineDoctorName;
    }

    public void setExamineType(String examineType) {
        this.examineType = examineType;
    }

    public void setExamineTypeName(String examineTypeName) {
        this.examineTypeName = examineTypeName;
    }

    public void setExamineItem(String examineItem) {
        this.examineItem = examineItem;
    }

    public void setExamineItemName(String examineItemName) {
        this.examineItemName = examineItemName;
    }

    public void setExaminePart(String examinePart) {
        this.examinePart = examinePart;
    }

    public void setExaminePartClassTotal(Integer examinePartClassTotal) {
        this.examinePartClassTotal = examinePartClassTotal;
    }

    public void setExamineFeesTotal(String examineFeesTotal) {
        this.examineFeesTotal = examineFeesTotal;
    }

    public void setAssembleString(String assembleString) {
        this.assembleString = assembleString;
    }

    /**
     * Stores the given reference without copying it. A null is accepted, and equals and hashCode
     * handle it through their null branches.
     */
    public void setColumnList(List<String> columnList) {
        this.columnList = columnList;
    }

    /**
     * Compares the fields pairwise through the getters and returns false at the first mismatch.
     * Two values match when both are null, or when the first value's equals accepts the second.
     */
    @Override
    public boolean equals(Object o) {
        // The same reference is equal without checking any fields.
        if (o == this) return true;
        // Rejects null and any object that is not an ExaminePartTotal; instanceof is false for
        // null.
        if (!(o instanceof ExaminePartTotal)) return false;
        final ExaminePartTotal other = (ExaminePartTotal) o;
        // Asks the other object whether it accepts this type. A subclass that overrides canEqual
        // to require its own type therefore keeps equals symmetric, so a.equals(b) and b.equals(a)
        // give the same answer.
        if (!other.canEqual((Object) this)) return false;
        final Object this$regTime = this.getRegTime();
        final Object other$regTime = other.getRegTime();
        // Null-safe comparison: null matches only null, and otherwise String.equals decides.
        if (this$regTime == null ? other$regTime != null : !this$regTime.equals(other$regTime)) return false;
        final Object this$writeDoctor = this.getWriteDoctor();
        final Object other$writeDoctor = other.getWriteDoctor();
        if (this$writeDoctor == null ? other$writeDoctor != null : !this$writeDoctor.equals(other$writeDoctor))
            return false;
        final Object this$examineDoctor = this.getExamineDoctor();
        final Object other$examineDoctor = other.getExamineDoctor();
        if (this$examineDoctor == null ? other$examineDoctor != null : !this$examineDoctor.equals(other$examineDoctor))
            return false;
        final Object this$examineDoctorName = this.getExamineDoctorName();
        final Object other$examineDoctorName = other.getExamineDoctorName();
        if (this$examineDoctorName == null ? other$examineDoctorName != null : !this$examineDoctorName.equals(other$examineDoctorName))
            return false;
        final Object this$examineType = this.getExamineType();
        final Object other$examineType = other.getExamineType();
        if (this$examineType == null ? other$examineType != null : !this$examineType.equals(other$examineType))
            return false;
        final Object this$examineTypeName = this.getExamineTypeName();
        final Object other$examineTypeName = other.getExamineTypeName();
        if (this$examineTypeName == null ? other$examineTypeName != null : !this$examineTypeName.equals(other$examineTypeName))
            return false;
        final Object this$examineItem = this.getExamineItem();
        final Object other$examineItem = other.getExamineItem();
        if (this$examineItem == null ? other$examineItem != null : !this$examineItem.equals(other$examineItem))
            return false;
        final Object this$examineItemName = this.getExamineItemName();
        final Object other$examineItemName = other.getExamineItemName();
        if (this$examineItemName == null ? other$examineItemName != null : !this$examineItemName.equals(other$examineItemName))
            return false;
        final Object this$examinePart = this.getExaminePart();
        final Object other$examinePart = other.getExaminePart();
        if (this$examinePart == null ? other$examinePart != null : !this$examinePart.equals(other$examinePart))
            return false;
        final Object this$examinePartClassTotal = this.getExaminePartClassTotal();
        final Object other$examinePartClassTotal = other.getExaminePartClassTotal();
        // Integer.equals compares boxed values, so two distinct Integer objects that both hold 5
        // match.
        if (this$examinePartClassTotal == null ? other$examinePartClassTotal != null : !this$examinePartClassTotal.equals(other$examinePartClassTotal))
            return false;
        final Object this$examineFeesTotal = this.getExamineFeesTotal();
        final Object other$examineFeesTotal = other.getExamineFeesTotal();
        if (this$examineFeesTotal == null ? other$examineFeesTotal != null : !this$examineFeesTotal.equals(other$examineFeesTotal))
            return false;
        final Object this$assembleString = this.getAssembleString();
        final Object other$assembleString = other.getAssembleString();
        if (this$assembleString == null ? other$assembleString != null : !this$assembleString.equals(other$assembleString))
            return false;
        final Object this$columnList = this.getColumnList();
        final Object other$columnList = other.getColumnList();
        // List.equals requires the same size and equal elements in the same order, so ["a","b"]
        // and ["b","a"] differ.
        if (this$columnList == null ? other$columnList != null : !this$columnList.equals(other$columnList))
            return false;
        return true;
    }

    /**
     * Any ExaminePartTotal qualifies here, subclasses included. A subclass that adds state can
     * override this to limit equality to its own type.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ExaminePartTotal;
    }

    /**
     * Folds each field's hash in the same order as equals, so equal rows get equal hashes.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running result by 59 and adds the field's hash, or 43 for a
        // null field. With every field null, the first two steps give 1*59+43 = 102 and then
        // 102*59+43 = 6061. On int overflow the value simply wraps around.
        final int PRIME = 59;
        int result = 1;
        final Object $regTime = this.getRegTime();
        result = result * PRIME + ($regTime == null ? 43 : $regTime.hashCode());
        final Object $writeDoctor = this.getWriteDoctor();
        result = result * PRIME + ($writeDoctor == null ? 43 : $writeDoctor.hashCode());
        final Object $examineDoctor = this.getExamineDoctor();
        result = result * PRIME + ($examineDoctor == null ? 43 : $examineDoctor.hashCode());
        final Object $examineDoctorName = this.getExamineDoctorName();
        result = result * PRIME + ($examineDoctorName == null ? 43 : $examineDoctorName.hashCode());
        final Object $examineType = this.getExamineType();
        result = result * PRIME + ($examineType == null ? 43 : $examineType.hashCode());
        final Object $examineTypeName = this.getExamineTypeName();
        result = result * PRIME + ($examineTypeName == null ? 43 : $examineTypeName.hashCode());
        final Object $examineItem = this.getExamineItem();
        result = result * PRIME + ($examineItem == null ? 43 : $examineItem.hashCode());
        final Object $examineItemName = this.getExamineItemName();
        result = result * PRIME + ($examineItemName == null ? 43 : $examineItemName.hashCode());
        final Object $examinePart = this.getExaminePart();
        result = result * PRIME + ($examinePart == null ? 43 : $examinePart.hashCode());
        final Object $examinePartClassTotal = this.getExaminePartClassTotal();
        result = result * PRIME + ($examinePartClassTotal == null ? 43 : $examinePartClassTotal.hashCode());
        final Object $examineFeesTotal = this.getExamineFeesTotal();
        result = result * PRIME + ($examineFeesTotal == null ? 43 : $examineFeesTotal.hashCode());
        final Object $assembleString = this.getAssembleString();
        result = result * PRIME + ($assembleString == null ? 43 : $assembleString.hashCode());
        // The list's hash depends on its elements (an empty list hashes to 1). A row stored in a
        // HashSet, or used as a HashMap key, can no longer be found if the list changes
        // afterwards.
        final Object $columnList = this.getColumnList();
        result = result * PRIME + ($columnList == null ? 43 : $columnList.hashCode());
        return result;
    }

    /**
     * Prints all thirteen fields in declaration order through the getters. Null fields print as
     * the word null, and the list prints in its bracketed form.
     */
    @Override
    public String toString() {
        return "ExaminePartTotal(regTime=" + this.getRegTime() + ", writeDoctor=" + this.getWriteDoctor() + ", examineDoctor=" + this.getExamineDoctor() + ", examineDoctorName=" + this.getExamineDoctorName() + ", examineType=" + this.getExamineType() + ", examineTypeName=" + this.getExamineTypeName() + ", examineItem=" + this.getExamineItem() + ", examineItemName=" + this.getExamineItemName() + ", examinePart=" + this.getExaminePart() + ", examinePartClassTotal=" + this.getExaminePartClassTotal() + ", examineFeesTotal=" + this.getExamineFeesTotal() + ", assembleString=" + this.getAssembleString() + ", columnList=" + this.getColumnList() + ")";
    }

}
