package com.elrenia.bean.report;

import com.elrenia.configuration.FileProperties;
import com.elrenia.util.DateUtil;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 描述：上传/读取的文件（扫描单、签字单等），按类型存放在文件根目录下的对应子目录<br>
 */
@Data
@NoArgsConstructor
public class DJFile implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 文件名 */
    private String name;
    /** 文件完整路径 */
    private String path;
    /** 文件类型，如 image/jpeg */
    private String contentType;
    /** 文件大小 */
    private long size;
    /** 文件内容 */
    private byte[] content;
    /** 文件分类，对应 Type 的序号 */
    private int type;

    /**
     * 新建待保存的文件：路径为 文件根目录/分类目录/文件名，电子申请单（APPLY）按日期分目录：文件根目录/apply/yyyyMMdd/文件名
     *
     * @param fileProperties  文件根目录配置
     * @param name            文件名
     * @param contentType     文件类型
     * @param size            文件大小
     * @param content         文件内容
     * @param type            文件分类序号
     */
    public DJFile(FileProperties fileProperties, String name, String contentType, long size, byte[] content, int type) {
        Type fileType = Type.fromOrdinal(type);
        String dir = fileProperties.getPath() + "/" + fileType.dirName();
        if (fileType == Type.APPLY) {
            dir = dir + "/" + DateUtil.getDateTime(DateUtil.PATTERN_DATE_STAMP);
        }
        this.name = name;
        this.path = dir + "/" + name;
        this.contentType = contentType;
        this.size = size;
        this.content = content;
        this.type = type;
    }

    /**
     * 已存在的文件
     *
     * @param name         文件名
     * @param path         文件完整路径
     * @param contentType  文件类型
     * @param size         文件大小
     * @param content      文件内容
     * @param type         文件分类序号
     */
    public DJFile(String name, String path, String contentType, long size, byte[] content, int type) {
        this.name = name;
        this.path = path;
        this.contentType = contentType;
        this.size = size;
        this.content = content;
        this.type = type;
    }

    /**
     * 文件分类，目录名为小写的枚举名（序号与 ScanInfo.Type 一致，2：电子申请单 3：签字单）
     */
    public enum Type {

        TEXTREPORT,
        EXAMINATION,
        APPLY,
        SIGNATURE,
        CONSENT,
        NAMESIGN,
        TEMPORARY_PDF,
        TEMPORARY_IMG,
        REPORT_TEMPLATE,
        PACSIMG_ZIP,
        DOCX,
        TEMPORARY_DOCX,
        TEMPORARY_HTML,
        HOSPITALlOGO;

        public static Type fromOrdinal(int ordinal) {
            return values()[ordinal];
        }

        public String dirName() {
            return name().toLowerCase();
        }
    }
}
