/*
 * Stand-in for the app's remote-configuration server (WuConfigApi: GET config, GET config/test),
 * whose real host is not in the source. It runs on this machine (loopback) and the app reaches it
 * through the setting R.string.wu_config_base_url. Each answer is computed from the request: the
 * environment comes from the path (config or config/test), and every URL in it points back at the
 * host and port the request was sent to.
 * Run: java -cp target/classes com.ralnovik.android.stubs.wuconfig.WuConfigServer [port]
 * (default port 8091), or start(port) from a test.
 */
package com.ralnovik.android.stubs.wuconfig;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class WuConfigServer {
    public static final int DEFAULT_PORT = 8091;

    private final HttpServer server;

    private WuConfigServer(HttpServer server) {
        this.server = server;
    }

    public static WuConfigServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", WuConfigServer::handle);
        server.start();
        return new WuConfigServer(server);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("WuConfigServer listening on http://127.0.0.1:" + port + "/");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "{\"error\":\"method not allowed\"}");
            return;
        }
        String environment;
        if (path.equals("/config")) {
            environment = "production";
        } else if (path.equals("/config/test")) {
            environment = "test";
        } else {
            send(exchange, 404, "{\"error\":\"no such endpoint: " + path + "\"}");
            return;
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        }
        send(exchange, 200, configFor(environment, "http://" + host));
    }

    /** The configuration of one environment, with its URLs under the given base. */
    static String configFor(String environment, String base) {
        return "{"
                + "\"vgu\":\"" + base + "/" + environment + "/video-gallery\","
                + "\"pid\":\"" + environment + "-pid\","
                + "\"myradar_raw\":{\"wu_environment\":\"" + environment + "\"},"
                + "\"tectonic_raw\":{\"environment\":\"" + environment + "\","
                + "\"tile_base_url\":\"" + base + "/" + environment + "/tiles/\"}"
                + "}";
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
