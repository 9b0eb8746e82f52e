/*
 * Streams a file from the configured file root back to the browser, either shown inline or offered
 * as a download. The single handler resolves the requested path, rejects anything that is not a
 * regular file inside the root, then sets the content type and disposition headers before copying
 * the bytes.
 */
package com.elrenia.controller.reportwrite;

import com.elrenia.configuration.FileProperties;

import io.swagger.annotations.Api;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 下载：接口生成的报告PDF、JPG（generatePDF / generatePDFList 回复的 System_URL + /HttpDownLoad/pdfView、/downLoad 链接）
 */
@Controller
@RequestMapping("/HttpDownLoad")
@Api(tags = "下载")
public class HttpDownLoadController {

	@Autowired
	private FileProperties fileProperties;

	/**
	 * 文件根目录内的文件：view=1 在浏览器中查看，否则下载
	 */
	@GetMapping({"/pdfView", "/downLoad"})
	public void downLoad(@RequestParam String filepath, String view, HttpServletResponse response) throws IOException {
		File file = new File(filepath);
		//文件必须位于文件根目录之内
		if (!file.getCanonicalPath().startsWith(new File(fileProperties.getPath()).getCanonicalPath() + File.separator) || !file.isFile()) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		String contentType = Files.probeContentType(file.toPath());
		// probeContentType may return null for unknown types; the generic binary type is used
		// then.
		response.setContentType(contentType == null ? "application/octet-stream" : contentType);
		// Only view exactly "1" selects inline; null or any other value forces a download.
		response.setHeader("Content-Disposition", ("1".equals(view) ? "inline" : "attachment") + "; filename=" + file.getName());
		Files.copy(file.toPath(), response.getOutputStream());
	}

}
