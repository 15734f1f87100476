/*
 * Stand-ins for the two servers that the app talks to and that can't be had here, in one program
 * that needs the JDK alone: java stubs/StandInServers.java 8088
 * A run of the app reaches it through Java's http.proxyHost and http.proxyPort settings, so each
 * request arrives with the code's own URL and is answered by its path:
 * - the key-validation server (/AUTHENTICATION/AWS_CONSUL_CUSTOMERAPP/...). The key check is a
 *   licence and expiry check and stays in force: this stand-in refuses every key.
 * - the complaint registration server (.../complaintRegistration). It keeps each complaint for as
 *   long as it runs, gives it the next complaint id and assigns an engineer from a small roster by
 *   the complaint's state.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServers {
    /** Engineers with the states that they serve; the last one takes every other state. */
    private static final String[][] ROSTER = {
            {"Suresh Kumar", "9000000101", "Tamil Nadu", "Kerala", "Karnataka", "Andhra Pradesh", "Telangana", "Goa"},
            {"Anil Sharma", "9000000102", "Delhi", "New Delhi", "Haryana", "Punjab", "Chandigarh", "Himachal Pradesh",
                    "Jammu and Kashmir", "Uttar Pradesh", "Uttaranchal", "Rajasthan"},
            {"Priya Das", "9000000103", "West Bengal", "Bihar", "Jharkhand", "Orissa", "Assam", "Manipur", "Meghalaya",
                    "Mizoram", "Nagaland", "Tripura"},
            {"Rahul Patil", "9000000104"},
    };
    private static final List<Map<String, String>> complaints = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/AUTHENTICATION/AWS_CONSUL_CUSTOMERAPP", StandInServers::refuseKey);
        server.createContext("/index.php/customerapp/customerappcontrl/complaintRegistration", StandInServers::registerComplaint);
        server.start();
        System.out.println("Stand-in servers listening on 127.0.0.1:" + port);
    }

    private static void refuseKey(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        answer(exchange, 200, "{\"MSG\":\"Key not accepted: this validation server is a stand-in and refuses every key\","
                + "\"URL\":\"\",\"EXPIRYDATE\":\"\"}");
    }

    private static void registerComplaint(HttpExchange exchange) throws IOException {
        Map<String, String> complaint;
        try {
            complaint = parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            answer(exchange, 400, "{\"msg\":" + quote("Bad complaint: " + e.getMessage()) + "}");
            return;
        }
        String id;
        String[] engineer = ROSTER[ROSTER.length - 1];
        String state = complaint.getOrDefault("CACLISTATE", "");
        for (String[] candidate : ROSTER) {
            if (List.of(candidate).subList(2, candidate.length).contains(state)) {
                engineer = candidate;
                break;
            }
        }
        synchronized (complaints) {
            complaints.add(complaint);
            id = String.format("CMP%05d", complaints.size());
        }
        System.out.println("Complaint " + id + " from " + complaint.get("CACLICUSTOMERNAME") + " (" + state + ") to " + engineer[0]);
        answer(exchange, 200, "{\"COMPLAINTID\":" + quote(id) + ",\"ENGINEERNAME\":" + quote(engineer[0])
                + ",\"MOBILENO\":" + quote(engineer[1]) + ",\"msg\":" + quote("Complaint " + id + " registered") + "}");
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** Reads a flat JSON object, as the app sends it: each value a string or a bare literal. */
    private static Map<String, String> parseObject(String json) {
        Map<String, String> values = new LinkedHashMap<>();
        int[] at = {skip(json, 0, '{')};
        while (json.charAt(at[0]) != '}') {
            String key = readString(json, at);
            at[0] = skip(json, at[0], ':');
            String value;
            if (json.charAt(at[0]) == '"') {
                value = readString(json, at);
            } else {
                int end = at[0];
                while (",} \t\r\n".indexOf(json.charAt(end)) < 0) end++;
                value = json.substring(at[0], end);
                at[0] = end;
            }
            values.put(key, value);
            at[0] = skipBlank(json, at[0]);
            if (json.charAt(at[0]) == ',') at[0] = skipBlank(json, at[0] + 1);
        }
        return values;
    }

    private static int skipBlank(String json, int at) {
        while (at < json.length() && Character.isWhitespace(json.charAt(at))) at++;
        if (at >= json.length()) throw new IllegalArgumentException("unexpected end of JSON");
        return at;
    }

    private static int skip(String json, int at, char expected) {
        at = skipBlank(json, at);
        if (json.charAt(at) != expected) throw new IllegalArgumentException("expected " + expected + " at " + at);
        return skipBlank(json, at + 1);
    }

    private static String readString(String json, int[] at) {
        StringBuilder text = new StringBuilder();
        int i = skipBlank(json, at[0]);
        if (json.charAt(i) != '"') throw new IllegalArgumentException("expected a string at " + i);
        while (json.charAt(++i) != '"') {
            char c = json.charAt(i);
            if (c == '\\') {
                c = json.charAt(++i);
                switch (c) {
                    case 'n': c = '\n'; break;
                    case 'r': c = '\r'; break;
                    case 't': c = '\t'; break;
                    case 'b': c = '\b'; break;
                    case 'f': c = '\f'; break;
                    case 'u': c = (char) Integer.parseInt(json.substring(i + 1, i + 5), 16); i += 4; break;
                    default: break;
                }
            }
            text.append(c);
        }
        at[0] = i + 1;
        return text.toString();
    }
}
