/*
 * Stand-in for the promotion server that AppListActivity asks for its recommended apps, which is
 * not to be had here. See README.md. It answers GET /api/promotion.AppList/query with the apps of
 * the data file apps.tsv (one app a line: name, icon file, package, split by tabs) and serves
 * their icons from icons/, on the address that the app's config names as its host.
 *   java stubs/promotion-server/promotion/PromotionServer.java [host:port] [data folder]
 */
package promotion;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public final class PromotionServer {

    public static HttpServer start(String hostAndPort, File dataDir) throws IOException {
        int colon = hostAndPort.lastIndexOf(':');
        HttpServer server = HttpServer.create(new InetSocketAddress(hostAndPort.substring(0, colon),
                Integer.parseInt(hostAndPort.substring(colon + 1))), 0);
        server.createContext("/api/promotion.AppList/query", exchange -> send(exchange, 200,
                appList(new File(dataDir, "apps.tsv"), "http://" + exchange.getRequestHeaders().getFirst("Host"))
                        .getBytes(StandardCharsets.UTF_8)));
        server.createContext("/icons/", exchange -> {
            File icon = new File(new File(dataDir, "icons"), new File(exchange.getRequestURI().getPath()).getName());
            if (icon.isFile()) {
                send(exchange, 200, Files.readAllBytes(icon.toPath()));
            } else {
                send(exchange, 404, new byte[0]);
            }
        });
        server.start();
        return server;
    }

    /** {"data":[{"application_name","icon_link","package_name"}, ...]} of the data file's apps. */
    static String appList(File appsFile, String base) throws IOException {
        List<String> lines = Files.readAllLines(appsFile.toPath(), StandardCharsets.UTF_8);
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (String line : lines) {
            String[] app = line.split("\t");
            if (app.length < 3) {
                continue;
            }
            if (json.charAt(json.length() - 1) == '}') {
                json.append(',');
            }
            json.append("{\"application_name\":").append(quote(app[0]))
                    .append(",\"icon_link\":").append(quote(base + "/icons/" + app[1]))
                    .append(",\"package_name\":").append(quote(app[2])).append('}');
        }
        return json.append("]}").toString();
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        String host = args.length > 0 ? args[0] : "127.0.0.1:18321";
        start(host, new File(args.length > 1 ? args[1] : "stubs/promotion-server"));
        System.out.println("promotion server on " + host);
    }
}
