// Local stand-in for the app's server: everything it knows, held in memory and seeded from the
// data folder (users.json, projects/<id>/project.json and posts.json, languages/, files/).
// Server turns HTTP requests into calls on this class; every method runs under the Store's lock.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Store {

    /** A failed request: the status and message the client gets. */
    public static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static class User {
        long id;
        String email, password, type = "participant", name, nickname, gender, bornOn, mobile, otherPhone, postcode, address;
        String language = "en";
        boolean terms;
        Media photo;
        Set<Long> projects = new LinkedHashSet<>();
        Map<String, Object> device;
    }

    /** A stored file; url is a path on this server ("/files/..."). */
    static class Media {
        long id;
        String fileName, contentType, url;
        long size;
    }

    static class Post {
        long id, optionId, authorId;
        Long parentId;
        String text, fileName, fileType, selectedAt;
        long fileSize;
        boolean probe;
        Media media;
    }

    static class Probe {
        long id, userId;
        List<Map<String, Object>> messages = new ArrayList<>();
    }

    static final long TOKEN_SECONDS = 7 * 24 * 3600;
    static final String[] DENSITIES = {"ldpi", "mdpi", "hdpi", "xhdpi", "xxhdpi", "xxxhdpi"};
    private static final long ZIP_TIME = 1767225600000L;

    final File data;
    private final SecureRandom random = new SecureRandom();
    private long nextId = 10000;
    final Map<Long, User> users = new LinkedHashMap<>();
    /** access token -> [user id, expiry in seconds]. */
    private final Map<String, Object[]> tokens = new LinkedHashMap<>();
    private final Map<String, Object[]> resetCodes = new LinkedHashMap<>();
    final Map<Long, Map<String, Object>> projects = new TreeMap<>();
    /** task id -> project id; question id -> question; option id -> question id. */
    private final Map<Long, Long> taskProject = new LinkedHashMap<>();
    private final Map<Long, Map<String, Object>> tasks = new LinkedHashMap<>();
    private final Map<Long, Map<String, Object>> questions = new LinkedHashMap<>();
    private final Map<Long, Long> optionQuestion = new LinkedHashMap<>();
    private final Map<Long, Long> questionTask = new LinkedHashMap<>();
    /** Stored responses as sent back: each has "id", "task_id", "participant_id" and its answers. */
    private final List<Map<String, Object>> responses = new ArrayList<>();
    /** selection id -> [stored selection map, owner user id]. */
    private final Map<Long, Object[]> selections = new LinkedHashMap<>();
    final Map<Long, Post> posts = new LinkedHashMap<>();
    private final Map<Long, Probe> probes = new LinkedHashMap<>();
    private final Map<Long, Media> media = new LinkedHashMap<>();
    /** Uploaded bytes by URL path. */
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** selection id -> the media uploaded to it. */
    private final Map<Long, Media> selectionMedia = new LinkedHashMap<>();

    public Store(File data) throws IOException {
        this.data = data;
        long userId = 1;
        for (Object o : Json.arr(read("users.json"))) {
            Map<String, Object> m = Json.obj(o);
            User u = new User();
            u.id = userId++;
            u.email = (String) m.get("email");
            u.password = (String) m.get("password");
            u.type = (String) m.getOrDefault("type", "participant");
            u.name = (String) m.get("name");
            u.nickname = (String) m.get("nickname");
            u.gender = (String) m.get("gender");
            u.bornOn = (String) m.get("born_on");
            u.language = (String) m.getOrDefault("language", "en");
            u.terms = Boolean.TRUE.equals(m.get("terms"));
            if (m.get("photo") != null) u.photo = staticMedia((String) m.get("photo"));
            users.put(u.id, u);
        }
        File[] dirs = new File(data, "projects").listFiles(File::isDirectory);
        Arrays.sort(dirs);
        for (File dir : dirs) {
            Map<String, Object> p = Json.obj(read("projects/" + dir.getName() + "/project.json"));
            long pid = num(p.get("id"));
            projects.put(pid, p);
            for (Object tl : Json.arr(p.get("task_lists"))) {
                for (Object t : Json.arr(Json.obj(tl).get("tasks"))) {
                    Map<String, Object> task = Json.obj(t);
                    long tid = num(task.get("id"));
                    taskProject.put(tid, pid);
                    tasks.put(tid, task);
                    for (Object q : Json.arr(task.get("questions"))) {
                        Map<String, Object> question = Json.obj(q);
                        long qid = num(question.get("id"));
                        questions.put(qid, question);
                        questionTask.put(qid, tid);
                        for (Object op : Json.arr(question.get("options"))) optionQuestion.put(num(Json.obj(op).get("id")), qid);
                    }
                }
            }
            File postFile = new File(dir, "posts.json");
            if (postFile.exists()) {
                for (Object o : Json.arr(read("projects/" + dir.getName() + "/posts.json"))) {
                    Map<String, Object> m = Json.obj(o);
                    Post post = new Post();
                    post.id = nextId++;
                    post.optionId = num(m.get("option_id"));
                    post.authorId = userByEmail((String) m.get("author_email")).id;
                    post.text = (String) m.get("text");
                    post.selectedAt = (String) m.get("selected_at");
                    if (m.get("media") != null) {
                        post.media = staticMedia((String) m.get("media"));
                        post.fileName = post.media.fileName;
                        post.fileType = post.media.contentType;
                        post.fileSize = post.media.size;
                    }
                    posts.put(post.id, post);
                }
            }
        }
        List<Object> seeds = Json.arr(read("users.json"));
        int k = 0;
        for (User u : new ArrayList<>(users.values())) {
            for (Object pid : Json.arr(Json.obj(seeds.get(k++)).get("projects"))) join(u, num(pid));
        }
    }

    // ---- helpers ----

    private Object read(String path) throws IOException {
        return Json.parse(new String(Files.readAllBytes(new File(data, path).toPath()), StandardCharsets.UTF_8));
    }

    static long num(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        try {
            return Long.parseLong(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            throw new Fail(422, "Not a number: " + o);
        }
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", java.util.Locale.US).format(new java.util.Date());
    }

    private String token() {
        return new java.math.BigInteger(160, random).toString(36);
    }

    static String contentType(String name) {
        String t = URLConnection.guessContentTypeFromName(name);
        if (t == null && name.endsWith(".mp4")) t = "video/mp4";
        if (t == null && name.endsWith(".3gpp")) t = "audio/3gpp";
        if (t == null && name.endsWith(".mp3")) t = "audio/mpeg";
        return t == null ? "application/octet-stream" : t;
    }

    private Media staticMedia(String fileName) {
        Media m = new Media();
        m.id = nextId++;
        m.fileName = fileName;
        m.contentType = contentType(fileName);
        m.url = "/files/" + fileName;
        m.size = new File(data, "files/" + fileName).length();
        media.put(m.id, m);
        return m;
    }

    private Media storeUpload(String fileName, String type, byte[] bytes) {
        Media m = new Media();
        m.id = nextId++;
        m.fileName = new File(fileName == null || fileName.isEmpty() ? "upload" : fileName).getName();
        String guessed = contentType(m.fileName);
        if (type != null && type.contains("/") && !type.startsWith("application/octet-stream")) m.contentType = type;
        else if (type != null && type.matches("image|video|audio") && guessed.startsWith("application/")) m.contentType = type + "/*";
        else m.contentType = guessed;
        m.url = "/files/media/" + m.id + "/" + java.net.URLEncoder.encode(m.fileName, StandardCharsets.UTF_8).replace("+", "%20");
        m.size = bytes.length;
        media.put(m.id, m);
        uploads.put("/files/media/" + m.id + "/" + m.fileName, bytes);
        return m;
    }

    /** For tests: the user as GET /me gives it, or null. */
    public synchronized Map<String, Object> userJson(String email) {
        User u = userByEmail(email);
        return u == null ? null : userJson(u, "");
    }

    /** For tests: the device the user's app gave with PUT /me/device, or null. */
    public synchronized Map<String, Object> device(String email) {
        return userByEmail(email).device;
    }

    /** For tests: a new participant of the TRAVEL1 project, with or without the terms accepted. */
    public synchronized void addUser(String email, String password, boolean terms) {
        createUser(Map.of("user[email]", email, "user[password]", password, "user[project_code]", "TRAVEL1"), "");
        userByEmail(email).terms = terms;
    }

    /** For tests: the last reset code mailed to this email, or null. */
    public synchronized String resetCode(String email) {
        User u = userByEmail(email);
        String code = null;
        for (Map.Entry<String, Object[]> e : resetCodes.entrySet()) if (u != null && e.getValue()[0].equals(u.id)) code = e.getKey();
        return code;
    }

    /** For tests: the user's stored responses, oldest first. */
    public synchronized List<Map<String, Object>> responses(String email) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : responses) if (num(r.get("participant_id")) == userByEmail(email).id) list.add(r);
        return list;
    }

    /** For tests: takes the user out of a project, or back in. */
    public synchronized void setMember(String email, long projectId, boolean member) {
        if (member) userByEmail(email).projects.add(projectId); else userByEmail(email).projects.remove(projectId);
    }

    /** For tests: the bytes uploaded to a selection, or null. */
    public synchronized byte[] selectionUpload(long selectionId) {
        Media m = selectionMedia.get(selectionId);
        return m == null ? null : uploads.get("/files/media/" + m.id + "/" + m.fileName);
    }

    User userByEmail(String email) {
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email == null ? "" : email.trim())) return u;
        return null;
    }

    private Long projectByCode(String code) {
        for (Map.Entry<Long, Map<String, Object>> e : projects.entrySet()) {
            if (String.valueOf(e.getValue().get("code")).equalsIgnoreCase(code == null ? "" : code.trim())) return e.getKey();
        }
        return null;
    }

    /** Joins a project; a participant gets the project's probes the first time. */
    private void join(User u, long projectId) {
        if (!u.projects.add(projectId) || !"participant".equals(u.type)) return;
        for (Object o : Json.arr(projects.get(projectId).get("probes"))) {
            Map<String, Object> t = Json.obj(o);
            Probe probe = new Probe();
            probe.id = nextId++;
            probe.userId = u.id;
            probe.messages.add(message(userByEmail((String) t.get("author_email")).id, (String) t.get("text"),
                    t.get("media") == null ? null : staticMedia((String) t.get("media")), now()));
            probes.put(probe.id, probe);
        }
    }

    private Map<String, Object> message(long authorId, String text, Media m, String sentAt) {
        Map<String, Object> msg = Json.map("id", nextId++, "author_id", authorId, "text", text, "sent_at", sentAt);
        msg.put("media", m);
        return msg;
    }

    private Map<String, Object> project(long id, User u) {
        Map<String, Object> p = projects.get(id);
        if (p == null) throw new Fail(404, "Project not found");
        if (!u.projects.contains(id)) throw new Fail(403, "You have not joined this project");
        return p;
    }

    private static String password(String pw) {
        if (pw == null || pw.length() < 8) throw new Fail(422, "The password must have at least 8 characters");
        return pw;
    }

    // ---- JSON views (base = "http://host:port", for absolute URLs) ----

    /** A media object; with no file it still has an id (emptyId, the owner's) and no styles. */
    Map<String, Object> mediaJson(Media m, long emptyId, String base, boolean probeStyle) {
        Map<String, Object> styles = new LinkedHashMap<>();
        Map<String, Object> j = Json.map("id", m == null ? emptyId : m.id, "file_name", m == null ? "" : m.fileName,
                "content_type", m == null ? "" : m.contentType, "file_size", m == null ? 0 : m.size, "styles", styles);
        if (m == null) return j;
        String url = base + m.url;
        styles.put("original", url);
        if (m.contentType.startsWith("image")) {
            styles.put("medium", url);
            styles.put("thumbnail", url);
        } else if (m.contentType.startsWith("video")) {
            styles.put("mp4", url);
            styles.put(probeStyle ? "poster_medium" : "poster-medium", base + "/files/video_poster.png");
        } else if (m.contentType.startsWith("audio")) {
            styles.put("mp3", url);
        }
        return j;
    }

    private String avatarUrl(User u, String base) {
        return base + (u.photo != null && u.photo.contentType.startsWith("image") ? u.photo.url : "/files/avatar_default.png");
    }

    Map<String, Object> userJson(User u, String base) {
        return Json.map("id", u.id, "email", u.email, "type", u.type, "name", str(u.name), "nickname", str(u.nickname),
                "gender", str(u.gender), "mobile_telephone", str(u.mobile), "other_telephone", str(u.otherPhone),
                "postcode", str(u.postcode), "address", str(u.address), "language", u.language, "terms", u.terms,
                "born_on", str(u.bornOn), "photo", mediaJson(u.photo, u.id, base, false), "avatar", avatarUrl(u, base),
                "device_id", u.device == null ? null : u.device.get("id"));
    }

    private Map<String, Object> postJson(Post p, String base) {
        String state = p.media != null ? "ready" : p.fileName != null && !p.fileName.isEmpty() ? "pending" : "none";
        Map<String, Object> j = Json.map("id", p.id, "text", str(p.text), "file_name", str(p.fileName), "file_size", p.fileSize,
                "file_type", str(p.fileType), "parent_id", p.parentId, "probe", p.probe, "option_id", p.optionId,
                "media_state", state, "selected_at", str(p.selectedAt));
        j.put("media", mediaJson(p.media, p.id, base, false));
        j.put("author", userJson(users.get(p.authorId), base));
        return j;
    }

    private Map<String, Object> summaryJson(Map<String, Object> p, String base) {
        return Json.map("id", p.get("id"), "title", p.get("title"), "updated", p.get("updated"), "status", p.get("status"),
                "sort", p.get("sort"), "style", p.get("style"), "platforms", p.get("platforms"),
                "assets_zip", base + "/files/projects/" + p.get("id") + "/assets.zip", "privacy_url", base + p.get("privacy_url"));
    }

    // ---- accounts ----

    public Map<String, Object> createUser(Map<String, String> f, String base) {
        String email = f.get("user[email]");
        if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(422, "Please give a valid email address");
        if (userByEmail(email) != null) throw new Fail(422, "An account with this email already exists");
        String pw = password(f.get("user[password]"));
        Long projectId = projectByCode(f.get("user[project_code]"));
        if (projectId == null) throw new Fail(422, "Unknown project code");
        User u = new User();
        u.id = users.keySet().stream().mapToLong(Long::longValue).max().orElse(0) + 1;
        u.email = email.trim();
        u.password = pw;
        String lang = f.get("user[language]");
        if (lang != null && !lang.isEmpty()) u.language = lang;
        users.put(u.id, u);
        join(u, projectId);
        return Json.map("user", userJson(u, base));
    }

    /** The password grant, the only one the app asks for; the refresh token it is given is never sent back. */
    public Map<String, Object> token(Map<String, String> f) {
        String grant = f.getOrDefault("grant_type", "password");
        if (!grant.equals("password")) throw new Fail(400, "Unsupported grant type " + grant);
        User u = userByEmail(f.get("username"));
        if (u == null || !u.password.equals(f.get("password"))) throw new Fail(401, "The email or password is incorrect");
        long created = System.currentTimeMillis() / 1000;
        String access = token();
        tokens.put(access, new Object[]{u.id, created + TOKEN_SECONDS});
        return Json.map("access_token", access, "token_type", "bearer", "expires_in", TOKEN_SECONDS,
                "created_at", created, "expires_at", created + TOKEN_SECONDS, "refresh_token", token());
    }

    /** The user an Authorization header stands for, or null (no, unknown or expired token). */
    public User userForToken(String authorization) {
        if (authorization == null) return null;
        String t = authorization.trim();
        if (t.regionMatches(true, 0, "Bearer ", 0, 7)) t = t.substring(7).trim();
        Object[] entry = tokens.get(t);
        if (entry == null || (long) entry[1] < System.currentTimeMillis() / 1000) return null;
        return users.get((Long) entry[0]);
    }

    public Map<String, Object> updateMe(User u, Map<String, String> f, Map<String, Server.Part> files, String base) {
        Long projectId = f.containsKey("user[project_code]") ? projectByCode(f.get("user[project_code]")) : null;
        if (f.containsKey("user[project_code]") && projectId == null) throw new Fail(422, "Unknown project code");
        if (f.containsKey("user[password]")) u.password = password(f.get("user[password]"));
        if (projectId != null) join(u, projectId);
        if (f.containsKey("user[name]")) u.name = f.get("user[name]");
        if (f.containsKey("user[nickname]")) u.nickname = f.get("user[nickname]");
        if (f.containsKey("user[gender]")) u.gender = f.get("user[gender]");
        if (f.containsKey("user[born_on]")) {
            String b = f.get("user[born_on]");
            u.bornOn = b == null || b.length() < 10 ? null : b.substring(0, 10);
        }
        if (f.containsKey("user[mobile_telephone]")) u.mobile = f.get("user[mobile_telephone]");
        if (f.containsKey("user[other_telephone]")) u.otherPhone = f.get("user[other_telephone]");
        if (f.containsKey("user[postcode]")) u.postcode = f.get("user[postcode]");
        if (f.containsKey("user[address]")) u.address = f.get("user[address]");
        if (f.containsKey("user[terms]")) u.terms = Boolean.parseBoolean(f.get("user[terms]"));
        if (f.get("user[language]") != null && !f.get("user[language]").isEmpty()) u.language = f.get("user[language]");
        Server.Part photo = files.get("user[photo]");
        if (photo != null) u.photo = storeUpload(photo.fileName, photo.contentType, photo.bytes);
        return Json.map("user", userJson(u, base));
    }

    public Map<String, Object> updateDevice(User u, Map<String, String> f) {
        Map<String, Object> d = u.device == null ? Json.map("id", nextId++) : u.device;
        for (Map.Entry<String, String> e : f.entrySet()) {
            if (e.getKey().startsWith("device[")) d.put(e.getKey().substring(7, e.getKey().length() - 1), e.getValue());
        }
        u.device = d;
        return Json.map("device", d);
    }

    /** Makes a reset code and prints it where the mail would go. */
    public Map<String, Object> requestReset(Map<String, String> f) {
        User u = userByEmail(f.get("user[email]"));
        if (u == null) throw new Fail(422, "No account uses this email address");
        String code = String.format("%06d", random.nextInt(1000000));
        resetCodes.put(code, new Object[]{u.id, System.currentTimeMillis() + 3600_000L});
        System.out.println("[mail to " + u.email + "] Your password reset code is " + code);
        return Json.map("message", "A reset code has been sent to " + u.email);
    }

    public Map<String, Object> resetPassword(String code, Map<String, String> f) {
        Object[] entry = resetCodes.get(code);
        User u = userByEmail(f.get("user[email]"));
        if (entry == null || u == null || !entry[0].equals(u.id) || (long) entry[1] < System.currentTimeMillis()) {
            throw new Fail(422, "The reset code is not valid for this email address");
        }
        u.password = password(f.get("user[password]"));
        resetCodes.remove(code);
        return Json.map("message", "Your password has been changed");
    }

    // ---- projects ----

    public Map<String, Object> projectList(User u, String base) {
        List<Object> list = new ArrayList<>();
        for (long id : u.projects) list.add(summaryJson(projects.get(id), base));
        return Json.map("projects", list);
    }

    public Map<String, Object> projectJson(User u, long id, boolean structure, String base) {
        Map<String, Object> p = project(id, u);
        Map<String, Object> j = summaryJson(p, base);
        j.put("description", p.get("description"));
        j.put("code", p.get("code"));
        if (structure) {
            j.put("task_lists", p.get("task_lists"));
            j.put("conditions", p.get("conditions"));
        }
        return Json.map("project", j);
    }

    public Map<String, Object> taskLists(User u, long id) {
        return Json.map("task_lists", project(id, u).get("task_lists"));
    }

    public Map<String, Object> responsesJson(User u, long projectId) {
        project(projectId, u);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> r : responses) {
            if (num(r.get("participant_id")) == u.id && taskProject.get(num(r.get("task_id"))) == projectId) list.add(r);
        }
        return Json.map("responses", list);
    }

    /** Stores a posted response; selections on a discussion question become forum posts with the same id. */
    public Map<String, Object> postResponse(User u, long taskId, Object body) {
        Long projectId = taskProject.get(taskId);
        if (projectId == null) throw new Fail(404, "Task not found");
        project(projectId, u);
        if (!(body instanceof Map) || !(Json.obj(body).get("response") instanceof Map)) throw new Fail(422, "A \"response\" object is required");
        Map<String, Object> in = Json.obj(Json.obj(body).get("response"));
        for (Map<String, Object> r : responses) {
            if (num(r.get("participant_id")) == u.id && num(r.get("task_id")) == taskId
                    && String.valueOf(r.get("started_at")).equals(String.valueOf(in.get("started_at")))
                    && String.valueOf(r.get("iteration")).equals(String.valueOf(in.get("iteration")))) {
                return Json.map("response", r);
            }
        }
        List<Object> answers = new ArrayList<>();
        List<Post> newPosts = new ArrayList<>();
        List<Object[]> newSelections = new ArrayList<>();
        for (Object a : Json.arr(in.get("answers"))) {
            Map<String, Object> ain = Json.obj(a);
            long qid = num(ain.get("question_id"));
            if (!Long.valueOf(taskId).equals(questionTask.get(qid))) throw new Fail(422, "Question " + qid + " is not in task " + taskId);
            boolean forum = "discussion".equals(questions.get(qid).get("type"));
            List<Object> sels = new ArrayList<>();
            for (Object s : Json.arr(ain.get("selections"))) {
                Map<String, Object> sel = new LinkedHashMap<>(Json.obj(s));
                long oid = num(sel.get("option_id"));
                if (!Long.valueOf(qid).equals(optionQuestion.get(oid))) throw new Fail(422, "Option " + oid + " is not in question " + qid);
                long sid = nextId++;
                Map<String, Object> out = Json.map("id", sid);
                out.putAll(sel);
                String fileName = sel.get("file_name") == null ? null : String.valueOf(sel.get("file_name"));
                out.put("media_state", fileName == null || fileName.isEmpty() ? "none" : "pending");
                sels.add(out);
                newSelections.add(new Object[]{sid, out});
                if (forum) {
                    Post p = new Post();
                    p.id = sid;
                    p.optionId = oid;
                    p.authorId = u.id;
                    p.text = sel.get("text") == null ? null : String.valueOf(sel.get("text"));
                    p.fileName = fileName;
                    p.fileType = sel.get("file_type") == null ? null : String.valueOf(sel.get("file_type"));
                    p.fileSize = sel.get("file_size") == null ? 0 : num(sel.get("file_size"));
                    p.parentId = sel.get("parent_id") == null ? null : num(sel.get("parent_id"));
                    if (p.parentId != null && !posts.containsKey(p.parentId)) throw new Fail(422, "Post " + p.parentId + " does not exist");
                    p.selectedAt = sel.get("selected_at") == null ? now() : String.valueOf(sel.get("selected_at"));
                    newPosts.add(p);
                }
            }
            Map<String, Object> answer = Json.map("id", nextId++, "question_id", qid, "answered_at", ain.get("answered_at"),
                    "latitude", ain.get("latitude"), "longitude", ain.get("longitude"), "selections", sels);
            answers.add(answer);
        }
        Map<String, Object> r = Json.map("id", nextId++, "task_id", taskId, "participant_id", u.id, "iteration", in.get("iteration"),
                "started_at", in.get("started_at"), "finished", true, "device_id", in.get("device_id"), "answers", answers);
        responses.add(r);
        for (Object[] s : newSelections) selections.put((Long) s[0], new Object[]{s[1], u.id});
        for (Post p : newPosts) posts.put(p.id, p);
        return Json.map("response", r);
    }

    /** Attaches an uploaded file to a selection (and to the post made from it). */
    public Map<String, Object> uploadSelection(User u, long selectionId, Server.Part file, String base) {
        Object[] entry = selections.get(selectionId);
        if (entry == null || (long) entry[1] != u.id) throw new Fail(404, "Selection not found");
        if (file == null) throw new Fail(422, "selection[media] is required");
        Map<String, Object> sel = Json.obj(entry[0]);
        String name = sel.get("file_name") != null && !String.valueOf(sel.get("file_name")).isEmpty() ? String.valueOf(sel.get("file_name")) : file.fileName;
        String type = sel.get("file_type") != null && String.valueOf(sel.get("file_type")).contains("/") ? String.valueOf(sel.get("file_type"))
                : file.contentType != null && file.contentType.contains("/") ? file.contentType : (String) sel.get("file_type");
        Media m = storeUpload(name, type, file.bytes);
        sel.put("media_state", "ready");
        selectionMedia.put(selectionId, m);
        Post p = posts.get(selectionId);
        if (p != null) p.media = m;
        return Json.map("selection", Json.map("id", selectionId, "media_state", "ready", "media", mediaJson(m, m.id, base, false)));
    }

    // ---- forums ----

    private Post root(Post p) {
        Set<Long> seen = new LinkedHashSet<>();
        while (p.parentId != null && posts.containsKey(p.parentId) && seen.add(p.id)) p = posts.get(p.parentId);
        return p;
    }

    private boolean visible(Post p, User u) {
        Map<String, Object> q = questions.get(optionQuestion.get(p.optionId));
        Long pid = taskProject.get(questionTask.get(num(q.get("id"))));
        if (!u.projects.contains(pid)) return false;
        boolean isPublic = true;
        for (Object param : Json.arr(q.get("params"))) {
            if ("public".equals(Json.obj(param).get("key"))) isPublic = !"false".equalsIgnoreCase(String.valueOf(Json.obj(param).get("value")));
        }
        if (isPublic || !"participant".equals(u.type)) return true;
        User author = users.get(root(p).authorId);
        return author.id == u.id || !"participant".equals(author.type);
    }

    public Map<String, Object> projectPosts(User u, long projectId, String base) {
        project(projectId, u);
        List<Object> list = new ArrayList<>();
        for (Post p : posts.values()) {
            if (taskProject.get(questionTask.get(optionQuestion.get(p.optionId))) == projectId && visible(p, u)) list.add(postJson(p, base));
        }
        return Json.map("posts", list);
    }

    public Map<String, Object> optionPosts(User u, long optionId, String base) {
        Long qid = optionQuestion.get(optionId);
        if (qid == null) throw new Fail(404, "Option not found");
        project(taskProject.get(questionTask.get(qid)), u);
        List<Object> list = new ArrayList<>();
        for (Post p : posts.values()) if (p.optionId == optionId && visible(p, u)) list.add(postJson(p, base));
        return Json.map("posts", list);
    }

    // ---- probes ----

    private boolean open(Probe p) {
        long last = num(p.messages.get(p.messages.size() - 1).get("author_id"));
        return !"participant".equals(users.get(last).type);
    }

    /** The user's probes still waiting for a reply, with their messages and authors. */
    public Map<String, Object> probesJson(User u, String base) {
        List<Object> list = new ArrayList<>();
        Map<Long, Object> authors = new LinkedHashMap<>();
        for (Probe p : probes.values()) {
            if (p.userId != u.id || !open(p)) continue;
            List<Object> msgs = new ArrayList<>();
            for (Map<String, Object> m : p.messages) {
                Map<String, Object> j = new LinkedHashMap<>(m);
                j.put("media", m.get("media") == null ? null : mediaJson((Media) m.get("media"), 0, base, true));
                msgs.add(j);
                User a = users.get(num(m.get("author_id")));
                authors.put(a.id, Json.map("id", a.id, "name", a.name, "nickname", a.nickname, "type", a.type,
                        "avatar", Json.map("styles", Json.map("thumbnail", avatarUrl(a, base)))));
            }
            list.add(Json.map("id", p.id, "messages", msgs));
        }
        return Json.map("probes", list, "authors", new ArrayList<>(authors.values()));
    }

    /** A reply to a probe, {"message":{"text","sent_at"}}: 404 if it isn't the user's, 405 once it has been answered. */
    public Map<String, Object> probeMessage(User u, long probeId, Object body) {
        Probe p = probes.get(probeId);
        if (p == null || p.userId != u.id) throw new Fail(404, "Probe not found");
        if (!open(p)) throw new Fail(405, "This probe has already been answered");
        Map<String, Object> in = Json.obj(Json.obj(body).get("message"));
        Object text = in.get("text"), sent = in.get("sent_at");
        if (text == null || String.valueOf(text).trim().isEmpty()) throw new Fail(422, "The message has no text");
        Map<String, Object> msg = message(u.id, String.valueOf(text), null, sent == null ? now() : String.valueOf(sent));
        p.messages.add(msg);
        return Json.map("message", msg);
    }

    // ---- files and archives ----

    /** The language archive: languages.json, then <tag>.json and <tag>.png for each tag in it. */
    public byte[] languagesZip() throws IOException {
        File dir = new File(data, "languages");
        List<File> files = new ArrayList<>();
        files.add(new File(dir, "languages.json"));
        for (String tag : Json.obj(read("languages/languages.json")).keySet()) {
            files.add(new File(dir, tag + ".json"));
            files.add(new File(dir, tag + ".png"));
        }
        Map<String, byte[]> entries = new LinkedHashMap<>();
        for (File f : files) entries.put(f.getName(), Files.readAllBytes(f.toPath()));
        return zip(entries);
    }

    /** A project's assets: every file under projects/<id>/assets, each PNG also as name_<density>.png. */
    public byte[] assetsZip(long projectId) throws IOException {
        File[] files = new File(data, "projects/" + projectId + "/assets").listFiles(File::isFile);
        if (files == null) throw new Fail(404, "No assets");
        Arrays.sort(files);
        Map<String, byte[]> entries = new TreeMap<>();
        for (File f : files) {
            byte[] bytes = Files.readAllBytes(f.toPath());
            entries.put(f.getName(), bytes);
            if (f.getName().endsWith(".png")) {
                for (String d : DENSITIES) entries.putIfAbsent(f.getName().replace(".png", "_" + d + ".png"), bytes);
            }
        }
        return zip(entries);
    }

    private static byte[] zip(Map<String, byte[]> entries) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                ZipEntry entry = new ZipEntry(e.getKey());
                entry.setTime(ZIP_TIME);
                zip.putNextEntry(entry);
                zip.write(e.getValue());
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    /** A file under /files/: the archives, uploads, or a file in data/files. Null if there is none. */
    public byte[] file(String path) throws IOException {
        if (path.equals("/files/languages.zip")) return languagesZip();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("/files/projects/(\\d+)/assets\\.zip").matcher(path);
        if (m.matches()) return projects.containsKey(Long.parseLong(m.group(1))) ? assetsZip(Long.parseLong(m.group(1))) : null;
        if (uploads.containsKey(path)) return uploads.get(path);
        File root = new File(data, "files").getCanonicalFile();
        File f = new File(root, path.substring("/files/".length())).getCanonicalFile();
        return f.isFile() && f.getPath().startsWith(root.getPath() + File.separator) ? Files.readAllBytes(f.toPath()) : null;
    }
}
