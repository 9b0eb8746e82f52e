// Replacement for the HIS / Mirth integration engine (util/MirthUitl -> util/WebServiceUtils, a CXF dynamic client).
// A SOAP endpoint (namespace http://ws.connectors.connect.mirth.com/, document/literal) that serves its WSDL at
// GET ...?wsdl and answers POSTed calls. Operations (each takes one xs:string and returns one xs:string):
//   acceptMessage(xml)            the HIS messages <Command><Root><CommandID>ID</CommandID>...; table COMMANDS:
//                                 GetExamRequestInfo (exam requests of a patient, joined with the patient),
//                                 GetPatientInfo, ExamStatusChange (kept per HisExamineID), GetPaymentFlag (answers
//                                 ResultCode/PaymentsFlag at the root), ExamBilling (BillFlag 1 confirm = paid, 0 refund),
//                                 GetPathologyInfo (the pathology results of a MedRecNO, or of one PathologyNO);
//                                 an unknown CommandID is answered BaseResult/ResultCode "Error"
//   scheduleExamine(xml)          the DJCOP appointment system: gives the next queue number of the exam type and day
//                                 (ResultCode "success", ExamRequestInfo/PrefixQueueNO, QueueNO, ScheduleStartDate/EndDate)
//   cancelSchedule(xml)           drops the appointment of the HisExamineID (and of each MergerHisExamineID)
// Other calls: POST of JSON (the cloud HIS, hisApplyMethod 1): {"invokeCode":"1102","appid":..,"inputParam":AES(..)}
// answers {"code":200,"data":AES(JSON array of the department's exam requests, or of one hisId)}; AES/ECB/PKCS5Padding,
// key = UTF-8 bytes of the app's secret (data file CloudApp: AppId, Sk); GET .../status?HisExamineID=X lists the
// status changes, billings and appointment kept for X (to look at what the program sent).
//   GETENDOSCOPELASTINFO(number)  the disinfection system: the endoscope's last disinfection record,
//                                 <ENDOSCOPEINFO><RESULTVALUE/>...</ENDOSCOPEINFO>; RESULTVALUE 1 for an unknown number
// Data is kept in memory, loaded at start from a small XML file (table LOADERS, one entry per kind of element under
// the root), default stubs/HisServer-data.xml when present.
// Run: java stubs/HisServer.java PORT [DATAFILE]   (department parameter e.g. CJCleanSterilizeUrl =
//      http://localhost:PORT/services/Mirth?wsdl)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class HisServer {

    static final String NS = "http://ws.connectors.connect.mirth.com/";

    /** SOAP operations: name -> handler of the one string argument, answering the returned string */
    static final Map<String, Function<String, String>> OPERATIONS = new LinkedHashMap<>();
    /** acceptMessage commands: CommandID -> handler of the message's root element (Command) */
    static final Map<String, Function<Element, String>> COMMANDS = new LinkedHashMap<>();
    /** data file: element name under the root -> loader of one such element */
    static final Map<String, Consumer<Element>> LOADERS = new LinkedHashMap<>();

    /** disinfection records per endoscope number (fields as the disinfection system names them) */
    static final Map<String, List<Map<String, String>>> DISINFECTIONS = new ConcurrentHashMap<>();
    static final String[] DISINFECTION_FIELDS = {"RESULTVALUE", "ACTIONNAME", "OPERATOR",
            "DISINFECTTIME", "DISINFECTSTARTTIME", "DISINFECTENDTIME",
            "FIRSTWASHTIME", "FIRSTWASHSTARTTIME", "FIRSTWASHENDTIME",
            "ENZYMEWASHTIME", "ENZYMEWASHSTARTTIME", "ENZYMEWASHENDTIME",
            "CLEANOUTTIME", "CLEANOUTSTARTTIME", "CLEANOUTENDTIME",
            "DIPINTIME", "DIPINSTARTTIME", "DIPINENDTIME",
            "LASTWASHTIME", "LASTWASHSTARTTIME", "LASTWASHENDTIME",
            "TWOWASHTIME", "TWOWASHSTARTTIME", "TWOWASHENDTIME"};

    static {
        OPERATIONS.put("acceptMessage", HisServer::acceptMessage);
        OPERATIONS.put("GETENDOSCOPELASTINFO", HisServer::endoscopeLastInfo);
        LOADERS.put("EndoscopeInfo", HisServer::loadDisinfection);
        OPERATIONS.put("scheduleExamine", HisServer::scheduleExamine);
        OPERATIONS.put("cancelSchedule", HisServer::cancelSchedule);
        COMMANDS.put("GetExamRequestInfo", HisServer::getExamRequestInfo);
        COMMANDS.put("GetPatientInfo", HisServer::getPatientInfo);
        COMMANDS.put("ExamStatusChange", HisServer::examStatusChange);
        COMMANDS.put("GetPaymentFlag", HisServer::getPaymentFlag);
        COMMANDS.put("ExamBilling", HisServer::examBilling);
        COMMANDS.put("GetPathologyInfo", HisServer::getPathologyInfo);
        LOADERS.put("PathologyInfo", HisServer::loadPathology);
        LOADERS.put("PatientInfo", HisServer::loadPatient);
        LOADERS.put("ExamRequestInfo", HisServer::loadRequest);
        LOADERS.put("CloudApp", HisServer::loadCloudApp);
    }

    /** patients by HisID, exam requests by HisExamineID (fields as the HIS names them) */
    static final Map<String, Map<String, String>> PATIENTS = new ConcurrentHashMap<>();
    static final Map<String, Map<String, String>> REQUESTS = new ConcurrentHashMap<>();
    /** per HisExamineID: the status changes and billings received, and the appointment given */
    static final Map<String, List<Map<String, String>>> STATUS_CHANGES = new ConcurrentHashMap<>();
    static final Map<String, List<Map<String, String>>> BILLINGS = new ConcurrentHashMap<>();
    static final Map<String, Map<String, String>> SCHEDULES = new ConcurrentHashMap<>();
    /** last queue number given per exam type and day */
    static final Map<String, Long> QUEUE_NUMBERS = new ConcurrentHashMap<>();
    /** pathology results (fields as GetPathologyInfo answers them) */
    static final List<Map<String, String>> PATHOLOGIES = new java.util.concurrent.CopyOnWriteArrayList<>();
    static final String[] PATHOLOGY_FIELDS = {"PathologyNO", "MedRecNO", "Name", "Sex", "Age", "AgeUnit", "ImageSight",
            "ImageDiagnosis", "ResultRemark", "ResultDate"};
    /** cloud HIS: appid -> secret */
    static final Map<String, String> CLOUD_APPS = new ConcurrentHashMap<>();

    static final String[] PATIENT_FIELDS = {"PatientID", "NameSpell", "PatientName", "Sex", "BirthDate", "Age", "AgeUnit",
            "Address", "MaritalStatus", "IdentityCardNO", "ContactPhoneNO", "Occupation", "CompanyUnit", "InsuranceType",
            "InsuranceCardNo", "StayInsu", "PatientType", "HisID", "OutPatientNO", "InPatientNO", "CardType", "CardNo", "Area",
            "BedNO", "ReqHospitalID", "ReqHospitalName"};
    static final String[] REQUEST_FIELDS = {"ExamineType", "ExaminePart", "ReqDoctor", "ReqDoctorPhone", "ReqOffice",
            "AdverseReaction", "MedicalRecord", "ClinicDiagnosis", "Charges", "RequestedDT", "ScheduleStartDate",
            "ScheduleEndDate", "HisExamineID", "PaymentsFlag"};

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        File data = new File(args.length > 1 ? args[1] : "stubs/HisServer-data.xml");
        if (data.isFile()) {
            for (Element e : children(parse(java.nio.file.Files.readAllBytes(data.toPath())).getDocumentElement())) {
                Consumer<Element> loader = LOADERS.get(e.getTagName());
                if (loader != null) {
                    loader.accept(e);
                }
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", HisServer::handle);
        server.start();
        System.out.println("HisServer on port " + port + ", " + DISINFECTIONS.size() + " endoscopes, " + PATIENTS.size()
                + " patients, " + REQUESTS.size() + " exam requests");
    }

    // ---------------------------------------------------------------- disinfection system

    static void loadDisinfection(Element e) {
        Map<String, String> record = new LinkedHashMap<>();
        for (Element field : children(e)) {
            record.put(field.getTagName(), field.getTextContent().trim());
        }
        DISINFECTIONS.computeIfAbsent(record.getOrDefault("ENDOSCOPENUM", ""), k -> new ArrayList<>()).add(record);
    }

    /** the endoscope's last disinfection (latest DISINFECTENDTIME); RESULTVALUE 1 = 内镜编号错误 */
    static String endoscopeLastInfo(String endoscopeNum) {
        List<Map<String, String>> records = DISINFECTIONS.get(endoscopeNum == null ? "" : endoscopeNum.trim());
        StringBuilder xml = new StringBuilder("<ENDOSCOPEINFO>");
        if (records == null || records.isEmpty()) {
            xml.append("<RESULTVALUE>1</RESULTVALUE>");
        } else {
            Map<String, String> last = records.stream()
                    .max(Comparator.comparing(r -> r.getOrDefault("DISINFECTENDTIME", ""))).get();
            for (String field : DISINFECTION_FIELDS) {
                xml.append('<').append(field).append('>').append(escape(last.getOrDefault(field, "")))
                        .append("</").append(field).append('>');
            }
        }
        return xml.append("</ENDOSCOPEINFO>").toString();
    }

    // ---------------------------------------------------------------- HIS messages

    static String acceptMessage(String message) {
        String commandID = "";
        Element command = null;
        try {
            command = parse(message.getBytes(StandardCharsets.UTF_8)).getDocumentElement();
            commandID = text(child(command, "Root"), "CommandID");
        } catch (Exception e) {
            return result("Error", "消息格式错误");
        }
        Function<Element, String> handler = COMMANDS.get(commandID);
        return handler == null ? result("Error", "不支持的CommandID: " + commandID) : handler.apply(command);
    }

    static void loadPatient(Element e) {
        PATIENTS.put(fields(e).getOrDefault("HisID", ""), fields(e));
    }

    static void loadRequest(Element e) {
        REQUESTS.put(fields(e).getOrDefault("HisExamineID", ""), fields(e));
    }

    static void loadPathology(Element e) {
        PATHOLOGIES.add(fields(e));
    }

    static void loadCloudApp(Element e) {
        CLOUD_APPS.put(fields(e).getOrDefault("AppId", ""), fields(e).getOrDefault("Sk", ""));
    }

    static Map<String, String> fields(Element e) {
        Map<String, String> record = new LinkedHashMap<>();
        for (Element field : children(e)) {
            record.put(field.getTagName(), field.getTextContent().trim());
        }
        return record;
    }

    /** a parameter of the message; "null" (an unset value as the program writes it) counts as empty */
    static String param(Element command, String name) {
        String value = text(child(command, "ParamInput"), name);
        return "null".equals(value) ? "" : value;
    }

    /** the request joined with its patient: request fields win, patient fields fill in */
    static Map<String, String> joined(Map<String, String> request) {
        Map<String, String> all = new LinkedHashMap<>(PATIENTS.getOrDefault(request.getOrDefault("HisID", ""), Map.of()));
        request.forEach((k, v) -> { if (!v.isEmpty() || !all.containsKey(k)) all.put(k, v); });
        if (PAID.containsKey(request.get("HisExamineID"))) {
            all.put("PaymentsFlag", PAID.get(request.get("HisExamineID")));
        }
        return all;
    }

    /** payment flags set by ExamBilling (override the data file's PaymentsFlag) */
    static final Map<String, String> PAID = new ConcurrentHashMap<>();

    static String element(String name, Map<String, String> record, String[] names) {
        StringBuilder xml = new StringBuilder("<").append(name).append('>');
        for (String field : names) {
            xml.append('<').append(field).append('>').append(escape(record.getOrDefault(field, ""))).append("</").append(field).append('>');
        }
        return xml.append("</").append(name).append('>').toString();
    }

    static String success(String content) {
        return "<Response><BaseResult><ResultCode>Success</ResultCode><ResultDesc>成功</ResultDesc></BaseResult>" + content + "</Response>";
    }

    /** exam requests of a patient (HisID or CardNO), optionally by StayInsu, ChargeFlag and RequestedDT range */
    static String getExamRequestInfo(Element command) {
        String hisID = param(command, "HisID"), cardNO = param(command, "CardNO"), stayInsu = param(command, "StayInsu");
        String chargeFlag = param(command, "ChargeFlag"), begin = param(command, "RequestedDateBegin"), end = param(command, "RequestedDateEnd");
        StringBuilder list = new StringBuilder("<ExamRequestInfoList>");
        REQUESTS.values().stream().map(HisServer::joined)
                .filter(r -> hisID.isEmpty() || hisID.equals(r.get("HisID")) || hisID.equals(r.get("HisExamineID")))
                .filter(r -> cardNO.isEmpty() || cardNO.equals(r.get("CardNo")))
                .filter(r -> stayInsu.isEmpty() || stayInsu.equals(r.get("StayInsu")))
                .filter(r -> chargeFlag.isEmpty() || chargeFlag.equals(r.getOrDefault("PaymentsFlag", "0")))
                .filter(r -> begin.isEmpty() || r.getOrDefault("RequestedDT", "").compareTo(begin) >= 0)
                .filter(r -> end.isEmpty() || r.getOrDefault("RequestedDT", "").compareTo(end) <= 0)
                .sorted(Comparator.comparing(r -> r.getOrDefault("HisExamineID", "")))
                .forEach(r -> list.append(element("ExamRequestInfo", r, concat(PATIENT_FIELDS, REQUEST_FIELDS))));
        return success(list.append("</ExamRequestInfoList>").toString());
    }

    static String[] concat(String[] a, String[] b) {
        String[] all = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    /** patients by HisID or CardNO */
    static String getPatientInfo(Element command) {
        String hisID = param(command, "HisID"), cardNO = param(command, "CardNO");
        StringBuilder list = new StringBuilder("<PatientInfoList>");
        PATIENTS.values().stream()
                .filter(p -> (!hisID.isEmpty() && hisID.equals(p.get("HisID"))) || (!cardNO.isEmpty() && cardNO.equals(p.get("CardNo"))))
                .forEach(p -> list.append(element("PatientInfo", p, PATIENT_FIELDS)));
        return success(list.append("</PatientInfoList>").toString());
    }

    /** keeps every parameter of the change under the HisExamineID */
    static String examStatusChange(Element command) {
        Map<String, String> change = fields(child(command, "ParamInput"));
        String hisExamineID = change.getOrDefault("HisExamineID", "");
        if (hisExamineID.isEmpty()) {
            return result("Error", "HisExamineID不能为空");
        }
        STATUS_CHANGES.computeIfAbsent(hisExamineID, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(change);
        return result("Success", "成功");
    }

    /** payment flag of an exam request: set by ExamBilling, else the data file's PaymentsFlag, else 0 */
    static String getPaymentFlag(Element command) {
        String hisExamineID = param(command, "HisExamineID");
        Map<String, String> request = REQUESTS.get(hisExamineID);
        if (request == null && !PAID.containsKey(hisExamineID)) {
            return "<Response><ResultCode>Error</ResultCode><ResultDesc>申请单不存在</ResultDesc></Response>";
        }
        String flag = PAID.getOrDefault(hisExamineID, request == null ? "0" : request.getOrDefault("PaymentsFlag", "0"));
        return "<Response><ResultCode>Success</ResultCode><PaymentsFlag>" + flag + "</PaymentsFlag></Response>";
    }

    /** BillFlag 1 = confirm charge (paid), 0 = refund (unpaid) */
    static String examBilling(Element command) {
        Map<String, String> billing = fields(child(command, "ParamInput"));
        String hisExamineID = billing.getOrDefault("HisExamineID", "");
        String billFlag = billing.getOrDefault("BillFlag", "");
        if (hisExamineID.isEmpty() || !("0".equals(billFlag) || "1".equals(billFlag))) {
            return result("Error", "HisExamineID或BillFlag错误");
        }
        BILLINGS.computeIfAbsent(hisExamineID, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(billing);
        PAID.put(hisExamineID, billFlag);
        return result("Success", "成功");
    }

    /** pathology results of a patient's record number (MedRecNO), of one pathology number when it is given */
    static String getPathologyInfo(Element command) {
        String medRecNO = param(command, "MedRecNO"), pathologyNO = param(command, "PathologyNO");
        StringBuilder list = new StringBuilder("<PathologyInfoList>");
        PATHOLOGIES.stream().filter(r -> medRecNO.equals(r.get("MedRecNO")))
                .filter(r -> pathologyNO.isEmpty() || pathologyNO.equals(r.get("PathologyNO")))
                .forEach(r -> list.append(element("PathologyInfo", r, PATHOLOGY_FIELDS)));
        return success(list.append("</PathologyInfoList>").toString());
    }

    // ---------------------------------------------------------------- DJCOP appointment system

    /** next queue number of the exam type on the exam day; a new call for the same HisExamineID gives a new number */
    static synchronized String scheduleExamine(String message) {
        Map<String, String> info;
        try {
            info = fields(child(parse(message.getBytes(StandardCharsets.UTF_8)).getDocumentElement(), "ExamRequestInfo"));
        } catch (Exception e) {
            return "<Root><BaseResult><ResultCode>error</ResultCode><ResultDesc>消息格式错误</ResultDesc></BaseResult></Root>";
        }
        String hisExamineID = info.getOrDefault("HisExamineID", "");
        if (hisExamineID.isEmpty()) {
            return "<Root><BaseResult><ResultCode>error</ResultCode><ResultDesc>HisExamineID不能为空</ResultDesc></BaseResult></Root>";
        }
        String start = info.getOrDefault("ExamineStart", "");
        String day = start.matches("\\d{4}-\\d{2}-\\d{2}.*") ? start.substring(0, 10) : java.time.LocalDate.now().toString();
        String type = info.getOrDefault("ExamineType", "");
        long queueNo = QUEUE_NUMBERS.merge(type + "|" + day, 1L, Long::sum);
        Map<String, String> schedule = new LinkedHashMap<>();
        schedule.put("PrefixQueueNO", type);
        schedule.put("QueueNO", String.valueOf(queueNo));
        schedule.put("ScheduleStartDate", day + " 08:00:00");
        schedule.put("ScheduleEndDate", day + " 17:00:00");
        SCHEDULES.put(hisExamineID, schedule);
        return "<Root><BaseResult><ResultCode>success</ResultCode><ResultDesc>预约成功</ResultDesc></BaseResult>"
                + element("ExamRequestInfo", schedule, schedule.keySet().toArray(new String[0])) + "</Root>";
    }

    static String cancelSchedule(String message) {
        try {
            Map<String, String> info = fields(child(parse(message.getBytes(StandardCharsets.UTF_8)).getDocumentElement(), "ExamRequestInfo"));
            SCHEDULES.remove(info.getOrDefault("HisExamineID", ""));
            for (String id : info.getOrDefault("MergerHisExamineID", "").split(";")) {
                SCHEDULES.remove(id.trim());
            }
            return "<Root><BaseResult><ResultCode>success</ResultCode><ResultDesc>取消成功</ResultDesc></BaseResult></Root>";
        } catch (Exception e) {
            return "<Root><BaseResult><ResultCode>error</ResultCode><ResultDesc>消息格式错误</ResultDesc></BaseResult></Root>";
        }
    }

    /** what was kept for one HisExamineID */
    static String status(String hisExamineID) {
        StringBuilder xml = new StringBuilder("<Status>");
        for (Map<String, String> change : STATUS_CHANGES.getOrDefault(hisExamineID, List.of())) {
            xml.append(element("ExamStatusChange", change, new String[]{"ExamStatus", "HisID", "UserName", "TransactionTime"}));
        }
        for (Map<String, String> billing : BILLINGS.getOrDefault(hisExamineID, List.of())) {
            xml.append(element("ExamBilling", billing, new String[]{"BillFlag", "OperatorName", "BillingDate"}));
        }
        Map<String, String> schedule = SCHEDULES.get(hisExamineID);
        if (schedule != null) {
            xml.append(element("Schedule", schedule, schedule.keySet().toArray(new String[0])));
        }
        return xml.append("</Status>").toString();
    }

    // ---------------------------------------------------------------- cloud HIS (JSON, AES)

    static String cloudHis(String json) throws Exception {
        String appid = jsonValue(json, "appid");
        String sk = CLOUD_APPS.get(appid);
        if (sk == null) {
            return "{\"code\":500,\"message\":\"appid错误\"}";
        }
        String input = aes(javax.crypto.Cipher.DECRYPT_MODE, jsonValue(json, "inputParam"), sk);
        String hisId = jsonValue(input, "hisId");
        StringBuilder array = new StringBuilder("[");
        for (Map<String, String> r : REQUESTS.values()) {
            Map<String, String> j = joined(r);
            if (!hisId.isEmpty() && !hisId.equals(j.get("HisID"))) {
                continue;
            }
            String[][] pairs = {{"NameSpell", "NameSpell"}, {"PatientName", "PatientName"}, {"IdentityCard", "IdentityCardNO"},
                    {"PatientSex", "Sex"}, {"PatientID", "PatientID"}, {"Age", "Age"}, {"Ageunit", "AgeUnit"},
                    {"InPatientNO", "InPatientNO"}, {"OutPatientNO", "OutPatientNO"}, {"BedNO", "BedNO"}, {"Area", "Area"},
                    {"HisID", "HisID"}, {"HisexamineID", "HisExamineID"}, {"ExamineType", "ExamineType"},
                    {"Reqoffice", "ReqOffice"}, {"Reqdoctor", "ReqDoctor"}, {"Diagnose", "ClinicDiagnosis"},
                    {"ExamineFee", "Charges"}, {"ExamineItem", "ExaminePart"}, {"patientType", "PatientType"}};
            array.append(array.length() > 1 ? "," : "").append('{');
            for (int i = 0; i < pairs.length; i++) {
                array.append(i > 0 ? "," : "").append('"').append(pairs[i][0]).append("\":\"")
                        .append(j.getOrDefault(pairs[i][1], "").replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
            array.append('}');
        }
        return "{\"code\":200,\"message\":\"成功\",\"data\":\"" + aes(javax.crypto.Cipher.ENCRYPT_MODE, array.append(']').toString(), sk) + "\"}";
    }

    /** the string value of a key of a flat JSON object ("" when absent) */
    static String jsonValue(String json, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"" + key + "\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[-\\w.]+)").matcher(json);
        if (!m.find()) {
            return "";
        }
        return m.group(2) != null ? m.group(2).replace("\\\"", "\"").replace("\\/", "/") : m.group(1);
    }

    static String aes(int mode, String text, String sk) throws Exception {
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new javax.crypto.spec.SecretKeySpec(sk.getBytes(StandardCharsets.UTF_8), "AES"));
        if (mode == javax.crypto.Cipher.ENCRYPT_MODE) {
            return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    static String result(String code, String desc) {
        return "<Response><BaseResult><ResultCode>" + code + "</ResultCode><ResultDesc>" + escape(desc)
                + "</ResultDesc></BaseResult></Response>";
    }

    // ---------------------------------------------------------------- SOAP

    static void handle(HttpExchange exchange) throws IOException {
        String body;
        int status = 200;
        String type = "text/xml;charset=UTF-8";
        String query = exchange.getRequestURI().getQuery();
        if ("GET".equals(exchange.getRequestMethod()) && exchange.getRequestURI().getPath().endsWith("/status")) {
            body = status(query == null ? "" : java.net.URLDecoder.decode(query.replaceFirst("^HisExamineID=", ""), StandardCharsets.UTF_8));
        } else if ("GET".equals(exchange.getRequestMethod())) {
            String host = exchange.getRequestHeaders().getFirst("Host");
            // Any GET other than .../status answers the WSDL, whatever its path or query, whereas
            // a JAX-WS endpoint serves its WSDL only at ?wsdl.
            body = wsdl("http://" + host + exchange.getRequestURI().getPath());
        } else {
            byte[] request = exchange.getRequestBody().readAllBytes();
            String text = new String(request, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                try {
                    body = cloudHis(text);
                } catch (Exception e) {
                    body = "{\"code\":500,\"message\":\"" + escape(String.valueOf(e)).replace("\"", "'") + "\"}";
                }
                type = "application/json;charset=UTF-8";
            } else try {
                Document envelope = parse(request);
                Element call = children(child(envelope.getDocumentElement(), "Body")).get(0);
                // The operation is chosen by the local name of the first Body child alone,
                // ignoring its namespace and any SOAPAction header, whereas a JAX-WS endpoint
                // dispatches on the element's qualified name and answers a fault for an unknown
                // namespace.
                String operation = call.getLocalName();
                Function<String, String> handler = OPERATIONS.get(operation);
                if (handler == null) {
                    throw new IllegalArgumentException("unknown operation " + operation);
                }
                String answer = handler.apply(text(call, "arg0"));
                body = envelope("<ns2:" + operation + "Response xmlns:ns2=\"" + NS + "\"><return>" + escape(answer)
                        + "</return></ns2:" + operation + "Response>");
            } catch (Exception e) {
                status = 500;
                body = envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e))
                        + "</faultstring></soap:Fault>");
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    static String envelope(String content) {
        return "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + content
                + "</soap:Body></soap:Envelope>";
    }

    /** WSDL: every operation of OPERATIONS as op(arg0: string) -> return: string */
    static String wsdl(String address) {
        StringBuilder types = new StringBuilder();
        StringBuilder messages = new StringBuilder();
        StringBuilder portType = new StringBuilder();
        StringBuilder binding = new StringBuilder();
        for (String op : OPERATIONS.keySet()) {
            types.append("<xs:element name=\"").append(op).append("\" type=\"tns:").append(op).append("\"/>")
                    .append("<xs:element name=\"").append(op).append("Response\" type=\"tns:").append(op).append("Response\"/>")
                    .append("<xs:complexType name=\"").append(op).append("\"><xs:sequence>")
                    .append("<xs:element name=\"arg0\" type=\"xs:string\" minOccurs=\"0\"/></xs:sequence></xs:complexType>")
                    .append("<xs:complexType name=\"").append(op).append("Response\"><xs:sequence>")
                    .append("<xs:element name=\"return\" type=\"xs:string\" minOccurs=\"0\"/></xs:sequence></xs:complexType>");
            messages.append("<message name=\"").append(op).append("\"><part name=\"parameters\" element=\"tns:")
                    .append(op).append("\"/></message>")
                    .append("<message name=\"").append(op).append("Response\"><part name=\"parameters\" element=\"tns:")
                    .append(op).append("Response\"/></message>");
            portType.append("<operation name=\"").append(op).append("\"><input message=\"tns:").append(op)
                    .append("\"/><output message=\"tns:").append(op).append("Response\"/></operation>");
            binding.append("<operation name=\"").append(op).append("\"><soap:operation soapAction=\"\"/>")
                    .append("<input><soap:body use=\"literal\"/></input><output><soap:body use=\"literal\"/></output></operation>");
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\""
                + " xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:tns=\"" + NS + "\" targetNamespace=\"" + NS + "\""
                + " name=\"DefaultAcceptMessageService\">"
                + "<types><xs:schema targetNamespace=\"" + NS + "\" version=\"1.0\">" + types + "</xs:schema></types>"
                + messages
                + "<portType name=\"DefaultAcceptMessage\">" + portType + "</portType>"
                + "<binding name=\"DefaultAcceptMessagePortBinding\" type=\"tns:DefaultAcceptMessage\">"
                + "<soap:binding transport=\"http://schemas.xmlsoap.org/soap/http\" style=\"document\"/>" + binding + "</binding>"
                + "<service name=\"DefaultAcceptMessageService\"><port name=\"DefaultAcceptMessagePort\""
                + " binding=\"tns:DefaultAcceptMessagePortBinding\"><soap:address location=\"" + address + "\"/></port></service>"
                + "</definitions>";
    }

    // ---------------------------------------------------------------- XML helpers

    static Document parse(byte[] xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    }

    static List<Element> children(Element parent) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                list.add((Element) n);
            }
        }
        return list;
    }

    static Element child(Element parent, String name) {
        for (Element e : children(parent)) {
            if (name.equals(e.getLocalName() == null ? e.getTagName() : e.getLocalName())) {
                return e;
            }
        }
        return null;
    }

    static String text(Element parent, String name) {
        Element e = child(parent, name);
        return e == null ? "" : e.getTextContent().trim();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
