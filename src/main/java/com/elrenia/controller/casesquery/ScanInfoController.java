/*
 * Stores scanned electronic application forms and signature forms, and reads them back for each
 * examination. Base64 uploads are decoded and written to disk as JPEG through FileUtil using the
 * FileProperties settings. The reply to such an upload is a view URL built from file.url. The
 * other upload stores the image data itself as the record's fileUrl through ScanInfoService.
 * Listing splits an examination's records into applys and signatures by comparing rbType with
 * ScanInfo.Type ordinals.
 */
package com.elrenia.controller.casesquery;

import com.elrenia.bean.report.DJFile;
import com.elrenia.bean.report.ScanInfo;
import com.elrenia.configuration.FileProperties;
import com.elrenia.service.casesquery.ScanInfoService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.Constants;
import com.elrenia.util.DateUtil;
import com.elrenia.util.FileUtil;
import com.elrenia.util.StringUtil;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.Base64Utils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description: 电子申请单和签字单控制器
 */
@RestController
@RequestMapping("/casesquery/scanInfo")
@Api(tags = "扫描单")
public class ScanInfoController {

	@Autowired
	private ScanInfoService scanInfoService;

	@Autowired
	private FileProperties fileProperties;

	/**
	 * Base of every view URL returned by the base64 upload, read from the file.url property.
	 */
	@Value("${file.url}")
	private String LOCAL_URL;

	/**
	 * 上传图片接口
	 *
	 * @return String 生成的图片URL
	 */
	@ApiOperation(value = "上传签字单或电子申请单base64", notes = "注意问题点 base64Data base64Data:base64, type:扫描单类型 2：电子单申请 3：签字单")
	@RequestMapping(value = "/uploadBase64Image", method = RequestMethod.POST)
	public String uploadBase64Image(@RequestBody Map<String, Object> prop) {
		String base64Data = (String) prop.get("base64Data");
		// type must be present as a JSON integer, because a missing value fails on unboxing and a
		// non-integer fails on the cast, both before the empty check below.
		int type = (int) prop.get("type");
		if (StringUtil.isEmpty(base64Data)) {
			throw new ControllerException("传参有误，上传失败……");
		}
		// Strips a data URL header so only the payload is decoded; for example
		// data:image/png;base64,AAAA becomes AAAA, and plain base64 passes unchanged.
		base64Data = base64Data.replaceAll("^data:image/\\w+;base64,", "");
		// Every upload gets a fresh UUID name ending in .jpg with type image/jpeg, whatever image
		// type the header named, and Base64Utils throws on invalid data.
		DJFile f = new DJFile(fileProperties, StringUtil.generationUUID() + ".jpg", "image/jpeg", 0, Base64Utils.decodeFromString(base64Data), type);
		try {
			FileUtil.saveFile(fileProperties, f);
		} catch (IOException ex) {
			ex.printStackTrace();
			throw new ControllerException("上传失败！");
		}
		// A type equal to Constants.INT_TWO gets a dateView URL with the current date stamp before
		// the type, and any other type gets a views URL made of name and type.
		if (type == Constants.INT_TWO) {
			return LOCAL_URL + "/dateView/" + f.getName() + "/"
					+ DateUtil.getDateTime(DateUtil.PATTERN_DATE_STAMP) + "/" +type;
		} else {
			return LOCAL_URL + "/views/" + f.getName() + "/" + type;
		}
	}

	/**
	 * 上传签字单或电子申请单(图片), 图片数据作为fileUrl保存, 扫描单类型 2为电子单申请, 3为签字单
	 *
	 * @param info
	 */
	@ApiOperation(value = "上传签字单或电子申请单", notes = "注意问题点 扫描单类型 2：电子单申请 3：签字单")
	@PostMapping("/uploadImage")
	public void uploadDisposeImage(@RequestBody ScanInfo info) {
		info.setId(StringUtil.generationUUID());
		info.setRbType(info.getRbType());
		String createDate = DateUtil.getDateTime(DateUtil.PATTERN_DATE_STAMP);
		info.setCreateDate(createDate);
		// Save path and file name are set to fixed strings, and the image itself is kept in
		// fileUrl.
		info.setSavePath("file_server");
		info.setRbFileName("RbFileName");
		// fileUrl is overwritten only when imgData is non-empty, so otherwise the fileUrl sent by
		// the client is stored.
		if (!StringUtil.isEmpty(info.getImgData())) {
			info.setFileUrl(info.getImgData());
		}
		scanInfoService.insertScanInfo(info);
	}

	@RequestMapping(value = "/getScanInfos", method = RequestMethod.GET)
	@ApiOperation(value = "获取签字单和电子申请单", notes = "注意问题点 applys：电子单申请 signatures：签字单")
	public Map<String, List<ScanInfo>> getScanInfos(@RequestParam("examineID") String examineID) {
		Map<String, List<ScanInfo>> map = Maps.newHashMap();
		List<ScanInfo> list = scanInfoService.getScanInfos(examineID);
		// No rows yield an empty map with neither key, while any rows yield both keys, even if one
		// list stays empty.
		if (list != null && list.size() > 0) {
			List<ScanInfo> signatures = Lists.newArrayList();
			List<ScanInfo> applys = Lists.newArrayList();
			map.put("signatures", signatures);
			map.put("applys", applys);
			list.stream().forEach(r -> {
				// Matching by ordinal ties the stored rbType values to the declaration order of
				// ScanInfo.Type, and records of any other type are left out.
				if (r.getRbType() == ScanInfo.Type.APPLY.ordinal()) {
					applys.add(r);
				} else if (r.getRbType() == ScanInfo.Type.SIGNATURE.ordinal()) {
					signatures.add(r);
				}
			});
		}
		return map;
	}

	@DeleteMapping("deleteScanInfo")
	@ApiOperation("删除签字单和电子申请单")
	public void deleteScanInfo(@RequestParam("id") String id) {
		// Deletion by id is passed straight to the service, with no checks here.
		scanInfoService.deleteScanInfo(id);
	}

}
