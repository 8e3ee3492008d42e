/*
 * StandInServer: a stand-in for the Dormedex app's backends, for local runs and tests only.
 *
 * The app talks to three servers. This one JDK-only program (Java 17, no dependencies) serves all three
 * on 127.0.0.1, on one port, and the path prefix decides which one answers:
 *   /v1/...      the AI server (Dify-style). Raw JSON and server-sent events. Header "Authorization: Bearer <key>".
 *   /ws/user     the WebSocket for robot (bot) chat. Header "Authorization: Bearer <token>".
 *   /_stub/...   test hooks (SMS codes, uploaded files, generated images, cited pages, state, bot switches, announced version).
 *   /agreement/<page>  the agreement pages the app opens from the API host (user, privacy, operator, instructions, other), HTML.
 *   anything else: the API server. Envelope {"code":10000,"message":"success","data":...}; header "token".
 * All data (users, SMS codes, sessions, conversations, messages, bots, uploads) is kept in memory and lost on exit.
 * There is no language model: each answer is composed from the words of the question it was sent.
 *
 * Run:  java stubs/server/StandInServer.java [port]      (default port 8700; port 0 picks a free one)
 * Env:  STANDIN_SSE_DELAY_MS (default 30) pause between SSE chunks; STANDIN_WS_DELAY_MS (default 350) between bot frames.
 */

import java.io.*;
import java.net.*;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.zip.*;

public class StandInServer {
    static final Charset UTF8 = StandardCharsets.UTF_8, ISO = StandardCharsets.ISO_8859_1;
    static final String APP_KEY = "app-stand-in-key";          // AI key handed out by sys/version (guests use it)
    static final String WORKFLOW_ID = "wf-stand-in";
    static final long SSE_DELAY_MS = envLong("STANDIN_SSE_DELAY_MS", 30), WS_DELAY_MS = envLong("STANDIN_WS_DELAY_MS", 350);
    static final int TOTAL_DAY = 100, TOTAL_MONTH = 3000, TOTAL_IMG_MONTH = 30, MAX_BOTS = 5;
    static final SecureRandom RND = new SecureRandom();
    static final Object LOCK = new Object();                   // guards every map below
    static int port;
    static String hostPort, base;

    // ------------------------------------------------------------------ data
    static final class User { String id, mobile, name, pwd, avatar, voice = "Cherry", wxId, wxName, key, day = "", month = "";
                              int status, usedDay, usedMonth, usedImg; }
    static final class Conv { String id, user, name; long createdAt, updatedAt; }
    static final class Msg { String id, convId, user, query, answer = "", rating, feedback; Map<String, Object> inputs; List<Object> files; long createdAt; }
    static final class Bot { String id, owner, name, avatar, description, token, convId, lastMessage; long createdAt; int unread;
                             boolean online = true; volatile boolean busy; }
    static final class BotMsg { String id, botId, userId, role, content, convId; long createdAt; }
    static final class Upload { String id, name, type; byte[] data; }
    static final class Task { volatile boolean stopped; }
    record Raw(Object value) {}                                 // API answer sent without the envelope
    record Part(String name, String filename, String type, byte[] data) {}

    static final Map<String, User> users = new LinkedHashMap<>();
    static final Map<String, String> tokens = new HashMap<>();      // API / WebSocket token -> user id
    static final Map<String, String> aiKeys = new HashMap<>();      // per-user AI key -> user id
    static final Map<String, String> smsCodes = new LinkedHashMap<>(); // mobile -> latest code
    static final Map<String, Conv> convs = new LinkedHashMap<>();
    static final Map<String, Msg> msgs = new LinkedHashMap<>();
    static final Map<String, Task> tasks = new ConcurrentHashMap<>();
    static final Map<String, Bot> bots = new LinkedHashMap<>();
    static final List<BotMsg> botMsgs = new ArrayList<>();
    static final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    static final Map<String, Map<String, Object>> shares = new LinkedHashMap<>();
    static final List<Object> feedbacks = new ArrayList<>();
    static final Set<Ws> sockets = new CopyOnWriteArraySet<>();
    static int nextUserId = 100001;

    static final Map<Integer, String> ERR = new HashMap<>();
    static {
        ERR.put(20000, "网络开小差了，请稍后再试"); ERR.put(20002, "参数错误"); ERR.put(20003, "短信验证码填写有误，请检查");
        ERR.put(20004, "请选择要上传的文件"); ERR.put(20010, "一键登录暂不可用，请更换其他登录方式"); ERR.put(20050, "登录已失效，请重新登录");
        ERR.put(20052, "手机号或密码错误，请重新输入"); ERR.put(20053, "密码未设置"); ERR.put(20054, "手机号未注册");
        ERR.put(20055, "手机号已注册"); ERR.put(20060, "微信授权失败，请稍后再试或更换登录方式"); ERR.put(20062, "该微信已被绑定");
    }

    static final class ApiErr extends RuntimeException {       // API error: HTTP 200 with an error code in the envelope
        final int code;
        ApiErr(int code) { this(code, ERR.getOrDefault(code, "error " + code)); }
        ApiErr(int code, String msg) { super(msg); this.code = code; }
    }
    static final class HttpErr extends RuntimeException {      // HTTP error, Dify-style body {code,message,status}
        final int status; final String code;
        HttpErr(int status, String code, String msg) { super(msg); this.status = status; this.code = code; }
    }

    // ------------------------------------------------------------------ main loop
    public static void main(String[] args) throws IOException {
        port = args.length > 0 ? Integer.parseInt(args[0]) : 8700;
        ServerSocket ss = new ServerSocket();
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 128);
        port = ss.getLocalPort();
        hostPort = "127.0.0.1:" + port;
        base = "http://" + hostPort + "/";
        System.out.println("StandInServer listening on " + base);
        System.out.flush();
        while (true) {
            Socket s = ss.accept();
            Thread t = new Thread(() -> serve(s), "conn-" + s.getPort());
            t.setDaemon(true);
            t.start();
        }
    }

    static void serve(Socket sock) {
        Ex ex = null;
        long t0 = System.nanoTime();
        try (sock) {
            sock.setSoTimeout(300_000);
            InputStream in = new BufferedInputStream(sock.getInputStream());
            OutputStream out = new BufferedOutputStream(sock.getOutputStream());
            Req r = readRequest(in, out);
            if (r == null) return;
            ex = new Ex(r, out);
            try {
                if (r.path.equals("ws") || r.path.startsWith("ws/")) ws(ex, sock, in, t0);
                else if (r.path.equals("_stub") || r.path.startsWith("_stub/")) stub(ex);
                else if (r.path.startsWith("v1/")) ai(ex);
                else if (r.path.startsWith("agreement/")) agreement(ex);
                else api(ex);
            } catch (ApiErr e) {
                ex.note += " code=" + e.code;
                if (!ex.started) ex.json(200, obj("code", e.code, "message", e.getMessage(), "errorMessage", e.getMessage(), "data", null));
            } catch (HttpErr e) {
                if (!ex.started) ex.json(e.status, obj("code", e.code, "message", e.getMessage(), "status", e.status));
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
                if (!ex.started) ex.json(500, obj("code", "internal_error", "message", "stand-in error: " + e, "status", 500));
            }
            out.flush();
        } catch (IOException e) {
            if (ex != null) ex.note += " (io: " + e.getMessage() + ")";
        } finally {
            if (ex != null && !ex.ws) logRequest(ex, t0);
        }
    }

    // ------------------------------------------------------------------ HTTP plumbing
    static final class Req {
        String method, target, path;                              // path has no leading "/", e.g. "sys/version"
        final Map<String, String> query = new LinkedHashMap<>(), headers = new HashMap<>();
        byte[] body = new byte[0];
        private Map<String, Object> json;
        String h(String k) { return headers.get(k.toLowerCase(Locale.ROOT)); }
        String q(String k) { return query.getOrDefault(k, "").trim(); }
        @SuppressWarnings("unchecked")
        Map<String, Object> json() {
            if (json == null) {
                String s = new String(body, UTF8).trim();
                boolean form = s.startsWith("--") || nz(h("content-type")).toLowerCase(Locale.ROOT).startsWith("multipart/");
                Object o = s.isEmpty() || form ? null : Json.parse(s);    // IllegalArgumentException on bad JSON
                json = o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
            }
            return json;
        }
        String b(String k) { return str(json().get(k)).trim(); }
    }

    static final class Ex {
        final Req r; final OutputStream out;
        int status; boolean started, ws; String note = "";
        Ex(Req r, OutputStream out) { this.r = r; this.out = out; }
        void send(int status, String type, byte[] body) throws IOException {
            this.status = status; started = true;
            // Each connection carries one request: every reply sends Connection: close and serve()
            // returns after it, while an HTTP/1.1 server by default keeps the connection open for
            // further requests.
            String h = "HTTP/1.1 " + status + " " + reason(status) + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                    + "\r\nCache-Control: no-store\r\nConnection: close\r\n\r\n";
            out.write(h.getBytes(UTF8));
            if (!r.method.equals("HEAD")) out.write(body);
            out.flush();
        }
        void json(int status, Object o) throws IOException { send(status, "application/json; charset=utf-8", Json.write(o).getBytes(UTF8)); }
        void text(int status, String s) throws IOException { send(status, "text/plain; charset=utf-8", s.getBytes(UTF8)); }
        void sseStart() throws IOException {                     // no length: the stream ends when the socket closes
            status = 200; started = true;
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/event-stream; charset=utf-8\r\nCache-Control: no-cache\r\n"
                    + "X-Accel-Buffering: no\r\nConnection: close\r\n\r\n").getBytes(UTF8));
            out.flush();
        }
        void sse(Map<String, Object> event) throws IOException {
            out.write(("data: " + Json.write(event) + "\n\n").getBytes(UTF8));
            out.flush();
        }
    }

    static String reason(int s) {
        return switch (s) { case 101 -> "Switching Protocols"; case 200 -> "OK"; case 400 -> "Bad Request"; case 401 -> "Unauthorized";
            case 404 -> "Not Found"; case 405 -> "Method Not Allowed"; case 500 -> "Internal Server Error"; default -> "Status"; };
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') b.write(c);
            if (b.size() > 65536) throw new IOException("line too long");
        }
        return c == -1 && b.size() == 0 ? null : b.toString(UTF8);
    }

    static Req readRequest(InputStream in, OutputStream out) throws IOException {
        String line;
        do { if ((line = readLine(in)) == null) return null; } while (line.isEmpty());
        String[] rl = line.split(" ");
        if (rl.length < 2) return null;
        Req r = new Req();
        r.method = rl[0].toUpperCase(Locale.ROOT);
        r.target = rl[1];
        for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
            int c = h.indexOf(':');
            if (c > 0) r.headers.merge(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim(), (a, b) -> a + ", " + b);
        }
        String t = r.target;
        if (t.matches("(?i)(https?|wss?)://.*")) { int s = t.indexOf('/', t.indexOf("//") + 2); t = s < 0 ? "/" : t.substring(s); }
        int qm = t.indexOf('?');
        if (qm >= 0) for (String kv : t.substring(qm + 1).split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            r.query.put(urlDecode(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : urlDecode(kv.substring(e + 1)));
        }
        String p = urlDecode((qm < 0 ? t : t.substring(0, qm)).replace("+", "%2B"));
        while (p.startsWith("/")) p = p.substring(1);              // leading "/" or not: paths resolve from the root
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        r.path = p;
        if ("100-continue".equalsIgnoreCase(r.h("expect"))) { out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(ISO)); out.flush(); }
        if (nz(r.h("transfer-encoding")).toLowerCase(Locale.ROOT).contains("chunked")) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            while (true) {
                String sz = readLine(in);
                if (sz == null) break;
                int n = Integer.parseInt(sz.split(";")[0].trim(), 16);
                if (n == 0) { for (String l; (l = readLine(in)) != null && !l.isEmpty(); ) { } break; }
                b.write(in.readNBytes(n));
                readLine(in);
            }
            r.body = b.toByteArray();
        } else if (r.h("content-length") != null) {
            long n = Long.parseLong(r.h("content-length").trim());
            if (n > 64L << 20) throw new IOException("body too large");
            r.body = in.readNBytes((int) n);
        }
        return r;
    }

    static String urlDecode(String s) {
        try { return URLDecoder.decode(s, UTF8); } catch (IllegalArgumentException e) { return s; }
    }

    // ------------------------------------------------------------------ API server (envelope)
    static void api(Ex ex) throws IOException {
        Req r = ex.r;
        Object data;
        try { r.json(); } catch (IllegalArgumentException e) { throw new ApiErr(20002, "请求体不是合法的 JSON"); }
        synchronized (LOCK) { data = apiRoute(ex, r, r.method, r.path, r.path.split("/")); }
        if (data instanceof Raw raw) ex.json(200, raw.value());
        else ex.json(200, obj("code", 10000, "message", "success", "errorMessage", null, "data", data));
    }

    static Object apiRoute(Ex ex, Req r, String m, String p, String[] s) {
        switch (m + " " + p) {
            case "GET sys/version": {
                if (!announced.isEmpty())                          // a newer version set by /_stub/version, its package served here
                    return obj("version", announced, "apkUrl", base + "_stub/apk/" + announced + ".apk", "key", APP_KEY, "serverDomain", hostPort,
                            "difyDomain", hostPort, "wsDomain", hostPort, "updateType", announcedType, "context", List.of("本地替身服务：新版本 " + announced));
                String v = firstNonEmpty(r.h("appVersion"), r.h("version"), "0.0.0");  // same as the app: nothing to update
                return obj("version", v, "apkUrl", "", "key", APP_KEY, "serverDomain", hostPort, "difyDomain", hostPort,
                        "wsDomain", hostPort, "updateType", 0, "context", List.of("本地替身服务：当前已是最新版本"));
            }
            case "GET sys/temporary": {                        // a guest: a user without a phone, whose token the app sends like a login's
                String t = "guest-" + hex(16);
                User g = newUser(null);
                g.name = "游客";
                tokens.put(t, g.id);
                return t;
            }
            case "GET user/login": { LoginResult l = login(r); ex.note = " user=" + l.u.id; return l.entity; }
            case "POST sys/sendCode": {
                String mobile = checkMobile(r.b("mobile"));
                String code = String.format("%06d", RND.nextInt(1_000_000));
                smsCodes.put(mobile, code);
                log("SMS code for " + mobile + ": " + code + "   (GET /_stub/sms?mobile=" + mobile + ")");
                return true;
            }
            case "POST user/bindingMobile": {
                User u = me(r);
                String mobile = checkMobile(r.b("mobile"));
                checkCode(mobile, r.b("code"));
                User other = byMobile(mobile);
                if (other != null && other != u) throw new ApiErr(20055);
                u.mobile = mobile;
                if (u.name.startsWith("微信用户") || u.name.startsWith("用户")) u.name = "用户" + tail(mobile);
                return true;
            }
            case "POST user/bindingWeixin": {
                User u = me(r);
                String type = r.b("type").toUpperCase(Locale.ROOT);
                if (type.equals("RELEASE")) { u.wxId = null; u.wxName = null; return true; }
                if (!type.equals("SAVE") || r.b("code").isEmpty()) throw new ApiErr(20002);
                String wx = "wx-" + r.b("code");
                User other = byWx(wx);
                if (other != null && other != u) throw new ApiErr(20062);
                u.wxId = wx; u.wxName = wxName(wx);
                return true;
            }
            case "POST user/name": {
                User u = me(r);
                if (r.b("userName").isEmpty()) throw new ApiErr(20002);
                u.name = r.b("userName");
                return true;
            }
            case "POST user/avatar": { User u = me(r); u.avatar = fileUrl(upload(r)); return true; }
            case "GET user/info": return userBean(me(r));
            case "GET sys/hotSearch": return new Raw(List.of("如何写一份周报", "春季养生小知识", "Python 入门", "旅行攻略怎么做", "今天吃什么", "如何高效学习"));
            case "POST user/updatePwd": {
                User tokenUser = tokenUser(r);
                String mobile = firstNonEmpty(r.b("mobile"), tokenUser == null ? null : tokenUser.mobile, "");
                checkCode(checkMobile(mobile), r.b("code"));
                User u = byMobile(mobile);
                if (u == null) throw new ApiErr(20054);
                if (r.b("pwd").isEmpty()) throw new ApiErr(20002);
                u.pwd = r.b("pwd");
                return true;
            }
            case "GET user/escalation": {                      // one use reported after each started answer
                User u = me(r);
                roll(u);
                u.usedDay++; u.usedMonth++;
                if (intOr(r.q("img"), 0) == 4) u.usedImg++;   // 4 = image generation page (type "5")
                return true;
            }
            case "GET user/sendNumber": {                      // remaining counts and their limits
                User u = me(r);
                roll(u);
                return obj("day", Math.max(0, TOTAL_DAY - u.usedDay), "month", Math.max(0, TOTAL_MONTH - u.usedMonth),
                        "imgOfMonth", Math.max(0, TOTAL_IMG_MONTH - u.usedImg), "totalDay", TOTAL_DAY, "totalMonth", TOTAL_MONTH,
                        "totalImgOfMonth", TOTAL_IMG_MONTH);
            }
            case "POST sys/uploadFile": return fileUrl(upload(r));
            case "POST sys/examine": return obj("path", "examine/" + firstNonEmpty(r.b("uid"), r.b("userId"), "guest") + "/" + LocalDate.now() + "/",
                    "key", "ex-" + hex(8));
            case "POST sys/feedback": {
                if (r.b("content").isEmpty()) throw new ApiErr(20002);
                User u = tokenUser(r);
                feedbacks.add(obj("userId", u == null ? null : u.id, "content", r.b("content"), "imgPath", r.b("imgPath"),
                        "contactInformation", r.b("contactInformation"), "createdAt", epoch()));
                return true;
            }
            case "GET sys/online": return new Raw(true);
            case "GET sys/model": return List.of(
                    model("DeepSeek-V3", "通用对话，回答快", "deepseek-v3", "deepseek-r1", "TEXT", "DeepSeek", true),
                    model("Qwen-Plus", "长文本与写作", "qwen-plus", "qwq-plus", "TEXT", "Alibaba", false),
                    model("Stand-in Painter", "根据提示词生成图片", "painter-v1", "painter-v1", "IMAGE", "StandIn", true),
                    model("Stand-in Sketch", "线稿风格图片", "sketch-v1", "sketch-v1", "IMAGE", "StandIn", false));
            case "GET sys/questionRecommend": return List.of(
                    obj("title", "写作助手", "content", "起草、润色各类文字", "question", "帮我写一段简短的自我介绍"),
                    obj("title", "学习规划", "content", "制定可执行的计划", "question", "如何在一个月内入门 Python？"),
                    obj("title", "生活百科", "content", "日常问题随手问", "question", "春天容易犯困是什么原因？"),
                    obj("title", "算一算", "content", "简单计算与换算", "question", "12*(3+4) 等于多少？"));
            case "GET sys/nls": return obj("token", hex(16), "expireTime", epoch() + 86400);
            case "POST share/short-url/generate": {
                String code = hex(4);
                Map<String, Object> sh = new LinkedHashMap<>(r.json());
                sh.put("createdAt", epoch());
                shares.put(code, sh);
                return base + "_stub/share/" + code;
            }
            case "DELETE dify/msg/del": {
                for (String key : List.of("messageIds", "ids", "messages")) for (Object id : list(r.json().get(key))) msgs.remove(str(id));
                return true;
            }
            case "GET oc/bot/list": {
                User u = me(r);
                List<Object> out = new ArrayList<>();
                for (Bot b : bots.values()) if (b.owner.equals(u.id)) out.add(botEntity(b));
                return out;
            }
            case "POST oc/bot": {
                User u = me(r);
                if (r.b("name").isEmpty()) throw new ApiErr(20002);
                if (bots.values().stream().filter(b -> b.owner.equals(u.id)).count() >= MAX_BOTS)
                    throw new ApiErr(20000, "最多只能创建 " + MAX_BOTS + " 个机器人");
                Bot b = new Bot();
                b.id = "bot-" + hex(6); b.owner = u.id; b.name = r.b("name"); b.description = r.b("description");
                b.avatar = firstNonEmpty(r.b("avatar"), base + "_stub/png/" + b.id + ".png");
                b.token = "oc-" + hex(16); b.convId = uuid(); b.createdAt = epoch();
                bots.put(b.id, b);
                return botEntity(b);
            }
            default:
        }
        if (s.length == 2 && s[0].equals("user") && m.equals("DELETE")) {          // account deletion: the user and what it owns go
            User u = me(r);
            if (!s[1].equals(u.id)) throw new ApiErr(20002);
            users.remove(u.id);
            aiKeys.remove(u.key);
            tokens.values().removeIf(u.id::equals);
            convs.values().removeIf(c -> c.user.equals(u.id));
            msgs.values().removeIf(x -> u.id.equals(x.user));
            bots.values().removeIf(b -> b.owner.equals(u.id));
            botMsgs.removeIf(x -> !bots.containsKey(x.botId));
            return true;
        }
        if (s.length == 4 && s[0].equals("user") && s[1].equals("pushImgMessage") && m.equals("GET")) return true;
        if (s.length >= 3 && s[0].equals("oc") && s[1].equals("bot")) {
            User u = me(r);
            Bot b = bots.get(s[2]);
            if (b == null || !b.owner.equals(u.id)) throw new ApiErr(20000, "机器人不存在");
            if (s.length == 3 && m.equals("PUT")) {
                if (!r.b("name").isEmpty()) b.name = r.b("name");
                if (!r.b("avatar").isEmpty()) b.avatar = r.b("avatar");
                if (r.json().containsKey("description")) b.description = r.b("description");
                return true;
            }
            if (s.length == 3 && m.equals("DELETE")) {
                bots.remove(b.id);
                botMsgs.removeIf(x -> x.botId.equals(b.id));
                return true;
            }
            if (s.length == 4 && s[3].equals("read") && m.equals("POST")) { b.unread = 0; return true; }
            if (s.length == 4 && s[3].equals("messages") && m.equals("GET")) {      // newest first, older than cursor
                List<BotMsg> all = new ArrayList<>();
                for (BotMsg x : botMsgs) if (x.botId.equals(b.id)) all.add(x);
                Collections.reverse(all);
                int from = 0;
                String cursor = r.q("cursor");
                if (!cursor.isEmpty() && !cursor.equals("null"))
                    for (int i = 0; i < all.size(); i++) if (all.get(i).id.equals(cursor)) from = i + 1;
                int size = intOr(r.q("size"), 20);
                if (size <= 0) size = 20;
                List<Object> out = new ArrayList<>();
                for (int i = from; i < all.size() && out.size() < size; i++) out.add(botMsgEntity(all.get(i)));
                return out;
            }
        }
        throw new HttpErr(404, "not_found", "stand-in has no " + m + " /" + p);
    }

    record LoginResult(User u, Map<String, Object> entity) {}

    static LoginResult login(Req r) {
        String type = r.q("type").toUpperCase(Locale.ROOT), code = r.q("code"), mobile = r.q("mobile");
        User u;
        switch (type) {
            case "SMS" -> {
                checkCode(checkMobile(mobile), code);
                u = byMobile(mobile);
                if (u == null) u = newUser(mobile);
            }
            case "PWD" -> {
                u = byMobile(mobile);
                if (u == null) throw new ApiErr(20054);
                if (u.pwd == null) throw new ApiErr(20053);
                if (!u.pwd.equals(code)) throw new ApiErr(20052);
            }
            case "ONECLICK" -> {                                // the real server decrypts the carrier token into a number
                if (code.isEmpty()) throw new ApiErr(20010);
                Matcher mm = Pattern.compile("1\\d{10}").matcher(code);
                String mob = !mobile.isEmpty() ? mobile : mm.find() ? mm.group() : "13800138000";
                u = byMobile(mob);
                if (u == null) u = newUser(mob);
            }
            case "WEIXIN", "WX", "WECHAT" -> {
                if (code.isEmpty()) throw new ApiErr(20060);
                String wx = "wx-" + code;
                u = byWx(wx);
                if (u == null) { u = newUser(null); u.wxId = wx; u.wxName = wxName(wx); u.name = u.wxName; }
            }
            default -> throw new ApiErr(20002, "unknown login type " + type);
        }
        String token = "tk-" + hex(16);
        tokens.put(token, u.id);
        return new LoginResult(u, obj("key", u.key, "userId", u.id, "mobile", u.mobile, "token", token));
    }

    static User newUser(String mobile) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.mobile = mobile;
        u.name = mobile == null ? "微信用户" : "用户" + tail(mobile);
        u.avatar = base + "_stub/png/avatar-" + u.id + ".png";
        u.key = "app-" + hex(12);
        aiKeys.put(u.key, u.id);
        users.put(u.id, u);
        return u;
    }

    static User tokenUser(Req r) { String id = tokens.get(nz(r.h("token"))); return id == null ? null : users.get(id); }
    static User me(Req r) { User u = tokenUser(r); if (u == null) throw new ApiErr(20050); return u; }
    static User byMobile(String m) { for (User u : users.values()) if (m != null && m.equals(u.mobile)) return u; return null; }
    static User byWx(String wx) { for (User u : users.values()) if (wx.equals(u.wxId)) return u; return null; }
    static String checkMobile(String m) { if (!m.matches("\\+?\\d{5,15}")) throw new ApiErr(20002, "手机号格式不正确"); return m; }
    static void checkCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(mobile))) throw new ApiErr(20003);
        smsCodes.remove(mobile);                                 // a code works once
    }
    static void roll(User u) {
        String d = LocalDate.now().toString();
        if (!d.equals(u.day)) { u.day = d; u.usedDay = 0; }
        if (!d.substring(0, 7).equals(u.month)) { u.month = d.substring(0, 7); u.usedMonth = 0; u.usedImg = 0; }
    }
    static Map<String, Object> userBean(User u) {
        return obj("userId", u.id, "mobile", u.mobile, "username", u.name, "status", u.status, "weixinBinding", u.wxId != null,
                "weixinName", u.wxName, "avatar", u.avatar, "voice", u.voice);
    }
    static Map<String, Object> model(String name, String desc, String plain, String think, String type, String company, boolean def) {
        return obj("modelName", name, "description", desc, "icon", base + "_stub/png/model-" + plain + ".png", "notThinkModel", plain,
                "thinkModel", think, "modelType", type, "company", company, "defaultSelection", def);
    }
    static Map<String, Object> botEntity(Bot b) {
        return obj("token", b.token, "name", b.name, "avatar", b.avatar, "description", b.description, "lastMessage", b.lastMessage,
                "createdAt", b.createdAt, "unreadCount", b.unread, "online", b.online, "botId", b.id, "ownerId", b.owner, "conversationId", b.convId);
    }
    static Map<String, Object> botMsgEntity(BotMsg x) {
        return obj("id", x.id, "botId", x.botId, "userId", x.userId, "role", x.role, "content", x.content, "conversationId", x.convId,
                "contentType", "TEXT", "externalMessageId", null, "createdAt", x.createdAt, "isEnd", true, "isEdit", false);
    }

    // ------------------------------------------------------------------ agreement pages (HTML, on the API host)
    static void agreement(Ex ex) throws IOException {
        String[] page = switch (ex.r.path) {
            case "agreement/user" -> new String[]{"用户协议", "使用本应用即表示您同意按本协议使用对话、智能体与图片等服务，并对您发送的内容负责。"};
            case "agreement/privacy" -> new String[]{"隐私政策", "我们仅为提供服务而收集手机号、微信标识、对话内容与上传的文件；您可以在“数据管理”中删除数据或注销账号。"};
            case "agreement/operator" -> new String[]{"运营者信息", "本服务由 " + hostPort + " 上的本地替身服务提供，仅用于开发与测试。"};
            case "agreement/instructions" -> new String[]{"应用权限说明", "相机与相册：上传头像、反馈图片与对话图片；麦克风：语音输入；通知：推送消息。"};
            case "agreement/other" -> new String[]{"其他信息", "第三方服务：微信登录与分享、极光推送、百度统计。"};
            default -> null;
        };
        if (page == null) { ex.send(404, "text/html; charset=utf-8", "<p>页面不存在</p>".getBytes(UTF8)); return; }
        ex.send(200, "text/html; charset=utf-8", ("<!doctype html><meta charset=utf-8><title>" + page[0] + "</title><body style='font-family:sans-serif'><h2>"
                + page[0] + "</h2><p>" + html(page[1]) + "</p></body>").getBytes(UTF8));
    }

    // ------------------------------------------------------------------ uploads (multipart/form-data)
    static Upload upload(Req r) {
        Part f = null;
        for (Part p : multipart(r)) if ("file".equals(p.name()) || (f == null && p.filename() != null)) f = p;
        if (f == null || f.data().length == 0) throw new ApiErr(20004);
        Upload u = new Upload();
        u.id = hex(8);
        u.name = f.filename() == null || f.filename().isBlank() ? "file-" + u.id : f.filename().replaceAll("[\\\\/\\r\\n\"]", "_");
        u.type = f.type() != null ? f.type() : guessType(u.name);
        u.data = f.data();
        uploads.put(u.id, u);
        return u;
    }
    static String fileUrl(Upload u) { return base + "_stub/files/" + u.id; }

    static List<Part> multipart(Req r) {
        byte[] body = r.body;
        Matcher mb = Pattern.compile("boundary=\"?([^\";,]+)\"?").matcher(nz(r.h("content-type")));
        String boundary = mb.find() ? mb.group(1) : null;
        if (boundary == null && body.length > 2 && body[0] == '-' && body[1] == '-') {          // header lost: take it from the body
            int e = indexOf(body, "\r\n".getBytes(ISO), 0);
            if (e > 2) boundary = new String(body, 2, e - 2, ISO);
        }
        List<Part> parts = new ArrayList<>();
        if (boundary == null) return parts;
        byte[] delim = ("--" + boundary).getBytes(ISO), next = ("\r\n--" + boundary).getBytes(ISO);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(ISO), start);
            if (hdrEnd < 0) break;
            String hdrs = new String(body, start, hdrEnd - start, UTF8);
            int end = indexOf(body, next, hdrEnd + 4);
            if (end < 0) break;
            Matcher n = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"").matcher(hdrs), fn = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(hdrs),
                    ct = Pattern.compile("(?im)^content-type:\\s*(\\S+)").matcher(hdrs);
            parts.add(new Part(n.find() ? n.group(1) : "", fn.find() ? fn.group(1) : null, ct.find() ? ct.group(1) : null,
                    Arrays.copyOfRange(body, hdrEnd + 4, end)));
            pos = end + 2;
        }
        return parts;
    }
    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
    static String guessType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".txt")) return "text/plain";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".wav")) return "audio/wav";
        if (n.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    // ------------------------------------------------------------------ AI server (Dify-style, no envelope)
    static void ai(Ex ex) throws IOException {
        Req r = ex.r;
        String key = bearer(r), keyUser;
        synchronized (LOCK) { keyUser = aiKeys.get(key); }
        if (!APP_KEY.equals(key) && keyUser == null) throw new HttpErr(401, "unauthorized", "Access token is invalid");
        Map<String, Object> body;
        try { body = r.json(); } catch (IllegalArgumentException e) { throw new HttpErr(400, "invalid_param", "Invalid JSON body"); }
        // the app key is a guest's: a guest sends its device id as the user, which keys its conversations
        String user = firstNonEmpty(r.q("user"), str(body.get("user")), str(body.get("userId")), keyUser, "");
        ex.note = " user=" + user;
        String m = r.method, p = r.path;
        // Dify's chat-messages also accepts response_mode "blocking" and then answers with one
        // JSON object; this stub never reads response_mode and always streams server-sent events.
        if (m.equals("POST") && p.equals("v1/chat-messages")) { chat(ex, user, body); return; }
        if (m.equals("POST") && p.equals("v1/text-to-audio")) {
            String text = firstNonEmpty(str(body.get("text")), "stand-in");
            ex.send(200, "audio/wav", wav(text));
            return;
        }
        Object res;
        synchronized (LOCK) { res = aiRoute(r, m, p.split("/"), user, body); }
        ex.json(200, res);
    }

    static Object aiRoute(Req r, String m, String[] s, String user, Map<String, Object> body) {
        if (m.equals("GET") && s.length == 2 && s[1].equals("conversations")) {
            needUser(user);
            List<Conv> mine = new ArrayList<>();
            for (Conv c : convs.values()) if (c.user.equals(user)) mine.add(c);
            // Dify's conversation list takes a sort_by parameter (default -updated_at); this stub
            // ignores it and always sorts by latest update first, then by latest creation.
            mine.sort(Comparator.comparingLong((Conv c) -> c.updatedAt).thenComparingLong(c -> c.createdAt).reversed());
            int from = 0, limit = Math.max(1, Math.min(100, intOr(r.q("limit"), 20)));
            if (!r.q("last_id").isEmpty()) for (int i = 0; i < mine.size(); i++) if (mine.get(i).id.equals(r.q("last_id"))) from = i + 1;
            List<Object> data = new ArrayList<>();
            for (int i = from; i < mine.size() && data.size() < limit; i++) data.add(convJson(mine.get(i)));
            return obj("data", data, "limit", limit, "has_more", from + data.size() < mine.size());
        }
        if (m.equals("GET") && s.length == 2 && s[1].equals("messages")) {
            needUser(user);
            int limit = Math.max(1, Math.min(100, intOr(r.q("limit"), 20)));
            String cid = r.q("conversation_id");
            if (cid.isEmpty()) return obj("data", List.of(), "limit", limit, "has_more", false);
            ownConv(cid, user);
            List<Msg> all = new ArrayList<>();
            for (Msg x : msgs.values()) if (x.convId.equals(cid)) all.add(x);
            int end = all.size();
            if (!r.q("first_id").isEmpty()) for (int i = 0; i < all.size(); i++) if (all.get(i).id.equals(r.q("first_id"))) end = i;
            int start = Math.max(0, end - limit);
            List<Object> data = new ArrayList<>();
            for (Msg x : all.subList(start, end)) data.add(msgJson(x));   // oldest first, like Dify
            return obj("data", data, "limit", limit, "has_more", start > 0);
        }
        if (s.length == 4 && s[1].equals("conversations") && s[3].equals("name") && m.equals("POST")) {
            Conv c = ownConv(s[2], user);
            String name = str(body.get("name")).trim();
            // Dify has the model write the name when auto_generate is set; this stub instead takes
            // the first stored question of the conversation, with whitespace collapsed and cut to
            // 20 code points by title().
            if (name.isEmpty() && Boolean.TRUE.equals(body.get("auto_generate")))
                for (Msg x : msgs.values()) if (x.convId.equals(c.id)) { name = title(x.query); break; }
            if (name.isEmpty()) throw new HttpErr(400, "invalid_param", "name is required");
            c.name = name;
            c.updatedAt = epoch();                               // like Dify: a rename updates it, and the list is ordered by that
            return convJson(c);
        }
        if (s.length == 3 && s[1].equals("conversations") && m.equals("DELETE")) {
            Conv c = ownConv(s[2], user);
            convs.remove(c.id);
            msgs.values().removeIf(x -> x.convId.equals(c.id));
            return obj("result", "success");
        }
        if (s.length == 4 && s[1].equals("chat-messages") && s[3].equals("stop") && m.equals("POST")) {
            // Dify takes the user in the stop request's body and stops only that user's task; this
            // stub ignores the user, stops whichever running task has this id and answers success
            // whether or not one was found.
            Task t = tasks.get(s[2]);
            if (t != null) t.stopped = true;
            return obj("result", "success");
        }
        if (s.length == 4 && s[1].equals("messages") && s[3].equals("suggested") && m.equals("GET")) {
            // Dify requires a user for suggested questions and feedback and checks the message
            // against that user; here the message is looked up by id alone and the user is not
            // read.
            Msg x = msgs.get(s[2]);
            if (x == null) throw new HttpErr(404, "not_found", "Message Not Exists.");
            return obj("result", "success", "data", Compose.suggestions(x.query));
        }
        if (s.length == 4 && s[1].equals("messages") && s[3].equals("feedbacks") && m.equals("POST")) {
            Msg x = msgs.get(s[2]);
            if (x == null) throw new HttpErr(404, "not_found", "Message Not Exists.");
            String rating = str(body.get("rating")).trim();
            x.rating = rating.isEmpty() || rating.equals("null") ? null : rating;
            x.feedback = str(body.get("content"));
            return obj("result", "success");
        }
        throw new HttpErr(404, "not_found", "stand-in has no " + m + " /" + r.path);
    }

    static void needUser(String user) { if (user.isEmpty()) throw new HttpErr(400, "invalid_param", "user is required"); }
    static Conv ownConv(String id, String user) {
        Conv c = convs.get(id);
        if (c == null || (!user.isEmpty() && !c.user.equals(user))) throw new HttpErr(404, "not_found", "Conversation Not Exists.");
        return c;
    }
    static Map<String, Object> convJson(Conv c) {
        return obj("id", c.id, "name", c.name, "inputs", obj(), "status", "normal", "introduction", "", "created_at", c.createdAt,
                "updated_at", c.updatedAt);
    }
    static Map<String, Object> msgJson(Msg x) {
        // parent_message_id is always null, and retriever_resources and agent_thoughts are always
        // empty, where Dify fills them from threaded replies, knowledge retrieval and agent steps.
        return obj("id", x.id, "conversation_id", x.convId, "parent_message_id", null, "inputs", x.inputs, "query", x.query,
                "answer", x.answer, "message_files", x.files, "feedback", x.rating == null ? null : obj("rating", x.rating),
                "retriever_resources", List.of(), "agent_thoughts", List.of(), "created_at", x.createdAt, "status", "normal", "error", null);
    }
    static Map<String, Object> messageFile(Map<String, Object> f) {
        String url = str(f.get("url")), id = firstNonEmpty(str(f.get("upload_file_id")), url.substring(url.lastIndexOf('/') + 1), hex(6));
        Upload up = uploads.get(id);
        String name = up != null ? up.name : firstNonEmpty(url.replaceAll("[?#].*", "").replaceAll(".*/", ""), "file");
        return obj("file_id", id, "id", id, "type", firstNonEmpty(str(f.get("type")), "image"), "url", url, "filename", name,
                "size", up != null ? up.data.length : 0, "mime_type", up != null ? up.type : guessType(name), "belongs_to", "user");
    }

    /** POST v1/chat-messages: stores the turn, then streams workflow_started, message..., message_end, workflow_finished. */
    static void chat(Ex ex, String user, Map<String, Object> body) throws IOException {
        String query = str(body.get("query")).trim();
        if (query.isEmpty()) throw new HttpErr(400, "invalid_param", "query is required");
        needUser(user);
        Map<String, Object> in = map(body.get("inputs"));
        Map<String, Object> inputs = obj("webSearch", str(in.get("webSearch")), "deepThinking", str(in.get("deepThinking")), "type", str(in.get("type")));
        if (in.containsKey("model")) { inputs.put("model", str(in.get("model"))); inputs.put("version", str(in.get("version"))); }
        String convId = str(body.get("conversation_id")).trim(), taskId = uuid(), runId = uuid();
        Conv c;
        Msg msg = new Msg();
        Task task = new Task();
        synchronized (LOCK) {
            if (!convId.isEmpty() && !convId.equals("null")) c = ownConv(convId, user);
            else {
                c = new Conv();
                c.id = uuid(); c.user = user; c.name = title(query); c.createdAt = c.updatedAt = epoch();
                convs.put(c.id, c);
            }
            msg.id = uuid(); msg.convId = c.id; msg.user = user; msg.query = query; msg.inputs = inputs; msg.createdAt = epoch();
            msg.files = new ArrayList<>();
            for (Object f : list(body.get("files"))) msg.files.add(messageFile(map(f)));
            msgs.put(msg.id, msg);
            tasks.put(taskId, task);
        }
        String answer = Compose.answer(query, inputs, msg.files);
        long t0 = System.currentTimeMillis(), now = epoch();
        StringBuilder sent = new StringBuilder();
        int chunks = 0;
        try {
            ex.sseStart();
            ex.sse(obj("event", "workflow_started", "task_id", taskId, "workflow_run_id", runId, "conversation_id", c.id,
                    "message_id", msg.id, "created_at", now, "data", obj("id", runId, "workflow_id", WORKFLOW_ID, "sequence_number", 1, "created_at", now)));
            List<String> pieces = new ArrayList<>(Compose.pieces(answer));
            if ("1".equals(inputs.get("webSearch"))) pieces.add(0, Compose.references(query));  // the cited pages, in one piece
            // Dify's stream also carries ping events about every 10 seconds to keep the connection
            // alive; this stub sends only the workflow, message and end events.
            for (String piece : pieces) {
                sleep(SSE_DELAY_MS);
                if (task.stopped) break;
                ex.sse(obj("event", "message", "id", msg.id, "task_id", taskId, "message_id", msg.id, "conversation_id", c.id,
                        "answer", piece, "created_at", now));
                sent.append(piece);
                chunks++;
                synchronized (LOCK) { msg.answer = sent.toString(); }
            }
            sleep(SSE_DELAY_MS);
            double secs = (System.currentTimeMillis() - t0) / 1000.0;
            // The token counts here are UTF-16 character counts of the query and of the streamed
            // text, and total_price is a fixed "0", while Dify's usage reports the model's own
            // token counts and price.
            int qt = query.length(), at = sent.length();
            if (!task.stopped) ex.sse(obj("event", "message_end", "id", msg.id, "task_id", taskId, "message_id", msg.id, "conversation_id", c.id,
                    "metadata", obj("usage", obj("prompt_tokens", qt, "completion_tokens", at, "total_tokens", qt + at, "currency", "USD",
                            "total_price", "0", "latency", secs), "retriever_resources", List.of()), "files", List.of(), "created_at", now));
            sleep(SSE_DELAY_MS);                                 // the workflow closes a moment after the message
            ex.sse(obj("event", "workflow_finished", "task_id", taskId, "workflow_run_id", runId, "conversation_id", c.id, "message_id", msg.id,
                    "created_at", now, "data", obj("id", runId, "workflow_id", WORKFLOW_ID, "status", task.stopped ? "stopped" : "succeeded",
                            "outputs", obj("answer", sent.toString()), "error", null, "elapsed_time", secs, "total_tokens", qt + at,
                            "total_steps", 3, "created_at", now, "finished_at", epoch())));
        } finally {
            synchronized (LOCK) { msg.answer = sent.toString(); c.updatedAt = epoch(); }
            tasks.remove(taskId);
            ex.note += " conv=" + c.id + " SSE chunks=" + chunks + (task.stopped ? " (stopped)" : "");
        }
    }

    // ------------------------------------------------------------------ answers composed from the question
    static final class Compose {
        static final Pattern STOP_ZH = Pattern.compile("请问|请|帮我|帮忙|麻烦|一下|什么样|什么|怎么样|怎么|怎样|如何|为什么|为何|是不是|能不能|可不可以|可以|"
                + "告诉我|介绍|讲讲|说说|聊聊|谈谈|一只|一些|一种|以及|还有|或者|关于|哪些|哪个|哪里|多少|等于|这个|那个|一个|我们|你们|我|你|他|她|它|吗|呢|吧|啊|呀|的|了|是|有|和|与|在|就|都|也|要|会|能");
        static final Set<String> STOP_EN = Set.of("the", "and", "what", "how", "why", "are", "for", "with", "you", "can", "please", "tell", "about",
                "does", "this", "that", "from", "into", "your", "have", "has", "was", "were", "which", "who", "when", "where", "will", "would",
                "could", "should", "give", "some", "explain", "is", "me", "my", "do", "an");

        static boolean zh(String q) { return q.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) || !q.matches("(?s).*[A-Za-z].*"); }

        static List<String> keywords(String q) {
            LinkedHashSet<String> out = new LinkedHashSet<>(), single = new LinkedHashSet<>();
            for (String seg : q.split("[^\\p{L}\\p{N}]+")) {
                if (seg.isEmpty()) continue;
                if (seg.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN)) {
                    for (String w : STOP_ZH.matcher(seg).replaceAll(" ").split(" "))
                        if (w.codePointCount(0, w.length()) >= 2) out.add(cut(w, 8)); else if (!w.isEmpty()) single.add(w);
                } else if ((seg.length() >= 3 || seg.matches("[A-Z]{2}")) && !STOP_EN.contains(seg.toLowerCase(Locale.ROOT)) && !seg.matches("\\d+")) out.add(seg);
            }
            List<String> l = new ArrayList<>(out.isEmpty() ? single : out);
            if (l.isEmpty()) l.add(cut(q, 12));
            return l.subList(0, Math.min(4, l.size()));
        }

        static String answer(String q, Map<String, Object> inputs, List<Object> files) {
            boolean zh = zh(q);
            List<String> kw = keywords(q);
            String type = str(inputs.get("type")), think = str(inputs.get("deepThinking"));
            StringBuilder b = new StringBuilder();
            if (!think.isEmpty() && !think.equals("0") && !think.equalsIgnoreCase("false")) {
                b.append("<think>\n").append(zh
                        ? "用户问的是「" + q + "」。关键词：" + String.join("、", kw) + "。先概括，再分点说明。"
                        : "The user asks \"" + q + "\". Key words: " + String.join(", ", kw) + ". Summarise first, then go point by point.").append("\n</think>\n\n");
            }
            if (type.equals("5") || type.equals("1")) {         // image generation, or restyling the sent picture (1): prompt tags plus a picture
                String url = base + "_stub/png/img-" + Integer.toHexString((type.equals("1") ? q + files : q).hashCode()) + ".png";
                return b.append("[[prompt]]").append(q).append("[[/prompt]]\n\n").append(zh ? "已根据提示词生成图片：" : "Image generated from the prompt:")
                        .append("\n\n![").append(cut(q, 20).replace("]", " ")).append("](").append(url).append(")").toString();
            }
            if (zh) {
                b.append("### 关于「").append(cut(q, 30)).append("」\n\n你的问题是：**").append(q).append("**\n\n");
                String[] roles = {"问题的核心，先弄清它的含义和适用范围。", "与「" + kw.get(0) + "」相关的方面，可以结合具体例子来看。",
                        "实际运用时要留意的细节和常见误区。", "可以继续深入了解的延伸方向。"};
                b.append("围绕问题里的关键词，可以这样理解：\n\n");
                for (int i = 0; i < kw.size(); i++) b.append(i + 1).append(". **").append(kw.get(i)).append("**：").append(roles[i]).append('\n');
                if (!files.isEmpty()) b.append("\n你附带了 ").append(files.size()).append(" 个文件：").append(fileNames(files, "、")).append("。\n");
                if ("1".equals(str(inputs.get("webSearch")))) b.append("\n（已开启联网搜索；本地替身服务不访问网络。）\n");
                b.append("\n> 这是本地替身服务根据问题内容生成的回答（问题共 ").append(q.codePointCount(0, q.length())).append(" 个字），不是真实模型的输出。");
            } else {
                b.append("### About \"").append(cut(q, 40)).append("\"\n\nYou asked: **").append(q).append("**\n\n");
                String[] roles = {"the core of the question; pin down what it means and where it applies.",
                        "a related aspect of \"" + kw.get(0) + "\"; a concrete example helps.", "details and common pitfalls in practice.",
                        "a direction worth exploring next."};
                b.append("Taking the key words of your question:\n\n");
                for (int i = 0; i < kw.size(); i++) b.append(i + 1).append(". **").append(kw.get(i)).append("**: ").append(roles[i]).append('\n');
                if (!files.isEmpty()) b.append("\nYou attached ").append(files.size()).append(" file(s): ").append(fileNames(files, ", ")).append(".\n");
                if ("1".equals(str(inputs.get("webSearch")))) b.append("\n(Web search is on; the local stand-in does not go online.)\n");
                b.append("\n> Composed by the local stand-in server from your ").append(q.split("\\s+").length).append("-word question; not a real model.");
            }
            return b.toString();
        }

        /** The pages a web search "found" for the question's key words, as the [[reference]] block the app reads. */
        static String references(String q) {
            List<Object> cites = new ArrayList<>();
            for (String k : keywords(q))
                cites.add(obj("id", cites.size() + 1, "title", k + " - 网页", "url", base + "_stub/page?q=" + URLEncoder.encode(k, UTF8),
                        "siteIcon", base + "_stub/png/site.png", "excerpt", "「" + k + "」相关内容（" + cut(q, 20) + "）",
                        "published_at", OffsetDateTime.now().withNano(0).toString(), "source", hostPort));
            return "[[reference]]" + Json.write(obj("total", cites.size(), "citations", cites)) + "[[/reference]]";
        }

        static String fileNames(List<Object> files, String sep) {
            List<String> n = new ArrayList<>();
            for (Object f : files) n.add(str(map(f).get("filename")));
            return String.join(sep, n);
        }

        static List<String> suggestions(String q) {
            List<String> kw = keywords(q);
            String a = kw.get(0), b = kw.size() > 1 ? kw.get(1) : null;
            if (zh(q)) return List.of("能再详细讲讲「" + a + "」吗？", "「" + a + "」有哪些实际的例子？",
                    b != null ? "「" + a + "」和「" + b + "」有什么关系？" : "了解「" + a + "」要注意什么？");
            return List.of("Can you explain \"" + a + "\" in more detail?", "What are real examples of \"" + a + "\"?",
                    b != null ? "How do \"" + a + "\" and \"" + b + "\" relate?" : "What should I watch out for with \"" + a + "\"?");
        }

        static List<String> botReply(String botName, String text) {
            List<String> kw = keywords(text);
            int n = text.codePointCount(0, text.length());
            List<String> out = new ArrayList<>();
            if (zh(text)) {
                out.add("收到你的消息：「" + text + "」");
                if (n > 4) out.add("这条消息共 " + n + " 个字，关键词是 **" + String.join("**、**", kw) + "**。");
                out.add("我是「" + botName + "」，关于「" + kw.get(0) + "」还可以接着聊。");
            } else {
                out.add("Got your message: \"" + text + "\"");
                if (n > 4) out.add("It has " + n + " characters; key words: **" + String.join("**, **", kw) + "**.");
                out.add("I'm \"" + botName + "\"; happy to keep talking about \"" + kw.get(0) + "\".");
            }
            return out;
        }

        /** Splits the answer into small pieces the way a model streams tokens (never inside a surrogate pair). */
        static List<String> pieces(String s) {
            int[] sizes = {4, 6, 8, 5, 7, 6};
            List<String> out = new ArrayList<>();
            for (int i = 0, k = 0; i < s.length(); k++) {
                int end = s.offsetByCodePoints(i, Math.min(sizes[k % sizes.length], s.codePointCount(i, s.length())));
                out.add(s.substring(i, end));
                i = end;
            }
            return out;
        }

    }

    // ------------------------------------------------------------------ WebSocket (/ws/user)
    static final class Ws {
        final String userId; final OutputStream out; final Set<String> inChat = ConcurrentHashMap.newKeySet();
        Ws(String userId, OutputStream out) { this.userId = userId; this.out = out; }
        synchronized void frame(int opcode, byte[] p) throws IOException {
            out.write(0x80 | opcode);
            if (p.length < 126) out.write(p.length);
            else if (p.length < 65536) { out.write(126); out.write(p.length >> 8); out.write(p.length & 0xFF); }
            else { out.write(127); for (int k = 7; k >= 0; k--) out.write((int) ((long) p.length >> (8 * k)) & 0xFF); }
            out.write(p);
            out.flush();
        }
        void send(Map<String, Object> m) {
            String text = Json.write(m);
            try { frame(1, text.getBytes(UTF8)); log("WS -> user=" + userId + " " + text); }
            catch (IOException e) { sockets.remove(this); }
        }
    }

    /** Every server frame carries all RobotMessageEntity fields, so Gson never leaves one null. */
    static Map<String, Object> frame(String type, String botId, String convId, String text, String message, boolean canSend) {
        return obj("type", type, "botId", botId, "conversationId", convId, "text", text, "message", message, "canSend", canSend);
    }

    static void ws(Ex ex, Socket sock, InputStream in, long t0) throws Exception {
        Req r = ex.r;
        String key = r.h("sec-websocket-key");
        // RFC 6455 also has the server check Sec-WebSocket-Version and refuse any version but 13;
        // this handshake reads only the key and the Upgrade header.
        if (key == null || !"websocket".equalsIgnoreCase(nz(r.h("upgrade")))) { ex.json(400, obj("code", 20002, "message", "WebSocket upgrade expected")); return; }
        String token = firstNonEmpty(bearer(r), r.q("token"), r.h("token"), "");
        String uid;
        synchronized (LOCK) { uid = tokens.get(token); }
        if (uid == null) { ex.json(401, obj("code", 20050, "message", ERR.get(20050), "errorMessage", ERR.get(20050), "data", null)); return; }
        String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                .digest((key.trim() + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(ISO)));
        ex.out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(ISO));
        ex.out.flush();
        ex.status = 101; ex.started = true; ex.ws = true; ex.note = " user=" + uid + " (WebSocket open)";
        logRequest(ex, t0);
        sock.setSoTimeout(0);
        Ws w = new Ws(uid, ex.out);
        sockets.add(w);
        List<Bot> unread = new ArrayList<>();
        synchronized (LOCK) { for (Bot b : bots.values()) if (b.owner.equals(uid) && b.unread > 0) unread.add(b); }
        for (Bot b : unread) w.send(frame("unread_messages", b.id, b.convId, "", "", true));
        ByteArrayOutputStream msg = new ByteArrayOutputStream();
        int msgOp = 0;
        try {
            while (true) {
                int b0 = in.read(), b1 = in.read();
                if (b0 < 0 || b1 < 0) break;
                boolean fin = (b0 & 0x80) != 0;
                int op = b0 & 0x0F;
                long len = b1 & 0x7F;
                if (len == 126) len = ((in.read() & 0xFF) << 8) | (in.read() & 0xFF);
                else if (len == 127) { len = 0; for (int k = 0; k < 8; k++) len = (len << 8) | (in.read() & 0xFF); }
                if (len > 16 << 20) break;
                // RFC 6455 requires every client frame to be masked and has the server close the
                // connection on an unmasked one; this reader accepts both and unmasks only when
                // the mask bit is set.
                byte[] mask = (b1 & 0x80) != 0 ? in.readNBytes(4) : null;
                byte[] p = in.readNBytes((int) len);
                if (p.length < len) break;
                if (mask != null) for (int k = 0; k < p.length; k++) p[k] ^= mask[k & 3];
                if (op == 0x8) { w.frame(0x8, p.length >= 2 ? Arrays.copyOf(p, 2) : new byte[0]); break; }
                if (op == 0x9) { w.frame(0xA, p); continue; }
                if (op == 0xA) continue;
                if (op != 0) { msg.reset(); msgOp = op; }
                msg.write(p);
                if (fin && msgOp == 1) onWsText(w, msg.toString(UTF8));
            }
        } catch (IOException ignored) {
        } finally {
            sockets.remove(w);
            log("WS closed user=" + uid);
        }
    }

    static void onWsText(Ws w, String text) {
        log("WS <- user=" + w.userId + " " + text);
        Map<String, Object> m;
        try { m = map(Json.parse(text)); } catch (IllegalArgumentException e) { w.send(frame("error", "", "", "", "消息格式错误", true)); return; }
        String type = str(m.get("type")), botId = str(m.get("botId"));
        if (type.equals("ping")) { w.send(frame("pong", "", "", "", "", true)); return; }
        Bot b;
        synchronized (LOCK) { b = bots.get(botId); if (b != null && !b.owner.equals(w.userId)) b = null; }
        if (b == null) { if (!type.equals("leave_chat")) w.send(frame("error", botId, "", "", "机器人不存在", true)); return; }
        switch (type) {
            case "enter_chat" -> {
                w.inChat.add(botId);
                synchronized (LOCK) { b.unread = 0; }
                w.send(frame("enter_chat", b.id, b.convId, "", "", !b.busy));   // canSend=false while a reply is still streaming
            }
            case "leave_chat" -> w.inChat.remove(botId);
            case "message" -> {
                String t = str(m.get("text")).trim();
                if (t.isEmpty()) { w.send(frame("error", b.id, b.convId, "", "消息不能为空", true)); return; }
                if (!b.online) { w.send(frame("error", b.id, b.convId, "", "机器人已离线，暂时无法回复", true)); return; }
                synchronized (LOCK) {
                    if (b.busy) { w.send(frame("error", b.id, b.convId, "", "上一条消息还在回复中", true)); return; }
                    b.busy = true;
                    botMsgs.add(botMsg(b, w.userId, "USER", t));
                }
                Bot bot = b;
                List<String> parts = Compose.botReply(b.name, t);
                new Thread(() -> botSay(bot, parts), "bot-" + b.id).start();
            }
            default -> w.send(frame("error", botId, b.convId, "", "未知的消息类型: " + type, true));
        }
    }

    static BotMsg botMsg(Bot b, String userId, String role, String content) {
        BotMsg x = new BotMsg();
        x.id = uuid(); x.botId = b.id; x.userId = userId; x.role = role; x.content = content; x.convId = b.convId; x.createdAt = epoch();
        return x;
    }

    /** The agent streams its reply: each part is one stream_chunk (one bubble), then an empty stream_end. */
    static void botSay(Bot b, List<String> parts) {
        try {
            for (String part : parts) {
                sleep(WS_DELAY_MS);
                boolean seen;
                synchronized (LOCK) {
                    if (!bots.containsKey(b.id)) return;
                    botMsgs.add(botMsg(b, b.owner, "BOT", part));
                    b.lastMessage = part;
                    seen = sockets.stream().anyMatch(w -> w.userId.equals(b.owner) && w.inChat.contains(b.id));
                    if (!seen) b.unread++;
                }
                toOwner(b, frame("stream_chunk", b.id, b.convId, part, "", true));
                if (!seen) toOwner(b, frame("unread_messages", b.id, b.convId, "", "", true));
            }
            sleep(WS_DELAY_MS / 2);
            toOwner(b, frame("stream_end", b.id, b.convId, "", "", true));
        } finally {
            b.busy = false;
        }
    }

    static void toOwner(Bot b, Map<String, Object> f) { for (Ws w : sockets) if (w.userId.equals(b.owner)) w.send(f); }

    // ------------------------------------------------------------------ test hooks (/_stub/...)
    static volatile String announced = "";                     // a newer version for sys/version (/_stub/version), "" for none
    static int announcedType;
    static void stub(Ex ex) throws IOException {
        Req r = ex.r;
        String[] s = r.path.split("/");
        String what = s.length > 1 ? s[1] : "";
        switch (what) {
            case "sms" -> {                                      // latest SMS code for a mobile, as plain text
                String code;
                synchronized (LOCK) { code = smsCodes.get(r.q("mobile")); }
                if (code == null) ex.text(404, "no code for mobile " + r.q("mobile")); else ex.text(200, code);
            }
            case "files" -> {
                Upload u = s.length > 2 ? uploads.get(s[2]) : null;
                if (u == null) ex.text(404, "no such file"); else ex.send(200, u.type, u.data);
            }
            case "page" -> ex.send(200, "text/html; charset=utf-8", ("<!doctype html><meta charset=utf-8><title>" + html(r.q("q"))
                    + "</title><h1>" + html(r.q("q")) + "</h1><p>本地替身服务为「" + html(r.q("q")) + "」生成的网页。</p>").getBytes(UTF8));
            case "png" -> {
                String name = s.length > 2 ? s[2] : "x";
                ex.send(200, "image/png", png(name, Math.max(8, Math.min(1024, intOr(r.q("size"), name.startsWith("img-") ? 512 : 128)))));
            }
            case "share" -> {
                StringBuilder h = new StringBuilder("<!doctype html><meta charset=utf-8><title>分享</title><body style='font-family:sans-serif'>");
                synchronized (LOCK) {
                    Map<String, Object> sh = s.length > 2 ? shares.get(s[2]) : null;
                    if (sh == null) { ex.send(404, "text/html; charset=utf-8", "<p>分享不存在</p>".getBytes(UTF8)); return; }
                    List<String> ids = new ArrayList<>();
                    for (String k : List.of("messages", "messageIds", "ids")) for (Object o : list(sh.get(k))) ids.add(str(o));
                    String cid = firstNonEmpty(str(sh.get("conversationId")), "");
                    for (Msg x : msgs.values())
                        if (ids.contains(x.id) || (ids.isEmpty() && x.convId.equals(cid)))
                            h.append("<h3>").append(html(x.query)).append("</h3><pre style='white-space:pre-wrap'>").append(html(x.answer)).append("</pre>");
                    for (String k : List.of("image", "imgUrl")) if (!str(sh.get(k)).isEmpty()) h.append("<img style='max-width:100%' src='").append(html(str(sh.get(k)))).append("'>");
                    for (String k : List.of("answer", "codeContent")) if (!str(sh.get(k)).isEmpty()) h.append("<pre>").append(html(str(sh.get(k)))).append("</pre>");
                }
                ex.send(200, "text/html; charset=utf-8", h.append("</body>").toString().getBytes(UTF8));
            }
            case "state" -> {
                Map<String, Object> st;
                synchronized (LOCK) {
                    List<Object> us = new ArrayList<>(), bs = new ArrayList<>();
                    for (User u : users.values()) {
                        long n = tokens.values().stream().filter(u.id::equals).count(), cs = convs.values().stream().filter(c -> c.user.equals(u.id)).count();
                        Map<String, Object> bean = userBean(u);
                        bean.putAll(obj("key", u.key, "tokens", n, "hasPassword", u.pwd != null, "conversations", cs));
                        us.add(bean);
                    }
                    for (Bot b : bots.values()) bs.add(botEntity(b));
                    st = obj("users", us, "bots", bs, "conversations", convs.size(), "messages", msgs.size(), "botMessages", botMsgs.size(),
                            "uploads", uploads.size(), "shares", shares.size(), "feedbacks", feedbacks, "smsCodes", new LinkedHashMap<>(smsCodes),
                            "sockets", sockets.size());
                }
                ex.json(200, st);
            }
            case "version" -> {                                  // ?version=2.0.0[&updateType=2]: sys/version announces it; no version: none
                synchronized (LOCK) { announced = r.q("version"); announcedType = intOr(r.q("updateType"), 0); }
                ex.text(200, announced.isEmpty() ? "no update" : "announcing " + announced);
            }
            case "apk" -> {                                      // the announced version's package: a small zip naming its version
                String v = s.length > 2 ? s[2].replaceAll("\\.apk$", "") : "";
                if (v.isEmpty() || !v.equals(announced)) { ex.text(404, "no such package"); return; }
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                try (ZipOutputStream z = new ZipOutputStream(b)) { z.putNextEntry(new ZipEntry("version.txt")); z.write(v.getBytes(UTF8)); }
                ex.send(200, "application/vnd.android.package-archive", b.toByteArray());
            }
            case "bot" -> {                                      // ?botId=..&online=0|1   or   /_stub/bot/say?botId=..&text=..
                Bot b;
                synchronized (LOCK) { b = bots.get(r.q("botId")); }
                if (b == null) { ex.text(404, "no such bot"); return; }
                if (s.length > 2 && s[2].equals("say")) {
                    String t = firstNonEmpty(r.q("text"), "你好，我是「" + b.name + "」。");
                    new Thread(() -> botSay(b, List.of(t)), "bot-say").start();
                    ex.text(200, "ok");
                    return;
                }
                b.online = !r.q("online").equals("0") && !r.q("online").equalsIgnoreCase("false");
                toOwner(b, frame(b.online ? "bot_online" : "bot_offline", b.id, b.convId, "", "", true));
                ex.text(200, b.online ? "online" : "offline");
            }
            default -> ex.text(404, "hooks: /_stub/sms?mobile= /_stub/files/<id> /_stub/png/<seed>.png /_stub/page?q= /_stub/share/<code> /_stub/state "
                    + "/_stub/bot?botId=&online=0|1 /_stub/bot/say?botId=&text= "
                    + "/_stub/version?version=&updateType= /_stub/apk/<version>.apk");
        }
    }

    // ------------------------------------------------------------------ generated media
    /** 16 kHz mono 16-bit WAV: quiet 440 Hz beeps (0.2 s tone, 0.1 s gap), about 80 ms per character, 0.6 s to 5 s. */
    static byte[] wav(String text) {
        int rate = 16000;
        double secs = Math.max(0.6, Math.min(5.0, text.codePointCount(0, text.length()) * 0.08));
        int n = (int) (rate * secs);
        ByteArrayOutputStream b = new ByteArrayOutputStream(44 + 2 * n);
        b.writeBytes("RIFF".getBytes(ISO)); le(b, 36 + 2 * n, 4); b.writeBytes("WAVEfmt ".getBytes(ISO));
        le(b, 16, 4); le(b, 1, 2); le(b, 1, 2); le(b, rate, 4); le(b, rate * 2, 4); le(b, 2, 2); le(b, 16, 2);
        b.writeBytes("data".getBytes(ISO)); le(b, 2 * n, 4);
        for (int i = 0; i < n; i++) {
            double t = (double) i / rate, c = t % 0.3;
            double env = c < 0.2 ? Math.min(1, Math.min(c, 0.2 - c) / 0.01) : 0;
            le(b, (int) (0.15 * env * Math.sin(2 * Math.PI * 440 * t) * 32767), 2);
        }
        return b.toByteArray();
    }
    static void le(ByteArrayOutputStream b, int v, int bytes) { for (int k = 0; k < bytes; k++) b.write((v >> (8 * k)) & 0xFF); }

    /** A square RGB PNG: a soft diagonal gradient whose colour comes from the seed. */
    static byte[] png(String seed, int size) {
        int h = seed.hashCode(), r0 = 70 + (h & 0x7F), g0 = 70 + ((h >> 8) & 0x7F), b0 = 70 + ((h >> 16) & 0x7F);
        byte[] raw = new byte[size * (size * 3 + 1)];
        for (int y = 0, o = 0; y < size; y++) {
            raw[o++] = 0;
            for (int x = 0; x < size; x++) {
                int d = (x + y) * 60 / (2 * size);
                raw[o++] = (byte) Math.min(255, r0 + d); raw[o++] = (byte) Math.min(255, g0 + d); raw[o++] = (byte) Math.min(255, b0 + d);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(raw); } catch (IOException e) { throw new UncheckedIOException(e); }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        be(ihdr, size); be(ihdr, size); ihdr.writeBytes(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray()); chunk(out, "IDAT", z.toByteArray()); chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }
    static void be(ByteArrayOutputStream b, int v) { for (int k = 3; k >= 0; k--) b.write((v >> (8 * k)) & 0xFF); }
    static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(ISO)); crc.update(data);
        be(out, data.length); out.writeBytes(type.getBytes(ISO)); out.writeBytes(data); be(out, (int) crc.getValue());
    }

    // ------------------------------------------------------------------ JSON (tiny parser and writer)
    static final class Json {
        private final String s; private int i;
        private Json(String s) { this.s = s; }
        static Object parse(String s) { Json j = new Json(s); Object v = j.value(); j.ws(); if (j.i < s.length()) throw j.err(); return v; }
        private IllegalArgumentException err() { return new IllegalArgumentException("bad JSON at " + i); }
        private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }
        private boolean eat(char c) { ws(); if (i < s.length() && s.charAt(i) == c) { i++; return true; } return false; }
        private void expect(char c) { if (!eat(c)) throw err(); }
        private Object value() {
            ws();
            if (i >= s.length()) throw err();
            char c = s.charAt(i);
            if (c == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                if (eat('}')) return m;
                do { ws(); String k = string(); expect(':'); m.put(k, value()); } while (eat(','));
                expect('}');
                return m;
            }
            if (c == '[') {
                i++;
                List<Object> l = new ArrayList<>();
                if (eat(']')) return l;
                do l.add(value()); while (eat(','));
                expect(']');
                return l;
            }
            if (c == '"') return string();
            for (String lit : new String[]{"true", "false", "null"})
                if (s.startsWith(lit, i)) { i += lit.length(); return lit.equals("null") ? null : Boolean.valueOf(lit); }
            int st = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(st, i);
            try { return n.matches("-?\\d{1,18}") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n); }
            catch (NumberFormatException e) { throw err(); }
        }
        private String string() {
            if (i >= s.length() || s.charAt(i) != '"') throw err();
            i++;
            StringBuilder b = new StringBuilder();
            while (true) {
                if (i >= s.length()) throw err();
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                if (i >= s.length()) throw err();
                char e = s.charAt(i++);
                switch (e) {
                    case 'n' -> b.append('\n'); case 't' -> b.append('\t'); case 'r' -> b.append('\r'); case 'b' -> b.append('\b');
                    case 'f' -> b.append('\f'); case '/', '\\', '"' -> b.append(e);
                    case 'u' -> { if (i + 4 > s.length()) throw err(); b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                    default -> throw err();
                }
            }
        }
        static String write(Object o) { StringBuilder b = new StringBuilder(); write(b, o); return b.toString(); }
        static void write(StringBuilder b, Object o) {
            if (o == null) b.append("null");
            else if (o instanceof String str) quote(b, str);
            else if (o instanceof Boolean || o instanceof Integer || o instanceof Long) b.append(o);
            else if (o instanceof Number n) b.append(Double.isFinite(n.doubleValue()) ? String.valueOf(n.doubleValue()) : "null");
            else if (o instanceof Map<?, ?> m) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : m.entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    quote(b, String.valueOf(e.getKey()));
                    b.append(':');
                    write(b, e.getValue());
                }
                b.append('}');
            } else if (o instanceof Collection<?> c) {
                b.append('[');
                boolean first = true;
                for (Object x : c) { if (!first) b.append(','); first = false; write(b, x); }
                b.append(']');
            } else quote(b, o.toString());
        }
        static void quote(StringBuilder b, String s) {
            b.append('"');
            for (int k = 0; k < s.length(); k++) {
                char c = s.charAt(k);
                switch (c) {
                    case '"' -> b.append("\\\""); case '\\' -> b.append("\\\\"); case '\n' -> b.append("\\n"); case '\r' -> b.append("\\r");
                    case '\t' -> b.append("\\t"); case '\b' -> b.append("\\b"); case '\f' -> b.append("\\f");
                    default -> { if (c < 0x20) b.append(String.format("\\u%04x", (int) c)); else b.append(c); }
                }
            }
            b.append('"');
        }
    }

    // ------------------------------------------------------------------ small helpers
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) { return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>(); }
    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) { return o instanceof List ? (List<Object>) o : List.of(); }
    static String str(Object o) {
        if (o == null) return "";
        if (o instanceof Double d && d == Math.rint(d) && Math.abs(d) < 1e15) return String.valueOf(d.longValue());
        return o.toString();
    }
    static String nz(String s) { return s == null ? "" : s; }
    static String firstNonEmpty(String... v) { for (String s : v) if (s != null && !s.isBlank()) return s.trim(); return v.length > 0 ? v[v.length - 1] : ""; }
    static int intOr(String s, int d) { try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return d; } }
    static String bearer(Req r) { String a = nz(r.h("authorization")).trim(); return a.regionMatches(true, 0, "Bearer ", 0, 7) ? a.substring(7).trim() : ""; }
    static String hex(int bytes) { byte[] b = new byte[bytes]; RND.nextBytes(b); StringBuilder s = new StringBuilder(); for (byte x : b) s.append(String.format("%02x", x)); return s.toString(); }
    static String uuid() { return UUID.randomUUID().toString(); }
    static long epoch() { return System.currentTimeMillis() / 1000; }
    static String wxName(String wx) { return "微信用户" + String.format("%04d", Math.floorMod(wx.hashCode(), 10000)); }
    static String tail(String s) { return s.length() <= 4 ? s : s.substring(s.length() - 4); }
    static String cut(String s, int n) { return s.codePointCount(0, s.length()) <= n ? s : s.substring(0, s.offsetByCodePoints(0, n)) + "…"; }
    static String title(String q) { String t = q.replaceAll("\\s+", " ").trim(); return cut(t, 20); }
    static String html(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;"); }
    static void sleep(long ms) { try { Thread.sleep(ms); } catch (InterruptedException e) { Thread.currentThread().interrupt(); } }
    static long envLong(String k, long d) { try { return Long.parseLong(System.getenv(k)); } catch (RuntimeException e) { return d; } }

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss.SSS");
    static synchronized void log(String s) { System.out.println(LocalTime.now().format(TIME) + " " + s); System.out.flush(); }
    static void logRequest(Ex ex, long t0) {
        log(ex.r.method + " /" + ex.r.path + (ex.r.query.isEmpty() ? "" : "?" + ex.r.target.replaceFirst("^[^?]*\\?", ""))
                + " -> " + (ex.status == 0 ? "-" : ex.status) + ex.note + " (" + (System.nanoTime() - t0) / 1_000_000 + " ms)");
    }
}
