/*
 * Thin wrappers over Apache HttpClient for GET, JSON POST, file download and multipart upload.
 * Each call creates its own default client and closes it together with the response, so no
 * connections are shared between calls. GET, POST and upload return the response body, or null
 * when an IOException occurs; download throws instead. Upload paths are resolved against the
 * configured base path plus "/upload".
 */
package com.elrenia.util;

import com.elrenia.configuration.FileProperties;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTP请求工具：GET、POST JSON、文件下载、文件上传到文件服务器
 */
public class HttpRequest {

    private static final Logger logger = LoggerFactory.getLogger(HttpRequest.class);

    private HttpRequest() {
    }

    /** GET url?param，返回响应内容，请求失败返回null */
    public static String sendGet(String url, String param) {
        // The parameter string is appended with "?" or, if the URL already has a query, with "&".
        // For example, "/a?x=1" and "y=2" give "/a?x=1&y=2". The parameter is not encoded here.
        String fullUrl = param == null || param.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + param;
        try (CloseableHttpClient client = HttpClients.createDefault();
             CloseableHttpResponse response = client.execute(new HttpGet(fullUrl))) {
            // The body is returned whatever the HTTP status, so an error page comes back as normal
            // text; only transport failures give null.
            return EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            logger.info("请求失败：" + fullUrl, e);
            return null;
        }
    }

    /** POST JSON内容，返回响应内容，请求失败返回null */
    public static String doPost(String url, String json, String charset) {
        HttpPost post = new HttpPost(url);
        // The charset encodes the request body. An unknown charset name makes Charset.forName
        // throw an unchecked exception, which is not caught here.
        post.setEntity(new StringEntity(json, ContentType.create("application/json", Charset.forName(charset))));
        try (CloseableHttpClient client = HttpClients.createDefault();
             CloseableHttpResponse response = client.execute(post)) {
            // The charset argument is used for the response only when the response does not
            // declare its own charset.
            return EntityUtils.toString(response.getEntity(), charset);
        } catch (IOException e) {
            logger.info("请求失败：" + url, e);
            return null;
        }
    }

    /** 下载url的内容保存为 savePath/fileName */
    public static void downLoadFromUrl(String url, String fileName, String savePath) throws IOException {
        File dir = new File(savePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try (CloseableHttpClient client = HttpClients.createDefault();
             CloseableHttpResponse response = client.execute(new HttpGet(url))) {
            // Any status other than 200, including other 2xx codes, throws before a file is
            // created.
            if (response.getStatusLine().getStatusCode() != 200) {
                throw new IOException("下载失败：" + response.getStatusLine());
            }
            try (InputStream in = response.getEntity().getContent()) {
                // An existing file with the same name is overwritten.
                Files.copy(in, new File(dir, fileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * 把本地文件以multipart（file、path）上传到文件服务器；
     * 本地路径可为绝对路径或相对上传目录的路径，远程路径为相对上传目录的路径；上传失败返回null
     */
    public static String uploadFileWithHttpMime(FileProperties fileProperties, String url, String localPath,
            String remotePath) {
        String uploadDir = fileProperties.getPath() + "/upload";
        File file = new File(localPath);
        if (!file.exists()) {
            // A local path that does not exist as given is retried under the upload directory,
            // adding a "/" when needed. For example, "a/b.jpg" becomes "<path>/upload/a/b.jpg". If
            // the file is still missing, reading it fails while sending and the method returns
            // null.
            file = new File(uploadDir + (localPath.startsWith("/") ? "" : "/") + localPath);
        }
        // A remote path that starts with the upload directory is shortened to the part after it.
        // For example, "<path>/upload/x/y.jpg" becomes "/x/y.jpg", keeping the leading slash.
        String path = remotePath.startsWith(uploadDir) ? remotePath.substring(uploadDir.length()) : remotePath;
        HttpEntity entity = MultipartEntityBuilder.create()
                .addBinaryBody("file", file, ContentType.APPLICATION_OCTET_STREAM, file.getName())
                .addTextBody("path", path, ContentType.create("text/plain", StandardCharsets.UTF_8))
                .build();
        HttpPost post = new HttpPost(url);
        post.setEntity(entity);
        try (CloseableHttpClient client = HttpClients.createDefault();
             CloseableHttpResponse response = client.execute(post)) {
            return EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            logger.info("上传失败：" + url, e);
            return null;
        }
    }
}
