/*
 * Saves uploaded file content to disk and loads stored files back as DJFile objects with a content
 * type. Loads resolve a path under the configured root and a per-type directory, reject any path
 * that escapes that directory, and return null on rejection or any error.
 */
package com.elrenia.util;

import com.elrenia.bean.report.DJFile;
import com.elrenia.configuration.FileProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.activation.MimetypesFileTypeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 文件保存与读取
 *
 */
@Component
public class FileUtil {

  private static final Logger logger =
      LoggerFactory.getLogger(FileUtil.class);


  public static void saveFile(FileProperties fileProperties, DJFile file) throws IOException {
    // The parent directory is derived by removing the file name from the full path, and is created
    // if absent.
    File newsFileRoot = new File(file.getPath().replace(file.getName(),""));
    if (!newsFileRoot.exists()) {
      newsFileRoot.mkdirs();
    }
    FileOutputStream fos = new FileOutputStream(file.getPath());
    byte[] buf = file.getContent();
    fos.write(buf);
    if (fos != null) {
      fos.close();
    }
  }

  public static DJFile getFile(FileProperties fileProperties, String fileName, int type) {

    String filePath;
    filePath = fileProperties.getPath() + "/" + DJFile.Type.fromOrdinal(type).dirName() + "/"
        + fileName;
    File file = new File(filePath);
    try {
      // Containment is checked before opening, so a name such as "../x" that leaves the type
      // directory returns null.
      if (!isInside(new File(fileProperties.getPath() + "/"
          + DJFile.Type.fromOrdinal(type).dirName()), file)) {
        return null;
      }
      InputStream in = new FileInputStream(file);
      long fileSize = file.length();
      // The whole file is read into one array sized from its length.
      byte[] fileByte = new byte[(int) fileSize];
      in.read(fileByte);
      in.close();
      String contentType = new MimetypesFileTypeMap().getContentType(file);
      String name = file.getName();
      // Any name containing .mp4 or .pdf anywhere overrides the type guessed from the extension.
      if (name.indexOf(".mp4") != -1) {
        contentType = "video/mpeg4";
      }
      if (name.indexOf(".pdf") != -1) {
        contentType = "application/pdf";
      }
      DJFile djFile = new DJFile(name, filePath, contentType, fileSize, fileByte, type);
      return djFile;
    } catch (Exception e) {
      return null;
    }
  }

  public static DJFile getDateFile(FileProperties fileProperties, String fileName,
      String date, int type) {
    String filePath;
    filePath = fileProperties.getPath() + "/" + DJFile.Type.fromOrdinal(type).dirName()
        + "/" + date + "/" + fileName;
    File file = new File(filePath);
    try {
      // The check is against the type directory, not the date folder, so date may name any
      // subfolder inside it.
      if (!isInside(new File(fileProperties.getPath() + "/"
          + DJFile.Type.fromOrdinal(type).dirName()), file)) {
        return null;
      }
      InputStream in = new FileInputStream(file);
      long fileSize = file.length();
      byte[] fileByte = new byte[(int) fileSize];
      in.read(fileByte);
      in.close();
      String contentType = new MimetypesFileTypeMap().getContentType(file);
      String name = file.getName();
      if (name.indexOf(".mp4") != -1) {
        contentType = "video/mpeg4";
      }
      if (name.indexOf(".pdf") != -1) {
        contentType = "application/pdf";
      }
      DJFile djFile = new DJFile(name, filePath, contentType, fileSize, fileByte, type);
      return djFile;
    } catch (Exception e) {
      return null;
    }
  }

  private static boolean isInside(File base, File file) throws IOException {
    String basePath = base.getCanonicalPath();
    // Canonical paths resolve ".." and symbolic links; the trailing separator stops base
    // /data/report from matching /data/report2/x.
    if (!basePath.endsWith(File.separator)) {
      basePath = basePath + File.separator;
    }
    return file.getCanonicalPath().startsWith(basePath);
  }

}
