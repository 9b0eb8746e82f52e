/*
 * Describes one scan document attached to an examination, documented for Swagger by the ApiModel
 * annotations, with Lombok @Data generating getters, setters, equals, hashCode and toString. The
 * nested Type enum turns a stored ordinal back into a constant and gives each constant a lowercase
 * directory name.
 */
package com.elrenia.bean.report;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel(description = "扫描信息")
@Data
public class ScanInfo {

    @ApiModelProperty("id")
    private String id;

    @ApiModelProperty("examineID")
    private String examineID;

    @ApiModelProperty("扫描单类型 2：电子单申请 3：签字单")
    private int rbType;

    @ApiModelProperty("预留字段 可以为空")
    private String savePath;

    @ApiModelProperty("预留字段 可以为空")
    private String rbFileName;

    @ApiModelProperty("是否删除 0 未删除 1 已删除")
    private int deleteFlag;

    @ApiModelProperty("预留字段 可以为空")
    private String createDate;

    @ApiModelProperty("文件流或url或base64")
    private String fileUrl;

    @ApiModelProperty("预留字段 可以为空")
    private String imgData;

    public enum Type{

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

        /**
         * Indexes values() directly, so 0 gives TEXTREPORT and any value below 0 or above 13
         * throws ArrayIndexOutOfBoundsException; inserting or reordering constants changes what
         * stored numbers map to.
         */
        public static Type fromOrdinal(int ordinal) {
            return values()[ordinal];
        }

        /**
         * Lowercases the constant name, so TEMPORARY_PDF becomes temporary_pdf and HOSPITALlOGO
         * becomes hospitallogo.
         */
        public String dirName() {

            return name().toLowerCase();
        }
    }


}
