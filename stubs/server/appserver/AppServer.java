// Stand-in for the daily-app server the app asks for its list of apps: a small HTTP server that
// answers POST /apps/and_lib_exitapp/Api_exitapp/get_app_list (form field group_id) with the apps of
// that group from stubs/server/apps.json, as {"app_data":[{"app_name","app_package_name","app_icon"}]},
// and serves their icons from stubs/server/icons. The tests and the README's start run it on port 80,
// with stubs/server/hosts pointing appserver.example at this machine.
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AppServer {

    private static final File DATA = new File("stubs/server");

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/apps/and_lib_exitapp/Api_exitapp/get_app_list", AppServer::appList);
        server.createContext("/icons/", AppServer::icon);
        server.start();
        return server;
    }

    private static void appList(HttpExchange exchange) throws IOException {
        String group = null;
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String field : form.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2 && pair[0].equals("group_id")) {
                group = URLDecoder.decode(pair[1], "UTF-8");
            }
        }
        JsonArray apps = new JsonArray();
        String host = exchange.getRequestHeaders().getFirst("Host");
        String json = new String(Files.readAllBytes(new File(DATA, "apps.json").toPath()), StandardCharsets.UTF_8);
        for (JsonElement element : new Gson().fromJson(json, JsonArray.class)) {
            JsonObject app = element.getAsJsonObject();
            if (app.get("group_id").getAsString().equals(group)) {
                JsonObject out = new JsonObject();
                out.add("app_name", app.get("app_name"));
                out.add("app_package_name", app.get("app_package_name"));
                out.addProperty("app_icon", "//" + host + "/icons/" + app.get("icon").getAsString());
                apps.add(out);
            }
        }
        JsonObject body = new JsonObject();
        body.add("app_data", apps);
        send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void icon(HttpExchange exchange) throws IOException {
        File icon = new File(new File(DATA, "icons"), new File(exchange.getRequestURI().getPath()).getName());
        if (icon.isFile()) {
            send(exchange, 200, "image/png", Files.readAllBytes(icon.toPath()));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
    }
}
