/*
 * Describes one captured image of an examination as a serializable bean. It holds the owning
 * hospital, department and examination codes, the capturing computer and its address, the capture
 * time and image types, and the file location. It also holds annotation data and 0/1 flags for
 * printing, archiving, burning, uploading and deletion. Nearly every field carries an @OperLog
 * annotation with a label, and the flags also list a text for key 0 and key 1. The 24-argument
 * constructor fills all fields except recordID and filePath, which only their setters set.
 * Accessors store and return values unchanged, with no checks or derived values.
 */
package com.elrenia.bean.report;

import com.elrenia.common.annotation.OperLog;

import java.io.Serializable;

public class StudyInfoImage implements Serializable {
    /**
     * Fixed at 1L so images serialized earlier still deserialize after compatible edits; changing
     * it makes those streams fail to load.
     */
    private static final long serialVersionUID = 1L;

    // 影像编号
    @OperLog(i18nKey = "影像编号")
    private Long imageID;

    // 院区内码
    @OperLog(i18nKey = "院区内码")
    private Long hospitalID;

    // 科室内码
    @OperLog(i18nKey = "科室内码")
    private Long departmentID;

    // 检查流水
    @OperLog(i18nKey = "检查流水")
    private Long examineID;

    // 计算机名
    @OperLog(i18nKey = "计算机名")
    private String computerName;

    // 计算机IP地址
    @OperLog(i18nKey = "计算机IP地址")
    private String iPAdress;

    // 影像采集时间
    @OperLog(i18nKey = "影像采集时间")
    private String capImgTime;

    // 采集影像类型
    @OperLog(i18nKey = "采集影像类型")
    private String capImgType;

    // 当前影像类型
    @OperLog(i18nKey = "当前影像类型")
    private String currImgType;

    // 绝对目录
    @OperLog(i18nKey = "绝对目录")
    private String absoluteDir;

    // 相对文件名
    @OperLog(i18nKey = "相对文件名")
    private String relativeFileName;

    // 影像来源
    @OperLog(i18nKey = "影像来源")
    private Integer imgSource;

    // 样图编号
    @OperLog(i18nKey = "样图编号")
    private Long masterdrawManagerID;

    // 标注坐标
    @OperLog(i18nKey = "标注坐标")
    private String coordinate;

    // 标记编号
    @OperLog(i18nKey = "标记编号")
    private String organNumber;

    // 标记名称
    @OperLog(i18nKey = "标记名称")
    private String organName;

    // 打印标记
    @OperLog(i18nKey = "打印标记", constKeys = { 0, 1 }, constTexts = { "不打印", "打印" })
    private Integer selectedFlag;

    // 存档标志
    @OperLog(i18nKey = "存档标志", constKeys = { 0, 1 }, constTexts = { "未存档", "已存档" })
    private Integer archiveFlag;

    // 刻录标志
    @OperLog(i18nKey = "刻录标志", constKeys = { 0, 1 }, constTexts = { "未刻录", "已刻录" })
    private Integer burnFlag;

    // 上传标志
    @OperLog(i18nKey = "上传标志", constKeys = { 0, 1 }, constTexts = { "未上传", "已上传" })
    private Integer uploadFlag;

    // 卷标
    @OperLog(i18nKey = "卷标")
    private String volumeLabel;

    // 删除标记
    @OperLog(i18nKey = "删除标记", constKeys = { 0, 1 }, constTexts = { "删除", "正常" })
    private Integer delFlag;

    // 排序号
    @OperLog(i18nKey = "排序号")
    private Long sort;

    // 备注
    @OperLog(i18nKey = "备注")
    private String remark;

    //记录编号+图片名称
    @OperLog(i18nKey = "记录编号+图片名称")
    private String recordID;

    private String filePath;

    /**
     * Leaves every field null, so flag getters such as getDelFlag can return null rather than 0 or
     * 1.
     */
    public StudyInfoImage() {
    }

    /**
     * Parameters follow field declaration order from imageID to remark; recordID and filePath are
     * not among them and stay null. Long runs of same-typed String and Integer parameters mean
     * swapped arguments still compile, for example archiveFlag and burnFlag, so call sites need to
     * match this order exactly.
     */
    public StudyInfoImage(Long imageID, Long hospitalID, Long departmentID, Long examineID, String computerName,
            String iPAdress, String capImgTime, String capImgType, String currImgType, String absoluteDir,
            String relativeFileName, Integer imgSource, Long masterdrawManagerID, String coordinate,
            String organNumber, String organName, Integer selectedFlag, Integer archiveFlag, Integer burnFlag,
            Integer uploadFlag, String volumeLabel, Integer delFlag, Long sort, String remark) {
        // Explicit call to Object's constructor; the language adds the same call when it is
        // omitted.
        super();
        this.imageID = imageID;
        this.hospitalID = hospitalID;
        this.departmentID = departmentID;
        this.examineID = examineID;
        this.computerName = computerName;
        this.iPAdress = iPAdress;
        this.capImgTime = capImgTime;
        this.capImgType = capImgType;
        this.currImgType = currImgType;
        this.absoluteDir = absoluteDir;
        this.relativeFileName = relativeFileName;
        this.imgSource = imgSource;
        this.masterdrawManagerID = masterdrawManagerID;
        this.coordinate = coordinate;
        this.organNumber = organNumber;
        this.organName = organName;
        this.selectedFlag = selectedFlag;
        this.archiveFlag = archiveFlag;
        this.burnFlag = burnFlag;
        this.uploadFlag = uploadFlag;
        this.volumeLabel = volumeLabel;
        // The annotation lists key 0 as deleted and 1 as normal. This is the opposite sense from
        // selectedFlag, archiveFlag, burnFlag and uploadFlag, where 1 marks the action as done. A
        // record built with delFlag 1 is the ordinary, not deleted, case.
        this.delFlag = delFlag;
        this.sort = sort;
        this.remark = remark;
    }

    public Long getImageID() {
        return imageID;
    }

    public Long getHospitalID() {
        return hospitalID;
    }

    public Long getDepartmentID() {
        return departmentID;
    }

    public Long getExamineID() {
        return examineID;
    }

    public String getComputerName() {
        return computerName;
    }

    public String getCapImgTime() {
        return capImgTime;
    }

    public String getCapImgType() {
        return capImgType;
    }

    public String getCurrImgType() {
        return currImgType;
    }

    public String getAbsoluteDir() {
        return absoluteDir;
    }

    public String getRelativeFileName() {
        return relativeFileName;
    }

    public Integer getImgSource() {
        return imgSource;
    }

    public Long getMasterdrawManagerID() {
        return masterdrawManagerID;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public String getOrganNumber() {
        return organNumber;
    }

    public String getOrganName() {
        return organName;
    }

    public Integer getSelectedFlag() {
        return selectedFlag;
    }

    public Integer getArchiveFlag() {
        return archiveFlag;
    }

    public Integer getBurnFlag() {
        return burnFlag;
    }

    public String getVolumeLabel() {
        return volumeLabel;
    }

    /**
     * Returns the raw Integer; with the keys above, 0 reads as deleted, 1 as normal, and null when
     * never set.
     */
    public Integer getDelFlag() {
        return delFlag;
    }

    public Long getSort() {
        return sort;
    }

    public String getRemark() {
        return remark;
    }

    public void setImageID(Long imageID) {
        this.imageID = imageID;
    }

    public void setHospitalID(Long hospitalID) {
        this.hospitalID = hospitalID;
    }

    public void setDepartmentID(Long departmentID) {
        this.departmentID = departmentID;
    }

    public void setExamineID(Long examineID) {
        this.examineID = examineID;
    }

    public void setComputerName(String computerName) {
        this.computerName = computerName;
    }

    public void setCapImgTime(String capImgTime) {
        this.capImgTime = capImgTime;
    }

    public void setCapImgType(String capImgType) {
        this.capImgType = capImgType;
    }

    public void setCurrImgType(String currImgType) {
        this.currImgType = currImgType;
    }

    public void setAbsoluteDir(String absoluteDir) {
        this.absoluteDir = absoluteDir;
    }

    public void setRelativeFileName(String relativeFileName) {
        this.relativeFileName = relativeFileName;
    }

    public void setImgSource(Integer imgSource) {
        this.imgSource = imgSource;
    }

    public void setMasterdrawManagerID(Long masterdrawManagerID) {
        this.masterdrawManagerID = masterdrawManagerID;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public void setOrganNumber(String organNumber) {
        this.organNumber = organNumber;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public void setSelectedFlag(Integer selectedFlag) {
        this.selectedFlag = selectedFlag;
    }

    public void setArchiveFlag(Integer archiveFlag) {
        this.archiveFlag = archiveFlag;
    }

    public void setBurnFlag(Integer burnFlag) {
        this.burnFlag = burnFlag;
    }

    public void setVolumeLabel(String volumeLabel) {
        this.volumeLabel = volumeLabel;
    }

    public void setDelFlag(Integer delFlag) {
        this.delFlag = delFlag;
    }

    public void setSort(Long sort) {
        this.sort = sort;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The accessor keeps the field's lower-case leading i, giving getiPAdress and setiPAdress
     * rather than getIPAdress; renaming either side changes the bean property name that
     * reflection-based tools derive from it.
     */
    public String getiPAdress() {
        return iPAdress;
    }

    public void setiPAdress(String iPAdress) {
        this.iPAdress = iPAdress;
    }

    /**
     * These uploadFlag accessors sit apart from the other flag accessors but behave the same way:
     * the value is stored and returned without checking it against 0 or 1.
     */
    public Integer getUploadFlag() {
        return uploadFlag;
    }

    public void setUploadFlag(Integer uploadFlag) {
        this.uploadFlag = uploadFlag;
    }

    public String getRecordID() {
        return recordID;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
