/*
 * FileServer: replacement for the image / file server that the department parameter SharedDirectory names
 * (report images are downloaded from SharedDirectory + "/" + AbsoluteDir + "/" + RelativeFileName).
 * Serves the files of a folder over HTTP (GET /any/path -> FOLDER/any/path) and stores files put to it
 * (PUT /any/path with the raw bytes as body). JDK only.
 * Run: java stubs/FileServer.java PORT [FOLDER]   (FOLDER defaults to ./data/fileserver)
 * Then set SharedDirectory to http://localhost:PORT
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class FileServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path root = Paths.get(args.length > 1 ? args[1] : "data/fileserver").toAbsolutePath().normalize();
        Files.createDirectories(root);
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> handle(exchange, root));
        server.start();
        System.out.println("FileServer on " + port + " serving " + root);
    }

    private static void handle(HttpExchange exchange, Path root) throws IOException {
        try (exchange) {
            String rel = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8).replaceFirst("^/+", "");
            Path file = root.resolve(rel).normalize();
            if (!file.startsWith(root)) {
                exchange.sendResponseHeaders(403, -1);
                return;
            }
            String method = exchange.getRequestMethod();
            if ("PUT".equals(method) || "POST".equals(method)) {
                Files.createDirectories(file.getParent());
                try (InputStream in = exchange.getRequestBody()) {
                    Files.write(file, in.readAllBytes());
                }
                exchange.sendResponseHeaders(201, -1);
            } else if (Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                String type = Files.probeContentType(file);
                exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        }
    }
}
