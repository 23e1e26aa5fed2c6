// Stand-in for the app's notes server (AppConstants.BASE_URL), which can't be had here: an HTTP server on
// 127.0.0.1 that answers get_edu_chapters.php?sub_id=, get_edu_topics.php?unit_id= and
// get_edu_detail.php?topic_id= with {"products":[...]}, the rows of its data file (notes.json beside it)
// that hold the id asked for.
package notesserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

public final class NotesServer {
    // the call's name -> the data file's list and the id that picks its rows
    private static final Map<String, String[]> CALLS = Map.of(
            "get_edu_chapters.php", new String[] {"chapters", "sub_id"},
            "get_edu_topics.php", new String[] {"topics", "unit_id"},
            "get_edu_detail.php", new String[] {"notes", "topic_id"});

    /** Starts the server on a free port of 127.0.0.1. */
    public static HttpServer start(Path dataFile) throws IOException {
        JsonObject data = new Gson().fromJson(Files.readString(dataFile), JsonObject.class);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String[] call = CALLS.get(path.substring(path.lastIndexOf('/') + 1));
            if (call == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            String id = param(exchange.getRequestURI().getRawQuery(), call[1]);
            JsonArray rows = new JsonArray();
            for (JsonElement row : data.getAsJsonArray(call[0])) {
                if (row.getAsJsonObject().get(call[1]).getAsString().equals(id)) rows.add(row);
            }
            JsonObject reply = new JsonObject();
            reply.add("products", rows);
            byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    private static String param(String query, String name) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts[0].equals(name)) return URLDecoder.decode(parts.length > 1 ? parts[1] : "", StandardCharsets.UTF_8);
        }
        return null;
    }
}
