/*
 * Stand-in for the ad server, which can't be had here. It listens on 127.0.0.1:80, where the
 * SDK's *.example hosts resolve through stubs/hosts, and:
 * - answers the rules GET (/system/handler/N/get) with rules.json, or {"sm":true} when the
 *   request's rule version equals the file's "rv";
 * - records the impression and click GETs (/imp, /click);
 * - serves the files under files/: cb.js and the ad pages and VAST XML that the rules name.
 * Every request is printed and kept for the tests.
 */
package com.am.adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdServer {
    private static final File DIR = new File("stubs/server");
    private static final Pattern RULE_VERSION = Pattern.compile("\"rv\"\\s*:\\s*\"([^\"]*)\"");
    private static AdServer running;

    private final HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    private AdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The server of this JVM, started on the first call. */
    public static synchronized AdServer start() throws IOException {
        if (running == null) {
            running = new AdServer();
        }
        return running;
    }

    /** Each request as "host path?query", in the order received. */
    public List<String> requests() {
        return requests;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String request = exchange.getRequestHeaders().getFirst("Host") + " " + path + (query != null ? "?" + query : "");
        requests.add(request);
        System.out.println("[ad server] " + exchange.getRequestMethod() + " " + request);

        if (path.matches("/system/handler/\\d+/get")) {
            String rules = new String(Files.readAllBytes(new File(DIR, "rules.json").toPath()), StandardCharsets.UTF_8);
            Matcher version = RULE_VERSION.matcher(rules);
            String asked = parameter(query, "rv");
            boolean same = version.find() && version.group(1).equals(asked);
            send(exchange, 200, "application/json", same ? "{\"sm\":true}" : rules);
        } else if (path.equals("/imp") || path.equals("/click")) {
            send(exchange, 200, "text/plain", "ok");
        } else {
            File file = new File(new File(DIR, "files"), path);
            if (file.isFile()) {
                send(exchange, 200, type(file), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        }
    }

    private static String parameter(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts[0].equals(name)) {
                    return parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "";
                }
            }
        }
        return null;
    }

    private static String type(File file) {
        String name = file.getName();
        return name.endsWith(".js") ? "application/javascript" : name.endsWith(".xml") ? "application/xml" : "text/html";
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
