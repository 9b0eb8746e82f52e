/*
 * Validates a license file for a project: a missing file or blank content gives false; otherwise
 * the decoded text must contain the project's base code and pass the date check on its fifth
 * comma-separated field, or a bare Exception is thrown.
 */
package com.elrenia.util;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

public class CheckAuthorizeCode {

    /**
     * 校验授权文件的授权码与有效期
     * @param licensePath 授权文件路径
     * @param xm_name 项目名称
     * @return 文件不存在或内容为空时返回false，校验通过返回true
     * @throws Exception 授权码不符或已过期
     */
    public static boolean AuthorizeCode(String licensePath,String xm_name) throws Exception{
    	File file= new File(licensePath);
		if(!file.exists()){
			return false;
		}
		//获得base码
		String code =LicenseCode.getBaseCode(xm_name);
		//读取授权文件内容
		String encoder = EncoderFile.myread(file).trim();
		if (StringUtils.isEmpty(encoder)) {
			return false;
		}
		String en = LicenseCode.getPlaintext(encoder);
		if(en.contains(code)){
			String[] split = en.split(",");
			//如果获得的码与有效期皆相符则程序正常进行
			if(DateUtils.authorize_date(split[4])){
				return true;
			}else{
				throw new Exception();
			}
		}else{
			throw new Exception();
		}
    }
}
