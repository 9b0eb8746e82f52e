package com.elrenia.configuration;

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

}
