/*
 * Holds one statistics total entry as a mutable, serializable bean. It has the same identity,
 * enable-state, hospital and department fields as StatParameter, plus totalID, totalName,
 * totalField and a need-stat flag. Values go in through setters and come out through getters.
 * equals, hashCode and toString read all thirteen fields through those getters in one fixed order,
 * so equality requires every field to match, display names included.
 */
package com.elrenia.bean.systemmanagement.othersetting;

import com.elrenia.common.annotation.OperLog;

import java.io.Serializable;

/**
 * OperLog labels mark the same kinds of fields as in StatParameter. This class is unrelated by
 * type to StatParameter, so a StatTotal never equals a StatParameter even when the shared fields
 * hold the same values.
 */
public class StatTotal implements Serializable{
    /**
     * Fixed so that adding fields does not by itself change the serialized class identity.
     */
    private static final long serialVersionUID = 1L;
	//统计编号
	@OperLog(i18nKey="统计编号")
	private Long stateID;
	//统计类型
	@OperLog(i18nKey="统计类型")
	private String statType;
	//统计名称
	@OperLog(i18nKey="统计名称")
	private String statName;
	//启用状态
	@OperLog(i18nKey="启用状态",constKeys={0L,1L},constTexts={"停用","启用"})
	private Integer state;
	//启用状态名称
	private String stateName;
	//合计内码
	@OperLog(i18nKey="合计内码")
	private Long totalID;
	
	//院区内码
	@OperLog(i18nKey="院区内码")
	private Long hospitalID;
	//院区名称
	private String hospitalName;
	//科室内码
	@OperLog(i18nKey="科室内码")
	private Long departmentID;
	//科室名称
	private String departmentName;
	
	//合计名称
	@OperLog(i18nKey="合计名称")
	private String totalName;
	//合计字段
	@OperLog(i18nKey="合计字段")
	private String totalField;
	//是否需要统计
	@OperLog(i18nKey="是否统计",constKeys={0L,1L},constTexts={"否","是"})
	private Integer needStat;
	
	/**
	 * Getters return fields unchanged; the equality, hash and text methods below go through them,
	 * so overriding a getter in a subclass changes those results.
	 */
	public Long getStateID() {
		return stateID;
	}
	public String getStatType() {
		return statType;
	}
	public String getStatName() {
		return statName;
	}
	public Integer getState() {
		return state;
	}
	public String getStateName() {
		return stateName;
	}
	public Long getTotalID() {
		return totalID;
	}
	public Long getHospitalID() {
		return hospitalID;
	}
	public String getHospitalName() {
		return hospitalName;
	}
	public Long getDepartmentID() {
		return departmentID;
	}
	public String getDepartmentName() {
		return departmentName;
	}
	public String getTotalName() {
		return totalName;
	}
	public String getTotalField() {
		return totalField;
	}
	public Integer getNeedStat() {
		return needStat;
	}
	/**
	 * Setters apply no checks, so null and values outside 0 and 1 for state and needStat are
	 * stored as given.
	 */
	public void setStateID(Long stateID) {
		this.stateID = stateID;
	}
	public void setStatType(String statType) {
		this.statType = statType;
	}
	public void setStatName(String statName) {
		this.statName = statName;
	}
	public void setState(Integer state) {
		this.state = state;
	}
	public void setStateName(String stateName) {
		this.stateName = stateName;
	}
	public void setTotalID(Long totalID) {
		this.totalID = totalID;
	}
	public void setHospitalID(Long hospitalID) {
		this.hospitalID = hospitalID;
	}
	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}
	public void setDepartmentID(Long departmentID) {
		this.departmentID = departmentID;
	}
	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}
	public void setTotalName(String totalName) {
		this.totalName = totalName;
	}
	public void setTotalField(String totalField) {
		this.totalField = totalField;
	}
	public void setNeedStat(Integer needStat) {
		this.needStat = needStat;
	}
	
	/**
	 * Field-by-field comparison in declaration order that stops at the first difference, treating
	 * two nulls as equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		// instanceof is false for null, so equals(null) returns false at this point.
		if (!(o instanceof StatTotal)) {
			return false;
		}
		StatTotal other = (StatTotal) o;
		// Lets a subclass that narrows canEqual refuse equality with a plain StatTotal from either
		// side, keeping equals symmetric.
		if (!other.canEqual(this)) {
			return false;
		}
		Object this$stateID = this.getStateID();
		Object other$stateID = other.getStateID();
		// If this side is null the other must also be null; otherwise the values are compared with
		// equals, not by reference.
		if (this$stateID == null ? other$stateID != null : !this$stateID.equals(other$stateID)) {
			return false;
		}
		Object this$statType = this.getStatType();
		Object other$statType = other.getStatType();
		if (this$statType == null ? other$statType != null : !this$statType.equals(other$statType)) {
			return false;
		}
		Object this$statName = this.getStatName();
		Object other$statName = other.getStatName();
		if (this$statName == null ? other$statName != null : !this$statName.equals(other$statName)) {
			return false;
		}
		Object this$state = this.getState();
		Object other$state = other.getState();
		if (this$state == null ? other$state != null : !this$state.equals(other$state)) {
			return false;
		}
		Object this$stateName = this.getStateName();
		Object other$stateName = other.getStateName();
		if (this$stateName == null ? other$stateName != null : !this$stateName.equals(other$stateName)) {
			return false;
		}
		
		// The fields compared here must stay the same set as those hashed in hashCode; adding a
		// field to one method and not the other would let equal beans hash differently.
		Object this$totalID = this.getTotalID();
		Object other$totalID = other.getTotalID();
		if (this$totalID == null ? other$totalID != null : !this$totalID.equals(other$totalID)) {
			return false;
		}
		
		Object this$hospitalID = this.getHospitalID();
		Object other$hospitalID = other.getHospitalID();
		if (this$hospitalID == null ? other$hospitalID != null : !this$hospitalID.equals(other$hospitalID)) {
			return false;
		}
		Object this$hospitalName = this.getHospitalName();
		Object other$hospitalName = other.getHospitalName();
		if (this$hospitalName == null ? other$hospitalName != null : !this$hospitalName.equals(other$hospitalName)) {
			return false;
		}
		Object this$departmentID = this.getDepartmentID();
		Object other$departmentID = other.getDepartmentID();
		if (this$departmentID == null ? other$departmentID != null : !this$departmentID.equals(other$departmentID)) {
			return false;
		}
		Object this$departmentName = this.getDepartmentName();
		Object other$departmentName = other.getDepartmentName();
		if (this$departmentName == null ? other$departmentName != null : !this$departmentName.equals(other$departmentName)) {
			return false;
		}
		
		Object this$totalName = this.getTotalName();
		Object other$totalName = other.getTotalName();
		if (this$totalName == null ? other$totalName != null : !this$totalName.equals(other$totalName)) {
			return false;
		}
		Object this$totalField = this.getTotalField();
		Object other$totalField = other.getTotalField();
		if (this$totalField == null ? other$totalField != null : !this$totalField.equals(other$totalField)) {
			return false;
		}
		Object this$needStat = this.getNeedStat();
		Object other$needStat = other.getNeedStat();
		if (this$needStat == null ? other$needStat != null : !this$needStat.equals(other$needStat)) {
			return false;
		}
		
		// Reached only after all thirteen fields have matched.
		return true;
	}

	/**
	 * Protected so subclasses can narrow which objects they accept as equal.
	 */
	protected boolean canEqual(Object other) {
		return other instanceof StatTotal;
	}

	@Override
	public int hashCode() {
		// Same scheme as in StatParameter: multiply by 59 and add each field's hash, or 43 for
		// null. With all fields null the first two steps give 102 and 6061, and later steps wrap
		// around in int arithmetic.
		final int PRIME = 59;
		int result = 1;
		Object $stateID = this.getStateID();
		result = result * PRIME + ($stateID == null ? 43 : $stateID.hashCode());
		Object $statType = this.getStatType();
		result = result * PRIME + ($statType == null ? 43 : $statType.hashCode());
		Object $statName = this.getStatName();
		result = result * PRIME + ($statName == null ? 43 : $statName.hashCode());
		Object $state = this.getState();
		result = result * PRIME + ($state == null ? 43 : $state.hashCode());
		Object $stateName = this.getStateName();
		result = result * PRIME + ($stateName == null ? 43 : $stateName.hashCode());
		// Since the result changes whenever a setter changes a field, a bean must not be changed
		// while it is stored as a hash key.
		Object $totalID = this.getTotalID();
		result = result * PRIME + ($totalID == null ? 43 : $totalID.hashCode());
		Object $hospitalID = this.getHospitalID();
		result = result * PRIME + ($hospitalID == null ? 43 : $hospitalID.hashCode());
		Object $hospitalName = this.getHospitalName();
		result = result * PRIME + ($hospitalName == null ? 43 : $hospitalName.hashCode());
		Object $departmentID = this.getDepartmentID();
		result = result * PRIME + ($departmentID == null ? 43 : $departmentID.hashCode());
		Object $departmentName = this.getDepartmentName();
		result = result * PRIME + ($departmentName == null ? 43 : $departmentName.hashCode());
		Object $totalName = this.getTotalName();
		result = result * PRIME + ($totalName == null ? 43 : $totalName.hashCode());
		Object $totalField = this.getTotalField();
		result = result * PRIME + ($totalField == null ? 43 : $totalField.hashCode());
		Object $needStat = this.getNeedStat();
		result = result * PRIME + ($needStat == null ? 43 : $needStat.hashCode());
		
		// Equal beans always yield the same value here because every field used in equals is also
		// hashed.
		return result;
	}

	@Override
	public String toString() {
		// Lists every field as name=value in the order equals uses; nulls print as null and
		// strings appear unquoted.
		return "StatTotal(stateID=" + this.getStateID() + ", statType=" + this.getStatType() + ", statName="
				+ this.getStatName() + ", state=" + this.getState() + ", stateName=" + this.getStateName()
				+ ", totalID=" + this.getTotalID() + ", hospitalID=" + this.getHospitalID() + ", hospitalName=" + this.getHospitalName() 
				+", departmentID=" + this.getDepartmentID() + ", departmentName=" + this.getDepartmentName()
				+ ", totalName=" + this.getTotalName() + ", totalField=" + this.getTotalField()
				+", needStat=" + this.getNeedStat() +")";
	}

}
