/*
 * Small file helpers: create a file's parent directories, write Base64-encoded content to a file
 * (creating its directory first), and recursively delete files and emptied directories whose
 * modification time is older than a cutoff.
 */
package com.elrenia.util;

import com.elrenia.configuration.FileProperties;
import com.elrenia.support.exception.ServiceException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Date;

/**
 * 文件工具：建目录、Base64内容写文件、删除过期文件
 */
public class FileUitl {

    private FileUitl() {
    }

    /** 文件所在目录不存在时创建 */
    public static void isExistDir(String filePath) {
        File parent = new File(filePath).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    /** Base64内容（可带 data:...;base64, 前缀）写入文件 */
    public static void toFile(FileProperties fileProperties, String basedata, String filePath) {
        // Everything up to and including the first comma is dropped, which removes a data-URL
        // header. Plain Base64 contains no comma and passes through unchanged.
        String data = basedata.contains(",") ? basedata.substring(basedata.indexOf(',') + 1) : basedata;
        isExistDir(filePath);
        try {
            Files.write(new File(filePath).toPath(), Base64.getDecoder().decode(data.trim()));
        } catch (IOException | IllegalArgumentException e) {
            throw new ServiceException("保存文件失败");
        }
    }

    /** 删除目录下修改时间早于若干天前（days为负数）的文件，删除后为空的子目录一并删除 */
    public static void deleteDirForDate(int days, File dir) {
        long limit = DateUtil.getTheDate(new Date(), days).getTime();
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // The directory's own modification time is read before recursing, because deleting
                // its children updates that time. Without this, an old directory that was just
                // emptied would look new and be kept.
                long modified = file.lastModified();
                deleteDirForDate(days, file);
                String[] rest = file.list();
                // A directory is removed only when the recursion has left it empty and it was
                // itself older than the cutoff.
                if (rest != null && rest.length == 0 && modified < limit) {
                    file.delete();
                }
            } else if (file.lastModified() < limit) {
                // The result of delete is ignored, so files that cannot be deleted simply stay in
                // place.
                file.delete();
            }
        }
    }
}
