/*
 * Stand-in for the maker's app-list server, which can't be had: a small HTTP server on a loopback
 * port that answers GET <apiUrl><package>/<contact e-mail>.json with the apps of a data file (each
 * "{base}" in it becomes this server's address) and serves the icons beside that file under
 * /icons/. Every other path gets 404.
 */
package applist;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class AppListServer {
    private final HttpServer server;
    private final String appsPath;
    private final Path dataFile;

    /** Port 0 takes any free port. */
    public AppListServer(int port, String packageName, String contactEmail, Path dataFile) throws IOException {
        this.dataFile = dataFile;
        this.appsPath = "/api/" + packageName + "/" + contactEmail + ".json";
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** The sample list shipped beside this class. */
    public static Path sampleData() {
        return Path.of("stubs/server/applist/apps.json").toAbsolutePath();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** What StartActivity.apiUrl is to be set to. */
    public String apiUrl() {
        return base() + "/api/";
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path icon = dataFile.resolveSibling("icons").resolve(path.substring(path.lastIndexOf('/') + 1));
        if (path.equals(appsPath)) {
            String json = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
            send(exchange, 200, "application/json", json.replace("{base}", base()).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/icons/") && Files.isRegularFile(icon)) {
            send(exchange, 200, "image/png", Files.readAllBytes(icon));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
