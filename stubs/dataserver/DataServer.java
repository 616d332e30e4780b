/*
 * Stand-in for the weather data services the app reads (current observations, forecasts, city photos,
 * webcam list, Google geocoding): a small HTTP server on the JDK's com.sun.net.httpserver that serves
 * the files of a data folder by path (404 for what the folder lacks) and answers the geocoding search
 * from the folder's places.txt. Paths and layout: the README.
 * Start: java dataserver.DataServer <port> <folder>
 */
package dataserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DataServer {

    private final int port;
    private final File folder;
    private HttpServer server;

    public DataServer(int port, File folder) {
        this.port = port;
        this.folder = folder;
    }

    public static void main(String[] args) throws IOException {
        DataServer s = new DataServer(Integer.parseInt(args[0]), new File(args[1]));
        s.start();
        System.out.println("Data server on port " + args[0] + ", folder " + s.folder.getAbsolutePath());
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/maps/api/geocode/json")) {
                geocode(ex);
                return;
            }
            File file = new File(folder, path);
            if (!file.isFile()) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, type(path), Files.readAllBytes(file.toPath()));
        } finally {
            ex.close();
        }
    }

    private void geocode(HttpExchange ex) throws IOException {
        File places = new File(folder, "places.txt");
        if (!places.isFile()) {
            send(ex, 404, "text/plain", "no places.txt".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String query = "";
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.startsWith("address=")) {
                    query = URLDecoder.decode(pair.substring(8), "UTF-8");
                }
            }
        }
        String wanted = plain(query);
        List<String> matches = new ArrayList<>();
        for (String line : Files.readAllLines(places.toPath(), StandardCharsets.UTF_8)) {
            String[] p = line.split(";");
            if (p.length < 3 || wanted.isEmpty() || !plain(p[0]).contains(wanted)) continue;
            String name = quote(p[0].trim());
            String result = "{\"address_components\":[{\"long_name\":" + name + ",\"short_name\":" + name
                    + ",\"types\":[\"locality\",\"political\"]}],\"geometry\":{\"location\":{\"lat\":"
                    + Double.parseDouble(p[1].trim()) + ",\"lng\":" + Double.parseDouble(p[2].trim()) + "}}}";
            matches.add(result);
        }
        String body = "{\"status\":\"" + (matches.isEmpty() ? "ZERO_RESULTS" : "OK") + "\",\"results\":["
                + String.join(",", matches) + "]}";
        send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static String plain(String s) {
        return Normalizer.normalize(s.trim(), Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String type(String path) {
        if (path.endsWith(".xml")) return "text/xml; charset=utf-8";
        if (path.endsWith(".json")) return "application/json; charset=utf-8";
        if (path.endsWith(".jpg") || path.endsWith(".jpeg")) return "image/jpeg";
        if (path.endsWith(".png")) return "image/png";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
