// Stand-in for the maker's content and ad-settings server that the native keys point at.
// A small HTTP server over the data files in stubs/server/data: ad settings, sticker and
// background categories, home template categories, one template's details, and the files they name.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Each context answers from JSON resources under /server and adds an error field: the string "1"
 * for stickers and the number 1 elsewhere. For templates, a single template and ad settings, file
 * fields become /files/ addresses built from the Host header. /template reads post_id from the
 * query or a POST body and moves ratio and back_image into a one-item template list, or answers
 * error 0. /adsettings decodes Base64 JSON naming packageName. It answers data, the Base64 AES/ECB
 * ciphertext of {"data": settings}, and token, the Base64 of its 16-letter random lowercase key;
 * an unknown package gets both empty. /files/ serves resources as PNG, or 404 when a resource is
 * missing or its name contains "..".
 */
public class ContentServer {

    /** Fields that name a file: answered as an absolute address under /files/. */
    private static final List<String> FILE_FIELDS = Arrays.asList("post_thumb", "back_image", "st_image", "logo", "adsBigImage");

    private final HttpServer server;

    /** Starts on the given port (0 takes a free one). */
    public ContentServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/adsettings", exchange -> respond(exchange, adSettings(exchange)));
        server.createContext("/stickers", exchange -> respond(exchange, withError(data("stickers.json"), "1")));
        server.createContext("/backgrounds", exchange -> respond(exchange, withError(data("backgrounds.json"), 1)));
        server.createContext("/templates", exchange -> respond(exchange, files(withError(data("templates.json"), 1), exchange)));
        server.createContext("/template", exchange -> respond(exchange, template(exchange)));
        server.createContext("/files/", this::file);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs until stopped; the port is the first argument or the property server.port (8080). */
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("server.port", "8080"));
        System.out.println("content server on port " + new ContentServer(port).getPort());
    }

    private static JsonElement data(String name) throws IOException {
        try (InputStream in = ContentServer.class.getResourceAsStream("/server/" + name)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
    }

    private static JsonObject withError(JsonElement data, Object error) {
        JsonObject answer = data.getAsJsonObject().deepCopy();
        answer.add("error", new Gson().toJsonTree(error));
        return answer;
    }

    /** The ad settings of the package named in the Base64 request body, AES-encrypted. */
    private JsonObject adSettings(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject request = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(body), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonElement settings = data("adsettings.json").getAsJsonObject().get(request.get("packageName").getAsString());
        JsonObject answer = new JsonObject();
        if (settings == null) {
            answer.addProperty("data", "");
            answer.addProperty("token", "");
            return answer;
        }
        JsonObject main = new JsonObject();
        main.add("data", files(settings, exchange));
        byte[] key = new byte[16];
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < key.length; i++) {
            key[i] = (byte) ('a' + random.nextInt(26));
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            byte[] encrypted = cipher.doFinal(main.toString().getBytes(StandardCharsets.UTF_8));
            answer.addProperty("data", Base64.getEncoder().encodeToString(encrypted));
        } catch (Exception e) {
            throw new IOException(e);
        }
        answer.addProperty("token", Base64.getEncoder().encodeToString(key));
        return answer;
    }

    /** One template by its post_id parameter: the template, its texts and its stickers. */
    private JsonElement template(HttpExchange exchange) throws IOException {
        String id = parameters(exchange).get("post_id");
        JsonElement template = id == null ? null : data("templates.json").getAsJsonObject().getAsJsonObject("details").get(id);
        if (template == null) {
            JsonObject error = new JsonObject();
            error.addProperty("error", 0);
            return error;
        }
        JsonObject answer = withError(files(template, exchange), 1);
        JsonObject poster = new JsonObject();
        poster.addProperty("post_id", id);
        poster.add("ratio", answer.remove("ratio"));
        poster.add("back_image", answer.remove("back_image"));
        JsonArray list = new JsonArray();
        list.add(poster);
        answer.add("template", list);
        return answer;
    }

    private static Map<String, String> parameters(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if ("POST".equals(exchange.getRequestMethod())) {
            query = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> parameters = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                parameters.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return parameters;
    }

    /** A copy of the data with each file field made an absolute address on this server. */
    private JsonElement files(JsonElement element, HttpExchange exchange) {
        JsonElement copy = element.deepCopy();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/";
        absolute(copy, base);
        return copy;
    }

    private static void absolute(JsonElement element, String base) {
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(child -> absolute(child, base));
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                if (FILE_FIELDS.contains(entry.getKey()) && entry.getValue().isJsonPrimitive()) {
                    entry.setValue(new Gson().toJsonTree(base + entry.getValue().getAsString()));
                } else {
                    absolute(entry.getValue(), base);
                }
            }
        }
    }

    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        try (InputStream in = name.contains("..") ? null : ContentServer.class.getResourceAsStream("/server/files/" + name)) {
            if (in == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                send(exchange, in.readAllBytes(), "image/png");
            }
        }
        exchange.close();
    }

    private static void respond(HttpExchange exchange, JsonElement answer) throws IOException {
        send(exchange, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json");
        exchange.close();
    }

    private static void send(HttpExchange exchange, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
