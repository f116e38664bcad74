/* Stand-in for the SDK's ad server (not the real server): answers zone configs from JSON files,
   records log and tracking calls, and serves media files, on 127.0.0.1 only. */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GET endpoints:
 * <ul>
 * <li>/zone?zone=Z&amp;adid=A&amp;country=C: DATA_DIR/Z.json with "{{server}}" replaced by
 * {@link #getUrl()}, or {"command":"nozone"} for an unknown zone.</li>
 * <li>/log?... and /track?...: recorded as "&lt;path&gt;?&lt;raw query&gt;", answered {"command":"ok"}.</li>
 * <li>/media/NAME: DATA_DIR/media/NAME, or 404.</li>
 * </ul>
 * Zone ids and media names may hold only letters, digits, '.', '_' and '-'.
 */
public class AdServer {

    private static final String SAFE_NAME = "[A-Za-z0-9._-]+";

    private final HttpServer mServer;
    private final File mDataDir;
    private final List<String> mLogs = new ArrayList<>();

    private AdServer(HttpServer server, File dataDir) {
        mServer = server;
        mDataDir = dataDir;
    }

    /** Starts the server on 127.0.0.1; port 0 picks any free port. */
    public static AdServer start(int port, File dataDir) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        AdServer adServer = new AdServer(server, dataDir);
        server.createContext("/", adServer::handle);
        server.start();
        return adServer;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** A copy of the recorded /log and /track requests, oldest first. */
    public List<String> getLogs() {
        synchronized (mLogs) {
            return new ArrayList<>(mLogs);
        }
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/zone")) {
                handleZone(exchange, parseQuery(rawQuery));
            } else if (path.equals("/log") || path.equals("/track")) {
                String entry = rawQuery == null ? path : path + "?" + rawQuery;
                synchronized (mLogs) {
                    mLogs.add(entry);
                }
                System.out.println("AdServer " + entry);
                sendJson(exchange, "{\"command\":\"ok\"}");
            } else if (path.startsWith("/media/")) {
                handleMedia(exchange, path.substring("/media/".length()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private void handleZone(HttpExchange exchange, Map<String, String> query) throws IOException {
        String zone = query.get("zone");
        File file = zone != null && zone.matches(SAFE_NAME) ? new File(mDataDir, zone + ".json") : null;
        boolean found = file != null && file.isFile();
        System.out.println("AdServer zone=" + zone + " adid=" + query.get("adid")
                + " country=" + query.get("country") + (found ? " found" : " not found"));
        if (!found) {
            sendJson(exchange, "{\"command\":\"nozone\"}");
            return;
        }
        String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        sendJson(exchange, json.replace("{{server}}", getUrl()));
    }

    private void handleMedia(HttpExchange exchange, String name) throws IOException {
        File file = name.matches(SAFE_NAME) ? new File(new File(mDataDir, "media"), name) : null;
        if (file == null || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.putIfAbsent(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                // A malformed escape leaves the parameter out.
            }
        }
        return params;
    }

    private static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // -1 tells HttpServer there is no body (0 would mean chunked).
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Usage: java stubs/server/AdServer.java PORT DATA_DIR */
    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java stubs/server/AdServer.java PORT DATA_DIR");
            System.exit(2);
        }
        AdServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println(server.getUrl());
    }
}
