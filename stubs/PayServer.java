// Stand-in for the DJPay payment service (util.DJPayUtil; settings pay.ip = http://localhost:PORT, pay.state = true).
// Every order is UNPAID: /pay/useCurrencyForDiagnosis and /pay/cancelCurrencyForDiagnosis answer
// {"httpCode":"UNPAID","message":"未支付",...} unless a test itself marked the exam paid with
// GET /test/setPaid?examineID=N (test-only); then use answers httpCode OK with data = a pay order id, cancel OK.
// Run: java stubs/PayServer.java PORT
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PayServer {

    static final Map<String, String> paid = new ConcurrentHashMap<>(); // examineID -> pay order id

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8004;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/test/setPaid", ex -> {
            String examineID = query(ex).getOrDefault("examineID", "");
            paid.put(examineID, "PAY" + examineID);
            send(ex, "{\"httpCode\":\"OK\",\"message\":\"set paid\",\"data\":\"PAY" + examineID + "\"}");
        });
        server.createContext("/pay/useCurrencyForDiagnosis", ex -> {
            String order = paid.get(query(ex).getOrDefault("examineID", ""));
            send(ex, order == null ? unpaid() : "{\"httpCode\":\"OK\",\"message\":\"支付成功\",\"data\":\"" + order + "\"}");
        });
        server.createContext("/pay/cancelCurrencyForDiagnosis", ex -> {
            String order = paid.remove(query(ex).getOrDefault("examineID", ""));
            send(ex, order == null ? unpaid() : "{\"httpCode\":\"OK\",\"message\":\"退费成功\",\"data\":\"" + order + "\"}");
        });
        server.start();
        System.out.println("PayServer (stand-in, unpaid) on port " + port);
    }

    static String unpaid() {
        return "{\"httpCode\":\"UNPAID\",\"message\":\"未支付\",\"data\":null}";
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> map = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    static void send(HttpExchange ex, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
