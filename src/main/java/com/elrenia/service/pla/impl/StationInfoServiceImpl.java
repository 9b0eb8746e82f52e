/*
 * Checks a station's license by passing the system ID, hospital name and local identifier to
 * StationInfoClient. Any response whose HTTP code is not OK is turned into a ServiceException that
 * carries the response's code and message, so a normal return means the check passed.
 */
package com.elrenia.service.pla.impl;

import com.elrenia.client.StationInfoClient;
import com.elrenia.service.pla.StationInfoService;
import com.elrenia.support.RestResponse;
import com.elrenia.support.exception.ServiceException;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class StationInfoServiceImpl implements StationInfoService {
    //验证授权信息
    @Resource
    private StationInfoClient stationInfoClient;

    /**
     * 验证授权信息
     * @param systemId
     * @param hospitalName
     * @param localIdentify
     */
    @Override
    public void verificationLicense(String systemId, String hospitalName, String localIdentify) {
        RestResponse<Void> voidRestResponse = stationInfoClient.verificationLicense(systemId,hospitalName,localIdentify);
        // Only an OK code counts as success; the message is used only on the failure path.
        if(voidRestResponse.getHttpCode() != RestResponse.HttpCode.OK) {
            throw new ServiceException(voidRestResponse.getHttpCode(),
                    voidRestResponse.getMessage());
        }
    }
}
