/*
 * Packs a directory tree or a single file into a zip file, creating the zip's parent directory
 * first. createZip opens the output stream and add walks the source depth-first, naming each entry
 * by its path relative to the source directory with "/" separators. A directory source contributes
 * only its contents, not its own name, and empty directories produce no entries. Any I/O failure
 * becomes a ServiceException.
 */
package com.elrenia.util;

import com.elrenia.support.exception.ServiceException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 把目录（或文件）压缩为zip文件
 */
public class FileCreateZip {

    private FileCreateZip() {
    }

    public static void createZip(String sourcePath, String zipPath) {
        File source = new File(sourcePath);
        File zipFile = new File(zipPath);
        if (zipFile.getParentFile() != null && !zipFile.getParentFile().exists()) {
            zipFile.getParentFile().mkdirs();
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            // A directory starts with an empty prefix, so source/a/b.txt becomes the entry
            // "a/b.txt". A single file becomes one entry under its own name. A nonexistent source
            // yields an empty zip.
            add(out, source, source.isDirectory() ? "" : source.getName());
        } catch (IOException e) {
            throw new ServiceException("压缩文件失败");
        }
    }

    private static void add(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles returns null for an unreadable directory, which is then skipped instead of
            // failing the whole zip.
            if (children != null) {
                for (File child : children) {
                    add(out, child, name.isEmpty() ? child.getName() : name + "/" + child.getName());
                }
            }
        } else if (file.exists()) {
            // Only regular files that still exist become entries; the bytes are streamed straight
            // from disk into the open entry.
            out.putNextEntry(new ZipEntry(name));
            Files.copy(file.toPath(), out);
            out.closeEntry();
        }
    }
}
