// Stand-in for the ads server, which can't be had here: on localhost it answers the home-ads GET of
// any package with the JSON file it was given, and 404 to any other path.
package adsserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AdsServer {

    // Port 0 takes any free one; the server's address tells which
    public static HttpServer start(File json, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            boolean homeAds = exchange.getRequestMethod().equals("GET")
                    && exchange.getRequestURI().getPath().matches("/home_ads/[^/]+");
            byte[] body = homeAds ? Files.readAllBytes(json.toPath()) : "not found".getBytes("UTF-8");
            exchange.sendResponseHeaders(homeAds ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
