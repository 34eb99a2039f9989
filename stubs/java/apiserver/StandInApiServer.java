package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's API server, on 127.0.0.1, answering from a small data file
 * (stubs/api-data.json): /config, /notice, /match?model=…, and /device?model=…, whose encrypted
 * configurations it doesn't hold, so it answers that with a failed result naming the model.
 * Run: mvn -B -q compile exec:java -Dexec.mainClass=apiserver.StandInApiServer [-Dexec.args="PORT DATA"]
 */
public class StandInApiServer {
    public static final int DEFAULT_PORT = 8765;
    private static final Gson gson = new Gson();

    static class Data {
        String shareText;
        String notice;
        List<String> matchedModels;
    }

    public static HttpServer start(int port, File dataFile) throws IOException {
        final Data data = gson.fromJson(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8), Data.class);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                reply(exchange, answer(data, exchange.getRequestURI()));
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    static JsonObject answer(Data data, URI uri) {
        Map<String, String> query = query(uri);
        String model = query.getOrDefault("model", "");
        switch (uri.getPath()) {
            case "/config":
                JsonObject config = new JsonObject();
                config.addProperty("shareText", data.shareText);
                return success(config);
            case "/notice":
                return success(gson.toJsonTree(data.notice));
            case "/match":
                JsonObject status = new JsonObject();
                status.addProperty("matched", data.matchedModels.contains(model));
                return success(status);
            case "/device":
                return failure(404, "No NFC configuration for model " + model);
            default:
                return failure(404, "Unknown path " + uri.getPath());
        }
    }

    private static JsonObject success(com.google.gson.JsonElement payload) {
        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        result.add("data", payload);
        return result;
    }

    private static JsonObject failure(int code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("success", false);
        result.addProperty("errorCode", code);
        result.addProperty("message", message);
        return result;
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> map = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    private static void reply(HttpExchange exchange, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File dataFile = new File(args.length > 1 ? args[1] : "stubs/api-data.json");
        start(port, dataFile);
        System.out.println("Stand-in API server on http://127.0.0.1:" + port + "/ with " + dataFile);
    }
}
