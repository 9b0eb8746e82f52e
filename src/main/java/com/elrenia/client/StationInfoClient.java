/*
 * Declares a Spring Cloud OpenFeign client whose base address comes from the license.url property.
 * Calling verificationLicense sends a GET with the system ID, hospital name and local identifier
 * as query parameters and returns a RestResponse with no body type.
 */
package com.elrenia.client;

import com.elrenia.support.RestResponse;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 授权服务器：验证本系统在本院区、本工作站的授权（地址见 license.url）
 */
@FeignClient(name = "stationInfo", url = "${license.url}")
public interface StationInfoClient {

    @GetMapping("/stationInfo/verificationLicense")
    RestResponse<Void> verificationLicense(@RequestParam("systemId") String systemId,
            @RequestParam("hospitalName") String hospitalName,
            @RequestParam("localIdentify") String localIdentify);
}
