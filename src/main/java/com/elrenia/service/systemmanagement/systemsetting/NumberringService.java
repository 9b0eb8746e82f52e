package com.elrenia.service.systemmanagement.systemsetting;

/**
 * 编号Service接口
 */
public interface NumberringService {
    /**
     * 初始化编号
     * @param  sourceHospitalID 编号代码
     * @param  hospitalName 是否需要重置
     * @param  depName 计数器
     */
    void initNumberring(String sourceHospitalID, String sourceDepID, String examineType, Long hospitalID, String hospitalName, Long depID, String depName);
}
