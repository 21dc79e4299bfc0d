// Stand-in for the statistics server at SeqConstants.SERVER_URL: a loopback HTTP server that
// records each AddCommSeq it is sent and answers {"err":0}, or a non-zero err for any other body.
package com.valdafen.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatisticsServer {
    /** One reported session. */
    public static class Session {
        public String packageName;
        public int duration;
        public String bbNumber;
        public String featureCode;
    }

    public final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public StatisticsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/interface/babaoService.jsp";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int err = 0;
        try {
            JSONObject request = new JSONObject(new String(
                    exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (!"AddCommSeq".equals(request.getString("nm"))) {
                throw new IllegalArgumentException("not an AddCommSeq");
            }
            JSONObject body = request.getJSONArray("bd").getJSONObject(0);
            Session session = new Session();
            session.packageName = body.getString("nm");
            session.duration = body.getInt("pl");
            // Tcip: <BB number>_0_<time>_0; Ttag: <feature code>_<version>_1.
            String tcip = exchange.getRequestHeaders().getFirst("Tcip");
            session.bbNumber = tcip.substring(0, tcip.indexOf('_'));
            String ttag = exchange.getRequestHeaders().getFirst("Ttag");
            session.featureCode = ttag.substring(0, ttag.lastIndexOf('_', ttag.lastIndexOf('_') - 1));
            sessions.add(session);
        } catch (Exception e) {
            err = 1;
        }
        byte[] answer = ("{\"err\":" + err + "}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
