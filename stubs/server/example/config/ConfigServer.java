// Stand-in for the app's config server at config.example, which can't be had here: an HTTPS
// server on port 443 of this machine. GET /f/?i=<app id>&... is answered, with 200, by the lines
// kept for that id in the file of that name in the folder it is given, and with 404 when there is
// none. Its key is the JVM's javax.net.ssl.keyStore, which build-resources.sh makes.
package example.config;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.net.ssl.SSLContext;

public class ConfigServer {

    public static HttpsServer start(final Path replies) throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/f/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String appId = "";
                for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                    if (pair.startsWith("i=")) {
                        appId = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8);
                    }
                }
                Path reply = replies.resolve(appId);
                if (Files.isRegularFile(reply)) {
                    byte[] body = Files.readAllBytes(reply);
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                } else {
                    exchange.sendResponseHeaders(404, -1);
                }
                exchange.close();
            }
        });
        server.start();
        return server;
    }
}
