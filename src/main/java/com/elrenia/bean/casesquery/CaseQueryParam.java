/*
 * Holds the criteria for a case search: paging, ID lists, free-text filters, integer switches and
 * time bounds. Each field has a plain getter and setter with no checks or conversion. Jackson can
 * fill it from JSON through the no-argument default constructor and the setters, and the key for
 * one field is set explicitly. equals, hashCode and toString each walk every field in the same
 * declared order, and the four array fields are compared, hashed and printed by content through
 * java.util.Arrays. Every field can be set at any time, so the object keeps no invariants of its
 * own, and any field may be null.
 */
package com.elrenia.bean.casesquery;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

/**
 * The class is not final and has a protected canEqual. A subclass takes part in equality correctly
 * only if it also overrides canEqual. Two instances are equal only when every one of their fields
 * matches.
 */
public class CaseQueryParam {
    /**
     * Boxed Integer fields like this one stay null until set, and unboxing an unset one into an
     * int throws NullPointerException. The fields are package-private, so classes in
     * com.elrenia.bean.casesquery can read and write them directly without going through the
     * setters.
     */
    Integer pageStart;

    /**
     * Array fields are held by reference: the setter keeps the caller's array and the getter
     * returns that same array. Element changes made outside therefore change this object,
     * including its equality and hash.
     */
    String[] hospitalIDForQuery;
    /**
     * Like hospitalIDForQuery, this array may be null, empty or hold duplicates, and this class
     * rejects none of them. equals treats a null array and an empty array as different.
     */
    String[] departmentIDForQuery;
    String examineTypeForQuery;

    /**
     * This Integer code is paired in name with queryValue below, but nothing here ties the two
     * together or limits the code to a range. The same holds for doctorType and doctorValue.
     */
    Integer queryType;
    String queryValue;
    /**
     * The chineseNameSearchType switches below are separate fields, and nothing here makes either
     * one depend on this value being set.
     */
    String chineseName;
    String examinePart;

    /**
     * This array is compared element by element in equals, so order counts: {"a","b"} and
     * {"b","a"} are unequal.
     */
    String[] classifyPartName;

    Integer chineseNameSearchTypeN;
    Integer chineseNameSearchTypeE;

    Integer doctorType;
    String doctorValue;

    /**
     * Integer codes such as state, printFlag, traceFlag, timeType, pathologyAudit and greenPass
     * have no range checks here. Their setters accept any int or null.
     */
    Integer state;

    Integer printFlag;

    Integer traceFlag;
    String traceType;

    /**
     * Jackson's default naming would lowercase the leading capitals of the HPValue accessor names
     * into a different key. The annotation here and on the setter fixes the key as hPValue
     * instead.
     */
    @JsonProperty("hPValue")
    String hPValue;

    /**
     * isMasculine is held as a String, not a Boolean, so any text, including an empty string, is
     * accepted. It is compared with String.equals, which is case-sensitive: "Y" and "y" differ.
     */
    String isMasculine;

    /**
     * This array, like the other three, is stored and returned as the same reference. A caller
     * sorting it in place changes this object's hash.
     */
    String[] examineRoom;

    Integer timeType;
    /**
     * startTime and endTime are kept as raw text. This class neither parses them nor checks that
     * start comes before end, and they are stored and compared independently of timeType.
     */
    String startTime;
    String endTime;

    String reqOffice;
    String reqDoctor;
    String stayInsu;

    String patientType;
    String examineItem;

    /**
     * Free-text fields are compared by exact String.equals, so differences in case or surrounding
     * whitespace alone make two instances unequal.
     */
    String findings;
    String diagnosis;
    String docAdvice;
    String clinicDiagnose;

    Integer pathologyAudit;

    String caseDiagnosis;

    String patientFlag;
    Integer greenPass;

    String accessionNumber;

    String markupItem;

    String exceptions;

    /**
     * Getters return fields exactly as stored, with no defaults filled in, so an unset value comes
     * back as null.
     */
    public Integer getPageStart() {
        return pageStart;
    }

    /**
     * Returns the live array, not a copy. Writing to an element of the result changes this object.
     */
    public String[] getHospitalIDForQuery() {
        return hospitalIDForQuery;
    }

    public String[] getDepartmentIDForQuery() {
        return departmentIDForQuery;
    }

    public String getExamineTypeForQuery() {
        return examineTypeForQuery;
    }

    public Integer getQueryType() {
        return queryType;
    }

    public String getQueryValue() {
        return queryValue;
    }

    public String getChineseName() {
        return chineseName;
    }

    public String getExaminePart() {
        return examinePart;
    }

    public String[] getClassifyPartName() {
        return classifyPartName;
    }

    public Integer getChineseNameSearchTypeN() {
        return chineseNameSearchTypeN;
    }

    public Integer getChineseNameSearchTypeE() {
        return chineseNameSearchTypeE;
    }

    public Integer getDoctorType() {
        return doctorType;
    }

    public String getDoctorValue() {
        return doctorValue;
    }

    public Integer getState() {
        return state;
    }

    public Integer getPrintFlag() {
        return printFlag;
    }

    public Integer getTraceFlag() {
        return traceFlag;
    }

    public String getTraceType() {
        return traceType;
    }

    public String getHPValue() {
        return hPValue;
    }

    public String getIsMasculine() {
        return isMasculine;
    }

    /**
     * Like the other array getters, this returns the stored array itself, which is null when it
     * was never set.
     */
    public String[] getExamineRoom() {
        return examineRoom;
    }

    public Integer getTimeType() {
        return timeType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getReqOffice() {
        return reqOffice;
    }

    public String getReqDoctor() {
        return reqDoctor;
    }

    public String getStayInsu() {
        return stayInsu;
    }

    public String getPatientType() {
        return patientType;
    }

    public String getExamineItem() {
        return examineItem;
    }

    public String getFindings() {
        return findings;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getDocAdvice() {
        return docAdvice;
    }

    public String getClinicDiagnose() {
        return clinicDiagnose;
    }

    public Integer getPathologyAudit() {
        return pathologyAudit;
    }

    public String getCaseDiagnosis() {
        return caseDiagnosis;
    }

    public String getPatientFlag() {
        return patientFlag;
    }

    public Integer getGreenPass() {
        return greenPass;
    }

    public String getAccessionNumber() {
        return accessionNumber;
    }

    public String getMarkupItem() {
        return markupItem;
    }

    public String getExceptions() {
        return exceptions;
    }

    /**
     * Setters assign without validation or trimming. Passing null clears the field, and the last
     * call wins.
     */
    public void setPageStart(Integer pageStart) {
        this.pageStart = pageStart;
    }

    /**
     * Keeps the given array reference itself, so the caller and this object share the same
     * elements afterwards.
     */
    public void setHospitalIDForQuery(String[] hospitalIDForQuery) {
        this.hospitalIDForQuery = hospitalIDForQuery;
    }

    public void setDepartmentIDForQuery(String[] departmentIDForQuery) {
        this.departmentIDForQuery = departmentIDForQuery;
    }

    public void setExamineTypeForQuery(String examineTypeForQuery) {
        this.examineTypeForQuery = examineTypeForQuery;
    }

    public void setQueryType(Integer queryType) {
        this.queryType = queryType;
    }

    public void setQueryValue(String queryValue) {
        this.queryValue = queryValue;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public void setExaminePart(String examinePart) {
        this.examinePart = examinePart;
    }

    public void setClassifyPartName(String[] classifyPartName) {
        this.classifyPartName = classifyPartName;
    }

    public void setChineseNameSearchTypeN(Integer chineseNameSearchTypeN) {
        this.chineseNameSearchTypeN = chineseNameSearchTypeN;
    }

    public void setChineseNameSearchTypeE(Integer chineseNameSearchTypeE) {
        this.chineseNameSearchTypeE = chineseNameSearchTypeE;
    }

    public void setDoctorType(Integer doctorType) {
        this.doctorType = doctorType;
    }

    public void setDoctorValue(String doctorValue) {
        this.doctorValue = doctorValue;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setPrintFlag(Integer printFlag) {
        this.printFlag = printFlag;
    }

    public void setTraceFlag(Integer traceFlag) {
        this.traceFlag = traceFlag;
    }

    public void setTraceType(String traceType) {
        this.traceType = traceType;
    }

    /**
     * The annotation binds this setter to the JSON key hPValue directly, rather than to the name
     * Jackson would derive from setHPValue.
     */
    @JsonProperty("hPValue")
    public void setHPValue(String hPValue) {
        this.hPValue = hPValue;
    }

    public void setIsMasculine(String isMasculine) {
        this.isMasculine = isMasculine;
    }

    public void setExamineRoom(String[] examineRoom) {
        this.examineRoom = examineRoom;
    }

    public void setTimeType(Integer timeType) {
        this.timeType = timeType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setReqOffice(String reqOffice) {
        this.reqOffice = reqOffice;
    }

    public void setReqDoctor(String reqDoctor) {
        this.reqDoctor = reqDoctor;
    }

    public void setStayInsu(String stayInsu) {
        this.stayInsu = stayInsu;
    }

    public void setPatientType(String patientType) {
        this.patientType = patientType;
    }

    public void setExamineItem(String examineItem) {
        this.examineItem = examineItem;
    }

    public void setFindings(String findings) {
        this.findings = findings;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public void setDocAdvice(String docAdvice) {
        this.docAdvice = docAdvice;
    }

    public void setClinicDiagnose(String clinicDiagnose) {
        this.clinicDiagnose = clinicDiagnose;
    }

    public void setPathologyAudit(Integer pathologyAudit) {
        this.pathologyAudit = pathologyAudit;
    }

    public void setCaseDiagnosis(String caseDiagnosis) {
        this.caseDiagnosis = caseDiagnosis;
    }

    public void setPatientFlag(String patientFlag) {
        this.patientFlag = patientFlag;
    }

    public void setGreenPass(Integer greenPass) {
        this.greenPass = greenPass;
    }

    public void setAccessionNumber(String accessionNumber) {
        this.accessionNumber = accessionNumber;
    }

    public void setMarkupItem(String markupItem) {
        this.markupItem = markupItem;
    }

    public void setExceptions(String exceptions) {
        this.exceptions = exceptions;
    }

    /**
     * Boxed values and Strings are compared with equals, where null matches only null. Arrays are
     * compared with Arrays.deepEquals. Checks run in declared field order and return false at the
     * first mismatch.
     */
    @Override
    public boolean equals(Object o) {
        // An object is always equal to itself, so this shortcut skips the field walk.
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false without a
        // NullPointerException.
        if (!(o instanceof CaseQueryParam)) return false;
        CaseQueryParam other = (CaseQueryParam) o;
        // Asks the other object whether it accepts this type. If a subclass overrides canEqual to
        // require its own type, then both a.equals(b) and b.equals(a) return false, which keeps
        // equals symmetric.
        if (!other.canEqual(this)) return false;
        // Values are read through the getters rather than the fields, so a subclass that overrides
        // a getter changes what equals compares. hashCode and toString also go through the
        // getters.
        Object this$pageStart = this.getPageStart();
        Object other$pageStart = other.getPageStart();
        // Null-safe test: both null counts as a match, one null as a mismatch, and otherwise
        // Object.equals decides. Integer 5 and another boxed Integer 5 match even when they are
        // different objects.
        if (this$pageStart == null ? other$pageStart != null : !this$pageStart.equals(other$pageStart)) return false;
        // deepEquals compares contents element by element and treats two null arrays as equal. A
        // null array and an empty array are not equal.
        if (!Arrays.deepEquals(this.getHospitalIDForQuery(), other.getHospitalIDForQuery())) return false;
        if (!Arrays.deepEquals(this.getDepartmentIDForQuery(), other.getDepartmentIDForQuery())) return false;
        Object this$examineTypeForQuery = this.getExamineTypeForQuery();
        Object other$examineTypeForQuery = other.getExamineTypeForQuery();
        if (this$examineTypeForQuery == null ? other$examineTypeForQuery != null : !this$examineTypeForQuery.equals(other$examineTypeForQuery))
            return false;
        Object this$queryType = this.getQueryType();
        Object other$queryType = other.getQueryType();
        if (this$queryType == null ? other$queryType != null : !this$queryType.equals(other$queryType)) return false;
        Object this$queryValue = this.getQueryValue();
        Object other$queryValue = other.getQueryValue();
        if (this$queryValue == null ? other$queryValue != null : !this$queryValue.equals(other$queryValue))
            return false;
        Object this$chineseName = this.getChineseName();
        Object other$chineseName = other.getChineseName();
        if (this$chineseName == null ? other$chineseName != null : !this$chineseName.equals(other$chineseName))
            return false;
        Object this$examinePart = this.getExaminePart();
        Object other$examinePart = other.getExaminePart();
        if (this$examinePart == null ? other$examinePart != null : !this$examinePart.equals(other$examinePart))
            return false;
        if (!Arrays.deepEquals(this.getClassifyPartName(), other.getClassifyPartName())) return false;
        Object this$chineseNameSearchTypeN = this.getChineseNameSearchTypeN();
        Object other$chineseNameSearchTypeN = other.getChineseNameSearchTypeN();
        if (this$chineseNameSearchTypeN == null ? other$chineseNameSearchTypeN != null : !this$chineseNameSearchTypeN.equals(other$chineseNameSearchTypeN))
            return false;
        Object this$chineseNameSearchTypeE = this.getChineseNameSearchTypeE();
        Object other$chineseNameSearchTypeE = other.getChineseNameSearchTypeE();
        if (this$chineseNameSearchTypeE == null ? other$chineseNameSearchTypeE != null : !this$chineseNameSearchTypeE.equals(other$chineseNameSearchTypeE))
            return false;
        Object this$doctorType = this.getDoctorType();
        Object other$doctorType = other.getDoctorType();
        if (this$doctorType == null ? other$doctorType != null : !this$doctorType.equals(other$doctorType))
            return false;
        Object this$doctorValue = this.getDoctorValue();
        Object other$doctorValue = other.getDoctorValue();
        if (this$doctorValue == null ? other$doctorValue != null : !this$doctorValue.equals(other$doctorValue))
            return false;
        Object this$state = this.getState();
        Object other$state = other.getState();
        if (this$state == null ? other$state != null : !this$state.equals(other$state)) return false;
        Object this$printFlag = this.getPrintFlag();
        Object other$printFlag = other.getPrintFlag();
        if (this$printFlag == null ? other$printFlag != null : !this$printFlag.equals(other$printFlag))
            return false;
        Object this$traceFlag = this.getTraceFlag();
        Object other$traceFlag = other.getTraceFlag();
        if (this$traceFlag == null ? other$traceFlag != null : !this$traceFlag.equals(other$traceFlag))
            return false;
        Object this$traceType = this.getTraceType();
        Object other$traceType = other.getTraceType();
        if (this$traceType == null ? other$traceType != null : !this$traceType.equals(other$traceType))
            return false;
        Object this$hPValue = this.getHPValue();
        Object other$hPValue = other.getHPValue();
        if (this$hPValue == null ? other$hPValue != null : !this$hPValue.equals(other$hPValue)) return false;
        Object this$isMasculine = this.getIsMasculine();
        Object other$isMasculine = other.getIsMasculine();
        if (this$isMasculine == null ? other$isMasculine != null : !this$isMasculine.equals(other$isMasculine))
            return false;
        if (!Arrays.deepEquals(this.getExamineRoom(), other.getExamineRoom())) return false;
        Object this$timeType = this.getTimeType();
        Object other$timeType = other.getTimeType();
        if (this$timeType == null ? other$timeType != null : !this$timeType.equals(other$timeType)) return false;
        Object this$startTime = this.getStartTime();
        Object other$startTime = other.getStartTime();
        if (this$startTime == null ? other$startTime != null : !this$startTime.equals(other$startTime)) return false;
        Object this$endTime = this.getEndTime();
        Object other$endTime = other.getEndTime();
        if (this$endTime == null ? other$endTime != null : !this$endTime.equals(other$endTime)) return false;
        Object this$reqOffice = this.getReqOffice();
        Object other$reqOffice = other.getReqOffice();
        if (this$reqOffice == null ? other$reqOffice != null : !this$reqOffice.equals(other$reqOffice)) return false;
        Object this$reqDoctor = this.getReqDoctor();
        Object other$reqDoctor = other.getReqDoctor();
        if (this$reqDoctor == null ? other$reqDoctor != null : !this$reqDoctor.equals(other$reqDoctor)) return false;
        Object this$stayInsu = this.getStayInsu();
        Object other$stayInsu = other.getStayInsu();
        if (this$stayInsu == null ? other$stayInsu != null : !this$stayInsu.equals(other$stayInsu)) return false;
        Object this$patientType = this.getPatientType();
        Object other$patientType = other.getPatientType();
        if (this$patientType == null ? other$patientType != null : !this$patientType.equals(other$patientType))
            return false;
        Object this$examineItem = this.getExamineItem();
        Object other$examineItem = other.getExamineItem();
        if (this$examineItem == null ? other$examineItem != null : !this$examineItem.equals(other$examineItem))
            return false;
        Object this$findings = this.getFindings();
        Object other$findings = other.getFindings();
        if (this$findings == null ? other$findings != null : !this$findings.equals(other$findings)) return false;
        Object this$diagnosis = this.getDiagnosis();
        Object other$diagnosis = other.getDiagnosis();
        if (this$diagnosis == null ? other$diagnosis != null : !this$diagnosis.equals(other$diagnosis)) return false;
        Object this$docAdvice = this.getDocAdvice();
        Object other$docAdvice = other.getDocAdvice();
        if (this$docAdvice == null ? other$docAdvice != null : !this$docAdvice.equals(other$docAdvice)) return false;
        Object this$clinicDiagnose = this.getClinicDiagnose();
        Object other$clinicDiagnose = other.getClinicDiagnose();
        if (this$clinicDiagnose == null ? other$clinicDiagnose != null : !this$clinicDiagnose.equals(other$clinicDiagnose))
            return false;
        Object this$pathologyAudit = this.getPathologyAudit();
        Object other$pathologyAudit = other.getPathologyAudit();
        if (this$pathologyAudit == null ? other$pathologyAudit != null : !this$pathologyAudit.equals(other$pathologyAudit))
            return false;
        Object this$caseDiagnosis = this.getCaseDiagnosis();
        Object other$caseDiagnosis = other.getCaseDiagnosis();
        if (this$caseDiagnosis == null ? other$caseDiagnosis != null : !this$caseDiagnosis.equals(other$caseDiagnosis))
            return false;
        Object this$patientFlag = this.getPatientFlag();
        Object other$patientFlag = other.getPatientFlag();
        if (this$patientFlag == null ? other$patientFlag != null : !this$patientFlag.equals(other$patientFlag))
            return false;
        Object this$greenPass = this.getGreenPass();
        Object other$greenPass = other.getGreenPass();
        if (this$greenPass == null ? other$greenPass != null : !this$greenPass.equals(other$greenPass)) return false;
        Object this$accessionNumber = this.getAccessionNumber();
        Object other$accessionNumber = other.getAccessionNumber();
        if (this$accessionNumber == null ? other$accessionNumber != null : !this$accessionNumber.equals(other$accessionNumber))
            return false;
        Object this$markupItem = this.getMarkupItem();
        Object other$markupItem = other.getMarkupItem();
        if (this$markupItem == null ? other$markupItem != null : !this$markupItem.equals(other$markupItem))
            return false;
        Object this$exceptions = this.getExceptions();
        Object other$exceptions = other.getExceptions();
        if (this$exceptions == null ? other$exceptions != null : !this$exceptions.equals(other$exceptions))
            return false;
        // This is reached only when every field matched. A field added to the class needs a check
        // here and a matching term in hashCode, over the same set of fields, so that equal objects
        // always produce the same hash.
        return true;
    }

    /**
     * Returns true for this class and any subclass. A subclass that adds fields overrides this so
     * that equals stays symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof CaseQueryParam;
    }

    /**
     * Folds in the same fields equals checks, in the same order, so equal objects get the same
     * hash. The hash changes when any field changes, so an instance should not be mutated while it
     * is a HashMap key or a HashSet element.
     */
    @Override
    public int hashCode() {
        // 59 is the multiplier applied before each field's contribution. 43 stands in for a null
        // scalar field.
        final int PRIME = 59;
        // Worked example with every field null. After pageStart the result is 1*59+43 = 102. After
        // the null hospital array, whose deepHashCode is 0, it is 102*59 = 6018. The next null
        // array gives 6018*59 = 355062.
        int result = 1;
        Object $pageStart = this.getPageStart();
        // A null scalar adds 43 rather than 0. So a null Integer and an Integer 0, whose hash is
        // 0, contribute differently.
        result = result * PRIME + ($pageStart == null ? 43 : $pageStart.hashCode());
        // deepHashCode hashes array contents and returns 0 for a null array. This matches the
        // deepEquals test, so arrays with equal elements hash alike.
        result = result * PRIME + Arrays.deepHashCode(this.getHospitalIDForQuery());
        result = result * PRIME + Arrays.deepHashCode(this.getDepartmentIDForQuery());
        Object $examineTypeForQuery = this.getExamineTypeForQuery();
        result = result * PRIME + ($examineTypeForQuery == null ? 43 : $examineTypeForQuery.hashCode());
        Object $queryType = this.getQueryType();
        result = result * PRIME + ($queryType == null ? 43 : $queryType.hashCode());
        Object $queryValue = this.getQueryValue();
        result = result * PRIME + ($queryValue == null ? 43 : $queryValue.hashCode());
        Object $chineseName = this.getChineseName();
        result = result * PRIME + ($chineseName == null ? 43 : $chineseName.hashCode());
        Object $examinePart = this.getExaminePart();
        result = result * PRIME + ($examinePart == null ? 43 : $examinePart.hashCode());
        result = result * PRIME + Arrays.deepHashCode(this.getClassifyPartName());
        Object $chineseNameSearchTypeN = this.getChineseNameSearchTypeN();
        result = result * PRIME + ($chineseNameSearchTypeN == null ? 43 : $chineseNameSearchTypeN.hashCode());
        Object $chineseNameSearchTypeE = this.getChineseNameSearchTypeE();
        result = result * PRIME + ($chineseNameSearchTypeE == null ? 43 : $chineseNameSearchTypeE.hashCode());
        Object $doctorType = this.getDoctorType();
        result = result * PRIME + ($doctorType == null ? 43 : $doctorType.hashCode());
        Object $doctorValue = this.getDoctorValue();
        result = result * PRIME + ($doctorValue == null ? 43 : $doctorValue.hashCode());
        Object $state = this.getState();
        result = result * PRIME + ($state == null ? 43 : $state.hashCode());
        Object $printFlag = this.getPrintFlag();
        result = result * PRIME + ($printFlag == null ? 43 : $printFlag.hashCode());
        Object $traceFlag = this.getTraceFlag();
        result = result * PRIME + ($traceFlag == null ? 43 : $traceFlag.hashCode());
        Object $traceType = this.getTraceType();
        result = result * PRIME + ($traceType == null ? 43 : $traceType.hashCode());
        Object $hPValue = this.getHPValue();
        result = result * PRIME + ($hPValue == null ? 43 : $hPValue.hashCode());
        Object $isMasculine = this.getIsMasculine();
        result = result * PRIME + ($isMasculine == null ? 43 : $isMasculine.hashCode());
        result = result * PRIME + Arrays.deepHashCode(this.getExamineRoom());
        Object $timeType = this.getTimeType();
        result = result * PRIME + ($timeType == null ? 43 : $timeType.hashCode());
        Object $startTime = this.getStartTime();
        result = result * PRIME + ($startTime == null ? 43 : $startTime.hashCode());
        Object $endTime = this.getEndTime();
        result = result * PRIME + ($endTime == null ? 43 : $endTime.hashCode());
        Object $reqOffice = this.getReqOffice();
        result = result * PRIME + ($reqOffice == null ? 43 : $reqOffice.hashCode());
        Object $reqDoctor = this.getReqDoctor();
        result = result * PRIME + ($reqDoctor == null ? 43 : $reqDoctor.hashCode());
        Object $stayInsu = this.getStayInsu();
        result = result * PRIME + ($stayInsu == null ? 43 : $stayInsu.hashCode());
        Object $patientType = this.getPatientType();
        result = result * PRIME + ($patientType == null ? 43 : $patientType.hashCode());
        Object $examineItem = this.getExamineItem();
        result = result * PRIME + ($examineItem == null ? 43 : $examineItem.hashCode());
        Object $findings = this.getFindings();
        result = result * PRIME + ($findings == null ? 43 : $findings.hashCode());
        Object $diagnosis = this.getDiagnosis();
        result = result * PRIME + ($diagnosis == null ? 43 : $diagnosis.hashCode());
        Object $docAdvice = this.getDocAdvice();
        result = result * PRIME + ($docAdvice == null ? 43 : $docAdvice.hashCode());
        Object $clinicDiagnose = this.getClinicDiagnose();
        result = result * PRIME + ($clinicDiagnose == null ? 43 : $clinicDiagnose.hashCode());
        Object $pathologyAudit = this.getPathologyAudit();
        result = result * PRIME + ($pathologyAudit == null ? 43 : $pathologyAudit.hashCode());
        Object $caseDiagnosis = this.getCaseDiagnosis();
        result = result * PRIME + ($caseDiagnosis == null ? 43 : $caseDiagnosis.hashCode());
        Object $patientFlag = this.getPatientFlag();
        result = result * PRIME + ($patientFlag == null ? 43 : $patientFlag.hashCode());
        Object $greenPass = this.getGreenPass();
        result = result * PRIME + ($greenPass == null ? 43 : $greenPass.hashCode());
        Object $accessionNumber = this.getAccessionNumber();
        result = result * PRIME + ($accessionNumber == null ? 43 : $accessionNumber.hashCode());
        Object $markupItem = this.getMarkupItem();
        result = result * PRIME + ($markupItem == null ? 43 : $markupItem.hashCode());
        Object $exceptions = this.getExceptions();
        result = result * PRIME + ($exceptions == null ? 43 : $exceptions.hashCode());
        // With this many multiply-and-add steps the int overflows and wraps. Java defines this
        // wrapping, so the same field values always give the same result.
        return result;
    }

    /**
     * Prints every field as name=value in declaration order. Arrays go through
     * Arrays.deepToString, so their elements show, for example [1, 2], rather than an identity
     * hash.
     */
    @Override
    public String toString() {
        // Unset fields print as the literal text null. Free-text and identifier fields appear
        // exactly as stored, so logging this string writes all query values verbatim.
        return "CaseQueryParam(pageStart=" + this.getPageStart() + ", hospitalIDForQuery=" + Arrays.deepToString(this.getHospitalIDForQuery()) + ", departmentIDForQuery=" + Arrays.deepToString(this.getDepartmentIDForQuery()) + ", examineTypeForQuery=" + this.getExamineTypeForQuery() + ", queryType=" + this.getQueryType() + ", queryValue=" + this.getQueryValue() + ", chineseName=" + this.getChineseName() + ", examinePart=" + this.getExaminePart() + ", classifyPartName=" + Arrays.deepToString(this.getClassifyPartName()) + ", chineseNameSearchTypeN=" + this.getChineseNameSearchTypeN() + ", chineseNameSearchTypeE=" + this.getChineseNameSearchTypeE() + ", doctorType=" + this.getDoctorType() + ", doctorValue=" + this.getDoctorValue() + ", state=" + this.getState() + ", printFlag=" + this.getPrintFlag() + ", traceFlag=" + this.getTraceFlag() + ", traceType=" + this.getTraceType() + ", hPValue=" + this.getHPValue() + ", isMasculine=" + this.getIsMasculine() + ", examineRoom=" + Arrays.deepToString(this.getExamineRoom()) + ", timeType=" + this.getTimeType() + ", startTime=" + this.getStartTime() + ", endTime=" + this.getEndTime() + ", reqOffice=" + this.getReqOffice() + ", reqDoctor=" + this.getReqDoctor() + ", stayInsu=" + this.getStayInsu() + ", patientType=" + this.getPatientType() + ", examineItem=" + this.getExamineItem() + ", findings=" + this.getFindings() + ", diagnosis=" + this.getDiagnosis() + ", docAdvice=" + this.getDocAdvice() + ", clinicDiagnose=" + this.getClinicDiagnose() + ", pathologyAudit=" + this.getPathologyAudit() + ", caseDiagnosis=" + this.getCaseDiagnosis() + ", patientFlag=" + this.getPatientFlag() + ", greenPass=" + this.getGreenPass() + ", accessionNumber=" + this.getAccessionNumber() + ", markupItem=" + this.getMarkupItem() + ", exceptions=" + this.getExceptions() + ")";
    }
}
