/*
 * Stand-in for the maker's app server (the front, exit and exittop app lists) and for the store's
 * details pages, neither of which can be reached here. One small server on 127.0.0.1 port 80 that
 * answers from a data file (stubs/apps.tsv unless a run names another); stubs/hosts points the
 * app's host names at it. Runs with the JDK alone:
 *
 *     java stubs/appserver/AppServer.java [data file]
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AppServer {

    /** The list each of the maker's endpoints answers with. */
    static final Map<String, String> LISTS = Map.of(
            "/front/front.php", "front",
            "/exit/appsexit.php", "exit",
            "/exittop/appsexittop.php", "exittop");

    public static void main(String[] args) throws IOException {
        start(Paths.get(args.length > 0 ? args[0] : "stubs/apps.tsv"));
        System.out.println("Listening on 127.0.0.1:80");
    }

    /** Serves the data file's apps; the icon is icon.png beside the data file. */
    public static HttpServer start(Path data) throws IOException {
        List<String[]> apps = new ArrayList<>();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                apps.add(line.split("\t"));
            }
        }
        byte[] icon = Files.readAllBytes(data.resolveSibling("icon.png"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/", exchange -> {
            try {
                answer(exchange, apps, icon);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    static void answer(HttpExchange exchange, List<String[]> apps, byte[] icon) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String list = LISTS.get(path);
        if (list != null && exchange.getRequestMethod().equals("POST")) {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (param(form, "packagename") == null) {
                send(exchange, 400, "text/plain", "packagename is missing".getBytes(StandardCharsets.UTF_8));
                return;
            }
            StringBuilder json = new StringBuilder("{\"data\":[");
            for (String[] app : apps) {
                if (Arrays.asList(app[0].split(",")).contains(list)) {
                    json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                            .append("{\"AppName\":\"").append(escape(app[2]))
                            .append("\",\"PkgName\":\"").append(escape(app[1]))
                            .append("\",\"AppIcon\":\"http://").append(exchange.getRequestHeaders().getFirst("Host"))
                            .append("/icon/").append(escape(app[1])).append(".png\"}");
                }
            }
            send(exchange, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/store/apps/details")) {
            String id = param(exchange.getRequestURI().getRawQuery(), "id");
            for (String[] app : apps) {
                if (app[1].equals(id)) {
                    String page = "<html><body><h1>" + app[2] + "</h1>"
                            + "<div>Current Version</div><span itemprop=\"softwareVersion\"> " + app[3] + " </span>"
                            + "</body></html>";
                    send(exchange, 200, "text/html", page.getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            send(exchange, 404, "text/html", "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/icon/")) {
            send(exchange, 200, "image/png", icon);
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The value of a field in a form body or query string, or null when it is absent. */
    static String param(String encoded, String name) {
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                String[] field = pair.split("=", 2);
                if (field.length == 2 && URLDecoder.decode(field[0], StandardCharsets.UTF_8).equals(name)) {
                    return URLDecoder.decode(field[1], StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    static String escape(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
