/*
 * Copies templates and images bundled on the classpath into the file root directory at application
 * start. Each template is copied only when its target file is missing. Each .jrxml is then
 * compiled to a .jasper beside it, but only when that .jasper is missing. Top-level common images
 * are copied the same way. Because existing files are never replaced, a changed bundled template
 * reaches disk only after its old copy and .jasper are removed.
 */
package com.elrenia.config;

import com.elrenia.configuration.FileProperties;

import java.io.File;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.sf.jasperreports.engine.JasperCompileManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * 随程序发布的模板：启动时把 classpath:template/** 复制到 文件根目录/template/ 下（已有的不覆盖，管理员导入的模板优先），
 * 并把其中的 .jrxml 编译为同名的 .jasper（已有的不覆盖）；报告用的图片（医院logo、标记点）classpath:common/* 同样复制到 文件根目录/common/ 下
 */
@Configuration
public class TemplateConfig implements ApplicationRunner {

    private static final Log logger = LogFactory.getLog(TemplateConfig.class);

    private static final String TEMPLATE = "/template/";

    private static final String COMMON = "/common/";

    @Autowired
    private FileProperties fileProperties;

    @Override
    public void run(ApplicationArguments args) throws Exception {
        Resource[] resources = new PathMatchingResourcePatternResolver().getResources("classpath:template/**/*.*");
        for (Resource resource : resources) {
            // Decoding maps escaped characters, such as spaces or non-ASCII names, back to real
            // file names. The part after the last /template/ keeps any subfolders: for example,
            // .../template/ct/a.jrxml gives ct/a.jrxml.
            String url = URLDecoder.decode(resource.getURL().toString(), StandardCharsets.UTF_8);
            String name = url.substring(url.lastIndexOf(TEMPLATE) + TEMPLATE.length());
            File target = new File(fileProperties.getPath() + TEMPLATE + name);
            if (!target.exists()) {
                target.getParentFile().mkdirs();
                try (InputStream in = resource.getInputStream()) {
                    Files.copy(in, target.toPath());
                }
                logger.info("复制模板 " + target);
            }
            // Compiles the copy on disk, so a template already present there is compiled instead
            // of the bundled one; for example, ct/a.jrxml compiles to ct/a.jasper.
            if (name.endsWith(".jrxml")) {
                File jasper = new File(target.getPath().substring(0, target.getPath().length() - ".jrxml".length()) + ".jasper");
                if (!jasper.exists()) {
                    JasperCompileManager.compileReportToFile(target.getPath(), jasper.getPath());
                    logger.info("编译模板 " + jasper);
                }
            }
        }
        // The pattern matches only files directly under classpath:common, and each is stored under
        // its file name alone, so subfolders are not copied.
        for (Resource resource : new PathMatchingResourcePatternResolver().getResources("classpath:common/*.*")) {
            File target = new File(fileProperties.getPath() + COMMON + resource.getFilename());
            if (!target.exists()) {
                target.getParentFile().mkdirs();
                try (InputStream in = resource.getInputStream()) {
                    Files.copy(in, target.toPath());
                }
                logger.info("复制图片 " + target);
            }
        }
    }
}
