/*
 * Stand-in for the app's backend server, which can't be had. A small HTTP server on this machine
 * (loopback) that answers every ApiService call in memory, from the data file backend.json beside
 * this file: institutions, course packages, courses (dated in days from today), books, audio and
 * video lessons, banners, home sections and the seed users with their children. The SMS is not sent:
 * the code is returned in the captcha reply and printed. A WeChat auth code stands for the WeChat
 * account whose unionid is derived from it. Images it has no bytes for are plain placeholders.
 *
 * Start: java app.stub.server.BackendServer [port [data file]] (see README), or in-process with
 * BackendServer.start(0, DATA) for a free port.
 */
package app.stub.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Period;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class BackendServer {
    public static final String DATA = "stubs/app/stub/server/backend.json";
    /** The prefix SignatureInterceptor puts before the sorted pairs it signs. */
    static final String SECRET = "APP_SECRET_PLACEHOLDER";
    static final String[] ENDPOINTS = {"courselists", "member_info", "dictdata", "savemyinfo", "captcha", "login", "bindwx",
            "index", "childinfo", "savechild", "children", "uplearn", "reportlist", "mainbodyinfo", "leave", "coursedetail",
            "uploadhead", "mycourse", "packagedetail", "setdefault", "upphone", "courselist"};
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy年MM月");
    static final DateTimeFormatter MD = DateTimeFormatter.ofPattern("MM月dd日");
    static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    final HttpServer http;
    final String dataFile;
    final Gson gson = new Gson();
    final Random random = new Random();
    Data data;
    LocalDate today;
    int nextId;
    final Map<String, String> codes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();

    BackendServer(int port, String dataFile) throws IOException {
        this.dataFile = dataFile;
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on the port (0 = a free one), serving the data file. */
    public static BackendServer start(int port, String dataFile) throws IOException {
        return new BackendServer(port, dataFile);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : DATA);
        System.out.println("Backend stand-in on " + server.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Reloads the data file and forgets everything done since. */
    public synchronized void reset() throws IOException {
        data = gson.fromJson(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8), Data.class);
        today = LocalDate.now();
        nextId = 1;
        codes.clear();
        files.clear();
        for (Pack p : data.packages) {
            for (Course k : p.courses) k.pack = p;
        }
    }

    /** The code last issued for (tel, type) and not yet used: what the SMS would have said. */
    public synchronized String codeFor(String tel, String type) {
        return codes.get(type + ":" + tel);
    }

    // ---- HTTP ----

    synchronized void handle(HttpExchange ex) throws IOException {
        Object reply;
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            String host = "http://" + (ex.getRequestHeaders().getFirst("Host") != null
                    ? ex.getRequestHeaders().getFirst("Host") : "127.0.0.1:" + port()) + "/";
            if ("GET".equals(ex.getRequestMethod())) {
                get(ex, path, host);
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Req r = new Req(host);
            if (type.startsWith("multipart/form-data")) {
                multipart(r, body, type.substring(type.indexOf("boundary=") + 9));
                reply = "uploadhead".equals(path) ? upload(r) : fail(400, "不支持的上传");
            } else {
                String raw = new String(body, StandardCharsets.UTF_8);
                for (String pair : raw.isEmpty() ? new String[0] : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String name = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
                    r.f.put(name, URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    if (!"app_token".equals(name)) r.raw.add(pair);
                }
                Collections.sort(r.raw);
                reply = sign(String.join("", r.raw)).equals(r.f.get("app_token")) ? call(path, r) : fail(401, "签名校验失败");
            }
        } catch (RuntimeException e) {
            reply = fail(500, "服务器错误: " + e);
        }
        send(ex, 200, "application/json;charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    static String sign(String pairs) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest((SECRET + pairs).getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Reads the text fields into f and the file part "image" into file/fileName. */
    static void multipart(Req r, byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = attr(headers, "name");
            if (attr(headers, "filename") != null) {
                r.fileName = attr(headers, "filename");
                r.file = content.getBytes(StandardCharsets.ISO_8859_1);
                r.f.put(name, r.fileName);
            } else if (name != null) {
                r.f.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    static String attr(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        return i < 0 ? null : headers.substring(i + key.length() + 3, headers.indexOf('"', i + key.length() + 3));
    }

    void get(HttpExchange ex, String path, String host) throws IOException {
        String[] p = path.split("/");
        String html = null;
        if (p[0].equals("file") && p.length == 2) {
            byte[] bytes = files.containsKey(p[1]) ? files.get(p[1]) : p[1].endsWith(".png") ? png(p[1]) : null;
            if (bytes != null) {
                send(ex, 200, p[1].endsWith(".png") ? "image/png" : "application/octet-stream", bytes);
                return;
            }
        } else if (path.startsWith("page/lessons/") && group(Integer.parseInt(p[2])) != null) {
            Group g = group(Integer.parseInt(p[2]));
            StringBuilder sb = new StringBuilder();
            for (Lesson l : g.items) {
                String json = "{\"mtype\":" + ("audio".equals(g.kind) ? 1 : 2) + ",\"learn_id\":" + l.learn_id + "}";
                sb.append("<li><a href=\"#\" onclick=\"parent.orderStatus('").append(json.replace("\"", "&quot;"))
                        .append("');return false\">").append(l.title).append("</a></li>");
            }
            html = page(g.package_title, "<ul>" + sb + "</ul>");
        } else if (path.startsWith("page/report/") && p.length == 4 && course(Integer.parseInt(p[2])) != null && child(p[3]) != null) {
            Course k = course(Integer.parseInt(p[2]));
            html = page(k.coursename + "学习报告", "<p>" + child(p[3]).nickname + "</p><p>" + k.report + "</p>");
        } else if (path.startsWith("page/book/")) {
            for (Pack pk : data.packages) for (Course k : pk.courses) for (Book b : k.books) {
                if (String.valueOf(b.bookid).equals(p[2])) html = page(b.bookname, "<p>" + b.text + "</p>");
            }
        }
        if (html == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    /** A 16x16 PNG in one solid colour taken from the name, so different images look different. */
    static byte[] png(String name) throws IOException {
        int c = name.hashCode() & 0x7f7f7f | 0x606060;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        for (int y = 0; y < 16; y++) {
            pixels.write(0);
            for (int x = 0; x < 16; x++) {
                pixels.write(c >> 16);
                pixels.write(c >> 8);
                pixels.write(c);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(pixels.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] bytes) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(bytes);
        out.write(ByteBuffer.allocate(4).putInt(bytes.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- endpoints ----

    Object call(String path, Req r) {
        switch (path) {
            case "captcha":
                return captcha(r);
            case "login":
                return login(r);
            case "baseurl":
                Map<String, Object> table = new LinkedHashMap<>();
                for (String e : ENDPOINTS) table.put(e, map("url", r.host + e, "param", "", "des", e));
                return ok(table);
            case "dictdata":
                return ok(map("relation", data.relation, "education", data.education));
        }
        User u = null;
        for (User x : data.users) if (x.uid_code.equals(r.f.get("uid"))) u = x;
        if (u == null) return fail(403, "请先登录");
        Child c = null;
        for (Child x : u.children) {
            if (x.children_id.equals(r.f.containsKey("children_id") ? r.f.get("children_id") : u.default_child)) c = x;
        }
        switch (path) {
            case "children":
                List<Object> list = new ArrayList<>();
                for (Child x : u.children) list.add(child(u, x, r.host));
                return ok(list);
            case "childinfo":
                return c == null ? fail(404, "宝贝不存在") : ok(child(u, c, r.host));
            case "savechild":
                return saveChild(u, c, r);
            case "setdefault":
                if (c == null) return fail(404, "宝贝不存在");
                u.default_child = c.children_id;
                return ok(null);
            case "member_info":
                List<Object> kids = new ArrayList<>();
                for (Child x : u.children) kids.add(child(u, x, r.host));
                return ok(map("user_info", userInfo(u, r.host), "mychildres", kids));
            case "savemyinfo":
                if (empty(r.f.get("real_name"))) return fail(400, "请输入姓名");
                u.real_name = r.f.get("real_name");
                return ok(null);
            case "upphone":
                if (empty(r.f.get("tel")) || !r.f.get("tel").equals(r.f.get("tel").trim())) return fail(400, "手机号格式错误");
                if (!useCode("bindtel", r.f.get("tel"), r.f.get("captcha"))) return fail(400, "验证码错误");
                for (User x : data.users) if (x != u && r.f.get("tel").equals(x.tel)) return fail(400, "该手机号已绑定其他账号");
                u.tel = r.f.get("tel");
                return ok(null);
            case "bindwx":
                if (empty(r.f.get("code"))) return fail(400, "微信授权失败");
                String unionid = unionid(r.f.get("code"));
                for (User x : data.users) if (x != u && unionid.equals(x.unionid)) return fail(400, "该微信已绑定其他账号");
                u.unionid = unionid;
                return ok(userInfo(u, r.host));
            case "index":
                return ok(home(c, r.host));
            case "courselists":
                return monthSchedule(c, r);
            case "courselist":
                return periodSchedule(c, r);
            case "leave":
                Course k = course(num(r.f.get("courseid")));
                if (c == null || k == null || !c.packages.contains(k.pack.sp_id) || state(k, c) != 2) return fail(400, "该课程不可请假");
                c.leave.add(k.id);
                return ok(null);
            case "reportlist":
                List<Object> reports = new ArrayList<>();
                for (Course x : courses(c)) if (!reportUrl(x, c, r.host).isEmpty()) reports.add(course(x, c, r.host));
                Collections.reverse(reports);
                return ok(reports);
            case "mycourse":
                return ok(myCourses(c, num(r.f.get("type")), r.host));
            case "packagedetail":
                Pack p = null;
                for (Pack x : data.packages) if (x.sp_id == num(r.f.get("id")) && c != null && c.packages.contains(x.sp_id)) p = x;
                if (p == null) return fail(404, "课程包不存在");
                List<Object> rows = new ArrayList<>();
                for (Course x : sorted(p.courses)) rows.add(course(x, c, r.host));
                return ok(map("packinfo", pack(p, c, r.host), "courselist", rows));
            case "coursedetail":
                Course detail = course(num(r.f.get("id")));
                return detail == null ? fail(404, "课程不存在") : ok(course(detail, c, r.host));
            case "mainbodyinfo":
                return lessons(c, num(r.f.get("id")), r.host);
            case "uplearn":
                int id = num(r.f.get("learn_id")), status = num(r.f.get("status"));
                if (c == null) return fail(400, "请先添加宝贝");
                if (lessonGroup(id) == null || status < 1 || status > 2) return fail(400, "参数错误");
                int current = c.learn.containsKey("" + id) ? c.learn.get("" + id) : 1;
                c.learn.put("" + id, status == 2 ? 3 : Math.max(current, 2));
                return ok(null);
        }
        return fail(404, "接口不存在");
    }

    Object captcha(Req r) {
        if (empty(r.f.get("tel"))) return fail(400, "请输入手机号");
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(r.f.get("type") + ":" + r.f.get("tel"), code);
        System.out.println("SMS " + r.f.get("type") + " code for " + r.f.get("tel") + ": " + code);
        return ok(map("captcha", Integer.parseInt(code)));
    }

    boolean useCode(String type, String tel, String code) {
        if (code == null || !code.equals(codes.get(type + ":" + tel))) return false;
        codes.remove(type + ":" + tel);
        return true;
    }

    Object login(Req r) {
        User u = null;
        if ("2".equals(r.f.get("lrtype"))) {
            if (empty(r.f.get("tel"))) return fail(400, "请输入手机号");
            if (!useCode("login", r.f.get("tel"), r.f.get("captcha"))) return fail(400, "验证码错误");
            for (User x : data.users) if (r.f.get("tel").equals(x.tel)) u = x;
        } else if ("4".equals(r.f.get("lrtype"))) {
            if (empty(r.f.get("code"))) return fail(400, "微信授权失败");
            for (User x : data.users) if (unionid(r.f.get("code")).equals(x.unionid)) u = x;
        } else {
            return fail(400, "不支持的登录方式");
        }
        if (u == null && "1".equals(r.f.get("isadd"))) {
            u = new User();
            u.uid_code = "u" + (9000 + nextId++);
            if ("2".equals(r.f.get("lrtype"))) u.tel = r.f.get("tel");
            else u.unionid = unionid(r.f.get("code"));
            data.users.add(u);
        }
        if (u == null) return fail(404, "用户不存在");
        Child c = null;
        for (Child x : u.children) if (x.children_id.equals(u.default_child)) c = x;
        return ok(map("user", map("uid_code", u.uid_code, "childid", c == null ? "" : c.children_id,
                "head_portrait", c == null ? "" : file(c.head_portrait, r.host), "childname", c == null ? "" : c.nickname)));
    }

    Object upload(Req r) {
        if (r.file == null || r.file.length == 0) return fail(400, "请选择图片");
        String name = r.fileName == null ? "" : r.fileName;
        String id = "up" + nextId++ + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        files.put(id, r.file);
        return ok(map("file_id", id, "url", file(id, r.host)));
    }

    Object saveChild(User u, Child c, Req r) {
        boolean create = empty(r.f.get("children_id"));
        if (!create && c == null) return fail(404, "宝贝不存在");
        if (empty(r.f.get("nickname"))) return fail(400, "请输入宝贝昵称");
        try {
            LocalDate.parse(r.f.get("birthday"), DAY);
        } catch (RuntimeException e) {
            return fail(400, "请选择宝贝生日");
        }
        if (create) {
            c = new Child();
            c.children_id = "c" + (9000 + nextId++);
            u.children.add(c);
            if (u.children.size() == 1) u.default_child = c.children_id;
        }
        c.nickname = r.f.get("nickname");
        c.birthday = r.f.get("birthday");
        c.sex = num(r.f.get("sex"));
        c.relation = num(r.f.get("relation"));
        if (!empty(r.f.get("head_portrait"))) c.head_portrait = r.f.get("head_portrait");
        return ok(child(u, c, r.host));
    }

    Map<String, Object> home(Child c, String host) {
        List<Object> banners = new ArrayList<>(), sections = new ArrayList<>(), hkjx = new ArrayList<>(), imgs = new ArrayList<>();
        for (Banner b : data.banners) banners.add(map("lb_img", file(b.lb_img, host), "url", host + "page/lessons/" + b.lessons));
        for (Course k : courses(c)) {
            if (state(k, c) == 2 || state(k, c) == 3) {
                Inst i = inst(k.pack);
                sections.add(map("type", 2, "title", data.schedule_title, "info", map("spc_id", k.id, "thumb", file(k.thumb, host),
                        "title", k.pack.groupname, "coursename", k.coursename, "teacher_name", k.teachername, "logo", file(i.logo, host),
                        "busname", i.busname, "sk_time", date(k).format(MD) + " " + k.start + "-" + k.end)));
                break;
            }
        }
        for (Hkjx h : data.hkjx) {
            hkjx.add(map("icon", file(h.icon, host), "title", h.title, "age", h.age, "cover_img", file(h.cover_img, host),
                    "edu_cont", h.edu_cont, "url", host + "page/lessons/" + h.lessons));
        }
        sections.add(map("type", 3, "title", data.hkjx_title, "hkjx", hkjx));
        for (Img i : data.jzkt.list) {
            imgs.add(map("thumb", file(i.thumb, host), "url", host + "page/lessons/" + i.lessons, "edu_mp4", file(i.edu_mp4, host)));
        }
        sections.add(map("type", 4, "title", data.jzkt.title, "jzkt", map("title", data.jzkt.title, "cont", data.jzkt.cont, "list", imgs)));
        return map("banner", banners, "data", sections);
    }

    Object monthSchedule(Child c, Req r) {
        YearMonth month;
        try {
            month = empty(r.f.get("date")) ? YearMonth.from(today) : YearMonth.parse(r.f.get("date"), MONTH);
        } catch (RuntimeException e) {
            return fail(400, "日期格式错误");
        }
        Map<LocalDate, List<Object>> days = new LinkedHashMap<>();
        for (Course k : courses(c)) {
            if (YearMonth.from(date(k)).equals(month)) days.computeIfAbsent(date(k), x -> new ArrayList<>()).add(course(k, c, r.host));
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<LocalDate, List<Object>> e : days.entrySet()) {
            list.add(map("time", e.getKey().format(MD) + " " + WEEK[e.getKey().getDayOfWeek().getValue() - 1], "data", e.getValue()));
        }
        return ok(map("title", month.format(MONTH), "list", list));
    }

    /** type 1: this week, 2: this month, 3: this quarter. */
    Object periodSchedule(Child c, Req r) {
        int type = num(r.f.get("type"));
        LocalDate from = type == 1 ? today.with(DayOfWeek.MONDAY) : type == 2 ? today.withDayOfMonth(1)
                : type == 3 ? today.withDayOfMonth(1).withMonth((today.getMonthValue() - 1) / 3 * 3 + 1) : null;
        if (from == null) return fail(400, "参数错误");
        LocalDate to = type == 1 ? from.plusWeeks(1) : from.plusMonths(type == 2 ? 1 : 3);
        List<Object> list = new ArrayList<>();
        for (Course k : courses(c)) if (!date(k).isBefore(from) && date(k).isBefore(to)) list.add(course(k, c, r.host));
        return ok(map("title", from.format(MD) + "-" + to.minusDays(1).format(MD), "list", list));
    }

    /** Packages of the child by institution; type 2 not started, 3 learning, 4 ended, else all. */
    List<Object> myCourses(Child c, int type, String host) {
        List<Object> list = new ArrayList<>();
        for (Inst i : data.institutions) {
            List<Object> packs = new ArrayList<>();
            for (Pack p : data.packages) {
                if (p.institution == i.id && c != null && c.packages.contains(p.sp_id) && (type < 2 || type > 4 || packStatus(p) == type)) {
                    packs.add(pack(p, c, host));
                }
            }
            if (!packs.isEmpty()) list.add(map("busname", i.busname, "logo", file(i.logo, host), "list", packs));
        }
        return list;
    }

    Object lessons(Child c, int learnId, String host) {
        Group g = lessonGroup(learnId);
        if (g == null) return fail(404, "课程不存在");
        List<Object> list = new ArrayList<>();
        for (Lesson l : g.items) {
            Integer type = c == null ? null : c.learn.get("" + l.learn_id);
            list.add(map("learn_id", l.learn_id, "title", l.title, "thumb", file(l.thumb, host), "filedtime", l.filedtime,
                    "type", type == null ? 1 : type, "audio".equals(g.kind) ? "mp3_id" : "mp4_id", file(l.file, host)));
        }
        return ok(map("package_title", g.package_title, "list", list));
    }

    // ---- rules and shapes ----

    LocalDate date(Course k) {
        return today.plusDays(k.day);
    }

    /** Schedule type: 1 absent, 2 not started, 3 in class, 4 ended, 5 on leave. */
    int state(Course k, Child c) {
        LocalDateTime now = LocalDateTime.now();
        if (c != null && c.leave.contains(k.id)) return 5;
        if (now.isBefore(date(k).atTime(LocalTime.parse(k.start)))) return 2;
        if (now.isBefore(date(k).atTime(LocalTime.parse(k.end)))) return 3;
        return c != null && c.absent.contains(k.id) ? 1 : 4;
    }

    /** 2 not started, 3 learning, 4 ended. */
    int packStatus(Pack p) {
        int ended = ended(p);
        return ended == 0 && state(sorted(p.courses).get(0), null) == 2 ? 2 : ended == p.courses.size() ? 4 : 3;
    }

    int ended(Pack p) {
        int n = 0;
        for (Course k : p.courses) if (state(k, null) == 4) n++;
        return n;
    }

    List<Course> sorted(List<Course> list) {
        List<Course> copy = new ArrayList<>(list);
        copy.sort(Comparator.comparing((Course k) -> date(k).atTime(LocalTime.parse(k.start))));
        return copy;
    }

    /** The courses of the child's packages, by time. */
    List<Course> courses(Child c) {
        List<Course> list = new ArrayList<>();
        for (Pack p : data.packages) if (c != null && c.packages.contains(p.sp_id)) list.addAll(p.courses);
        return sorted(list);
    }

    String reportUrl(Course k, Child c, String host) {
        return c == null || empty(k.report) || state(k, c) != 4 ? "" : host + "page/report/" + k.id + "/" + c.children_id;
    }

    Map<String, Object> course(Course k, Child c, String host) {
        int state = state(k, c);
        Inst i = inst(k.pack);
        List<Object> books = new ArrayList<>();
        for (Book b : k.books) {
            books.add(map("bookid", b.bookid, "bookname", b.bookname, "thumb", file(b.thumb, host), "url", host + "page/book/" + b.bookid));
        }
        return map("id", k.id, "courseid", k.id, "sp_id", k.pack.sp_id, "seq", k.seq, "coursename", k.coursename, "title", k.coursename,
                "groupname", k.pack.groupname, "sp_name", k.pack.sp_name, "busname", i.busname, "logo", file(i.logo, host),
                "thumb", file(k.thumb, host), "sk_date", date(k).format(DAY), "sk_time", k.start + "-" + k.end, "start_time", k.start,
                "end_time", k.end, "teachername", k.teachername, "teacher_head_img", file(k.teacher_head_img, host),
                "objectives", k.objectives == null ? "" : k.objectives, "report_url", reportUrl(k, c, host),
                "report_time", date(k).format(DAY) + " " + k.end, "type", state, "status", new int[]{0, 3, 0, 1, 4, 2}[state], "books", books);
    }

    Map<String, Object> pack(Pack p, Child c, String host) {
        Inst i = inst(p);
        List<Course> list = sorted(p.courses);
        return map("sp_id", p.sp_id, "sp_name", p.sp_name, "cover_img", file(p.cover_img, host), "status", packStatus(p),
                "sp_status", packStatus(p), "startdate", date(list.get(0)).format(DAY), "enddate", date(list.get(list.size() - 1)).format(DAY),
                "allcount", list.size(), "overcount", ended(p), "logo", file(i.logo, host), "busname", i.busname, "tel", i.tel, "address", i.address);
    }

    Map<String, Object> child(User u, Child c, String host) {
        List<Object> relations = new ArrayList<>();
        String[] names = {"", "妈妈", "爸爸", "奶奶", "爷爷", "外公", "外婆", "其它"};
        relations.add(map("uid", num(u.uid_code.substring(1)), "real_name", u.real_name, "relation_type",
                c.relation > 0 && c.relation < 8 ? names[c.relation] : "", "is_manage", 1, "u_head_img", u.head_img, "u_head_img_url", file(u.head_img, host)));
        for (Relative x : c.relatives) {
            relations.add(map("uid", x.uid, "real_name", x.real_name, "relation_type", x.relation_type, "is_manage", x.is_manage,
                    "u_head_img", x.u_head_img, "u_head_img_url", file(x.u_head_img, host)));
        }
        Period age = Period.between(LocalDate.parse(c.birthday, DAY), today);
        return map("children_id", c.children_id, "nickname", c.nickname, "sex", c.sex, "birthday", c.birthday, "relation", c.relation,
                "head_portrait", c.head_portrait, "head_portrait_url", file(c.head_portrait, host), "is_mine", 1,
                "is_default", c.children_id.equals(u.default_child) ? 1 : 0,
                "howOld", (age.getYears() > 0 ? age.getYears() + "岁" : "") + age.getMonths() + "个月", "relations", relations);
    }

    Map<String, Object> userInfo(User u, String host) {
        return map("user_id", num(u.uid_code.substring(1)), "u_name", u.real_name, "real_name", u.real_name, "tel", u.tel,
                "u_head_img", u.head_img, "u_head_img_url", file(u.head_img, host), "unionid", u.unionid);
    }

    /** The WeChat account an auth code stands for. */
    static String unionid(String code) {
        return "wx" + sign(code).substring(0, 16);
    }

    String file(String id, String host) {
        return empty(id) ? "" : host + "file/" + id;
    }

    Inst inst(Pack p) {
        for (Inst i : data.institutions) if (i.id == p.institution) return i;
        return null;
    }

    Course course(int id) {
        for (Pack p : data.packages) for (Course k : p.courses) if (k.id == id) return k;
        return null;
    }

    Child child(String id) {
        for (User u : data.users) for (Child c : u.children) if (c.children_id.equals(id)) return c;
        return null;
    }

    Group group(int id) {
        for (Group g : data.lessons) if (g.id == id) return g;
        return null;
    }

    Group lessonGroup(int learnId) {
        for (Group g : data.lessons) for (Lesson l : g.items) if (l.learn_id == learnId) return g;
        return null;
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object data) {
        return map("code", 200, "msg", "成功", "data", data);
    }

    static Map<String, Object> fail(int code, String msg) {
        return map("code", code, "msg", msg);
    }

    static class Req {
        final String host;
        final Map<String, String> f = new HashMap<>();
        final List<String> raw = new ArrayList<>();
        byte[] file;
        String fileName;

        Req(String host) {
            this.host = host;
        }
    }

    // ---- the data file ----

    static class Data {
        List<Inst> institutions;
        List<Pack> packages;
        List<Group> lessons;
        List<Banner> banners;
        String schedule_title, hkjx_title;
        List<Hkjx> hkjx;
        Jzkt jzkt;
        List<Dict> relation, education;
        List<User> users;
    }

    static class Inst {
        int id;
        String busname, logo, tel, address;
    }

    static class Pack {
        int sp_id, institution;
        String sp_name, groupname, cover_img;
        List<Course> courses;
    }

    static class Course {
        int id, day;
        String seq, coursename, start, end, teachername, teacher_head_img, objectives, thumb, report;
        List<Book> books = new ArrayList<>();
        transient Pack pack;
    }

    static class Book {
        int bookid;
        String bookname, thumb, text;
    }

    static class Group {
        int id;
        String kind, package_title;
        List<Lesson> items;
    }

    static class Lesson {
        int learn_id;
        String title, thumb, file, filedtime;
    }

    static class Banner {
        String lb_img;
        int lessons;
    }

    static class Hkjx {
        String icon, title, age, cover_img, edu_cont;
        int lessons;
    }

    static class Jzkt {
        String title, cont;
        List<Img> list;
    }

    static class Img {
        String thumb, edu_mp4;
        int lessons;
    }

    static class User {
        String uid_code, tel, real_name, head_img, unionid, default_child;
        List<Child> children = new ArrayList<>();
    }

    static class Child {
        String children_id, nickname, birthday, head_portrait;
        int sex, relation;
        List<Integer> packages = new ArrayList<>(), absent = new ArrayList<>(), leave = new ArrayList<>();
        Map<String, Integer> learn = new HashMap<>();
        List<Relative> relatives = new ArrayList<>();
    }

    static class Relative {
        int uid, is_manage;
        String real_name, relation_type, u_head_img;
    }

    static class Dict {
        int id;
        String name;
    }
}
