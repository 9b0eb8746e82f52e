/*
 * Writes uploaded files under the upload folder inside the configured file root. downLoad copies
 * the given multipart content into one fixed file in that folder, replacing any earlier copy.
 * upload stores a file at a caller-supplied relative path, but only after checking that the path
 * resolves inside the folder, and it hands the outcome to ResponseBuilder.
 */
package com.elrenia.controller.reportwrite;

import com.elrenia.configuration.FileProperties;
import com.elrenia.support.ResponseBuilder;
import com.elrenia.support.RestResponse;
import com.elrenia.util.FileUitl;

import io.swagger.annotations.Api;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@Controller
@RequestMapping("/HttpUpload")
@Api(tags = "下载")
public class HttpUploadController {

	@Autowired
	private FileProperties fileProperties;
	@GetMapping("/downLoad")
	public void downLoad(MultipartFile multipartFile) throws Exception{
		String signImagePath = fileProperties.getPath()+ "/upload";
		// The name is constant, so each call overwrites the same file.
		String filename = "123456.jpg";
		//先删除本地的签名文件(如果没有就要自动创建)
		File fileDir = new File(signImagePath);
		// The folder is created on first use so that the FileOutputStream below can open its
		// target.
		if(!fileDir.exists()) {
			fileDir.mkdirs();
		}
		
		File localFile = new File(signImagePath + "/" + filename);
		if (localFile.exists()) {
			localFile.delete();
		}

		if (!"".equals(filename)) {
			InputStream is = null;
			FileOutputStream fos=null;
				try {
					is = multipartFile.getInputStream();// 获得文件流
					fos = new FileOutputStream(signImagePath + "/" + filename);
					int count = 0;
					byte[] buffer = new byte[1024];
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
					
					
				} catch (Exception e) {
					// Copy errors are printed and not rethrown, so the request still completes
					// normally and may leave a partial file behind.
					e.printStackTrace();
				}finally {
					if(fos!=null){		
						fos.close();
					}
					if(is!=null){		
						is.close();
					}	
				}
			

		}

	}
	
	/**
     * 保存上传的文件
     */
    @PostMapping("/upload")
    @ResponseBody
    public RestResponse<String> upload(MultipartFile file,@RequestParam("path") String path) {
    	
    	return ResponseBuilder.create().buildResponse(() -> {
    		// path is appended directly, so it needs a leading slash: "/a/b.jpg" gives
    		// root/upload/a/b.jpg, while "a.jpg" gives root/uploada.jpg.
    		String fileName = fileProperties.getPath() + "/upload"+path;
    	    File dest = new File(fileName);
    	    //目标文件必须位于上传目录之内
    	    File uploadDir = new File(fileProperties.getPath() + "/upload");
    	    // Canonical paths resolve ".." and links before comparing. Adding the separator
    	    // rejects "/../x.jpg", the sibling root/uploada.jpg and the upload folder itself.
    	    if (!dest.getCanonicalPath().startsWith(uploadDir.getCanonicalPath() + File.separator)) {
    	    	throw new IllegalArgumentException("非法的文件路径");
    	    }
    	    FileUitl.isExistDir(fileName);//判断目录是否存在，不存在则创建
    	    //保存文件到指定路径
    	    file.transferTo(dest);
    	    // The response echoes the relative path exactly as the caller sent it.
    	    return path;
        });

    }

}
