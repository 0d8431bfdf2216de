// Replacement for the maker's launcher lookup server: answers from the table below, or 404.
package lookup;

import Oi.Constants;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Map;

public class LookupServer {

    private static final Map<String, String> LAUNCHERS = Map.of(
            "app.cobo.launcher", "market://details?id=app.cobo.launcher",
            "app.cobo.launcher.pro", "market://details?id=app.cobo.launcher.pro");

    public static HttpServer start() throws Exception {
        URI prefix = URI.create(Constants.PKG_URL_PREFIX);
        HttpServer server = HttpServer.create(new InetSocketAddress(prefix.getHost(), prefix.getPort()), 0);
        server.createContext(prefix.getPath(), exchange -> {
            String pkg = exchange.getRequestURI().getPath().substring(prefix.getPath().length());
            String url = LAUNCHERS.get(pkg);
            byte[] body = (url == null ? "unknown package" : "{\"pkg\": \"" + pkg + "\", \"url\": \"" + url + "\"}").getBytes();
            exchange.sendResponseHeaders(url == null ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
