/*
 * Binds the file.path property to the root directory for stored files and normalizes it to an
 * absolute path when Spring sets it.
 */
package com.elrenia.configuration;

import java.nio.file.Paths;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties(FileProperties.PREFIX)
@Data
@ToString
@EqualsAndHashCode
public class FileProperties {

    public static final String PREFIX = "file";
    /** 文件根目录：upload/ template/ pdf/ png/ jpg/ download/ logs/ SignImage/ Masterdraw/ zipFile/ 均在其下 */
    private String path;

    /** 相对路径按启动目录解析为绝对路径（Tomcat会把相对路径的上传文件放到它自己的工作目录下） */
    public void setPath(String path) {
        // For example, ./data/../files resolved from a start directory of /opt/app becomes
        // /opt/app/files. A null path throws a NullPointerException in Paths.get.
        this.path = Paths.get(path).toAbsolutePath().normalize().toString();
    }

}
