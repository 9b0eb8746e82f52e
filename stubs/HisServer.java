// Replacement for the HIS / Mirth integration engine (util/MirthUitl -> util/WebServiceUtils, a CXF dynamic client).
// A SOAP endpoint (namespace http://ws.connectors.connect.mirth.com/, document/literal) that serves its WSDL at
// GET ...?wsdl and answers POSTed calls. Operations (each takes one xs:string and returns one xs:string):
//   acceptMessage(xml)            the HIS messages <Command><Root><CommandID>ID</CommandID>...; table COMMANDS
//                                 (none yet: an unknown CommandID is answered BaseResult/ResultCode "Error")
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
    }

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
        System.out.println("HisServer on port " + port + ", " + DISINFECTIONS.size() + " endoscopes");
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

    static String result(String code, String desc) {
        return "<Response><BaseResult><ResultCode>" + code + "</ResultCode><ResultDesc>" + escape(desc)
                + "</ResultDesc></BaseResult></Response>";
    }

    // ---------------------------------------------------------------- SOAP

    static void handle(HttpExchange exchange) throws IOException {
        String body;
        int status = 200;
        String type = "text/xml;charset=UTF-8";
        if ("GET".equals(exchange.getRequestMethod())) {
            String host = exchange.getRequestHeaders().getFirst("Host");
            body = wsdl("http://" + host + exchange.getRequestURI().getPath());
        } else {
            try {
                Document envelope = parse(exchange.getRequestBody().readAllBytes());
                Element call = children(child(envelope.getDocumentElement(), "Body")).get(0);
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
