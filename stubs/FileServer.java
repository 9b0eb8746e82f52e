/*
 * FileServer: replacement for the image / file server (file.url, e.g. http://localhost:8090).
 * POST /upload  multipart "file" + "path" (like WebUIS's own POST /HttpUpload/upload): stores the file at FOLDER/path,
 *               answers {"httpCode":"OK","message":"","data":"<path>"}.
 * GET  /view?filepath=P, /download?path=P or GET /P: serves the stored file back (404 if absent).
 * GET  /views/NAME/TYPE and /dateView/NAME/DATE/TYPE (the addresses WebUIS's uploadBase64Image answers): serves
 *      FOLDER/<type folder>/NAME or FOLDER/<type folder>/DATE/NAME, where WebUIS stores them under its file.path
 *      (run with FOLDER = that file.path, e.g. data); the type folder is DJFile.Type's name in lower case.
 * Run: java stubs/FileServer.java PORT [FOLDER]   (FOLDER defaults to ./data/fileserver)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class FileServer {

    static Path root;

    /** DJFile.Type 的目录名（按序号） */
    static final String[] TYPES = {"textreport", "examination", "apply", "signature", "consent", "namesign", "temporary_pdf",
            "temporary_img", "report_template", "pacsimg_zip", "docx", "temporary_docx", "temporary_html", "hospitallogo"};

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        root = Paths.get(args.length > 1 ? args[1] : "data/fileserver").toAbsolutePath().normalize();
        Files.createDirectories(root);
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", FileServer::handle);
        server.start();
        System.out.println("FileServer on " + port + ", folder " + root);
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            if ("POST".equals(ex.getRequestMethod()) && ex.getRequestURI().getPath().endsWith("/upload")) {
                upload(ex);
            } else {
                serve(ex);
            }
        } catch (RuntimeException e) {
            send(ex, 400, "{\"httpCode\":\"ERR_UNKNOWN\",\"message\":\"" + e.getMessage() + "\",\"data\":null}");
        }
    }

    /** 存放上传文件：multipart 中的 file 存到 path */
    static void upload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        String path = null;
        byte[] file = null;
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            if (headers.contains("name=\"path\"")) {
                path = new String(content, StandardCharsets.UTF_8);
            } else if (headers.contains("name=\"file\"")) {
                file = content;
            }
            start = next;
        }
        if (path == null || file == null) {
            throw new IllegalArgumentException("file and path are required");
        }
        Path target = resolve(path);
        Files.createDirectories(target.getParent());
        Files.write(target, file);
        send(ex, 200, "{\"httpCode\":\"OK\",\"message\":\"\",\"data\":\"" + path.replace("\\", "/") + "\"}");
    }

    /** 取回文件 */
    static void serve(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String path = ex.getRequestURI().getPath();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && (kv[0].equals("filepath") || kv[0].equals("path"))) {
                    path = URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
                }
            }
        }
        String[] p = path.split("/");
        if (p.length == 4 && p[1].equals("views")) {
            path = TYPES[Integer.parseInt(p[3])] + "/" + p[2];
        } else if (p.length == 5 && p[1].equals("dateView")) {
            path = TYPES[Integer.parseInt(p[4])] + "/" + p[3] + "/" + p[2];
        }
        Path file = resolve(path);
        if (!Files.isRegularFile(file)) {
            send(ex, 404, "not found");
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Path resolve(String path) {
        Path file = root.resolve(path.replace("\\", "/").replaceFirst("^/+", "")).normalize();
        if (!file.startsWith(root)) {
            throw new IllegalArgumentException("path outside the folder");
        }
        return file;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static void send(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
