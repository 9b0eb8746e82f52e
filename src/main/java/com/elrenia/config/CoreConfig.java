package com.elrenia.config;

import com.elrenia.configuration.FileProperties;

/**
 * 报告模板路径
 */
public class CoreConfig {

    private CoreConfig() {
    }

    /**
     * 获取报告模板文件路径：文件根目录/template/模板名，字号为默认时用编译好的.jasper，否则用源模板.jrxml以便调整字号
     *
     * @param fileProperties  文件根目录配置
     * @param templatePath    检查记录上的模板路径（模板统一放在template目录下，不参与拼接）
     * @param templateName    模板名称
     * @param flag            true：默认字号（.jasper）；false：非默认字号（.jrxml）
     * @return 模板文件完整路径
     */
    public static String getFilePath(FileProperties fileProperties, String templatePath, String templateName, boolean flag) {
        if (flag) {
            return fileProperties.getPath() + "/template/" + templateName + ".jasper";
        }
        return fileProperties.getPath() + "/template/" + templateName + ".jrxml";
    }
}
