package server;

/*
 * The stand-in for the platform's server, which can't be had (host sdk.example, paths /cdcloud3/..., and the
 * one page on api.example). A plain JDK HTTP server with its data in stubs/server/data.json and its state in
 * memory. The app reaches it through the JVM's proxy settings (http.proxyHost/http.proxyPort and https.*): the
 * port it listens on takes plain proxied requests and CONNECT tunnels; a tunnel leads to its HTTPS side, whose
 * certificate for sdk.example and api.example is the self-signed one in stubs/server/stand-in.p12 (password
 * "stand-in"), which the client is to trust (javax.net.ssl.trustStore). The paths below are answered over HTTPS
 * only (plain HTTP gets 403); images, packages and uploads over both. Replies are the app's own shape:
 * a = status ("1" success), b = message, c = data, field names those of the domain beans.
 * Run alone: java -cp target/classes:<gson jar> server.Server [port] (default 8080), then e.g.
 * curl --proxy 127.0.0.1:8080 --cacert stubs/server/stand-in.pem -d "username=tester01&password=123456" https://sdk.example/cdcloud3/user/login
 *
 * Paths answered (after /cdcloud3/, any case):
 *  accounts  user/login GeneralReg oneRegister yzm (the code goes to stdout) forgetPassword setPass setName
 *            phoneBangState phoneBinding jieBinding is_check idcheck get_money mygift; file/uploadavart
 *  games     gameindex/gameindex alltypegame gamedetails gamedetailsfuli getgamegiftlists couponlistsnew gameshequ
 *            h5transactionlists; game/gamestypesall h5gameDetails gamechange getserver detailserver h5detailserver
 *            toSearch toSearchall searchall week h5week mygame h5mygame; Gamenewindex/allgame; one/game;
 *            transaction/transactionlists; booking/yuyuelist booking; user/getloading; Update/versionCode
 *  comments  Comments/get listscomments good commit ask; H5comments/get listscomments good commit ask;
 *            topic/indexList listscomments; Topic/indexInfo (the first topic when no id) addcooonets
 *  welfare   Game/gamegiftlists; gift/getCode; coupon/center mycoupons getcoupon; GoldCoin/getcoin gamelist
 *            exchangedjq; pay/djqRemain; Shop/listgift gift dogift score; Task/Junior daily medal achieve;
 *            lottery/lottery doLottery myLotteryLog roulette; Treasure/index hotindex completeindex get_treasure user_logs
 *  messages  update/listnews news weidu; Information/news activitys raiders beauty; Server/getkefu2
 *  support   Userexpand/submitproblem myquestion; gm/applyFanli listFanli; Invited/getlist; welcome/about
 *  payments  vippay/buy_lists; Vippay/wxpay alipay, xxpay/wxpay alipay (orders stay unpaid; with data.json's
 *            webpay "1" the reply is the web payment page Vippay/page); Pay/ptbRecord gameRecord
 *  pages     Supermember/huiyuan (api.example), welcome/index jump play news
 * and, outside /cdcloud3/: /img/*.png (a tiny PNG), /files/<gid>.apk (a game's package), /upload/* (uploads).
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Server {

    static final String HOST = "http://sdk.example/";
    static final String API = "https://sdk.example/cdcloud3/";
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mPYsOMEVsQwtCQArfKMAQo/5eEAAAAASUVORK5CYII=");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static HttpServer http;
    private static HttpsServer https;
    private static ServerSocket front;
    private static ExecutorService pool;
    static boolean verbose;
    /** While set (by a test), every request is answered with HTTP 503, as if the server were unreachable. */
    public static volatile boolean down;
    /** The data and the state: data.json as loaded, changed in memory. */
    static M db;
    /** Uploaded files by path. */
    static final Map<String, byte[]> uploads = new HashMap<>();
    private static int lastId = 10000;

    interface Route {
        Object call(Req r);
    }

    static {
        Accounts.routes();
        Games.routes();
        Welfare.routes();
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free one) and returns the bound port, the proxy's. */
    public static synchronized int start(int port) throws IOException {
        if (http == null) {
            db = load(new String(Files.readAllBytes(dataFile().toPath()), StandardCharsets.UTF_8));
            uploads.clear();
            pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in server");
                t.setDaemon(true);
                return t;
            });
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            for (HttpServer s : new HttpServer[]{http, https}) {
                s.setExecutor(pool);
                s.createContext("/", Server::handle);
                s.start();
            }
            front = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
            pool.execute(Server::accept);
        }
        return front.getLocalPort();
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            https.stop(0);
            try {
                front.close();
            } catch (IOException ignored) {
            }
            pool.shutdownNow();
            http = null;
        }
    }

    /** The TLS side's key and certificate, from stand-in.p12 beside data.json (the JVM's default TLS provider). */
    private static SSLContext tls() throws IOException {
        char[] pass = "stand-in".toCharArray();
        try (InputStream in = Files.newInputStream(new File(dataFile().getParentFile(), "stand-in.p12").toPath())) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, pass);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            return ssl;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** The proxy: a CONNECT request is tunnelled to the HTTPS side, any other request is passed to the HTTP side. */
    private static void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                pool.execute(() -> proxy(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void proxy(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            String first = line(in);
            boolean tunnel = first.startsWith("CONNECT ");
            try (Socket server = new Socket("127.0.0.1", (tunnel ? https : http).getAddress().getPort())) {
                if (tunnel) {
                    while (!line(in).trim().isEmpty()) {
                        // the CONNECT request's headers
                    }
                    c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    server.getOutputStream().write(first.getBytes(StandardCharsets.ISO_8859_1));
                }
                pool.execute(() -> pipe(server, c));
                pipe(c, server);
            }
        } catch (IOException ignored) {
            // the client or the server closed the connection
        }
    }

    /** One line of a request's head, with its line end. */
    private static String line(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int b = 0; b != '\n'; ) {
            if ((b = in.read()) < 0) {
                throw new IOException("closed");
            }
            line.append((char) b);
        }
        return line.toString();
    }

    /** Copies from one socket to the other until the end, then ends the other's output. */
    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
            // closed
        }
    }

    /** The last SMS code sent to a phone and not used yet (codes are logged, not delivered), for a tester. */
    public static synchronized String smsCode(String phone) {
        return db.m("codes").s(phone);
    }

    public static void main(String[] args) throws IOException {
        verbose = true;
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server on 127.0.0.1:" + port
                + " (set http(s).proxyHost=127.0.0.1 http(s).proxyPort=" + port + ", or curl --proxy 127.0.0.1:" + port + ")");
    }

    /** stubs/server/data.json, from the working directory or its parents (or -Dserver.data=file). */
    private static File dataFile() {
        String set = System.getProperty("server.data");
        if (set != null) {
            return new File(set);
        }
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/server/data.json");
            if (f.exists()) {
                return f;
            }
        }
        throw new IllegalStateException("stubs/server/data.json not found");
    }

    static void on(String path, Route route) {
        for (String p : path.split(" ")) {
            ROUTES.put(p.toLowerCase(), route);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (verbose) {
                System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
            }
            if (down) {
                send(ex, 503, "text/plain", new byte[0]);
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", PNG);
            } else if (path.startsWith("/upload/") && uploads.containsKey(path)) {
                send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", uploads.get(path));
            } else if (path.startsWith("/files/")) {
                sendPackage(ex, path.substring(7).replace(".apk", ""));
            } else {
                int at = path.toLowerCase().indexOf("/cdcloud3/");
                String key = (at < 0 ? path.substring(1) : path.substring(at + 10)).replaceAll("/+", "/").toLowerCase();
                Route route = ROUTES.get(key.endsWith("/") ? key.substring(0, key.length() - 1) : key);
                if (route == null) {
                    send(ex, 404, "application/json", json(fail("未知接口: " + path)));
                    return;
                }
                if (!(ex instanceof HttpsExchange)) {
                    send(ex, 403, "application/json", json(fail("请使用HTTPS")));
                    return;
                }
                Req r = new Req(ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), body);
                r.path = key;
                Object out;
                synchronized (Server.class) {
                    out = route.call(r);
                }
                if (out instanceof Html) {
                    send(ex, 200, "text/html; charset=utf-8", ((Html) out).text.getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", json(out));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json", json(fail("服务器错误")));
        } finally {
            ex.close();
        }
    }

    /** A game's package (or the box's own, "box"): a small file, with Range for resumed downloads, sent slowly; else 404. */
    private static void sendPackage(HttpExchange ex, String gid) throws IOException {
        M game = find(db.l("games"), "id", gid);
        String pkg = "box".equals(gid) ? "com.valvorio.gamebox" : game == null ? "" : game.s("apkname");
        if (pkg.isEmpty()) {
            send(ex, 404, "text/plain", "no such game".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] apk = new byte[32 * 1024];
        byte[] name = pkg.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(name, 0, apk, 0, name.length);
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            from = Math.min(apk.length, Integer.parseInt(range.substring(6, range.indexOf('-'))));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
        }
        // Sent in 4 KB pieces a tenth of a second apart, like a real download, so that it can be paused.
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(from > 0 ? 206 : 200, apk.length - from);
        try (OutputStream out = ex.getResponseBody()) {
            for (int at = from; at < apk.length; at += 4096) {
                out.write(apk, at, Math.min(4096, apk.length - at));
                out.flush();
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException e) {
            // the app paused or removed the download
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] json(Object o) {
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** JSON text to M / ArrayList / String (numbers become strings, as the app's beans mostly take them). */
    static M load(String text) {
        return (M) convert(JsonParser.parseString(text));
    }

    private static Object convert(JsonElement e) {
        if (e.isJsonObject()) {
            M m = new M();
            e.getAsJsonObject().entrySet().forEach(en -> m.put(en.getKey(), convert(en.getValue())));
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            e.getAsJsonArray().forEach(x -> l.add(convert(x)));
            return l;
        }
        return e.isJsonNull() ? null : e.getAsString();
    }

    static String toJson(Object o) {
        return GSON.toJson(o);
    }

    // ---- replies and helpers used by the route classes ----

    static M ok(Object c) {
        return ok("成功", c);
    }

    static M ok(String msg, Object c) {
        return new M().with("a", "1").with("b", msg).with("c", c);
    }

    static M fail(String msg) {
        return new M().with("a", "-1").with("b", msg);
    }

    static synchronized String newId() {
        return String.valueOf(++lastId);
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    static M find(List<M> list, String key, String value) {
        for (M m : list) {
            if (m.s(key).equals(value)) {
                return m;
            }
        }
        return null;
    }

    /** One page (10 rows) of a list: lists, now_page, total_page. */
    static M page(List<?> all, int page) {
        int size = 10;
        int total = Math.max(1, (all.size() + size - 1) / size);
        int p = Math.max(1, page);
        int from = Math.min(all.size(), (p - 1) * size);
        return new M().with("lists", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))))
                .with("now_page", p).with("total_page", total);
    }

    static String img(String name) {
        return HOST + "img/" + name + ".png";
    }

    /** A JSON object: a map with typed reads. */
    static class M extends LinkedHashMap<String, Object> {
        M with(String k, Object v) {
            put(k, v);
            return this;
        }

        String s(String k) {
            Object v = get(k);
            return v == null ? "" : v.toString();
        }

        int i(String k) {
            try {
                return Integer.parseInt(s(k).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        @SuppressWarnings("unchecked")
        List<M> l(String k) {
            Object v = get(k);
            if (!(v instanceof List)) {
                v = new ArrayList<>();
                put(k, v);
            }
            return (List<M>) v;
        }

        @SuppressWarnings("unchecked")
        List<String> strs(String k) {
            return (List<String>) (List<?>) l(k);
        }

        M m(String k) {
            Object v = get(k);
            if (!(v instanceof M)) {
                v = new M();
                put(k, v);
            }
            return (M) v;
        }

        M copy(String... keys) {
            M c = new M();
            for (String k : keys.length == 0 ? keySet().toArray(new String[0]) : keys) {
                c.put(k, get(k));
            }
            return c;
        }
    }

    /** An HTML page reply. */
    static class Html {
        final String text;

        Html(String title, String body) {
            text = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                    + "</h3><p>" + body + "</p></body></html>";
        }
    }

    /** An uploaded file. */
    static class Upload {
        String name;
        String filename;
        byte[] bytes;
    }

    /** A request's form fields (query, url-encoded or multipart) and files. */
    static class Req {
        final Map<String, String> fields = new HashMap<>();
        final List<Upload> files = new ArrayList<>();
        /** The path after /cdcloud3/, lower case. */
        String path = "";

        Req(String query, String type, byte[] body) {
            form(query);
            if (type != null && type.startsWith("multipart/")) {
                multipart(type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), body);
            } else {
                form(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void form(String text) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (Exception ignored) {
                    // a malformed pair is dropped
                }
            }
        }

        private void multipart(String boundary, byte[] body) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            String b = "--" + boundary;
            Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
            Pattern file = Pattern.compile("filename=\"([^\"]*)\"");
            for (int at = all.indexOf(b); at >= 0 && !all.startsWith("--", at + b.length()); ) {
                int next = all.indexOf("\r\n" + b, at + b.length());
                if (next < 0) {
                    break;
                }
                String part = all.substring(at + b.length() + 2, next);
                int split = part.indexOf("\r\n\r\n");
                String heads = split < 0 ? part : part.substring(0, split);
                byte[] content = (split < 0 ? "" : part.substring(split + 4)).getBytes(StandardCharsets.ISO_8859_1);
                Matcher n = name.matcher(heads);
                Matcher f = file.matcher(heads);
                if (f.find()) {
                    Upload u = new Upload();
                    u.name = n.find() ? n.group(1) : "";
                    u.filename = f.group(1);
                    u.bytes = content;
                    files.add(u);
                } else if (n.find()) {
                    fields.put(n.group(1), new String(content, StandardCharsets.UTF_8));
                }
                at = next + 2;
            }
        }

        String s(String k) {
            String v = fields.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int page() {
            return Math.max(1, i("page", i("p", 1)));
        }

        boolean h5() {
            return "1".equals(s("h5"));
        }

        /** The calling user, by uid (or username when no uid is sent). */
        M user() {
            M u = find(db.l("users"), "id", s("uid"));
            return u != null || s("username").isEmpty() ? u : find(db.l("users"), "username", s("username"));
        }
    }
}
