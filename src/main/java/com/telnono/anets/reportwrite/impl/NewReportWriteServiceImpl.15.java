package com.telnono.anets.reportwrite.impl;

import com.alibaba.fastjson.JSON;
import com.elrenia.bean.pay.DJPay;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.registrationcheck.ImageLoad;
import com.elrenia.bean.report.StudyInfoSupExceptionalReport;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.MapBuilder;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.service.reportwrite.ReportWriteService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.support.exception.PayException;
import com.elrenia.support.exception.ServiceException;
import com.elrenia.util.DICOMUtil;
import com.elrenia.util.DJPayUtil;
import com.elrenia.util.DateUtil;
import com.elrenia.util.LogHelper;
import com.elrenia.util.LogUtil;
import com.google.common.collect.Maps;
import com.telnono.anets.reportwrite.NewReportWriteService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 实现 NewReportWriteService 的接口方法
 *
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class NewReportWriteServiceImpl implements NewReportWriteService {

	@Autowired
	private ReportWriteService reportWriteService;
	@Autowired
	private SimpMessagingTemplate simpMessagingTemplate;
	@Autowired
	private BaseService baseService;
	@Autowired
	private FileProperties fileProperties;

	private final static Log logger = LogFactory.getLog(NewReportWriteServiceImpl.class);

	@Value("${pay.state:false}")
	private boolean payState;

	private LogUtil logUtil = new LogUtil();

	@Override
	public Map<String, Object> loadImageReceive(Map<String, Object> map) {
		Integer examineID = MapUtils.getInteger(map, "examineID", 0);
		String filePath = (String) map.get("filePath");
		String capImgType = (String) map.get("capImgType");
		ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID.longValue());

		if (examineRegister == null) {
			throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
		}

		Long beginTime = System.currentTimeMillis();

		logger.info("收到采集图片的信息 begin examineID:" + examineID + "filePath:" + filePath + "capImgType:" + capImgType);

		String base64 = (String) map.get("base64");

		boolean isDcm = false;
		if (filePath.indexOf(".dcm") > -1) {
			isDcm = true;
		}

		String dcmFilePath = fileProperties.getPath() + "/upload" + filePath;

		Long imageID = 0L;
        // capImgType 为 9 时不保存、不导出图片
        if (!"9".equals(capImgType)) {
            checkUploadFile(new File(dcmFilePath));
            if (StringUtils.isNotBlank(base64)) {
                logger.info("收到采集图片的信息 base64 不为空，保存图片");
                imageSave(base64, filePath);
            }
            if (isDcm) {
                DICOMUtil.createOne(dcmFilePath);
                if (!DICOMUtil.checkMultiFrame(dcmFilePath)) {
                    imageID = reportWriteService.exportImage(examineRegister,
                            filePath.replaceAll(".dcm", ".jpg"), capImgType);
                }
                reportWriteService.exportImage(examineRegister, filePath, capImgType);
            } else {
                imageID = reportWriteService.exportImage(examineRegister, filePath, capImgType);
            }
        }
		String regPath = filePath.substring(0, filePath.lastIndexOf("/"));
		List<ImageLoad> measureImageList = reportWriteService.loadMeasureImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineID.longValue());
		List<ImageLoad> dicomImageList = reportWriteService.loadDicomImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineID.longValue());
		List<ImageLoad> voidesList = reportWriteService.loadVoidesPath(examineID.longValue(), regPath);

		map.put("returnCode", "1");
		map.put("chineseName", examineRegister.getChineseName());
		map.put("measureImageList", measureImageList);
		map.put("dicomImageList", dicomImageList);
		map.put("voidesList", voidesList);
		map.remove("base64");

		Long endTime = System.currentTimeMillis() - beginTime;

		logger.info("耗时：" + endTime + "收到采集图片的信息 end" + JSON.toJSONString(map));

		simpMessagingTemplate.convertAndSend("/topic/image/" + examineRegister.getExamineID(), map);

		if (isDcm) {
			measureImageList = reportWriteService.loadMeasureImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineID.longValue());
			voidesList = reportWriteService.loadVoidesPath(examineID.longValue(), regPath);
			map.put("returnCode", "1");
			map.put("measureImageList", measureImageList);
			map.put("dicomImageList", dicomImageList);
			map.put("voidesList", voidesList);
			logger.info("耗时：" + endTime + "收到采集图片的信息 end" + JSON.toJSONString(map));
			simpMessagingTemplate.convertAndSend("/topic/image/" + examineRegister.getExamineID(), map);
		}

		return map;
	}

	/*
	 * filePath:/examination/patientid/regid/..jpg base64:data:image/jpeg;base64,/9j/4AAQSkZJR
	 */
	private void imageSave(String base64, String filePath) {

		filePath = "/upload/" + filePath;
		if (StringUtils.isBlank(filePath)) {
			throw new ControllerException("影像路径不能为空!");
		}
		String dataPrix = "";
		String basedata = "";
		if (StringUtils.isBlank(base64)) {
			throw new ControllerException("保存失败，上传图片数据为空!");
		}
		String[] d = base64.split("base64,");
		if (d != null && d.length == 2) {
			dataPrix = d[0];
			basedata = d[1];
		} else {
			throw new ControllerException("保存失败，数据不合法!");
		}
		if ("data:image/jpeg;".equalsIgnoreCase(dataPrix) || "data:image/bmp;".equalsIgnoreCase(dataPrix) || "data:image/x-icon;".equalsIgnoreCase(dataPrix) || "data:image/gif;".equalsIgnoreCase(dataPrix)
				|| "data:image/png;".equalsIgnoreCase(dataPrix)) {

			String dataBuffer = basedata;

			filePath = fileProperties.getPath() + filePath;

			File file = new File(filePath);
			checkUploadFile(file);
			if (!file.exists()) {
				// 当文件的父目录不存在的时候，需要建立父目录
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				try {
					file.createNewFile();
				} catch (IOException e) {
					throw new ControllerException("保存失败，创建图片失败!");
				}
			}
			try {
				OutputStream out = new FileOutputStream(file);
				byte[] b = Base64.getDecoder().decode(dataBuffer.getBytes()); // Base64解码
				for (int i = 0; i < b.length; ++i) {
					if (b[i] < 0) {
						b[i] += 256;
					}
				}
				out.write(b);
				out.flush();
				out.close();

			} catch (Exception e) {
				logger.info("上传图片失败", e);
				throw new ControllerException("保存失败，上传图片格式不合法!");

			}
		} else {
			throw new ControllerException("保存失败，上传图片格式不合法!");

		}

	}

	private void checkUploadFile(File file) {
		try {
			String basePath = new File(fileProperties.getPath() + "/upload").getCanonicalPath();
			String targetPath = file.getCanonicalPath();
			if (!targetPath.startsWith(basePath + File.separator)) {
				throw new ControllerException("保存失败，影像路径不合法!");
			}
		} catch (IOException e) {
			throw new ControllerException("保存失败，影像路径不合法!");
		}
	}

	@Override
	public Map<String, Object> imageMarkSave(Long examineID, String regTime, String base64Data, String filePath, String operaType) {
		if (examineID == null || examineID == 0) {
			throw new ControllerException("请选择需要操作的患者!");
		} else if (filePath == null || "".equals(filePath)) {
			throw new ControllerException("保存失败，原始影像路径不能为空!");
		} else {
			String dataPrix = "";
			String basedata = "";
			if (base64Data == null || "".equals(base64Data)) {
				throw new ControllerException("保存失败，上传图片数据为空!");
			} else {
				String[] d = base64Data.split("base64,");
				if (d != null && d.length == 2) {
					dataPrix = d[0];
					basedata = d[1];
				} else {
					throw new ControllerException("保存失败，数据不合法!");
				}
				if ("data:image/jpeg;".equalsIgnoreCase(dataPrix)) {

				} else if ("data:image/x-icon;".equalsIgnoreCase(dataPrix)) {

				} else if ("data:image/gif;".equalsIgnoreCase(dataPrix)) {

				} else if ("data:image/png;".equalsIgnoreCase(dataPrix)) {

				} else {
					throw new ControllerException("上传图片格式不合法!");
				}

				Map<String, Object> map = Maps.newHashMap();
				map.put("examineID", examineID);
				map.put("regTime", regTime);
				map.put("operaType", operaType);
				map.put("oldFilePath", filePath);

				filePath = reportWriteService.imageMarkSave(examineID, basedata, filePath, operaType, regTime);
				map.put("filePath", filePath);

				logUtil.writeExamineTxtFile(examineID + "", "影像标注，路径为：" + filePath);
				baseService.addServerLog(2, "影像标注，路径为：" + filePath, examineID);
				return map;
			}

		}
	}

	@Override
	public void saveImageHW(HttpServletResponse response, String height, String width) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		if (sessionUser == null) {
			throw new ControllerException("用户登录已过时，请重新登录!");
		}

		Cookie[] cookies = baseService.getRequest().getCookies();
		if (cookies != null) {
			if (height == null || "".equals(height)) {
				height = "70";
			}

			if (width == null || "".equals(width)) {
				width = "100";
			}
			try {
				Cookie cookie = new Cookie(sessionUser.getMacAddress(), URLEncoder.encode(height + "#" + width, "utf-8"));
				cookie.setPath("/");
				response.addCookie(cookie);
			} catch (Exception e) {
				throw new ServiceException("添加Cookie失败");
			}

		}
	}

	/**
	 * 获取拍摄患者列表
	 *
	 * @param paramMap
	 *            参数
	 * @return List
	 */
	@Override
	public List<Map<String, Object>> patientShootList(Map<String, Object> paramMap) {
		Long hospitalID = Long.valueOf(String.valueOf(paramMap.get("hospitalID")));
		Long departmentID = Long.valueOf(String.valueOf(paramMap.get("departmentID")));

		String middleDate = "12:00";
		SysDepPara middleDateDepPara = baseService.findSysDepPara(hospitalID, departmentID, "MiddleDate");
		if (middleDateDepPara != null) {
			if (middleDateDepPara.getParaValue() != null && !"".equals(middleDateDepPara.getParaValue())) {
				middleDate = middleDateDepPara.getParaValue();
			}
			Date timeNow = new Date();
			Date middleDateDate = DateUtil.stringToDate(DateUtil.dateToString(timeNow).substring(0, 10) + " " + middleDate, "yyyy-MM-dd HH:mm");

			if (timeNow.getTime() >= middleDateDate.getTime()) {
				paramMap.put("middleDateType", 1);
			}
		}

		paramMap.put("middleDate", middleDate);

		List<ExamineRegister> patientList = reportWriteService.findPatientShootList(paramMap);
		List<Map<String, Object>> shootList = new ArrayList<>();
		for (int i = 0; i < patientList.size(); i++) {
			ExamineRegister examineRegister = patientList.get(i);
			Map<String, Object> returnMap = MapBuilder.with("examineID", examineRegister.getExamineID())
					.and("prefixQueueNO", examineRegister.getPrefixQueueNo())
					.and("queueNO", examineRegister.getQueueNo())
					.and("patientName", examineRegister.getPatientName())
					.and("chineseName", examineRegister.getChineseName())
					.and("patientSex", examineRegister.getPatientSex())
					.and("age", examineRegister.getAge())
					.and("ageUnit", examineRegister.getAgeUnit())
					.and("stayInsu", examineRegister.getStayInsu())
					.and("examineRoom", examineRegister.getExamineRoom())
					.and("examineType", examineRegister.getExamineType())
					.and("examineItem", examineRegister.getExamineItem()).build();
			shootList.add(returnMap);
		}

		return shootList;
	}

	// 获取科室的模板读取模式
	private int getTemplateSource(Long hospitalID, Long departmentID) {
		int result = 0;
		// 读取科室参数
		SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "WriteTemplateLoadMode");
		if (sysDepPara != null) {
			result = Integer.parseInt(sysDepPara.getParaValue());
		}

		return result;
	}

	private String makeLogUpdate(String title, ExamineRegister before, ExamineRegister after) {
		StringBuilder builder = new StringBuilder();
		builder.append(title);
		builder.append(LogHelper.generateLogMsg(before, after));
		return builder.toString();
	}

	private String makeLogUpdate(String title, StudyInfoSupExceptionalReport before, StudyInfoSupExceptionalReport after) {
		StringBuilder builder = new StringBuilder();
		builder.append(LogHelper.generateLogMsg(before, after));
		return builder.toString();
	}

	private void objectToUtf8(ExamineRegister examineRegister) {
		if (examineRegister.getFindings() != null && !"".equals(examineRegister.getFindings())) {
			String findings = examineRegister.getFindings();
			if (findings.startsWith("\n")) {
				findings = findings.substring(1, findings.length());
			}
			String a = findings.replace("<div style=\"font-size: 17.3333px;\">", "<div>");
			String b = a.replace("</div><div>", "\n");
			String c = b.replace("<div>", "");
			String d = c.replace("</div>", "");
			String e = d.replace("<br>", "\n");
			String f = e.replace("&nbsp;", " ");
			String g = f.replace("&lt;", "<");
			String h = g.replace("&gt;", ">");
			String i = h.replace("&amp;", "&");
			examineRegister.setFindings(i);
		}

		if (examineRegister.getDiagnosis() != null && !"".equals(examineRegister.getDiagnosis())) {
			String diagnosis = examineRegister.getDiagnosis();
			if (diagnosis.startsWith("\n")) {
				diagnosis = diagnosis.substring(1);
			}
			String a = diagnosis.replace("<div style=\"font-size: 17.3333px;\">", "<div>");
			String b = a.replace("</div><div>", "\n");
			String c = b.replace("<div>", "");
			String d = c.replace("</div>", "");
			String e = d.replace("<br>", "\n");
			String f = e.replace("&nbsp;", " ");
			String g = f.replace("&lt;", "<");
			String h = g.replace("&gt;", ">");
			String i = h.replace("&amp;", "&");
			examineRegister.setDiagnosis(i);

		}
		if (examineRegister.getDocAdvice() != null && !"".equals(examineRegister.getDocAdvice())) {
			String docAdvice = examineRegister.getDocAdvice();
			if (docAdvice.startsWith("\n")) {
				docAdvice = docAdvice.substring(1);
			}
			String a = docAdvice.replace("<div style=\"font-size: 17.3333px;\">", "<div>");
			String b = a.replace("</div><div>", "\n");
			String c = b.replace("<div>", "");
			String d = c.replace("</div>", "");
			String e = d.replace("<br>", "\n");
			String f = e.replace("&nbsp;", " ");
			String g = f.replace("&lt;", "<");
			String h = g.replace("&gt;", ">");
			String i = h.replace("&amp;", "&");
			examineRegister.setDocAdvice(i);
		}

		if (StringUtils.isNotBlank(examineRegister.getCaseDiagnosis())) {

			examineRegister.setCaseDiagnosis(examineRegister.getCaseDiagnosis().replace("\n", "\r"));
		}
	}

	private void saveServiceFee(ExamineRegister examineRegister) throws PayException {
		if (!payState) {
			return;
		}
		Long examineID = examineRegister.getExamineID();
		String originHospitalName = examineRegister.getHospitalName();
		String examineType = examineRegister.getExamineTypeName();
		String examineItem = examineRegister.getExamineItemName();
		SysUserInfo sessionUser = baseService.getSessionUser();
		DJPay djPay = new DJPay(examineID, originHospitalName, sessionUser.getUserName(), examineRegister.getRegisterID(), examineType, examineItem);
		try {
			DJPayUtil.saveServiceFee(djPay);
		} catch (PayException e) {
			throw new PayException("支付失败原因：" + e.getMessage());
		}

	}

	private void pay(ExamineRegister examineRegister, DJPay djPay) throws PayException {
		if (!payState) {
			return;
		}
		Long examineID = examineRegister.getExamineID();
		String originHospitalName = examineRegister.getHospitalName();
		String examineType = examineRegister.getExamineTypeName();
		String examineItem = examineRegister.getExamineItemName();
		SysUserInfo sessionUser = baseService.getSessionUser();
		djPay.setOriginHospitalName(originHospitalName);
		djPay.setRegisterID(examineRegister.getRecommendID());
		djPay.setFullname(sessionUser.getUserName());
		djPay.setExamineType(examineType);
		djPay.setExamineItem(examineItem);
		djPay.setExamineID(examineID);
		try {
			DJPayUtil.saveServiceFee(djPay);
		} catch (PayException e) {
			throw new PayException("支付失败原因：" + e.getMessage());
		}

	}

	private void deletePay(DJPay djPay) {
		if (!payState) {
			return;
		}
		SysUserInfo sessionUser = baseService.getSessionUser();
		djPay.setFullname(sessionUser.getUserName());
		try {
			DJPayUtil.cancelCurrencyForDiagnosis(djPay);
		} catch (PayException e) {
			throw new ControllerException("退费失败原因：" + e.getMessage());
		}

	}
}
