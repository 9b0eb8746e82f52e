/*
 * Holds one examination case as a flat set of patient, request, examination, report-writing, audit
 * and follow-up fields, and Lombok's @Data generates the getters, setters, equals, hashCode and
 * toString. Many coded fields sit next to a matching Name field with the display text for that
 * code. Nothing in the class ties the two together, so whatever sets a code must set its name too.
 */
package com.elrenia.bean.casesquery;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * The generated equals and hashCode use every field, so changing any field after putting an
 * instance into a HashSet or HashMap key changes its hash.
 */
@Data
public class CasesQuery implements Serializable {
  /**
   * The fixed value keeps serialized instances readable after fields are added or removed;
   * changing it makes older serialized data fail to deserialize.
   */
  private static final long serialVersionUID = 6272299247123237027L;

  /* 基本信息 */ private Long examineID;
  private String hisID;
  private String patientID;
  private String cardNo;
  private String patientName;
  private String chineseName;
  /**
   * Birthdate is plain text, unlike the Date fields below, so nothing here parses or checks its
   * format.
   */
  private String birthdate;
  private String patientSex; // 性别id
  private String patientSexName; // 性别名称
  private String identityCard;
  private String insuKind;
  private String insuKindName;
  private String phone;
  private String address;
  private String company;
  private String allergic;
  private Long hospitalID;
  private String hospitalName;
  private Long departmentID;
  private String departmentName;
  /**
   * The age number has meaning only together with ageUnit, since 3 can mean years, months or days.
   */
  private Integer age;
  private String ageUnit;
  private String ageUnitName;//年/月/日
  private String ageAndUnitName;
  private String accessionNumber; // 检查流水编号
  private String outPatientNo; // 门诊号
  private String inPatientNo; // 住院号
  private String area; // 区域
  private String areaName;
  private String bedNo; // 床号
  private String examineType; // 检查类别
  private String examineTypeName;
  private String stayInsu;
  private String stayInsuName;
  private String examineItem;// 检查项目
  private String examineItemName;
  private String examinePart; // 检查部位
  /*
   * 此part对应检查部位的id，partName为名称
   */private String examinePartName;
  private String examineRoom;
  private String examineRoomName;
  private String examineDoctor;// 检查医生也即诊断医生
  /*
   * 检查(诊断)医生ID
   */private String examineDoctorID;
  private String examineDoctorName;
  private String reqOffice;// 申请科室
  private String reqOfficeName;
  private String reqDoctor;// 申请医生
  private String reqDoctorName;
  private Double examineFees;
  private String chargeFlag; // 收费标志
  private String chargeFlagName;
  private String clinicDiagnose;// 临床诊断
  private String medicalRecord;
  private Date examineStart;
  private Date examineEnd;
  private String modality; // 设备类型
  private String modalityName;
  private String traceFlag;// 随访标志
  private String traceFlagName;
  private String traceResult;
  private Date traceTime;// 随访时间
  private Integer state;// 状态
  private String stateName;
  private Date regTime;// 登记时间
  private String register;
  private String registerName;
  private String annotation;// 患者情况
  private String prefixQueueNo;// 队列前缀
  private String prefixQueue;
  private Long queueNo;
  private Integer specialFlag; // 急诊标志
  private String specialFlagName;
  private Date writeStart;// 开始写报告时间
  private Date writeEnd;// 写报告完毕时间
  private String writeDoctor;// 写报告医师
  /*
   * 写报告医师ID
   */
  private String writeDoctorID;
  private String writeDoctorName;
  private String consulDoc;// 会诊医生
  private String consulDocName;
  private Date auditStart;// 开始审核时间
  private Date auditEnd;// 审核完毕时间
  private String auditDoctor;// 审核医生
  /*
   * 审核医生ID
   */private String auditDoctorID;
  private String auditDoctorName;
  private String reviseDoctor;
  private String reviseDoctorName;
  private String findings;
  private String diagnosis;// 诊断结果
  private String docAdvice;// 医生建议
  private String caseDiagnosis;// 病理诊断
  private Integer pathologyAudit;// 病理审核
  private String pathologyAuditName;
  private String patientFlag;// 特殊患者标志
  private String patientFlagName;
  /**
   * Lombok names the getter getHPValue, which Jackson would expose as "hpvalue"; the annotation
   * keeps the JSON name as hPValue.
   */
  @JsonProperty("hPValue")
  private String hPValue;
  private Integer printFlag;// 打印标志
  private String printFlagName;// 打印标志
  private Integer printCount;// 打印次数
  private String biopsylabelList;// 有标列表
  private String endoscapicNO;
  private String puid;
  /**
   * The capital letter is lost in the generated getMarkupItem, so Jackson reads and writes this as
   * markupItem.
   */
  private String MarkupItem;
  private String exceptionalInfo;// 特殊情况
  private String disposeExplain;// 处理说明
}
