package com.elrenia.service.pla;

/**
 * Failures are reported by exception, not by a return value.
 */
public interface StationInfoService {

    /**
     * 验证授权信息
     * @param systemId
     * @param hospitalName
     * @param localIdentify
     */
    void verificationLicense(String systemId,String hospitalName,String localIdentify);
}
