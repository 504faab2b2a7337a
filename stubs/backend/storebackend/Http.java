// Stand-in for the store's backend: one request (its parameters from the query string, a form or a JSON body; the
// files of a multipart body; its token and user) and the answers in the app's envelope.
package storebackend;

import com.sun.net.httpserver.HttpExchange;

import org.codehaus.jackson.type.TypeReference;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Http {

    /** One path's work. Returns the "data" of a success answer, or a {@link Page} or a {@link Raw}; throws {@link Fail}. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A failure answer: success false with msg and code. */
    public static final class Fail extends RuntimeException {
        public final String code;

        Fail(String msg, String code) {
            super(msg);
            this.code = code;
        }
    }

    public static Fail fail(String msg) {
        return new Fail(msg, "");
    }

    public static Fail fail(String msg, String code) {
        return new Fail(msg, code);
    }

    /** A page of a list: answered as "data" plus "morePage":{"currentPage","hasNextPage"}. */
    public static final class Page {
        public final List<?> data;
        public final int currentPage;
        public final boolean hasNextPage;

        public Page(List<?> data, int currentPage, boolean hasNextPage) {
            this.data = data;
            this.currentPage = currentPage;
            this.hasNextPage = hasNextPage;
        }
    }

    /** Page pageNo (from 1; below 1 counts as 1) of size rows of all. */
    public static Page page(List<?> all, int pageNo, int size) {
        int page = Math.max(1, pageNo);
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        return new Page(new ArrayList<Object>(all.subList(from, to)), page, to < all.size());
    }

    /** An answer sent as it is (a file, a page, or a JSON body outside the envelope). */
    public static final class Raw {
        public final int status;
        public final String type;
        public final byte[] bytes;

        public Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    public static Raw json(Object body) {
        return new Raw(200, "application/json; charset=UTF-8", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    /** The envelope's "result" and nothing else. */
    public static Map<String, Object> envelope(boolean success, String msg, String code) {
        return Json.obj("result", Json.obj("success", success, "msg", msg, "code", code));
    }

    /** A file part of a multipart body. */
    public static final class Part {
        public String filename;
        public String contentType;
        public byte[] bytes;
    }

    /** One request. Parameters: query string, then the body's (form or JSON object); files: a multipart body's. */
    public static final class Req {
        public final State state;
        public final String method;
        public final String path;
        public final Map<String, Object> params = new LinkedHashMap<>();
        public final Map<String, Part> files = new LinkedHashMap<>();
        final HttpExchange exchange;

        Req(State state, HttpExchange exchange) throws IOException {
            this.state = state;
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = decode(exchange.getRequestURI().getRawPath(), false);
            parseForm(exchange.getRequestURI().getRawQuery(), false);
            byte[] body = readAll(exchange.getRequestBody());
            String type = header("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                parseMultipart(body, type);
            } else if (body.length > 0) {
                String text = new String(body, StandardCharsets.ISO_8859_1).trim();
                if (text.startsWith("{")) {
                    try {
                        params.putAll(Json.MAPPER.<Map<String, Object>>readValue(body, new TypeReference<Map<String, Object>>() {
                        }));
                    } catch (IOException e) {
                        throw fail("请求数据格式错误");
                    }
                } else {
                    parseForm(text, true);
                }
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The text of a parameter; null when missing, empty or the text "null" (the app sends null so). */
        public String param(String name) {
            Object value = params.get(name);
            String text = value == null ? "" : String.valueOf(value).trim();
            return text.isEmpty() || "null".equals(text) ? null : text;
        }

        /** A parameter that must be there, else a failure "msg". */
        public String need(String name, String msg) {
            String value = param(name);
            if (value == null) {
                throw fail(msg);
            }
            return value;
        }

        public int intParam(String name, int def) {
            String value = param(name);
            try {
                return value == null ? def : (int) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                throw fail("参数" + name + "格式错误");
            }
        }

        public double doubleParam(String name, double def) {
            String value = param(name);
            try {
                return value == null ? def : Double.parseDouble(value);
            } catch (NumberFormatException e) {
                throw fail("参数" + name + "格式错误");
            }
        }

        public boolean boolParam(String name, boolean def) {
            String value = param(name);
            return value == null ? def : "true".equalsIgnoreCase(value) || "1".equals(value);
        }

        /** A list parameter as a form gives a Java list: "[a, b]". */
        public List<String> listParam(String name) {
            List<String> out = new ArrayList<>();
            String text = param(name);
            if (text == null) {
                return out;
            }
            if (text.startsWith("[") && text.endsWith("]")) {
                text = text.substring(1, text.length() - 1);
            }
            for (String item : text.split(",")) {
                if (!item.trim().isEmpty()) {
                    out.add(item.trim());
                }
            }
            return out;
        }

        /** The app token of the request (header "token"), or null. */
        public String token() {
            String token = header("token");
            return token == null || token.trim().isEmpty() ? null : token.trim();
        }

        /** The token's session, or null. */
        public State.Session sessionOrNull() {
            return token() == null ? null : state.sessions.get(token());
        }

        /** The token's session; a missing or unknown token fails with W0001. */
        public State.Session session() {
            State.Session session = sessionOrNull();
            if (session == null) {
                throw fail("登录已过期，请重新登录", "W0001");
            }
            return session;
        }

        /** The logged-in user; W0001 as {@link #session()}, W0004 when the token has no user. */
        public State.User user() {
            State.User user = state.user(session().userId);
            if (user == null) {
                throw fail("请先登录", "W0004");
            }
            return user;
        }

        /** The logged-in user, or null (no failure). */
        public State.User userOrNull() {
            State.Session session = sessionOrNull();
            return session == null ? null : state.user(session.userId);
        }

        private void parseForm(String text, boolean plusIsSpace) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq), plusIsSpace);
                params.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1), plusIsSpace));
            }
        }

        private void parseMultipart(byte[] body, String type) {
            int at = type.indexOf("boundary=");
            if (at < 0) {
                throw fail("请求数据格式错误");
            }
            String boundary = type.substring(at + 9).split(";")[0].trim().replace("\"", "");
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int partStart = start + delimiter.length + 2; // after "\r\n"
                int next = indexOf(body, delimiter, partStart);
                int headStop = indexOf(body, headEnd, partStart);
                if (next < 0 || headStop < 0 || headStop > next) {
                    break;
                }
                String head = new String(body, partStart, headStop - partStart, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headStop + 4, Math.max(headStop + 4, next - 2));
                String filename = attribute(head, "filename");
                if (filename != null) {
                    Part part = new Part();
                    part.filename = filename;
                    part.bytes = content;
                    for (String line : head.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) {
                            part.contentType = line.substring(13).trim();
                        }
                    }
                    files.put(attribute(head, "name"), part);
                }
                start = next;
            }
        }
    }

    private static String attribute(String head, String key) {
        int at = head.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = head.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 3;
        int to = head.indexOf('"', from);
        return to < 0 ? null : head.substring(from, to);
    }

    private static int indexOf(byte[] data, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (data[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * Lenient URL decoding: valid %XX escapes are bytes, other characters below U+0100 are the raw bytes the server
     * read (the app does not encode GET values), the rest is UTF-8; the bytes are then read as UTF-8.
     */
    static String decode(String text, boolean plusIsSpace) {
        if (text == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int high = i + 2 < text.length() ? Character.digit(text.charAt(i + 1), 16) : -1;
            int low = i + 2 < text.length() ? Character.digit(text.charAt(i + 2), 16) : -1;
            if (c == '%' && high >= 0 && low >= 0) {
                out.write(high * 16 + low);
                i += 2;
            } else if (c == '+' && plusIsSpace) {
                out.write(' ');
            } else if (c < 0x100) {
                out.write(c);
            } else {
                int end = Character.isHighSurrogate(c) && i + 1 < text.length() ? i + 2 : i + 1;
                byte[] bytes = text.substring(i, end).getBytes(StandardCharsets.UTF_8);
                out.write(bytes, 0, bytes.length);
                i = end - 1;
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Writes a handler's result: a Raw as it is, a Page or any data inside the success envelope. */
    static void send(HttpExchange exchange, Object result) throws IOException {
        Raw raw;
        if (result instanceof Raw) {
            raw = (Raw) result;
        } else if (result instanceof Page) {
            Page page = (Page) result;
            Map<String, Object> body = envelope(true, "", "");
            body.put("data", page.data);
            body.put("morePage", Json.obj("currentPage", page.currentPage, "hasNextPage", page.hasNextPage));
            raw = json(body);
        } else {
            Map<String, Object> body = envelope(true, "", "");
            body.put("data", result);
            raw = json(body);
        }
        exchange.getResponseHeaders().set("Content-Type", raw.type);
        exchange.sendResponseHeaders(raw.status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(raw.bytes);
        out.close();
    }
}
