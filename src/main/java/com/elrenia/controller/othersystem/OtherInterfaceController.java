/*
 * Builds the addresses of external systems for the logged-in user and returns them in string maps.
 * Each endpoint reads the session user's hospital and department, asks BaseService for a
 * department parameter by a fixed key, and uses its value when it is non-null and non-empty,
 * otherwise a built-in default URL. getVideoUrl instead combines the configured video index with
 * session-user fields and with local parameters found through SysLocalParamService by hospital,
 * department and MAC address. loadOtherSystem repeats the lookups of loadImageCenter and
 * loadElectMedRecord, so a change to either key or default has to be made in both places.
 */
package com.elrenia.controller.othersystem;

import com.elrenia.bean.localparameter.SysLocalParamXML;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.service.localparameter.SysLocalParamService;
import com.google.common.collect.Maps;

import io.swagger.annotations.Api;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 该类名为系统接口api
 *
 */
@RestController
@RequestMapping("/othersystem/otherInterface")
@Api(tags = "其他系统")
public class OtherInterfaceController {

    /**
     * Used only by getVideoUrl, to find local parameters by MAC address.
     */
    @Autowired
    private SysLocalParamService sysLocalParamService;
    /**
     * Supplies both the session user and the per-department parameter lookups.
     */
    @Autowired
    private BaseService baseService;
    /**
     * 视频配置首页地址
     */
    @Value("${video.index}")
    private String videoIndex;

    /**
     * Returns both the image-centre URL and the electronic-medical-record URL in one map, resolved
     * the same way as the two single-purpose endpoints below.
     */
    @GetMapping("/loadOtherSystem")
    public Map<String, Object> loadOtherSystem(){
        SysUserInfo sessionUser = baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        Map<String, Object> map = Maps.newHashMap();
        String electronicMedicalRecordsURL = "http://127.0.0.1:8080/ZyGy/BingRenBlj.aspx?BingAnHao=?PID&JieRuXk=?JRXKZ";
        // The same key string is used in loadElectMedRecord; keep both in step so the two
        // endpoints agree.
        SysDepPara electronicMedicalRecordsURLDepPara = baseService.findSysDepPara(hospitalID, departmentID, "ElectronicMedicalRecordsURL");
        if (electronicMedicalRecordsURLDepPara != null) {
            // An empty-string value is treated like a missing parameter, so only a non-empty
            // configured value replaces the default.
            if (null != electronicMedicalRecordsURLDepPara.getParaValue() && !"".equals(electronicMedicalRecordsURLDepPara.getParaValue())) {
                electronicMedicalRecordsURL = electronicMedicalRecordsURLDepPara.getParaValue();
            }
        }

        String imageCenterURL = "http://127.0.0.1/Response/HisRedirect.asp?LoginId=HIS&Password=PASSWORD_PLACEHOLDER";
        SysDepPara imageCenterURLDepPara = baseService.findSysDepPara(hospitalID, departmentID, "ImageCenterURL");
        if (imageCenterURLDepPara != null) {
            if (null != imageCenterURLDepPara.getParaValue() && !"".equals(imageCenterURLDepPara.getParaValue())) {
                imageCenterURL = imageCenterURLDepPara.getParaValue();
            }
        }
        // The returned map holds exactly these two entries.
        map.put("imageCenterURL", imageCenterURL);
        map.put("electronicMedicalRecordsURL", electronicMedicalRecordsURL);
        return map;
    }

    /**
     * 预约申请系统地址
     *
     * @return
     */
    @GetMapping("/loadPrecontract")
    public Map<String, Object> loadPrecontract() {
        SysUserInfo sessionUser = baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        Map<String, Object> map = Maps.newHashMap();

        // Fallback address used when the department has no non-empty DJCOPPrecontractURL
        // parameter.
        String DJCOPPrecontractURL = "http://127.0.0.1:8080/DJCOP/SubscribeExam!interfaceMain.html?type=1&loginname=demoUser&password=PASSWORD_PLACEHOLDER&hospitalID=1";
        SysDepPara DJCOPPrecontractURLDepPara = baseService.findSysDepPara(hospitalID, departmentID, "DJCOPPrecontractURL");
        if (DJCOPPrecontractURLDepPara != null) {
            if (null != DJCOPPrecontractURLDepPara.getParaValue() && !"".equals(DJCOPPrecontractURLDepPara.getParaValue())) {
                DJCOPPrecontractURL = DJCOPPrecontractURLDepPara.getParaValue();
            }
        }
        map.put("DJCOPPrecontractURL", DJCOPPrecontractURL);
        return map;
    }

    /**
     * 影像系统地址
     *
     * @return
     */
    @GetMapping("/loadImageCenter")
    public Map<String, Object> loadImageCenter() {
        SysUserInfo sessionUser = baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        Map<String, Object> map = Maps.newHashMap();
        String imageCenterURL = "http://127.0.0.1/Response/HisRedirect.asp?LoginId=HIS&Password=PASSWORD_PLACEHOLDER";
        SysDepPara imageCenterURLDepPara = baseService.findSysDepPara(hospitalID, departmentID, "ImageCenterURL");
        if (imageCenterURLDepPara != null) {
            if (null != imageCenterURLDepPara.getParaValue() && !"".equals(imageCenterURLDepPara.getParaValue())) {
                imageCenterURL = imageCenterURLDepPara.getParaValue();
            }
        }
        map.put("imageCenterURL", imageCenterURL);
        return map;
    }

    /**
     * 电子病历地址
     *
     * @return 电子病历地址
     **/
    @GetMapping("/loadElectMedRecord")
    public Map<String, Object> loadElectMedRecord() {
        SysUserInfo sessionUser = baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        Map<String, Object> map = Maps.newHashMap();
        String electronicMedicalRecordsURL = "http://127.0.0.1:8080/ZyGy/BingRenBlj.aspx?BingAnHao=?PID&JieRuXk=?JRXKZ";
        SysDepPara electronicMedicalRecordsURLDepPara = baseService.findSysDepPara(hospitalID, departmentID, "ElectronicMedicalRecordsURL");
        if (electronicMedicalRecordsURLDepPara != null) {
            if (null != electronicMedicalRecordsURLDepPara.getParaValue() && !"".equals(electronicMedicalRecordsURLDepPara.getParaValue())) {
                electronicMedicalRecordsURL = electronicMedicalRecordsURLDepPara.getParaValue();
            }
        }
        map.put("electronicMedicalRecordsURL", electronicMedicalRecordsURL);
        return map;
    }


    /**
     * 查询视频配置地址
     *
     * @return
     */
    @GetMapping("/getVideoUrl")
    public Map<String, Object> getVideoUrl() {
        // Unlike the other endpoints, this one also uses the user's id and MAC address string.
        // That string may list several addresses separated by commas.
        SysUserInfo sessionUser = baseService.getSessionUser();
        String userID = sessionUser.getUserInfoID().toString();
        String macAddress = sessionUser.getMacAddress();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        Map<String, Object> map = Maps.newHashMap();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        // For example "AA, BB" splits into "AA" and " BB", and the trim below turns the second
        // into "BB".
        String[] macArr = macAddress.split(",");
        SysLocalParamXML sysLocalParamXML = null;
        String url = "";
        String videoName = "";
        // use the local parameters of the first MAC address that has any
        for (String macItem : macArr) {
            String macSing = macItem.trim();
            // The same map is reused as the query, so each pass overwrites the "mACAddress" entry
            // while hospitalID and departmentID stay fixed. After the loop it holds the last
            // address tried, and it is also the map returned to the caller.
            map.put("mACAddress", macSing);
            sysLocalParamXML = sysLocalParamService.findLocalParam(map);
            // A result without a localID counts as no match, so the loop moves on to the next
            // address.
            if (sysLocalParamXML != null && sysLocalParamXML.getLocalID() != null) {
                break;
            }
        }
        // If no address matched, the object from the last lookup is still used when non-null, so
        // its video fields end up in the URL. url and videoName stay empty only when that last
        // lookup returned null.
        if (sysLocalParamXML != null) {
            url = sysLocalParamXML.getVideoUrl();
            videoName = sysLocalParamXML.getVideoName();
        }
        // Uses the full comma-separated MAC string, not the single matched address. For example,
        // index "/v", userID 7, MAC "AA,BB", hospital 1 and department 2 give
        // "/v?userID=7&userType=2&macAddress=AA,BB&hospitalID=1&departmentID=2".
        String videoUrl = videoIndex
                + "?userID=" + userID
                + "&userType=2" + "&macAddress="
                + macAddress
                + "&hospitalID="
                + hospitalID + "&departmentID="
                + departmentID;
        // When the last lookup returned null, both parameters are still appended, as
        // "&videoUrl=&videoName=".
        videoUrl = videoUrl + "&videoUrl=" + url + "&videoName=" + videoName;
        // The returned map thus carries hospitalID, departmentID, the last mACAddress tried and
        // videoUrl.
        map.put("videoUrl", videoUrl);
        return map;
    }


}
