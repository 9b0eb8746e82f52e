/*
 * Serves the other services with session lookups, turns codes into display names, hands out
 * sequence numbers, resolves report templates, lays out report images and writes PDF, PNG and
 * Excel files. Most list lookups first read a value through RedisUtil.getNoExpiry under a
 * spring:session: key. When that value is null or empty they fall back to a mapper query or to an
 * HTTP session attribute whose key ends with the logged-in user's login name. The Content methods
 * return the input itself when nothing matches, and an empty string for null input. Session-based
 * methods use RequestContextHolder, so they work only on a thread that is serving a web request.
 * File helpers write under FileProperties.getPath() and create any missing folders first.
 */
package com.elrenia.common.base;

import com.elrenia.bean.computerroommanagement.RoomValidExaminRoom;
import com.elrenia.bean.localparameter.SysLocalParam;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.registrationcheck.ImagePicture;
import com.elrenia.bean.report.StudyInfoBiopsylabelInfo;
import com.elrenia.bean.report.StudyInfoCustomItem;
import com.elrenia.bean.report.StudyInfoImage;
import com.elrenia.bean.report.StudyInfoListerizeRecord;
import com.elrenia.bean.systemmanagement.othersetting.MasterdrawManager;
import com.elrenia.bean.systemmanagement.othersetting.SysExamineBodyPart;
import com.elrenia.bean.systemmanagement.othersetting.SysReportItem;
import com.elrenia.bean.systemmanagement.othersetting.SysTemplateBind;
import com.elrenia.bean.systemmanagement.systemsetting.SysAreaManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysHospitalManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysRightInfo;
import com.elrenia.bean.systemmanagement.systemsetting.SysServerLog;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.configuration.FileProperties;
import com.elrenia.mapper.ServiceBaseMapper;
import com.elrenia.mapper.casesquery.CasesQueryMapper;
import com.elrenia.mapper.computerroommanagement.RoomValidExaminRoomMapper;
import com.elrenia.mapper.localparameter.SysLocalParamMapper;
import com.elrenia.mapper.reportwrite.ReportWriteMapper;
import com.elrenia.mapper.systemmanagement.NumberringMapper;
import com.elrenia.mapper.systemmanagement.othersetting.MasterdrawManagerMapper;
import com.elrenia.mapper.systemmanagement.othersetting.SysExamineBodyPartMapper;
import com.elrenia.mapper.systemmanagement.othersetting.SysReportItemMapper;
import com.elrenia.mapper.systemmanagement.othersetting.SysTemplateBindMapper;
import com.elrenia.mapper.systemmanagement.systemsetting.SysAreaManagerMapper;
import com.elrenia.mapper.systemmanagement.systemsetting.SysDataDicMapper;
import com.elrenia.mapper.systemmanagement.systemsetting.SysDepDataDicMapper;
import com.elrenia.mapper.systemmanagement.systemsetting.SysDepParaMapper;
import com.elrenia.mapper.systemmanagement.systemsetting.SysDepartmentManagerMapper;
import com.elrenia.mapper.systemmanagement.systemsetting.SysHospitalManagerMapper;
import com.elrenia.mapper.systemmanagement.systemsetting.SysServerLogMapper;
import com.elrenia.mapper.systemmanagement.systemsetting.SysUserInfoMapper;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.support.exception.ServiceException;
import com.elrenia.util.DateUtil;
import com.elrenia.util.Dom4jXMLDocUtils;
import com.elrenia.util.ExcelUtils;
import com.elrenia.util.FileNameXls;
import com.elrenia.util.HttpDownload;
import com.elrenia.util.ImageUtils;
import com.elrenia.util.ObjectUtil;
import com.elrenia.util.RedisUtil;
import com.elrenia.util.StringUtil;
import com.elrenia.util.SunrayProperty;
import com.elrenia.util.SysLocalParamXMLUtil;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.math.RoundingMode;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRGraphics2DExporter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleGraphics2DExporterOutput;
import net.sf.jasperreports.export.SimpleGraphics2DReportConfiguration;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Service;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Service
@RefreshScope
public class BaseService {
    /**
     * The mappers are injected by name. Each method that uses one builds a HashMap of named
     * parameters for it, such as hospitalID, departmentID or loginName, and the mapper query
     * receives those keys.
     */
    @Resource
    private SysAreaManagerMapper sysAreaManagerMapper;
    @Resource
    private SysHospitalManagerMapper sysHospitalManagerMapper;
    @Resource
    private SysDataDicMapper sysDataDicMapper;
    @Resource
    private SysDepartmentManagerMapper sysDepartmentManagerMapper;
    @Resource
    private SysDepDataDicMapper sysDepDataDicMapper;
    @Resource
    private SysDepParaMapper sysDepParaMapper;
    @Resource
    private SysExamineBodyPartMapper sysExamineBodyPartMapper;
    @Resource
    private SysServerLogMapper sysServerLogMapper;
    @Resource
    private SysUserInfoMapper sysUserInfoMapper;
    @Resource
    private SysLocalParamMapper sysLocalParamMapper;
    @Resource
    private NumberringMapper numberringMapper;
    @Resource
    private SysTemplateBindMapper sysTemplateBindMapper;
    @Resource
    private SysReportItemMapper sysReportItemMapper;
    @Resource
    private ReportWriteMapper reportWriteMapper;
    @Resource
    private RoomValidExaminRoomMapper roomValidExaminRoomMapper;
    @Resource
    private CasesQueryMapper casesQueryMapper;
    @Resource
    private MasterdrawManagerMapper masterdrawManagerMapper;
    /**
     * Supplies the root folder for every local file this class writes: signature images, upload
     * caches, drawings, PDFs, PNGs and Excel exports.
     */
    @Resource
    private FileProperties fileProperties;
    /**
     * Only findNumberSeq, getEndoscapicNOs and findListerizeRecordList use this mapper. The
     * findSeq overloads keep their counters through numberringMapper instead.
     */
    @Resource
    private ServiceBaseMapper baseMapper;
    /**
     * getString reads this value: "SqlServer" selects a convert() expression, and any other value
     * selects date_format().
     */
    @Value("${mapper.identity}")
    private String identity;
    /**
     * Address and port together form the default http base in getFileURL. In URL mode the FILE_URL
     * department parameter can replace that base, and in local mode the x-nginx-ip header can
     * replace the host.
     */
    @Value("${file.server.address}")
    private String fileServerAddress;
    /**
     * The one-argument getFileURL uses this base as is, with no department parameter lookup.
     */
    @Value("${file.url}")
    private String fileUrl;
    @Value("${file.server.port}")
    private String fileServerPort;

    private static Logger logger = LoggerFactory.getLogger(BaseService.class);

    /**
     * Casts the request attributes bound to the current thread. Outside a web request
     * getRequestAttributes() returns null, so this throws NullPointerException. addServerLog calls
     * this method without a guard.
     */
    public HttpServletRequest getRequest() {
        HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
        return request;
    }

    /**
     * Same lookup as getRequest. getSession and the local branch of getFileURL call this one.
     */
    public HttpServletRequest getRequests() {
        ServletRequestAttributes attrs = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        return attrs.getRequest();
    }

    /**
     * Any failure, including having no request on the thread, gives null instead of an exception.
     * getSession() with no argument also creates a session when none exists yet, so calling this
     * can start one.
     */
    public HttpSession getSession() {
        HttpSession session = null;
        try {
            session = getRequests().getSession();
        } catch (Exception e) {
        }
        return session;
    }

    //获取异常详细信息
    public String getException(Throwable t) {
        // A null throwable gives null rather than an empty string.
        if (t == null) {
            return null;
        }
        // Closing a ByteArrayOutputStream has no effect on its buffer, so toString after the
        // finally block still returns the trace. It decodes the bytes with the platform default
        // charset.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //将出错的栈信息输出到printStream中
        try {
            // printStackTrace writes the whole chain, including any causes, into the buffer.
            t.printStackTrace(new PrintStream(baos));
        } finally {
            try {
                baos.close();
            } catch (Exception ex) {
                baos = null;
            }
        }
        return baos.toString();
    }

    /**
     * 如果没有，重新进行保存至SignImage文件夹下
     *
     * @param loginName
     */
    public String getSignImage(Long hospitalID, Long departmentID, String loginName) {
        // Returns the local path of the user's signature JPG and writes it from the database on
        // first use. If the user has no stored signature, it returns an empty string.
        String result = "";
        //如果SignImage文件夹不存在，需要创建
        String signImagePath = fileProperties.getPath() + "/SignImage";
        File signImageFile = new File(signImagePath);
        if (!signImageFile.exists()) {
            signImageFile.mkdirs();
        }
        // The file name depends only on loginName. hospitalID and departmentID serve only to find
        // the user when the file is first written.
        String signImagePath2 = fileProperties.getPath() + "/SignImage/" + loginName + ".jpg";
        logger.info("signImagePath2 {}", signImagePath2);
        File signImageFile2 = new File(signImagePath2);
        // An existing file, even an empty one, counts as ready, and its path is returned without a
        // database query.
        if (!signImageFile2.exists()) {
            try {
                // The empty file is created before the lookup. When the user has no signature it
                // is deleted again below, so a later call retries the lookup.
                signImageFile2.createNewFile();
            } catch (IOException e) {
                throw new ControllerException("保存失败，创建图片失败!");
            }
            // The lookup map carries hospital, department and login name, and findByLoginName
            // receives those keys.
            Map<String, Object> map = Maps.newHashMap();
            map.put("hospitalID", hospitalID);
            map.put("departmentID", departmentID);
            map.put("loginName", loginName);
            SysUserInfo sysUserInfo = sysUserInfoMapper.findByLoginName(map);
            // A null user, null bytes and a zero-length array all take the delete branch.
            if (null != sysUserInfo && null != sysUserInfo.getSignImage() && sysUserInfo.getSignImage().length > 0) {
                byte[] signImage = sysUserInfo.getSignImage();
                OutputStream outputStream = null;
                InputStream in = null;
                try {
                    outputStream = new FileOutputStream(signImageFile2);
                    in = new ByteArrayInputStream(signImage);
                    // Copies the bytes in 1024-byte chunks. read returns -1 at the end of the
                    // array, which ends the loop.
                    int len = 0;
                    byte[] buf = new byte[1024];
                    while ((len = in.read(buf, 0, 1024)) != -1) {
                        outputStream.write(buf, 0, len);
                    }
                    result = signImagePath2;
                } catch (Exception e) {
                    // Any write failure becomes ControllerException, and the file created above is
                    // left in place.
                    throw new ControllerException("保存失败，创建图片失败!");
                } finally {
                    // Flush and close run even after a failure. Errors while closing are ignored
                    // so they cannot hide the first exception.
                    try {
                        if (null != outputStream) {
                            outputStream.flush();
                            outputStream.close();
                        }
                        if (null != in) {
                            in.close();
                        }
                    } catch (IOException e) {
                    }
                }
            } else {
                // With nothing to write, the empty placeholder is removed so the existence check
                // above does not treat it as ready next time.
                signImageFile2.delete();
            }
        } else {
            // A file already exists, so its path is returned as is.
            result = signImagePath2;
        }
        return result;
    }

    //获取登录用户
    public SysUserInfo getSessionUser() {
        // Null when no session can be obtained and also when no user attribute is stored.
        // getSession is called twice, and both calls resolve the session of the current request.
        return getSession() == null ? null : (SysUserInfo) getSession().getAttribute("sessionUser_WebUIS_");
    }

    //获取登录科室
    public SysDepartmentManager getSessionDept() {
        // There is no null check on the session, so without a bound request this throws
        // NullPointerException. addServerLog takes the log's hospital and department from this
        // value.
        return (SysDepartmentManager) getSession().getAttribute("sessionDept_WebUIS_");
    }

    //获取登录录入者
    public SysUserInfo getSessionWriter() {
        // Same unguarded pattern as getSessionDept, read from the writer attribute.
        return (SysUserInfo) getSession().getAttribute("sessionWriter_WebUIS_");
    }

    /**
     * 获取百分率
     *
     * @param num
     * @param total
     * @param scale 小数点的位数
     * @return
     */
    public static String accuracy(double num, double total, int scale) {
        // NumberFormat.getInstance follows the default locale, so grouping and decimal marks
        // depend on the server. The minimum fraction digits stay at the default, so whole results
        // print without decimals: num 1, total 2, scale 2 gives "50%", while num 1, total 3, scale
        // 2 gives 33.333… rounded half-up to "33.33%".
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
        //可以设置精确几位小数
        df.setMaximumFractionDigits(scale);
        //模式 例如四舍五入
        df.setRoundingMode(RoundingMode.HALF_UP);
        // A zero or negative num or total returns the fixed text before dividing. Division by zero
        // on doubles would otherwise give Infinity or NaN rather than an exception.
        if (total <= 0 || num <= 0) {
            return "0.00%";
        }
        try {
            double accuracyNum = num / total * 100;
            return df.format(accuracyNum) + "%";
        } catch (Exception e) {
            e.printStackTrace();
            return "0.00%";
        }
    }

    /**
     * 获取分页大小
     *
     * @return
     */
    public int getPageSize() {
        // Defaults to 10 rows. A per-user override is read from the session under
        // sessionPage_WebUIS_ plus the login name. A blank value keeps 10, while a non-numeric
        // value throws NumberFormatException from parseInt.
        int pageSize = 10;
        SysUserInfo sessionUser = getSessionUser();
        if (sessionUser != null) {
            // getSessionUser is called again here and resolves the same user as the null check
            // above.
            String pageSizeString = (String) getSession().getAttribute("sessionPage_WebUIS_" + getSessionUser().getLoginName());
            if (StringUtils.isNotBlank(pageSizeString)) {
                pageSize = Integer.parseInt(pageSizeString);
            }
        }
        return pageSize;
    }

    /**
     * 是否开启mirth
     *
     * @return
     */
    public int getMirth() {
        // Defaults to 1 when there is no session user or the per-user attribute is blank. A
        // non-numeric stored value throws NumberFormatException.
        int mirth = 1;
        SysUserInfo sessionUser = getSessionUser();
        if (sessionUser != null) {
            String mirthString = (String) ObjectUtil.cast(getSession().getAttribute("sessionOpenMIRTH_WebUIS_" + getSessionUser().getLoginName()));
            if (StringUtils.isNotBlank(mirthString)) {
                mirth = Integer.parseInt(mirthString);
            }
        }
        return mirth;
    }

    /**
     * 获取session存放检查方式的list
     *
     * @return
     */
    public List<String> getSessionTypeMethodList() {
        // Needs a logged-in user, because getSessionUser() returning null throws
        // NullPointerException here. A missing attribute yields a new empty list rather than null,
        // so callers can iterate without a check.
        List<String> dataList = (List<String>) ObjectUtil.cast(getSession().getAttribute("sessionTypeMethod_WebUIS_" + getSessionUser().getLoginName()));
        if (null == dataList) {
            dataList = Lists.newArrayList();
        }
        return dataList;
    }

    /**
     * 获取自助打印机名称
     *
     * @return
     */
    public List<String> getSessionPrinterList() {
        // Same pattern as getSessionTypeMethodList, under the sessionPrinter_WebUIS_ key. It
        // returns an empty list when no printers are stored.
        List<String> dataList = (List<String>) ObjectUtil.cast(getSession().getAttribute("sessionPrinter_WebUIS_" + getSessionUser().getLoginName()));
        if (null == dataList) {
            dataList = Lists.newArrayList();
        }
        return dataList;
    }

    /**
     * 取得所有地区
     *
     * @return
     */
    public List<SysAreaManager> getSysAreaList() {
        // Reads the area list stored under spring:session:area. A missing or empty value falls
        // back to sysAreaManagerMapper.findAll, and that result is not stored back, so every miss
        // queries the database again.
        List<SysAreaManager> sysAreaManagerList = (List<SysAreaManager>) ObjectUtil.cast(RedisUtil.getNoExpiry("spring:session:area"));
        if (null == sysAreaManagerList || sysAreaManagerList.size() <= 0) {
            return sysAreaManagerMapper.findAll();
        } else {
            return sysAreaManagerList;
        }
    }

    /**
     * 取得所有地区名称
     *
     * @param areaID 地区ID
     * @return
     */
    public String getSysAreaContent(Long areaID) {
        // Scans the area list in order. It returns the first name whose ID matches, the ID as text
        // when none does (ID 42 gives "42"), and an empty string for a null ID.
        if (areaID != null) {
            List<SysAreaManager> dataList = getSysAreaList();
            for (int i = 0; i < dataList.size(); i++) {
                SysAreaManager sysAreaManager = dataList.get(i);
                // Comparing longValue avoids comparing Long references, which would only hold for
                // boxed values inside the small cached range of -128 to 127.
                if (sysAreaManager.getAreaID().longValue() == areaID.longValue()) {
                    return sysAreaManager.getAreaName();
                }
            }
            return areaID + "";
        }
        return "";
    }

    /**
     * 取得所有医院
     *
     * @return
     */
    public List<SysHospitalManager> getSysHospitalList() {
        // Same cache-then-mapper pattern as getSysAreaList, using spring:session:hospital and
        // findHospitalAll.
        List<SysHospitalManager> sysHospitalManagerList = (List<SysHospitalManager>) ObjectUtil.cast(RedisUtil.getNoExpiry("spring:session:hospital"));
        if (null == sysHospitalManagerList || sysHospitalManagerList.size() <= 0) {
            return sysHospitalManagerMapper.findHospitalAll();
        } else {
            return sysHospitalManagerList;
        }
    }

    /**
     * 取session内的所有医院
     *
     * @return
     */
    public List<SysHospitalManager> getSessionSysHospitalList() {
        // Falls back to the session attribute sessionHospital_WebUIS_ plus the login name instead
        // of the database. It can therefore return null when both sources are empty, and it needs
        // a logged-in user for the key.
        List<SysHospitalManager> sysHospitalManagerList = (List<SysHospitalManager>) ObjectUtil.cast(RedisUtil.getNoExpiry("spring:session:hospital"));
        if (null == sysHospitalManagerList || sysHospitalManagerList.size() <= 0) {
            return (List<SysHospitalManager>) ObjectUtil.cast(getSession().getAttribute("sessionHospital_WebUIS_" + getSessionUser().getLoginName()));
        } else {
            return sysHospitalManagerList;
        }
    }

    /**
     * Reads the single hospital stored under spring:session:hospital:<id>. There is no fallback,
     * so null means nothing is stored under that key.
     */
    public SysHospitalManager getSessionSysHospitalByID(Long hospitalID) {
        SysHospitalManager session = (SysHospitalManager) ObjectUtil.cast(RedisUtil.getNoExpiry("spring:session:hospital:" + hospitalID));
        return session;
    }

    /**
     * 取得所有医院名称
     *
     * @param hospitalID 医院ID
     * @return
     */
    public String getSysHospitalContent(Long hospitalID) {
        // Hospital ID to name, with the same fallbacks as getSysAreaContent: the ID as text when
        // unknown, and an empty string for null.
        if (hospitalID != null) {
            List<SysHospitalManager> dataList = getSysHospitalList();
            for (int i = 0; i < dataList.size(); i++) {
                SysHospitalManager sysHospitalManager = dataList.get(i);
                if (sysHospitalManager.getHospitalID().longValue() == hospitalID.longValue()) {
                    return sysHospitalManager.getHospitalName();
                }
            }
            return hospitalID + "";
        }
        return "";
    }

    /**
     * 从session中获得所有医院名称
     *
     * @param hospitalID 医院ID
     * @return
     */
    public String getSessionSysHospitalContent(Long hospitalID) {
        // Uses the per-hospital key instead of scanning a list. A miss returns the ID as text, for
        // example 7 gives "7".
        if (hospitalID != null) {
            SysHospitalManager sysHospitalManager = getSessionSysHospitalByID(hospitalID);
            if (sysHospitalManager != null) {
                return sysHospitalManager.getHospitalName();
            } else {
                return hospitalID + "";
            }
        }
        return "";
    }


    /**
     * 取得所有医院名称
     *
     * @param hospitalCode 医院Code
     * @return
     */
    public String getSysHospitalContent(String hospitalCode) {
        // Matches on getHospitalCode().equals, so a hospital row with a null code throws
        // NullPointerException. Unknown codes come back unchanged.
        if (hospitalCode != null) {
            List<SysHospitalManager> dataList = getSysHospitalList();
            for (int i = 0; i < dataList.size(); i++) {
                SysHospitalManager sysHospitalManager = dataList.get(i);
                if (sysHospitalManager.getHospitalCode().equals(hospitalCode)) {
                    return sysHospitalManager.getHospitalName();
                }
            }
            return hospitalCode;
        }
        return "";
    }

    /**
     * 从Session中获得所有医院名称
     *
     * @param hospitalCode 医院Code
     * @return
     */
    public String getSessionSysHospitalContent(String hospitalCode) {
        // The session list can be null when neither the stored value nor the session attribute
        // exists, and then size() throws NullPointerException.
        if (hospitalCode != null) {
            List<SysHospitalManager> dataList = getSessionSysHospitalList();
            for (int i = 0; i < dataList.size(); i++) {
                SysHospitalManager sysHospitalManager = dataList.get(i);
                if (sysHospitalManager.getHospitalCode().equals(hospitalCode)) {
                    return sysHospitalManager.getHospitalName();
                }
            }
            return hospitalCode;
        }
        return "";
    }

    /**
     * 取得辅助医院
     */
    public List<SysHospitalManager> findAssistHospitalAll(SysUserInfo sessionUser) {
        // Hospitals the user assists in, queried with userInfoID only. sessionUser must not be
        // null.
        Map<String, Object> map = Maps.newHashMap();
        map.put("userInfoID", sessionUser.getUserInfoID());
        return sysHospitalManagerMapper.findAssistHospitalAll(map);
    }

    /**
     * 取得辅助医院
     */
    public List<SysHospitalManager> findAssistHospital(SysUserInfo sessionUser) {
        // Calls findAssistHospital, the narrower of the two mapper queries, with the same single
        // userInfoID key.
        Map<String, Object> map = Maps.newHashMap();
        map.put("userInfoID", sessionUser.getUserInfoID());
        return sysHospitalManagerMapper.findAssistHospital(map);
    }

    /**
     * 取得辅助医院
     */
    public List<SysHospitalManager> findAssistHospital(SysUserInfo sessionUser, String hospitalID) {
        // hospitalID is a comma-separated list such as "3, 7". Each trimmed token is compared with
        // the text form of each assisting hospital's ID. Results follow token order, and a
        // hospital appears once per matching token, so "3,3" returns it twice. Null or empty input
        // returns an empty list without querying.
        List<SysHospitalManager> result = Lists.newArrayList();
        if (hospitalID != null && !"".equals(hospitalID)) {
            Map<String, Object> map = Maps.newHashMap();
            map.put("userInfoID", sessionUser.getUserInfoID());
            List<SysHospitalManager> sysHospitalManagerList = sysHospitalManagerMapper.findAssistHospital(map);
            // split(",") drops trailing empty tokens, so "3," behaves like "3".
            String[] hospitalIDArr = hospitalID.split(",");
            for (int i = 0; i < hospitalIDArr.length; i++) {
                String value = hospitalIDArr[i].trim();
                for (int j = 0; j < sysHospitalManagerList.size(); j++) {
                    SysHospitalManager sysHospitalManager = sysHospitalManagerList.get(j);
                    // The ID is turned into text by concatenation, so a null ID becomes "null" and
                    // matches only the token "null".
                    if (value.equals(sysHospitalManager.getHospitalID() + "")) {
                        result.add(sysHospitalManager);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 取得所有科室
     *
     * @return
     */
    public List<SysDepartmentManager> getSysDepartmentList() {
        // Reads spring:session:department:all. A missing or empty value falls back to
        // sysDepartmentManagerMapper.findAll, and that result is not stored back.
        List<SysDepartmentManager> list = (List<SysDepartmentManager>) RedisUtil.getNoExpiry("spring:session:department:all");
        if (null == list || list.size() <= 0) {
            return sysDepartmentManagerMapper.findAll();
        } else {
            return list;
        }
    }

    /**
     * 取得辅助科室
     */
    public List<SysDepartmentManager> findAssistDepartment(SysUserInfo sessionUser) {
        // Departments the user assists in, queried by userInfoID. A null sessionUser throws
        // NullPointerException.
        Map<String, Object> map = Maps.newHashMap();
        map.put("userInfoID", sessionUser.getUserInfoID());
        return sysDepartmentManagerMapper.findAssistDepartment(map);
    }

    /**
     * 取得辅助科室
     */
    public List<SysDepartmentManager> findSessionAssistDepartment(String hospitalID) {
        // Keeps the session user's assisting departments whose hospital ID appears in the
        // comma-separated list. It appends the hospital display name to each depName in
        // parentheses: department "A" in hospital 3 named "H" becomes "A(H)", or "A(3)" when
        // hospital 3 has no name entry.
        List<SysDepartmentManager> resultList = Lists.newArrayList();
        if (hospitalID != null && !"".equals(hospitalID)) {
            String[] hospitalIDArr = hospitalID.split(",");
            List<String> list = Lists.newArrayList();
            for (int i = 0; i < hospitalIDArr.length; i++) {
                list.add(hospitalIDArr[i].trim());
            }
            // getSessionUser can be null outside a logged-in request, and findAssistDepartment
            // then throws NullPointerException.
            List<SysDepartmentManager> sysDepartmentManagerList = findAssistDepartment(getSessionUser());
            for (int i = 0; i < sysDepartmentManagerList.size(); i++) {
                SysDepartmentManager departmentManager = sysDepartmentManagerList.get(i);
                if (list.contains(departmentManager.getHospitalID() + "")) {
                    // setDepName changes the department object returned by the mapper, so the name
                    // that follows carries the suffix.
                    departmentManager.setDepName(departmentManager.getDepName() + "(" + getSysHospitalContent(departmentManager.getHospitalID()) + ")");
                    resultList.add(departmentManager);
                }
            }
        }
        return resultList;
    }

    /**
     * 取得辅助科室
     */
    public List<SysDepartmentManager> findSessionAssistDepartment(String... hospitalIDArr) {
        // Varargs form of the method above. Each element is one ID and is not split on commas. A
        // call with exactly one String argument binds to the comma-splitting overload instead, so
        // pass an array to reach this one.
        List<SysDepartmentManager> resultList = Lists.newArrayList();
        if (hospitalIDArr != null && hospitalIDArr.length > 0) {
            List<String> list = Lists.newArrayList();
            for (int i = 0; i < hospitalIDArr.length; i++) {
                // A null element in the array throws NullPointerException on trim.
                list.add(hospitalIDArr[i].trim());
            }
            List<SysDepartmentManager> sysDepartmentManagerList = findAssistDepartment(getSessionUser());
            for (int i = 0; i < sysDepartmentManagerList.size(); i++) {
                SysDepartmentManager departmentManager = sysDepartmentManagerList.get(i);
                if (list.contains(departmentManager.getHospitalID() + "")) {
                    departmentManager.setDepName(departmentManager.getDepName() + "(" + getSysHospitalContent(departmentManager.getHospitalID()) + ")");
                    resultList.add(departmentManager);
                }
            }
        }
        return resultList;
    }

    /**
     * 取得所有科室
     *
     * @return
     */
    public List<SysDepartmentManager> getSessionSysDepartmentList() {
        // Falls back to the session attribute sessionDepartment_WebUIS_ plus the login name, and
        // returns null when both sources are empty.
        List<SysDepartmentManager> list = (List<SysDepartmentManager>) ObjectUtil.cast(RedisUtil.getNoExpiry("spring:session:department:all"));

        if (null == list || list.size() <= 0) {
            return (List<SysDepartmentManager>) ObjectUtil.cast(getSession().getAttribute("sessionDepartment_WebUIS_" + getSessionUser().getLoginName()));
        } else {
            return list;
        }
    }

    /**
     * 取得所有科室
     *
     * @param depID 科室ID
     * @return
     */
    public String getSysDepartmentContent(Long depID) {
        // Department ID to name, with the ID as text when unknown and an empty string for null.
        if (depID != null) {
            List<SysDepartmentManager> dataList = getSysDepartmentList();
            for (int i = 0; i < dataList.size(); i++) {
                SysDepartmentManager sysDepartmentManager = dataList.get(i);
                if (sysDepartmentManager.getDepID().longValue() == depID.longValue()) {
                    return sysDepartmentManager.getDepName();
                }
            }
            return depID + "";
        }
        return "";
    }

    /**
     * 取得所有科室
     *
     * @param depID 科室ID
     * @return
     */
    public String getSessionSysDepartmentContent(Long depID) {
        // The session list can be null when both sources are empty, and then size() throws
        // NullPointerException.
        if (depID != null) {
            List<SysDepartmentManager> dataList = getSessionSysDepartmentList();
            for (int i = 0; i < dataList.size(); i++) {
                SysDepartmentManager sysDepartmentManager = dataList.get(i);
                if (sysDepartmentManager.getDepID().longValue() == depID.longValue()) {
                    return sysDepartmentManager.getDepName();
                }
            }
            return depID + "";
        }
        return "";
    }

    /**
     * 取得所有科室
     *
     * @param depCode 科室Code
     * @return
     */
    public String getSysDepartmentContent(String depCode) {
        // Matches on getDepCode().equals, so a department row with a null code throws
        // NullPointerException.
        if (depCode != null) {
            List<SysDepartmentManager> dataList = getSysDepartmentList();
            for (int i = 0; i < dataList.size(); i++) {
                SysDepartmentManager sysDepartmentManager = dataList.get(i);
                if (sysDepartmentManager.getDepCode().equals(depCode)) {
                    return sysDepartmentManager.getDepName();
                }
            }
            return depCode;
        }
        return "";
    }

    /**
     * 取得所有科室
     *
     * @param depCode 科室Code
     * @return
     */
    public String getSessionSysDepartmentContent(String depCode) {
        // Code-based lookup over the session list. An unknown code is returned as given.
        if (depCode != null) {
            List<SysDepartmentManager> dataList = getSessionSysDepartmentList();
            for (int i = 0; i < dataList.size(); i++) {
                SysDepartmentManager sysDepartmentManager = dataList.get(i);
                if (sysDepartmentManager.getDepCode().equals(depCode)) {
                    return sysDepartmentManager.getDepName();
                }
            }
            return depCode;
        }
        return "";
    }

    /**
     * 取得所有辅助科室ID
     *
     * @return
     */
    public String findAssistDepartmentIDArr(SysUserInfo sysUserInfo, String hospitalID) {
        // Joins the depIDs of the user's assisting departments in the listed hospitals with
        // commas. Hospitals "1,2" with department 10 in hospital 1 and 20 in hospital 2 give
        // "10,20". Blank input or no match gives an empty string.
        String result = "";
        if (hospitalID != null && !"".equals(hospitalID)) {
            Map<String, Object> map = Maps.newHashMap();
            map.put("userInfoID", sysUserInfo.getUserInfoID());
            // The query is by user only, and the hospital filter is applied in the loops below.
            List<SysDepartmentManager> sysDepartmentManagerList = sysDepartmentManagerMapper.findAssistDepartment(map);
            String[] hospitalIDArr = hospitalID.split(",");
            for (int i = 0; i < hospitalIDArr.length; i++) {
                String value = hospitalIDArr[i].trim();
                for (int j = 0; j < sysDepartmentManagerList.size(); j++) {
                    SysDepartmentManager sysDepartmentManager = sysDepartmentManagerList.get(j);
                    if (value.equals(sysDepartmentManager.getHospitalID() + "")) {
                        if (result == "") {
                            result = sysDepartmentManager.getDepID() + "";
                        } else {
                            result = result + "," + sysDepartmentManager.getDepID();
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 取得所有辅助科室ID
     *
     * @return
     */
    public List<SysDepartmentManager> findAssistDepartmentID(SysUserInfo sysUserInfo, String hospitalID) {
        // Same matching as findAssistDepartmentIDArr, but returns the department objects with the
        // hospital name appended to depName in parentheses.
        List<SysDepartmentManager> result = Lists.newArrayList();
        if (hospitalID != null && !"".equals(hospitalID)) {
            Map<String, Object> map = Maps.newHashMap();
            map.put("userInfoID", sysUserInfo.getUserInfoID());
            List<SysDepartmentManager> sysDepartmentManagerList = sysDepartmentManagerMapper.findAssistDepartment(map);
            String[] hospitalIDArr = hospitalID.split(",");
            for (int i = 0; i < hospitalIDArr.length; i++) {
                String value = hospitalIDArr[i].trim();
                for (int j = 0; j < sysDepartmentManagerList.size(); j++) {
                    SysDepartmentManager sysDepartmentManager = sysDepartmentManagerList.get(j);
                    if (value.equals(sysDepartmentManager.getHospitalID() + "")) {
                        sysDepartmentManager.setDepName(sysDepartmentManager.getDepName() + "(" + getSysHospitalContent(sysDepartmentManager.getHospitalID()) + ")");
                        result.add(sysDepartmentManager);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 取得所有辅助科室ID
     *
     * @return
     */
    public List<SysDepartmentManager> findAssistDepartmentIDByDept(SysUserInfo sysUserInfo, String departmentID) {
        // The comma-separated tokens are compared with getDepID, not with the hospital ID, so this
        // selects assisting departments by their own IDs.
        List<SysDepartmentManager> result = Lists.newArrayList();
        if (departmentID != null && !"".equals(departmentID)) {
            Map<String, Object> map = Maps.newHashMap();
            map.put("userInfoID", sysUserInfo.getUserInfoID());
            List<SysDepartmentManager> sysDepartmentManagerList = sysDepartmentManagerMapper.findAssistDepartment(map);
            String[] hospitalIDArr = departmentID.split(",");
            for (int i = 0; i < hospitalIDArr.length; i++) {
                String value = hospitalIDArr[i].trim();
                for (int j = 0; j < sysDepartmentManagerList.size(); j++) {
                    SysDepartmentManager sysDepartmentManager = sysDepartmentManagerList.get(j);
                    // Each match gets its hospital name appended in parentheses, as in
                    // findAssistDepartmentID.
                    if (value.equals(sysDepartmentManager.getDepID() + "")) {
                        sysDepartmentManager.setDepName(sysDepartmentManager.getDepName() + "(" + getSysHospitalContent(sysDepartmentManager.getHospitalID()) + ")");
                        result.add(sysDepartmentManager);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 取得所有数据字典
     *
     * @return
     */
    public List<SysDataDic> getSysDataDicList() {
        // Global data dictionary stored under spring:session:sysDataDic:all, else
        // sysDataDicMapper.findAll.
        List<SysDataDic> sysDataDicList = (List<SysDataDic>) ObjectUtil.cast(RedisUtil.getNoExpiry("spring:session:sysDataDic:all"));
        if (null == sysDataDicList || sysDataDicList.size() <= 0) {
            return sysDataDicMapper.findAll();
        } else {
            return sysDataDicList;
        }
    }

    /*
     * 取session内的所有数据字典
     *
     * @param dataDicCode
     *            数据字典编码
     * @return
     */
    public List<SysDataDic> getSessionSysDataDicList(String dataDicCode) {
        // First tries the per-code key spring:session:sysDataDic:<code> and returns it unfiltered.
        // On a miss it reads the whole session dictionary and filters it to dataDicCode. A null or
        // empty session value is returned as is, so callers may receive null.
        List<SysDataDic> sysDataDicList = (List<SysDataDic>) ObjectUtil.cast(RedisUtil.getNoExpiry("spring:session:sysDataDic:" + dataDicCode));
        if (null == sysDataDicList || sysDataDicList.size() <= 0) {
            // The fallback key depends on the login name, so this step needs a logged-in user.
            sysDataDicList = (List<SysDataDic>) ObjectUtil.cast(getSession().getAttribute("sessionSysDataDic_WebUIS_" + getSessionUser().getLoginName()));
        } else {
            return sysDataDicList;
        }
        if (null == sysDataDicList || sysDataDicList.size() <= 0) {
            return sysDataDicList;
        } else {
            // The filter calls getDataDicCode().equals, so an entry with a null code throws
            // NullPointerException.
            return sysDataDicList.stream().filter(r -> r.getDataDicCode().equals(dataDicCode)).collect(Collectors.toList());
        }
    }

    /**
     * 取得所有数据字典
     *
     * @param dataDicCode 数据字典编码
     * @return
     */
    public List<SysDataDic> findByDataDicCode(String dataDicCode) {
        // Reads the whole dictionary on each call and keeps the entries whose code equals
        // dataDicCode.
        List<SysDataDic> resultList = Lists.newArrayList();
        List<SysDataDic> dataList = getSysDataDicList();
        for (int i = 0; i < dataList.size(); i++) {
            SysDataDic sysDataDic = dataList.get(i);
            if (sysDataDic.getDataDicCode().equals(dataDicCode)) {
                resultList.add(sysDataDic);
            }
        }
        return resultList;
    }

    /**
     * 取得所有数据字典内容
     *
     * @param dataDicCode       数据字典编码
     * @param dataDicValueCode  数据字典值编号
     * @return
     */
    public String getSysDataDicContent(String dataDicCode, String dataDicValueCode) {
        // With code "Sex" and value "1" it returns the matching value name. An unknown value "9"
        // returns "9", and a null value returns "".
        if (dataDicValueCode != null) {
            List<SysDataDic> dataList = findByDataDicCode(dataDicCode);
            for (int i = 0; i < dataList.size(); i++) {
                SysDataDic sysDataDic = dataList.get(i);
                if (sysDataDic.getDataDicCode().equals(dataDicCode) && sysDataDic.getDataDicValueCode().equals(dataDicValueCode)) {
                    return sysDataDic.getDataDicValueName();
                }
            }
            return dataDicValueCode;
        }
        return "";
    }

    /**
     * 取得session内数据字典内容
     *
     * @param dataDicCode       数据字典编码
     * @param dataDicValueCode  数据字典值编号
     * @return
     */
    public String getSessionSysDataDicContent(String dataDicCode, String dataDicValueCode) {
        // Same as getSysDataDicContent but over the session list, which may be null when both
        // sources are empty.
        if (dataDicValueCode != null) {
            List<SysDataDic> dataList = getSessionSysDataDicList(dataDicCode);
            for (int i = 0; i < dataList.size(); i++) {
                SysDataDic sysDataDic = dataList.get(i);
                if (sysDataDic.getDataDicCode().equals(dataDicCode) && sysDataDic.getDataDicValueCode().equals(dataDicValueCode)) {
                    return sysDataDic.getDataDicValueName();
                }
            }
            return dataDicValueCode;
        }
        return "";
    }

    /**
     * 取得session内数据字典内容
     *
     * @param dataDicCode       数据字典编码
     * @param dataDicValueCode  数据字典值编号
     * @param dataList          session数据字典
     * @return
     */
    public String getSessionSysDataDicContent(String dataDicCode, String dataDicValueCode, List<SysDataDic> dataList) {
        // The caller supplies the list, so a loop can translate many values from one read.
        // dataList must not be null, while the dataDicValueCode null case still gives "".
        if (dataDicValueCode != null) {
            for (int i = 0; i < dataList.size(); i++) {
                SysDataDic sysDataDic = dataList.get(i);
                if (sysDataDic.getDataDicCode().equals(dataDicCode) && sysDataDic.getDataDicValueCode().equals(dataDicValueCode)) {
                    return sysDataDic.getDataDicValueName();
                }
            }
            return dataDicValueCode;
        }
        return "";
    }

    /**
     * session数据字典内容
     *
     * @param dataDicCode       数据字典编码
     * @param dataDicValueCode  数据字典值编号
     * @param regx              数据字典值分隔符
     * @return
     */
    public String getSessionSysDataDicContentSplit(String dataDicCode, String dataDicValueCode, String regx) {
        // Translates each regx-separated code to its name and joins the names with regx. Codes
        // "1,2" with names A and B give "A,B". An unknown code contributes an empty name: "1,9"
        // gives "A,", while "9,1" gives "A" because nothing is added while the result is still
        // empty. When every code is unknown, the input is returned.
        String result = "";
        if (!StringUtils.isBlank(dataDicValueCode)) {
            // String.split treats regx as a regular expression, so separators such as | or ^ must
            // be escaped. The rejoin at the end inserts regx literally, so an escaped separator
            // appears with its backslash in the output.
            String[] valueStr = dataDicValueCode.split(regx);
            for (int i = 0; i < valueStr.length; i++) {
                String val = valueStr[i].trim();
                // The dictionary is read again for every token.
                List<SysDataDic> dataList = getSessionSysDataDicList(dataDicCode);
                String name = "";
                for (int j = 0; j < dataList.size(); j++) {
                    SysDataDic sysDataDic = dataList.get(j);
                    if (sysDataDic.getDataDicCode().equals(dataDicCode) && sysDataDic.getDataDicValueCode().equals(val)) {
                        name = sysDataDic.getDataDicValueName();
                        break;
                    }
                }
                if (result != null && !"".equals(result)) {
                    result = result + regx + name;
                } else {
                    result = result + name;
                }
            }
        }
        if (result != null && !"".equals(result)) {
            return result;
        }
        // Reached for blank input and whenever every token produced an empty name.
        return dataDicValueCode;
    }

    /**
     * 自动创建按医院和科室的数据字典
     *
     * @param hospitalID               医院ID
     * @param depTypeCode              数据字典编码
     * @param depDataDicValueCodeOrName 数据字典值编码或名称
     */
    public void insertSysDepDataDic(Long hospitalID, String depTypeCode, String depDataDicValueCodeOrName) {
        // Adds depDataDicValueCodeOrName as a hospital-wide value (department 0) when no active
        // entry of that type already has it as a code or a name. The new row copies depTypeID from
        // the last entry scanned, so nothing is inserted when the type has no entries at all. Null
        // or empty input does nothing.
        if (depDataDicValueCodeOrName != null && !"".equals(depDataDicValueCodeOrName)) {
            List<SysDepDataDic> sysDepDataDicList = findSysDepDataDicList(hospitalID, depTypeCode);
            SysDepDataDic depDataDic = null;
            boolean result = false;
            for (int i = 0; i < sysDepDataDicList.size(); i++) {
                depDataDic = sysDepDataDicList.get(i);
                // The query already filters by hospital and type, and this check repeats that on
                // each returned row before comparing the value.
                if (depDataDic.getHospitalID().longValue() == hospitalID.longValue() && depDataDic.getDepTypeCode().equals(depTypeCode)) {
                    if (depDataDic.getDepDataDicValueCode().equals(depDataDicValueCodeOrName)
                            || depDataDic.getDepDataDicValueName().equals(depDataDicValueCodeOrName)) {
                        result = true;
                    }
                }
            }
            // depDataDic being non-null means at least one entry was scanned, which supplies the
            // type ID below.
            if (!result && depDataDic != null) { // 如果no则新增此值
                SysDepDataDic sysDepDataDic = new SysDepDataDic();
                // The sequence value serves as primary key, as the value code in text form, and as
                // the sort key.
                Long depDataDicValueID = sysDepDataDicMapper.findSeq();
                sysDepDataDic.setDepDataDicValueID(depDataDicValueID); // 主键ID
                sysDepDataDic.setDepTypeID(depDataDic.getDepTypeID()); // 数据字典大类ID
                sysDepDataDic.setHospitalID(hospitalID); // 医院ID
                // Department 0 stores the new value at hospital level rather than under a
                // particular department.
                sysDepDataDic.setDepartmentID(new Long(0)); // 科室ID
                sysDepDataDic.setDepDataDicValueCode(depDataDicValueID + ""); // 数据字典值编码
                sysDepDataDic.setDepDataDicValueName(depDataDicValueCodeOrName); // 数据字典名称
                sysDepDataDic.setState(1); // 状态
                sysDepDataDic.setSort(depDataDicValueID); // 排序
                sysDepDataDicMapper.insert(sysDepDataDic);
            }
        }
    }


    /**
     * 取得所有按医院和科室的数据字典
     *
     * @param hospitalID  医院ID
     * @param depTypeCode 数据字典大类编码
     * @return
     */
    public List<SysDepDataDic> findSysDepDataDicList(Long hospitalID, String depTypeCode) {
        // Only state 1 rows are requested, and no departmentID is passed.
        Map<String, Object> map = Maps.newHashMap();
        map.put("hospitalID", hospitalID);
        map.put("depTypeCode", depTypeCode);
        map.put("state", 1);
        return sysDepDataDicMapper.findSysDepDataDicList(map);
    }

    /**
     * 取得所有session内的所有按医院和科室的数据字典
     */
    public List<SysDepDataDic> findSessionSysDepDataDicList() {
        // Whole dictionary under spring:session:depDataDic:all, else the session attribute
        // sessionDepDataDic_WebUIS_ plus the login name. Returns null when both are empty.
        List<SysDepDataDic> sysDepDataDicList = (List<SysDepDataDic>) ObjectUtil.cast(RedisUtil.getNoExpiry("spring:session:depDataDic:all"));
        if (null == sysDepDataDicList || sysDepDataDicList.size() <= 0) {
            return (List<SysDepDataDic>) ObjectUtil.cast(getSession().getAttribute("sessionDepDataDic_WebUIS_" + getSessionUser().getLoginName()));
        } else {
            return sysDepDataDicList;
        }
    }

    /**
     * 取得所有session内的所有按医院和科室的数据字典
     *
     * @param hospitalID   医院ID
     * @param departmentID 科室ID
     * @return
     */
    public List<SysDepDataDic> findSessionSysDepDataDicList(Long hospitalID, Long departmentID) {
        // Per hospital and department key. The session fallback is the same whole-dictionary
        // attribute as above, not one narrowed to this department, so callers filter further
        // themselves.
        List<SysDepDataDic> sysDepDataDicList = (List<SysDepDataDic>) ObjectUtil.cast(RedisUtil.getNoExpiry("spring:session:depDataDic:" + hospitalID + ":" + departmentID));
        if (null == sysDepDataDicList || sysDepDataDicList.size() <= 0) {
            return (List<SysDepDataDic>) ObjectUtil.cast(getSession().getAttribute("sessionDepDataDic_WebUIS_" + getSessionUser().getLoginName()));
        } else {
            return sysDepDataDicList;
        }
    }

    /**
     * 取得所有session内的所有按医院、科室和数据字典大类的数据字典
     *
     * @param hospitalID  医院ID
     * @param depTypeCode 数据字典大类编码
     * @return
     */
    public List<SysDepDataDic> findSessionSysDepDataDicList(Long hospitalID, String depTypeCode) {
        // Filters the full session dictionary by hospital and type. A null source throws
        // NullPointerException on size().
        List<SysDepDataDic> sysDepDataDicList = findSessionSysDepDataDicList();
        List<SysDepDataDic> resultList = Lists.newArrayList();
        for (int i = 0; i < sysDepDataDicList.size(); i++) {
            SysDepDataDic depDataDic = sysDepDataDicList.get(i);
            if (depDataDic.getHospitalID().longValue() == hospitalID.longValue() && depDataDic.getDepTypeCode().equals(depTypeCode)) {
                resultList.add(depDataDic);
            }
        }
        return resultList;
    }

    /**
     * 取得所有按医院、科室和数据字典大类的数据字典
     *
     * @param hospitalID   医院ID
     * @param departmentID 科室ID
     * @param depTypeCode  数据字典大类编码
     * @return
     */
    public List<SysDepDataDic> findSysDepDataDicList(Long hospitalID, Long departmentID, String depTypeCode) {
        // Active rows for one hospital, department and type, straight from the mapper.
        Map<String, Object> map = Maps.newHashMap();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("depTypeCode", depTypeCode);
        map.put("state", 1);

        return sysDepDataDicMapper.findSysDepDataDicList(map);
    }

    /**
     * 取得所有session内的所有按医院、科室和数据字典大类的数据字典
     *
     * @param sysHospitalManagerList   医院
     * @param sysDepartmentManagerList 科室
     * @param depTypeCode              数据字典大类编码
     * @return
     */
    public List<SysDepDataDic> findSessionSysDepDataDicList(List<SysHospitalManager> sysHospitalManagerList,
                                                            List<SysDepartmentManager> sysDepartmentManagerList, String depTypeCode) {
        // Collects the distinct hospital and department IDs as text. It then keeps entries of
        // depTypeCode whose hospital and department are both in those sets, deduplicated by value
        // name with the first kept. The same name set up in two departments therefore appears
        // once. If either input list is empty, the result is an empty list.
        List<SysDepDataDic> resultList = Lists.newArrayList();
        if (sysHospitalManagerList.size() > 0 && sysDepartmentManagerList.size() > 0) {
            // Lists of text IDs stand in for sets, and contains keeps each ID once.
            List<String> sysHospitalList = Lists.newArrayList();
            for (int i = 0; i < sysHospitalManagerList.size(); i++) {
                SysHospitalManager sysHospitalManager = sysHospitalManagerList.get(i);
                if (!sysHospitalList.contains(sysHospitalManager.getHospitalID() + "")) {
                    sysHospitalList.add(sysHospitalManager.getHospitalID() + "");
                }
            }
            List<String> sysDepartmentList = Lists.newArrayList();
            for (int i = 0; i < sysDepartmentManagerList.size(); i++) {
                SysDepartmentManager sysDepartmentManager = sysDepartmentManagerList.get(i);
                if (!sysDepartmentList.contains(sysDepartmentManager.getDepID() + "")) {
                    sysDepartmentList.add(sysDepartmentManager.getDepID() + "");
                }
            }

            List<String> sysDepDataDicListString = Lists.newArrayList();
            List<SysDepDataDic> sysDepDataDicList = findSessionSysDepDataDicList();
            for (int i = 0; i < sysDepDataDicList.size(); i++) {
                SysDepDataDic depDataDic = sysDepDataDicList.get(i);
                // Hospital and department are checked separately, so an entry passes when its
                // hospital is in one listed pair and its department is in another.
                if (depDataDic.getDepTypeCode().equals(depTypeCode)
                        && sysHospitalList.contains(depDataDic.getHospitalID() + "")
                        && sysDepartmentList.contains(depDataDic.getDepartmentID() + "")) {
                    // Deduplication is by display name, so two entries with the same name but
                    // different codes collapse to the first one seen.
                    if (!sysDepDataDicListString.contains(depDataDic.getDepDataDicValueName())) {
                        resultList.add(depDataDic);
                        sysDepDataDicListString.add(depDataDic.getDepDataDicValueName());
                    }
                }
            }
        }

        return resultList;
    }

    /**
     * 取得所有session内的所有按医院、科室和数据字典大类的数据字典
     *
     * @param hospitalID   医院ID
     * @param departmentID 科室ID
     * @param depTypeCode  数据字典大类编码
     * @return
     */
    public List<SysDepDataDic> findSessionSysDepDataDicList(Long hospitalID, Long departmentID, String depTypeCode) {
        // When the per-department key is empty, the fallback is the whole session dictionary, and
        // then only the type filter below applies.
        List<SysDepDataDic> sysDepDataDicList = findSessionSysDepDataDicList(hospitalID, departmentID);
        List<SysDepDataDic> resultList = Lists.newArrayList();
        for (int i = 0; i < sysDepDataDicList.size(); i++) {
            SysDepDataDic depDataDic = sysDepDataDicList.get(i);
            if (depDataDic.getDepTypeCode().equals(depTypeCode)) {
                resultList.add(depDataDic);
            }
        }
        return resultList;
    }

    /**
     * 取得有父级关联的按医院、科室和数据字典大类的数据字典
     *
     * @param hospitalID         医院ID
     * @param departmentID       科室ID
     * @param depTypeCode        数据字典大类编码
     * @param depDataDicParent   数据字典父级值
     * @return
     */
    public List<SysDepDataDic> findSysDepDataDicList(Long hospitalID, Long departmentID, String depTypeCode, String depDataDicParent) {
        // Narrows the active rows to one parent value. getDepDataDicParent().equals throws
        // NullPointerException on a row with a null parent.
        List<SysDepDataDic> sysDepDataDicList = findSysDepDataDicList(hospitalID, departmentID, depTypeCode);
        List<SysDepDataDic> resultList = Lists.newArrayList();
        for (int i = 0; i < sysDepDataDicList.size(); i++) {
            SysDepDataDic sysDepDataDic = sysDepDataDicList.get(i);
            if (sysDepDataDic.getHospitalID().longValue() == hospitalID.longValue() && sysDepDataDic.getDepartmentID().longValue() == departmentID.longValue()
                    && sysDepDataDic.getDepTypeCode().equals(depTypeCode) && sysDepDataDic.getDepDataDicParent().equals(depDataDicParent)) {
                resultList.add(sysDepDataDic);
            }
        }
        return resultList;
    }

    /**
     * 取得有父级关联的session中按医院、科室和数据字典大类的数据字典
     *
     * @param hospitalID         医院ID
     * @param departmentID       科室ID
     * @param depTypeCode        数据字典大类编码
     * @param depDataDicParent   数据字典父级值
     * @return
     */
    public List<SysDepDataDic> findSessionSysDepDataDicList(Long hospitalID, Long departmentID, String depTypeCode, String depDataDicParent) {
        // Same four-way filter as the database version, applied to the whole session dictionary.
        List<SysDepDataDic> sysDepDataDicList = findSessionSysDepDataDicList();
        List<SysDepDataDic> resultList = Lists.newArrayList();
        for (int i = 0; i < sysDepDataDicList.size(); i++) {
            SysDepDataDic depDataDic = sysDepDataDicList.get(i);
            if (depDataDic.getHospitalID().longValue() == hospitalID.longValue() && depDataDic.getDepartmentID().longValue() == departmentID.longValue()
                    && depDataDic.getDepTypeCode().equals(depTypeCode) && depDataDic.getDepDataDicParent().equals(depDataDicParent)) {
                resultList.add(depDataDic);
            }
        }
        return resultList;
    }

    /**
     * 取得全部按医院和科室的数据字典内容
     *
     * @param hospitalID           医院ID
     * @param depTypeCode          数据字典大类编码
     * @param depDataDicValueCode  数据字典值编码
     * @return
     */
    public String getSysDepDataDicContent(Long hospitalID, String depTypeCode, String depDataDicValueCode) {
        // Hospital-level lookup across all departments. The first row with a matching code wins,
        // so when two departments define the same code with different names, the mapper's row
        // order decides.
        if (depDataDicValueCode != null) {
            List<SysDepDataDic> dataList = findSysDepDataDicList(hospitalID, depTypeCode);
            for (int i = 0; i < dataList.size(); i++) {
                SysDepDataDic sysDepDataDic = dataList.get(i);
                if (sysDepDataDic.getHospitalID().longValue() == hospitalID.longValue() && sysDepDataDic.getDepTypeCode().equals(depTypeCode)
                        && sysDepDataDic.getDepDataDicValueCode().equals(depDataDicValueCode)) {
                    return sysDepDataDic.getDepDataDicValueName();
                }
            }
            return depDataDicValueCode;
        }
        return "";
    }

    /**
     * 取得session内按医院和科室的数据字典内容
     *
     * @param hospitalID            医院ID
     * @param depTypeCode           数据字典大类编码
     * @param depDataDicValueCode   数据字典值编码
     * @return
     */
    public String getSessionSysDepDataDicContent(Long hospitalID, String depTypeCode, String depDataDicValueCode) {
        // The session list here is already filtered by hospital and type, so only the value code
        // is compared.
        if (depDataDicValueCode != null) {
            List<SysDepDataDic> dataList = findSessionSysDepDataDicList(hospitalID, depTypeCode);
            for (int i = 0; i < dataList.size(); i++) {
                SysDepDataDic sysDepDataDic = dataList.get(i);
                if (sysDepDataDic.getDepDataDicValueCode().equals(depDataDicValueCode)) {
                    return sysDepDataDic.getDepDataDicValueName();
                }
            }
            return depDataDicValueCode;
        }
        return "";
    }

    /**
     * 取得session多值内按医院和科室的数据字典内容
     *
     * @param hospitalID            医院ID
     * @param depTypeCode           数据字典大类编码
     * @param depDataDicValueCode  数据字典值编码
     * @param regx                  值分隔符
     * @return
     */
    public String getSessionSysDepDataDicContentSplit(Long hospitalID, String depTypeCode, String depDataDicValueCode, String regx) {
        // Each token goes through getSessionSysDepDataDicContent, which returns the token itself
        // when unknown, so unknown codes stay in place: "1,9" with code 1 named A gives "A,9".
        StringBuffer result = new StringBuffer();
        if (StringUtils.isNotBlank(depDataDicValueCode)) {
            String[] valueStr = depDataDicValueCode.split(regx);
            for (int i = 0; i < valueStr.length; i++) {
                String val = valueStr[i].trim();
                String name = getSessionSysDepDataDicContent(hospitalID, depTypeCode, val);
                // The separator is added only after non-blank output exists, so blank leading
                // names do not produce a leading separator.
                if (StringUtils.isNotBlank(result.toString())) {
                    result.append(regx);
                }
                result.append(name);
            }
        }
        // Blank input, or output that is still blank after all tokens, returns the original input.
        if (StringUtils.isBlank(result.toString())) {
            return depDataDicValueCode;
        }
        return result.toString();
    }

    /**
     * 取得全部按医院和科室的数据字典内容
     *
     * @param hospitalID            医院ID
     * @param depTypeCode           数据字典大类编码
     * @param depDataDicValueCode   数据字典值编码
     * @param depDataDicParent      数据字典父级值
     * @return
     */
    public String getSysDepDataDicContent(Long hospitalID, String depTypeCode, String depDataDicValueCode, String depDataDicParent) {
        // Adds the parent value to the hospital-level match. The first match wins, otherwise the
        // code is returned unchanged.
        if (depDataDicValueCode != null) {
            List<SysDepDataDic> dataList = findSysDepDataDicList(hospitalID, depTypeCode);
            for (int i = 0; i < dataList.size(); i++) {
                SysDepDataDic sysDepDataDic = dataList.get(i);
                if (sysDepDataDic.getHospitalID().longValue() == hospitalID.longValue() && sysDepDataDic.getDepTypeCode().equals(depTypeCode)
                        && sysDepDataDic.getDepDataDicValueCode().equals(depDataDicValueCode)
                        && sysDepDataDic.getDepDataDicParent().equals(depDataDicParent)) {
                    return sysDepDataDic.getDepDataDicValueName();
                }
            }
            return depDataDicValueCode;
        }
        return "";
    }

    /**
     * 取得session内按医院、科室和数据字典大类的数据字典内容
     *
     * @param hospitalID            医院ID
     * @param depTypeCode           数据字典大类编码
     * @param depDataDicValueCode   数据字典值编码
     * @param depDataDicParent      数据字典父级值
     * @return
     */
    public String getSessionSysDepDataDicContent(Long hospitalID, String depTypeCode, String depDataDicValueCode, String depDataDicParent) {
        // Session variant with the parent check. Hospital and type are compared again even though
        // the list is already filtered by them.
        if (depDataDicValueCode != null) {
            List<SysDepDataDic> dataList = findSessionSysDepDataDicList(hospitalID, depTypeCode);
            for (int i = 0; i < dataList.size(); i++) {
                SysDepDataDic sysDepDataDic = dataList.get(i);
                if (sysDepDataDic.getHospitalID().longValue() == hospitalID.longValue() && sysDepDataDic.getDepTypeCode().equals(depTypeCode)
                        && sysDepDataDic.getDepDataDicValueCode().equals(depDataDicValueCode)
                        && sysDepDataDic.getDepDataDicParent().equals(depDataDicParent)) {
                    return sysDepDataDic.getDepDataDicValueName();
                }
            }
            return depDataDicValueCode;
        }
        return "";
    }

    /**
     * 取得全部按医院和科室的数据字典内容
     *
     * @param hospitalID            医院ID
     * @param departmentID          科室ID
     * @param depTypeCode           数据字典大类编码
     * @param depDataDicValueCode   数据字典值编码
     * @param depDataDicParent      数据字典父级值
     * @return
     */
    public String getSysDepDataDicContent(Long hospitalID, Long departmentID, String depTypeCode, String depDataDicValueCode, String depDataDicParent) {
        // Database lookup requiring hospital, department, type, code and parent to all match.
        if (depDataDicValueCode != null) {
            List<SysDepDataDic> dataList = findSysDepDataDicList(hospitalID, departmentID, depTypeCode);
            for (int i = 0; i < dataList.size(); i++) {
                SysDepDataDic sysDepDataDic = dataList.get(i);
                if (sysDepDataDic.getHospitalID().longValue() == hospitalID.longValue() && sysDepDataDic.getDepartmentID().longValue() == departmentID.longValue()
                        && sysDepDataDic.getDepTypeCode().equals(depTypeCode)
                        && sysDepDataDic.getDepDataDicValueCode().equals(depDataDicValueCode)
                        && sysDepDataDic.getDepDataDicParent().equals(depDataDicParent)) {
                    return sysDepDataDic.getDepDataDicValueName();
                }
            }
            return depDataDicValueCode;
        }
        return "";
    }

    /**
     * 取得session内按医院、科室和数据字典大类的数据字典内容
     *
     * @param hospitalID            医院ID
     * @param departmentID          科室ID
     * @param depTypeCode           数据字典大类编码
     * @param depDataDicValueCode   数据字典值编码
     * @param depDataDicParent      数据字典父级值
     * @return
     */
    public String getSessionSysDepDataDicContent(Long hospitalID, Long departmentID, String depTypeCode, String depDataDicValueCode, String depDataDicParent) {
        // The session list comes from the per-department key, but when that is empty the list is
        // the whole dictionary, so hospital and department are checked here as well.
        if (depDataDicValueCode != null) {
            List<SysDepDataDic> dataList = findSessionSysDepDataDicList(hospitalID, departmentID, depTypeCode);
            for (int i = 0; i < dataList.size(); i++) {
                SysDepDataDic sysDepDataDic = dataList.get(i);
                if (sysDepDataDic.getHospitalID().longValue() == hospitalID.longValue() && sysDepDataDic.getDepartmentID().longValue() == departmentID.longValue()
                        && sysDepDataDic.getDepTypeCode().equals(depTypeCode)
                        && sysDepDataDic.getDepDataDicValueCode().equals(depDataDicValueCode)
                        && sysDepDataDic.getDepDataDicParent().equals(depDataDicParent)) {
                    return sysDepDataDic.getDepDataDicValueName();
                }
            }
            return depDataDicValueCode;
        }
        return "";
    }

    /**
     * 取得session内多值内按医院和科室的数据字典内容
     *
     * @param hospitalID            医院ID
     * @param departmentID          科室ID
     * @param depTypeCode           数据字典大类编码
     * @param depDataDicValueCode   数据字典值编码
     * @param depDataDicParent      数据字典父级值
     * @param regx                  值分隔符
     * @return
     */
    public String getSessionSysDepDataDicContentSplit(Long hospitalID, Long departmentID, String depTypeCode, String depDataDicValueCode, String depDataDicParent, String regx) {
        // Same split-and-rejoin as the other Split methods. Unknown tokens stay as they are, and
        // blank results fall back to the input.
        String result = "";
        if (!StringUtils.isBlank(depDataDicValueCode)) {
            String[] valueStr = depDataDicValueCode.split(regx);
            for (int i = 0; i < valueStr.length; i++) {
                String val = valueStr[i].trim();
                String name = getSessionSysDepDataDicContent(hospitalID, departmentID, depTypeCode, val, depDataDicParent);
                if (result != null && !"".equals(result)) {
                    result = result + regx + name;
                } else {
                    result = result + name;
                }
            }
        }
        if (result != null && !"".equals(result)) {
            return result;
        }
        return depDataDicValueCode;
    }

    /**
     *  取得全部按医院、科室和数据字典大类的数据字典内容
     *
     * @param hospitalID           医院ID
     * @param departmentID         科室ID
     * @param depTypeCode          数据字典大类编码
     * @param depDataDicValueCode  数据字典值编码
     * @return
     */
    public String getSysDepDataDicContent(Long hospitalID, Long departmentID, String depTypeCode, String depDataDicValueCode) {
        // Department-level lookup without a parent condition. It returns the code when no row
        // matches.
        if (depDataDicValueCode != null) {
            List<SysDepDataDic> dataList = findSysDepDataDicList(hospitalID, departmentID, depTypeCode);
            for (int i = 0; i < dataList.size(); i++) {
                SysDepDataDic sysDepDataDic = dataList.get(i);
                if (sysDepDataDic.getHospitalID().longValue() == hospitalID.longValue() && sysDepDataDic.getDepartmentID().longValue() == departmentID.longValue()
                        && sysDepDataDic.getDepTypeCode().equals(depTypeCode)
                        && sysDepDataDic.getDepDataDicValueCode().equals(depDataDicValueCode)) {
                    return sysDepDataDic.getDepDataDicValueName();
                }
            }
            return depDataDicValueCode;
        }
        return "";
    }

    /**
     * 取得session内按医院、科室和数据字典大类的数据字典内容
     *
     * @param hospitalID            医院ID
     * @param departmentID          科室ID
     * @param depTypeCode           数据字典大类编码
     * @param depDataDicValueCode   数据字典值编码
     *
     * @return
     */
    public String getSessionSysDepDataDicContent(Long hospitalID, Long departmentID, String depTypeCode, String depDataDicValueCode) {
        // Only the value code is compared. If the session fallback returned the whole dictionary,
        // entries from other hospitals or departments with the same type and code can match.
        if (depDataDicValueCode != null) {
            List<SysDepDataDic> dataList = findSessionSysDepDataDicList(hospitalID, departmentID, depTypeCode);
            for (int i = 0; i < dataList.size(); i++) {
                SysDepDataDic sysDepDataDic = dataList.get(i);
                if (sysDepDataDic.getDepDataDicValueCode().equals(depDataDicValueCode)) {
                    return sysDepDataDic.getDepDataDicValueName();
                }
            }
            return depDataDicValueCode;
        }
        return "";
    }

    /**
     * 取得session内多值内按医院和科室的数据字典内容
     *
     * @param hospitalID            医院ID
     * @param departmentID          科室ID
     * @param depTypeCode           数据字典大类编码
     * @param depDataDicValueCode   数据字典值编码
     * @param regx                  值分隔符
     *
     * @return
     */
    public String getSessionSysDepDataDicContentSplit(Long hospitalID, Long departmentID, String depTypeCode, String depDataDicValueCode, String regx) {
        // Joins the translated tokens with regx literally. With regx "," the input "1, 2" is
        // trimmed per token to "1" and "2".
        String result = "";
        if (!StringUtils.isBlank(depDataDicValueCode)) {
            String[] valueStr = depDataDicValueCode.split(regx);
            for (int i = 0; i < valueStr.length; i++) {
                String val = valueStr[i].trim();
                String name = getSessionSysDepDataDicContent(hospitalID, departmentID, depTypeCode, val);
                if (result != null && !"".equals(result)) {
                    result = result + regx + name;
                } else {
                    result = result + name;
                }
            }
        }
        if (result != null && !"".equals(result)) {
            return result;
        }
        return depDataDicValueCode;
    }

    /**
     * 获取检查类型对应的数值(有父级)
     *
     * @param hospitalID        医院ID
     * @param depTypeCode       数据字典大类编码
     * @param depDataDicParent  数据字典父级值
     *
     * @return
     */
    public String getDepDataDicValueCode(Long hospitalID, String depTypeCode, String depDataDicParent) {
        // Among rows matching hospital, type and parent, picks the one with the smallest
        // depDataDicValueID and returns its code. IDs 12, 5 and 9 select the code of row 5. The
        // result is an empty string when the parent is null or nothing matches.
        String result = "";
        SysDepDataDic temp = null;
        if (depDataDicParent != null) {
            List<SysDepDataDic> dataList = findSysDepDataDicList(hospitalID, depTypeCode);
            for (int i = 0; i < dataList.size(); i++) {
                SysDepDataDic sysDepDataDic = dataList.get(i);
                if (sysDepDataDic.getHospitalID().longValue() == hospitalID.longValue() && sysDepDataDic.getDepTypeCode().equals(depTypeCode)
                        && sysDepDataDic.getDepDataDicParent().equals(depDataDicParent)) {
                    if (temp == null) {
                        temp = sysDepDataDic;
                    } else {
                        // A later row replaces the current pick only when its ID is strictly
                        // smaller, so ties keep the earlier row.
                        if (temp.getDepDataDicValueID() > sysDepDataDic.getDepDataDicValueID()) {
                            temp = sysDepDataDic;
                        }
                    }
                }
            }
        }
        // temp is set only when at least one row matched.
        if (temp != null) {
            result = temp.getDepDataDicValueCode();
        }
        return result;
    }

    /**
     * 获取检查类型对应的数值(有父级)
     *
     * @param hospitalID        医院ID
     * @param departmentID      科室ID
     * @param depTypeCode       数据字典大类编码
     * @param depDataDicParent  数据字典父级值
     *
     * @return
     */
    public String getDepDataDicValueCode(Long hospitalID, Long departmentID, String depTypeCode, String depDataDicParent) {
        // Department-level version of the smallest-ID pick. The department must match too.
        String result = "";
        SysDepDataDic temp = null;
        if (depDataDicParent != null) {
            List<SysDepDataDic> dataList = findSysDepDataDicList(hospitalID, departmentID, depTypeCode);
            for (int i = 0; i < dataList.size(); i++) {
                SysDepDataDic sysDepDataDic = dataList.get(i);
                if (sysDepDataDic.getHospitalID().longValue() == hospitalID.longValue() && sysDepDataDic.getDepartmentID().longValue() == departmentID.longValue()
                        && sysDepDataDic.getDepTypeCode().equals(depTypeCode)
                        && sysDepDataDic.getDepDataDicParent().equals(depDataDicParent)) {
                    if (temp == null) {
                        temp = sysDepDataDic;
                    } else {
                        if (temp.getDepDataDicValueID() > sysDepDataDic.getDepDataDicValueID()) {
                            temp = sysDepDataDic;
                        }
                    }
                }
            }
        }
        if (temp != null) {
            result = temp.getDepDataDicValueCode();
        }
        return result;
    }

    /**
     * 取得所有科室参数
     *
     * @param hospitalID        医院ID
     * @param departmentID      科室ID
     *
     * @return
     */
    public Map<String, SysDepPara> findSysDepPara(Long hospitalID, Long departmentID) {
        // Returns the stored parameter map for one hospital and department, keyed by paraCode, or
        // null. There is no database fallback here.
        Map<String, SysDepPara> map = (Map<String, SysDepPara>) ObjectUtil.cast(RedisUtil.getNoExpiry("spring:session:sysDepPara:" + hospitalID + ":" + departmentID));
        return map;
    }

    /**
     * 取得所有科室参数
     *
     * @param hospitalID        医院ID
     * @param departmentID      科室ID
     * @param paraCode          科室参数Code
     *
     * @return
     */
    public String findSysDepParaValue(Long hospitalID, Long departmentID, String paraCode) {
        // Tries the stored map first, then sysDepParaMapper.findSysDepPara with hospital,
        // department and paraCode. A found parameter has its hospital and department IDs and names
        // set on the object. A missing parameter returns null.
        Map<String, SysDepPara> map = (Map<String, SysDepPara>) ObjectUtil.cast(RedisUtil.getNoExpiry("spring:session:sysDepPara:" + hospitalID + ":" + departmentID));
        SysDepPara sysDepPara = null;
        String sysDepParaValue = null;
        if (map != null) {
            sysDepPara = map.get(paraCode);
        }
        // A map that exists but lacks paraCode also falls through to the database.
        if (sysDepPara == null) {
            Map<String, Object> map2 = Maps.newHashMap();
            map2.put("hospitalID", hospitalID);
            map2.put("departmentID", departmentID);
            map2.put("paraCode", paraCode);
            sysDepPara = sysDepParaMapper.findSysDepPara(map2);
        }
        // The names come from getSysHospitalContent and getSysDepartmentContent, which can each
        // query the database when their lists are not stored, so one parameter lookup can cost up
        // to three queries.
        if (sysDepPara != null) {
            sysDepPara.setHospitalID(hospitalID);
            sysDepPara.setHospitalName(getSysHospitalContent(hospitalID));
            sysDepPara.setDepartmentID(departmentID);
            sysDepPara.setDepartmentName(getSysDepartmentContent(departmentID));
            // StringUtil.isValid decides what counts as configured. A found parameter whose value
            // it rejects throws ControllerException instead of returning null.
            if (!StringUtil.isValid(sysDepPara.getParaValue())) {
                throw new ControllerException("该参数配置不正确！");
            }
            sysDepParaValue = sysDepPara.getParaValue();
        }
        return sysDepParaValue;
    }

    /**
     * 取得所有科室参数
     *
     * @param hospitalID        医院ID
     * @param departmentID      科室ID
     * @param paraCode          科室参数Code
     */
    public SysDepPara findSysDepPara(Long hospitalID, Long departmentID, String paraCode) {
        // Same lookup as findSysDepParaValue without the validity check. Callers get the object or
        // null and handle an empty value themselves; the flag getters further down fall back to a
        // default in that case.
        Map<String, SysDepPara> map = (Map<String, SysDepPara>) ObjectUtil.cast(RedisUtil.getNoExpiry("spring:session:sysDepPara:" + hospitalID + ":" + departmentID));
        SysDepPara sysDepPara = null;
        if (map != null) {
            sysDepPara = map.get(paraCode);
        }
        if (sysDepPara == null) {
            Map<String, Object> map2 = Maps.newHashMap();
            map2.put("hospitalID", hospitalID);
            map2.put("departmentID", departmentID);
            map2.put("paraCode", paraCode);
            sysDepPara = sysDepParaMapper.findSysDepPara(map2);
        }
        if (sysDepPara != null) {
            sysDepPara.setHospitalID(hospitalID);
            // The hospital and department names are filled in on every call, at the cost described
            // in findSysDepParaValue.
            sysDepPara.setHospitalName(getSysHospitalContent(hospitalID));
            sysDepPara.setDepartmentID(departmentID);
            sysDepPara.setDepartmentName(getSysDepartmentContent(departmentID));
        }
        return sysDepPara;
    }

    /**
     * 根据ID获取部位
     *
     * @param hospitalID       医院ID
     * @param departmentID     科室ID
     * @param examineType     检查大类编码
     * @param partID           部位ID
     *
     * @return
     */
    public SysExamineBodyPart getExaminePartByIDContent(Long hospitalID, Long departmentID, String examineType, String partID) {
        // Looks up one body part by hospital, department, examination type and part ID.
        Map<String, Object> map = Maps.newHashMap();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("examineType", examineType);
        map.put("partID", partID);
        return sysExamineBodyPartMapper.findExaminePartByID(map);
    }

    /**
     * 取得部位字典
     *
     * @param hospitalID        医院ID
     * @param departmentID      科室ID
     *
     * @return
     */
    public List<SysExamineBodyPart> getExaminePartList(Long hospitalID, Long departmentID) {
        // Without examineType, findTreeByExamineType receives no type key.
        Map<String, Object> map = Maps.newHashMap();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        return sysExamineBodyPartMapper.findTreeByExamineType(map);
    }

    /**
     * 取得部位字典
     *
     * @param hospitalID        医院ID
     * @param departmentID      科室ID
     * @param examineType      检查大类编码
     *
     * @return
     */
    public List<SysExamineBodyPart> getExaminePartList(Long hospitalID, Long departmentID, String examineType) {
        // Same query as above with the examination type added to the parameters.
        Map<String, Object> map = Maps.newHashMap();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("examineType", examineType);
        return sysExamineBodyPartMapper.findTreeByExamineType(map);
    }

    /**
     * 根据名称获取部位
     *
     * @param hospitalID       医院ID
     * @param departmentID     科室ID
     * @param examineType     检查大类编码
     * @param partName         部位名称
     *
     * @return
     */
    public SysExamineBodyPart getExaminePartByNameContent(Long hospitalID, Long departmentID, String examineType, String partName) {
        // Looks up by part name instead of part ID, with the same hospital, department and type
        // keys.
        Map<String, Object> map = Maps.newHashMap();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("examineType", examineType);
        map.put("partName", partName);
        return sysExamineBodyPartMapper.findExaminePartByName(map);
    }

    /**
     * 根据医院获取所有部位大类
     *
     * @param hospitalID       医院ID
     *
     * @return
     */
    public List<SysExamineBodyPart> getExaminePartByHospitalID(Long hospitalID) {
        // Passes the hospital ID straight to the mapper, without a parameter map.
        return sysExamineBodyPartMapper.getExaminePartByHospitalID(hospitalID);
    }

    /**
     * 取得多值内部位字典
     * @param examineType 检查大类编码
     * @param partID       检查部位编码
     *
     * @return
     */
    public String getExaminePartContentSplit(List<SysExamineBodyPart> sysExamineBodyPartList, String examineType, String partID) {
        // Splits partID on ^ and, for each token, collects the names of every part in the supplied
        // list with that type and ID and a non-empty name. Unknown IDs add nothing. The names are
        // joined by StringUtil.List2String. Blank partID gives an empty string.
        String result = "";
        List<String> partNameList = Lists.newArrayList();
        if (!StringUtils.isBlank(partID)) {
            // The caret is escaped because split takes a regular expression, in which a bare ^
            // means start of input.
            String[] valueStr = partID.split("\\^");
            for (int i = 0; i < valueStr.length; i++) {
                String val = valueStr[i].trim();
                sysExamineBodyPartList.stream()
                        .filter(r -> examineType.equals(r.getExamineType())
                                && val.equals(r.getPartID().toString())
                                && r.getPartName() != null
                                && !"".equals(r.getPartName())).forEach(r -> partNameList.add(r.getPartName()));
            }

            // Duplicate IDs in partID, or duplicate parts in the list, give repeated names.
            result = StringUtil.List2String(partNameList);
        }
        return result;
    }

    /**
     * 取得多值内部位字典
     *
     * @param hospitalID       医院ID
     * @param departmentID     科室ID
     * @param examineType     检查大类编码
     * @param partID           检查部位编码
     */
    public String getExaminePartContentSplit(Long hospitalID, Long departmentID, String examineType, String partID) {
        // Runs one query per ^-separated token. An unknown part, or one with a blank name, keeps
        // the raw token, so "12^99" can give "NameA^99". The output is rejoined with ^.
        String result = "";
        if (!StringUtils.isBlank(partID)) {
            String[] valueStr = partID.split("\\^");
            for (int i = 0; i < valueStr.length; i++) {
                String val = valueStr[i].trim();
                SysExamineBodyPart sysExamineBodyPart = getExaminePartByIDContent(hospitalID, departmentID, examineType, val);
                String partName = "";
                // Both a missing part and an empty part name fall back to the token itself.
                if (sysExamineBodyPart != null) {
                    if (sysExamineBodyPart.getPartName() != null && !"".equals(sysExamineBodyPart.getPartName())) {
                        partName = sysExamineBodyPart.getPartName();
                    } else {
                        partName = val;
                    }
                } else {
                    partName = val;
                }
                if (result != null && !"".equals(result)) {
                    result = result + "^" + partName;
                } else {
                    result = result + partName;
                }
            }
        }
        return result;
    }

    /**
     * 添加日志
     */
    public void addServerLog(int logType, String logMsg, Long examineID) {
        // Needs a logged-in request: the session user and department supply the user and location
        // fields, and getRequest supplies the client address. Calling this without a bound request
        // throws NullPointerException.
        SysUserInfo sessionUser = getSessionUser();
        SysDepartmentManager sessionDept = getSessionDept();

        SysServerLog sysLog = new SysServerLog();
        // A null examineID is stored as 0.
        if (examineID == null) {
            examineID = new Long(0);
        }
        // Hospital and department come from the session department, not from the session user.
        sysLog.setHospitalID(sessionDept.getHospitalID());
        sysLog.setDepartmentID(sessionDept.getDepID());
        sysLog.setExamineID(examineID);
        sysLog.setLogType(logType);
        sysLog.setEventTime(new Date());
        sysLog.setUserInfoID(sessionUser.getUserInfoID());
        sysLog.setUserName(sessionUser.getUserName());
        // getRemoteAddr gives the address of the immediate client connection.
        sysLog.setIPAddress(getRequest().getRemoteAddr());
        sysLog.setDescription(logMsg);

        // 将seq重新赋值
        Long seq = findSeq("LogID");
        // findSeq("LogID") has already advanced the LogID counter. When it returns exactly 1, the
        // counter row is set to the log table's current maximum ID, and that maximum becomes this
        // entry's ID.
        if (seq == 1) {
            Long maxLogId = sysServerLogMapper.findMaxLogId();
            Map<String, Object> map = Maps.newHashMap();
            map.put("numType", "LogID");
            map.put("hospitalID", 0L);
            map.put("departmentID", 0L);
            map.put("subType", null);
            map.put("maxValue", maxLogId);
            map.put("systemTime", DateUtil.getDateTime());
            numberringMapper.update(map);
            seq = maxLogId;
        }

        sysLog.setLogID(seq);
        // Shortens long descriptions before the insert.
        subString(sysLog);

        sysServerLogMapper.insert(sysLog);
    }

    /**
     * A description longer than 2048 characters is cut to its first 1024. Shorter ones stay whole,
     * so a 3000-character text keeps 1024 and a 2000-character text keeps 2000. A null description
     * throws NullPointerException.
     */
    private void subString(SysServerLog sysLog) {
        if (sysLog.getDescription().length() > 2048) {
            sysLog.setDescription(sysLog.getDescription().substring(0, 1024));
        }
    }

    /**
     * 根据参数节点获取本地参数
     *
     * @param hospitalID       医院ID
     * @param departmentID     科室ID
     * @param mac               mac地址
     * @param node              参数节点
     */
    public String getSysLocalParam(Long hospitalID, Long departmentID,  String mac, String node) {
        // mac can hold several comma-separated addresses. Each is tried in order, and the first
        // workstation row whose XML gives a non-blank value for node wins. Returns null when none
        // does. A null mac throws NullPointerException on split.
        String result = null;
        String[] macArr = mac.split(",");
        for (int i = 0; i < macArr.length; i++) {
            String macSing = macArr[i].trim();
            Map<String, Object> map = Maps.newHashMap();
            map.put("hospitalID", hospitalID);
            map.put("departmentID", departmentID);
            map.put("mACAddress", macSing);
            SysLocalParam sysLocalParam = sysLocalParamMapper.findByMap(map);
            if (sysLocalParam != null && StringUtils.isNotBlank(sysLocalParam.getXMLContent())) {
                // The stored XML and the node name are passed to
                // SysLocalParamXMLUtil.parsingStringXML, and a blank result moves on to the next
                // address.
                String value = SysLocalParamXMLUtil.parsingStringXML(sysLocalParam.getXMLContent(), node);
                if (StringUtils.isNotBlank(value)) {
                    result = value;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 获取本地参数中按检查项目配置的坐标参数
     *
     * @param hospitalID       医院ID
     * @param departmentID     科室ID
     * @param mac               mac地址
     * @param examineItem      检查项目
     * @param node              参数节点
     */
    public String getItemCoordinatesLocalParam(Long hospitalID, Long departmentID, String mac, String examineItem, String node) {
        // The node value is a ;-separated list of item-value pairs. With "GAS-10,20;-5,5", item
        // GAS gets "10,20". Any other item gets the default "5,5" from the entry with an empty
        // item before the dash. The first address that yields a result ends the search.
        String result = null;
        String[] macArr = mac.split(",");
        for (int x = 0; x < macArr.length; x++) {
            String macSing = macArr[x].trim();
            Map<String, Object> map = Maps.newHashMap();
            map.put("hospitalID", hospitalID);
            map.put("departmentID", departmentID);
            map.put("mACAddress", macSing);
            SysLocalParam sysLocalParam = sysLocalParamMapper.findByMap(map);
            if (sysLocalParam != null) {
                String xmlContent = sysLocalParam.getXMLContent();
                if (xmlContent != null && !"".equals(xmlContent)) {
                    String value = SysLocalParamXMLUtil.parsingStringXML(xmlContent, node);
                    if (value != null && !"".equals(value)) {
                        // Each entry is trimmed, and empty entries between semicolons are skipped.
                        String[] valueArr = value.split(";");
                        for (int i = 0; i < valueArr.length; i++) {
                            String item = valueArr[i].trim();
                            if (item != null && !"".equals(item)) {
                                // Only the text between the first and second dash is used, so a
                                // value that contains a dash is cut short. A matching entry with
                                // no dash throws ArrayIndexOutOfBoundsException.
                                String[] itemArr = item.split("-");
                                String arr0 = itemArr[0].trim();
                                if (examineItem.equals(arr0)) {
                                    result = itemArr[1].trim();
                                }
                            }
                        }
                        // The empty-item default is used only when no exact item matched. If
                        // several defaults exist, the last one wins.
                        if (result == null || "".equals(result)) {
                            for (int i = 0; i < valueArr.length; i++) {
                                String item = valueArr[i].trim();
                                if (item != null && !"".equals(item)) {
                                    String[] itemArr = item.split("-");
                                    String arr0 = itemArr[0].trim();
                                    if (arr0 == null || "".equals(arr0)) {
                                        result = itemArr[1].trim();
                                    }
                                }
                            }
                        }
                        // Stops at the first address that produced a value; otherwise the next
                        // address is tried.
                        if (result != null && !"".equals(result)) {
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 判断是否是整形
     *
     * @param value
     * @return
     */
    public static boolean isInteger(String value) {
        // Relies on Integer.parseInt, so null, blank text, decimals and values outside the int
        // range such as "3000000000" give false. "-2" and "+2" give true.
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 获取按病人类型配置的报告打印份数
     *
     * @param hospitalID     医院ID
     * @param departmentID   科室ID
     * @param mac            MAC地址
     * @param stayInsu       病人类型
     * @return
     */
    public String getLocalParamStayInsuCount(Long hospitalID, Long departmentID, String mac, String stayInsu) {
        // Starts from the ReportCopies node. A missing node gives null, isInteger(null) is false,
        // and the value therefore becomes "1".
        String reportCopies = this.getSysLocalParam(hospitalID, departmentID, mac, "ReportCopies");
        if (!isInteger(reportCopies) && reportCopies != "") {
            reportCopies = "1";
        }
        // This workstation query passes the whole mac string as mACAddress, without the comma
        // split done in getSysLocalParam.
        Map<String, Object> map = Maps.newHashMap();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("mACAddress", mac);
        SysLocalParam sysLocalParam = sysLocalParamMapper.findByMap(map);
        // The patient type code becomes its SickType display name, and the list entries below are
        // compared with that name.
        String stayInsuName = this.getSysDepDataDicContent(hospitalID, departmentID, "SickType", stayInsu);
        if (sysLocalParam != null) {
            String xmlContent = sysLocalParam.getXMLContent();
            if (xmlContent != null && !"".equals(xmlContent)) {
                // Each element is read as name-copies, for example "Outpatient-2". Elements
                // without exactly one dash are skipped. The first element with a matching name
                // decides.
                List<String> stayInsuList = Dom4jXMLDocUtils.parsingStringXMLElementList(xmlContent, "Report", "StayInsuCopiesList");
                for (int i = 0; i < stayInsuList.size(); i++) {
                    String[] stayInsuArr = stayInsuList.get(i).split("-");
                    if (stayInsuArr.length == 2) {
                        if (stayInsuArr[0].equals(stayInsuName)) {
                            // A copies text of "null" or "undefined" falls back to the
                            // ReportCopies node again, which may return null this time.
                            if ("null".equals(stayInsuArr[1]) || stayInsuArr[1] == null || "undefined".equals(stayInsuArr[1])) {
                                reportCopies = this.getSysLocalParam(hospitalID, departmentID, mac, "ReportCopies");
                            } else {
                                reportCopies = stayInsuArr[1];
                            }
                            break;
                        }
                    }
                }
            }
        }
        // null appears only after that fallback finds no node, and it becomes "0".
        return reportCopies == null ? "0" : reportCopies;
    }

    /**
     * 取得所有用户，缓存外部查询
     */
    public List<SysUserInfo> getSysUserList() {
        // All users, stored under spring:session:sysUserInfo:all, else sysUserInfoMapper.findList
        // with no write-back.
        List<SysUserInfo> list = (List<SysUserInfo>) ObjectUtil.cast(RedisUtil.getNoExpiry("spring:session:sysUserInfo:all"));
        if (null == list || list.size() <= 0) {
            return sysUserInfoMapper.findList();
        } else {
            return list;
        }
    }

    /**
     * 取得所有用户
     *
     * @param hospitalID   医院ID
     * @param departmentID 科室ID
     * @return
     */
    public List<SysUserInfo> getSysUserList(Long hospitalID, Long departmentID) {
        // Compares hospital and department with longValue, so a user with a null hospital or
        // department throws NullPointerException. getSysUserContent guards against that case.
        List<SysUserInfo> resultList = Lists.newArrayList();
        List<SysUserInfo> dataList = getSysUserList();
        for (int i = 0; i < dataList.size(); i++) {
            SysUserInfo sysUserInfo = dataList.get(i);
            if (sysUserInfo.getHospitalID().longValue() == hospitalID.longValue() && sysUserInfo.getDepartmentID().longValue() == departmentID.longValue()) {
                resultList.add(sysUserInfo);
            }
        }
        return resultList;
    }

    /**
     * 取得所有用户,获取对比的用户名和登录名
     *
     * @param hospitalID       医院ID
     * @param departmentID     科室ID
     * @param name             名称
     */
    public String getSysUserContent(Long hospitalID, Long departmentID, String name) {
        // Matches on either the login name or the user name and always returns the user name, so
        // both forms map to the display name. Users with a null hospital or department, or a blank
        // user name, are skipped. Unknown names come back unchanged, and null gives "".
        if (name != null) {
            List<SysUserInfo> dataList = getSysUserList();
            for (int i = 0; i < dataList.size(); i++) {
                SysUserInfo sysUserInfo = dataList.get(i);
                // This guard also keeps the longValue calls below from meeting null IDs.
                if (null != sysUserInfo.getHospitalID() && null != sysUserInfo.getDepartmentID()
                        && !StringUtils.isBlank(sysUserInfo.getUserName())) {
                    if (sysUserInfo.getHospitalID().longValue() == hospitalID.longValue() && sysUserInfo.getDepartmentID().longValue() == departmentID.longValue()) {
                        if (sysUserInfo.getLoginName().equals(name) || sysUserInfo.getUserName().equals(name)) {
                            return sysUserInfo.getUserName();
                        }
                    }
                }
            }
            return name;
        }
        return "";
    }

    /**
     * 取得所有用户,获取对比的用户名和登录名
     *
     * @param hospitalID       医院ID
     * @param departmentID     科室ID
     * @param name             登录名
     */
    public String getSysUserJobNumberContent(Long hospitalID, Long departmentID, String name) {
        // Returns the job number of the first user in the hospital and department whose login name
        // or user name equals name. The result is an empty string when nothing matches or the job
        // number is null. User fields are not null-guarded here.
        String result = "";
        if (name != null) {
            List<SysUserInfo> dataList = getSysUserList();
            for (int i = 0; i < dataList.size(); i++) {
                SysUserInfo sysUserInfo = dataList.get(i);
                if (sysUserInfo.getHospitalID().longValue() == hospitalID.longValue() && sysUserInfo.getDepartmentID().longValue() == departmentID.longValue()) {
                    if (sysUserInfo.getLoginName().equals(name) || sysUserInfo.getUserName().equals(name)) {
                        result = sysUserInfo.getJobNumber();
                        break;
                    }
                }
            }
        }
        if (result == null || result == "") {
            result = "";
        }
        return result;
    }

    /**
     * 获取序号
     *
     * @param numType 类型
     * @return
     */
    public Long findSeq(String numType) {
        // Gets the next value for numType and whether its counter row exists, then inserts or
        // updates that row with the value as maxValue. The row carries hospital and department 0,
        // no subType, and the current time.
        Map<String, Object> map = Maps.newHashMap();
        map.put("numType", numType);
        Long seq = numberringMapper.findLongSeq(map);
        Long count = numberringMapper.findIsExisted(map);
        // LogID gets special handling: a value of 1 is replaced by the log table's maximum ID. A
        // random 0 to 9 is then added, so a next value of 500 with random 3 returns 503, and 503
        // is also stored as maxValue.
        if ("LogID".equals(numType)) {
            if (seq == 1) {
                seq = sysServerLogMapper.findMaxLogId();
            }
            // 在原有的seq上加一个随机数
            int randomNumber = new Random().nextInt(10);
            seq = seq + randomNumber;
        }

        // These keys are added after the two reads, so the reads see only numType.
        map.put("hospitalID", 0L);
        map.put("departmentID", 0L);
        map.put("subType", null);
        map.put("maxValue", seq);
        map.put("systemTime", DateUtil.getDateTime());
        // A count of 0 means no counter row exists yet, so the first call inserts one and later
        // calls update it.
        if (count == 0) {
            numberringMapper.insert(map);
        } else {
            numberringMapper.update(map);
        }
        return seq;
    }

    /**
     * 获取自动生成的序号id
     *
     * @param hospitalID    医院id
     * @param departmentID  科室id
     * @param numType       类型
     * @param subType       类型后的拼接字符
     * @return              数据库当前id
     */
    public String findSeq(Long hospitalID, Long departmentID, String numType, String subType) {
        // Counter per hospital, department, type and subType. subType is also the prefix: "CT"
        // with next value 15 gives "CT15". A null subType gives the prefix "null" through string
        // concatenation.
        Map<String, Object> map = Maps.newHashMap();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("numType", numType);
        map.put("subType", subType);
        Long seq = numberringMapper.findLongSeq(map);
        Long count = numberringMapper.findIsExisted(map);
        map.put("maxValue", seq);
        // The time is formatted explicitly here, while findSeq(String) uses
        // DateUtil.getDateTime().
        map.put("systemTime", DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
        if (count == 0) {
            numberringMapper.insert(map);
        } else {
            numberringMapper.update(map);
        }
        return subType + seq;
    }

    /**
     * 获取序号
     *
     * @param numType 类型
     * @param subType 子类型
     * @return
     */
    public String findSeq(String numType, String subType) {
        // Same as the four-argument version without hospital and department keys. The result also
        // carries subType as its prefix.
        Map<String, Object> map = Maps.newHashMap();
        map.put("numType", numType);
        map.put("subType", subType);
        Long seq = numberringMapper.findLongSeq(map);
        Long count = numberringMapper.findIsExisted(map);
        map.put("maxValue", seq);
        map.put("systemTime", DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
        if (count == 0) {
            numberringMapper.insert(map);
        } else {
            numberringMapper.update(map);
        }
        return subType + seq;
    }

    /**
     * 获取绑定模板
     *
     * @return
     */
    public List<SysTemplateBind> findTemplateBindList() {
        // Loads every binding on each call. getTemplateName scans this list up to six times per
        // call.
        return sysTemplateBindMapper.findAll();
    }

    /**
     * 创建模板url
     *
     * @param templatePath  模板路径
     */
    public void createTemplateURL(String templatePath) {
        // Makes sure each template type folder exists under templatePath. getTemplateName builds
        // its paths from these folder names, so the two lists must use the same names.
        String[] templateTypeArr = {"预约单", "检查单", "图文报告", "知情同意书", "活检标签", "病理申请单","质控模版"};
        for (int i = 0; i < templateTypeArr.length; i++) {
            String templateType = templateTypeArr[i];
            String templateTypePath = templatePath + "/" + templateType;
            File file = new File(templateTypePath);
            if (!file.exists()) {
                logger.info(templateType + "模版路径:" + templatePath + "目录不存在，需要创建");
                file.mkdirs();
            }
        }
    }

    /**
     * 获取绑定的模版名称
     *
     * @param hospitalID       医院ID
     * @param departmentID     科室ID
     * @param examineType     检查大类编码
     * @param templateType    模板类型
     * @param examineItem     检查项目编码
     * @param pictureNumber   图片张数
     * @param writeTemplateName 自定义模板名
     *
     * @return
     */
    public String getTemplateName(Long hospitalID, Long departmentID, String examineType, String templateType, String examineItem, Integer pictureNumber, String writeTemplateName) {
        // When writeTemplateName is null, the search order is: exact type, item and image count;
        // then that type and item's default; then type and image count with any item; then the
        // type's default; then template type and image count with any examination type; then the
        // template type's default. A non-null writeTemplateName skips the search but still gets
        // the folder prefix below.
        String result = "";
        logger.info("检查绑定的writeTemplateName：---------" + writeTemplateName);
        if (writeTemplateName == null) {
            List<SysTemplateBind> sysTemplateBindList = findTemplateBindList();
            for (int i = 0; i < sysTemplateBindList.size(); i++) {
                SysTemplateBind sysTemplateBind = sysTemplateBindList.get(i);
                // pictureNumber.intValue() throws when pictureNumber is null. A binding with a
                // null image count, examination type or item also throws during the scan.
                if (sysTemplateBind.getHospitalID().longValue() == hospitalID.longValue() && sysTemplateBind.getDepartmentID().longValue() == departmentID.longValue()
                        && sysTemplateBind.getExamineType().equals(examineType) && sysTemplateBind.getTemplateType().equals(templateType)
                        && sysTemplateBind.getExamineItem().equals(examineItem) && sysTemplateBind.getImageCount().intValue() == pictureNumber.intValue()) {
                    result = sysTemplateBind.getTemplateName();
                    break;
                }
            }
            // Each later pass runs only while no name has been found.
            if (result == null || result == "") {
                for (int i = 0; i < sysTemplateBindList.size(); i++) {
                    SysTemplateBind sysTemplateBind = sysTemplateBindList.get(i);
                    if (sysTemplateBind.getHospitalID().longValue() == hospitalID.longValue() && sysTemplateBind.getDepartmentID().longValue() == departmentID.longValue()
                            && sysTemplateBind.getExamineType().equals(examineType) && sysTemplateBind.getTemplateType().equals(templateType)
                            && sysTemplateBind.getExamineItem().equals(examineItem) && sysTemplateBind.getDefaultTemplate() == 1) {
                        result = sysTemplateBind.getTemplateName();
                        break;
                    }
                }
            }
            if (result == null || result == "") {
                for (int i = 0; i < sysTemplateBindList.size(); i++) {
                    SysTemplateBind sysTemplateBind = sysTemplateBindList.get(i);
                    if (sysTemplateBind.getHospitalID().longValue() == hospitalID.longValue() && sysTemplateBind.getDepartmentID().longValue() == departmentID.longValue()
                            && sysTemplateBind.getExamineType().equals(examineType) && sysTemplateBind.getTemplateType().equals(templateType)
                            && sysTemplateBind.getImageCount().intValue() == pictureNumber.intValue()) {
                        result = sysTemplateBind.getTemplateName();
                        break;
                    }
                }
            }
            if (result == null || result == "") {
                for (int i = 0; i < sysTemplateBindList.size(); i++) {
                    SysTemplateBind sysTemplateBind = sysTemplateBindList.get(i);
                    if (sysTemplateBind.getHospitalID().longValue() == hospitalID.longValue() && sysTemplateBind.getDepartmentID().longValue() == departmentID.longValue()
                            && sysTemplateBind.getExamineType().equals(examineType) && sysTemplateBind.getTemplateType().equals(templateType)
                            && sysTemplateBind.getDefaultTemplate() == 1) {
                        result = sysTemplateBind.getTemplateName();
                        break;
                    }
                }
            }
            if (result == null || result == "") {
                for (int i = 0; i < sysTemplateBindList.size(); i++) {
                    SysTemplateBind sysTemplateBind = sysTemplateBindList.get(i);
                    if (sysTemplateBind.getHospitalID().longValue() == hospitalID.longValue() && sysTemplateBind.getDepartmentID().longValue() == departmentID.longValue()
                            && sysTemplateBind.getTemplateType().equals(templateType) && sysTemplateBind.getImageCount().intValue() == pictureNumber.intValue()) {
                        result = sysTemplateBind.getTemplateName();
                        break;
                    }
                }
            }
            if (result == null || result == "") {
                for (int i = 0; i < sysTemplateBindList.size(); i++) {
                    SysTemplateBind sysTemplateBind = sysTemplateBindList.get(i);
                    if (sysTemplateBind.getHospitalID().longValue() == hospitalID.longValue() && sysTemplateBind.getDepartmentID().longValue() == departmentID.longValue()
                            && sysTemplateBind.getTemplateType().equals(templateType) && sysTemplateBind.getDefaultTemplate() == 1) {
                        result = sysTemplateBind.getTemplateName();
                        break;
                    }
                }
            }
        } else {
            result = writeTemplateName;
        }
        // The found name is placed under hospital name, department name and type folder.
        // templateType may be a code from 0 to 6 or the folder name itself: hospital H, department
        // D, type "2" and name "r_4" give "H/D/图文报告/r_4".
        if (result != null && !"".equals(result)) {
            String hospitalName = this.getSysHospitalContent(hospitalID);
            String departmentName = this.getSysDepartmentContent(departmentID);
            String path = hospitalName + "/" + departmentName;
            // Names come from getSysHospitalContent and getSysDepartmentContent, so an unknown ID
            // shows up as the numeric ID in the path.
            if (templateType.equals("0") || "预约单".equals(templateType)) {
                result = path + "/" + "预约单" + "/" + result;
            } else if (templateType.equals("1") || "检查单".equals(templateType)) {
                result = path + "/" + "检查单" + "/" + result;
            } else if (templateType.equals("2") || "图文报告".equals(templateType)) {
                result = path + "/" + "图文报告" + "/" + result;
            } else if (templateType.equals("3") || "知情同意书".equals(templateType)) {
                result = path + "/" + "知情同意书" + "/" + result;
            } else if (templateType.equals("4") || "活体标签".equals(templateType)) {
                result = path + "/" + "活检标签" + "/" + result;
            } else if (templateType.equals("5") || "病理申请单".equals(templateType)) {
                result = path + "/" + "病理申请单" + "/" + result;
            } else if (templateType.equals("6") || "质控模版".equals(templateType)) {
                result = path + "/" + "质控模版" + "/" + result;
            }
        } else {
            // When nothing is found, only the image-text report type gets the built-in fallback.
            // Every other type returns an empty string.
            if (templateType.equals("2") || "图文报告".equals(templateType)) {
                result = "graphicreport/图文报告_0";
            }
        }
        return result;
    }

    /**
     * 获取病人检查的图片列表
     *
     * @param hospitalID   医院ID
     * @param departmentID 科室ID
     * @param examineID    检查ID
     * @param regTime      登记时间
     *
     * @return
     */
    public List<StudyInfoImage> getStudyInfoImageList(Long hospitalID, Long departmentID, Long examineID, Date regTime) {
        // Formats regTime as yyyy-MM-dd HH:mm:ss so that the string overload can cut year, month
        // and day from fixed positions.
        return getStudyInfoImageList(hospitalID, departmentID, examineID, DateUtil.dateToString(regTime, "yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * 获取病人检查的图片列表
     *
     * @param hospitalID   医院ID
     * @param departmentID 科室ID
     * @param examineID    检查ID
     * @param regTime      登记时间
     * @return
     */
    public List<StudyInfoImage> getStudyInfoImageList(Long hospitalID, Long departmentID, Long examineID, String regTime) {
        // The local cache folder is <root>/upload/<year>/<month>/<day>/<examineID>, built from the
        // registration date. It is created before any image is examined, so it exists even when no
        // image qualifies.
        List<StudyInfoImage> resultList = Lists.newArrayList();
        String mainCommon = "/upload";
        // The substrings assume the text starts in yyyy-MM-dd form. Input shorter than 10
        // characters throws StringIndexOutOfBoundsException.
        String year = regTime.substring(0, 4);
        String month = regTime.substring(5, 7);
        String day = regTime.substring(8, 10);
        String regPath = year + "/" + month + "/" + day + "/" + examineID;
        String joinPath = mainCommon + "/" + regPath;
        String allPath = fileProperties.getPath() + "/" + joinPath;
        // 如果不存在文件夹，创建
        File allFile = new File(allPath);
        if (!allFile.exists() && !allFile.isDirectory()) {
            logger.info("web项目" + allFile + "目录不存在");
            allFile.mkdirs();
        }
        // SharedDirectory is the source root for downloads. When it is not set, commonPath is null
        // and the download path starts with the text "null".
        SysDepPara sysDepPara = findSysDepPara(hospitalID, departmentID, "SharedDirectory");
        String commonPath = sysDepPara == null ? null : sysDepPara.getParaValue();
        Map<String, Object> map = Maps.newHashMap();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("examineID", examineID);
        List<StudyInfoImage> studyInfoImageList = reportWriteMapper.findImageAll(map);
        for (int i = 0; i < studyInfoImageList.size(); i++) {
            StudyInfoImage studyInfoImage = studyInfoImageList.get(i);
            if (studyInfoImage.getSelectedFlag() == 1 && studyInfoImage.getDelFlag() == 1) { // 图片标记选中，未被删除
                // Backslashes in stored folder names become forward slashes before the parts are
                // joined.
                String absoluteDir = studyInfoImage.getAbsoluteDir().replace("\\", "/");
                String relativeFileName = studyInfoImage.getRelativeFileName();
                String path = commonPath + "/" + absoluteDir + "/" + relativeFileName;
                String downloadDir = allPath + "/" + relativeFileName;
                // FILE_URL_STATE is read again for every image. In URL mode the image keeps the
                // relative folder/name path, which putStudyInfoImageMap later prefixes, and
                // nothing is downloaded.
                boolean fileURLState = getFileURLState(hospitalID, departmentID);
                if (fileURLState) {//使用url获取
                    studyInfoImage.setFilePath(absoluteDir + "/" + relativeFileName);
                    resultList.add(studyInfoImage);
                } else {
                    File file = new File(downloadDir);
                    // A download is tried only when no local copy exists. Failures are only
                    // logged, and the image then drops out at the existence check below instead of
                    // stopping the list.
                    if (!file.exists()) {
                        try {
                            HttpDownload.downLoad(path, downloadDir);
                        } catch (Exception e) {
                            logger.info("错误信息：", e);
                        }
                    }
                    // 查看文件是否存在
                    File resultFile = new File(downloadDir);
                    // Only images that exist locally after the download attempt are returned, with
                    // filePath set to the local copy.
                    if (resultFile.exists()) {
                        studyInfoImage.setFilePath(downloadDir);
                        resultList.add(studyInfoImage);
                    }
                }
            }
        }
        return resultList;
    }

    /**
     * 复制报告中提取图片
     *
     * @param examineRegister    检查信息
     * @param sourceFilePath      源文件路径
     * @return
     */
    public List<StudyInfoImage> getExtractReportStudyInfoImageList(ExamineRegister examineRegister, String sourceFilePath) {
        // Copies every entry in the examination's local upload folder into
        // <sourceFilePath>/<examineID>-<chineseName>. It then builds the selected-image list as
        // getStudyInfoImageList does in download mode, with filePath pointing into the upload
        // folder rather than into the copy.
        List<StudyInfoImage> resultList = Lists.newArrayList();
        // 新建文件夹
        String sourcePath = sourceFilePath + "/" + examineRegister.getExamineID() + "-" + examineRegister.getChineseName();
        // 如果不存在文件夹，创建
        File sourceAllFile = new File(sourcePath);
        if (!sourceAllFile.exists() && !sourceAllFile.isDirectory()) {
            logger.info("web项目" + sourceAllFile + "目录不存在");
            sourceAllFile.mkdirs();
        }
        // 获取当前图片列表
        String mainCommon = "/upload";
        String regTime = DateUtil.dateToString(examineRegister.getRegTime(), "yyyy-MM-dd HH:mm:ss");
        String year = regTime.substring(0, 4);
        String month = regTime.substring(5, 7);
        String day = regTime.substring(8, 10);
        String regPath = year + "/" + month + "/" + day + "/" + examineRegister.getExamineID();
        String joinPath = mainCommon + "/" + regPath;
        String allPath = fileProperties.getPath() + "/" + joinPath;
        File allFile = new File(allPath);
        // The copy runs before the download step below, so images downloaded later in this call
        // are not in the copied folder.
        if (allFile.exists()) {
            File[] fileArr = allFile.listFiles();
            for (int i = 0; i < fileArr.length; i++) {
                File file = fileArr[i];
                String curImageFile = allPath + "/" + file.getName();
                File curFile = new File(curImageFile);
                if (curFile.exists()) {
                    // Existing files in the target folder are overwritten by the copy.
                    String selectImageFile = sourcePath + "/" + file.getName();
                    File selectFile = new File(selectImageFile);
                    try {
                        if (!selectFile.exists()) {
                            selectFile.createNewFile();
                        }
                        // 复制文件
                        nioTransferCopy(curFile, selectFile);
                    } catch (Exception e) {
                        // Any copy failure stops the whole method with ControllerException.
                        throw new ControllerException("保存失败，创建文件失败!");
                    }
                }
            }
        }
        // Same SharedDirectory rule as getStudyInfoImageList: a missing parameter puts "null" at
        // the start of the source path.
        SysDepPara sysDepPara = findSysDepPara(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), "SharedDirectory");
        String commonPath = sysDepPara == null ? null : sysDepPara.getParaValue();
        Map<String, Object> map = Maps.newHashMap();
        map.put("hospitalID", examineRegister.getHospitalID());
        map.put("departmentID", examineRegister.getDepartmentID());
        map.put("examineID", examineRegister.getExamineID());
        List<StudyInfoImage> studyInfoImageList = reportWriteMapper.findImageAll(map);
        for (int i = 0; i < studyInfoImageList.size(); i++) {
            StudyInfoImage studyInfoImage = studyInfoImageList.get(i);
            if (studyInfoImage.getSelectedFlag() == 1 && studyInfoImage.getDelFlag() == 1) { // 图片标记选中，未被删除
                String absoluteDir = studyInfoImage.getAbsoluteDir().replace("\\", "/");
                String relativeFileName = studyInfoImage.getRelativeFileName();
                String path = commonPath + "/" + absoluteDir + "/" + relativeFileName;
                // This method always uses local copies and does not check FILE_URL_STATE.
                String downloadDir = allPath + "/" + relativeFileName;
                // 查看文件是否存在
                File file = new File(downloadDir);
                if (!file.exists()) {
                    try {
                        HttpDownload.downLoad(path, downloadDir);
                    } catch (Exception e) {
                        logger.info("错误信息：", e);
                    }
                }
                // 判断文件是否存在
                File resultFile = new File(downloadDir);
                if (resultFile.exists()) {
                    studyInfoImage.setFilePath(downloadDir);
                    resultList.add(studyInfoImage);
                }
            }
        }
        return resultList;
    }

    /**
     * 把getStudyInfoImageList获得的list按照规定的数量生成图片集合
     *
     * @param studyInfoImageList   图片列表
     * @param templatePath         模板路径
     * @return
     */
    // 按照事先规定好的页面图片生成参数
    public List<ImagePicture> getImagePictureList(List<StudyInfoImage> studyInfoImageList, String templatePath) {
        // Groups images into pages from the template file name, which must be base_count with one
        // underscore: "report_4" means four images per ImagePicture. 10 images with count 4 give
        // pages of 4, 4 and 2. Only slots 1 to 12 exist, so with a count above 12 the extra images
        // on a page get no slot.
        List<ImagePicture> resultList = Lists.newArrayList();
        ImagePicture imagePicture = null;
        if (studyInfoImageList.size() > 0) {
            File file = new File(templatePath);
            if (file.exists() && file.isFile()) {
                String templateName = file.getName();
                // The name is cut at its first dot, so "a.b_4.jrxml" becomes "a". That has no
                // underscore and yields no pages.
                templateName = file.getName().substring(0, templateName.indexOf("."));
                String[] fileNameArr = templateName.split("_");
                if (fileNameArr.length == 2) {
                    // Integer.valueOf throws NumberFormatException for a count that is not a
                    // number, such as "report_A".
                    int total = Integer.valueOf(fileNameArr[1]);
                    if (total > 0) {
                        int num = 0;
                        for (int i = 0; i < studyInfoImageList.size(); i++) {
                            StudyInfoImage studyInfoImage = studyInfoImageList.get(i);
                            if (imagePicture == null) {
                                imagePicture = new ImagePicture();
                            }
                            String filePath = studyInfoImage.getFilePath();
                            String organName = studyInfoImage.getOrganName();
                            String organNumber = studyInfoImage.getOrganNumber();
                            // num is the slot index within the current page, from 0 up to count
                            // minus 1.
                            if (num == 0) {
                                imagePicture.setImagePath1(filePath);
                                imagePicture.setOrganName1(organName);
                                imagePicture.setOrganNumber1(organNumber);
                            } else if (num == 1) {
                                imagePicture.setImagePath2(filePath);
                                imagePicture.setOrganName2(organName);
                                imagePicture.setOrganNumber2(organNumber);
                            } else if (num == 2) {
                                imagePicture.setImagePath3(filePath);
                                imagePicture.setOrganName3(organName);
                                imagePicture.setOrganNumber3(organNumber);
                            } else if (num == 3) {
                                imagePicture.setImagePath4(filePath);
                                imagePicture.setOrganName4(organName);
                                imagePicture.setOrganNumber4(organNumber);
                            } else if (num == 4) {
                                imagePicture.setImagePath5(filePath);
                                imagePicture.setOrganName5(organName);
                                imagePicture.setOrganNumber5(organNumber);
                            } else if (num == 5) {
                                imagePicture.setImagePath6(filePath);
                                imagePicture.setOrganName6(organName);
                                imagePicture.setOrganNumber6(organNumber);
                            } else if (num == 6) {
                                imagePicture.setImagePath7(filePath);
                                imagePicture.setOrganName7(organName);
                                imagePicture.setOrganNumber7(organNumber);
                            } else if (num == 7) {
                                imagePicture.setImagePath8(filePath);
                                imagePicture.setOrganName8(organName);
                                imagePicture.setOrganNumber8(organNumber);
                            } else if (num == 8) {
                                imagePicture.setImagePath9(filePath);
                                imagePicture.setOrganName9(organName);
                                imagePicture.setOrganNumber9(organNumber);
                            } else if (num == 9) {
                                imagePicture.setImagePath10(filePath);
                                imagePicture.setOrganName10(organName);
                                imagePicture.setOrganNumber10(organNumber);
                            } else if (num == 10) {
                                imagePicture.setImagePath11(filePath);
                                imagePicture.setOrganName11(organName);
                                imagePicture.setOrganNumber11(organNumber);
                            } else if (num == 11) {
                                imagePicture.setImagePath12(filePath);
                                imagePicture.setOrganName12(organName);
                                imagePicture.setOrganNumber12(organNumber);
                            }
                            // When the page fills up, it is added and a fresh ImagePicture is
                            // started on the next image.
                            num++;
                            if (num >= total) {
                                num = 0;
                                resultList.add(imagePicture);
                                imagePicture = null;
                            }
                        }
                        // Adds the unfinished last page. imagePicture is null right after a full
                        // page, so 8 images with count 4 add no extra page.
                        if ((studyInfoImageList.size() - resultList.size()) > 0) {
                            if (imagePicture != null) {
                                resultList.add(imagePicture);
                            }
                        }
                    }
                }
            }
        }
        // A missing or badly named template, or an empty image list, still returns one empty
        // ImagePicture.
        if (resultList.size() <= 0) {
            resultList.add(new ImagePicture());
        }
        return resultList;
    }

    /**
     * 把图片列表按顺序放入报表参数
     *
     * @param paramMap             报表参数
     * @param studyInfoImageList   图片列表
     * @param templatePath         模板路径
     */
    public void putStudyInfoImageMap(Map<String, Object> paramMap, List<StudyInfoImage> studyInfoImageList, String templatePath) {
        // Expects hospitalID and departmentID in paramMap as Strings. Long.parseLong throws when
        // they are missing, and the cast throws when they are stored as numbers.
        String hospitalID = (String) paramMap.get("hospitalID");
        String departmentID = (String) paramMap.get("departmentID");
        // In URL mode every image path gets the view prefix that getFileURL returns for type 2.
        boolean fileURLState = getFileURLState(Long.parseLong(hospitalID), Long.parseLong(departmentID));
        String filePath = "";
        if (fileURLState) {
            filePath = getFileURL(Long.parseLong(hospitalID), Long.parseLong(departmentID), 2);
        }
        // Uses the same base_count rule as getImagePictureList. The count only has to be positive;
        // it does not limit how many keys are written.
        if (studyInfoImageList.size() > 0) {
            File file = new File(templatePath);
            if (file.exists() && file.isFile()) {
                String templateName = file.getName();
                templateName = file.getName().substring(0, templateName.indexOf("."));
                String[] fileNameArr = templateName.split("_");
                if (fileNameArr.length == 2) {
                    int total = Integer.valueOf(fileNameArr[1]);
                    if (total > 0) {
                        int num = 0;
                        // Images with imgSource 4 go into imagePathRobot1, imagePathRobot2 and
                        // onward, numbered from 1 on their own; all others go into imagePath1
                        // onward. imageSize and imageRobotSize hold the two counts.
                        List<StudyInfoImage> images = studyInfoImageList.stream().filter(r -> r.getImgSource() != 4).collect(Collectors.toList());
                        List<StudyInfoImage> imageRobots = studyInfoImageList.stream().filter(r -> r.getImgSource() == 4).collect(Collectors.toList());
                        if (images != null) {
                            int imageSize = images.size();
                            paramMap.put("imageSize", imageSize);
                            for (int i = 0; i < imageSize; i++) {
                                StudyInfoImage studyInfoImage = images.get(i);
                                num++;
                                String fileUrl = filePath;
                                if (StringUtils.isBlank(fileUrl)) {
                                    fileUrl = studyInfoImage.getFilePath();
                                } else {
                                    // Local paths become server-relative: doubled slashes collapse
                                    // and the <root>/upload prefix is removed before the view
                                    // prefix is added. With root /data, "/data/upload/x/img.jpg"
                                    // becomes the prefix plus "/x/img.jpg".
                                    fileUrl = filePath + studyInfoImage.getFilePath().replaceAll("//", "/").replace(fileProperties.getPath() + "/upload", "");
                                }
                                paramMap.put("imagePath" + num, fileUrl);
                                paramMap.put("organName" + num, studyInfoImage.getOrganName());
                                paramMap.put("organNumber" + num, studyInfoImage.getOrganNumber());
                            }
                        }

                        // 来源为4的图片单独编号
                        num = 0;
                        if (imageRobots != null) {
                            int imageRobotSize = imageRobots.size();
                            paramMap.put("imageRobotSize", imageRobotSize);
                            for (int i = 0; i < imageRobotSize; i++) {
                                StudyInfoImage studyInfoImage = imageRobots.get(i);
                                num++;
                                // Source 4 images are stored with their raw file path, without the
                                // URL prefix.
                                paramMap.put("imagePathRobot" + num, studyInfoImage.getFilePath());
                                paramMap.put("organNameRobot" + num, studyInfoImage.getOrganName());
                                paramMap.put("organNumberRobot" + num, studyInfoImage.getOrganNumber());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 把获取的患者项目数据转化为map
     *
     * @param paramMap                报表参数
     * @param studyInfoCustomItemList 检查报告项目
     */
    public void putStudyInfoCustomItemMap(Map<String, Object> paramMap, List<StudyInfoCustomItem> studyInfoCustomItemList) {
        // Each item is exposed twice, as customItem plus its ID and customItem plus its name. All
        // items are also joined under customItem as name:value pairs separated by semicolons, such
        // as "Depth:3;Color:red".
        String result = "";
        for (int i = 0; i < studyInfoCustomItemList.size(); i++) {
            StudyInfoCustomItem studyInfoCustomItem = studyInfoCustomItemList.get(i);
            // When two items share a name, the later one overwrites the earlier value under the
            // name key.
            paramMap.put("customItem" + studyInfoCustomItem.getCustomItemID(), studyInfoCustomItem.getCustomItemValue());
            paramMap.put("customItem" + studyInfoCustomItem.getCustomItemName(), studyInfoCustomItem.getCustomItemValue());
            if (result == "") {
                result = studyInfoCustomItem.getCustomItemName() + ":" + studyInfoCustomItem.getCustomItemValue();
            } else {
                result += ";" + studyInfoCustomItem.getCustomItemName() + ":" + studyInfoCustomItem.getCustomItemValue();
            }
        }
        paramMap.put("customItem", result);
    }

    /**
     * 把获取的操作记录数据转化为map
     *
     * @param paramMap                     报表参数
     * @param studyInfoListerizeRecordList 检查操作记录
     */
    public void putStudyInfoListerizeRecordMap(Map<String, Object> paramMap, List<StudyInfoListerizeRecord> studyInfoListerizeRecordList) {
        // Same two-key and summary scheme as the custom items, applied to cleaning and sterilising
        // records.
        String result = "";
        String endoscapicNO = "";
        for (int i = 0; i < studyInfoListerizeRecordList.size(); i++) {
            StudyInfoListerizeRecord studyInfoListerizeRecord = studyInfoListerizeRecordList.get(i);
            paramMap.put("listerizeRecord" + studyInfoListerizeRecord.getListerizeRecordID(), studyInfoListerizeRecord.getCleanSterilizeValue());
            paramMap.put("listerizeRecord" + studyInfoListerizeRecord.getCleanSterilizeName(), studyInfoListerizeRecord.getCleanSterilizeValue());
            if (result == "") {
                result = studyInfoListerizeRecord.getCleanSterilizeName() + ":" + studyInfoListerizeRecord.getCleanSterilizeValue();
            } else {
                result += ";" + studyInfoListerizeRecord.getCleanSterilizeName() + ":" + studyInfoListerizeRecord.getCleanSterilizeValue();
            }

            // Only the first non-empty endoscope number is kept, and later ones are ignored. An
            // empty string is stored when there is none.
            if (studyInfoListerizeRecord.getEndoscapicNO() != null && !"".equals(studyInfoListerizeRecord.getEndoscapicNO())) {
                if (endoscapicNO == "") {
                    endoscapicNO = studyInfoListerizeRecord.getEndoscapicNO();
                }
            }
        }
        paramMap.put("listerizeRecord", result);
        paramMap.put("endoscapicNO", endoscapicNO);
    }

    /**
     * 把获取的活检标签数据转化为map
     *
     * @param paramMap            报表参数
     * @param biopsylabelInfoList 活检标签
     */
    public void putStudyInfoBiopsylabelInfoMap(Map<String, Object> paramMap, List<StudyInfoBiopsylabelInfo> biopsylabelInfoList) {
        // Each label count is exposed under its ID and its name. The summary joins name, count and
        // unit with no separator inside an entry and semicolons between entries: name X, count 2
        // and the default unit give "X2块".
        String result = "";
        for (int i = 0; i < biopsylabelInfoList.size(); i++) {
            StudyInfoBiopsylabelInfo studyInfoBiopsylabelInfo = biopsylabelInfoList.get(i);
            paramMap.put("biopsylabel" + studyInfoBiopsylabelInfo.getBiopsylabelID(), studyInfoBiopsylabelInfo.getBiopsylabelCount());
            paramMap.put("biopsylabel" + studyInfoBiopsylabelInfo.getBiopsylabelName(), studyInfoBiopsylabelInfo.getBiopsylabelCount());
            // A null or empty unit falls back to the same default unit that
            // findBiopsylabeUnitBySessionSysDepDataDicList builds.
            String biopsylabelUnit = (studyInfoBiopsylabelInfo.getBiopsylabelUnit() != null && !"".equals(studyInfoBiopsylabelInfo.getBiopsylabelUnit()))
                    ? studyInfoBiopsylabelInfo.getBiopsylabelUnit() : "块";
            if (result == "") {
                result = studyInfoBiopsylabelInfo.getBiopsylabelName() + studyInfoBiopsylabelInfo.getBiopsylabelCount() + biopsylabelUnit;
            } else {
                result += ";" + studyInfoBiopsylabelInfo.getBiopsylabelName() + studyInfoBiopsylabelInfo.getBiopsylabelCount() + biopsylabelUnit;
            }
        }
        paramMap.put("biopsylabel", result);
    }

    /**
     * 在模板中加入自定义图片(解决打印时无法打印自定义图片
     *
     * @param examineRegister     病人信息
     * @param studyInfoImageList  病人图片信息
     * @return
     */
    public String findMasterdrawManager(ExamineRegister examineRegister, List<StudyInfoImage> studyInfoImageList) {
        // Draws markers onto a copy of the examination's drawing and returns the copy's path. The
        // first non-null masterdrawManagerID among the images picks the drawing. Every image with
        // both an organ number and a coordinate adds one numbered marker. Returns an empty string
        // when no drawing is found or it has no image source.
        Long masterdrawManagerID = 0L;
        String markImagePath = "";

        List<String> coordinateList = Lists.newArrayList();
        for (int i = 0; i < studyInfoImageList.size(); i++) {
            StudyInfoImage studyInfoImage = studyInfoImageList.get(i);
            // 0 also stands for "none found yet", so an ID of 0 is never chosen. With no ID on any
            // image, the lookup runs with 0.
            if (masterdrawManagerID == 0L) {
                if (studyInfoImage.getMasterdrawManagerID() != null) {
                    masterdrawManagerID = studyInfoImage.getMasterdrawManagerID();
                }
            }
            // Coordinate and organ number are packed as "x,y;number" and unpacked below, so a
            // coordinate must not contain a semicolon.
            if (StringUtils.isNotBlank(studyInfoImage.getOrganNumber()) && StringUtils.isNotBlank(studyInfoImage.getCoordinate())) {
                coordinateList.add(studyInfoImage.getCoordinate() + ";" + studyInfoImage.getOrganNumber());
            }
        }
        // getMasterdrawManagerPicture then sets imageSrc to an examination-specific file, or to a
        // per-drawing file written from the stored bytes.
        MasterdrawManager masterdrawManager = masterdrawManagerMapper.findByImageID(masterdrawManagerID);
        if (masterdrawManager != null) {
            this.getMasterdrawManagerPicture(masterdrawManager, examineRegister);
            // If getMasterdrawManagerPicture set no image source, no working copy is made and the
            // empty path is returned.
            if (StringUtils.isNotBlank(masterdrawManager.getImageSrc())) {
                markImagePath = masterdrawManager.getImageSrc();
                File file = new File(markImagePath);
                // When the source file is missing, the working path is used as it stands. An
                // existing working copy is then kept, and only a missing one is written from the
                // drawing's bytes further down.
                if (!file.exists()) {
                    markImagePath = fileProperties.getPath() + "/pdf/患者样图" + "/" + examineRegister.getExamineID() + ".jpg";
                } else {
                    markImagePath = fileProperties.getPath() + "/pdf/患者样图" + "/" + examineRegister.getExamineID() + ".jpg";
                    File pathFile = new File(markImagePath);
                    try {
                        // 创建文件
                        if (pathFile.exists()) {
                            pathFile.delete();
                        } else {
                            String path2 = fileProperties.getPath() + "/pdf/患者样图";
                            File pathFile2 = new File(path2);
                            // 如果文件夹不存在，创建
                            if (!pathFile2.exists()) {
                                pathFile2.mkdirs();
                            }
                            pathFile.createNewFile();
                        }
                        nioTransferCopy(file, pathFile);
                    } catch (Exception e) {
                        throw new ServiceException("创建文件失败");
                    }
                }
                File markImagePathFile = new File(markImagePath);
                // 获取标记图片
                InputStream markPointPath = this.getClass().getClassLoader().getResourceAsStream("public/img/markPoint.png");
                Image image = null;
                try {
                    image = ImageIO.read(markPointPath);
                } catch (Exception e) {
                    throw new ServiceException("获取样图标记失败");
                }
                // 说明本地库中不存在, 保存图片
                if (!markImagePathFile.exists()) {
                    String path = fileProperties.getPath() + "/pdf/患者样图";
                    File pathFile = new File(path);
                    // 如果文件夹不存在，创建
                    if (!pathFile.exists()) {
                        pathFile.mkdirs();
                    }
                    OutputStream outputStream = null;
                    InputStream in = null;
                    try {
                        markImagePathFile.createNewFile();
                        // getPicture bytes are written unchanged. A null array throws inside
                        // ByteArrayInputStream, which is reported as ServiceException.
                        byte[] signImage = masterdrawManager.getPicture();
                        in = new ByteArrayInputStream(signImage);
                        int len = 0;
                        byte[] buf = new byte[1024];
                        outputStream = new FileOutputStream(markImagePath);
                        while ((len = in.read(buf, 0, 1024)) != -1) {
                            outputStream.write(buf, 0, len);
                        }
                    } catch (Exception e) {
                        throw new ServiceException("创建文件失败");
                    } finally {
                        try {
                            if (null != outputStream) {
                                outputStream.flush();
                                outputStream.close();
                            }
                            if (null != in) {
                                in.close();
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                // Markers are drawn in image order onto the file at markImagePath.
                for (int i = 0; i < coordinateList.size(); i++) {
                    String coordinateAndOrganNumber = coordinateList.get(i);
                    String coordinate = coordinateAndOrganNumber.split(";")[0];
                    String organNumber = coordinateAndOrganNumber.split(";")[1];
                    int x = 0;
                    int y = 0;
                    try {
                        // Coordinates must be integers "x,y". For "120,80;3" the icon is placed at
                        // 110,70 and the number text at 114,70. A non-integer or missing part
                        // throws ServiceException.
                        x = Integer.parseInt(coordinate.split(",")[0]);
                        y = Integer.parseInt(coordinate.split(",")[1]);
                    } catch (Exception e) {
                        throw new ServiceException("样图坐标点错误，只能为整数!");
                    }

                    // 在图片上标记新标记
                    ImageUtils.pressImage(markImagePath, image, x - 10, y - 10, 0.7f);
                    // 在图片上标记数字标记
                    ImageUtils.pressText(markImagePath, organNumber, "", 3, 17, Color.BLACK, x - 6, y - 10, 0.7f);
                }
            }
        }
        return markImagePath;
    }

    /**
     * 获取自定义画图标记的图片信息,保存至指定位置
     *
     * @param masterdrawManager    标记信息
     * @param examineRegister          检查信息
     */
    public void getMasterdrawManagerPicture(MasterdrawManager masterdrawManager, ExamineRegister examineRegister) {
        // Prefers an examination-specific drawing at <root>/upload/<date
        // path>/masterdraw/<examineID>-<year>-<month>-<day>.jpg. Otherwise, when the drawing has
        // picture bytes, they are written to <root>/Masterdraw/<imageID>.jpg and that path is
        // used. Without bytes, imageSrc is left unchanged.
        String regTime = DateUtil.dateToString(examineRegister.getRegTime(), "yyyy-MM-dd HH:mm:ss");
        String year = regTime.substring(0, 4);
        String month = regTime.substring(5, 7);
        String day = regTime.substring(8, 10);
        String regPath = year + "/" + month + "/" + day+ "/" + examineRegister.getExamineID();
        // The file name repeats the registration date after the examination ID, while the folder
        // path holds the same date split into three levels.
        String fileName = examineRegister.getExamineID() + "-" + year + "-" + month + "-" + day + ".jpg";
        String signImagePath = fileProperties.getPath() + "/upload/" + regPath + "/masterdraw/" + fileName;
        File filePath = new File(signImagePath);
        // An examination-specific file takes precedence over the shared per-drawing image.
        if (filePath.exists()) {
            masterdrawManager.setImageSrc(signImagePath);
        } else {
            // Null or zero-length picture bytes leave imageSrc as it was.
            if (null != masterdrawManager.getPicture() && masterdrawManager.getPicture().length > 0) {
                signImagePath = fileProperties.getPath() + "/Masterdraw/" + masterdrawManager.getImageID() + ".jpg";
                File file = new File(signImagePath);
                // An existing per-drawing file is reused as is, and its content is not compared
                // with the current bytes.
                if (!file.exists()) {
                    String path = fileProperties.getPath() + "/Masterdraw";
                    File file2 = new File(path);
                    // 如果文件夹不存在，创建
                    if (!file2.exists()) {
                        file2.mkdirs();
                    }
                    String signImagePath2 = fileProperties.getPath() + "/Masterdraw/" + masterdrawManager.getImageID() + ".jpg";
                    File file3 = new File(signImagePath2);
                    OutputStream outputStream = null;
                    InputStream in = null;
                    try {
                        // 创建文件
                        if (!file3.exists()) {
                            file3.createNewFile();
                        }

                        byte[] signImage = masterdrawManager.getPicture();
                        outputStream = new FileOutputStream(signImagePath2);
                        in = new ByteArrayInputStream(signImage);
                        int len = 0;
                        byte[] buf = new byte[1024];
                        while ((len = in.read(buf, 0, 1024)) != -1) {
                            outputStream.write(buf, 0, len);
                        }
                        outputStream.flush();
                        outputStream.close();
                        in.close();
                    } catch (Exception e) {
                        throw new ServiceException("创建文件失败");
                    } finally {
                        try {
                            if (null != outputStream) {
                                outputStream.flush();
                                outputStream.close();
                            }
                            if (null != in) {
                                in.close();
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                masterdrawManager.setImageSrc(signImagePath);
            }
        }
    }

    /**
     * 获取报告编写页面项目
     */
    public List<SysReportItem> findReportItemList() {
        // Loads every report item row on each call.
        return sysReportItemMapper.findAll();
    }

    /**
     * 获取报告编写项目
     *
     * @param hospitalID  医院ID
     * @param departmentID 科室ID
     * @param examineType 检查大类编码
     * @param examineItem 检查项目编码
     *
     * @return
     */
    public String[] getReportItem(Long hospitalID, Long departmentID, String examineType, String examineItem) {
        // Returns the two default section names when no row matches. Otherwise the row's content
        // item is a comma list with spaces removed, so "A, B ,C" gives [A, B, C]. A row for the
        // exact examination item wins over the first row for the examination type.
        String[] result = {"检查所见", "检查诊断"};
        String value = "";
        List<SysReportItem> sysReportItemList = findReportItemList();
        for (int i = 0; i < sysReportItemList.size(); i++) {
            SysReportItem sysReportItem = sysReportItemList.get(i);
            if (sysReportItem.getHospitalID().longValue() == hospitalID.longValue() && sysReportItem.getDepartmentID().longValue() == departmentID.longValue()
                    && sysReportItem.getExamineType().equals(examineType) && sysReportItem.getExamineItem().equals(examineItem)) {
                value = sysReportItem.getContentItem();
                break;
            }
        }
        // The fallback pass matches on examination type only and ignores the item.
        if (value == null || value == "") {
            for (int i = 0; i < sysReportItemList.size(); i++) {
                SysReportItem sysReportItem = sysReportItemList.get(i);
                if (sysReportItem.getHospitalID().longValue() == hospitalID.longValue() && sysReportItem.getDepartmentID().longValue() == departmentID.longValue()
                        && sysReportItem.getExamineType().equals(examineType)) {
                    value = sysReportItem.getContentItem();
                    break;
                }
            }
        }
        if (value != null && !"".equals(value)) {
            // Removing every space also removes spaces inside section names.
            result = value.replace(" ", "").split(",");
        }
        return result;
    }

    /**
     * 获取当前登录用户的权限集合
     *
     * @return
     */
    public List<SysRightInfo> getRightInfoList() {
        // Returns the session user's own list object, which is null when the user holds no list.
        // An empty list is returned only when nobody is logged in.
        List<SysRightInfo> resultList = Lists.newArrayList();
        SysUserInfo sessionUser = getSessionUser();
        if (sessionUser != null) {
            resultList = sessionUser.getSysRightInfoList();
        }
        return resultList;
    }

    /**
     * 判断当前用户是否有当前权限
     *
     * @param rightID 权限ID
     * @return
     */
    public boolean IsExistedRightByID(Long rightID) {
        // A null list from getRightInfoList throws NullPointerException on size(), and so does a
        // null rightID.
        boolean result = false;
        List<SysRightInfo> sysRightInfoList = getRightInfoList();
        for (int i = 0; i < sysRightInfoList.size(); i++) {
            SysRightInfo sysRightInfo = sysRightInfoList.get(i);
            if (sysRightInfo.getRightID().longValue() == rightID.longValue()) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 根据权限ID获取对应医院科室用户（医生）
     *
     * @param rightID 权限ID
     *
     * @return
     */
    public List<SysUserInfo> getDoctorList(Long hospitalID, Long departmentID, Long rightID) {
        // Copies the mapper result into a new list, so callers can change the returned list
        // without touching the mapper's list.
        Map<String, Object> map = Maps.newHashMap();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("rightID", rightID);
        List<SysUserInfo> sysUserInfoList = sysUserInfoMapper.findByRightID(map);
        List<SysUserInfo> resultList = Lists.newArrayList();
        for (int i = 0; i < sysUserInfoList.size(); i++) {
            SysUserInfo sysUserInfo = sysUserInfoList.get(i);
            resultList.add(sysUserInfo);
        }
        return resultList;
    }

    /**
     * 根据权限ID获取对应医院科室用户（技师）
     *
     * @param sysHospitalManagerList 医院
     * @param sysDepartmentManagerList 科室
     * @param rightID 权限ID
     *
     * @return
     */
    public List<SysUserInfo> getAssistDoctorList(List<SysHospitalManager> sysHospitalManagerList,
                                                 List<SysDepartmentManager> sysDepartmentManagerList, Long rightID) {
        // Builds the list in two stages. First come users with the right in the session user's own
        // hospital and department. Then come assisting users from findAssistAllByRightID, limited
        // to the given hospitals and departments. Users are deduplicated by "jobNumber-userName",
        // such as "1002-UserA". An empty hospital or department list returns an empty result.
        List<SysUserInfo> resultList = Lists.newArrayList();
        if (sysHospitalManagerList.size() > 0 && sysDepartmentManagerList.size() > 0) {
            List<String> sysHospitalList = Lists.newArrayList();
            for (int i = 0; i < sysHospitalManagerList.size(); i++) {
                SysHospitalManager sysHospitalManager = sysHospitalManagerList.get(i);
                if (!sysHospitalList.contains(sysHospitalManager.getHospitalID() + "")) {
                    sysHospitalList.add(sysHospitalManager.getHospitalID() + "");
                }
            }
            List<String> sysDepartmentList = Lists.newArrayList();
            for (int i = 0; i < sysDepartmentManagerList.size(); i++) {
                SysDepartmentManager sysDepartmentManager = sysDepartmentManagerList.get(i);
                if (!sysDepartmentList.contains(sysDepartmentManager.getDepID() + "")) {
                    sysDepartmentList.add(sysDepartmentManager.getDepID() + "");
                }
            }

            // Needs a logged-in user. Its hospital and department choose the first stage and the
            // ShowAllAssistDoctor setting.
            SysUserInfo sessionUser = getSessionUser();
            Long hospitalID = sessionUser.getHospitalID();
            Long departmentID = sessionUser.getDepartmentID();
            String showAllAssistDoctorValue = "0";
            // ShowAllAssistDoctor defaults to "0" when the parameter or its value is missing.
            SysDepPara showAllAssistDoctor = this.findSysDepPara(hospitalID, departmentID, "ShowAllAssistDoctor");
            if (showAllAssistDoctor != null && showAllAssistDoctor.getParaValue() != null && !"".equals(showAllAssistDoctor.getParaValue())) {
                showAllAssistDoctorValue = showAllAssistDoctor.getParaValue();
            }

            Map<String, Object> map = Maps.newHashMap();
            map.put("rightID", rightID);
            List<SysUserInfo> sysUserInfoList = sysUserInfoMapper.findAllByRightID(map);
            List<String> sysUserInfoListString = Lists.newArrayList();
            for (int i = 0; i < sysUserInfoList.size(); i++) {
                SysUserInfo sysUserInfo = sysUserInfoList.get(i);
                if (hospitalID.longValue() == sysUserInfo.getHospitalID().longValue() && departmentID.longValue() == sysUserInfo.getDepartmentID().longValue()) {
                    // The deduplication key joins the job number and user name, so a null job
                    // number becomes "null-<name>".
                    if (!sysUserInfoListString.contains(sysUserInfo.getJobNumber() + "-" + sysUserInfo.getUserName())) {
                        sysUserInfo.setHospitalName(getSysHospitalContent(sysUserInfo.getHospitalID()));
                        sysUserInfo.setDepartmentName(getSysDepartmentContent(sysUserInfo.getDepartmentID()));
                        resultList.add(sysUserInfo);
                        sysUserInfoListString.add(sysUserInfo.getJobNumber() + "-" + sysUserInfo.getUserName());
                    }
                }
            }

            List<SysUserInfo> sysUserInfoList2 = sysUserInfoMapper.findAssistAllByRightID(map);
            // With "1", every qualifying assisting user is added. The assist names are set from
            // the user's own hospital and department IDs.
            if ("1".equals(showAllAssistDoctorValue)) {
                for (int i = 0; i < sysUserInfoList2.size(); i++) {
                    SysUserInfo sysUserInfo = sysUserInfoList2.get(i);
                    if (sysHospitalList.contains(sysUserInfo.getHospitalID() + "")
                            && sysDepartmentList.contains(sysUserInfo.getDepartmentID() + "")) {
                        if (!sysUserInfoListString.contains(sysUserInfo.getJobNumber() + "-" + sysUserInfo.getUserName())) {
                            sysUserInfo.setHospitalName(getSysHospitalContent(sysUserInfo.getHospitalID()));
                            sysUserInfo.setDepartmentName(getSysDepartmentContent(sysUserInfo.getDepartmentID()));
                            sysUserInfo.setAssistHospitalName(getSysHospitalContent(sysUserInfo.getHospitalID()));
                            sysUserInfo.setAssistDepartmentName(getSysDepartmentContent(sysUserInfo.getDepartmentID()));
                            resultList.add(sysUserInfo);
                            sysUserInfoListString.add(sysUserInfo.getJobNumber() + "-" + sysUserInfo.getUserName());
                        }
                    }
                }
            } else {
                // Otherwise assisting users are considered only when the session user's assist
                // hospital and department equal their own, and then only the session user's own
                // entry is added.
                Long assistHospitalID = sessionUser.getAssistHospitalID();
                Long assistDepartmentID = sessionUser.getAssistDepartmentID();
                if (hospitalID.equals(assistHospitalID) && departmentID.equals(assistDepartmentID)) {
                    for (int i = 0; i < sysUserInfoList2.size(); i++) {
                        SysUserInfo sysUserInfo = sysUserInfoList2.get(i);
                        if (sysHospitalList.contains(sysUserInfo.getHospitalID() + "")
                                && sysDepartmentList.contains(sysUserInfo.getDepartmentID() + "")) {
                            if (!sysUserInfoListString.contains(sysUserInfo.getJobNumber() + "-" + sysUserInfo.getUserName())) {
                                sysUserInfo.setHospitalName(getSysHospitalContent(sysUserInfo.getHospitalID()));
                                sysUserInfo.setDepartmentName(getSysDepartmentContent(sysUserInfo.getDepartmentID()));
                                sysUserInfo.setAssistHospitalName(getSysHospitalContent(sysUserInfo.getHospitalID()));
                                sysUserInfo.setAssistDepartmentName(getSysDepartmentContent(sysUserInfo.getDepartmentID()));
                                if (sessionUser.getUserInfoID().longValue() == sysUserInfo.getUserInfoID().longValue()) {
                                    resultList.add(sysUserInfo);
                                    sysUserInfoListString.add(sysUserInfo.getJobNumber() + "-" + sysUserInfo.getUserName());
                                }
                            }
                        }
                    }
                }
            }
        }
        return resultList;
    }

    /**
     * 根据权限ID获取对应医院科室用户（技师）
     *
     * @param hospitalID 医院ID
     * @param departmentID 科室ID
     * @param rightID 权限ID
     *
     * @return
     */
    public List<SysUserInfo> getAssistDoctorList(Long hospitalID, Long departmentID, Long rightID) {
        // First adds every user with the right in the given hospital and department. Then,
        // depending on ShowAllAssistDoctor, it adds assisting users. There is no deduplication, so
        // one user can appear twice, once from each query.
        Map<String, Object> map = Maps.newHashMap();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("rightID", rightID);
        List<SysUserInfo> sysUserInfoList = sysUserInfoMapper.findByRightID(map);
        List<SysUserInfo> resultList = Lists.newArrayList();
        for (int i = 0; i < sysUserInfoList.size(); i++) {
            SysUserInfo sysUserInfo = sysUserInfoList.get(i);
            sysUserInfo.setHospitalName(getSysHospitalContent(sysUserInfo.getHospitalID()));
            sysUserInfo.setDepartmentName(getSysDepartmentContent(sysUserInfo.getDepartmentID()));
            resultList.add(sysUserInfo);
        }
        // The flag is read for the hospital and department passed in, not for the session user's.
        String showAllAssistDoctorValue = "0";
        SysDepPara showAllAssistDoctor = this.findSysDepPara(hospitalID, departmentID, "ShowAllAssistDoctor");
        if (showAllAssistDoctor != null && showAllAssistDoctor.getParaValue() != null && !"".equals(showAllAssistDoctor.getParaValue())) {
            showAllAssistDoctorValue = showAllAssistDoctor.getParaValue();
        }

        List<SysUserInfo> sysUserInfoList2 = sysUserInfoMapper.findAssistByRightID(map);
        if ("1".equals(showAllAssistDoctorValue)) {
            for (int i = 0; i < sysUserInfoList2.size(); i++) {
                SysUserInfo sysUserInfo = sysUserInfoList2.get(i);
                sysUserInfo.setHospitalName(getSysHospitalContent(sysUserInfo.getHospitalID()));
                sysUserInfo.setDepartmentName(getSysDepartmentContent(sysUserInfo.getDepartmentID()));
                sysUserInfo.setAssistHospitalName(getSysHospitalContent(sysUserInfo.getHospitalID()));
                sysUserInfo.setAssistDepartmentName(getSysDepartmentContent(sysUserInfo.getDepartmentID()));
                resultList.add(sysUserInfo);
            }
        } else {
            // This branch needs a logged-in user.
            SysUserInfo sessionUser = getSessionUser();
            Long assistHospitalID = sessionUser.getAssistHospitalID();
            Long assistDepartmentID = sessionUser.getAssistDepartmentID();
            // Assisting users are considered when hospitalID equals the session user's assist
            // hospital or departmentID equals the assist department. Only the session user's own
            // entry is then added.
            if (hospitalID.equals(assistHospitalID) || departmentID.equals(assistDepartmentID)) {
                for (int i = 0; i < sysUserInfoList2.size(); i++) {
                    SysUserInfo sysUserInfo = sysUserInfoList2.get(i);
                    sysUserInfo.setHospitalName(getSysHospitalContent(sysUserInfo.getHospitalID()));
                    sysUserInfo.setDepartmentName(getSysDepartmentContent(sysUserInfo.getDepartmentID()));
                    sysUserInfo.setAssistHospitalName(getSysHospitalContent(sysUserInfo.getHospitalID()));
                    sysUserInfo.setAssistDepartmentName(getSysDepartmentContent(sysUserInfo.getDepartmentID()));
                    if (sessionUser.getUserInfoID().longValue() == sysUserInfo.getUserInfoID().longValue()) {
                        resultList.add(sysUserInfo);
                    }
                }
            }
        }
        return resultList;
    }

    // 获取检查室
    public List<SysDepDataDic> getExamineRoomList(Long hospitalID, Long departmentID, String examineType) {
        // Starts from the ExamineRoom dictionary entries whose parent is examineType and removes
        // rooms that a RoomValidExaminRoom row disables. A room matched by code or name stays only
        // if foreverState and dateState are 1 and the current half-day flag is 1: aMState up to
        // and including MiddleDate (default 12:00), pMState after it. Rooms without any matching
        // row are kept.
        Map<String, Object> map = Maps.newHashMap();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("examineType", examineType);
        // The parent value of the room dictionary entries is the examination type.
        List<SysDepDataDic> roomList = this.findSysDepDataDicList(hospitalID, departmentID, "ExamineRoom", examineType);
        // With several rows matching one room, each row overwrites flag, so the last one decides.
        List<RoomValidExaminRoom> roomValidExaminRoomList = roomValidExaminRoomMapper.findPage(map);
        List<SysDepDataDic> examineRoomList = Lists.newArrayList();
        for (int i = 0; i < roomList.size(); i++) {
            SysDepDataDic sysDepDataDic = roomList.get(i);
            boolean flag = true;
            for (int j = 0; j < roomValidExaminRoomList.size(); j++) {
                RoomValidExaminRoom roomValidExaminRoom = roomValidExaminRoomList.get(j);
                if (sysDepDataDic.getDepDataDicValueCode().equals(roomValidExaminRoom.getExamineRoom())
                        || sysDepDataDic.getDepDataDicValueName().equals(roomValidExaminRoom.getExamineRoom())) {
                    // foreverState or dateState other than 1 removes the room regardless of the
                    // time of day.
                    if (roomValidExaminRoom.getForeverState() == 1) {
                        if (roomValidExaminRoom.getDateState() == 1) {
                            String middleDateStr = "12:00";
                            SysDepPara middleDateDepPara = this.findSysDepPara(hospitalID, departmentID, "MiddleDate");
                            if (middleDateDepPara != null && middleDateDepPara.getParaValue() != null && !"".equals(middleDateDepPara.getParaValue())) {
                                middleDateStr = middleDateDepPara.getParaValue();
                            }
                            // Both times are parsed as HH:mm only, so the date is ignored. Exactly
                            // 12:00 counts as morning under the default.
                            Date middleDate = DateUtil.stringToDate(middleDateStr, "HH:mm");
                            Date curDate = DateUtil.stringToDate(DateUtil.dateToString(new Date(), "HH:mm"), "HH:mm");
                            if (curDate.compareTo(middleDate) <= 0) {
                                if (roomValidExaminRoom.getaMState() == 1) {
                                    flag = true;
                                } else {
                                    flag = false;
                                }
                            } else if (curDate.compareTo(middleDate) > 0) {
                                if (roomValidExaminRoom.getpMState() == 1) {
                                    flag = true;
                                } else {
                                    flag = false;
                                }
                            } else {
                                flag = false;
                            }
                        } else {
                            flag = false;
                        }
                    } else {
                        flag = false;
                    }
                }
            }
            if (flag) {
                examineRoomList.add(sysDepDataDic);
            }
        }
        return examineRoomList;
    }

    /**
     * 历史记录
     *
     * @param examineRegister 检查信息
     *
     * @return
     */
    public Long getHistoryCount(ExamineRegister examineRegister) {
        // HistoryExamineType picks how earlier examinations of the same patient are matched and
        // defaults to mode 1. A number outside 1 to 5 returns 0, and text that is not a number
        // throws NumberFormatException.
        Map<String, Object> map = Maps.newHashMap();
        String t = "1";
        SysDepPara masculinehpDepPara = this.findSysDepPara(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), "HistoryExamineType");
        if (masculinehpDepPara != null && masculinehpDepPara.getParaValue() != null && !"".equals(masculinehpDepPara.getParaValue())) {
            t = masculinehpDepPara.getParaValue();
        }
        // The parameter value is parsed as a whole number, so "1 " with a trailing space throws.
        int type = Integer.parseInt(t);
        // 1、取his号｜ 2、取身份证号｜ 3、取姓名，性别｜ 4、取姓名，性别,初始生日｜ 5、取姓名，性别,初始生日±5年
        switch (type) {
            case 1:
                map.put("hisID", examineRegister.getHisID());
                break;
            case 2:
                // Mode 2 returns 0 for a blank ID card or the literal text "null".
                if (!StringUtils.isBlank(examineRegister.getIdentityCard()) && !"null".equals(examineRegister.getIdentityCard())) {
                    map.put("identityCard", examineRegister.getIdentityCard());
                } else {
                    return 0L;
                }
                break;
            case 3:
                map.put("chineseName", examineRegister.getChineseName());
                map.put("patientSex", examineRegister.getPatientSex());
                break;
            case 4:
                map.put("chineseName", examineRegister.getChineseName());
                map.put("patientSex", examineRegister.getPatientSex());
                map.put("birthdate", examineRegister.getBirthdate());
                break;
            // Mode 5 searches five years either side of the birth date. An unparseable birth date
            // falls back to today, so the window is centred on the current date.
            case 5:
                map.put("chineseName", examineRegister.getChineseName());
                map.put("patientSex", examineRegister.getPatientSex());
                Date birthDate = new Date();
                String birthdate = examineRegister.getBirthdate();
                if (DateUtil.stringToDate(birthdate, "yyyy-MM-dd") != null) {
                    birthDate = DateUtil.stringToDate(birthdate, "yyyy-MM-dd");
                }
                // For a birth date in year Y, the window runs from the same day in Y-5 to the same
                // day in Y+5, both as yyyy-MM-dd.
                String startTime = DateUtil.dateToString(DateUtil.addYear(birthDate, -5), "yyyy-MM-dd");
                String endTime = DateUtil.dateToString(DateUtil.addYear(birthDate, 5), "yyyy-MM-dd");
                map.put("startTime", startTime);
                map.put("endTime", endTime);
                break;
            default:
                return 0L;
        }
        // The current examination ID is always passed along with hospital and department, in every
        // mode.
        map.put("examineID", examineRegister.getExamineID());
        map.put("hospitalID", examineRegister.getHospitalID());
        map.put("departmentID", examineRegister.getDepartmentID());
        Long totalCount = casesQueryMapper.findHistoryCountByHisID(map);
        return totalCount;
    }

    /**
     * 获取是否有HIS
     *
     * @return
     */
    public String getIsHasHIS() {
        // Defaults to "1" when HasHIS is missing or empty. Needs a session user for the hospital
        // and department.
        SysUserInfo sessionUser = this.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String hasHISValue = "1";
        SysDepPara hasHIS = this.findSysDepPara(hospitalID, departmentID, "HasHIS");
        if (hasHIS != null && hasHIS.getParaValue() != null && !"".equals(hasHIS.getParaValue())) {
            hasHISValue = hasHIS.getParaValue();
        }
        return hasHISValue;
    }

    /**
     * 获取是否有申请功能
     *
     * @return
     */
    public String getIsHasRequestBill() {
        // Defaults to "1" when HasRequestBill is missing or empty.
        SysUserInfo sessionUser = this.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String hasRequestBillValue = "1";
        SysDepPara hasRequestBill = this.findSysDepPara(hospitalID, departmentID, "HasRequestBill");
        if (hasRequestBill != null && hasRequestBill.getParaValue() != null && !"".equals(hasRequestBill.getParaValue())) {
            hasRequestBillValue = hasRequestBill.getParaValue();
        }
        return hasRequestBillValue;
    }

    /**
     * 获取是否有病理相关功能 1-有 0-没有
     *
     * @return
     */
    public String getIsHasPathology() {
        // Defaults to "1", meaning pathology features are on, when HasPathology is missing or
        // empty.
        SysUserInfo sessionUser = this.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String hasPathologyValue = "1";
        SysDepPara hasPathology = this.findSysDepPara(hospitalID, departmentID, "HasPathology");
        if (hasPathology != null && hasPathology.getParaValue() != null && !"".equals(hasPathology.getParaValue())) {
            hasPathologyValue = hasPathology.getParaValue();
        }
        return hasPathologyValue;
    }

    /**
     * 获取是否合并his检查单
     *
     * @return
     */
    public String getIsMergeHisExamine() {
        // Defaults to "0" when MergeHisExamine is missing or empty. Needs a session user.
        SysUserInfo sessionUser = getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mergeHisExamineValue = "0";
        SysDepPara mergeHisExamine = findSysDepPara(hospitalID, departmentID, "MergeHisExamine");
        if (mergeHisExamine != null && mergeHisExamine.getParaValue() != null && !"".equals(mergeHisExamine.getParaValue())) {
            mergeHisExamineValue = mergeHisExamine.getParaValue();
        }
        return mergeHisExamineValue;
    }

    /**
     * 获取是否合并his检查单按钮
     *
     * @return
     */
    public String getIsMergeHisExamineCheckBox() {
        // Defaults to "0" when MergeHisExamineCheckBox is missing or empty.
        SysUserInfo sessionUser = getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mergeHisExamineCheckBoxValue = "0";
        SysDepPara mergeHisExamineCheckBox = findSysDepPara(hospitalID, departmentID, "MergeHisExamineCheckBox");
        if (mergeHisExamineCheckBox != null && mergeHisExamineCheckBox.getParaValue() != null
                && !"".equals(mergeHisExamineCheckBox.getParaValue())) {
            mergeHisExamineCheckBoxValue = mergeHisExamineCheckBox.getParaValue();
        }
        return mergeHisExamineCheckBoxValue;
    }

    /**
     * 获取是否自动弹出叫号确认界面
     *
     * @return
     */
    public String getIsAutoPopupCallCofirm() {
        // Defaults to "0" when AutoPopupCallCofirm is missing or empty.
        SysUserInfo sessionUser = getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String autoPopupCallCofirmValue = "0";
        SysDepPara autoPopupCallCofirm = this.findSysDepPara(hospitalID, departmentID, "AutoPopupCallCofirm");
        if (autoPopupCallCofirm != null && autoPopupCallCofirm.getParaValue() != null && !"".equals(autoPopupCallCofirm.getParaValue())) {
            autoPopupCallCofirmValue = autoPopupCallCofirm.getParaValue();
        }
        return autoPopupCallCofirmValue;
    }

    /**
     * 获取是否自动计算费用
     *
     */
    public String getIsComputaCost() {
        // Defaults to "0" when ComputaCost is missing or empty.
        SysUserInfo sessionUser = getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String computaCostValue = "0";
        SysDepPara computaCost = this.findSysDepPara(hospitalID, departmentID, "ComputaCost");
        if (computaCost != null && computaCost.getParaValue() != null && !"".equals(computaCost.getParaValue())) {
            computaCostValue = computaCost.getParaValue();
        }
        return computaCostValue;
    }

    /**
     * 复制文件数据
     */
    private static void nioTransferCopy(File source, File target) throws Exception {
        // Copies source into target with a single FileChannel.transferTo call. An IOException
        // while opening or transferring is printed and swallowed, so the callers' catch blocks do
        // not see it. Errors while closing propagate through the declared throws Exception.
        FileChannel in = null;
        FileChannel out = null;
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            inStream = new FileInputStream(source);
            outStream = new FileOutputStream(target);
            in = inStream.getChannel();
            out = outStream.getChannel();
            // The transfer starts at position 0 and covers the source size taken at this moment.
            in.transferTo(0, in.size(), out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing a stream also closes its channel, so the later channel close calls have no
            // further effect.
            if (inStream != null) {
                inStream.close();
            }
            if (in != null) {
                in.close();
            }
            if (outStream != null) {
                outStream.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    /*
     * 取session内活检标签单位数据字典，没有时返回默认单位
     *
     * @param hospitalID医院ID
     *
     * @param departmentID科室ID
     *
     * @param depTypeCode数据字典大类编码
     *
     * @param depDataDicParent数据字典父级值
     *
     * @return
     */
    public List<SysDepDataDic> findBiopsylabeUnitBySessionSysDepDataDicList(Long hospitalID, Long departmentID,
                                                                            String depTypeCode, String depDataDicParent) {
        // Filters the session dictionary by hospital, department, type and parent. When nothing
        // matches it returns one built entry with ID 0 whose code and name are the default unit,
        // so the result is never empty.
        List<SysDepDataDic> sysDepDataDicList = findSessionSysDepDataDicList();
        List<SysDepDataDic> resultList = Lists.newArrayList();
        for (int i = 0; i < sysDepDataDicList.size(); i++) {
            SysDepDataDic depDataDic = sysDepDataDicList.get(i);
            if (depDataDic.getHospitalID().longValue() == hospitalID.longValue()
                    && depDataDic.getDepartmentID().longValue() == departmentID.longValue()
                    && depDataDic.getDepTypeCode().equals(depTypeCode)
                    && depDataDic.getDepDataDicParent().equals(depDataDicParent)) {
                resultList.add(depDataDic);
            }
        }
        // The built entry is not stored anywhere and exists only in the returned list.
        if (resultList.size() <= 0) {
            SysDepDataDic sysDepDataDic = new SysDepDataDic();
            sysDepDataDic.setDepDataDicValueID(new Long(0));
            sysDepDataDic.setDepTypeCode(depTypeCode);
            sysDepDataDic.setHospitalID(hospitalID);
            sysDepDataDic.setDepartmentID(departmentID);
            sysDepDataDic.setDepDataDicParent(depDataDicParent);
            sysDepDataDic.setDepDataDicValueCode("块");
            sysDepDataDic.setDepDataDicValueName("块");
            sysDepDataDic.setState(new Integer(1));
            resultList.add(sysDepDataDic);
        }
        return resultList;
    }

    /**
     * 获取预约规则类别
     *
     * @param hospitalID        医院ID
     * @param departmentID      科室ID
     *
     * @return
     */
    public String getRuleSource(Long hospitalID, Long departmentID) {
        // Defaults to "2" when PrecontractRuleClass is missing or empty.
        String result = "2";
        SysDepPara sysDepPara = findSysDepPara(hospitalID, departmentID, "PrecontractRuleClass");
        if (sysDepPara != null && sysDepPara.getParaValue() != null && !"".equals(sysDepPara.getParaValue())) {
            result = sysDepPara.getParaValue();
        }
        return result;
    }

    /**
     * 获取是否使用文件路径单独获取
     *
     * @param hospitalID        医院ID
     * @param departmentID      科室ID
     * @return
     */
    public boolean getFileURLState(Long hospitalID, Long departmentID) {
        // True only when FILE_URL_STATE is exactly "1". Any other value, or a missing parameter,
        // means local download mode.
        SysDepPara sysDepPara = findSysDepPara(hospitalID, departmentID, "FILE_URL_STATE");
        if (sysDepPara != null && "1".equals(sysDepPara.getParaValue())) {
            return true;
        }
        return false;
    }

    /**
     * 获取文件路径
     *
     * @param hospitalID        医院ID
     * @param departmentID      科室ID
     * @param type              1：图片获取地址
     *                          2：View获取图片
     *                          3:上传文件
     *                          4：下载文件
     * @return
     */
    public String getFileURL(Long hospitalID, Long departmentID, Integer type) {
        boolean fileURLState = getFileURLState(hospitalID, departmentID);
        String urlPath = "";
        String imageURL = "";
        if (fileURLState) {//使用url获取
            imageURL = "http://" + fileServerAddress + ":" + fileServerPort;
            // A FILE_URL value replaces scheme, host and port entirely, so it must include all
            // three.
            SysDepPara sysDepPara = findSysDepPara(hospitalID, departmentID, "FILE_URL");
            if (sysDepPara != null && sysDepPara.getParaValue() != null && !"".equals(sysDepPara.getParaValue())) {
                imageURL = sysDepPara.getParaValue();
            }
            switch (type) {
                case 1:
                    urlPath = "/upload";
                    break;
                case 2:
                    urlPath = "/view?filepath=";
                    break;
                case 3:
                    urlPath = "/copyFile";
                    break;
                case 4:
                    urlPath = "/download";
                    break;
                default:
                    break;
            }
        } else {
            imageURL = "http://" + fileServerAddress + ":" + fileServerPort;
            // Reading the header needs a current request. Outside one, getRequests throws
            // NullPointerException.
            String ip= getRequests().getHeader("x-nginx-ip");
            if(StringUtils.isNotBlank(ip)){
                imageURL = "http://" + ip + ":" + fileServerPort;
            }
            // A null type throws NullPointerException when the switch unboxes it.
            switch (type) {
                case 1:
                    return "";
                case 2:
                    urlPath = "/HttpDownLoad/imageView?view=1&filepath=";
                    break;
                case 3:
                    return "";
                case 4:
                    return "";
                default:
                    break;
            }
        }
        imageURL += urlPath;
        return imageURL;
    }

    /**
     * @param type              1：图片获取地址
     * @return
     */
    public String getFileURL(Integer type) {
        // Uses the file.url property: type 1 appends /upload, and any other type returns the base
        // alone. A null type throws NullPointerException in the switch.
        String urlPath = "";
        String imageURL = fileUrl;
        switch (type) {
            case 1:
                urlPath = "/upload";
                break;
            default:
                break;
        }
        imageURL += urlPath;
        return imageURL;
    }

    /**
     * 生成多页的PDF
     *
     * @param jasperPrints list格式的报表
     */
    public String printReportToPDFList(List<JasperPrint> jasperPrints) {
        // Calls the two-argument form with no examination ID, so the file name is built from the
        // session user.
        return printReportToPDFList(null, jasperPrints);
    }

    /**
     * 生成多页的PDF
     *
     * @param examineID        检查ID
     * @param jasperPrints list格式的报表
     */
    public String printReportToPDFList(Long examineID, List<JasperPrint> jasperPrints) {
        // Without an examination ID the file is
        // <root>/pdf/<userID>-<hospitalID>-<departmentID>-<timestamp>.pdf. With one it is
        // <root>/pdf/<examineID>/<examineID>.pdf, which later exports for the same examination
        // write again. The returned name is relative to the pdf folder.
        String path = fileProperties.getPath() + "/pdf";
        File filePath = new File(path);
        if (!filePath.exists() && !filePath.isDirectory()) {
            filePath.mkdirs();
        }
        String filename = "";
        // Without a logged-in user, this branch throws ServiceException instead of
        // NullPointerException.
        if (examineID == null) {
            String curDate = DateUtil.getDateTime(DateUtil.PATTERN_TIME_STAMP);
            filename = curDate + ".pdf";
            try {
                SysUserInfo sessionUser = getSessionUser();
                filename = sessionUser.getUserInfoID() + "-" + sessionUser.getHospitalID() + "-" + sessionUser.getDepartmentID()
                        + "-" + curDate + ".pdf";
            } catch (Exception e) {
                throw new ServiceException("获取用户信息失败！");
            }
        } else {
            filename += examineID;
            filename += "/";
            filename += examineID;
            filename += ".pdf";
        }
        // Backslashes in the root path become forward slashes before the file name is appended.
        String filenameTemp = path.replace("\\", "/") + "/" + filename;
        try {
            File file = new File(filenameTemp);
            if (!file.exists()) {
                if (!file.getParentFile().exists()) //如果文件的目录不存在
                {
                    file.getParentFile().mkdirs(); //创建目录
                }
                file.createNewFile();
            }
            // SimpleExporterInput.getInstance keeps the list order, so the PDF holds the prints'
            // pages one after another.
            JRPdfExporter exporter = new JRPdfExporter();
            exporter.setExporterInput(SimpleExporterInput.getInstance(jasperPrints));
            exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(file));
            exporter.exportReport();
            return filename;
        } catch (Exception e) {
            logger.info("创建文件失败", e);
            throw new ServiceException("创建文件失败");
        }
    }

    /**
     * 获取上次的内镜号
     *
     * @return
     */
    public String getLastEndoscapicNO() {
        // Keyed by the session user's MAC address, so each workstation in the session keeps its
        // own last value. Null when none is stored.
        String lastEndoscapicNO = (String) getSession().getAttribute("sessionImage_WebUIS_EndoscapicNO_" + getSessionUser().getMacAddress());
        return lastEndoscapicNO;
    }

    /**
     * 获取上次的操作护士
     *
     * @return
     */
    public String getLastOperaNurses() {
        // Same scheme as getLastEndoscapicNO, for the last operating nurses.
        String lastOperaNurses = (String) getSession().getAttribute("sessionImage_WebUIS_OperaNurses_" + getSessionUser().getMacAddress());
        return lastOperaNurses;
    }

    /**
     * 【支持多页】生成PNG
     *
     * @param jasperPrint 报表
     * @return
     */
    public List<String> printReportToJPGList(JasperPrint jasperPrint) {
        // Writes one PNG per page under <root>/png, named
        // <userID>-<hospitalID>-<departmentID>-<timestamp><page>.png with pages counted from 1.
        // Each page is wrapped in its own one-page JasperPrint and drawn onto a canvas four times
        // the page size.
        List<String> outputFoldernames = Lists.newArrayList();
        JRGraphics2DExporter exporter;
        try {
            exporter = new JRGraphics2DExporter();
        } catch (Exception e) {
            throw new ServiceException("创建graphics输出器失败");
        }

        // A logged-in session user is needed below for the file name.
        List<JRPrintPage> jrPrintPages = jasperPrint.getPages();
        //每页输出一个图片
        SysUserInfo sessionUser = getSessionUser();

        // Backslashes become forward slashes, and a trailing slash is added so the file name can
        // be appended directly.
        String path = fileProperties.getPath() + "/png";
        path = path.replace("\\", "/") + "/";
        File filePath = new File(path);
        if (!filePath.exists() && !filePath.isDirectory()) {
            filePath.mkdirs();
        }
        String curDate = this.getTimeStamp();
        // The page number is appended right after the timestamp with no separator.
        String filename = sessionUser.getUserInfoID() + "-" + sessionUser.getHospitalID() + "-" + sessionUser.getDepartmentID() + "-" + curDate;
        String filenameTemp = path + filename;

        int index = 0;
        try {
            for (JRPrintPage page : jrPrintPages) {
                index++;
                String outputFoldername = filenameTemp + index + ".png";

                // A one-page print with the source page size lets the exporter render exactly one
                // page onto each canvas.
                JasperPrint jasperPrint2 = new JasperPrint();
                jasperPrint2.setPageWidth(jasperPrint.getPageWidth());
                jasperPrint2.setPageHeight(jasperPrint.getPageHeight());
                jasperPrint2.addPage(page);

                //按页面四倍尺寸生成图片，图片比较清晰
                BufferedImage bufferedImage = new BufferedImage(jasperPrint2.getPageWidth() * 4, jasperPrint2.getPageHeight() * 4, 1);

                // The canvas type 1 is BufferedImage.TYPE_INT_RGB, with no alpha channel.
                // Anti-aliasing is turned on for shapes and text.
                Graphics2D g = (Graphics2D) bufferedImage.getGraphics();
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

                exporter.setExporterInput(new SimpleExporterInput(jasperPrint2));
                SimpleGraphics2DExporterOutput out = new SimpleGraphics2DExporterOutput();
                out.setGraphics2D(g);
                exporter.setExporterOutput(out);
                SimpleGraphics2DReportConfiguration configuration = new SimpleGraphics2DReportConfiguration();
                // A white page background fills areas the report leaves empty.
                configuration.setWhitePageBackground(true);
                //设置放大倍数
                configuration.setZoomRatio(4f);
                // Zoom 4 matches the four-times canvas; a different ratio would draw the page at
                // another scale than the image.
                exporter.setConfiguration(configuration);
                exporter.exportReport();
                g.dispose();
                //写入文件
                ImageIO.write(bufferedImage, "png", new File(outputFoldername));
                // Paths are collected in page order, and any failure stops the loop with
                // ServiceException.
                outputFoldernames.add(outputFoldername);
                logger.info("写入成功!输出文件路径：" + outputFoldername);
            }
            return outputFoldernames;
        } catch (Exception e) {
            logger.info("创建文件失败", e);
            throw new ServiceException("创建文件失败");
        }
    }

    /**
     * 合并图片
     *
     * @param src      源文件
     * @param fileName 新文件
     */
    public void ImageTset(List<String> src, String fileName) {
        // Stacks the images vertically into one image. Every image is drawn at the first image's
        // width and height, so images of other sizes are scaled to fit. An empty src list throws
        // inside the try and becomes ServiceException.
        try {
            //读入第一个文件
            File file1 = new File(src.get(0));
            // The first image fixes the size of every tile.
            Image src1 = javax.imageio.ImageIO.read(file1);

            //获取源图的宽度和高度
            int width = src1.getWidth(null);
            int height = src1.getHeight(null);

            //新建一个图片模板画布
            BufferedImage tag = new BufferedImage(width, height * src.size(), BufferedImage.TYPE_INT_RGB);

            //具备图片模板画笔
            Graphics g = tag.createGraphics();
            for (int i = 0; i < src.size(); i++) {
                //读入文件
                File file = new File(src.get(i));
                Image image = javax.imageio.ImageIO.read(file);
                //在模板上画图
                g.drawImage(image, 0, height * i, width, height, null);
            }
            //释放画笔资源
            g.dispose();
            //按扩展名确定输出格式
            String formatName = fileName.substring(fileName.lastIndexOf(".") + 1);
            //把模板写入到新的文件中
            javax.imageio.ImageIO.write(tag, formatName, new File(fileName));
        } catch (Exception e) {
            // ImageIO.write returns false for a format it has no writer for, so an unknown
            // extension writes no file and does not reach this catch.
            throw new ServiceException("合并图片失败");
        }
    }

    /**
     * 生成多页的PDF
     *
     * @param jasperPrints  多页报表
     * @param examineRegister   检查信息
     * @param sourceFilePath    源文件路径
     */
    public void printExtractReportToPDFList(List<JasperPrint> jasperPrints, ExamineRegister examineRegister, String sourceFilePath) {
        // Writes <sourceFilePath>/<examineID>-<chineseName>/<examineID>.pdf. Errors are printed
        // and not rethrown, so callers get no failure signal.
        String path = sourceFilePath + "/" + examineRegister.getExamineID() + "-" + examineRegister.getChineseName();
        File filePath = new File(path);
        if (!filePath.exists() && !filePath.isDirectory()) {
            SystemOutPrintln(filePath + "目录不存在需要创建");
            filePath.mkdirs();
        }
        // One file per examination, written again on each export.
        String filename = examineRegister.getExamineID() + ".pdf";
        String filenameTemp = path.replace("\\", "/") + "/" + filename;
        try {
            File file = new File(filenameTemp);
            if (!file.exists()) {
                file.createNewFile();
            }
            JRPdfExporter exporter = new JRPdfExporter();
            exporter.setExporterInput(SimpleExporterInput.getInstance(jasperPrints));
            exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(file));
            exporter.exportReport();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 控制台输出，当前始终关闭
    public void SystemOutPrintln(String text) {
        if ("1".equals("0")) {
            System.out.println(text);
        }
    }

    /**
     * 获取当前时间戳 yyyyMMddHHmmss加四位毫秒
     *
     * @return
     */
    public String getTimeStamp() {
        // Builds yyyyMMddHHmmss followed by milliseconds, each field padded by DateUtil.addZero to
        // the width given.
        StringBuffer buf = new StringBuffer();
        Calendar calendar = new GregorianCalendar();
        buf.append(DateUtil.addZero(calendar.get(Calendar.YEAR), 4));
        // Calendar.MONTH counts from 0, so 1 is added.
        buf.append(DateUtil.addZero(calendar.get(Calendar.MONTH) + 1, 2));
        buf.append(DateUtil.addZero(calendar.get(Calendar.DAY_OF_MONTH), 2));
        buf.append(DateUtil.addZero(calendar.get(Calendar.HOUR_OF_DAY), 2));
        buf.append(DateUtil.addZero(calendar.get(Calendar.MINUTE), 2));
        buf.append(DateUtil.addZero(calendar.get(Calendar.SECOND), 2));
        buf.append(DateUtil.addZero(calendar.get(Calendar.MILLISECOND), 4));
        return buf.toString();
    }

    /**
     * 根据修改前后数据记录新增或修改日志
     *
     * @param before  修改前数据
     * @param after   修改后数据
     * @param logMsg  日志信息
     * @param examineID 检查id
     */
    public void LogAddOrUpdate(Object before, Object after, String logMsg, Long examineID) {
        // Log type 1 when only after is set, type 2 when both are set. Nothing is logged when
        // after is null.
        if (before == null && after != null) {
            addServerLog(1, logMsg, examineID);
        } else if (before != null && after != null) {
            addServerLog(2, logMsg, examineID);
        }
    }

    /**
     * 导出excel
     *
     * @param fileName   用于给excel命名，自动拼接日期（返回）
     * @param sheetName  工作表的名字
     * @param title      excel首行名字
     * @param columns    对应的字段
     * @param dataList   数据源
     * @return List<String>  String 0：文件路径、1：拼接日期的文件名、2：存储目录
     */
    public List<String> exportExcelData(String fileName, String sheetName, String title, SunrayProperty[] columns, List<?> dataList) {
        // Writes to <root>/download/statistics/<dated file name> and deletes any existing file
        // first. On success it returns the path, file name and folder in that order. When
        // ExcelUtils.createExcel reports false it returns an empty list, and IO failures throw
        // ServiceException.
        List<String> result = Lists.newArrayList();
        String mainPath = fileProperties.getPath() + "/download/statistics";
        File mainFile = new File(mainPath);
        if (!mainFile.exists() && !mainFile.isDirectory()) {
            SystemOutPrintln(mainPath + "目录不存在需要创建");
            mainFile.mkdirs();
        }
        // 拼接时间给excel命名
        fileName = FileNameXls.getFileNameXlsWithDate(fileName);
        String filePath = mainPath + File.separator + fileName;
        File file = new File(filePath);
        OutputStream out = null;
        boolean flag = false;
        try {
            SystemOutPrintln(filePath + "目录不存在需要创建");
            // A file with the same dated name is replaced rather than appended to.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            out = new FileOutputStream(file);
            // The file stays on disk even when createExcel returns false.
            flag = ExcelUtils.createExcel(out, sheetName, title, columns, dataList);
        } catch (Exception e) {
            throw new ServiceException("创建文件失败");
        } finally {
            try {
                if (null != out) {
                    out.flush();
                    out.close();
                }
            } catch (Exception e) {
            }
        }
        // Callers can rely on the list holding either three entries or none.
        if (flag) {
            result.add(filePath);
            result.add(fileName);
            result.add(mainPath);
            return result;
        } else {
            return result;
        }
    }

    // 【辅助统计】组合map
    public void setMap(Integer timeType, String startDate, String endDate, String startTime, String endTime, String checkbox,
                       String examineType, String examineItem, Integer pageStart, Map<String, Object> map) {
        // timeName maps 2 to ExamineStart and 3 to WriteStart. Everything else, including null,
        // maps to RegTime.
        map.put("timeType", timeType);
        if (timeType == null) {
            map.put("timeName", "RegTime");
        } else if (timeType == 1) {
            map.put("timeName", "RegTime");
        } else if (timeType == 2) {
            map.put("timeName", "ExamineStart");
        } else if (timeType == 3) {
            map.put("timeName", "WriteStart");
        } else {
            map.put("timeName", "RegTime");
        }
        // getPageSize reads the session, so this needs a bound request.
        int pageSize = this.getPageSize();

        // Empty dates default to today, and empty times default to the current time.
        String startDate1 = (startDate != null && !"".equals(startDate)) ? startDate : DateUtil.dateToString(new Date(), "yyyy-MM-dd");
        String endDate1 = (endDate != null && !"".equals(endDate)) ? endDate : DateUtil.dateToString(new Date(), "yyyy-MM-dd");
        String startTime1 = (startTime != null && !"".equals(startTime)) ? startTime : DateUtil.dateToString(new Date(), "HH:mm:ss");
        String endTime1 = (endTime != null && !"".equals(endTime)) ? endTime : DateUtil.dateToString(new Date(), "HH:mm:ss");
        // checkbox "1" keeps the date range and the time range as separate keys. Otherwise they
        // are combined into full timestamps such as "<startDate> <startTime>".
        if ("1".equals(checkbox)) {
            map.put("startDate", startDate1);
            map.put("endDate", endDate1);
            map.put("startTime", startTime1);
            map.put("endTime", endTime1);
            map.put("checkbox", 1);
        } else {
            map.put("startTime", startDate1 + " " + startTime1);
            map.put("endTime", endDate1 + " " + endTime1);
            map.put("checkbox", 0);
        }
        map.put("examineType", examineType);
        if (examineItem != null && !"".equals(examineItem)) {
            // examineItem is passed as an array after removing spaces, so "A, B" gives [A, B].
            // Empty input gives null.
            map.put("examineItem", examineItem.replace(" ", "").split(","));
        } else {
            map.put("examineItem", null);
        }
        map.put("pageStart", pageStart);
        map.put("pageSize", pageSize);
    }

    // 【辅助统计】使用时间判断
    public String getString(String timeName) {
        // Builds the SQL text for a date column. "SqlServer" gives convert(varchar(10), col, 120),
        // which keeps only yyyy-mm-dd. Every other value gives date_format with date and time.
        // timeName is inserted into the SQL text as is.
        if ("SqlServer".equals(identity)) {
            return "convert(varchar(10)," + timeName + ",120)";
        } else {
            return "date_format(" + timeName + ", '%Y-%m-%d %T')";
        }
    }

    /**
     * 获取序号
     *
     * @param numType 类型
     * @return
     */
    public Long findNumberSeq(String numType) {
        // Same counter pattern as findSeq(String), but through baseMapper and without the LogID
        // handling.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("numType", numType);
        Long seq = baseMapper.findNumberLongSeq(map);
        Long count = baseMapper.findNumberIsExisted(map);
        map.put("hospitalID", new Long(0));
        map.put("departmentID", new Long(0));
        map.put("subType", null);
        map.put("maxValue", seq);
        map.put("systemTime", DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
        if (count == 0) {
            baseMapper.insertNumber(map);
        } else {
            baseMapper.updateNumber(map);
        }
        return seq;
    }

    /**
     * 获取序号
     *
     * @param hospitalID 医院id
     * @param departmentID 科室id
     * @param numType 类型
     * @param subType 类型后的拼接字符
     * @return
     */
    public String findNumberSeq(Long hospitalID, Long departmentID, String numType, String subType) {
        // Same counter pattern as the four-argument findSeq, but through baseMapper.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("numType", numType);
        map.put("subType", subType);
        Long seq = baseMapper.findNumberLongSeq(map);
        Long count = baseMapper.findNumberIsExisted(map);
        map.put("maxValue", seq);
        map.put("systemTime", DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
        if (count == 0) {
            baseMapper.insertNumber(map);
        } else {
            baseMapper.updateNumber(map);
        }
        // A null subType gives the prefix "null" through string concatenation.
        return subType + seq;
    }

    /**
     * 获取检查的所有内镜号
     *
     * @param examineID
     * @return
     */
    public String getEndoscapicNOs(Long examineID) {
        // Joins the examination's endoscope numbers with StringUtil.listToString.
        List<String> endoscapicNOs = baseMapper.getEndoscapicNOs(examineID);
        return StringUtil.listToString(endoscapicNOs);
    }

    /**
     * 获取检查的所有操作记录
     *
     * @param examineRegister
     * @return
     */
    public List<String> findListerizeRecordList(ExamineRegister examineRegister) {
        // Returns one string per endoscope number, each a run of name##value### entries such as
        // "Wash##yes###Dry##no###". The list follows the order getEndoscapicNOs returns.
        Map<String, Object> map = Maps.newHashMap();
        map.put("hospitalID", examineRegister.getHospitalID());
        map.put("departmentID", examineRegister.getDepartmentID());
        map.put("examineID", examineRegister.getExamineID());
        map.put("examineType", examineRegister.getExamineType());
        map.put("examineItem", examineRegister.getExamineItem());

        // The numbers come from baseMapper, while the records come from reportWriteMapper.
        List<String> endoscapicNOs = baseMapper.getEndoscapicNOs(examineRegister.getExamineID());

        List<String> listerizeRecordList = new ArrayList<String>();
        for (int i = 0; i < endoscapicNOs.size(); i++) {
            // The same map is reused, and endoscapicNO is overwritten on each pass.
            map.put("endoscapicNO", endoscapicNOs.get(i));
            List<StudyInfoListerizeRecord> studyInfoListerizeRecordList = reportWriteMapper.findListerizeRecordList(map);
            String listerizeRecord = "";
            for (int j = 0; j < studyInfoListerizeRecordList.size(); j++) {
                String oneResult = studyInfoListerizeRecordList.get(j).getCleanSterilizeName() + "##"
                        + studyInfoListerizeRecordList.get(j).getCleanSterilizeValue();
                listerizeRecord += oneResult + "###";
            }
            listerizeRecordList.add(listerizeRecord);
        }
        return listerizeRecordList;
    }

    /**
     * 根据模板ID获取模板名称
     *
     * @param writeTemplateID 模板ID
     */
    public String getTemplateNameById(Long writeTemplateID) {
        // A null ID or a missing binding gives null. getTemplateName, by contrast, returns an
        // empty string when nothing is found.
        if (writeTemplateID != null){
            SysTemplateBind sysTemplateBind = sysTemplateBindMapper.findByTemplateBindID(writeTemplateID);
            if (sysTemplateBind!=null){
                return sysTemplateBind.getTemplateName();
            }else {
                return null;
            }
        }else {
            return null;
        }
    }
}
