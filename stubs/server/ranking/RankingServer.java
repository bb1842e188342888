// Stand-in for the ranking server (the app's https://ranking.example/testapp/score/...): records
// each user's score in memory and answers the list, highest score first, with the caller's place.
// Run: java stubs/server/ranking/RankingServer.java <port>   (binds 127.0.0.1, runs until killed)
// In tests: HttpServer s = RankingServer.start(0); ... s.getAddress().getPort() ...; s.stop(0);
package ranking;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RankingServer implements HttpHandler {

    /** Segment names of /testapp/score/openid/{}/sex/{}/nickname/{}/headimgurl/{}/type/{}/score/{}. */
    private static final String[] KEYS = {"openid", "sex", "nickname", "headimgurl", "type", "score"};

    /** One user's latest submission, by openid, in order of first submission. */
    private final Map<String, String[]> entries = new LinkedHashMap<String, String[]>();

    private RankingServer() {
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with an empty ranking. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new RankingServer());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("ranking server on http://127.0.0.1:" + server.getAddress().getPort());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> fields = parse(exchange.getRequestURI().getRawPath());
            if (fields == null) {
                send(exchange, 404, "{\"error\":\"not found\"}");
            } else {
                send(exchange, 200, record(fields));
            }
        } finally {
            exchange.close();
        }
    }

    /** The decoded path values by name, or null when the path is not a score submission. */
    private static Map<String, String> parse(String rawPath) throws UnsupportedEncodingException {
        String[] seg = rawPath.split("/", -1);
        if (seg.length != 3 + 2 * KEYS.length || !seg[0].isEmpty()
                || !"testapp".equals(seg[1]) || !"score".equals(seg[2])) {
            return null;
        }
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (int i = 0; i < KEYS.length; i++) {
            if (!KEYS[i].equals(seg[3 + 2 * i])) {
                return null;
            }
            // A path keeps '+' as it is, so only %XX sequences are decoded.
            fields.put(KEYS[i], URLDecoder.decode(seg[4 + 2 * i].replace("+", "%2B"), "UTF-8"));
        }
        return fields;
    }

    /** Stores the submission and builds the reply. */
    private synchronized String record(Map<String, String> f) throws UnsupportedEncodingException {
        String openid = f.get("openid");
        entries.put(openid, new String[] {openid, f.get("sex"), f.get("nickname"), f.get("headimgurl"), f.get("score")});

        List<String[]> sorted = new ArrayList<String[]>(entries.values());
        // Stable sort: equal scores keep the order in which the users first submitted.
        Collections.sort(sorted, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                return Double.compare(Double.parseDouble(b[4]), Double.parseDouble(a[4]));
            }
        });

        StringBuilder json = new StringBuilder("{\"list\":[");
        int place = 0;
        for (int i = 0; i < sorted.size(); i++) {
            String[] e = sorted.get(i);
            if (e[0].equals(openid)) {
                place = i + 1;
            }
            json.append(i == 0 ? "{" : ",{");
            json.append("\"openid\":").append(quote(e[0]));
            json.append(",\"sex\":").append(quote(e[1]));
            json.append(",\"nickname\":").append(quote(URLEncoder.encode(e[2], "UTF-8")));
            json.append(",\"headimgurl\":").append(quote(e[3]));
            json.append(",\"score\":").append(quote(e[4]));
            json.append('}');
        }
        json.append("],\"ranking\":").append(quote(String.valueOf(place))).append('}');
        return json.toString();
    }

    private static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, b.length);
        OutputStream out = exchange.getResponseBody();
        out.write(b);
        out.close();
    }
}
