/*
 * Describes one examination-room video by room name, video name, address and a flag, with
 * Lombok-generated accessors.
 */
package com.elrenia.bean.video;

import lombok.Data;

import java.io.Serializable;

/**
 * 检查室视频
 */
@Data
public class Video implements Serializable {

    private static final long serialVersionUID = 1L;

    // 检查室名称
    private String roomName;

    // 视频名称
    private String videoName;

    // 视频地址
    private String videoUrl;

    // 视频标记
    private Integer videoFlag;
}
