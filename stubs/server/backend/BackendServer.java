// Stand-in for the app's backend, which can't be had here. It answers from a data folder:
//   POST /<method>, form-encoded: the rows of DATA_DIR/<method>.json (a JSON array, one row a line)
//     as a JSON array. The water sync (syncTimelineWater) answers the posted "page", PAGE_SIZE rows,
//     newest DateTime first; the profile sync (syncProfile) the rows whose GroupType is the posted
//     "type"; the other methods all their file's rows. A missing file is a 404.
//   GET /<path>: the bytes of DATA_DIR/<path>, 404 when absent.
// Run alone: java stubs/server/backend/BackendServer.java PORT DATA_DIR
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    static final int PAGE_SIZE = 2;

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
    }

    public static HttpServer start(int port, File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            byte[] body;
            int status = 200;
            try {
                if (exchange.getRequestMethod().equals("POST")) {
                    body = rows(path, form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)), dataDir)
                            .getBytes(StandardCharsets.UTF_8);
                } else {
                    body = Files.readAllBytes(new File(dataDir, path).toPath());
                }
            } catch (IOException e) {
                status = 404;
                body = new byte[0];
            }
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    static String rows(String method, Map<String, String> form, File dataDir) throws IOException {
        List<String> rows = new ArrayList<>();
        for (String line : Files.readAllLines(new File(dataDir, method + ".json").toPath())) {
            if (line.trim().startsWith("{")) rows.add(line.trim().replaceAll(",$", ""));
        }
        if (method.equals("syncTimelineWater")) {
            rows.sort(Comparator.comparingLong(row -> -Long.parseLong(field(row, "DateTime"))));
            int page = Integer.parseInt(form.get("page"));
            rows = rows.subList(Math.min(rows.size(), page * PAGE_SIZE), Math.min(rows.size(), (page + 1) * PAGE_SIZE));
        } else if (method.equals("syncProfile")) {
            rows.removeIf(row -> !form.get("type").equals(field(row, "GroupType")));
        }
        return "[" + String.join(",", rows) + "]";
    }

    /** The value of a flat JSON row's field, without quotes. */
    static String field(String row, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"?([^\",}]*)").matcher(row);
        return m.find() ? m.group(1) : "";
    }
}
