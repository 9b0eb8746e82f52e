package com.elrenia.nb.service.casesQuery.impl;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.nb.service.casesQuery.NewCasesQueryService;
import com.elrenia.service.casesquery.CasesQueryService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.support.exception.ServiceException;
import com.elrenia.util.DateUtil;
import com.elrenia.util.StringUtil;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(rollbackFor = Exception.class)
public class NewCasesQueryServiceImpl implements NewCasesQueryService {
	@Autowired
	private CasesQueryService casesQueryService;
	@Autowired
	private BaseService baseService;
	@Autowired
	private FileProperties fileProperties;
	private static Log logger = LogFactory.getLog(NewCasesQueryServiceImpl.class);

	@Override
	public Map<String, Object> exportTrackingRecord(String examineID, Integer printAll, Integer querytype,
			String queryvalue, String chineseName, String hospitalIDForQuery, String departmentIDForQuery,
			String examineTypeForQuery, String examinePart, String classifyPartName, Integer doctorType,
			String doctorValue, Integer state, Integer printFlag, Integer traceFlag, String traceType, String hPValue,
			String isMasculine, String examineRoom, Integer timeType, String startTime, String endTime,
			String reqOffice, String reqDoctor, String stayInsu, String patientType, String examineItem,
			String findings, String diagnosis, String docAdvice, String clinicDiagnose, Integer pathologyAudit,
			String caseDiagnosis, String patientFlag, Integer greenPass, Integer chineseNameSearchTypeN,
			Integer chineseNameSearchTypeE, String patientID, String accessionNumber, Integer exportType,
			String markupItem, String exceptions) {
		Map<String, Object> data = Maps.newHashMap();
		FileInputStream in = null;
		FileOutputStream fout = null;
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFWorkbook wbread = null;
		try {
			String type = "";

			HSSFSheet sheet = wb.createSheet("sheet1");
			HSSFRow row = sheet.createRow((int) 0);
			HSSFCellStyle style = wb.createCellStyle();
			style.setAlignment(HorizontalAlignment.CENTER);

			Map<Integer, String> commentmap = Maps.newHashMap(); // 批注集合
			// 用与map封装查询数据
			Map<String, Object> map = Maps.newHashMap();

			// 获取用户ID和科室ID
			SysUserInfo sessionUser = baseService.getSessionUser(); // 获得SessionUser信息
			Long hospitalID = sessionUser.getHospitalID();
			Long departmentID = sessionUser.getDepartmentID();
			String mac = sessionUser.getMacAddress();

			// 获取技师的可查检查类型过滤参数
			String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");

			map.put("hospitalID", hospitalID);
			map.put("departmentID", departmentID);
			map.put("examineType", examineTypeXML);

			if (querytype != null) {
				switch (querytype) {
				case 1:
					map.put("hisID", queryvalue);
					break;
				case 2:
					map.put("patientID", queryvalue);
					break;
				case 3:
					map.put("inPatientNo", queryvalue);
					break;
				case 4:
					map.put("bedNo", queryvalue);
					break;
				case 5:
					map.put("examineID", queryvalue != null && !"".equals(queryvalue) ? Integer.parseInt(queryvalue) : null);
					break;
				}
			}
			if (doctorType != null) {
				switch (doctorType) {
				case 1:
					map.put("examineDoctor", doctorValue);
					break;
				case 2:
					map.put("auditDoctor", doctorValue);
					break;
				case 3:
					map.put("writeDoctor", doctorValue);
					break;
				case 4:
					map.put("consulDoc", doctorValue);
					break;
				}
			}

			map.put("chineseNameSearchTypeN", chineseNameSearchTypeN);
			map.put("chineseNameSearchTypeE", chineseNameSearchTypeE);

			String enableHospitalQueryStr = "0";
			SysDepPara enablePrecontractDepPara = baseService.findSysDepPara(hospitalID, departmentID,
					"EnableHospitalQuery");
			if (enablePrecontractDepPara != null && enablePrecontractDepPara.getParaValue() != null
					&& !"".equals(enablePrecontractDepPara.getParaValue())) {
				enableHospitalQueryStr = enablePrecontractDepPara.getParaValue();
			}
			map.put("isWholeHospital", Integer.parseInt(enableHospitalQueryStr));
			if (Integer.parseInt(enableHospitalQueryStr) == 1) {
				map.put("hospitalID",
						hospitalIDForQuery != null && !"".equals(hospitalIDForQuery) ? hospitalIDForQuery.replace(" ", "").split(",") : null);
				map.put("departmentID",
						departmentIDForQuery != null && !"".equals(departmentIDForQuery) ? departmentIDForQuery.replace(" ", "").split(",") : null);
				map.put("examineType", examineTypeForQuery);
				map.put("isWithoutES", 1);
			} else {
				map.put("hospitalID", hospitalID.toString().replace(" ", "").split(","));
				map.put("departmentID", departmentID.toString().replace(" ", "").split(","));
				map.put("examineType", examineTypeXML);
				map.put("isWithoutES", 0);
			}

			map.put("state", state);
			map.put("accessionNumber", accessionNumber);
			map.put("chineseName", chineseName);
			map.put("examinePart", examinePart);
			map.put("reqDoctor", reqDoctor);
			map.put("patientType", patientType);
			map.put("printFlag", printFlag);
			map.put("traceFlag", traceFlag);
			map.put("traceType", traceType);
			map.put("hPValue", hPValue);
			map.put("isMasculine", isMasculine);
			if (examineRoom != null && !"".equals(examineRoom)) {
				map.put("examineRoom", examineRoom.replace(" ", "").split(","));
			} else {
				map.put("examineRoom", null);
			}
			map.put("timeType", timeType);
			map.put("startTime", startTime);
			map.put("endTime", endTime);
			map.put("reqOffice", reqOffice);
			map.put("stayInsu", stayInsu);
			map.put("examineItem", examineItem);
			map.put("findings", findings);
			map.put("diagnosis", diagnosis);
			map.put("docAdvice", docAdvice);
			map.put("clinicDiagnose", clinicDiagnose);
			map.put("pathologyAudit", pathologyAudit);
			map.put("caseDiagnosis", caseDiagnosis);
			map.put("patientFlag", patientFlag);
			map.put("greenPass", greenPass);
			map.put("markupItem", StringUtil.isValid(markupItem) ? markupItem.split(",") : null);
			map.put("exceptions", StringUtil.isValid(exceptions) ? exceptions.split(",") : null);
			map.put("classifyPartName", StringUtils.isNotBlank(classifyPartName) ? classifyPartName.replace(" ", "").split(",") : null);
			// 判断是否打印所有数据
			Boolean all = printAll == 2 ? true : false;
			POIFSFileSystem fsread = null;

			String namehead = "";
			try {
				switch (exportType) {
				case 1:// 实际是病人列表 即 检查信息
					in = new FileInputStream(
							new File(fileProperties.getPath() + "/template/casesquery/excel/PatientList.xls"));
					namehead = "检查信息 - ";
					break;
				case 2:// 实际是患者回访 即为 追踪记录
					in = new FileInputStream(
							new File(fileProperties.getPath() + "/template/casesquery/excel/PatientReturn.xlt"));
					namehead = "追踪记录- ";
					break;
				case 3:
					namehead = "";
					break;
				case 4:
					namehead = "";
					break;
				}

				fsread = new POIFSFileSystem(in);// 读取模板文件
				wbread = new HSSFWorkbook(fsread);

			} catch (Exception e) {
				throw new ServiceException("读取模板文件失败");
			}
			// 从模板文件里面读取表头和批注信息
			for (int i = 0; i < wbread.getNumberOfSheets(); i++) {
				HSSFSheet sheetread = wbread.getSheetAt(i);
				HSSFRow rowread = sheetread.getRow(0);
				for (int k = 0; k < rowread.getLastCellNum(); k++) {
					HSSFCell cellread = rowread.getCell(k);
					String msg = cellread.getStringCellValue();
					String msg1 = cellread.getCellComment().getString() == null ? ""
							: cellread.getCellComment().getString().toString();
					baseService.SystemOutPrintln(msg1);
					HSSFCell cell = row.createCell((short) k);
					cell.setCellValue(msg);
					cell.setCellStyle(style);
					cell.getSheet().setColumnWidth(k, cellread.getSheet().getColumnWidth(k));
					cell.getSheet().setDefaultRowHeight(cellread.getSheet().getDefaultRowHeight());
					cell.setCellComment(cellread.getCellComment());
					commentmap.put(k, msg1);
				}
			}

			List<ExamineRegister> list = Lists.newArrayList(); // 初始化list
			try {
				String[] examineListString = examineID.split(","); // 字符串转成数组

				Long[] arrayList = new Long[examineListString.length];
				for (int i = 0; i < examineListString.length; i++) {
					if (StringUtils.isNotBlank(examineListString[i])) {
						arrayList[i] = Long.parseLong(examineListString[i]);
					}
				}

				if (all) {
					// 全部打印 使用map查询
					list = casesQueryService.findAllPageList(map);
				} else {// list查询
					list = casesQueryService.findPageListById(arrayList);
				}

			} catch (Exception e) {
				// 数据异常
				throw new ServiceException("数据异常，请联系管理员!");
			}

			// 将数据填入到指定的行列中
			try {
				for (int i = 0; i < list.size(); i++) {
					row = sheet.createRow((int) i + 1);
					ExamineRegister examineRegister = list.get(i);
					examineRegister = casesQueryService.setValueByName(examineRegister);
					Field[] field = examineRegister.getClass().getDeclaredFields();// 获得field
					for (int j = 0; j < field.length; j++) {
						if (!"serialVersionUID".equals(field[j].getName())) {
							if (field[j].getGenericType() != null) {
								type = field[j].getGenericType().toString();
							}
							if ("class java.lang.String".equals(type)) {
								// 设置cell中的内容
								String name = field[j].getName();
								if ("hPValue".equals(name)) { // 大小写问题特殊处理
									name = "HPValue";
								}
								String value = (String) PropertyUtils.getSimpleProperty(examineRegister, name);
								for (int n = 0; n < commentmap.size(); n++) {
									String comment = commentmap.get(n);
									if (comment.equalsIgnoreCase(field[j].getName())) {
										row.createCell((short) n).setCellValue(value);
									}
								}
							}
							if ("class java.util.Date".equals(type)) {
								Date value = (Date) PropertyUtils.getSimpleProperty(examineRegister, field[j].getName());
								for (int n = 0; n < commentmap.size(); n++) {
									String comment = commentmap.get(n);
									if (comment.equalsIgnoreCase(field[j].getName())) {
										row.createCell((short) n).setCellValue(DateUtil.dateToString(value));
									}
								}
							}
							if ("class java.lang.Integer".equals(type)) {
								baseService.SystemOutPrintln(field[j].getName() + "+++++++++++++++++++++++++");
								if ("age".equals(field[j].getName())) {
									for (int n = 0; n < commentmap.size(); n++) {
										String comment = commentmap.get(n);
										if (comment.equalsIgnoreCase(field[j].getName())) {
											row.createCell((short) n).setCellValue(examineRegister.getAgeUnitName());
										}
									}
								} else if ("state".equals(field[j].getName())) {
									for (int n = 0; n < commentmap.size(); n++) {
										String comment = commentmap.get(n);
										if (comment.equalsIgnoreCase(field[j].getName())) {
											row.createCell((short) n).setCellValue(examineRegister.getStateName());
										}
									}
								} else if ("greenPass".equals(field[j].getName())) {
									for (int n = 0; n < commentmap.size(); n++) {
										String comment = commentmap.get(n);
										if (comment.equalsIgnoreCase(field[j].getName())) {
											row.createCell((short) n).setCellValue(examineRegister.getGreenPassName());
										}
									}
								} else if ("isDeveloped".equals(field[j].getName())) {
									for (int n = 0; n < commentmap.size(); n++) {
										String comment = commentmap.get(n);
										if (comment.equalsIgnoreCase(field[j].getName())) {
											row.createCell((short) n)
													.setCellValue(examineRegister.getIsDevelopedName());
										}
									}
								} else if ("imageState".equals(field[j].getName())) {
									for (int n = 0; n < commentmap.size(); n++) {
										String comment = commentmap.get(n);
										if (comment.equalsIgnoreCase(field[j].getName())) {
											row.createCell((short) n).setCellValue(examineRegister.getImageStateName());
										}
									}
								} else if ("haveCall".equals(field[j].getName())) {
									for (int n = 0; n < commentmap.size(); n++) {
										String comment = commentmap.get(n);
										if (comment.equalsIgnoreCase(field[j].getName())) {
											row.createCell((short) n).setCellValue(examineRegister.getHaveCallName());
										}
									}
								} else if ("afternoonExam".equals(field[j].getName())) {
									for (int n = 0; n < commentmap.size(); n++) {
										String comment = commentmap.get(n);
										if (comment.equalsIgnoreCase(field[j].getName())) {
											row.createCell((short) n)
													.setCellValue(examineRegister.getAfternoonExamName());
										}
									}
								} else if ("specialFlag".equals(field[j].getName())) {
									for (int n = 0; n < commentmap.size(); n++) {
										String comment = commentmap.get(n);
										if (comment.equalsIgnoreCase(field[j].getName())) {
											row.createCell((short) n)
													.setCellValue(examineRegister.getSpecialFlagName());
										}
									}
								} else if ("printFlag".equals(field[j].getName())) {
									for (int n = 0; n < commentmap.size(); n++) {
										String comment = commentmap.get(n);
										if (comment.equalsIgnoreCase(field[j].getName())) {
											row.createCell((short) n)
													.setCellValue(examineRegister.getPrintFlagName());
										}
									}
								} else if ("pathologyAudit".equals(field[j].getName())) {
									for (int n = 0; n < commentmap.size(); n++) {
										String comment = commentmap.get(n);
										if (comment.equalsIgnoreCase(field[j].getName())) {
											row.createCell((short) n).setCellValue(examineRegister.getPathologyAuditName());
										}
									}
								} else if ("reportLockFlag".equals(field[j].getName())) {//报告锁定标识
									for (int n = 0; n < commentmap.size(); n++) {
										String comment = commentmap.get(n);
										if (comment.equalsIgnoreCase(field[j].getName())) {
											row.createCell((short) n).setCellValue(examineRegister.getReportLockFlagName());
										}
									}
								} else if ("reportFlag".equals(field[j].getName())) {//报告标识
									for (int n = 0; n < commentmap.size(); n++) {
										String comment = commentmap.get(n);
										if (comment.equalsIgnoreCase(field[j].getName())) {
											row.createCell((short) n).setCellValue(examineRegister.getReportFlagName());
										}
									}
								} else {
									String value = PropertyUtils.getSimpleProperty(examineRegister, field[j].getName())
											+ "";
									for (int n = 0; n < commentmap.size(); n++) {
										String comment = commentmap.get(n);
										if (comment.equalsIgnoreCase(field[j].getName())) {
											row.createCell((short) n).setCellValue(value);
										}
									}
								}
							}

							if ("int".equals(type)) {
								String value = PropertyUtils.getSimpleProperty(examineRegister, field[j].getName()) + "";
								for (int n = 0; n < commentmap.size(); n++) {
									String comment = commentmap.get(n);
									if (comment.equalsIgnoreCase(field[j].getName())) {
										row.createCell((short) n).setCellValue(value);
									}
								}
							}
							if ("class java.lang.Double".equals(type)) {
								String value = PropertyUtils.getSimpleProperty(examineRegister, field[j].getName()) + "";
								for (int n = 0; n < commentmap.size(); n++) {
									String comment = commentmap.get(n);
									if (comment.equalsIgnoreCase(field[j].getName())) {
										row.createCell((short) n).setCellValue(value);
									}
								}
							}
							if ("class java.lang.Long".equals(type)) {
								String value = PropertyUtils.getSimpleProperty(examineRegister, field[j].getName()) + "";
								for (int n = 0; n < commentmap.size(); n++) {
									String comment = commentmap.get(n);
									if (comment.equalsIgnoreCase(field[j].getName())) {
										row.createCell((short) n).setCellValue(value);
									}
								}
							}

						}
					}
				}// list
			} catch (Exception e) {
				logger.info("导出失败 生成数据失败", e);
				throw new ServiceException("导出失败 生成数据失败");
			}

			// 生成文件
			String path = fileProperties.getPath() + "/download";
			switch (exportType) {
			case 1:
				path = fileProperties.getPath() + "/download/casesquery/checkinginformation"; // 导出文件路径
				break;
			case 2:
				path = fileProperties.getPath() + "/download/casesquery/trackingrecord"; // 导出文件路径
				break;
			}
			File filePath = new File(path);
			if (!filePath.exists() && !filePath.isDirectory()) {
				baseService.SystemOutPrintln(filePath + "目录不存在需要创建");
				filePath.mkdirs();
			}
			String curDate = baseService.getTimeStamp();
			String filename = namehead + sessionUser.getLoginName() + "-" + sessionUser.getHospitalID() + "-"
					+ sessionUser.getDepartmentID() + "-" + curDate;
			String filenameTemp = path.replace("\\", "/") + "/" + filename + ".xls";// 生成文件路径
			File file = new File(filenameTemp);
			fout = new FileOutputStream(file);
			wb.write(fout);
			in.close();
			wb.close();
			fout.flush();
			fout.close();

			data.put("returnContent", "操作成功!");
			baseService.SystemOutPrintln(filenameTemp);
			data.put("filenameTemp", filenameTemp);
			data.put("filename", filename + ".xls");
			data.put("path", path);
			baseService.SystemOutPrintln(filename);
			data.put("returnCode", "1");
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			// 数据异常
			throw new ControllerException("数据异常，请联系管理员!");
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (wbread != null) {
					wbread.close();
				}
				if (fout != null) {
					fout.flush();
					fout.close();
				}
			} catch (Exception e) {
			}
		}
		return data;
	}

}
