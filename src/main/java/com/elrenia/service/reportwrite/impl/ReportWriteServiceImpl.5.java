package com.elrenia.service.reportwrite.impl;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.report.StudyInfoCustomItem;
import com.elrenia.bean.report.StudyInfoImage;
import com.elrenia.bean.report.StudyInfoMeasure;
import com.elrenia.bean.report.StudyInfoSupExceptionalReport;
import com.elrenia.bean.systemmanagement.othersetting.CustomItem;
import com.elrenia.bean.systemmanagement.othersetting.CustomItemValue;
import com.elrenia.bean.systemmanagement.othersetting.MeasureValueManage;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.mapper.reportwrite.ReportWriteMapper;
import com.elrenia.mapper.systemmanagement.othersetting.CustomItemMapper;
import com.elrenia.mapper.systemmanagement.othersetting.MeasureValueMapper;
import com.elrenia.service.reportwrite.ReportWriteService;
import com.elrenia.util.DateUtil;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ReportWriteServiceImpl implements ReportWriteService {
	
	
private static final Logger log = LoggerFactory.getLogger(ReportWriteServiceImpl.class);
	
	@Resource
	private ReportWriteMapper reportWriteMapper;
	@Resource
	private MeasureValueMapper measureValueMapper;
	@Resource
	private CustomItemMapper customItemMapper;
	@Resource
	private BaseService baseService;
	@Autowired
    private FileProperties fileProperties;
	
	/**
     * 读取影像信息
     * @param examineRegister 登记记录
     */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void inserStudyInfoImage(ExamineRegister examineRegister) throws Exception {
		SysUserInfo sessionUser = baseService.getSessionUser();
		
		//获取共享文件文件夹
		String mainCommon = "/upload";//总目录
		String ip = baseService.getRequest().getRemoteAddr();
		String computerName = sessionUser.getComputerName();
		String mainPath = fileProperties.getPath()+"/"+mainCommon;
		File mainFile = new File(mainPath);
		if(!mainFile.exists() && !mainFile.isDirectory()){
			return;
		}
		String imageSortList = examineRegister.getImageSortList();
		Long masterdrawManagerID = examineRegister.getMasterdrawManagerID();
		String regTime = DateUtil.dateToString(examineRegister.getRegTime(),"yyyy-MM-dd HH:mm:ss"); 
		String year = regTime.substring(0, 4);
		String month = regTime.substring(5, 7);
		String day = regTime.substring(8, 10);
		String regPath = year+"/"+month+"/"+day+"/"+examineRegister.getExamineID();
		SysDepPara sysDepPara = baseService.findSysDepPara(examineRegister.getHospitalID(), examineRegister.getDepartmentID(),"SharedDirectory");//项目存储目录
		String commonPath  = sysDepPara.getParaValue().replace("\\", "/");//项目存储目录转换的路径
		String commonAll = commonPath+"/"+regPath;
		String mainAll = mainPath+"/"+regPath;
		log.info("项目存储目录转换后路径："+commonPath);
		//获取数据库影像表信息
		Map<String, Object> map = Maps.newHashMap();
		map.put("hospitalID", examineRegister.getHospitalID());
		map.put("departmentID", examineRegister.getDepartmentID());
		map.put("examineID", examineRegister.getExamineID());
		List<StudyInfoImage> studyInfoImageList = reportWriteMapper.findImageAll(map);
		String absoluteDir = commonAll.replace("/", "\\");
		List<String> nameList = Lists.newArrayList();
		List<StudyInfoImage> tempList = Lists.newArrayList();

		int num = 0;

		//将存储设备目录影像导入读取
		File allFile = new File(mainAll);
		File [] allFileArr = null;
		allFileArr = allFile.listFiles();
		//将影像信息存入list中
		if(allFileArr!=null){
			for (int i=0;i<allFileArr.length;i++) {
				File file = allFileArr[i];
				if(file.isFile() && file.getName().indexOf(".") >= 0){
					//文件
					String fileName = file.getName();
					String fileType = file.getName().substring(file.getName().indexOf("."), file.getName().length());
					if(".jpg,.jpeg,.png,.gif,.bmp".indexOf(fileType.toLowerCase()) >=0){
						boolean flag = true;
						for (int j=0;j<studyInfoImageList.size();j++) {
							StudyInfoImage image = studyInfoImageList.get(j);
							if(image.getRelativeFileName().equals(fileName)){
								flag = false;
								if(!nameList.contains(image.getRelativeFileName())){
									nameList.add(image.getRelativeFileName());
									tempList.add(image);
								}
							}
						}
						if(flag){
							//获取参数
							StudyInfoImage studyInfoImage = new StudyInfoImage();
							Long imageID = baseService.findSeq("ImageID");
							studyInfoImage.setImageID(imageID);
							studyInfoImage.setHospitalID(examineRegister.getHospitalID());//hospitalID
							studyInfoImage.setDepartmentID(examineRegister.getDepartmentID());//departmnetID
							studyInfoImage.setExamineID(examineRegister.getExamineID());//检测ID
							studyInfoImage.setiPAdress(ip); //iP地址
							studyInfoImage.setComputerName(computerName);//计算机名称
							String imageList = examineRegister.getImageList();
							Integer selectedFlag = new Integer(0);
							String coordinate = "";
							String organNumber = "";
							String organName = "";
							String recordID = "";
							if(imageList != null && !"".equals(imageList)){
								String[] imageListArr = imageList.split("###");
								if(imageListArr!=null){
									for (int j=0;j<imageListArr.length;j++) {
										String[] imageArr = imageListArr[j].trim().split("##");
										if(imageArr.length >= 7){
											String imageName = imageArr[0].trim();
											if(fileName.startsWith(imageName)){
												coordinate =  "-".equals(imageArr[2].trim())?"":imageArr[2].trim();//Coordinate
												organNumber =  "-".equals(imageArr[3].trim())?"":imageArr[3].trim();//organNumber
												organName =  "-".equals(imageArr[4].trim())?"":imageArr[4].trim();//organName
												selectedFlag = (imageArr[5].trim()!=null&&!"".equals(imageArr[5].trim()))?Integer.valueOf(imageArr[5].trim()):0;//selectedFlag
												recordID =  "-".equals(imageArr[6].trim())?"":imageArr[6].trim();//recordID
											}
										}
									}
								}
							}
							studyInfoImage.setSelectedFlag(selectedFlag);//是否选取
							studyInfoImage.setImgSource(1);//影像来源
							studyInfoImage.setMasterdrawManagerID(masterdrawManagerID);//masterdrawManagerID
							studyInfoImage.setCoordinate(coordinate);//Coordinate
							studyInfoImage.setOrganNumber(organNumber);//organNumber
							studyInfoImage.setOrganName(organName);//organName
							studyInfoImage.setRecordID(recordID);//recordID
							studyInfoImage.setArchiveFlag(0);//archiveFlag
							studyInfoImage.setBurnFlag(0);//burnFlag
							studyInfoImage.setUploadFlag(0);//uploadFlag
							studyInfoImage.setDelFlag(1);//DelFlag
							studyInfoImage.setAbsoluteDir(absoluteDir);//影像路径
							studyInfoImage.setRelativeFileName(fileName);//影像名称
							String[] fileNameArr = fileName.substring(0, fileName.indexOf(".")).split("-");
							String capImgTime = "";
							if(fileNameArr!=null&&fileNameArr.length>=8){
								capImgTime = fileNameArr[1]+"-"+fileNameArr[2]+"-"+fileNameArr[3]+" "+fileNameArr[4]+":"+fileNameArr[5]+":"+fileNameArr[6];
							}
							studyInfoImage.setCapImgTime((capImgTime!=null&&!"".equals(capImgTime))?capImgTime:DateUtil.dateToString(new Date(),"yyyy-MM-dd HH:mm:ss"));//影像创建时间
							studyInfoImage.setCapImgType(fileName.substring(fileName.indexOf(".")+1, fileName.length()));//影像格式
							studyInfoImage.setCurrImgType(fileName.substring(fileName.indexOf(".")+1, fileName.length()));//当前格式
							if(selectedFlag==1){
								if(imageSortList!=null&&!"".equals(imageSortList)){
									int index = imageIndex(imageSortList.split("#"), fileName);
									if(index >=0){
										studyInfoImage.setSort(new Long(index));
									}else{
										studyInfoImage.setSort(imageID);
									}
								}else{
									num++;
									studyInfoImage.setSort(new Long(num));
								}
							}else{
								studyInfoImage.setSort(imageID);
							}
							try {
								reportWriteMapper.inserStudyInfoImage(studyInfoImage);
							} catch (Exception e) {
								studyInfoImage.setCapImgTime(DateUtil.dateToString(new Date(),"yyyy-MM-dd HH:mm:ss"));//影像创建时间
								reportWriteMapper.inserStudyInfoImage(studyInfoImage);
							}
						}
					}
				}
			}
		}
		//将数据库中影像信息与图像编辑中数据进行统一
		for (int i=0;i<tempList.size();i++) {
			StudyInfoImage infoImage = tempList.get(i);
				String imageList = examineRegister.getImageList();
				Integer selectedFlag = new Integer(0);
				String coordinate = "";
				String organNumber = "";
				String organName = "";
				String recordID = "";
				if(imageList != null && !"".equals(imageList)){
					String[] imageListArr = imageList.split("###");
					if(imageListArr!=null){
						for (int j=0;j<imageListArr.length;j++) {
							String[] imageArr = imageListArr[j].trim().split("##");
							if(imageArr.length >= 7){
								String imageName = imageArr[0].trim();
								if(infoImage.getRelativeFileName().startsWith(imageName)){
									coordinate =  "-".equals(imageArr[2].trim())?"":imageArr[2].trim();//Coordinate
									organNumber =  "-".equals(imageArr[3].trim())?"":imageArr[3].trim();//organNumber
									organName =  "-".equals(imageArr[4].trim())?"":imageArr[4].trim();//organName
									selectedFlag = (imageArr[5].trim()!=null&&!"".equals(imageArr[5].trim()))?Integer.valueOf(imageArr[5].trim()):0;//selectedFlag
									recordID =  "-".equals(imageArr[6].trim())?"":imageArr[6].trim();//recordID
								}
							}
						}
					}
				}
				infoImage.setMasterdrawManagerID(masterdrawManagerID);//masterdrawManagerID
				infoImage.setCoordinate(coordinate);//Coordinate
				infoImage.setOrganNumber(organNumber);//organNumber
				infoImage.setOrganName(organName);//organName
				infoImage.setRecordID(recordID);//recordID
				infoImage.setSelectedFlag(selectedFlag);//selectedFlag
				if(selectedFlag==1){
					if(imageSortList!=null&&!"".equals(imageSortList)){
						int index = imageIndex(imageSortList.split("#"), infoImage.getRelativeFileName());
						if(index >=0){
							infoImage.setSort(new Long(index));
						}else{
							infoImage.setSort(infoImage.getImageID());
						}
					}else{
						num++;
						infoImage.setSort(new Long(num));
					}
				}else{
					infoImage.setSort(infoImage.getImageID());
				}
				reportWriteMapper.updateStudyInfoImage(infoImage);
		}
	}
	private int imageIndex(String[] imageList , String value ){
		int result = -1;
		for (int i=0;i<imageList.length;i++) {
			String imageValue = imageList[i];
			if(imageValue.equals(value)){
				result = i;
				break;
			}
		}
		return result;
	}
	
	/**
     * 读取影像信息
     * @param examineRegister 登记记录
     */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void inserStudyInfoImage2(ExamineRegister examineRegister) {
		String imageSortList = examineRegister.getImageSortList();
		Long masterdrawManagerID = examineRegister.getMasterdrawManagerID();
		//获取数据库影像表信息
		Map<String, Object> map = Maps.newHashMap();
		map.put("hospitalID", examineRegister.getHospitalID());
		map.put("departmentID", examineRegister.getDepartmentID());
		map.put("examineID", examineRegister.getExamineID());
		List<StudyInfoImage> studyInfoImageList = reportWriteMapper.findImageAll(map);
		//将数据库中影像信息与图像编辑中数据进行统一
		for (int i=0;i<studyInfoImageList.size();i++) {
			StudyInfoImage infoImage = studyInfoImageList.get(i);
			String imageList = examineRegister.getImageList();
			Integer selectedFlag = new Integer(0);
			String coordinate = "";
			String organNumber = "";
			String organName = "";
			String recordID = "";
				if(imageList != null && !"".equals(imageList)){
					String[] imageListArr = imageList.split("###");
					if(imageListArr!=null){
						for (int j=0;j<imageListArr.length;j++) {
							String[] imageArr = imageListArr[j].trim().split("##");
							if(imageArr.length >= 7){
								String imageName = imageArr[0].trim();
								if(infoImage.getRelativeFileName().startsWith(imageName)){
									coordinate =  "-".equals(imageArr[2].trim())?"":imageArr[2].trim();//Coordinate
									organNumber =  "-".equals(imageArr[3].trim())?"":imageArr[3].trim();//organNumber
									organName =  "-".equals(imageArr[4].trim())?"":imageArr[4].trim();//organName
									selectedFlag = (imageArr[5].trim()!=null&&!"".equals(imageArr[5].trim()))?Integer.valueOf(imageArr[5].trim()):0;//selectedFlag
									recordID =  "-".equals(imageArr[6].trim())?"":imageArr[6].trim();//recordID
									infoImage.setCoordinate(coordinate);//Coordinate
									infoImage.setOrganNumber(organNumber);//organNumber
									infoImage.setOrganName(organName);//organName
									infoImage.setRecordID(recordID);//recordID
									infoImage.setSelectedFlag(selectedFlag);//selectedFlag
								}
							}
						}
					}
				}
				infoImage.setMasterdrawManagerID(masterdrawManagerID);//masterdrawManagerID
				if(selectedFlag==1){
					if(imageSortList!=null&&!"".equals(imageSortList)){
						int index = imageIndex(imageSortList.split("#"), infoImage.getRelativeFileName());
						if(index >=0){
							infoImage.setSort(new Long(index));
						}else{
							infoImage.setSort(infoImage.getSort());
						}
					}else{
						infoImage.setSort(infoImage.getSort());
					}
				}else{
					infoImage.setSort(infoImage.getSort());
				}
				reportWriteMapper.updateStudyInfoImage(infoImage);
		}
	}

	@Override
	public void deleteImage2(Long examineID, Long hospitalID, Long departmentID, String filePath) {
		String mainPath = filePath;
		String fileName = filePath.substring(filePath.lastIndexOf("/")+1);
		Map<String, Object> map = Maps.newHashMap();
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		map.put("examineID", examineID);
		map.put("relativeFileName", fileName);
		reportWriteMapper.deleteImage(map);
		if(!baseService.getFileURLState(hospitalID, departmentID)) {
			mainPath = mainPath.replace("/upload", "");
			mainPath = "/upload" + mainPath;//总目录
			mainPath = fileProperties.getPath() + mainPath;
			//删除文件
			File baseDir = new File(fileProperties.getPath() + "/upload");
			File file = new File(mainPath);
			if(isInsideDirectory(baseDir, file) && file.isFile()){
				file.delete();
			}
		}
	}

	private boolean isInsideDirectory(File baseDir, File file) {
		try {
			Path base = baseDir.getCanonicalFile().toPath();
			Path target = file.getCanonicalFile().toPath();
			return target.startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public List<StudyInfoMeasure> findMeasureList(ExamineRegister examineRegister) {
		List<StudyInfoMeasure> resultList = Lists.newArrayList();
		Map<String, Object> map = Maps.newHashMap();
		map.put("examineID", examineRegister.getExamineID());
		map.put("hospitalID", examineRegister.getHospitalID());
		map.put("departmentID", examineRegister.getDepartmentID());
		map.put("examineType", examineRegister.getExamineType());
		map.put("examineItem", examineRegister.getExamineItem());
		List<MeasureValueManage> measureValueManageList = measureValueMapper.findMeasureList(map);
		List<StudyInfoMeasure> studyInfoMeasureList = reportWriteMapper.findMeasureList(map);
		for (int i=0;i<measureValueManageList.size();i++) {
			MeasureValueManage measure = measureValueManageList.get(i);
			StudyInfoMeasure studyInfoMeasure = null;
			for (int j=0;j<studyInfoMeasureList.size();j++) {
				StudyInfoMeasure infoMeasure = studyInfoMeasureList.get(j);
				if(measure.getHospitalID().longValue()==infoMeasure.getHospitalID().longValue() && measure.getDepartmentID().longValue()==infoMeasure.getDepartmentID().longValue()
						&& measure.getExamineType().equals(infoMeasure.getExamineType()) && measure.getExamineItem().equals(infoMeasure.getExamineItem())
						&& measure.getMeasureName().equals(infoMeasure.getMeasureName()) && infoMeasure.getMeasureValue()!=null
						&& !"".equals(infoMeasure.getMeasureValue())){
					studyInfoMeasure = infoMeasure;
					break;
				}
			}
			if(studyInfoMeasure==null){
				studyInfoMeasure = new StudyInfoMeasure();
			}
			studyInfoMeasure.setMeasureName(measure.getMeasureName());
			studyInfoMeasure.setMeasureUnit(measure.getMeasureUnit());
			studyInfoMeasure.setNormalRange(measure.getNormalRange());
			studyInfoMeasure.setMeasureType(measure.getMeasureType());
			resultList.add(studyInfoMeasure);
		}
		return resultList;
	}

	@Override
	public List<StudyInfoCustomItem> findCustomItemList(ExamineRegister examineRegister) {
		List<StudyInfoCustomItem> resultList = Lists.newArrayList();
		Map<String, Object> map = Maps.newHashMap();
		map.put("examineID", examineRegister.getExamineID());
		map.put("hospitalID", examineRegister.getHospitalID());
		map.put("departmentID", examineRegister.getDepartmentID());
		map.put("examineType", examineRegister.getExamineType());
		map.put("examineItem", examineRegister.getExamineItem());
		List<CustomItem> customItemList = customItemMapper.findCustomItemList(map);
		List<CustomItemValue> customItemValueList = customItemMapper.findCustomItemValueList(map);
		List<StudyInfoCustomItem> studyInfoCustomItemList = reportWriteMapper.findCustomItemList(map);
		for (int i=0;i<customItemList.size();i++) {
			CustomItem customItem = customItemList.get(i);
			List<CustomItemValue> list = Lists.newArrayList();
			String defaultValue = "";
			for (int j=0;j<customItemValueList.size();j++) {
				CustomItemValue customItemValue = customItemValueList.get(j);
				if(customItem.getCustomItemID().longValue()==customItemValue.getCustomItemID().longValue()){
					list.add(customItemValue);
					if(customItemValue.getDefaultValue()==1){
						defaultValue = customItemValue.getCustomValue();
					}
				}
			}
			customItem.setDefaultValue((customItem.getDefaultValue()!=null&&!"".equals(customItem.getDefaultValue()))?customItem.getDefaultValue():defaultValue);
			customItem.setCustomItemValueList(list);
			StudyInfoCustomItem studyInfoCustomItem = null;
			for (int j=0;j<studyInfoCustomItemList.size();j++) {
				StudyInfoCustomItem infoCustomItem = studyInfoCustomItemList.get(j);
				if(customItem.getHospitalID().longValue()==infoCustomItem.getHospitalID().longValue() && customItem.getDepartmentID().longValue()==infoCustomItem.getDepartmentID().longValue()
						&& customItem.getExamineType().equals(infoCustomItem.getExamineType()) && customItem.getExamineItem().equals(infoCustomItem.getExamineItem())
						&& customItem.getFieldName().equals(infoCustomItem.getCustomItemName()) && infoCustomItem.getCustomItemValue()!=null
						&& !"".equals(infoCustomItem.getCustomItemValue())){
					studyInfoCustomItem = infoCustomItem;
					break;
				}
			}
			if(studyInfoCustomItem==null){
				studyInfoCustomItem = new StudyInfoCustomItem();
			}
			studyInfoCustomItem.setCustomItemName(customItem.getFieldName());
			studyInfoCustomItem.setCustomItem(customItem);
			resultList.add(studyInfoCustomItem);
		}
		return resultList;
	}

	/**
     * 插入二审意见备份
     */
	@Override
	public void insertStudyInfoSupExceptionalReport(StudyInfoSupExceptionalReport studyInfoSupExceptionalReport) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long supExceptionalReportID = baseService.findSeq("SupExceptionalReportID");
		studyInfoSupExceptionalReport.setSupExceptionalReportID(supExceptionalReportID);
		studyInfoSupExceptionalReport.setRecordPersonID(sessionUser.getJobNumber());

		if("1".equals("1")) {
			studyInfoSupExceptionalReport.setRecordPerson(sessionUser.getUserName());
		}else {
			studyInfoSupExceptionalReport.setRecordPerson(sessionUser.getLoginName());
		}
		studyInfoSupExceptionalReport.setRecordTime(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
		reportWriteMapper.insertStudyInfoSupExceptionalReport(studyInfoSupExceptionalReport);

	}

}
