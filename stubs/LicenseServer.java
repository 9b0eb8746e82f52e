// Stand-in for the licence server behind client.StationInfoClient (a sign-in/licence service is not rebuilt).
// It ALWAYS refuses: every verificationLicense call is answered with httpCode ERR_LICENSE.
// Run: java stubs/LicenseServer.java PORT   (application.yml: license.url = http://localhost:PORT)
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LicenseServer {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8095;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"httpCode\":\"ERR_LICENSE\",\"message\":\"未获得授权\",\"data\":null}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("LicenseServer (always refuses) on port " + port);
    }
}
