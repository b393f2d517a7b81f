// Stand-in for the ticket server that the app uploads complaint tickets to
// (POST "ticket" and "product-ticket"), for running and testing here.
// Run from /work/main: java stubs/TicketServer.java [port] [dir]
// Each ticket is stored in dir/<complaint_number>/ as ticket.json plus its images.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class TicketServer {
    private static final String FAILED = "{\"response\":\"FAILED\"}";
    private static final Pattern DISPOSITION = Pattern.compile("(?im)^content-disposition:([^\r\n]*)");

    private TicketServer() {
    }

    public static HttpServer start(int port, File dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        for (String endpoint : new String[] {"ticket", "product-ticket"}) {
            server.createContext("/" + endpoint, ex -> handle(ex, endpoint, dir));
        }
        // Daemon workers: after server.stop() they must not keep a test JVM alive for a minute.
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "ticket-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = new File(args.length > 1 ? args[1] : "target/tickets");
        HttpServer server = start(port, dir);
        System.out.println("TicketServer listening on http://localhost:" + server.getAddress().getPort()
                + "/ (ticket, product-ticket), storing tickets in " + dir.getAbsolutePath());
    }

    private static void handle(HttpExchange ex, String endpoint, File dir) throws IOException {
        try {
            Map<String, String> fields = new LinkedHashMap<>();
            int status = receive(ex, endpoint, dir, fields);
            String json = status != 200 ? FAILED : "{\"response\":\"SUCCESS\",\"complaint_number\":"
                    + quote(fields.get("complaint_number")) + "}";
            byte[] out = "HEAD".equals(ex.getRequestMethod()) ? new byte[0] : json.getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    /** Parses and stores one request; returns the HTTP status to answer with. */
    private static int receive(HttpExchange ex, String endpoint, File dir, Map<String, String> fields) {
        if (!ex.getRequestURI().getPath().equals("/" + endpoint)) {
            return 404;
        } else if (!"POST".equals(ex.getRequestMethod())) {
            return 405;
        }
        Map<String, byte[]> files = new LinkedHashMap<>();
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            parseBody(ex.getRequestHeaders().getFirst("Content-Type"), body, fields, files);
        } catch (IOException | RuntimeException e) { // unreadable or malformed body
            return 400;
        }
        String token = fields.get("token");
        String number = fields.get("complaint_number");
        if (token == null || token.isBlank() || number == null || number.isBlank()) {
            return 400;
        }
        try {
            store(new File(dir, safeName(number)).toPath(), endpoint, fields, files);
            return 200;
        } catch (IOException e) {
            return 500;
        }
    }

    private static void parseBody(String type, byte[] body, Map<String, String> fields, Map<String, byte[]> files) {
        switch (type == null ? "" : type.split(";")[0].trim().toLowerCase(Locale.ROOT)) {
            case "application/json" -> parseJson(new String(body, UTF_8), fields, files);
            case "multipart/form-data" -> parseMultipart(body, param(type, "boundary"), fields, files);
            case "application/x-www-form-urlencoded" -> {
                for (String pair : new String(body, UTF_8).split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (!pair.isEmpty()) {
                        fields.put(URLDecoder.decode(kv[0], UTF_8),
                                kv.length < 2 ? "" : URLDecoder.decode(kv[1], UTF_8));
                    }
                }
            }
            default -> throw new IllegalArgumentException("unsupported content type " + type);
        }
    }

    private static void parseJson(String text, Map<String, String> fields, Map<String, byte[]> files) {
        Json json = new Json(text);
        Object value = json.value();
        json.require(json.skipSpace() == text.length());
        if (!(value instanceof Map<?, ?> root)) {
            throw new IllegalArgumentException("JSON body is not an object");
        }
        for (Map.Entry<?, ?> e : root.entrySet()) {
            Object v = e.getValue();
            if (v instanceof String || v instanceof Boolean) { // numbers are kept as their literal text
                fields.put((String) e.getKey(), v.toString());
            } else if ("images".equals(e.getKey()) && v instanceof List<?> images) {
                for (Object image : images) {
                    Object img = image instanceof Map<?, ?> m ? m.get("img") : image;
                    if (!(img instanceof String base64)) {
                        throw new IllegalArgumentException("image without an \"img\" string");
                    }
                    files.put("image" + (files.size() + 1) + ".jpg", Base64.getMimeDecoder().decode(base64));
                }
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields,
            Map<String, byte[]> files) {
        // ISO-8859-1 maps every byte to one char, so indexes into raw are byte offsets into body.
        String raw = new String(body, ISO_8859_1);
        String delimiter = "\r\n--" + boundary;
        int pos = raw.indexOf(delimiter.substring(2));
        if (boundary == null || boundary.isEmpty() || pos < 0) {
            throw new IllegalArgumentException("multipart boundary missing");
        }
        pos += delimiter.length() - 2;
        while (!raw.startsWith("--", pos)) { // "--" right after a delimiter closes the body
            int headers = raw.indexOf("\r\n", pos) + 2; // skip the rest of the delimiter line
            int split = headers < 2 ? -1 : raw.indexOf("\r\n\r\n", headers - 2);
            int end = split < 0 ? -1 : raw.indexOf(delimiter, split + 4);
            if (end < 0) {
                throw new IllegalArgumentException("truncated multipart body");
            }
            Matcher header = DISPOSITION.matcher(new String(body, headers, Math.max(0, split - headers), UTF_8));
            String disposition = header.find() ? header.group(1) : "";
            String name = param(disposition, "name");
            byte[] content = Arrays.copyOfRange(body, split + 4, end);
            if (name != null && param(disposition, "filename") != null) {
                files.put(name, content);
            } else if (name != null) {
                fields.put(name, new String(content, UTF_8));
            }
            pos = end + delimiter.length();
        }
    }

    /** Value of a header parameter such as boundary=... or name="...", or null. */
    private static String param(String header, String key) {
        Matcher m = Pattern.compile("(?i)(?:^|;)\\s*" + key + "\\s*=\\s*(?:\"([^\"]*)\"|([^;]*))").matcher(header);
        return !m.find() ? null : m.group(1) != null ? m.group(1) : m.group(2).trim();
    }

    private static synchronized void store(Path folder, String endpoint, Map<String, String> fields,
            Map<String, byte[]> files) throws IOException {
        Files.createDirectories(folder);
        try (DirectoryStream<Path> old = Files.newDirectoryStream(folder)) {
            for (Path p : old) {
                Files.delete(p);
            }
        }
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            Files.write(folder.resolve(safeName(f.getKey())), f.getValue());
        }
        StringBuilder json = new StringBuilder("{\n  \"endpoint\": ").append(quote(endpoint));
        fields.forEach((k, v) -> json.append(",\n  ").append(quote(k)).append(": ").append(quote(v)));
        Files.writeString(folder.resolve("ticket.json"), json.append("\n}\n"), UTF_8);
    }

    private static String safeName(String name) {
        String s = name.replaceAll("[^A-Za-z0-9._-]", "_");
        return s.matches("\\.*") ? "_" + s : s; // never "", "." or ".."
    }

    private static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            int k = "\"\\\n\r\t".indexOf(c);
            String escaped = c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c);
            b.append(k >= 0 ? "\\" + "\"\\nrt".charAt(k) : escaped);
        }
        return b.append('"').toString();
    }

    /** Minimal JSON reader: objects become maps, arrays lists, numbers their literal text. */
    private static final class Json {
        private static final Pattern NUMBER = Pattern.compile("-?(0|[1-9][0-9]*)(\\.[0-9]+)?([eE][+-]?[0-9]+)?");
        private static final String ESCAPES = "\"\\/bfnrt";
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            if (accept('{')) {
                Map<String, Object> map = new LinkedHashMap<>();
                if (!accept('}')) {
                    do {
                        String key = string();
                        require(accept(':'));
                        map.put(key, value());
                    } while (accept(','));
                    require(accept('}'));
                }
                return map;
            } else if (accept('[')) {
                List<Object> list = new ArrayList<>();
                if (!accept(']')) {
                    do {
                        list.add(value());
                    } while (accept(','));
                    require(accept(']'));
                }
                return list;
            } else if (s.startsWith("\"", i)) {
                return string();
            }
            for (String word : new String[] {"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            Matcher number = NUMBER.matcher(s).region(i, s.length());
            require(number.lookingAt());
            i = number.end();
            return number.group();
        }

        private String string() {
            require(accept('"'));
            StringBuilder b = new StringBuilder();
            while (true) {
                require(i < s.length());
                char c = s.charAt(i++);
                if (c == '"') {
                    return b.toString();
                } else if (c != '\\') {
                    b.append(c);
                } else if (i < s.length() && ESCAPES.indexOf(s.charAt(i)) >= 0) {
                    b.append("\"\\/\b\f\n\r\t".charAt(ESCAPES.indexOf(s.charAt(i++))));
                } else {
                    require(s.startsWith("u", i) && i + 5 <= s.length()
                            && s.substring(i + 1, i + 5).matches("\\p{XDigit}{4}"));
                    b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                    i += 5;
                }
            }
        }

        int skipSpace() {
            while (i < s.length() && " \t\r\n".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            return i;
        }

        private boolean accept(char c) {
            if (skipSpace() < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        void require(boolean ok) {
            if (!ok) {
                throw new IllegalArgumentException("bad JSON at offset " + i);
            }
        }
    }
}
