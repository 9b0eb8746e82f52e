/*
 * Appends timestamped text lines to .txt log files under a logs directory, with one writer for
 * each kind of log: per-user operations, scheduled tasks, self-service and patient examinations.
 * Each writer builds a directory from getLogPath plus a category segment and creates any missing
 * directories and the file. It then opens a FileWriter in append mode, writes one line and closes
 * the writer in a finally block. The per-user and examination writers read the session through
 * BaseService and write nothing when no user is in session.
 */
package com.elrenia.util;

import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * @desc 日志工具类
 *
 */
public class LogUtil extends BaseService {

	@Autowired
	private FileProperties fileProperties;
	
	private Log logger = LogFactory.getLog(LogUtil.class);
	
	
	/**
	 * Base directory for every log: "/logs/" alone when no FileProperties is injected, otherwise
	 * appended to the configured path, so "/data" becomes "/data/logs/".
	 */
	private String getLogPath(){
		String path = "/logs/";
		if(fileProperties != null){
			path = fileProperties.getPath() +path;
		}
		return path;
	}
	
	/**
	 * 写入日志
	 * 
	 * @param line
	 */
	public void writeTxtFile(String line) {
		logger.info("书写日志：" + line);
		// With no session user only the commons logger above records the line, and no file or
		// directory is touched.
		if(getSessionUser() != null){
			// Each hospital name and login name gets its own directory, as in
			// <base>/logs/<hospital>/<login>.
			String path = getLogPath() + getSessionDept().getHospitalName()+ "/" + getSessionUser().getLoginName();

			String filenameTemp;
			File filePath = new File(path);
			if (!filePath.exists() && !filePath.isDirectory()) {
				System.out.println(filePath + "目录不存在需要创建");
				filePath.mkdirs();
			}

			String curdate = DateUtil.dateToString(new Date(), "yyyy-MM-dd");
			// Backslashes become forward slashes, and the file is named by the yyyy-MM-dd date, so
			// each day gets a new file.
			filenameTemp = path.replace("\\", "/") + "/" + curdate + ".txt";

			File filename = new File(filenameTemp);
			// 如果文件不存在，则创建一个新文件
			FileWriter writer = null;
			try {
				if (filename.exists() == false) {
					filename.createNewFile();
				}
				// Each entry starts with a second-precision timestamp and ends with CRLF, so one
				// call writes exactly one line.
				String filein = DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss") + " " + line + "\r\n"; // 新写入的行
				// The second argument appends, so lines already written today are kept.
				writer = new FileWriter(filename, true);
				writer.write(filein);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (writer != null) {
						writer.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 记录定时任务日志
	 * @param line
	 * @throws IOException
	 */
	public void writeJobTxtFile(String line) throws IOException {
		logger.info("定时任务书写日志：" + line);
		String path = getLogPath()+"定时任务";
		
		String filenameTemp;
		File filePath = new File(path);
		if (!filePath.exists() && !filePath.isDirectory()) {
			if("1".equals("0")){
				System.out.println(filePath + "目录不存在需要创建");
			}
			filePath.mkdirs();
		}
		
		String curdate = DateUtil.dateToString(new Date(), "yyyy-MM-dd");
		filenameTemp = path.replace("\\", "/") + "/" + curdate + ".txt";

		File filename = new File(filenameTemp);
		// 如果文件不存在，则创建一个新文件
		if (filename.exists() == false) {
			filename.createNewFile();
		}
		String filein = DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss") + " " + line + "\r\n"; // 新写入的行
		FileWriter writer = null;
		try {
			writer = new FileWriter(filename, true);
			writer.write(filein);
		} catch (IOException e) {
			logger.info("定时任务书写日志异常：" + line);
			e.printStackTrace();
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 记录自助服务日志
	 * @param fileName
	 * @param line
	 */
	public void writeSelfTxtFile(String fileName,String line){
		String path = getLogPath()+"自助服务";
		String filenameTemp;
		File filePath = new File(path);
		if (!filePath.exists() && !filePath.isDirectory()) {
			SystemOutPrintln(filePath + "目录不存在需要创建");
			filePath.mkdirs();
		}
		String curdate = DateUtil.dateToString(new Date(), "yyyy-MM-dd");
		// The caller's fileName is joined with the date, as in name-yyyy-MM-dd.txt, so each name
		// has its own daily file.
		filenameTemp = path.replace("\\", "/") + "/" + fileName+"-" + curdate + ".txt";

		File filename = new File(filenameTemp);
		// 如果文件不存在，则创建一个新文件
		if (filename.exists() == false) {
			try {
				filename.createNewFile();
			} catch (IOException e) {
				// If the file cannot be created, the line is dropped without any logging.
				return;
			}
		}
		String filein = DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss") + " " + line + "\r\n"; // 新写入的行
		FileWriter writer = null;
		try {
			writer = new FileWriter(filename, true);
			writer.write(filein);
		} catch (IOException e) {
			logger.info("自助服务书写日志异常：" + line);
			e.printStackTrace();
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 记录患者检查日志
	 * @param fileName
	 * @param line
	 */
	public void writeExamineTxtFile(String fileName,String line){
		SysUserInfo sessionUser = getSessionUser();
		if(sessionUser != null){
			String path = getLogPath()+"患者检查";
			String filenameTemp;
			File filePath = new File(path);
			if (!filePath.exists() && !filePath.isDirectory()) {
				SystemOutPrintln(filePath + "目录不存在需要创建");
				filePath.mkdirs();
			}
			// No date goes into this name, so each fileName has a single file that grows across
			// days.
			filenameTemp = path.replace("\\", "/") + "/" + fileName + ".txt";

			File filename = new File(filenameTemp);
			// 如果文件不存在，则创建一个新文件
			if (filename.exists() == false) {
				try {
					filename.createNewFile();
				} catch (IOException e) {
					return;
				}
			}
			// The session user's name follows the timestamp, which records who made each
			// examination entry.
			String filein = DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss") + " " + sessionUser.getUserName()+" " + line + "\r\n"; // 新写入的行
			FileWriter writer = null;
			try {
				writer = new FileWriter(filename, true);
				writer.write(filein);
			} catch (IOException e) {
				logger.info("患者检查书写日志：" + line);
				e.printStackTrace();
			} finally {
				try {
					if (writer != null) {
						writer.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
