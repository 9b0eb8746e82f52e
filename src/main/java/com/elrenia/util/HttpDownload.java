/*
 * Downloads a remote resource to a local file path, writing progress, size, elapsed time and
 * failures to LogUtil text logs. downLoadFromUrl uses an Apache HttpClient and streams the body to
 * the file in 1 KB chunks. downLoad and downLoadSelf open an HttpURLConnection, buffer the whole
 * body with readInputStream and then write it in one call; downLoadSelf differs in logging through
 * writeJobTxtFile and in not flushing in its finally block. getException turns a stack trace into
 * a string for those log lines, and download errors are logged and printed rather than rethrown.
 */
package com.elrenia.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * 文件下载
 */
public class HttpDownload {
	
	/**
	 * 图像下载，获取HTTP响应并将响应内容写入到本地
	 * @param url 请求影像服务器路径
	 * @param dst 本地存放路径
	 * @throws Exception 
	 */
	public static void downLoadFromUrl(String url, String dst) throws Exception {
		LogUtil logUtil = new LogUtil();
		if("1".equals("0")) {
			System.out.println("执行下载文件开始,请求影像服务器路径:"+url+",服务器存放路径:"+dst);
		}
		logUtil.writeTxtFile("执行下载文件开始,请求影像服务器路径:"+url+",服务器存放路径:"+dst);
		long start = System.currentTimeMillis();
		// A new client with builder defaults is built on every call.
		HttpClient httpClient =  HttpClientBuilder.create().build();
		HttpGet httpget = new HttpGet(url);
		try {
			HttpResponse response = httpClient.execute(httpget);
			InputStream is = response.getEntity().getContent();
			if("1".equals("0")) {
				System.out.println("得到影像服务器输入流大小:"+is.available());
			}
			// available() is the count readable without blocking, so the logged figure can be
			// smaller than the full body.
			logUtil.writeTxtFile("得到影像服务器输入流大小:"+is.available());
			// getContentLength() returns -1 when the length is unknown, so only a declared length
			// of zero skips writing; in that case no file is created and no completion is logged.
			if (response.getEntity().getContentLength() != 0) {
				// 将内容写入到文件中
				String localfile = dst;
				File file = new File(localfile);
				// createNewFile creates only the file, not missing parent directories; when a
				// parent is missing it throws IOException, which the catch below logs.
				if(!file.exists()){
					if("1".equals("0")) {
						System.out.println("服务器路径不存在，需要创建");
					}
					logUtil.writeTxtFile("服务器路径不存在，需要创建");
					file.createNewFile();
				}
				OutputStream os = new FileOutputStream(file);
				int read = 0;
				byte[] temp = new byte[1024];
				// The loop stops on 0 or -1; each chunk is copied to an exact-size array so only
				// bytes actually read are written, e.g. a final read of 300 bytes writes 300, not
				// 1024.
				while ((read = is.read(temp)) > 0) {
					byte[] bytes = new byte[read];
					System.arraycopy(temp, 0, bytes, 0, read);
					os.write(bytes);
				}
				os.flush();
				// 释放资源
				os.close();
				// Elapsed time covers the request, the read and the write.
				long end = System.currentTimeMillis();
				if("1".equals("0")) {
					System.out.println("执行下载文件完成，总耗时："+(end-start));
				}
				logUtil.writeTxtFile("执行下载文件完成，总耗时："+(end-start));
			}
		} catch (ClientProtocolException e) {
			// Failures are logged with their stack trace and swallowed, so the method returns
			// normally and the caller gets no exception.
			if("1".equals("0")) {
				System.out.println("执行下载文件失败");
			}
			logUtil.writeTxtFile("执行下载文件失败:"+getException(e));
			e.printStackTrace();
		} catch (IOException e) {
			if("1".equals("0")) {
				System.out.println("执行下载文件失败");
			}
			logUtil.writeTxtFile("执行下载文件失败:"+getException(e));
			e.printStackTrace();
		}
    }
	
	/**
	 * 图像下载，从输入流中获取数据
	 * @param urlStr 请求影像服务器路径
	 * @param dst 本地存放路径
	 * @throws IOException
	 */
	public static void downLoad(String urlStr,String dst) throws IOException {
		LogUtil logUtil = new LogUtil();
		InputStream inputStream = null;
		FileOutputStream fos = null;
		
		try{
			if("1".equals("0")) {
				System.out.println("执行下载文件开始,请求影像服务器路径:"+urlStr+",服务器存放路径:"+dst);
			}
			logUtil.writeTxtFile("执行下载文件开始,请求影像服务器路径:"+urlStr+",服务器存放路径:"+dst);
			long start = System.currentTimeMillis();
            URL url = new URL(urlStr);
            // Only a 3-second connect timeout is set; no read timeout is set here.
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            //设置超时间为3秒
            conn.setConnectTimeout(3*1000);
            //设置User-Agent请求头
            conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
            //得到输入流
            inputStream = conn.getInputStream();
            if("1".equals("0")) {
            	System.out.println("得到影像服务器输入流大小:"+inputStream.available());
            }
			logUtil.writeTxtFile("得到影像服务器输入流大小:"+inputStream.available());
          //获取字节数组
            byte[] getData = readInputStream(inputStream);
            
            //文件保存位置
            File file = new File(dst);
			if(!file.exists()){
				if("1".equals("0")) {
					System.out.println("服务器路径不存在，需要创建");
				}
				logUtil.writeTxtFile("服务器路径不存在，需要创建");
				file.createNewFile();
			}
            // The body is already fully in memory when the file is opened, so a failed read leaves
            // an existing file untouched; opening it truncates any previous content.
            fos = new FileOutputStream(file);
            fos.write(getData);
            // Closing here covers the success path; the finally block closes again for the failure
            // path.
            if(fos!=null){
                fos.close();
            }
            if(inputStream!=null){
                inputStream.close();
            }
            long end = System.currentTimeMillis();
            if("1".equals("0")) {
            	System.out.println("执行下载文件完成，总耗时："+(end-start));
            }
			logUtil.writeTxtFile("执行下载文件完成，总耗时："+(end-start));
        }
        catch (Exception e) {
        	// Any Exception, including an HTTP error status that getInputStream reports as
        	// IOException, is logged and swallowed; only an IOException from the closes in finally
        	// leaves the method.
        	if("1".equals("0")) {
				System.out.println("执行下载文件失败");
			}
			logUtil.writeTxtFile("执行下载文件失败:"+getException(e));
            e.printStackTrace();
        }finally {
        	if(fos!=null){
        		fos.flush();
                fos.close();
            }
            if(inputStream!=null){
                inputStream.close();
            }
		}
    }
	
	/**
	 * 图片下载，从输入流中获取数据
	 * @param urlStr 请求影像服务器路径
	 * @param dst 本地存放路径
	 * @throws IOException
	 */
	public static void downLoadSelf(String urlStr,String dst) throws IOException {
		LogUtil logUtil = new LogUtil();
		InputStream inputStream = null;
		FileOutputStream fos = null;
		
		try{
			if("1".equals("0")) {
				System.out.println("执行下载文件开始,请求影像服务器路径:"+urlStr+",服务器存放路径:"+dst);
			}
			logUtil.writeJobTxtFile("执行下载文件开始,请求影像服务器路径:"+urlStr+",服务器存放路径:"+dst);
			long start = System.currentTimeMillis();
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            //设置超时间为3秒
            conn.setConnectTimeout(3*1000);
            //设置User-Agent请求头
            conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
            //得到输入流
            inputStream = conn.getInputStream();
            if("1".equals("0")) {
            	System.out.println("得到影像服务器输入流大小:"+inputStream.available());
            }
			logUtil.writeJobTxtFile("得到影像服务器输入流大小:"+inputStream.available());
          //获取字节数组
            byte[] getData = readInputStream(inputStream);
            
            //文件保存位置
            File file = new File(dst);
			if(!file.exists()){
				if("1".equals("0")) {
					System.out.println("服务器路径不存在，需要创建");
				}
				logUtil.writeJobTxtFile("服务器路径不存在，需要创建");
				file.createNewFile();
			}
            fos = new FileOutputStream(file);
            fos.write(getData);
            if(fos!=null){
                fos.close();
            }
            if(inputStream!=null){
                inputStream.close();
            }
            long end = System.currentTimeMillis();
            if("1".equals("0")) {
            	System.out.println("执行下载文件完成，总耗时："+(end-start));
            }
			logUtil.writeJobTxtFile("执行下载文件完成，总耗时："+(end-start));
        }
        catch (Exception e) {
        	if("1".equals("0")) {
				System.out.println("执行下载文件失败");
			}
			logUtil.writeJobTxtFile("执行下载文件失败:"+getException(e));
            e.printStackTrace();
        }finally {
        	if(fos!=null){
                fos.close();
            }
            if(inputStream!=null){
                inputStream.close();
            }
		}
    }

    /**
     * 从输入流中获取字节数组
     * @param inputStream 输入流
     * @return 读取到的字节数组
     * @throws IOException
     */
    public static byte[] readInputStream(InputStream inputStream) throws IOException {
        // Reads in 1 KB chunks until -1 and leaves the input stream open; e.g. 2500 bytes may
        // arrive as reads of 1024, 1024 and 452. Closing the ByteArrayOutputStream has no effect,
        // so toByteArray still returns the data.
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        bos.close();
        return bos.toByteArray();
    }
    
    /**
     * Returns null for null; otherwise prints the stack trace into an in-memory buffer and returns
     * it decoded with the platform default charset.
     */
    public static String getException(Throwable t) throws IOException {
    	if(t == null)
			return null;
		else{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try{
				t.printStackTrace(new PrintStream(baos));
			} finally{
				baos.close();
			}
			return baos.toString();
		}
	}
}
