/*
 * Forwards requests under /api/ to another HTTP server named in the path, but only to hosts listed
 * in api.hosts, and returns that server's JSON reply. forward hands each request to getJsonObject,
 * which rebuilds the target URL, checks its host, then calls restTemplate.
 */
package com.elrenia.controller;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

@RestController
public class MyRestController {

    @Autowired
    private RestTemplate restTemplate;

    /** 允许转发的主机（host:port），设置api.hosts */
    @Value("${api.hosts:}")
    private List<String> hosts;

    @RequestMapping(value = "/api/**")
    public JSONObject forward(@RequestBody(required = false) String requestBody, HttpServletRequest request) {
        // Replacing /api/ with an empty string leaves a path that begins with the target host and
        // port.
        return getJsonObject(requestBody, request, "/api/", "", "");
    }

    private JSONObject getJsonObject(String requestBody, HttpServletRequest request, String oldUrl, String mewUrl, String localUrl) {
        String requestURI = request.getRequestURI();
        StringBuffer url = new StringBuffer();
        url.append("http://").append(requestURI.replaceAll(oldUrl, mewUrl));
        // The first segment ("host:8080" above) must equal an entry in hosts, otherwise
        // IllegalArgumentException is thrown before any outbound call.
        if (!hosts.contains(requestURI.replaceAll(oldUrl, mewUrl).split("/")[0])) {
            throw new IllegalArgumentException("非法的转发地址");
        }
        String queryString = request.getQueryString();
        if (queryString != null && !"".equals(queryString)) {
            try {
                // The query is decoded before being appended, so the target receives it without
                // percent-encoding.
                queryString = URLDecoder.decode(queryString, "utf-8");
                url.append("?").append(queryString);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // 将请求头部和参数合成一个请求
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.set("Content-Type", "application/json;charset=utf-8");
        JSONObject result = null;
        // GET forwards neither body nor headers; the reply is parsed directly into JSONObject.
        if ("GET".equals(request.getMethod())) {
            return restTemplate.getForObject(url.toString(), JSONObject.class);
        }
        //传入body、headers
        HttpMethod httpMethod = null;
        switch (request.getMethod()) {
            case "POST":
                httpMethod = HttpMethod.POST;
                break;
            case "DELETE":
                httpMethod = HttpMethod.DELETE;
                break;
            case "PUT":
                httpMethod = HttpMethod.PUT;
                break;
        }
        // The raw body goes out unchanged, labelled with the JSON content type set above.
        HttpEntity<String> stringHttpEntity = new HttpEntity<>(requestBody, httpHeaders);
        //执行HTTP请求，将返回结果解析为JSONObject
        ResponseEntity<JSONObject> responseEntity = restTemplate.exchange(url.toString(), httpMethod, stringHttpEntity, JSONObject.class);
        return responseEntity.getBody();
    }

}
