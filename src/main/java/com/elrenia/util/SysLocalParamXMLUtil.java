/*
 * Converts a SysLocalParamXML bean to and from a fixed XML layout rooted at LocalParameter, with
 * one child section per area (Type, RequisitionBill, ExamineBill, InfoConsent, Report, Pathology,
 * Biopsy, LocalIdentity, SelfService, video, ImageCapture). assembleStringXML writes the bean's
 * fields into their sections by string concatenation. parsingObjectXML reads them back into a new
 * bean, and parsingStringXML reads back a single value; both go through Dom4jXMLDocUtils by naming
 * a section and a child tag. The two list fields are held in the bean as delimited strings, and on
 * write they are expanded into repeated child elements. The class keeps no state, so its methods
 * can be called in any order.
 */
package com.elrenia.util;

import com.elrenia.bean.localparameter.SysLocalParamXML;
import org.apache.commons.lang3.StringEscapeUtils;

/**
 * 本地参数配置XML工具类
 *
 */
public class SysLocalParamXMLUtil {

    /***
     * 将 “本地参数表SysLocalParam” 对象字段组装成 xml字符串
     *
     * @param obj
     * @return
     */
    public static String assembleStringXML(SysLocalParamXML obj) {
        // Builds the whole document in one buffer in a fixed section order. The section and tag
        // names written here must match the section and tag pairs that parsingObjectXML and
        // parsingStringXML look up, or those readers will not find the values. obj must not be
        // null, since its getters are called without a check.
        StringBuffer objectXML = new StringBuffer();
        // The declaration is followed directly by the root element with no line breaks or
        // indentation, so the result is a single line of text.
        objectXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        objectXML.append("<LocalParameter>");
        {
            //Type 类型 开始
            objectXML.append("<Type>");
            // Each scalar field goes through escapeXml10, which turns characters such as <, &, >
            // and quotes into entities so a value cannot open or close elements.
            objectXML.append("<TypeMethod>").append(StringEscapeUtils.escapeXml10(obj.getTypeMethod())).append("</TypeMethod>");
            objectXML.append("</Type>");
            //Type 类型 结束

            //RequisitionBill 申请单 开始
            objectXML.append("<RequisitionBill>");
            objectXML.append("<ScanType>").append(StringEscapeUtils.escapeXml10(obj.getScanType())).append("</ScanType>");
            objectXML.append("<AutoShowRB>").append(StringEscapeUtils.escapeXml10(obj.getAutoShowRB())).append("</AutoShowRB>");
            objectXML.append("</RequisitionBill>");
            //RequisitionBill 申请单 结束

            //ExamineBill 检查单 开始
            objectXML.append("<ExamineBill>");
            // The tag names Printer and Copies repeat under ExamineBill, InfoConsent, Report,
            // Pathology and Biopsy. Only the enclosing section tells them apart, which is why
            // every reader passes the parent name along with the child name.
            objectXML.append("<Printer>").append(StringEscapeUtils.escapeXml10(obj.getExamineBillPrinter())).append("</Printer>");
            objectXML.append("<Copies>").append(StringEscapeUtils.escapeXml10(obj.getExamineBillCopies())).append("</Copies>");
            objectXML.append("<Prompt>").append(StringEscapeUtils.escapeXml10(obj.getPrompt())).append("</Prompt>");
            objectXML.append("<ImmPrint>").append(StringEscapeUtils.escapeXml10(obj.getImmPrint())).append("</ImmPrint>");
            objectXML.append("<Strategy>").append(StringEscapeUtils.escapeXml10(obj.getStrategy())).append("</Strategy>");
            objectXML.append("<ReckonWaitCount>").append(StringEscapeUtils.escapeXml10(obj.getReckonWaitCount())).append("</ReckonWaitCount>");
            objectXML.append("</ExamineBill>");
            //ExamineBill 检查单 结束

            //InfoConsent 知情同意书 开始
            objectXML.append("<InfoConsent>");
            objectXML.append("<Printer>").append(StringEscapeUtils.escapeXml10(obj.getInfoConsentPrinter())).append("</Printer>");
            objectXML.append("</InfoConsent>");
            //InfoConsent 知情同意书 结束

            //Report 报告单 开始
            objectXML.append("<Report>");
            objectXML.append("<Printer>").append(StringEscapeUtils.escapeXml10(obj.getReportPrinter())).append("</Printer>");
            objectXML.append("<Copies>").append(StringEscapeUtils.escapeXml10(obj.getReportCopies())).append("</Copies>");
            objectXML.append("<StayInsuCopiesList>");
            // 解析XML字符串，同时为每条数据添加新的一列数据-分量(现在为0)
            String StayInsuCopiesList = obj.getStayInsuCopiesList();
            // A null or empty list still writes an empty StayInsuCopiesList element, so the tag is
            // present in every document this method produces.
            if(StayInsuCopiesList!=null && !"".equals(StayInsuCopiesList)){
                // Entries are separated by commas. Each entry is trimmed, and blank pieces, such
                // as the middle one in "a,,b" or a trailing comma, are skipped.
                String[] StayInsuCopiesListStr = StayInsuCopiesList.split(",");
                for(int i=0;i<StayInsuCopiesListStr.length;++i) {
                    String StayInsuCopies = StayInsuCopiesListStr[i].trim();
                    if(StayInsuCopies!=null && !"".equals(StayInsuCopies)){
                        // Each entry is split on '-' and gains a further part, 0. An entry that
                        // splits into three or more parts, such as "A-2-1", matches neither branch
                        // below and is left out of the output.
                        String[] StayInsuCopiesStr = StayInsuCopies.split("-");
                        // 为每条数据添加新的一列数据-分量，默认为0
                        if(StayInsuCopiesStr.length==1){
                            // A one-part entry gets "-0" appended, so "A" is written as "A-0".
                            objectXML.append("<StayInsuCopies>").append(StringEscapeUtils.escapeXml10(StayInsuCopiesStr[0])).append("-0").append("</StayInsuCopies>");
                        }else if(StayInsuCopiesStr.length==2){
                            // Two parts are rejoined with '-' and get the same suffix, so "A-2"
                            // becomes "A-2-0". Each part is escaped on its own before the '-'
                            // separators are added.
                            objectXML.append("<StayInsuCopies>").append(StringEscapeUtils.escapeXml10(StayInsuCopiesStr[0])).append("-").append(StringEscapeUtils.escapeXml10(StayInsuCopiesStr[1])).append("-0").append("</StayInsuCopies>");
                        }
                    }
                }
            }
            objectXML.append("</StayInsuCopiesList>");
            objectXML.append("</Report>");
            //Report 报告单 结束

            //Pathology 病理申请单 开始
            objectXML.append("<Pathology>");
            objectXML.append("<Printer>").append(StringEscapeUtils.escapeXml10(obj.getPathologyPrinter())).append("</Printer>");
            objectXML.append("</Pathology>");
            //Pathology 病理申请单 结束

            //Biopsy 活检登记单 开始
            objectXML.append("<Biopsy>");
            objectXML.append("<Printer>").append(StringEscapeUtils.escapeXml10(obj.getBiopsyPrinter())).append("</Printer>");
            objectXML.append("</Biopsy>");
            //Biopsy 活检登记单 结束

            //LocalIdentity 本地标识 开始
            objectXML.append("<LocalIdentity>");
            objectXML.append("<SourceFlag>").append(StringEscapeUtils.escapeXml10(obj.getSourceFlag())).append("</SourceFlag>");
            objectXML.append("<PatSource>").append(StringEscapeUtils.escapeXml10(obj.getPatSource())).append("</PatSource>");
            objectXML.append("<ExamineType>").append(StringEscapeUtils.escapeXml10(obj.getExamineType())).append("</ExamineType>");
            objectXML.append("<ExamineItem>").append(StringEscapeUtils.escapeXml10(obj.getExamineItem())).append("</ExamineItem>");
            objectXML.append("<Modality>").append(StringEscapeUtils.escapeXml10(obj.getModality())).append("</Modality>");
            objectXML.append("<ExamineRoom>").append(StringEscapeUtils.escapeXml10(obj.getExamineRoom())).append("</ExamineRoom>");
            objectXML.append("<RegExamineRoom>").append(StringEscapeUtils.escapeXml10(obj.getRegExamineRoom())).append("</RegExamineRoom>");
            objectXML.append("<MediaPlayer>").append(StringEscapeUtils.escapeXml10(obj.getMediaPlayer())).append("</MediaPlayer>");
            objectXML.append("<PacsView>").append(StringEscapeUtils.escapeXml10(obj.getPacsView())).append("</PacsView>");
            objectXML.append("<WorkMode>").append(StringEscapeUtils.escapeXml10(obj.getWorkMode())).append("</WorkMode>");
            objectXML.append("</LocalIdentity>");
            //LocalIdentity 本地标识 结束

            //SelfService 自助服务 开始
            objectXML.append("<SelfService>");
            objectXML.append("<SelfHospitalID>").append(StringEscapeUtils.escapeXml10(obj.getSelfHospitalID())).append("</SelfHospitalID>");
            objectXML.append("<SelfDepartmentID>").append(StringEscapeUtils.escapeXml10(obj.getSelfDepartmentID())).append("</SelfDepartmentID>");
            objectXML.append("<SelfAETitle>").append(StringEscapeUtils.escapeXml10(obj.getSelfAETitle())).append("</SelfAETitle>");
            objectXML.append("</SelfService>");
            //SelfService 自助服务 结束
            
            //video 视频配置 开始
            objectXML.append("<video>");
            objectXML.append("<url>").append(StringEscapeUtils.escapeXml10(obj.getVideoUrl())).append("</url>");
            objectXML.append("<name>").append(StringEscapeUtils.escapeXml10(obj.getVideoName())).append("</name>");
            objectXML.append("<deviceType>").append(StringEscapeUtils.escapeXml10(obj.getDeviceType())).append("</deviceType>");
            objectXML.append("<username>").append(StringEscapeUtils.escapeXml10(obj.getUsername())).append("</username>");
            objectXML.append("<password>").append(StringEscapeUtils.escapeXml10(obj.getPassword())).append("</password>");
            objectXML.append("</video>");
            //video 视频配置 结束

            //ImageCapture 图像采集 开始
            objectXML.append("<ImageCapture>");
            // 解析XML字符串
            objectXML.append("<ItemCoordinatesList>");
            // The list is a semicolon-separated string whose entries look like "item-x1#y1#x2#y2".
            // As with the list above, a null or empty value leaves an empty ItemCoordinatesList
            // element.
            String ItemCoordinatesList = obj.getItemCoordinatesList();
            if(ItemCoordinatesList!=null && !"".equals(ItemCoordinatesList)){
                String[] ItemCoordinatesListArr = ItemCoordinatesList.split(";");
                for(int i=0;i<ItemCoordinatesListArr.length;++i) {
                    String ItemCoordinates = ItemCoordinatesListArr[i].trim();
                    if(ItemCoordinates!=null && !"".equals(ItemCoordinates)){
                        // Only the first two '-' parts are used: the item name and the coordinate
                        // group. Anything after a second '-' is ignored, so an item name that
                        // contains '-' is cut at that point.
                        String[] itemCoordinatesArr = ItemCoordinates.split("-");
                        String examineItem = itemCoordinatesArr.length>0 ? itemCoordinatesArr[0].trim() : "";
                        // A missing coordinate part gives an empty array, which falls into the
                        // zero branch below.
                        String[] coordinates = itemCoordinatesArr.length>1 ? itemCoordinatesArr[1].trim().split("#") : new String[0];
                        // 当截取的坐标长度小于4时，数据异常
                        if(coordinates.length>=4){
                            objectXML.append("<ItemCoordinates>");
                            objectXML.append("<ExamineItem>").append(examineItem).append("</ExamineItem>");
                            objectXML.append("<StartX>").append(coordinates[0]).append("</StartX>");
                            objectXML.append("<StartY>").append(coordinates[1]).append("</StartY>");
                            objectXML.append("<EndX>").append(coordinates[2]).append("</EndX>");
                            objectXML.append("<EndY>").append(coordinates[3]).append("</EndY>");
                            objectXML.append("</ItemCoordinates>");
                        }else{
                            // With fewer than four values, as in "CT01-10#20" or "CT01" with no
                            // '-', the item is still written but all four coordinates are set to
                            // 0. Each non-blank entry therefore produces exactly one
                            // ItemCoordinates element.
                            objectXML.append("<ItemCoordinates>");
                            objectXML.append("<ExamineItem>").append(examineItem).append("</ExamineItem>");
                            objectXML.append("<StartX>").append(0).append("</StartX>");
                            objectXML.append("<StartY>").append(0).append("</StartY>");
                            objectXML.append("<EndX>").append(0).append("</EndX>");
                            objectXML.append("<EndY>").append(0).append("</EndY>");
                            objectXML.append("</ItemCoordinates>");
                        }
                    }
                }
            }
            objectXML.append("</ItemCoordinatesList>");
            objectXML.append("</ImageCapture>");
            //ImageCapture 图像采集 结束
        }
        // The root is closed only after every section, so the sections keep the fixed order
        // written above.
        objectXML.append("</LocalParameter>");
        return objectXML.toString();
    }

    /***
     * xml字符串解析成 obj对象
     *
     * @param StringDoc
     * @return
     */
    public static SysLocalParamXML parsingObjectXML(String StringDoc) {
        // A new bean is created before the input is checked, so null or empty input still returns
        // a non-null object. Its fields are left as the SysLocalParamXML constructor sets them.
        SysLocalParamXML obj = new SysLocalParamXML();
        if (StringDoc == null || "".equals(StringDoc)) {
            return obj;
        } else {
            //Type 类型 开始
            String typeMethod = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "Type", "TypeMethod");
            obj.setTypeMethod(typeMethod);
            //Type 类型 结束

            //RequisitionBill 申请单 开始
            String ScanType = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "RequisitionBill", "ScanType");
            String AutoShowRB = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "RequisitionBill", "AutoShowRB");
            obj.setScanType(ScanType);
            obj.setAutoShowRB(AutoShowRB);
            //RequisitionBill 申请单 结束

            //ExamineBill 检查单 开始
            String examineBillPrinter = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "ExamineBill", "Printer");
            String examineBillCopies = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "ExamineBill", "Copies");
            String Prompt = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "ExamineBill", "Prompt");
            String ImmPrint = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "ExamineBill", "ImmPrint");
            String Strategy = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "ExamineBill", "Strategy");
            String ReckonWaitCount = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "ExamineBill", "ReckonWaitCount");
            obj.setExamineBillPrinter(examineBillPrinter);
            obj.setExamineBillCopies(examineBillCopies);
            obj.setPrompt(Prompt);
            obj.setImmPrint(ImmPrint);
            obj.setStrategy(Strategy);
            obj.setReckonWaitCount(ReckonWaitCount);
            //ExamineBill 检查单 结束

            //InfoConsent 知情同意书 开始
            String infoConsentPrinter = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "InfoConsent", "Printer");
            obj.setInfoConsentPrinter(infoConsentPrinter);
            //InfoConsent 知情同意书 结束

            //Report 报告单 开始
            String reportPrinter = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "Report", "Printer");
            String reportCopies = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "Report", "Copies");
            // The list is read by a dedicated Dom4jXMLDocUtils method given ',', the same
            // delimiter assembleStringXML splits on. The returned string is stored as the bean's
            // delimited list field.
            String StayInsuCopiesList = Dom4jXMLDocUtils.parsingStringXMLElementStayInsuCopiesList(StringDoc, "Report", "StayInsuCopiesList", ",");
            obj.setReportPrinter(reportPrinter);
            obj.setReportCopies(reportCopies);
            obj.setStayInsuCopiesList(StayInsuCopiesList);
            //Report 报告单 结束

            //Pathology 病理申请单 开始
            String pathologyPrinter = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "Pathology", "Printer");
            obj.setPathologyPrinter(pathologyPrinter);
            //Pathology 病理申请单 结束

            //Biopsy 活检登记单 开始
            String biopsyPrinter = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "Biopsy", "Printer");
            obj.setBiopsyPrinter(biopsyPrinter);
            //Biopsy 活检登记单 结束

            //LocalIdentity 本地标识 开始
            String sourceFlag = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "LocalIdentity", "SourceFlag");
            String patSource = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "LocalIdentity", "PatSource");
            String examineType = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "LocalIdentity", "ExamineType");
            String examineItem = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "LocalIdentity", "ExamineItem");
            String modality = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "LocalIdentity", "Modality");
            String examineRoom = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "LocalIdentity", "ExamineRoom");
            String regExamineRoom = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "LocalIdentity", "RegExamineRoom");
            String mediaPlayer = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "LocalIdentity", "MediaPlayer");
            String pacsView = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "LocalIdentity", "PacsView");
            String workMode = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "LocalIdentity", "WorkMode");
            obj.setSourceFlag(sourceFlag);
            obj.setPatSource(patSource);
            obj.setExamineType(examineType);
            obj.setExamineItem(examineItem);
            obj.setModality(modality);
            obj.setExamineRoom(examineRoom);
            obj.setRegExamineRoom(regExamineRoom);
            obj.setMediaPlayer(mediaPlayer);
            obj.setPacsView(pacsView);
            obj.setWorkMode(workMode);
            //LocalIdentity 本地标识 结束
            
            //SelfService 自助服务 开始
            String SelfHospitalID = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "SelfService", "SelfHospitalID");
            String SelfDepartmentID = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "SelfService", "SelfDepartmentID");
            String SelfAETitle = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "SelfService", "SelfAETitle");
            obj.setSelfHospitalID(SelfHospitalID);
            obj.setSelfDepartmentID(SelfDepartmentID);
            obj.setSelfAETitle(SelfAETitle);
            //SelfService 自助服务 结束
            //video 视频配置 开始
            String url = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "video", "url");
            String name = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "video", "name");
            String deviceType = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "video", "deviceType");
            String username = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "video", "username");
            String password = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "video", "password");
            obj.setVideoUrl(url);
            obj.setVideoName(name);
            obj.setDeviceType(deviceType);
            obj.setUsername(username);
            obj.setPassword(password);
            //video 视频配置 结束

            //ImageCapture 图像采集 开始
            String itemCoordinatesList = Dom4jXMLDocUtils.parsingStringXMLElementItemCoordinatesList(StringDoc, "ImageCapture", "ItemCoordinatesList", ";");
            obj.setItemCoordinatesList(itemCoordinatesList);
            //ImageCapture 图像采集 结束
        }
        // Every field is set from the lookups above, whatever they return; no value is checked or
        // defaulted here.
        return obj;
    }

    /***
     * 使用 Dom4jXMLDocUtils工具类，获取 xml字符串中指定 节点 node 的 字符串内容
     *
     * @param StringDoc
     * @param node
     * @return
     */
    public static String parsingStringXML(String StringDoc, String node) {
        // Returns one value chosen by a field key. node is upper-cased first, so "scantype" and
        // "ScanType" select the same branch. node must not be null, because toUpperCase is called
        // on it.
        String objectXML = null;
        node = node.toUpperCase();
        // The keys are the bean field names in upper case. The shared Printer and Copies tags
        // carry their section as a prefix, as in EXAMINEBILLPRINTER or REPORTCOPIES.
        if ("TYPEMETHOD".equals(node)) {
            objectXML = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "Type", "TypeMethod");
        } else if ("SCANTYPE".equals(node)) {
            objectXML = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "RequisitionBill", "ScanType");
        } else if ("AUTOSHOWRB".equals(node)) {
            objectXML = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "RequisitionBill", "AutoShowRB");
        } else if ("EXAMINEBILLPRINTER".equals(node)) {
            objectXML = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "ExamineBill", "Printer");
        } else if ("EXAMINEBILLCOPIES".equals(node)) {
            objectXML = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "ExamineBill", "Copies");
        } else if ("PROMPT".equals(node)) {
            objectXML = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "ExamineBill", "Prompt");
        } else if ("IMMPRINT".equals(node)) {
            objectXML = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "ExamineBill", "ImmPrint");
        } else if ("STRATEGY".equals(node)) {
            objectXML = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "ExamineBill", "Strategy");
        } else if ("RECKONWAITCOUNT".equals(node)) {
            objectXML = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "ExamineBill", "ReckonWaitCount");
        } else if ("INFOCONSENTPRINTER".equals(node)) {
            objectXML = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "InfoConsent", "Printer");
        } else if ("REPORTPRINTER".equals(node)) {
            objectXML = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "Report", "Printer");
        } else if ("REPORTCOPIES".equals(node)) {
            objectXML = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "Report", "Copies");
        } else if ("STAYINSUCOPIESLIST".equals(node)) {
            // This reads the same list with the same ',' delimiter as parsingObjectXML, so both
            // return the same string for a given document.
            objectXML = Dom4jXMLDocUtils.parsingStringXMLElementStayInsuCopiesList(StringDoc, "Report", "StayInsuCopiesList", ",");
        } else if ("PATHOLOGYPRINTER".equals(node)) {
            objectXML = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "Pathology", "Printer");
        } else if ("BIOPSYPRINTER".equals(node)) {
            objectXML = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "Biopsy", "Printer");
        } else if ("SOURCEFLAG".equals(node)) {
            objectXML = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "LocalIdentity", "SourceFlag");
        } else if ("PATSOURCE".equals(node)) {
            objectXML = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "LocalIdentity", "PatSource");
        } else if ("EXAMINETYPE".equals(node)) {
            objectXML = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "LocalIdentity", "ExamineType");
        } else if ("EXAMINEITEM".equals(node)) {
            objectXML = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "LocalIdentity", "ExamineItem");
        } else if ("MODALITY".equals(node)) {
            objectXML = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "LocalIdentity", "Modality");
        } else if ("EXAMINEROOM".equals(node)) {
            objectXML = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "LocalIdentity", "ExamineRoom");
        }else if ("REGEXAMINEROOM".equals(node)) {
            objectXML = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "LocalIdentity", "RegExamineRoom");
        } else if ("MEDIAPLAYER".equals(node)) {
            objectXML = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "LocalIdentity", "MediaPlayer");
        } else if ("PACSVIEW".equals(node)) {
            objectXML = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "LocalIdentity", "PacsView");
        } else if ("WORKMODE".equals(node)) {
            objectXML = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "LocalIdentity", "WorkMode");
        } else if ("SELFHOSPITALID".equals(node)) {
            objectXML = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "SelfService", "SelfHospitalID");
        } else if ("SELFDEPARTMENTID".equals(node)) {
            objectXML = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "SelfService", "SelfDepartmentID");
        } else if ("SELFAETITLE".equals(node)) {
            objectXML = Dom4jXMLDocUtils.parsingStringXMLElement(StringDoc, "SelfService", "SelfAETitle");
        } else if ("ITEMCOORDINATES".equals(node)) {
            // The key is ITEMCOORDINATES, while the element read is ItemCoordinatesList.
            objectXML = Dom4jXMLDocUtils.parsingStringXMLElementItemCoordinatesList(StringDoc, "ImageCapture", "ItemCoordinatesList", ";");
        }
        // A key that matches no branch, including any of the video fields, returns null.
        return objectXML;
    }
}
