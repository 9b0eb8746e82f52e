// Stand-in for the fuse platform (融合平台) and the display platform (展示平台) that job.scheduled.TaskScheduled.sendExamineInfo
// pushes exams to (settings fuse.url = http://localhost:PORT/fuse, display.url = http://localhost:PORT/display).
// POST /fuse or /display with one exam as JSON keeps it (the latest per examineID) and answers {"httpCode":"OK",...};
// a body without an examineID answers {"httpCode":"ERROR","message":...}. GET /fuse or /display shows what it kept.
// Run: java stubs/PlatformServer.java PORT
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlatformServer {

    static final Pattern EXAMINE_ID = Pattern.compile("\"examineID\"\\s*:\\s*\"?([^\",}]+)");
    static final Map<String, Map<String, String>> kept = new ConcurrentHashMap<>(); // path -> examineID -> exam JSON

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8097;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        for (String path : new String[] {"/fuse", "/display"}) {
            Map<String, String> exams = kept.computeIfAbsent(path, p -> new ConcurrentHashMap<>());
            server.createContext(path, ex -> {
                if ("GET".equals(ex.getRequestMethod())) {
                    send(ex, "[" + String.join(",", exams.values()) + "]");
                    return;
                }
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
                Matcher m = EXAMINE_ID.matcher(body);
                if (!body.startsWith("{") || !m.find()) {
                    send(ex, "{\"httpCode\":\"ERROR\",\"message\":\"no examineID in the exam\"}");
                    return;
                }
                exams.put(m.group(1), body);
                System.out.println(path + " received exam " + m.group(1));
                send(ex, "{\"httpCode\":\"OK\",\"message\":\"received " + m.group(1) + "\"}");
            });
        }
        server.start();
        System.out.println("PlatformServer (fuse/display stand-in) on port " + port);
    }

    static void send(HttpExchange ex, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
