package com.telravio.aalimlms.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's LMS server: the one server that Network/Api.java reaches under
 * {@code <lms.base_url>/api/}, plus the quiz web pages under {@code <lms.base_url>/home/} and the
 * files it hands out under {@code /app/media/} (seed files) and {@code /app/uploads/} (uploads).
 * JDK HttpServer on 127.0.0.1; the records come from a JSON seed file and live in memory
 * (LmsHandlers does the work). Strings in answers that start with "/app/" are sent as URLs on
 * this server.
 *
 * Run alone: {@code LmsServer <port> <seed.json>}. In tests:
 * {@code int port = LmsServer.start(0, "stubs/backend/seed.json");} then
 * {@code System.setProperty("lms.base_url", "http://127.0.0.1:" + port + "/app")} before the app
 * first touches Api (Api reads the property once). start() on a running server reloads the seed
 * and keeps its port, and port 0 takes the port this JVM used before, so Api.BASE_URL stays right
 * across test classes. OTPs the server "sends" are in {@link #outbox()}.
 */
public class LmsServer {

    /** One OTP the server would have sent by SMS. */
    public static final class Otp {
        public final String code;
        public final String phone;
        public final String otp;

        Otp(String code, String phone, String otp) {
            this.code = code;
            this.phone = phone;
            this.otp = otp;
        }
    }

    private static final List<Otp> OUTBOX = new ArrayList<>();
    private static HttpServer server;
    private static LmsHandlers handlers;
    private static int lastPort;

    public static void main(String[] args) throws IOException {
        int port = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("LMS stand-in on http://127.0.0.1:" + port + "/app (seed " + args[1] + ")");
    }

    /** Starts the server (or reloads the seed of the running one) and returns its port. */
    public static synchronized int start(int port, String seedPath) throws IOException {
        File seed = new File(seedPath);
        File uploads = Files.createTempDirectory("lms-uploads").toFile();
        handlers = new LmsHandlers(seed, new File(seed.getAbsoluteFile().getParentFile(), "media"), uploads);
        synchronized (OUTBOX) {
            OUTBOX.clear();
        }
        if (server != null) {
            return server.getAddress().getPort();
        }
        if (port == 0 && lastPort != 0) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", lastPort), 0);
            } catch (BindException e) {
                server = null;
            }
        }
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        }
        server.createContext("/app/", LmsServer::serve);
        server.start();
        lastPort = server.getAddress().getPort();
        return lastPort;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The OTPs sent so far, oldest first. */
    public static List<Otp> outbox() {
        synchronized (OUTBOX) {
            return new ArrayList<>(OUTBOX);
        }
    }

    /** The last OTP sent to this phone number, or null. */
    public static String lastOtp(String phone) {
        synchronized (OUTBOX) {
            for (int i = OUTBOX.size() - 1; i >= 0; i--) {
                if (OUTBOX.get(i).phone.equals(phone)) return OUTBOX.get(i).otp;
            }
        }
        return null;
    }

    /** A copy of one list of the server's records, e.g. "users", "payments", "reports". */
    public static JsonArray records(String name) {
        return handlers.records(name);
    }

    static void send(String code, String phone, String otp) {
        synchronized (OUTBOX) {
            OUTBOX.add(new Otp(code, phone, otp));
        }
        System.out.println("[lms stand-in] OTP for " + (code == null ? "" : "+" + code + " ") + phone + ": " + otp);
    }

    /** One request: its path after /app/, its parameters (query, form or multipart) and files. */
    static final class Req {
        final String method;
        final String path;
        final String origin;
        final Map<String, String> params = new HashMap<>();
        final List<File> files = new ArrayList<>();

        Req(String method, String path, String origin) {
            this.method = method;
            this.path = path;
            this.origin = origin;
        }

        String get(String name) {
            return params.get(name);
        }
    }

    /** An answer: status code, content type and body. */
    static final class Reply {
        final int code;
        final String type;
        final byte[] body;
        final JsonElement json;

        Reply(int code, String type, byte[] body, JsonElement json) {
            this.code = code;
            this.type = type;
            this.body = body;
            this.json = json;
        }

        static Reply json(int code, JsonElement json) {
            return new Reply(code, "application/json; charset=utf-8", null, json);
        }

        static Reply html(int code, String html) {
            return new Reply(code, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), null);
        }

        static Reply file(String type, byte[] bytes) {
            return new Reply(200, type, bytes, null);
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            Req req = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath().substring("/app/".length()),
                    "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()));
            parseUrlEncoded(ex.getRequestURI().getRawQuery(), req);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            LmsHandlers h;
            synchronized (LmsServer.class) {
                h = handlers;
            }
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), req);
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, req, h.uploadDir);
            }
            Reply reply = h.handle(req);
            byte[] out = reply.body;
            if (reply.json != null) {
                out = LmsHandlers.GSON.toJson(withOrigin(reply.json, req.origin)).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.code, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /** Turns every string "/app/..." in an answer into a URL on this server. */
    private static JsonElement withOrigin(JsonElement e, String origin) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/app/")) {
            return new JsonPrimitive(origin + e.getAsString());
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(withOrigin(x, origin));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                o.add(x.getKey(), withOrigin(x.getValue(), origin));
            }
            return o;
        }
        return e;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseUrlEncoded(String s, Req req) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            req.params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"");

    /** Text parts become parameters; parts with a file name are stored in dir and listed. */
    private static void parseMultipart(byte[] body, String type, Req req, File dir) throws IOException {
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            int headEnd = indexOf(body, blank, start);
            int next = indexOf(body, delim, headEnd + 4);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start + 2, headEnd - start - 2, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            Matcher name = NAME.matcher(head);
            Matcher file = FILENAME.matcher(head);
            if (file.find()) {
                String safe = file.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
                File f = new File(dir, (dir.list().length + 1) + "-" + safe);
                Files.write(f.toPath(), content);
                req.files.add(f);
            } else if (name.find()) {
                req.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
