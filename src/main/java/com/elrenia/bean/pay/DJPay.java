/*
 * Holds the payment details of one examination and renders them as a single ampersand-joined
 * key=value string. Four constructors fill different subsets of the fields. Any field a
 * constructor skips stays null until a setter fills it. toString turns each null into an empty
 * value, so the string always lists ten keys in a fixed order.
 */
package com.elrenia.bean.pay;

import com.elrenia.eunm.ProcessEnum;

import java.io.Serializable;

//云打赏实体类
public class DJPay implements Serializable {
    /**
     * Fixed serial version; changing it makes streams written with the old value fail to
     * deserialize into this class.
     */
    private static final long serialVersionUID = 1L;
    private Long examineID;            //检查id
    private String payOrderID;         //支付订单编号
    private String originHospitalName; //原医院
    private Long targetHospitalID;     //目标医院id
    private String targetHospitalName; //目标医院名称
    private String fullname;           //会诊人员
    private String registerID;         //病人域网内码
    private String examineType;        //检查类型
    private String examineItem;        //检查项目
    private String serviceNode;        //服务节点名称
    /**
     * Service type as a nullable Integer; only the examination constructor fixes it, to 0, the
     * others copy the caller's value.
     */
    private Integer type;               //服务类型

    /**
     * No-argument constructor leaving every field null, for code that fills the object through
     * setters.
     */
    public DJPay(){

    }

    /**
     * Fills the examination and patient fields; payOrderID, targetHospitalID and
     * targetHospitalName stay null and print as empty in toString.
     */
    public DJPay(Long examineID,String originHospitalName,String fullname,String registerID,String examineType,String examineItem) {
        this.examineID = examineID;
        this.originHospitalName = originHospitalName;
        this.fullname = fullname;
        this.registerID = registerID;
        this.examineType = examineType;
        this.examineItem = examineItem;
        // The service node is the enum constant's name, so every object built by this constructor
        // carries the same node and type 0.
        this.serviceNode = ProcessEnum.SERVICE_FEE.getName();
        this.type = 0;
    }

    /**
     * Sets only the target hospital and service fields; all examination and patient fields remain
     * null.
     */
    public DJPay(Long targetHospitalID,String targetHospitalName, String serviceNode, Integer type) {
        this.targetHospitalID = targetHospitalID;
        this.targetHospitalName = targetHospitalName;
        this.serviceNode = serviceNode;
        this.type = type;
    }

    /**
     * Same data as the ten-argument constructor but without examineID and payOrderID, which stay
     * null; no constructor in this class sets targetHospitalID together with the examination
     * fields.
     */
    public DJPay(String originHospitalName, String targetHospitalName, String fullname,String registerID, String examineType,String examineItem,String serviceNode, Integer type) {
        this.originHospitalName = originHospitalName;
        this.targetHospitalName = targetHospitalName;
        this.fullname = fullname;
        this.registerID = registerID;
        this.examineType = examineType;
        this.examineItem = examineItem;
        this.serviceNode = serviceNode;
        this.type = type;
    }

    /**
     * Sets every field except targetHospitalID; registerID is assigned last, and the order of
     * these plain assignments has no effect on the result.
     */
    public DJPay(Long examineID,String payOrderID,String originHospitalName, String targetHospitalName, String fullname, String registerID, String examineType, String examineItem, String serviceNode, Integer type) {
        this.examineID = examineID;
        this.payOrderID = payOrderID;
        this.originHospitalName = originHospitalName;
        this.targetHospitalName = targetHospitalName;
        this.fullname = fullname;
        this.examineType = examineType;
        this.examineItem = examineItem;
        this.serviceNode = serviceNode;
        this.type = type;
        this.registerID=registerID;
    }

    public Long getExamineID() {
        return examineID;
    }

    public void setExamineID(Long examineID) {
        this.examineID = examineID;
    }
    public String getPayOrderID() {
        return payOrderID;
    }

    public void setPayOrderID(String payOrderID) {
        this.payOrderID = payOrderID;
    }
    public String getOriginHospitalName() {
        return originHospitalName;
    }

    public void setOriginHospitalName(String originHospitalName) {
        this.originHospitalName = originHospitalName;
    }

    public Long getTargetHospitalID() {
        return targetHospitalID;
    }

    public void setTargetHospitalID(Long targetHospitalID) {
        this.targetHospitalID = targetHospitalID;
    }

    public String getTargetHospitalName() {
        return targetHospitalName;
    }

    public void setTargetHospitalName(String targetHospitalName) {
        this.targetHospitalName = targetHospitalName;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getExamineType() {
        return examineType;
    }

    public void setExamineType(String examineType) {
        this.examineType = examineType;
    }

    public String getExamineItem() {
        return examineItem;
    }

    public void setExamineItem(String examineItem) {
        this.examineItem = examineItem;
    }

    public String getServiceNode() {
        return serviceNode;
    }

    public void setServiceNode(String serviceNode) {
        this.serviceNode = serviceNode;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getRegisterID() {
        return registerID;
    }

    public void setRegisterID(String registerID) {
        this.registerID = registerID;
    }

    @Override
    public String toString() {
        // Builds payOrderID, examineID, originHospitalName, targetHospitalName, fullname,
        // registerID, examineType, examineItem, serviceNode, type in that order; targetHospitalID
        // is not included. With only payOrderID "P1" and type 0 set, the result is
        // "payOrderID=P1&examineID=&originHospitalName=&targetHospitalName=&fullname=&registerID=&examineType=&examineItem=&serviceNode=&type=0".
        // Values are appended as they are, with no escaping.
        return "payOrderID="+(payOrderID ==null?"": payOrderID)+"&examineID="+(examineID==null?"":examineID)+"&originHospitalName="+(originHospitalName == null ? "" : originHospitalName) + "&targetHospitalName="+(targetHospitalName == null ? "" : targetHospitalName) + "&fullname="+(fullname == null ? "" : fullname)+"&registerID="+(registerID == null ? "":registerID)+"&examineType="+(examineType == null ? "" : examineType) + "&examineItem="+(examineItem == null ? "" : examineItem) + "&serviceNode="+(serviceNode == null ? "" : serviceNode) + "&type="+(type == null ? "" : type);
    }

}
