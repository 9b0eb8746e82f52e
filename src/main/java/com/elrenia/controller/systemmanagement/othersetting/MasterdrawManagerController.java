/*
 * Serves the sample-image (样图) management screens, with every read scoped to the session user's
 * hospital and department. The list, tree and dictionary reads take those two IDs from baseService
 * and hand them to the services. Inserts and updates that carry a file store the picture bytes on
 * the record and also write a disk copy named <imageID>.jpg under the configured path plus
 * "/Masterdraw". The update without a file and the delete remove that disk copy. The updates load
 * the stored record, run the duplicate check only when key fields change, and log field
 * differences through makeLogUpdate.
 */
package com.elrenia.controller.systemmanagement.othersetting;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.othersetting.MasterdrawManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.service.systemmanagement.othersetting.MasterdrawManagerService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.LogHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Maps;

import io.swagger.annotations.Api;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 样图管理
 * 
 */
@RestController
@RequestMapping("/systemmanagement/othersetting/masterdrawManager")
@Api(tags = "系统设置-其他设置-样图管理")
public class MasterdrawManagerController {
	
	@Autowired
	private MasterdrawManagerService masterdrawManagerService;
	@Autowired
	private BaseService baseService;
	/**
	 * Supplies the root directory; uploadImage and deleteImage both work in its path plus
	 * "/Masterdraw".
	 */
	@Autowired
	private FileProperties fileProperties;
	
	/**
	 * 获取按检查方法分类的目录树
	 * 
	 * @return
	 */
	@GetMapping("/findTree")
	public List<DJTree> findTree() {
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		// The literal "ExamineType" is the dictionary category the tree is built from, limited to
		// the user's hospital and department.
		List<DJTree> djTree = masterdrawManagerService.findTree(hospitalID,departmentID,"ExamineType");
		return djTree;
	}

	/**
	 * 获取分页数据
	 * 
	 * @param pageStart 起始页
	 * @param examineType 检查方法 
	 * @return
	 */
	@GetMapping("/findPage")
	public Map<String ,Object>  findPage(@RequestParam Integer pageStart,@RequestParam String examineType) {
		Map<String ,Object>  map=Maps.newHashMap();
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		// 每页数量
		int pageSize = baseService.getPageSize();
		// The same map serves as the service's query parameters and as the response body.
		map.put("pageStart", pageStart);
		map.put("pageSize", pageSize);
		map.put("examineType", examineType);
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		PageInfo<MasterdrawManager> pageInfo = masterdrawManagerService.findPage(map);
		// pageStart is overwritten with the page number PageHelper actually returned, minus one,
		// so the response is zero-based; page 1 comes back as 0.
		map.put("pageStart", pageInfo.getPageNum()-1);
		map.put("totalCount", pageInfo.getTotal());
		map.put("masterdrawManagerList", pageInfo.getList());
		return map;
	}

	/**
	 * 新增数据准备
	 * @param examineType 检查方法 
	 * @return
	 */
	@GetMapping("/insertReady")
	public Map<String ,Object>  insertReady(@RequestParam String examineType){
		Map<String ,Object>  map=Maps.newHashMap();
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		// Loads the "ExamineItem" dictionary entries that belong to the chosen examine type, so
		// the form can offer only items of that type.
		List<SysDepDataDic> examineItemList = baseService.findSysDepDataDicList(hospitalID,departmentID,"ExamineItem",examineType);
		map.put("examineItemList", examineItemList);
		map.put("examineType", examineType);
		return map;
	}
	
	/**
	 * 新增(不新增文件)
	 * @param masterdrawManager 增删改查实体
	 */
	@PostMapping("/insert")
	public void insert(MasterdrawManager masterdrawManager){
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		// Hospital and department always come from the session and replace whatever the client
		// bound. This path does no duplicate check and writes no file.
		masterdrawManager.setDepartmentID(departmentID);
		masterdrawManager.setHospitalID(hospitalID);
		masterdrawManagerService.insert(masterdrawManager);
	}
	
	
	/**
	 * 新增带文件
	 * @param masterdrawManager 增删改查实体
	 * @param multipartFile 上传的文件
	 */
	@PostMapping("/insertFile")
	public void insertFile(MasterdrawManager  masterdrawManager,MultipartFile multipartFile){
		//查重
		boolean result = masterdrawManagerService.findIsExisted(masterdrawManager);
		// The duplicate check sees the entity as submitted, before hospital and department are set
		// from the session further down.
		if (result){
			throw new ControllerException("已存在一条相应记录!");
		}
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		masterdrawManager.setDepartmentID(departmentID);
		masterdrawManager.setHospitalID(hospitalID);
		try {
			// The bytes go into the record itself; an IOException from reading the upload becomes
			// a ControllerException.
			masterdrawManager.setPicture(multipartFile.getBytes());
		} catch (IOException e) {
			throw new ControllerException("上传文件异常！");
		}
		// The disk write follows the insert and names the file after the entity's imageID. A
		// failure there is reported after the row has already been inserted.
		masterdrawManagerService.insert(masterdrawManager);
		//文件写到硬盘
		try {
			uploadImage(masterdrawManager,multipartFile);
		} catch (Exception e) {
			throw new ControllerException("上传文件异常！");
		}
		
	}


	/**
	 * 修改数据显示
	 * @param imageID  样图管理内码
	 * @return
	 */
	@GetMapping("/updateQuery")
	public Map<String, Object> updateQuery(@RequestParam Long imageID) {
		Map<String ,Object>  map=Maps.newHashMap();
		MasterdrawManager masterdrawManager=masterdrawManagerService.findByImageID(imageID);
		if (masterdrawManager!=null){
			SysUserInfo sessionUser = baseService.getSessionUser();
			Long hospitalID = sessionUser.getHospitalID();
			Long departmentID = sessionUser.getDepartmentID();
			String examineType=masterdrawManager.getExamineType();
			List<SysDepDataDic> examineItemList = baseService.findSysDepDataDicList(hospitalID,departmentID,"ExamineItem",examineType);
			map.put("examineType", examineType);
			map.put("masterdrawManager", masterdrawManager);
			map.put("examineItemList", examineItemList);
		}else{
			throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
		}
		return map;
	}

	/**
	 * 修改文件
	 * @param multipartFile 上传的文件
	 * @param masterdrawManager 增删改查实体 
	 */
	@PutMapping("/updateFile")
	public void updateFile(MasterdrawManager masterdrawManager,MultipartFile multipartFile){
		boolean result = masterdrawManagerService.findIsIdExisted(masterdrawManager);
		if (!result){
			throw new ControllerException("原记录不存在!");
		}else {
			// The stored record is used both to decide whether the key changed and as the "before"
			// side of the change log.
			MasterdrawManager oldMasterdrawManager = masterdrawManagerService.findByImageID(masterdrawManager.getImageID());
			//如果更换了记录,查重
			if (!oldMasterdrawManager.getExamineType().equals(masterdrawManager.getExamineType())
					||oldMasterdrawManager.getDepartmentID().longValue()!=masterdrawManager.getDepartmentID().longValue()
					||oldMasterdrawManager.getHospitalID().longValue()!=masterdrawManager.getHospitalID().longValue()){
				// The duplicate check runs only when examine type, department or hospital differ
				// from the stored record. Both branches then store the bytes, rewrite
				// <imageID>.jpg and update the row.
				if (masterdrawManagerService.findIsExisted(masterdrawManager)){
					throw new ControllerException("已存在一条相应记录!");
				}
				try {
					masterdrawManager.setPicture(multipartFile.getBytes());
					uploadImage(masterdrawManager,multipartFile);
				} catch (Exception e) {
					throw new ControllerException("上传文件异常！");
				}
				masterdrawManagerService.update(masterdrawManager);
			}else{
				try {
					masterdrawManager.setPicture(multipartFile.getBytes());
					uploadImage(masterdrawManager,multipartFile);
				} catch (Exception e) {
					throw new ControllerException("上传文件异常！");
				}
				masterdrawManagerService.update(masterdrawManager);
			}
			// makeLogUpdate returns null when LogHelper finds no differences, so a log row is
			// written only for real changes.
			String logMsg = makeLogUpdate(oldMasterdrawManager, masterdrawManager);
			if (logMsg != null) {
				// 生成日志表内容
				baseService.LogAddOrUpdate(oldMasterdrawManager, masterdrawManager,logMsg,null);
			}
		}
	}

	
	/**
	 * 修改状态
	 * @param masterdrawManager 增删改查实体
	 */
	@PutMapping("/updateState")
	public void updateState(@RequestBody MasterdrawManager  masterdrawManager){
		// The stored record supplies hospital, department, examine item and type, so the entity
		// carries the full key even though the body may hold only ID and state.
		MasterdrawManager oldMasterdrawManager = masterdrawManagerService.findByImageID(masterdrawManager.getImageID());
		//将表中不改的项取出来
		masterdrawManager.setHospitalID(oldMasterdrawManager.getHospitalID());
		masterdrawManager.setDepartmentID(oldMasterdrawManager.getDepartmentID());
		masterdrawManager.setExamineItem(oldMasterdrawManager.getExamineItem());
		masterdrawManager.setExamineType(oldMasterdrawManager.getExamineType());
		// setState is called with that key only when enabling (state 1), and always before
		// updateState.
		if (masterdrawManager.getState()==1){
			masterdrawManagerService.setState(masterdrawManager);
		}
		masterdrawManagerService.updateState(masterdrawManager);
		String stateMsg = "";
		if (masterdrawManager.getState()==1){
			stateMsg="启用";
		}else{
			stateMsg="停用";
		}
		baseService.addServerLog(2, "设置样图管理内码为"+masterdrawManager.getImageID()+"的记录的启用状态为:"+stateMsg, null);
	}
	
	
	/**
	 * 修改(不修改文件)
	 * @param masterdrawManager 增删改查实体 
	 */
	@PutMapping("/update")
	public void update(MasterdrawManager masterdrawManager){
		boolean result = masterdrawManagerService.findIsIdExisted(masterdrawManager);
		if (result) {
			MasterdrawManager oldMasterdrawManager = masterdrawManagerService.findByImageID(masterdrawManager.getImageID());
			// Unlike updateFile, this comparison also covers the examine item and the picture
			// name.
			if (!oldMasterdrawManager.getExamineType().equals(masterdrawManager.getExamineType())
					|| oldMasterdrawManager.getDepartmentID().longValue() != masterdrawManager.getDepartmentID().longValue()
					|| oldMasterdrawManager.getHospitalID().longValue() != masterdrawManager.getHospitalID().longValue()
					|| !oldMasterdrawManager.getExamineItem().equals(masterdrawManager.getExamineItem())
					|| !oldMasterdrawManager.getPictureName().equals(masterdrawManager.getPictureName())) {
				if (masterdrawManagerService.findIsExisted(masterdrawManager)) {
					throw new ControllerException("已存在一条相应记录!");
				}
				masterdrawManagerService.update(masterdrawManager);
				// Both branches update the row and then remove <imageID>.jpg from disk, so after
				// this call no file for the ID is left in the Masterdraw directory.
				deleteImage(masterdrawManager.getImageID());
			} else {
				masterdrawManagerService.update(masterdrawManager);
				deleteImage(masterdrawManager.getImageID());
			}
			String logMsg = makeLogUpdate(oldMasterdrawManager, masterdrawManager);
			if (logMsg != null) {
				// 生成日志表内容
				baseService.LogAddOrUpdate(oldMasterdrawManager, masterdrawManager,logMsg,null);
			}
		}else{
			throw new ControllerException("原记录不存在!");
		}
	}

	
	/**
	 *删除
	 * @param imageID  样图管理内码
	 */
	@DeleteMapping("/delete")
	public void delete(@RequestParam Long imageID) {
		// The row is deleted first, then the disk file. A missing file is not an error.
		masterdrawManagerService.delete(imageID);
		deleteImage(imageID);
		baseService.addServerLog(3, "删除样图管理内码为"+imageID+"的记录", null);
	}

	

	//************************************************************************************
	/**
	 * 更新日志
	 * @param oldMasterdrawManager 旧的实体
	 * @param masterdrawManager 新的实体
	 * @return
	 */
	private String makeLogUpdate(MasterdrawManager oldMasterdrawManager,MasterdrawManager masterdrawManager) {
		// The title depends on which arguments are null: old null with new present gives the "add"
		// title, and both present gives the "modify" title with the old imageID.
		StringBuilder builder = new StringBuilder();
		String title = "";
		if (oldMasterdrawManager == null && masterdrawManager != null) {
			title = "新增样图管理:";
		} else if (oldMasterdrawManager != null && masterdrawManager != null) {
			title = "修改样图管理内码" + oldMasterdrawManager.getImageID() + "的记录";
		}
		builder.append(title);
		builder.append(LogHelper.generateLogMsg(oldMasterdrawManager, masterdrawManager));
		// If LogHelper appended nothing, the text still ends with the title and null is returned.
		// With both arguments null the title is "", endsWith("") is true, and the result is also
		// null.
		if (builder.toString().endsWith(title)) {
			return null;
		}
		return builder.toString();
	}
	
	

	/**
	 * 上传文件服务器
	 * @param masterdrawManager 样图管理
	 * @param multipartFile 上传的文件
	 * @throws Exception 异常处理
	 */
	private void uploadImage(MasterdrawManager masterdrawManager, MultipartFile multipartFile) throws Exception{
		// Creates the directory on first use so the FileOutputStream below can open a file in it.
		String masterdrawPicturePath = fileProperties.getPath()+"/Masterdraw";
		File signImageFile = new File(masterdrawPicturePath);
		if(!signImageFile.exists()){
			signImageFile.mkdirs();
		}
		// The name is always the record's imageID plus ".jpg", whatever format was uploaded. Image
		// 42 is stored as 42.jpg.
		String filename = masterdrawManager.getImageID()+".jpg";
		InputStream is = null;
		FileOutputStream fos = null;
		// 同名文件删除
		File tempFile = new File(masterdrawPicturePath+"/"+filename);
		// Any earlier file for the same ID is removed first, so a re-upload replaces it.
		if (tempFile.exists()) {
			tempFile.delete();
		}
		if(!"".equals(filename)){
			try {
				is = multipartFile.getInputStream();
				fos = new FileOutputStream(masterdrawPicturePath+"/"+filename);
				// 写文件
				byte[] buffer = new byte[1024];
				int count = 0;
				// Copies in 1024-byte chunks until read returns -1 at end of stream.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
			} catch (Exception e) {
				// Exceptions during the copy are printed, not rethrown, so callers see an
				// exception only from close or flush in the finally block.
				e.printStackTrace();
			} finally {
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.flush();
					fos.close();
				}
			}
		}
	}
	
	/**
	 * 删除文件服务器上的样图图片
	 * @param imageID 样图内码
	 */
	private void deleteImage(Long imageID) {
		// Uses the same directory and naming as uploadImage and creates the directory if it is
		// missing. An absent file is skipped silently, and the result of delete is not checked.
		String masterdrawPicturePath = fileProperties.getPath()+"/Masterdraw";
		File signImageFile = new File(masterdrawPicturePath);
		if(!signImageFile.exists()){
			signImageFile.mkdirs();
		}
		String filename =  imageID +".jpg";
		// 同名文件删除
		File tempFile = new File(masterdrawPicturePath+"/"+filename);
		if (tempFile.exists()) {
			tempFile.delete();
		}
	}

 	
}
