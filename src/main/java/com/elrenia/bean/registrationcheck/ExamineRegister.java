/*
 * Flat registration record that brings patient, examination, examination-extension and report data
 * into one object for listing, editing and logging. Most stored fields carry @OperLog with an
 * i18nKey label. Coded fields add parallel constKeys/constTexts arrays that pair each code with
 * display text, for example chargeFlag 0→未收费 and 1→已收费. Many code fields have a companion *Name
 * field holding their display text. Several fields carry submitted or derived data, such as
 * imageList, measureList, fileList and reckonWaitCount. compareTo gives the default list order by
 * examination start time, then by serial number.
 */
package com.elrenia.bean.registrationcheck;

import com.elrenia.bean.report.ScanInfo;
import com.elrenia.common.annotation.OperLog;
import lombok.Data;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 登记检查信息：PatientInfo + StudyInfo + StudyInfo_Ex + ReportInfo 的联合视图
 */
@Data
public class ExamineRegister implements Serializable, Comparable<ExamineRegister> {

    /**
     * Fixed version ID; changing it stops previously serialized registrations from deserializing.
     */
    private static final long serialVersionUID = 1L;

    // 患者内码
    @OperLog(i18nKey = "患者内码")
    private Long puid;
    // 病历号
    @OperLog(i18nKey = "病历号")
    private String hisID;
    // 患者编号
    @OperLog(i18nKey = "患者编号")
    private String patientID;
    // 卡类型
    @OperLog(i18nKey = "卡类型")
    private String cardType;
    // 卡类型名称
    private String cardTypeName;
    // 卡号
    @OperLog(i18nKey = "卡号")
    private String cardNo;
    // 医保卡
    @OperLog(i18nKey = "医保卡")
    private String insuranceCardNo;
    // 患者姓名
    @OperLog(i18nKey = "患者姓名")
    private String patientName;
    // 中文姓名
    @OperLog(i18nKey = "中文姓名")
    private String chineseName;
    // 出生日期
    @OperLog(i18nKey = "出生日期")
    private String birthdate;
    // 性别
    @OperLog(i18nKey = "性别")
    private String patientSex;
    // 性别名称
    private String patientSexName;
    // 身份证
    @OperLog(i18nKey = "身份证")
    private String identityCard;
    // 病人性质
    @OperLog(i18nKey = "病人性质")
    private String insuKind;
    // 病人性质名称
    private String insuKindName;
    // 手机号码
    @OperLog(i18nKey = "手机号码")
    private String phone;
    // 婚否
    @OperLog(i18nKey = "婚否")
    private String married;
    // 婚否名称
    private String marriedName;
    // 职业
    @OperLog(i18nKey = "职业")
    private String patientIdentity;
    // 职业名称
    private String patientIdentityName;
    // 地址
    @OperLog(i18nKey = "地址")
    private String address;
    // 工作单位
    @OperLog(i18nKey = "工作单位")
    private String company;
    // 过敏史
    @OperLog(i18nKey = "过敏史")
    private String allergic;
    // 备注
    @OperLog(i18nKey = "备注")
    private String description;
    // 年龄
    @OperLog(i18nKey = "年龄")
    private Integer age;
    // 年龄单位
    @OperLog(i18nKey = "年龄单位",constKeys = {365,30,7,0},constTexts = {"岁","月","周","天"})
    private String ageUnit;
    // 年龄单位名称
    private String ageUnitName;
    // 年龄及单位名称
    private String ageAndUnitName;
    // 检查流水号
    @OperLog(i18nKey = "检查流水号")
    private Long examineID;
    // 院区内码
    @OperLog(i18nKey = "院区内码")
    private Long hospitalID;
    // 院区名称
    private String hospitalName;
    // 科室内码
    @OperLog(i18nKey = "科室内码")
    private Long departmentID;
    // 科室名称
    private String departmentName;
    // 检查号
    @OperLog(i18nKey = "检查号")
    private String accessionNumber;
    // 门诊号
    @OperLog(i18nKey = "门诊号")
    private String outPatientNo;
    // 住院号
    @OperLog(i18nKey = "住院号")
    private String inPatientNo;
    // 病区
    @OperLog(i18nKey = "病区")
    private String area;
    // 病区名称
    private String areaName;
    // 病床号
    @OperLog(i18nKey = "病床号")
    private String bedNo;
    // 申请单号
    @OperLog(i18nKey = "申请单号")
    private String hisExamineID;
    // 患者类型
    @OperLog(i18nKey = "患者类型")
    private String patientType;
    // 患者类型名称
    private String patientTypeName;
    // 检查类型
    @OperLog(i18nKey = "检查类型")
    private String examineType;
    // 检查类型名称
    private String examineTypeName;
    // 就诊类别
    @OperLog(i18nKey = "就诊类别")
    private String stayInsu;
    // 就诊类别名称
    private String stayInsuName;
    // 检查项目
    @OperLog(i18nKey = "检查项目")
    private String examineItem;
    // 检查项目名称
    private String examineItemName;
    // 检查部位
    @OperLog(i18nKey = "检查部位")
    private String examinePart;
    // 检查部位名称
    private String examinePartName;
    // 检查部位数
    @OperLog(i18nKey = "检查部位数")
    private Integer examinePartCount;
    // 检查部位归类名称
    private String classifyPartName;
    // 登记机房
    @OperLog(i18nKey = "登记机房")
    private String regExamineRoom;
    // 登记机房名称
    private String regExamineRoomName;
    // 实际机房
    @OperLog(i18nKey = "实际机房")
    private String examineRoom;
    // 实际机房名称
    private String examineRoomName;
    // 登记指定医师
    @OperLog(i18nKey = "登记指定医师")
    private String regExamineDoctor;
    // 登记指定医师名称
    private String regExamineDoctorName;
    // 检查医师工号
    @OperLog(i18nKey = "检查医师工号")
    private String examineDoctorID;
    // 检查医师
    @OperLog(i18nKey = "检查医师")
    private String examineDoctor;
    // 检查医师名称
    private String examineDoctorName;
    // 申请科室
    @OperLog(i18nKey = "申请科室")
    private String reqOffice;
    // 申请科室名称
    private String reqOfficeName;
    // 申请医生电话
    @OperLog(i18nKey = "申请医生电话")
    private String reqDoctorPhone;
    // 申请医生
    @OperLog(i18nKey = "申请医生")
    private String reqDoctor;
    // 申请医生名称
    private String reqDoctorName;
    // 检查费用
    @OperLog(i18nKey = "检查费用")
    private Double examineFees;
    // 绿色通道
    @OperLog(i18nKey = "绿色通道",constKeys = {0,1},constTexts = {"非绿色同道","绿色同道"})
    private Integer greenPass;
    // 绿色通道名称
    private String greenPassName;
    // 临床诊断
    @OperLog(i18nKey = "临床诊断")
    private String clinicDiagnose;
    // 患者病史
    @OperLog(i18nKey = "患者病史")
    private String medicalRecord;
    // 检查开始
    @OperLog(i18nKey = "检查开始")
    private Date examineStart;
    // 检查结束
    @OperLog(i18nKey = "检查结束")
    private Date examineEnd;
    // 检查设备
    @OperLog(i18nKey = "检查设备")
    private String modality;
    // 检查设备名称
    private String modalityName;
    // 跟踪标志
    @OperLog(i18nKey = "跟踪标志")
    private String traceFlag;
    // 跟踪标志名称
    private String traceFlagName;
    // 跟踪联系电话
    @OperLog(i18nKey = "跟踪联系电话")
    private String tracePhone;
    // 跟踪结果记录
    @OperLog(i18nKey = "跟踪结果记录")
    private String traceResult;
    // 跟踪结果
    @OperLog(i18nKey = "跟踪结果")
    private String traceConfirm;
    // 跟踪结果名称
    private String traceConfirmName;
    // 是否增强
    @OperLog(i18nKey = "是否增强",constKeys = {0,1},constTexts = {"否","是"})
    private Integer isDeveloped;
    // 是否增强名称
    private String isDevelopedName;
    // 优先级
    @OperLog(i18nKey = "优先级")
    private Long priority;
    // 影像状态
    @OperLog(i18nKey = "影像状态",constKeys = {0,1},constTexts = {"未存档","已存档"})
    private Integer imageState;
    // 影像状态名称
    private String imageStateName;
    // 光盘卷标
    @OperLog(i18nKey = "光盘卷标")
    private String volumeLabel;
    // 登记来源
    @OperLog(i18nKey = "登记来源")
    private String registerSource;
    // 登记来源名称
    private String registerSourceName;
    // 回写病理标记
    @OperLog(i18nKey = "回写病理标记")
    private Integer hasCaseDiagnosis;
    // 工作状态
    @OperLog(i18nKey = "工作状态")
    private Integer state;
    // 工作状态名称
    private String stateName;
    // 登记时间
    @OperLog(i18nKey = "登记时间")
    private Date regTime;
    // 登记人员工号
    @OperLog(i18nKey = "登记人员工号")
    private String registerID;
    // 登记人员
    @OperLog(i18nKey = "登记人员")
    private String register;
    // 注意事项
    @OperLog(i18nKey = "注意事项")
    private String annotation;
    // 登记人员名称
    private String registerName;
    // 收费状态
    @OperLog(i18nKey = "收费状态",constKeys = {0,1},constTexts = {"未收费","已收费"})
    private String chargeFlag;
    // 收费状态名称
    private String chargeFlagName;
    // 合并标记
    @OperLog(i18nKey = "合并标记",constKeys = {0,1},constTexts = {"否","是"})
    private Integer mergeFlag;
    // 合并的申请单号
    @OperLog(i18nKey = "合并的申请单号")
    private String mergerHisExamineID;
    // 合并的流水号
    @OperLog(i18nKey = "合并的流水号")
    private String mergerExamineID;
    // 合并的检查费用
    private Double mergerExamineFees;
    // 合并的检查部位
    private String mergerExaminePart;
    // 检查单打印状态
    @OperLog(i18nKey = "检查单打印状态",constKeys = {0,1},constTexts = {"未打印","已打印"})
    private Integer examinePrintFlag;
    // 病理申请单打印状态
    @OperLog(i18nKey = "病理申请单打印状态",constKeys = {0,1},constTexts = {"未打印","已打印"})
    private Integer pathologicalPrintFlag;
    // 活检标签打印状态
    @OperLog(i18nKey = "活检标签打印状态",constKeys = {0,1},constTexts = {"未打印","已打印"})
    private Integer biopsylabelPrintFlag;
    // 知情同意书打印状态
    @OperLog(i18nKey = "知情同意书打印状态",constKeys = {0,1},constTexts = {"未打印","已打印"})
    private Integer informedconsentPrintFlag;
    // 申请科室编号
    @OperLog(i18nKey = "申请科室编号")
    private String reqHospitalID;
    // 申请科室名称
    @OperLog(i18nKey = "申请科室名称")
    private String reqHospitalName;
    // 发布时间
    @OperLog(i18nKey = "发布时间")
    private String publishTime;
    // 推送标记
    @OperLog(i18nKey = "推送标记")
    private Integer publishFlag;
    // 检查扩展内码
    @OperLog(i18nKey = "检查扩展内码")
    private Long studyExID;
    // 检查时间
    @OperLog(i18nKey = "检查时间")
    private Date examineDT;
    // 检查日期（yyyy-MM-dd）
    private String examineDTYYYYMMDD;
    // 预约检查信息
    @OperLog(i18nKey = "预约检查信息")
    private String precontract;
    // 排队号前缀
    @OperLog(i18nKey = "排队号前缀")
    private String prefixQueueNo;
    // 排队号
    @OperLog(i18nKey = "排队号")
    private Long queueNo;
    // 是否下午检查
    @OperLog(i18nKey = "是否下午检查", constKeys = { 0, 1 }, constTexts = { "不是", "是" })
    private Integer afternoonExam;
    // 是否下午检查名称
    private String afternoonExamName;
    // 是否被呼叫过
    @OperLog(i18nKey = "是否被呼叫过", constKeys = { 0, 1 }, constTexts = { "没有", "有" })
    private Integer haveCall;
    // 是否被呼叫过名称
    private String haveCallName;
    // 限制预约时间
    @OperLog(i18nKey = "限制预约时间")
    private String precontractDT;
    // 特殊标注
    @OperLog(i18nKey = "特殊标注")
    private Integer specialFlag;
    // 特殊标注名称
    private String specialFlagName;
    // 登记来源
    @OperLog(i18nKey = "登记来源")
    private String regSource;
    // 登记来源名称
    private String regSourceName;
    // 备注
    @OperLog(i18nKey = "备注")
    private String reMark;
    // 书写开始
    @OperLog(i18nKey = "书写开始")
    private String writeStart;
    // 书写结束
    @OperLog(i18nKey = "书写结束")
    private String writeEnd;
    // 书写医生工号
    @OperLog(i18nKey = "书写医生工号")
    private String writeDoctorID;
    // 书写医生
    @OperLog(i18nKey = "书写医生")
    private String writeDoctor;
    // 书写医生名称
    private String writeDoctorName;
    // 会诊医生工号
    @OperLog(i18nKey = "会诊医生工号")
    private String consulDocID;
    // 会诊医生
    @OperLog(i18nKey = "会诊医生")
    private String consulDoc;
    // 会诊医生名称
    private String consulDocName;
    // 审核开始
    @OperLog(i18nKey = "审核开始")
    private String auditStart;
    // 审核结束
    @OperLog(i18nKey = "审核结束")
    private String auditEnd;
    // 审核医生工号
    @OperLog(i18nKey = "审核医生工号")
    private String auditDoctorID;
    // 审核医生
    @OperLog(i18nKey = "审核医生")
    private String auditDoctor;
    // 审核医生名称
    private String auditDoctorName;
    // 修订请求
    @OperLog(i18nKey = "修订请求")
    private String reviseRequest;
    // 请求医生工号
    @OperLog(i18nKey = "请求医生工号")
    private String reviseReqDoctorID;
    // 请求医生
    @OperLog(i18nKey = "请求医生")
    private String reviseReqDoctor;
    // 请求医生名称
    private String reviseReqDoctorName;
    // 修订开始
    @OperLog(i18nKey = "修订开始")
    private String reviseStart;
    // 修订结束
    @OperLog(i18nKey = "修订结束")
    private String reviseEnd;
    // 修订医生工号
    @OperLog(i18nKey = "修订医生工号")
    private String reviseDoctorID;
    // 修订医生
    @OperLog(i18nKey = "修订医生")
    private String reviseDoctor;
    // 修订医生名称
    private String reviseDoctorName;
    // 归档开始
    @OperLog(i18nKey = "归档开始")
    private String achiveStart;
    // 归档结束
    @OperLog(i18nKey = "归档结束")
    private String achiveEnd;
    // 归档医生工号
    @OperLog(i18nKey = "归档医生工号")
    private String achiveDoctorID;
    // 归档医生
    @OperLog(i18nKey = "归档医生")
    private String achiveDoctor;
    // 归档医生名称
    private String achiveDoctorName;
    // 报告修改时间
    @OperLog(i18nKey = "报告修改时间")
    private String modifyDatetime;
    // 报告修改医生工号
    @OperLog(i18nKey = "报告修改医生工号")
    private String modifyDoctorID;
    // 报告修改医生
    @OperLog(i18nKey = "报告修改医生")
    private String modifyDoctor;
    // 报告修改医生名称
    private String modifyDoctorName;
    // 记录时间
    @OperLog(i18nKey = "记录时间")
    private String recordDT;
    // 记录人工号
    @OperLog(i18nKey = "记录人工号")
    private String recordPersonID;
    // 记录人
    @OperLog(i18nKey = "记录人")
    private String recordPerson;
    // 速记检查关键字
    @OperLog(i18nKey = "速记检查关键字")
    private String shorthandKeyWord;
    // 所见字号
    @OperLog(i18nKey = "所见字号")
    private Integer findingsFontSize;
    // 书写模板内码
    @OperLog(i18nKey = "书写模板内码")
    private Long writeTemplateID;
    // 书写模板名称
    private String writeTemplateName;
    // 检查所见
    @OperLog(i18nKey = "检查所见")
    private String findings;
    // 诊断字号
    @OperLog(i18nKey = "诊断字号")
    private Integer diagnosisFontSize;
    // 检查诊断
    @OperLog(i18nKey = "检查诊断")
    private String diagnosis;
    // 手术所见
    @OperLog(i18nKey = "手术所见")
    private String surgerySight;
    // 术后医嘱
    @OperLog(i18nKey = "术后医嘱")
    private String docAdvice;
    // 病理号
    @OperLog(i18nKey = "病理号")
    private String pathologyNO;
    // 病理诊断
    @OperLog(i18nKey = "病理诊断")
    private String caseDiagnosis;
    // 病理审核
    @OperLog(i18nKey = "病理审核")
    private Integer pathologyAudit;
    // 病理审核名称
    private String pathologyAuditName;
    // 病理结果类型
    @OperLog(i18nKey = "病理结果类型")
    private String caseType;
    // 诊断符合描述
    @OperLog(i18nKey = "诊断符合描述")
    private String caseResult;
    // 病人标记
    @OperLog(i18nKey = "病人标记")
    private String patientFlag;
    // 病人标记名称
    private String patientFlagName;
    // HP值
    @OperLog(i18nKey = "HP值")
    private String hPValue;
    // 阴阳性
    @OperLog(i18nKey = "阴阳性")
    private String isMasculine;
    // 阴阳性名称
    private String isMasculineName;
    // 打印状态：0-未打印，1-已打印
    @OperLog(i18nKey = "打印状态", constKeys = {0L, 1L}, constTexts = {"未打印", "已打印"})
    private Integer printFlag;
    // 打印状态名称
    private String printFlagName;
    // 打印数量
    @OperLog(i18nKey = "打印数量")
    private Integer printCount;
    // 报告锁定标志：0-未锁定，1-锁定
    @OperLog(i18nKey = "报告琐定标志", constKeys = {0L, 1L}, constTexts = {"未锁定", "锁定"})
    private Integer reportLockFlag;
    // 报告锁定标志名称
    private String reportLockFlagName;
    // 报告状态：1-临时报告，2-正式报告，4-追加报告
    @OperLog(i18nKey = "报告状态", constKeys = {1L, 2L, 4L}, constTexts = {"临时报告", "正式报告", "追加报告"})
    private Integer reportFlag;
    // 报告状态名称
    private String reportFlagName;
    // 报告抬头
    @OperLog(i18nKey = "报告抬头")
    private String reportTitle;
    // 重写原因
    @OperLog(i18nKey = "重写原因")
    private String rewriteReason;
    // 检查所见（编辑内容）
    private String editFindings;
    // 检查诊断（编辑内容）
    private String editDiagnosis;
    // 术后医嘱（编辑内容）
    private String editDocAdvice;
    // 上级诊断标记
    @OperLog(i18nKey = "上级诊断标记")
    private Integer assistDiagnosisReqFlag;
    // 上级审核标记
    @OperLog(i18nKey = "上级审核标记")
    private Integer assistAuditReqFlag;
    // 追加开始时间
    @OperLog(i18nKey = "追加开始时间")
    private String appendExamineStart;
    // 追加结束时间
    @OperLog(i18nKey = "追加结束时间")
    private String appendExamineEnd;
    // 审核医生签名图片
    private String auditDoctorImage;
    // 组合病理号
    private String biopsylabelList;
    // 图像回调地址
    private String callBackURL;
    // 会诊医生签名图片
    private String consulDocImage;
    // 复制检查标记
    private String copyexam;
    // 自定义项目（提交的数据）
    private String customItemList;
    // 医生证书ID（CA签名）
    private String doctorCertId;
    // 医生签名密钥（CA签名）
    private String doctorSignKey;
    // 内镜编号
    private String endoscapicNO;
    // 检查医生签名图片
    private String examineDoctorImage;
    // 检查准备标记
    private String examineReady;
    // 扫描文件列表
    private List<ScanInfo> fileList;
    // 熔断标志
    private Integer fuseFlag;
    // 历史检查次数
    private Long historyCount;
    // 图像（提交的数据）
    private String imageList;
    // 图像排序（提交的数据）
    private String imageSortList;
    // 图像地址
    private String imageURL;
    // 图像浏览地址
    private String imageViewURL;
    // 是否提前检查
    private Integer isBefore;
    // 项目坐标
    private String itemCoordinates;
    // 上一次使用的内镜编号
    private String lastEndoscapicNO;
    // 上一次的配台护士
    private String lastOperaNurses;
    // 清洗消毒记录
    private List<String> listerizeRecordList;
    // 工作站MAC地址
    private String macAddress;
    // 样图内码
    private Long masterdrawManagerID;
    // 量测数据（提交的数据）
    private String measureList;
    // 配台护士
    private String operaNurses;
    // 排队号（含前缀）
    private String prefixQueue;
    // 等待人数
    private Long reckonWaitCount;
    // 推荐人工号
    private String recommendID;
    // 签名记录ID（^分隔）
    private String recordId;
    // 申请开始日期
    private String requestedDateBegin;
    // 申请结束日期
    private String requestedDateEnd;
    // 预约优先标记
    private String reserveNo;
    // 修订医生签名图片
    private String reviseDoctorImage;
    // 会议室ID
    private Long roomId;
    // 选中的申请单号（;分隔）
    private String selectHisExamineID;
    // 签名数据（CA签名）
    private String signedData;
    // 签名信息（CA签名）
    private String signInfo;
    // 系统编号
    private String systemID;
    // 报告模板路径
    private String templatePath;
    // 用户内码
    private String userID;
    // 书写医生签名图片
    private String writeDoctorImage;

    /**
     * 列表默认排序：按检查开始时间，再按检查流水号（空值排在后面）
     */
    @Override
    public int compareTo(ExamineRegister other) {
        // Sorts ascending by examineStart, with a null start placed after any dated one, then
        // ascending by examineID, again with nulls last. For example, A (08:00, id 5), B (08:00,
        // id 3) and C (no start, id 1) sort as B, A, C. The result is 0 only when both keys match,
        // even if other fields differ, so a TreeSet keeps just one of two such rows. other must be
        // non-null, because its getters are called. The comparator is rebuilt on every call.
        return Comparator.comparing(ExamineRegister::getExamineStart, Comparator.nullsLast(Comparator.<Date>naturalOrder()))
                .thenComparing(ExamineRegister::getExamineID, Comparator.nullsLast(Comparator.<Long>naturalOrder()))
                .compare(this, other);
    }
}
