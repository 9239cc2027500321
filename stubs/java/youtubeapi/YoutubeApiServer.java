// Stand-in for the YouTube Data API v3, which these machines can't reach (see README).
package youtubeapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves playlistItems and search for the app's one playlist, read from stubs/playlist.tsv, on
 * 127.0.0.1. Items come in the requested order ("date": newest first, "viewCount": most viewed
 * first), maxResults to a page, with a nextPageToken on every page but the last. An unknown
 * playlist answers 404 and a page token that it never issued answers 400. Search keeps the videos
 * whose title holds any word of q, in any case, in the same shape as playlistItems.
 */
public class YoutubeApiServer {

    public static final String PLAYLIST_ID = "PLaHmKx1Qe0ActionMovies";

    /** The request addresses, in the order they came. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private final List<String[]> videos = new ArrayList<>();
    private final HttpServer server;

    public YoutubeApiServer(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/playlist.tsv"))) {
            if (!line.startsWith("#")) {
                videos.add(line.split("\t"));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/youtube/v3/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI().toString());
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        // The query is parsed without checking key or part, which the real Data API requires on
        // every call, so requests lacking them still succeed here.
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        String path = exchange.getRequestURI().getPath();
        List<String[]> found = new ArrayList<>();
        if (path.endsWith("/playlistItems") && PLAYLIST_ID.equals(query.get("playlistId"))) {
            found.addAll(videos);
        } else if (path.endsWith("/search")) {
            String[] words = query.getOrDefault("q", "").toLowerCase(Locale.ROOT).split("\\s+");
            for (String[] video : videos) {
                String title = video[3].toLowerCase(Locale.ROOT);
                for (String word : words) {
                    if (!word.isEmpty() && title.contains(word)) {
                        found.add(video);
                        break;
                    }
                }
            }
        } else {
            // The real API's error object also holds an errors list that carries the reason; this
            // stub puts the reason in message and sends no such list.
            send(exchange, 404, error(404, "playlistNotFound"));
            return;
        }
        // The real playlistItems call takes no order parameter and returns items in the playlist's
        // own order, whereas this stub sorts playlistItems as well as search by order.
        Comparator<String[]> order = "viewCount".equals(query.get("order"))
                ? Comparator.comparingLong((String[] video) -> Long.parseLong(video[2]))
                : Comparator.comparing((String[] video) -> video[1]);
        found.sort(order.reversed());

        int pageSize = Integer.parseInt(query.getOrDefault("maxResults", "5"));
        String token = query.getOrDefault("pageToken", "");
        int start = token.isEmpty() ? 0 : -1;
        if (token.matches("P[0-9]+")) {
            start = Integer.parseInt(token.substring(1));
        }
        if (start < 0 || start >= Math.max(found.size(), 1) || start % pageSize != 0) {
            send(exchange, 400, error(400, "invalidPageToken"));
            return;
        }
        JsonObject response = new JsonObject();
        int end = Math.min(start + pageSize, found.size());
        if (end < found.size()) {
            response.addProperty("nextPageToken", "P" + end);
        }
        JsonArray items = new JsonArray();
        for (String[] video : found.subList(start, end)) {
            JsonObject resourceId = new JsonObject();
            resourceId.addProperty("kind", "youtube#video");
            resourceId.addProperty("videoId", video[0]);
            JsonObject thumbnail = new JsonObject();
            thumbnail.addProperty("url", "https://i.ytimg.com/vi/" + video[0] + "/default.jpg");
            JsonObject thumbnails = new JsonObject();
            thumbnails.add("default", thumbnail);
            JsonObject snippet = new JsonObject();
            snippet.addProperty("publishedAt", video[1]);
            snippet.addProperty("title", video[3]);
            snippet.add("thumbnails", thumbnails);
            // Real search results carry the video id in the item's id object and have no
            // snippet.resourceId; this stub gives search results the playlistItems shape.
            snippet.add("resourceId", resourceId);
            JsonObject item = new JsonObject();
            item.add("snippet", snippet);
            items.add(item);
        }
        response.add("items", items);
        send(exchange, 200, response);
    }

    private static JsonObject error(int code, String reason) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", reason);
        JsonObject response = new JsonObject();
        response.add("error", error);
        return response;
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the stand-in on its own: the port is the first argument. */
    public static void main(String[] args) throws IOException {
        YoutubeApiServer server = new YoutubeApiServer(Integer.parseInt(args[0]));
        System.out.println("YouTube Data API stand-in on http://127.0.0.1:" + server.getPort());
    }
}
