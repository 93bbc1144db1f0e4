// Local stand-in for the app's server (the real one can't be had): a small HTTP server on the JDK's
// com.sun.net.httpserver, listening on the loopback address only. It serves every path the app's
// DalviRelAPI and file downloads use, working from what Store holds in memory.
//   java -cp <classes> stubserver.Server <port, 0 = any free one> <data folder>
//   java -cp <classes> stubserver.Server --languages-zip <out.zip> <data folder>   (the app's bundled archive)
// Tests start it in-process with Server.start(0, dataFolder) and read url().
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Server {

    /** One uploaded file of a multipart body. */
    public static class Part {
        String fileName, contentType;
        byte[] bytes;
    }

    private static final List<String> ROOTS = Arrays.asList("oauth", "users", "me", "passwords", "projects", "tasks",
            "selections", "options", "probes", "languages", "files");

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    public final Store store;

    private Server(int port, File data) throws IOException {
        store = new Store(data);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static Server start(int port, File data) throws IOException {
        return new Server(port, data);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        if (args.length == 3 && args[0].equals("--languages-zip")) {
            Files.write(new File(args[1]).toPath(), new Store(new File(args[2])).languagesZip());
            return;
        }
        if (args.length != 2) {
            System.err.println("usage: stubserver.Server <port|0> <data folder>  |  --languages-zip <out.zip> <data folder>");
            System.exit(2);
        }
        Server server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Stub server listening on " + server.url());
    }

    // ---- request handling ----

    private void handle(HttpExchange ex) throws IOException {
        int status;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            byte[] raw = ex.getRequestBody().readAllBytes();
            String base = "http://" + (ex.getRequestHeaders().getFirst("Host") != null ? ex.getRequestHeaders().getFirst("Host") : url().substring(7));
            String path = ex.getRequestURI().getRawPath();
            List<String> seg = segments(path);
            Map<String, String> form = new LinkedHashMap<>();
            Map<String, Part> files = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), form);
            Object json = parseBody(ex.getRequestHeaders().getFirst("Content-Type"), raw, form, files);
            Object result;
            if (!seg.isEmpty() && seg.get(0).equals("files") && ex.getRequestMethod().equals("GET")) {
                String filePath = "/" + String.join("/", seg);
                synchronized (store) {
                    body = store.file(filePath);
                }
                if (body == null) throw new Store.Fail(404, "No file at " + filePath);
                type = Store.contentType(filePath);
                status = 200;
            } else {
                synchronized (store) {
                    result = route(ex.getRequestMethod(), seg, form, files, json, ex.getRequestHeaders().getFirst("Authorization"), base);
                }
                status = ex.getRequestMethod().equals("POST") && !seg.get(0).equals("oauth") ? 201 : 200;
                body = Json.write(result).getBytes(StandardCharsets.UTF_8);
            }
            if (ex.getRequestMethod().equals("GET")) {
                String etag = "\"" + sha1(body) + "\"";
                ex.getResponseHeaders().set("ETag", etag);
                String match = ex.getRequestHeaders().getFirst("If-None-Match");
                if (match != null && (match.trim().equals(etag) || ("\"" + match.trim() + "\"").equals(etag))) {
                    status = 304;
                    body = new byte[0];
                }
            }
        } catch (Store.Fail f) {
            status = f.status;
            body = Json.write(Json.map("error", f.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | ClassCastException | IndexOutOfBoundsException e) {
            status = 400;
            body = Json.write(Json.map("error", "Bad request: " + e.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = Json.write(Json.map("error", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, status == 304 || body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (status != 304) out.write(body);
        }
    }

    /** Path segments from the first known root on, so a prefix such as /api/v1 is ignored; ".json" is dropped. */
    private static List<String> segments(String path) {
        List<String> seg = new java.util.ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) seg.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
        int start = 0;
        while (start < seg.size() && !ROOTS.contains(seg.get(start).replaceFirst("\\.json$", ""))) start++;
        if (start == seg.size()) throw new Store.Fail(404, "Unknown path " + path);
        seg = new java.util.ArrayList<>(seg.subList(start, seg.size()));
        if (!seg.get(0).equals("files")) seg.set(seg.size() - 1, seg.get(seg.size() - 1).replaceFirst("\\.json$", ""));
        return seg;
    }

    private Object route(String method, List<String> s, Map<String, String> f, Map<String, Part> files, Object json,
                         String auth, String base) throws IOException {
        StringBuilder b = new StringBuilder(method + " ");
        for (int i = 0; i < s.size(); i++) b.append('/').append(i == 1 && !s.get(0).equals("me") ? "*" : s.get(i));
        String r = b.toString();
        switch (r) {
            case "POST /oauth/*": if (s.get(1).equals("token")) return store.token(f);
                break;
            case "POST /users": return store.createUser(f, base);
            case "POST /passwords": return store.requestReset(f);
            case "PUT /passwords/*": return store.resetPassword(s.get(1), f);
            case "GET /languages/*": if (s.get(1).equals("device")) {
                    return Json.map("language_archive", Json.map("zip", base + "/files/languages.zip"));
                }
                break;
            default:
        }
        Store.User u = store.userForToken(auth);
        if (u == null) throw new Store.Fail(401, "A valid user access token is required");
        switch (r) {
            case "GET /me": return Json.map("user", store.userJson(u, base));
            case "PUT /me": return store.updateMe(u, f, files, base);
            case "PUT /me/device": return store.updateDevice(u, f);
            case "GET /me/probes": return store.probesJson(u, base);
            case "GET /projects": return store.projectList(u, base);
            case "GET /projects/*": return store.projectJson(u, Store.num(s.get(1)), "structure".equals(f.get("include")), base);
            case "GET /projects/*/responses": return store.responsesJson(u, Store.num(s.get(1)));
            case "GET /projects/*/posts": return store.projectPosts(u, Store.num(s.get(1)), base);
            case "GET /projects/*/task_lists": return store.taskLists(u, Store.num(s.get(1)));
            case "POST /tasks/*/responses": return store.postResponse(u, Store.num(s.get(1)), json);
            case "PUT /selections/*": return store.uploadSelection(u, Store.num(s.get(1)), files.get("selection[media]"), base);
            case "GET /options/*/posts": return store.optionPosts(u, Store.num(s.get(1)), base);
            case "POST /probes/*/messages": return store.probeMessage(u, Store.num(s.get(1)), json);
            default:
        }
        throw new Store.Fail(404, "Nothing at " + method + " /" + String.join("/", s));
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Reads a urlencoded, multipart or JSON body; JSON is returned, form fields and files are added to the maps. */
    private static Object parseBody(String contentType, byte[] raw, Map<String, String> form, Map<String, Part> files) {
        if (raw.length == 0) return null;
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (ct.startsWith("multipart/")) {
            String boundary = contentType.replaceFirst("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
            parseMultipart(raw, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), form, files);
            return null;
        }
        String text = new String(raw, StandardCharsets.UTF_8);
        if (ct.contains("json") || text.trim().startsWith("{") || text.trim().startsWith("[")) {
            Object json = Json.parse(text);
            if (json instanceof Map) {
                for (Map.Entry<String, Object> e : Json.obj(json).entrySet()) {
                    if (!(e.getValue() instanceof Map) && !(e.getValue() instanceof List)) form.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
                }
            }
            return json;
        }
        parseForm(text, form);
        return null;
    }

    private static void parseMultipart(byte[] raw, byte[] boundary, Map<String, String> form, Map<String, Part> files) {
        int pos = indexOf(raw, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') return;
            start += 2;
            int headerEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(raw, boundary, headerEnd);
            if (headerEnd < 0 || next < 0) return;
            String headers = new String(raw, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(raw, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String name = headers.replaceFirst("(?is).*\\bname=\"([^\"]*)\".*", "$1");
            if (headers.matches("(?is).*\\bfilename=\".*")) {
                Part p = new Part();
                p.fileName = headers.replaceFirst("(?is).*\\bfilename=\"([^\"]*)\".*", "$1");
                p.contentType = headers.matches("(?is).*content-type:.*") ? headers.replaceFirst("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1").trim() : null;
                p.bytes = content;
                files.put(name, p);
            } else {
                form.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String sha1(byte[] bytes) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(bytes)) b.append(String.format("%02x", x));
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
