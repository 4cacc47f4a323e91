/*
 * Stand-in for the SDK's video server, which can't be had here. It serves GET /videos from
 * stubs/videos.json on 127.0.0.1, for the tests and the README's example.
 */
package videoserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norratia.android.server.model.sdk.metadata.MetadataFilter;
import com.norratia.android.server.model.sdk.metadata.MetadataType;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class VideoServer {
    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(MetadataFilter.class, MetadataFilter.newTypeAdapter()).create();
    private final HttpServer server;

    /** Starts the server on a free port of 127.0.0.1. */
    public VideoServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/videos", this::videos);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Answers 401 without a dev key and secret; else the videos whose metadata matches every filter
     * in "constraints", most viewed first for sort_model 1, else newest first.
     */
    private void videos(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
            String[] nameAndValue = pair.split("=", 2);
            query.put(nameAndValue[0], URLDecoder.decode(nameAndValue[nameAndValue.length - 1], StandardCharsets.UTF_8));
        }
        int status = 401;
        String body = "dev key and secret required";
        if (query.containsKey("dev_key") && query.containsKey("dev_secret")) {
            MetadataFilter[] filters = GSON.fromJson(query.getOrDefault("constraints", "[]"), MetadataFilter[].class);
            JsonArray videos = new JsonArray();
            for (JsonElement video : JsonParser.parseString(Files.readString(Path.of("stubs/videos.json"))).getAsJsonArray()) {
                if (matches(video.getAsJsonObject().getAsJsonObject("metadata"), filters)) {
                    videos.add(video);
                }
            }
            Comparator<JsonElement> order = "1".equals(query.get("sort_model"))
                    ? Comparator.comparingInt(video -> video.getAsJsonObject().get("views").getAsInt())
                    : Comparator.comparing(video -> video.getAsJsonObject().get("published").getAsString());
            videos.asList().sort(order.reversed());
            status = 200;
            body = videos.toString();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** EQ, the one operator: the value under each filter's key, read as its type, equals its value. */
    private static boolean matches(JsonObject metadata, MetadataFilter[] filters) {
        for (MetadataFilter filter : filters) {
            JsonElement actual = metadata.get(filter.key);
            if (actual == null) {
                return false;
            }
            Object value = filter.type == MetadataType.STRING ? actual.getAsString()
                    : filter.type == MetadataType.INTEGER ? (Object) actual.getAsInt() : (Object) actual.getAsDouble();
            if (!value.equals(filter.value)) {
                return false;
            }
        }
        return true;
    }
}
