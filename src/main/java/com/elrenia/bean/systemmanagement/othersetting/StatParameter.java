/*
 * Holds one statistics setting as a mutable, serializable bean. It carries the identity and
 * enable-state fields, the hospital and department scope with their display names, and three list
 * strings. It also carries the dimension, item and total entries, each as an ID, a name and a
 * field string, plus a need-stat flag, a page start and a group string. Callers fill it through
 * the setters and read it back through the getters. equals, hashCode and toString all read through
 * those getters and cover all twenty-four fields in the same order, so two beans are equal only
 * when every field matches.
 */
package com.elrenia.bean.systemmanagement.othersetting;

import com.elrenia.common.annotation.OperLog;

import java.io.Serializable;

/**
 * Fields tagged with OperLog carry a label key, and state and needStat also pair constKeys 0 and 1
 * with texts. The display-name fields, the three list strings, pageStart and statGroup carry no
 * annotation.
 */
public class StatParameter implements Serializable{
    /**
     * A fixed serialVersionUID stops the JVM from deriving one from the class layout, so adding or
     * removing fields does not by itself make older serialized forms fail to load.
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
	//维度列表
	private String dimensionList;
	//项目列表
	private String itemList;
	//合计列表
	private String totalList;
	
	//维度类型ID
	@OperLog(i18nKey="维度内码")
	private Long dimensionID;
	//维度名称
	@OperLog(i18nKey="维度名称")
	private String dimensionName;
	//维度字段
	@OperLog(i18nKey="维度字段")
	private String dimensionField;

	//项目类型ID
	@OperLog(i18nKey="项目内码")
	private Long itemID;
	//项目名称
	@OperLog(i18nKey="项目名称")
	private String itemName;
	//项目字段
	@OperLog(i18nKey="项目字段")
	private String itemField;
	
	//合计类型ID
	@OperLog(i18nKey="合计内码")
	private Long totalID;
	//合计名称
	@OperLog(i18nKey="合计名称")
	private String totalName;
	//合计字段
	@OperLog(i18nKey="合计字段")
	private String totalField;
	
	//是否需要统计
	@OperLog(i18nKey="是否统计",constKeys={0L,1L},constTexts={"否","是"})
	private Integer needStat;
	
	//每页开始编号
	private Integer pageStart;
	
	//统计分组方式
	private String statGroup;
	
	/**
	 * Each getter returns the stored field as is. equals, hashCode and toString below read fields
	 * only through these getters, so a subclass that overrides a getter changes their results too.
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
	/**
	 * Returns the raw Integer, which may be null; the OperLog mapping on this field lists only 0
	 * and 1.
	 */
	public Integer getState() {
		return state;
	}
	public String getStateName() {
		return stateName;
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
	public String getDimensionList() {
		return dimensionList;
	}
	public String getItemList() {
		return itemList;
	}
	public String getTotalList() {
		return totalList;
	}
	public Long getDimensionID() {
		return dimensionID;
	}
	public String getDimensionName() {
		return dimensionName;
	}
	public String getDimensionField() {
		return dimensionField;
	}
	public Long getItemID() {
		return itemID;
	}
	public String getItemName() {
		return itemName;
	}
	public String getItemField() {
		return itemField;
	}
	public Long getTotalID() {
		return totalID;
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
	public Integer getPageStart() {
		return pageStart;
	}
	public String getStatGroup() {
		return statGroup;
	}
	/**
	 * Setters store the argument unchanged with no checks, so null and values outside the 0/1
	 * mappings on state and needStat are accepted. setState does not update stateName; the two are
	 * filled separately.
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
	public void setDimensionList(String dimensionList) {
		this.dimensionList = dimensionList;
	}
	public void setItemList(String itemList) {
		this.itemList = itemList;
	}
	public void setTotalList(String totalList) {
		this.totalList = totalList;
	}
	public void setDimensionID(Long dimensionID) {
		this.dimensionID = dimensionID;
	}
	public void setDimensionName(String dimensionName) {
		this.dimensionName = dimensionName;
	}
	public void setDimensionField(String dimensionField) {
		this.dimensionField = dimensionField;
	}
	public void setItemID(Long itemID) {
		this.itemID = itemID;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public void setItemField(String itemField) {
		this.itemField = itemField;
	}
	public void setTotalID(Long totalID) {
		this.totalID = totalID;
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
	public void setPageStart(Integer pageStart) {
		this.pageStart = pageStart;
	}
	public void setStatGroup(String statGroup) {
		this.statGroup = statGroup;
	}
	/**
	 * Compares field by field in declaration order and returns false at the first mismatch. Two
	 * nulls count as equal; a null against a non-null does not.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		 // instanceof is false for null, so equals(null) returns false here without reaching any
		 // getter.
		 if (!(o instanceof StatParameter)) {
			return false;
		}
		StatParameter other = (StatParameter) o;
		// Asks the other object whether it accepts this one. If a subclass overrides canEqual to
		// require its own type, it then refuses equality with a plain StatParameter in both
		// directions, which keeps equals symmetric.
		if (!other.canEqual(this)) {
			return false;
		}
		Object this$stateID = this.getStateID();
		Object other$stateID = other.getStateID();
		// Pattern used for every field: if this side is null the other must be null too; otherwise
		// the values are compared with equals, so two distinct Long objects both holding 5 still
		// match.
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
		// Display names take part as well, so two beans with the same IDs are unequal if one has
		// stateName, hospitalName or departmentName filled and the other does not.
		Object this$stateName = this.getStateName();
		Object other$stateName = other.getStateName();
		if (this$stateName == null ? other$stateName != null : !this$stateName.equals(other$stateName)) {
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
		
		Object this$dimensionList = this.getDimensionList();
		Object other$dimensionList = other.getDimensionList();
		if (this$dimensionList == null ? other$dimensionList != null : !this$dimensionList.equals(other$dimensionList)) {
			return false;
		}
		Object this$itemList = this.getItemList();
		Object other$itemList = other.getItemList();
		if (this$itemList == null ? other$itemList != null : !this$itemList.equals(other$itemList)) {
			return false;
		}
		Object this$totalList = this.getTotalList();
		Object other$totalList = other.getTotalList();
		if (this$totalList == null ? other$totalList != null : !this$totalList.equals(other$totalList)) {
			return false;
		}
		
		Object this$dimensionID = this.getDimensionID();
		Object other$dimensionID = other.getDimensionID();
		if (this$dimensionID == null ? other$dimensionID != null : !this$dimensionID.equals(other$dimensionID)) {
			return false;
		}
		Object this$dimensionName = this.getDimensionName();
		Object other$dimensionName = other.getDimensionName();
		if (this$dimensionName == null ? other$dimensionName != null : !this$dimensionName.equals(other$dimensionName)) {
			return false;
		}
		Object this$dimensionField = this.getDimensionField();
		Object other$dimensionField = other.getDimensionField();
		if (this$dimensionField == null ? other$dimensionField != null : !this$dimensionField.equals(other$dimensionField)) {
			return false;
		}
		Object this$itemID = this.getItemID();
		Object other$itemID = other.getItemID();
		if (this$itemID == null ? other$itemID != null : !this$itemID.equals(other$itemID)) {
			return false;
		}
		
		Object this$itemName = this.getItemName();
		Object other$itemName = other.getItemName();
		if (this$itemName == null ? other$itemName != null : !this$itemName.equals(other$itemName)) {
			return false;
		}
		Object this$itemField = this.getItemField();
		Object other$itemField = other.getItemField();
		if (this$itemField == null ? other$itemField != null : !this$itemField.equals(other$itemField)) {
			return false;
		}
		Object this$totalID = this.getTotalID();
		Object other$totalID = other.getTotalID();
		if (this$totalID == null ? other$totalID != null : !this$totalID.equals(other$totalID)) {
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
		// pageStart also counts, so two beans that differ only in pageStart are unequal.
		Object this$pageStart = this.getPageStart();
		Object other$pageStart = other.getPageStart();
		if (this$pageStart == null ? other$pageStart != null : !this$pageStart.equals(other$pageStart)) {
			return false;
		}
		Object this$statGroup = this.getStatGroup();
		Object other$statGroup = other.getStatGroup();
		if (this$statGroup == null ? other$statGroup != null : !this$statGroup.equals(other$statGroup)) {
			return false;
		}
		
		// Reached only when every one of the fields above has matched.
		return true;
	}

	/**
	 * Protected so subclasses can narrow it; equals calls it on the other object, not on this one.
	 */
	protected boolean canEqual(Object other) {
		return other instanceof StatParameter;
	}

	@Override
	public int hashCode() {
		// Each field is folded into result by multiplying by 59 and adding the field's hash, or 43
		// when the field is null. Because the same fields as in equals are used, equal beans
		// always hash equally. For example, with every field null the first step gives 1*59+43 =
		// 102 and the second 102*59+43 = 6061; later steps overflow int and wrap around, which
		// still yields a usable hash.
		final int PRIME = 59;
		int result = 1;
		// The hash depends on mutable fields, so a bean used as a HashMap key or HashSet element
		// must not be changed through a setter while stored, or it can no longer be found under
		// its new hash.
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
		Object $hospitalID = this.getHospitalID();
		result = result * PRIME + ($hospitalID == null ? 43 : $hospitalID.hashCode());
		Object $hospitalName = this.getHospitalName();
		result = result * PRIME + ($hospitalName == null ? 43 : $hospitalName.hashCode());
		Object $departmentID = this.getDepartmentID();
		result = result * PRIME + ($departmentID == null ? 43 : $departmentID.hashCode());
		Object $departmentName = this.getDepartmentName();
		result = result * PRIME + ($departmentName == null ? 43 : $departmentName.hashCode());
		Object $dimensionList = this.getDimensionList();
		result = result * PRIME + ($dimensionList == null ? 43 : $dimensionList.hashCode());
		Object $itemList = this.getItemList();
		result = result * PRIME + ($itemList == null ? 43 : $itemList.hashCode());
		Object $totalList = this.getTotalList();
		result = result * PRIME + ($totalList == null ? 43 : $totalList.hashCode());
		Object $dimensionID = this.getDimensionID();
		result = result * PRIME + ($dimensionID == null ? 43 : $dimensionID.hashCode());
		Object $dimensionName = this.getDimensionName();
		result = result * PRIME + ($dimensionName == null ? 43 : $dimensionName.hashCode());
		Object $dimensionField = this.getDimensionField();
		result = result * PRIME + ($dimensionField == null ? 43 : $dimensionField.hashCode());
		Object $itemID = this.getItemID();
		result = result * PRIME + ($itemID == null ? 43 : $itemID.hashCode());
		Object $itemName = this.getItemName();
		result = result * PRIME + ($itemName == null ? 43 : $itemName.hashCode());
		Object $itemField = this.getItemField();
		result = result * PRIME + ($itemField == null ? 43 : $itemField.hashCode());
		Object $totalID = this.getTotalID();
		result = result * PRIME + ($totalID == null ? 43 : $totalID.hashCode());
		Object $totalName = this.getTotalName();
		result = result * PRIME + ($totalName == null ? 43 : $totalName.hashCode());
		Object $totalField = this.getTotalField();
		result = result * PRIME + ($totalField == null ? 43 : $totalField.hashCode());
		Object $needStat = this.getNeedStat();
		result = result * PRIME + ($needStat == null ? 43 : $needStat.hashCode());
		Object $pageStart = this.getPageStart();
		result = result * PRIME + ($pageStart == null ? 43 : $pageStart.hashCode());
		Object $statGroup = this.getStatGroup();
		result = result * PRIME + ($statGroup == null ? 43 : $statGroup.hashCode());
		
		// Any field change, including pageStart or a display name, normally changes this value.
		return result;
	}

	@Override
	public String toString() {
		// Joins every field as name=value in declaration order. Null fields print as the text
		// null, and string values appear unquoted, so a comma inside a value looks the same as a
		// separator.
		return "StatParameter(stateID=" + this.getStateID() + ", statType=" + this.getStatType() + ", statName="
				+ this.getStatName() + ", state=" + this.getState() + ", stateName=" + this.getStateName() + ", hospitalID="
				+ this.getHospitalID() + ", hospitalName=" + this.getHospitalName() + ", departmentID=" + this.getDepartmentID()
				+ ", departmentName=" + this.getDepartmentName() + ", dimensionList=" + this.getDimensionList() + ", itemList="
				+ this.getItemList() + ", totalList=" + this.getTotalList() + ", dimensionID=" + this.getDimensionID()
				+ ", dimensionName=" + this.getDimensionName() + ", dimensionField=" + this.getDimensionField() + ", itemID=" + this.getItemID() 
				+ ", itemName=" + this.getItemName()+", itemField="+ this.getItemField() + ", totalID=" + this.getTotalID()
				+ ", totalName=" + this.getTotalName()+", totalField="+ this.getTotalField()+", needStat="+ this.getNeedStat()
				+", pageStart=" + this.getPageStart() +", statGroup=" + this.getStatGroup() +")";
	}
	
}
