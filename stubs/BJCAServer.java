// Stand-in for the BJCA signature service (a sign-in/CA service is not rebuilt): plain answers only.
// - POST (any path but /TSService) JSON {"type":"VERIFYSIGN","data":{"SIGNVALUE","PLAIN","CERT",...}}:
//   retCode 0 and VREIFYRESULT "1" when SIGNVALUE, PLAIN and CERT are present and PLAIN is Base64, else VREIFYRESULT "0".
// - SOAP /TSService (ns http://tempuri.org/): CreateTSRequest -> "TSREQ:"+inData, CreateTS -> "TS:"+request,
//   VerifyTS -> 1 when the time stamp came from CreateTS and originalData is not empty, else 0.
// Department parameters: BJCaSignVerifyUrl = http://localhost:PORT/verify,
//   BJCaWebServiceEndpoint = http://localhost:PORT/TSService, BJCaWebServiceAppName = any name.
// Run: java stubs/BJCAServer.java PORT
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BJCAServer {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8096;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/TSService", BJCAServer::soap);
        server.createContext("/", BJCAServer::verify);
        server.start();
        System.out.println("BJCAServer (stand-in) on port " + port);
    }

    static void verify(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String sign = json(body, "SIGNVALUE"), plain = json(body, "PLAIN"), cert = json(body, "CERT");
        // A real signature-verification service checks SIGNVALUE cryptographically against PLAIN
        // and CERT; here any non-empty values with Base64 PLAIN give "1".
        boolean ok = !sign.isEmpty() && !cert.isEmpty() && !plain.isEmpty();
        try {
            Base64.getDecoder().decode(plain);
        } catch (IllegalArgumentException e) {
            ok = false;
        }
        send(ex, "application/json;charset=UTF-8",
                "{\"retCode\":0,\"data\":{\"VREIFYRESULT\":\"" + (ok ? "1" : "0") + "\"}}");
    }

    static void soap(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher op = Pattern.compile("<(?:\\w+:)?(CreateTSRequest|CreateTS|VerifyTS)[\\s>/]").matcher(body);
        String name = op.find() ? op.group(1) : "";
        String out;
        switch (name) {
            case "CreateTSRequest":
                out = "TSREQ:" + xml(body, "inData");
                break;
            case "CreateTS":
                out = "TS:" + xml(body, "inData");
                break;
            case "VerifyTS":
                // Only a string-prefix check, whereas a real time-stamp service validates the
                // token cryptographically against the original data.
                out = xml(body, "timeStamp").startsWith("TS:TSREQ:") && !xml(body, "originalData").isEmpty() ? "1" : "0";
                break;
            default:
                send(ex, "text/xml;charset=UTF-8", envelope("<soap:Fault><faultcode>soap:Client</faultcode>"
                        + "<faultstring>unknown operation</faultstring></soap:Fault>"));
                return;
        }
        send(ex, "text/xml;charset=UTF-8", envelope("<" + name + "Response xmlns=\"http://tempuri.org/\"><out>"
                + out.replace("&", "&amp;").replace("<", "&lt;") + "</out></" + name + "Response>"));
    }

    static String envelope(String content) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + content + "</soap:Body></soap:Envelope>";
    }

    static String xml(String body, String tag) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + tag + "(?:\\s[^>]*)?>([^<]*)</").matcher(body);
        return m.find() ? m.group(1).trim() : "";
    }

    static String json(String body, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
        return m.find() ? m.group(1) : "";
    }

    static void send(HttpExchange ex, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
