// Stand-in for the deverTOP server (the remote catalog and online-orders service the program exchanges
// with; it can't be had here). It does the real work of the URLs the program calls, on 127.0.0.1:
//   POST /<alias>/rawmaterials  {"rawMaterialBeanList":[...]}        raw materials
//   POST /<alias>/catalog       {"catalog":{...},"categories":[{"items":[...]}]}  a catalog with categories and products
//     each pushed raw material, catalog, top-level node, category and product is kept; one without a
//     remote id gets a new UUID, one with an id keeps it; the answer is the pushed JSON with the ids.
//     A malformed body gets 400 with a message.
//   GET  /<alias>/orders              the orders put as JSON files (one order each) in <orders folder>/<alias>/,
//                                     not yet taken, as a JSON array
//   GET  /<alias>/feedback/<orderid>  "ok"; the order's files are taken (no longer served)
// Start: java devertop.DeverTopStandIn <port> <orders folder>   (gson on the classpath)
package devertop;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class DeverTopStandIn {
    /** kind -> remote id -> the last pushed JSON */
    private final Map<String, Map<String, JsonObject>> kept = new HashMap<>();
    private final Set<Path> taken = new HashSet<>();
    private final Path ordersDir;

    private DeverTopStandIn(Path ordersDir) {
        this.ordersDir = ordersDir;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("deverTOP stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/, orders from " + args[1]);
    }

    /** starts a stand-in on the port (0 = any free one) */
    public static HttpServer start(int port, Path ordersDir) throws IOException {
        DeverTopStandIn standIn = new DeverTopStandIn(ordersDir);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", standIn::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().substring(1).split("/");
        String action = path.length > 1 ? ex.getRequestMethod() + " " + path[1] : "";
        try {
            switch (action) {
                case "POST rawmaterials" -> {
                    JsonObject body = read(ex);
                    for (JsonElement e : body.getAsJsonArray("rawMaterialBeanList")) {
                        keep("rawmaterial", e.getAsJsonObject(), "remoteUUID");
                    }
                    answer(ex, 200, body.toString());
                }
                case "POST catalog" -> {
                    JsonObject body = read(ex);
                    JsonObject catalog = body.getAsJsonObject("catalog");
                    keep("catalog", catalog, "uuid");
                    keep("topLevelNode", catalog, "topLevelNodeUUID");
                    for (JsonElement c : body.getAsJsonArray("categories")) {
                        String categoryId = keep("category", c.getAsJsonObject(), "uuid");
                        for (JsonElement p : c.getAsJsonObject().getAsJsonArray("items")) {
                            keep("product", p.getAsJsonObject(), "uuid");
                            p.getAsJsonObject().addProperty("parentUUID", categoryId);
                        }
                    }
                    answer(ex, 200, body.toString());
                }
                case "GET orders" -> {
                    JsonArray orders = new JsonArray();
                    for (Path f : orderFiles(path[0])) {
                        orders.add(JsonParser.parseString(Files.readString(f)));
                    }
                    answer(ex, 200, orders.toString());
                }
                case "GET feedback" -> {
                    boolean found = false;
                    for (Path f : orderFiles(path[0])) {
                        JsonElement id = JsonParser.parseString(Files.readString(f)).getAsJsonObject().get("orderUUID");
                        if (id != null && id.getAsString().equals(path[2])) {
                            taken.add(f);
                            found = true;
                        }
                    }
                    answer(ex, found ? 200 : 404, found ? "ok" : "unknown order " + path[2]);
                }
                default -> answer(ex, 404, "no such URL");
            }
        } catch (RuntimeException e) {
            answer(ex, 400, "Malformed request: " + e);
        }
    }

    /** keeps the object under its id (a new UUID when it has none); the id */
    private String keep(String kind, JsonObject o, String idField) {
        JsonElement id = o.get(idField);
        String uuid = id == null || id.isJsonNull() ? UUID.randomUUID().toString() : id.getAsString();
        o.addProperty(idField, uuid);
        kept.computeIfAbsent(kind, k -> new HashMap<>()).put(uuid, o);
        return uuid;
    }

    private List<Path> orderFiles(String alias) throws IOException {
        List<Path> files = new ArrayList<>();
        Path dir = ordersDir.resolve(alias);
        if (Files.isDirectory(dir)) {
            try (Stream<Path> s = Files.list(dir)) {
                s.filter(f -> f.toString().endsWith(".json") && !taken.contains(f)).sorted().forEach(files::add);
            }
        }
        return files;
    }

    private static JsonObject read(HttpExchange ex) throws IOException {
        return JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void answer(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
