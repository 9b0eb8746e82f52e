/*
 * Reads an entire file into memory in one call and decodes it as UTF-8 text; any IOException goes
 * to the caller.
 */
package com.elrenia.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 授权文件读取
 */
public class EncoderFile {

    private EncoderFile() {
    }

    /** 读取文件的全部内容（UTF-8） */
    public static String myread(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
