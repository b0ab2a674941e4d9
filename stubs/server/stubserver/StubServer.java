/*
 * The stand-in for the app's server. It answers every path the app posts to (JSON over HTTP POST
 * to Urls.BASEURL + path, replies {"code":0,"msg":"...","data":...}), computing each answer from
 * the request and from its data file stubs/server/data.json (search, filters, paging, records by
 * id, login and registration, favourites, downloads, ...). It listens on 127.0.0.1 only and keeps
 * the data in memory per instance, so what a run changes is gone when it stops. Users are never
 * members and no network is a partner. The SMS service is replaced by a log line with the code.
 * Routes are registered by area (CoreRoutes, DoctorRoutes, ReadingRoutes, JournalRoutes,
 * ToolRoutes, CollegeRoutes).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

public class StubServer {
    /** An error reply: a non-zero code and a message for the user. */
    public static class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A success reply whose msg is not the default one. */
    public static class Reply {
        final String msg;
        final Object data;

        public Reply(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    /** A file received by system/upload, served back by GET files/&lt;name&gt;. */
    public static class Upload {
        public final String name, contentType;
        public final byte[] bytes;

        Upload(String name, String contentType, byte[] bytes) {
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** A GET web page of the server (the app's LinkWeb pages): HTML from the query and its token's user. */
    public interface Page {
        String html(Map<String, String> query, JsonObject user);
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    private final JsonObject data;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    /** Links to document PDFs handed out to members; a document PDF is served only by one. */
    final Map<String, String> pdfTickets = new HashMap<>();

    private StubServer(int port) throws IOException {
        data = load();
        CoreRoutes.register(this);
        DoctorRoutes.register(this);
        ReadingRoutes.register(this);
        JournalRoutes.register(this);
        ToolRoutes.register(this);
        CollegeRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot start on port " + port + ": " + e, e);
        }
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Stub server listening on " + s.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Registers (or replaces) the handler of one POST path, e.g. "doctor/search". */
    public void route(String path, Route handler) {
        routes.put(path, handler);
    }

    /** Registers the web page served by GET at a path, e.g. "web/aiTranslate". */
    public void page(String path, Page page) {
        pages.put(path, page);
    }

    /**
     * The data file, read from the system property stubserver.data or stubs/server/data.json
     * (relative to the working directory). "{date-N}" / "{date+N}" become the date N days from
     * today, so the records keep their age relative to the run.
     */
    private static JsonObject load() throws IOException {
        String file = System.getProperty("stubserver.data", "stubs/server/data.json");
        String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("\\{date([+-]\\d+)\\}").matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            m.appendReplacement(out, LocalDate.now().plusDays(Integer.parseInt(m.group(1).replace("+", ""))).toString());
        }
        m.appendTail(out);
        return JsonParser.parseString(out.toString()).getAsJsonObject();
    }

    // ---- data -------------------------------------------------------------------------------

    /** The whole mutable data of this instance (top-level keys per kind of record). */
    public JsonObject data() {
        return data;
    }

    /** The live records under a top-level key (an empty list is created for a new key). */
    public List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(data, key)) out.add(e.getAsJsonObject());
        return out;
    }

    public JsonObject byId(String key, String id) {
        return find(key, "id", id);
    }

    /** The first record under key whose field equals value (numbers compared as ids). */
    public JsonObject find(String key, String field, String value) {
        String v = idText(value);
        for (JsonObject o : list(key)) {
            if (idText(s(o, field)).equals(v)) return o;
        }
        return null;
    }

    /** Adds a record with the next free numeric id and returns it. */
    public JsonObject add(String key, JsonObject record) {
        int max = 0;
        for (JsonObject o : list(key)) max = Math.max(max, i(o, "id"));
        record.addProperty("id", max + 1);
        arr(data, key).add(record);
        return record;
    }

    // ---- users, tokens, SMS codes, uploads --------------------------------------------------

    public JsonObject userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : byId("users", id);
    }

    /** Issues a new session token for a user (login, registration). */
    public String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s(user, "id"));
        return token;
    }

    /** Logs the user in by phone number, as a test's shortcut for user/loginByPassword. */
    public String login(String phone) {
        return issueToken(Req.found(find("users", "phone", phone), "该手机号未注册"));
    }

    void dropTokens(JsonObject user) {
        tokens.values().removeIf(id -> id.equals(s(user, "id")));
    }

    /** Makes and logs a 6-digit code for a phone: the stand-in for the SMS service. */
    String sendCode(String phone) {
        String code = String.format("%06d", new java.util.Random().nextInt(1_000_000));
        smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return code;
    }

    /** The last code sent to a phone and not yet used: what the phone's owner reads. */
    public String sentCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Checks (and uses up) the last code sent to a phone. */
    void checkCode(String phone, String code) {
        String sent = smsCodes.get(phone);
        if (sent == null) throw new Fail(1, "请先获取验证码");
        if (!sent.equals(code)) throw new Fail(1, "验证码错误");
        smsCodes.remove(phone);
    }

    /** Stores an uploaded file and returns the URL that serves it. */
    String putFile(String fileName, String contentType, byte[] bytes) {
        String safe = fileName.replaceAll("[^A-Za-z0-9._-]", "");
        String name = (uploads.size() + 1) + "-" + (safe.isEmpty() || safe.startsWith(".") ? "file" + safe : safe);
        uploads.put(name, new Upload(name, contentType, bytes));
        return baseUrl() + "files/" + name;
    }

    /** Whether the user's membership runs past today; the data makes no user a member. */
    public static boolean isMember(JsonObject user) {
        String until = user == null ? "" : s(user, "vipExpiredTime");
        try {
            return until.length() >= 10 && LocalDate.parse(until.substring(0, 10)).isAfter(LocalDate.now());
        } catch (RuntimeException e) {
            return false;
        }
    }

    // ---- HTTP -------------------------------------------------------------------------------

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            if ("GET".equals(ex.getRequestMethod())) {
                serveGet(ex, path);
                return;
            }
            byte[] raw = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, Upload> files = new HashMap<>();
            JsonObject body;
            try {
                body = type.startsWith("multipart/") ? multipart(raw, type, files) : parseBody(raw);
            } catch (RuntimeException e) {
                body = null;
            }
            String json;
            synchronized (this) {
                json = GSON.toJson(body == null ? reply(400, "请求格式错误", null)
                        : dispatch(new Req(this, path, body, ex.getRequestHeaders().getFirst("ToKen"), files)));
            }
            send(ex, 200, "application/json; charset=utf-8", json.replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject dispatch(Req r) {
        Route route = routes.get(r.path);
        try {
            if (route == null) throw new Fail(404, "接口不存在");
            Object result = route.handle(r);
            Reply ok = result instanceof Reply ? (Reply) result : new Reply("操作成功", result);
            return reply(0, ok.msg, ok.data);
        } catch (Fail f) {
            return reply(f.code, f.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            return reply(500, "服务器繁忙，请稍后再试", null);
        }
    }

    private static JsonObject reply(int code, String msg, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("data", GSON.toJsonTree(data));
        return reply;
    }

    /** JSON object bodies as they are; an empty or "null" body is {}; a form body becomes keys. */
    private static JsonObject parseBody(byte[] raw) {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) return JsonParser.parseString(text).getAsJsonObject();
        JsonObject body = new JsonObject();
        if (text.contains("=")) {
            for (String pair : text.split("&")) {
                String[] kv = pair.split("=", 2);
                body.addProperty(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return body;
    }

    /** Splits a multipart body: file parts go to files (by part name), text parts to the body. */
    private static JsonObject multipart(byte[] raw, String type, Map<String, Upload> files) {
        JsonObject body = new JsonObject();
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = new String(part.substring(0, split).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            byte[] content = part.substring(split + 4, Math.max(split + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            String name = group(head, "name=\"([^\"]*)\"");
            String fileName = group(head, "filename=\"([^\"]*)\"");
            if (fileName != null) {
                String ct = group(head, "(?i)Content-Type:\\s*([^\\r\\n]+)");
                files.put(name, new Upload(fileName, ct == null ? "application/octet-stream" : ct, content));
            } else if (name != null) {
                body.addProperty(name, new String(content, StandardCharsets.UTF_8));
            }
        }
        return body;
    }

    private static String group(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : null;
    }

    /** GET: uploaded files, solid-colour placeholder images, generated one-page PDFs and the placeholder video clip. */
    private void serveGet(HttpExchange ex, String path) throws IOException {
        String[] p = path.split("/", 2);
        String name = p.length > 1 ? p[1] : "";
        if (pages.containsKey(path)) {
            Map<String, String> query = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            String html;
            synchronized (this) {
                html = pages.get(path).html(query, userByToken(query.get("token")));
            }
            send(ex, 200, "text/html; charset=utf-8", html.replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8));
        } else if (p[0].equals("files") && uploads.containsKey(name)) {
            Upload u = uploads.get(name);
            send(ex, 200, u.contentType, u.bytes);
        } else if (p[0].equals("img") && name.matches("[0-9A-Fa-f]{6}\\.png")) {
            BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(new Color(Integer.parseInt(name.substring(0, 6), 16)));
            g.fillRect(0, 0, 120, 120);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            send(ex, 200, "image/png", png.toByteArray());
        } else if (p[0].equals("pdf") && pdfTitle(name, ex.getRequestURI().getQuery()) != null) {
            send(ex, 200, "application/pdf", pdf(pdfTitle(name, ex.getRequestURI().getQuery())));
        } else if (p[0].equals("video") && isVideo(name)) {
            send(ex, 200, "video/mp4", Files.readAllBytes(Paths.get("stubs/server/placeholder.mp4")));
        } else {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The title printed in pdf/&lt;kind&gt;-&lt;id&gt;.pdf: guideline and college PDFs are open,
     * a document PDF needs the ticket of a link handed to a member.
     */
    private synchronized String pdfTitle(String name, String query) {
        Matcher m = Pattern.compile("(document|guideline|college)-(\\d+)\\.pdf").matcher(name);
        if (!m.matches()) return null;
        String kind = m.group(1), id = m.group(2);
        JsonObject record = byId(kind.equals("document") ? "documents" : kind.equals("guideline") ? "guidelines" : "collegeDocuments", id);
        String ticket = query == null ? "" : query.replace("ticket=", "");
        if (record == null || kind.equals("document") && !id.equals(pdfTickets.get(ticket))) return null;
        return kind + " " + id + ": " + s(record, kind.equals("guideline") ? "titleEn" : kind.equals("document") ? "docTitle" : "title");
    }

    /**
     * Whether video/&lt;kind&gt;-&lt;id&gt;.mp4 is the link of a course video, short video, live replay
     * or news item: each is served the one placeholder clip.
     */
    private synchronized boolean isVideo(String name) {
        Matcher m = Pattern.compile("(course|short|replay|news)-(\\d+)\\.mp4").matcher(name);
        if (!m.matches()) return false;
        JsonObject record = byId(Map.of("course", "videos", "short", "shortVideos", "replay", "playbacks", "news", "news").get(m.group(1)), m.group(2));
        return record != null && (s(record, "videoUrl") + s(record, "tvUrl")).endsWith("video/" + name);
    }

    /** A valid one-page PDF showing one line of (ASCII) text. */
    static byte[] pdf(String title) {
        String text = title.replaceAll("[^\\x20-\\x7E]", "").replaceAll("([()\\\\])", "\\\\$1");
        String stream = "BT /F1 14 Tf 50 780 Td (" + text + ") Tj ET";
        String[] objs = {
                "<</Type/Catalog/Pages 2 0 R>>",
                "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Resources<</Font<</F1 5 0 R>>>>/Contents 4 0 R>>",
                "<</Length " + stream.length() + ">>\nstream\n" + stream + "\nendstream",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int n = 0; n < objs.length; n++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(n + 1).append(" 0 obj\n").append(objs[n]).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- shared helpers for the route classes -------------------------------------------------

    /** A field as text, "" when absent or null. */
    public static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int i(JsonObject o, String key) {
        return (int) d(o, key);
    }

    public static double d(JsonObject o, String key) {
        try {
            return Double.parseDouble(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The array under key, created empty when absent. */
    public static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    /** Ids compare as text: "7", "7.0" and 7 are all "7". */
    public static String idText(String v) {
        return v.matches("-?\\d+\\.0+") ? v.substring(0, v.indexOf('.')) : v.trim();
    }

    /** A deep copy without the given keys, to shape a reply from a record. */
    public static JsonObject copy(JsonObject o, String... drop) {
        JsonObject c = o.deepCopy();
        for (String k : drop) c.remove(k);
        return c;
    }

    /** The keywords of a search, split on blanks. */
    public static List<String> terms(String keywords) {
        return Stream.of(keywords.trim().split("\\s+")).filter(t -> !t.isEmpty()).collect(Collectors.toList());
    }

    /** Whether any of the fields contains the term, ignoring case. */
    public static boolean matches(JsonObject o, String term, String... fields) {
        for (String f : fields) {
            if (s(o, f).toLowerCase(Locale.ROOT).contains(term.toLowerCase(Locale.ROOT))) return true;
        }
        return false;
    }

    /** The text with every occurrence of the terms wrapped in &lt;em&gt;, or "" if none occurs. */
    public static String em(String text, List<String> terms) {
        String out = text;
        for (String t : terms) out = out.replaceAll("(?i)(" + Pattern.quote(t) + ")", "<em>$1</em>");
        return out.equals(text) ? "" : out;
    }

    /** Distinct non-blank values of a field, in data order. */
    public static List<String> distinct(List<JsonObject> records, String field) {
        LinkedHashSet<String> set = new LinkedHashSet<>();
        for (JsonObject o : records) if (!s(o, field).isEmpty()) set.add(s(o, field));
        return new ArrayList<>(set);
    }

    /** The records filtered by a test and ordered by a text field, newest (largest) first. */
    public static List<JsonObject> newest(List<JsonObject> records, java.util.function.Predicate<JsonObject> test, String field) {
        return records.stream().filter(test).sorted(java.util.Comparator.comparing((JsonObject o) -> s(o, field)).reversed()
                .thenComparing(o -> -i(o, "id"))).collect(Collectors.toList());
    }

    /** A plain mobile page with a title and paragraphs (text is escaped). */
    public static String html(String title, String... paragraphs) {
        StringBuilder body = new StringBuilder();
        for (String para : paragraphs) body.append("<p>").append(esc(para)).append("</p>");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    public static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public static String today() {
        return LocalDate.now().toString();
    }

    public static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
