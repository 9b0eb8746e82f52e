package com.elrenia.service.reportwrite.impl;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.report.StudyInfoBiopsylabelInfo;
import com.elrenia.bean.report.StudyInfoImage;
import com.elrenia.bean.report.StudyInfoPartDetail;
import com.elrenia.bean.systemmanagement.othersetting.SysExamineBodyPart;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.mapper.registrationcheck.RegisterInfoMapper;
import com.elrenia.mapper.reportwrite.ReportWriteMapper;
import com.elrenia.service.reportwrite.ReportWriteService;
import com.elrenia.util.DateUtil;
import com.elrenia.util.HttpRequest;
import com.elrenia.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import javax.annotation.Resource;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * 书写报告Service实现类
 */
@Service
public class ReportWriteServiceImpl implements ReportWriteService
{
    @Resource
    private ReportWriteMapper reportWriteMapper;
    @Resource
    private RegisterInfoMapper registerInfoMapper;
    @Resource
    private BaseService baseService;
    @Autowired
    private FileProperties fileProperties;

    private LogUtil logUtil = new LogUtil();

    /**
     * 根据多个检查流水号获取检查登记信息
     * 
     * @param arrayList
     * @return
     */
    @Override
    public List<ExamineRegister> findExamineRegisterListByExamineID(Long[] arrayList)
    {
        return reportWriteMapper.findExamineRegisterListByExamineID(arrayList);
    }

    /**
     * 根据多个检查流水号获取活检标签信息
     * 
     * @param arrayList
     * @return
     */
    @Override
    public List<StudyInfoBiopsylabelInfo> findStudyInfoBiopsylabelListByExamineID(Long[] arrayList)
    {
        return reportWriteMapper.findStudyInfoBiopsylabelListByExamineID(arrayList);
    }

    /**
     * 拆分报告，每一组检查部位和检查室对应一份报告
     * 
     * @param examineRegister
     * @param examinePartRoomList
     */
    @Override
    public void breakReportSave(ExamineRegister examineRegister, String examinePartRoomList)
    {
        String examinePartRoom = "";
        String[] examinePartRoomListArr = examinePartRoomList.split("@@@");
        Long examineID_old = examineRegister.getExamineID();
        String examineID_str = "" + examineRegister.getExamineID();

        for (int i = 0; i < examinePartRoomListArr.length; i++)
        {
            examinePartRoom = examinePartRoomListArr[i].trim();
            String[] examinePartRoomArr = examinePartRoom.split("@@");

            examineRegister.setExaminePart(examinePartRoomArr[0].trim());
            examineRegister
                    .setExamineRoom(("-".equals(examinePartRoomArr[1].trim())) ? "" : examinePartRoomArr[1].trim());

            // 将第一个报告当作原始报告，后面的每一个，都插入新的报告
            if (i == 0)
            {
                updateBreakReport(examineRegister);
            }
            else
            {
                insertBreakReport(examineRegister);
                examineID_str += "\u3001" + examineRegister.getExamineID();
            }
        }

        logUtil.writeExamineTxtFile(examineID_old + "", "\u62c6\u5206\u62a5\u544a,\u62c6\u5206\u4e4b\u540e\u7684\u68c0\u67e5\u6d41\u6c34\u53f7\u4e3a:" + examineID_str);
        baseService.addServerLog(2, "\u62c6\u5206\u62a5\u544a,\u62c6\u5206\u4e4b\u540e\u7684\u68c0\u67e5\u6d41\u6c34\u53f7\u4e3a:" + examineID_str, examineID_old);
    }

    /**
     * 拆分报告的时候，插入新的检查、报告记录，并根据检查部位插入部位明细
     * 
     * @param examineRegister
     */
    private void insertBreakReport(ExamineRegister examineRegister)
    {
        // 检查费用
        examineRegister.setExamineFees(new Double(0));

        // 检查部位
        Integer partCount = new Integer(0);
        if (examineRegister.getExaminePart() != null && !"".equals(examineRegister.getExaminePart()))
        {
            partCount = examineRegister.getExaminePart().split(",").length;
        }
        examineRegister.setExaminePartCount(partCount);

        Long examineID = baseService.findSeq("ExamineID");
        examineRegister.setExamineID(examineID);
        registerInfoMapper.insertStudy(examineRegister);

        Long studyExID = baseService.findSeq("StudyExID");
        examineRegister.setStudyExID(studyExID);
        registerInfoMapper.insertStudyEx(examineRegister);

        registerInfoMapper.insertReport(examineRegister);

        boolean resultStudyPartDetail = findStudyPartDetailIsExisted(examineRegister);
        if (resultStudyPartDetail)
        {
            registerInfoMapper.updateStudyPartDetail(examineRegister);
        }

        String examinePart = "";

        String[] examinePartArr = examineRegister.getExaminePart().split(",");
        for (int i = 0; i < examinePartArr.length; i++)
        {
            examinePart = examinePartArr[i].trim();

            StudyInfoPartDetail studyInfoPartDetail = new StudyInfoPartDetail();
            Long studyPartDetailID = baseService.findSeq("StudyPartDetailID");
            studyInfoPartDetail.setStudyPartDetailID(studyPartDetailID);
            studyInfoPartDetail.setHospitalID(examineRegister.getHospitalID());
            studyInfoPartDetail.setDepartmentID(examineRegister.getDepartmentID());
            studyInfoPartDetail.setExamineID(examineRegister.getExamineID());

            SysExamineBodyPart sysExamineBodyPart = baseService.getExaminePartByNameContent(
                    examineRegister.getHospitalID(), examineRegister.getDepartmentID(),
                    examineRegister.getExamineType(), examinePart);
            if (sysExamineBodyPart == null)
            {
                // 没有找到，将部位设为其他
                studyInfoPartDetail.setPartID(new Long(0));
                studyInfoPartDetail.setPartCode("0");
                studyInfoPartDetail.setPartName(examinePart);
                studyInfoPartDetail.setExamineRatio(new Double(1));
                studyInfoPartDetail.setWriteRatio(new Double(1));
                studyInfoPartDetail.setAuditRatio(new Double(1));

                studyInfoPartDetail.setClassifyPartName("");
                studyInfoPartDetail.setClassifyExamineRatio(new Double(1));
                studyInfoPartDetail.setClassifyWriteRatio(new Double(1));
                studyInfoPartDetail.setClassifyAuditRatio(new Double(1));
            }
            else
            {
                studyInfoPartDetail.setPartID(sysExamineBodyPart.getPartID());
                studyInfoPartDetail.setPartCode(sysExamineBodyPart.getPartCode());
                studyInfoPartDetail.setPartName(examinePart);
                studyInfoPartDetail.setExamineRatio((sysExamineBodyPart.getExamineRatio() == null
                        || "".equals(sysExamineBodyPart.getExamineRatio())) ? new Double(
                        0) : Double.valueOf(sysExamineBodyPart
                        .getExamineRatio()));
                studyInfoPartDetail
                        .setWriteRatio((sysExamineBodyPart.getWriteRatio() == null
                                || "".equals(sysExamineBodyPart.getWriteRatio())) ? new Double(
                                0) : Double.valueOf(sysExamineBodyPart.getWriteRatio()));
                studyInfoPartDetail
                        .setAuditRatio((sysExamineBodyPart.getAuditRatio() == null
                                || "".equals(sysExamineBodyPart.getAuditRatio())) ? new Double(
                                0) : Double.valueOf(sysExamineBodyPart.getAuditRatio()));

                studyInfoPartDetail.setClassifyPartName(sysExamineBodyPart.getClassifyPartName());

                studyInfoPartDetail
                        .setClassifyExamineRatio((sysExamineBodyPart.getClassifyExamineRatio() == null
                                || "".equals(sysExamineBodyPart.getClassifyExamineRatio())) ? new Double(
                                0) : Double.valueOf(sysExamineBodyPart.getClassifyExamineRatio()));

                studyInfoPartDetail
                        .setClassifyWriteRatio((sysExamineBodyPart.getClassifyWriteRatio() == null
                                || "".equals(sysExamineBodyPart.getClassifyWriteRatio())) ? new Double(
                                0) : Double.valueOf(sysExamineBodyPart.getClassifyWriteRatio()));

                studyInfoPartDetail
                        .setClassifyAuditRatio((sysExamineBodyPart.getClassifyAuditRatio() == null
                                || "".equals(sysExamineBodyPart.getClassifyAuditRatio())) ? new Double(
                                0) : Double.valueOf(sysExamineBodyPart.getClassifyAuditRatio()));
            }

            studyInfoPartDetail.setDeleteFlag(1);
            registerInfoMapper.insertStudyPartDetail(studyInfoPartDetail);
        }
    }

    /**
     * 拆分报告的时候，更新原检查记录，并根据检查部位插入部位明细
     * 
     * @param examineRegister
     */
    private void updateBreakReport(ExamineRegister examineRegister)
    {
        // 检查部位
        Integer partCount = new Integer(0);
        if (examineRegister.getExaminePart() != null && !"".equals(examineRegister.getExaminePart()))
        {
            partCount = examineRegister.getExaminePart().split(",").length;
        }
        examineRegister.setExaminePartCount(partCount);

        registerInfoMapper.updateStudy(examineRegister);
        registerInfoMapper.updateStudyEx(examineRegister);

        boolean resultStudyPartDetail = findStudyPartDetailIsExisted(examineRegister);
        if (resultStudyPartDetail)
        {
            registerInfoMapper.updateStudyPartDetail(examineRegister);
        }

        String examinePart = "";

        String[] examinePartArr = examineRegister.getExaminePart().split(",");
        for (int i = 0; i < examinePartArr.length; i++)
        {
            examinePart = examinePartArr[i].trim();
            StudyInfoPartDetail studyInfoPartDetail = new StudyInfoPartDetail();
            Long studyPartDetailID = baseService.findSeq("StudyPartDetailID");
            studyInfoPartDetail.setStudyPartDetailID(studyPartDetailID);
            studyInfoPartDetail.setHospitalID(examineRegister.getHospitalID());
            studyInfoPartDetail.setDepartmentID(examineRegister.getDepartmentID());
            studyInfoPartDetail.setExamineID(examineRegister.getExamineID());

            SysExamineBodyPart sysExamineBodyPart = baseService.getExaminePartByNameContent(
                    examineRegister.getHospitalID(), examineRegister.getDepartmentID(),
                    examineRegister.getExamineType(), examinePart);
            if (sysExamineBodyPart == null)
            {
                // 没有找到，将部位设为其他
                studyInfoPartDetail.setPartID(new Long(0));
                studyInfoPartDetail.setPartCode("0");
                studyInfoPartDetail.setPartName(examinePart);
                studyInfoPartDetail.setExamineRatio(new Double(1));
                studyInfoPartDetail.setWriteRatio(new Double(1));
                studyInfoPartDetail.setAuditRatio(new Double(1));

                studyInfoPartDetail.setClassifyPartName("");
                studyInfoPartDetail.setClassifyExamineRatio(new Double(1));
                studyInfoPartDetail.setClassifyWriteRatio(new Double(1));
                studyInfoPartDetail.setClassifyAuditRatio(new Double(1));
            }
            else
            {
                studyInfoPartDetail.setPartID(sysExamineBodyPart.getPartID());
                studyInfoPartDetail.setPartCode(sysExamineBodyPart.getPartCode());
                studyInfoPartDetail.setPartName(examinePart);
                studyInfoPartDetail.setExamineRatio((sysExamineBodyPart.getExamineRatio() == null
                        || "".equals(sysExamineBodyPart.getExamineRatio())) ? new Double(
                        1) : Double.valueOf(sysExamineBodyPart
                        .getExamineRatio()));
                studyInfoPartDetail
                        .setWriteRatio((sysExamineBodyPart.getWriteRatio() == null
                                || "".equals(sysExamineBodyPart.getWriteRatio())) ? new Double(
                                1) : Double.valueOf(sysExamineBodyPart.getWriteRatio()));
                studyInfoPartDetail
                        .setAuditRatio((sysExamineBodyPart.getAuditRatio() == null
                                || "".equals(sysExamineBodyPart.getAuditRatio())) ? new Double(
                                1) : Double.valueOf(sysExamineBodyPart.getAuditRatio()));

                studyInfoPartDetail.setClassifyPartName(sysExamineBodyPart.getClassifyPartName());

                studyInfoPartDetail
                        .setClassifyExamineRatio((sysExamineBodyPart.getClassifyExamineRatio() == null
                                || "".equals(sysExamineBodyPart.getClassifyExamineRatio())) ? new Double(
                                1) : Double.valueOf(sysExamineBodyPart.getClassifyExamineRatio()));

                studyInfoPartDetail
                        .setClassifyWriteRatio((sysExamineBodyPart.getClassifyWriteRatio() == null
                                || "".equals(sysExamineBodyPart.getClassifyWriteRatio())) ? new Double(
                                1) : Double.valueOf(sysExamineBodyPart.getClassifyWriteRatio()));

                studyInfoPartDetail
                        .setClassifyAuditRatio((sysExamineBodyPart.getClassifyAuditRatio() == null
                                || "".equals(sysExamineBodyPart.getClassifyAuditRatio())) ? new Double(
                                1) : Double.valueOf(sysExamineBodyPart.getClassifyAuditRatio()));
            }

            studyInfoPartDetail.setDeleteFlag(1);
            registerInfoMapper.insertStudyPartDetail(studyInfoPartDetail);
        }
    }

    /**
     * 查看该检查流水号在分片表里是否存在
     * 
     * @param examineRegister
     */
    @Override
    public boolean findStudyPartDetailIsExisted(ExamineRegister examineRegister)
    {
        boolean result = true;
        Long count = registerInfoMapper.findStudyPartDetailIsExisted(examineRegister);
        if (count == 0)
        {
            result = false;
        }
        return result;
    }

    /**
     * 导入影像
     * 
     * @param examineRegister
     * @param multipartFile
     */
    @Override
    public void exportImage(ExamineRegister examineRegister, MultipartFile multipartFile)
    {
        SysUserInfo sessionUser = baseService.getSessionUser();
        if (multipartFile == null)
        {
            return;
        }
        if (multipartFile.getSize() <= 0)
        {
            return;
        }

        String regTime = DateUtil.dateToString(examineRegister.getRegTime(), "yyyy-MM-dd HH:mm:ss");
        String year = regTime.substring(0, 4);
        String month = regTime.substring(5, 7);
        String day = regTime.substring(8, 10);
        String regPath = "/" + year + "/" + month + "/" + day + "/" + examineRegister.getExamineID();
        String mainPath = fileProperties.getPath() + "/upload" + regPath;

        // 将图片文件保存到本地，命名为examineID-时间戳-export-0.jpg
        String fileName = multipartFile.getOriginalFilename();
        if (fileName.split("-").length < 7)
        {
            fileName = examineRegister.getExamineID() + "-" + DateUtil.getTimeStampByCross() + "-export-0.jpg";
        }
        else
        {
            fileName = examineRegister.getExamineID() + "-" + DateUtil.getTimeStampByCross() + "-export-0.jpg";
        }

        InputStream is = null;
        FileOutputStream fos = null;
        try
        {
            File file = new File(mainPath, fileName);
            if (!file.exists())
            {
                if (!file.getParentFile().exists())
                {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
            }

            is = multipartFile.getInputStream();
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int count = 0;
            while ((count = is.read(buffer)) > 0)
            {
                fos.write(buffer, 0, count);
            }
        }
        catch (Exception e)
        {

        }
        finally
        {
            try
            {
                if (fos != null)
                    fos.close();
                if (is != null)
                    is.close();
            }
            catch (Exception e)
            {
            }
        }

        // 添加图片记录
        String fileNameStr = "";

        Long hospitalID = examineRegister.getHospitalID();
        Long departmentID = examineRegister.getDepartmentID();

        File lastFile = new File(mainPath + "/" + fileName);
        if (lastFile.exists() && lastFile.length() >= 0)
        {
            StudyInfoImage studyInfoImage = new StudyInfoImage();
            Long imageID = baseService.findSeq("ImageID");
            String ip = baseService.getRequest().getRemoteAddr();
            String computerName = sessionUser.getComputerName();

            studyInfoImage.setImageID(imageID);// 图片ID
            studyInfoImage.setHospitalID(hospitalID);// 医院ID
            studyInfoImage.setDepartmentID(departmentID);// 院区ID
            studyInfoImage.setExamineID(examineRegister.getExamineID());// 检查流水号

            studyInfoImage.setiPAdress(ip);// 请求端的ip
            studyInfoImage.setComputerName(computerName);// 电脑名

            studyInfoImage.setSelectedFlag(0);// 是否是选中图片，0：非选中图片；1：选中图片
            studyInfoImage.setImgSource(1);// 图片来源
            studyInfoImage.setMasterdrawManagerID(null);// 示图管理ID
            studyInfoImage.setCoordinate(null);// 部位坐标
            studyInfoImage.setOrganNumber(null);// 器官标号
            studyInfoImage.setOrganName(null);// 器官名称
            studyInfoImage.setRecordID(null);// 录像ID

            studyInfoImage.setArchiveFlag(0);// 归档标志
            studyInfoImage.setBurnFlag(0);
            studyInfoImage.setUploadFlag(0);
            studyInfoImage.setDelFlag(1);

            studyInfoImage.setAbsoluteDir(regPath);// 绝对路径
            studyInfoImage.setRelativeFileName(fileName);// 相对路径
            String[] fileNameArr = fileName.substring(0, fileName.indexOf(".")).split("-");
            String capImgTime = "";
            if (fileNameArr != null && fileNameArr.length >= 8)
            {
                capImgTime = fileNameArr[1] + "-" + fileNameArr[2] + "-" + fileNameArr[3] + " " + fileNameArr[4] + ":"
                        + fileNameArr[5] + ":" + fileNameArr[6];
            }

            studyInfoImage.setCapImgTime(capImgTime);// 采集图片的时间
            studyInfoImage.setCapImgType(fileName.substring(fileName.indexOf(".") + 1, fileName.length()));// 采集图片的类型
            studyInfoImage
                    .setCurrImgType(fileName.substring(fileName.indexOf(".") + 1, fileName.length()));// 当前图片的类型
            studyInfoImage.setSort(imageID);// 用于排序

            reportWriteMapper.inserStudyInfoImage(studyInfoImage);
            if (fileNameStr != null && fileNameStr != "")
            {
                fileNameStr = "," + fileName;
            }
            else
            {
                fileNameStr = fileName;
            }

            // 配置了文件服务地址时，将图片上传到文件服务
            String fileURL = baseService.getFileURL(hospitalID, departmentID, Integer.valueOf(1));
            if (StringUtils.isNotBlank(fileURL))
            {
                String path = regPath + "/" + fileName;
                String filePath = mainPath + "/" + fileName;
                HttpRequest.uploadFileWithHttpMime(fileProperties, fileURL, filePath, path);
            }
        }

        logUtil.writeExamineTxtFile(examineRegister.getExamineID() + "", "\u5bfc\u5165\u5f71\u50cf\uff1a" + fileNameStr);
        baseService.addServerLog(1, "\u5bfc\u5165\u5f71\u50cf\uff1a" + fileNameStr, examineRegister.getExamineID());
    }

    /**
     * 更改图片名字
     * 
     * @param id
     * @param fileName
     */
    @Override
    public void updateImage(Long id, String fileName)
    {
        int indexOf = StringUtils.lastIndexOf(fileName, "/");
        fileName = fileName.substring(indexOf + 1);
        reportWriteMapper.updateImageByID(id, fileName);
    }
}
