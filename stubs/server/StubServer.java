/*
 * Stand-in for the app's backend (the /mxbzweb endpoints of Constants) and for the ad network (/mimo) that
 * AdManager calls. It is not the real service: JDK only (com.sun.net.httpserver), HTTPS on 127.0.0.1 with a
 * keytool-made certificate, all state in memory, started from the seed below; every answer is computed from the
 * request and that state.
 *
 * Run:   java stubs/server/StubServer.java [port, default 8443] [version_code=.. version_url=.. ad_num=.. ad_id=..]
 * Tests: StubServer.ensureStarted() (one server per JVM, found through the system properties mxbz.server.host and
 *        mimo.ad.server, since each Robolectric sandbox loads this class again).
 * TLS:   keystore = system property stub.keystore (default target/stub-server.p12), PKCS12, password "changeit",
 *        made with keytool when missing. Settings may also be given as system properties stub.<key>.
 *
 * Backend (POST, application/x-www-form-urlencoded, UTF-8; answers are JSON objects whose values are all strings;
 * '=' is always written as \u003d because the client's state-code parser turns every '=' of a body into ':'):
 *   ImgServer                     star_name, max_id_num -> {"<id>":["<thumbnail url>","<name>","<id>"],...}, ids > max_id_num
 *                                 ascending, 12 a page; {} past the end or for an unknown category
 *   thumbnail_img/<id>.png, image/<id>.png   GET: the wallpaper as a PNG of one solid colour (thumbnail and full image)
 *   GetImgCollectionInfoServer    account, id -> {"<id>":["yyyy-MM-dd","<url>","<id>"],...}, newest first, 10 a page,
 *                                 "0" = first page, else ids below it (ids start at 1000, so string order = number order)
 *   ChangeImgCollectionInfoServer date, url, account, isChecked, star_name -> state_code 1 done, 2 collected already, 0 else
 *   MailServer                    mail -> a 6-digit check code, valid 10 minutes, printed to this log; state_code 1
 *   RegisterServer                account, password, mail, check_code -> 1 created, 4 code expired, 5 account taken,
 *                                 6 mail taken, 7 wrong code, 0 otherwise
 *   LoginServer                   account, password -> 1 with first/second/third_star_name, 0 otherwise
 *   ChangePasswordServer          oldPassword, newPassword, account -> 1 changed, 3 old password wrong, 0 otherwise
 *   ForgotPasswordServer          mail, check_code -> 9 right code, 4 expired, 7 wrong code, 8 unknown mail
 *   ChangePasswordByMailServer    newPassword, mail -> 1 for the mail verified (code 9) in the last 10 minutes, else 0
 *   CountStarSetedNumberServer    star_name, account, location -> counts the name for slot location (1-3); also sets
 *                                 that slot of a known account
 *   VersionServer                 -> version_code, version_url, ad_num, ad_id from the settings
 *   download/<name>.apk           GET or POST: a small generated zip, sent with Content-Length
 * Ad network:
 *   POST /mimo/ad                 slotId, adType (1 banner, 2 splash, 3 reward, 4 template), device fields ignored
 *                                 -> {"code":0,"ads":[...]}, [] for an unknown slot or one of another type
 *   GET  /mimo/res/<name>         ad resources: PNGs of one solid colour per ad, reward videos as video/mp4
 *   GET  /mimo/landing/<id>.html  the landing page of an ad
 * Test paths (loopback callers only):
 *   GET  /__test/code?mail=       the last check code mailed there (text/plain, 404 if none)
 *   POST /__test/expire?mail=     makes that mail's current code expired
 *   POST /__test/settings         form with any of version_code, version_url, ad_num, ad_id; answers the settings
 *   GET  /__test/stars            the star-name counts per slot, e.g. {"1":{"唯美风景":"2"}}
 *
 * Seed: categories 唯美风景 (20 wallpapers, two pages), 可爱萌宠 (6), 城市夜景 (5), 卡通动漫 (4), ids 1..35 in that order.
 *   Account 13800138000 / password 123456 / mail user@example.com, star names 唯美风景, 可爱萌宠, 城市夜景, with two
 *   collected wallpapers (ids 1000, 1001: wallpapers 1 and 2, collected yesterday and today).
 *   Settings: version_code "1.0" (the app's versionName: no update dialog), version_url <base>/mxbzweb/download/mxbz.apk,
 *   ad_num "0", ad_id "reward-1".
 *   Ad slots: reward-1 (ad 101: video + cover), reward-missing (ad 102: its video is not on this server -> 404),
 *   splash-1 (ad 201), banner-1 (ads 301 bannerA, 302 bannerB, 303 bannerA, one a request, in turn),
 *   template-1 (ad 401, HTML with JSHandler.onClick()/onClose() buttons), template-empty (ad 402, empty template).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    static final String PASSWORD = "changeit";
    /** An interned literal: the same monitor for every class loader of this JVM. */
    static final String LOCK = "stubserver.StubServer.ensureStarted";
    static final int PAGE = 12, COLLECTION_PAGE = 10;
    static final long CODE_TTL = 10 * 60 * 1000L;
    static final String[] SETTING_KEYS = {"version_code", "version_url", "ad_num", "ad_id"};
    static final Pattern IMAGE = Pattern.compile("/mxbzweb/(thumbnail_img|image)/(\\d+)\\.png");
    static final Pattern LANDING = Pattern.compile("/mimo/landing/(\\d+)\\.html");

    record Wallpaper(int id, String category, String name, int rgb) {}
    record Collected(int id, String date, String url, String starName) {}
    record Code(String code, long issued) {}
    record Res(int rgb, int width, int height) {}
    record Ad(int id, String slotId, String title, String summary, String template, String templateType,
              String main, String cover, long updateInterval, int refreshCount, boolean closeOnEnd) {}
    record Reply(int status, String type, byte[] body) {}

    static final class Account {
        final String account, mail;
        String password;
        final String[] stars = {"", "", ""};
        Account(String account, String password, String mail) { this.account = account; this.password = password; this.mail = mail; }
    }

    static final class Slot {
        final String id;
        final int type;
        final List<Ad> ads = new ArrayList<>();
        int next;
        Slot(String id, int type) { this.id = id; this.type = type; }
    }

    final HttpsServer server;
    final ExecutorService pool;
    final int port;
    final String base;
    final SecureRandom random = new SecureRandom();
    final Map<String, byte[]> generated = new ConcurrentHashMap<>();

    // State (guarded by this)
    final Map<String, List<Wallpaper>> categories = new LinkedHashMap<>();
    final Map<Integer, Wallpaper> wallpapers = new LinkedHashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, List<Collected>> collections = new LinkedHashMap<>();
    final Map<String, Code> codes = new LinkedHashMap<>();
    final Map<String, Long> verifiedMails = new LinkedHashMap<>();
    final Map<String, Map<String, Integer>> starCounts = new TreeMap<>();
    final Map<String, String> settings = new LinkedHashMap<>();
    final Map<String, Slot> slots = new LinkedHashMap<>();
    final Map<Integer, Ad> ads = new LinkedHashMap<>();
    final Map<String, Res> resources = new LinkedHashMap<>();
    int nextCollectedId = 1000;

    // ---------------------------------------------------------------- start

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 && args[0].matches("\\d+") ? Integer.parseInt(args[0]) : 8443;
        StubServer s = start(port);
        for (String a : args) {
            int eq = a.indexOf('=');
            if (eq > 0) s.setSetting(a.substring(0, eq), a.substring(eq + 1));
        }
        System.out.println("Stand-in backend: " + s.base + "/mxbzweb/  (-Dmxbz.server.host=" + s.host() + ")");
        System.out.println("Stand-in ad network: " + s.base + "/mimo  (-Dmimo.ad.server=" + s.base + "/mimo)");
        System.out.println("Settings: " + s.settingsJson());
        Thread.currentThread().join();
    }

    /** The host of this JVM's running stand-in, started on a free port when there is none. */
    public static String ensureStarted() {
        synchronized (LOCK) {
            String host = System.getProperty("mxbz.server.host");
            if (host != null && host.startsWith("127.0.0.1:") && listening(host)) {
                if (System.getProperty("mimo.ad.server") == null) System.setProperty("mimo.ad.server", "https://" + host + "/mimo");
                return host;
            }
            StubServer s = start(0);
            System.setProperty("mxbz.server.host", s.host());
            System.setProperty("mimo.ad.server", s.base + "/mimo");
            return s.host();
        }
    }

    static boolean listening(String host) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", Integer.parseInt(host.substring(host.indexOf(':') + 1))), 1000);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            // The dispatcher thread inherits daemon status from the thread that starts it.
            Thread t = new Thread(s.server::start, "stub-server-start");
            t.setDaemon(true);
            t.start();
            t.join();
            log("listening on " + s.base);
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start on port " + port, e);
        }
    }

    StubServer(int wantedPort) throws Exception {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", wantedPort), 0);
        SSLContext ssl = SSLContext.getInstance("TLS");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keystore(), PASSWORD.toCharArray());
        ssl.init(kmf.getKeyManagers(), null, null);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        port = server.getAddress().getPort();
        base = "https://127.0.0.1:" + port;
        seed();
    }

    public int port() { return port; }
    public String host() { return "127.0.0.1:" + port; }
    public String baseUrl() { return base; }
    public void stop() { server.stop(0); pool.shutdownNow(); }

    static KeyStore keystore() throws Exception {
        Path file = Path.of(System.getProperty("stub.keystore", "target/stub-server.p12")).toAbsolutePath();
        if (!Files.exists(file)) {
            Files.createDirectories(file.getParent());
            Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                    "-keystore", file.toString(), "-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
            if (p.waitFor() != 0) throw new IOException("keytool failed for " + file);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(file)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        return ks;
    }

    // ---------------------------------------------------------------- seed

    void seed() {
        String[][] cats = {{"唯美风景", "20"}, {"可爱萌宠", "6"}, {"城市夜景", "5"}, {"卡通动漫", "4"}};
        int id = 1;
        for (String[] c : cats) {
            List<Wallpaper> list = new ArrayList<>();
            for (int i = 1; i <= Integer.parseInt(c[1]); i++, id++) {
                Wallpaper w = new Wallpaper(id, c[0], c[0] + " " + i, colour(id));
                list.add(w);
                wallpapers.put(id, w);
            }
            categories.put(c[0], list);
        }
        Account a = new Account("13800138000", "123456", "user@example.com");
        a.stars[0] = "唯美风景";
        a.stars[1] = "可爱萌宠";
        a.stars[2] = "城市夜景";
        accounts.put(a.account, a);
        collect(a.account, LocalDate.now().minusDays(1).toString(), thumbUrl(1), "唯美风景");
        collect(a.account, LocalDate.now().toString(), thumbUrl(2), "唯美风景");

        settings.put("version_code", "1.0");
        settings.put("version_url", base + "/mxbzweb/download/mxbz.apk");
        settings.put("ad_num", "0");
        settings.put("ad_id", "reward-1");
        for (String k : SETTING_KEYS) {
            String v = System.getProperty("stub." + k);
            if (v != null) settings.put(k, v);
        }

        String h = ""; // no template; null below asks ad() for a template page
        ad(3, "reward-1", 101, "看视频领壁纸", "看完视频即可保存高清壁纸", h, "", "ad-101.mp4", "ad-101-cover.png", false);
        ad(3, "reward-missing", 102, "失效的视频广告", "它的视频不在服务器上", h, "", "ad-102-gone.mp4", "ad-102-cover.png", false);
        resources.remove("ad-102-gone.mp4"); // not on this server: 404, so the client reports 3000
        ad(2, "splash-1", 201, "开屏推荐", "每天一张新壁纸", h, "", "ad-201.png", "", true);
        ad(1, "banner-1", 301, "横幅广告一", "精选风景壁纸", h, "bannerA", "ad-301.png", "", false);
        ad(1, "banner-1", 302, "横幅广告二", "热门萌宠壁纸", h, "bannerB", "ad-302.png", "", false);
        ad(1, "banner-1", 303, "横幅广告三", "城市夜景合集", h, "bannerA", "ad-303.png", "", false);
        ad(4, "template-1", 401, "模板广告", "点击了解更多", null, "", "", "", false);
        ad(4, "template-empty", 402, "空模板广告", "它的模板是空的", h, "", "", "", false);
    }

    void ad(int type, String slotId, int id, String title, String summary, String template, String templateType,
            String main, String cover, boolean closeOnEnd) {
        int rgb = colour(id);
        if (template == null) {
            template = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                    + "<body style=\"margin:0;background:#" + String.format("%06x", rgb) + "\"><h3>" + title + "</h3><p>"
                    + summary + "</p><button id=\"ad_click\" onclick=\"JSHandler.onClick()\">查看</button>"
                    + "<button id=\"ad_close\" onclick=\"JSHandler.onClose()\">关闭</button></body></html>";
        }
        Ad ad = new Ad(id, slotId, title, summary, template, templateType, main, cover,
                type == 1 ? 30000 : 0, type == 1 ? 3 : 0, closeOnEnd);
        slots.computeIfAbsent(slotId, k -> new Slot(k, type)).ads.add(ad);
        ads.put(id, ad);
        if (!main.isEmpty()) resources.put(main, type == 1 ? new Res(rgb, 640, 100) : new Res(rgb, 360, 640));
        if (!cover.isEmpty()) resources.put(cover, new Res(colour(id + 50), 360, 640));
    }

    /** A distinct plain colour for each number. */
    static int colour(int n) {
        return ((n * 67 % 200 + 40) << 16) | ((n * 131 % 200 + 40) << 8) | (n * 199 % 200 + 40);
    }

    String thumbUrl(int id) { return base + "/mxbzweb/thumbnail_img/" + id + ".png"; }

    void collect(String account, String date, String url, String starName) {
        collections.computeIfAbsent(account, k -> new ArrayList<>()).add(new Collected(nextCollectedId++, date, url, starName));
    }

    synchronized void setSetting(String key, String value) {
        if (settings.containsKey(key)) settings.put(key, value);
    }

    synchronized String settingsJson() {
        return obj(settings);
    }

    // ---------------------------------------------------------------- dispatch

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Reply reply;
        try {
            Map<String, String> form = form(ex);
            if (path.startsWith("/__test/")) {
                reply = ex.getRemoteAddress().getAddress().isLoopbackAddress()
                        ? test(path, form) : text(403, "loopback callers only");
            } else if (path.startsWith("/mxbzweb/thumbnail_img/") || path.startsWith("/mxbzweb/image/")) {
                reply = image(path);
            } else if (path.startsWith("/mxbzweb/download/") && path.endsWith(".apk")) {
                reply = new Reply(200, "application/vnd.android.package-archive", apk());
            } else if (path.startsWith("/mxbzweb/")) {
                reply = backend(path.substring("/mxbzweb/".length()), form);
            } else if (path.equals("/mimo/ad")) {
                reply = json(adAnswer(form.getOrDefault("slotId", ""), form.getOrDefault("adType", "")));
            } else if (path.startsWith("/mimo/res/")) {
                reply = resource(path.substring("/mimo/res/".length()));
            } else if (path.startsWith("/mimo/landing/")) {
                reply = landing(path);
            } else {
                reply = text(404, "not found: " + path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = text(500, "error: " + e);
        }
        log(ex.getRequestMethod() + " " + path + " -> " + reply.status);
        try {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            ex.getResponseBody().write(reply.body);
        } finally {
            ex.close();
        }
    }

    /** Query and urlencoded body fields, UTF-8 (as okhttp's FormBody sends them). */
    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : (nonNull(ex.getRequestURI().getRawQuery()) + "&" + body).split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq), v = eq < 0 ? "" : part.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    Reply backend(String name, Map<String, String> f) {
        String account = f.getOrDefault("account", ""), mail = f.getOrDefault("mail", "");
        switch (name) {
            case "ImgServer": return json(imgServer(f.getOrDefault("star_name", ""), f.getOrDefault("max_id_num", "")));
            case "GetImgCollectionInfoServer": return json(collectionInfo(account, f.getOrDefault("id", "")));
            case "ChangeImgCollectionInfoServer":
                return state(changeCollection(account, f.getOrDefault("url", ""), f.getOrDefault("date", ""),
                        f.getOrDefault("isChecked", ""), f.getOrDefault("star_name", "")));
            case "MailServer": return state(mail(mail));
            case "RegisterServer":
                return state(register(account, f.getOrDefault("password", ""), mail, f.getOrDefault("check_code", "")));
            case "LoginServer": return json(login(account, f.getOrDefault("password", "")));
            case "ChangePasswordServer":
                return state(changePassword(account, f.getOrDefault("oldPassword", ""), f.getOrDefault("newPassword", "")));
            case "ForgotPasswordServer": return state(forgotPassword(mail, f.getOrDefault("check_code", "")));
            case "ChangePasswordByMailServer": return state(changePasswordByMail(mail, f.getOrDefault("newPassword", "")));
            case "CountStarSetedNumberServer":
                return state(countStar(f.getOrDefault("star_name", ""), account, f.getOrDefault("location", "")));
            case "VersionServer": return json(settingsJson());
            default: return text(404, "no endpoint " + name);
        }
    }

    // ---------------------------------------------------------------- backend endpoints

    synchronized String imgServer(String category, String maxId) {
        List<Wallpaper> list = categories.get(category);
        long after = parseLong(maxId);
        StringBuilder sb = new StringBuilder("{");
        if (list != null && after >= 0) {
            int n = 0;
            for (Wallpaper w : list) {
                if (w.id <= after || n == PAGE) continue;
                if (n++ > 0) sb.append(',');
                sb.append(q(String.valueOf(w.id))).append(":[").append(q(thumbUrl(w.id))).append(',')
                        .append(q(w.name)).append(',').append(q(String.valueOf(w.id))).append(']');
            }
        }
        return sb.append('}').toString();
    }

    synchronized String collectionInfo(String account, String id) {
        List<Collected> list = collections.getOrDefault(account, List.of());
        long below = "0".equals(id) ? Long.MAX_VALUE : parseLong(id);
        StringBuilder sb = new StringBuilder("{");
        int n = 0;
        for (int i = list.size() - 1; i >= 0 && n < COLLECTION_PAGE; i--) {
            Collected c = list.get(i);
            if (c.id >= below) continue;
            if (n++ > 0) sb.append(',');
            sb.append(q(String.valueOf(c.id))).append(":[").append(q(c.date)).append(',').append(q(c.url)).append(',')
                    .append(q(String.valueOf(c.id))).append(']');
        }
        return sb.append('}').toString();
    }

    synchronized String changeCollection(String account, String url, String date, String isChecked, String starName) {
        if (!accounts.containsKey(account) || url.isEmpty()) return "0";
        List<Collected> list = collections.computeIfAbsent(account, k -> new ArrayList<>());
        Collected found = list.stream().filter(c -> c.url.equals(url)).findFirst().orElse(null);
        if ("1".equals(isChecked)) {
            if (found != null) return "2";
            collect(account, date.isEmpty() ? LocalDate.now().toString() : date, url, starName);
            return "1";
        }
        if ("0".equals(isChecked) && found != null) {
            list.remove(found);
            return "1";
        }
        return "0";
    }

    synchronized String mail(String mail) {
        if (mail.isBlank()) return "0";
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mail, new Code(code, now()));
        log("check code for " + mail + ": " + code + " (valid 10 minutes)");
        return "1";
    }

    /** "ok", "expired" or "wrong" for a check code given for a mail. */
    String checkCode(String mail, String given) {
        Code c = codes.get(mail);
        if (c == null || !c.code.equals(given)) return "wrong";
        return now() - c.issued > CODE_TTL ? "expired" : "ok";
    }

    synchronized String register(String account, String password, String mail, String checkCode) {
        if (account.isBlank() || password.isEmpty() || mail.isBlank()) return "0";
        if (accounts.containsKey(account)) return "5";
        if (accountByMail(mail) != null) return "6";
        String check = checkCode(mail, checkCode);
        if (!check.equals("ok")) return check.equals("expired") ? "4" : "7";
        accounts.put(account, new Account(account, password, mail));
        return "1";
    }

    synchronized String login(String account, String password) {
        Account a = accounts.get(account);
        if (a == null || !a.password.equals(password)) return "{\"state_code\":\"0\"}";
        return "{\"state_code\":\"1\",\"first_star_name\":" + q(a.stars[0]) + ",\"second_star_name\":" + q(a.stars[1])
                + ",\"third_star_name\":" + q(a.stars[2]) + "}";
    }

    synchronized String changePassword(String account, String oldPassword, String newPassword) {
        Account a = accounts.get(account);
        if (a == null || newPassword.isEmpty()) return "0";
        if (!a.password.equals(oldPassword)) return "3";
        a.password = newPassword;
        return "1";
    }

    synchronized String forgotPassword(String mail, String checkCode) {
        if (accountByMail(mail) == null) return "8";
        String check = checkCode(mail, checkCode);
        if (!check.equals("ok")) return check.equals("expired") ? "4" : "7";
        verifiedMails.put(mail, now());
        return "9";
    }

    synchronized String changePasswordByMail(String mail, String newPassword) {
        Long verified = verifiedMails.get(mail);
        Account a = accountByMail(mail);
        if (verified == null || now() - verified > CODE_TTL || a == null || newPassword.isEmpty()) return "0";
        verifiedMails.remove(mail);
        a.password = newPassword;
        return "1";
    }

    synchronized String countStar(String starName, String account, String location) {
        if (starName.isEmpty() || !location.matches("[123]")) return "0";
        starCounts.computeIfAbsent(location, k -> new LinkedHashMap<>()).merge(starName, 1, Integer::sum);
        Account a = accounts.get(account);
        if (a != null) a.stars[location.charAt(0) - '1'] = starName;
        return "1";
    }

    Account accountByMail(String mail) {
        for (Account a : accounts.values()) if (a.mail.equalsIgnoreCase(mail)) return a;
        return null;
    }

    Reply image(String path) {
        Matcher m = IMAGE.matcher(path);
        Wallpaper w;
        synchronized (this) {
            w = m.matches() ? wallpapers.get(Integer.parseInt(m.group(2))) : null;
        }
        if (w == null) return text(404, "no image " + path);
        boolean thumb = m.group(1).equals("thumbnail_img");
        return new Reply(200, "image/png", generated.computeIfAbsent(path,
                k -> png(thumb ? 120 : 480, thumb ? 200 : 800, w.rgb)));
    }

    byte[] apk() {
        synchronized (this) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write(("<!-- stand-in package from the stand-in server, version " + settings.get("version_code")
                        + " -->\n<manifest package=\"com.brivaza.mingxingbizhi\"/>\n").getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(new ZipEntry("README.txt"));
                zip.write("Generated by the stand-in server; not a real application package.\n".getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        }
    }

    // ---------------------------------------------------------------- ad network

    synchronized String adAnswer(String slotId, String adType) {
        Slot slot = slots.get(slotId);
        List<Ad> out = slot == null || parseLong(adType) != slot.type ? List.of()
                : slot.type == 1 ? List.of(slot.ads.get(slot.next++ % slot.ads.size())) : slot.ads;
        StringBuilder sb = new StringBuilder("{\"code\":0,\"ads\":[");
        for (int i = 0; i < out.size(); i++) {
            Ad a = out.get(i);
            if (i > 0) sb.append(',');
            sb.append("{\"id\":").append(a.id).append(",\"slotId\":").append(q(a.slotId))
                    .append(",\"url\":").append(q(base + "/mimo/landing/" + a.id + ".html"))
                    .append(",\"title\":").append(q(a.title)).append(",\"summary\":").append(q(a.summary))
                    .append(",\"adMark\":").append(q("广告")).append(",\"template\":").append(q(a.template))
                    .append(",\"templateType\":").append(q(a.templateType))
                    .append(",\"mainUrl\":").append(q(resUrl(a.main))).append(",\"coverUrl\":").append(q(resUrl(a.cover)))
                    .append(",\"extraUrl\":\"\",\"updateInterval\":").append(a.updateInterval)
                    .append(",\"refreshCount\":").append(a.refreshCount).append(",\"closeOnEnd\":").append(a.closeOnEnd)
                    .append('}');
        }
        return sb.append("]}").toString();
    }

    String resUrl(String name) { return name.isEmpty() ? "" : base + "/mimo/res/" + name; }

    Reply resource(String name) {
        Res r;
        synchronized (this) {
            r = resources.get(name);
        }
        if (r == null) return text(404, "no resource " + name);
        if (name.endsWith(".mp4")) {
            return new Reply(200, "video/mp4", generated.computeIfAbsent(name, k -> video(r.rgb)));
        }
        return new Reply(200, "image/png", generated.computeIfAbsent(name, k -> png(r.width, r.height, r.rgb)));
    }

    synchronized Reply landing(String path) {
        Matcher m = LANDING.matcher(path);
        Ad a = m.matches() ? ads.get(Integer.parseInt(m.group(1))) : null;
        if (a == null) return text(404, "no landing page " + path);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + a.title + "</title></head><body><h1>"
                + a.title + "</h1><p>" + a.summary + "</p><p>广告 " + a.id + " · " + a.slotId + "</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- test paths

    synchronized Reply test(String path, Map<String, String> f) {
        String mail = f.getOrDefault("mail", "");
        switch (path) {
            case "/__test/code": {
                Code c = codes.get(mail);
                return c == null ? text(404, "no code for " + mail) : text(200, c.code);
            }
            case "/__test/expire": {
                Code c = codes.get(mail);
                if (c == null) return text(404, "no code for " + mail);
                codes.put(mail, new Code(c.code, now() - CODE_TTL - 1000));
                return text(200, "expired " + mail);
            }
            case "/__test/settings":
                for (String k : SETTING_KEYS) if (f.containsKey(k)) settings.put(k, f.get(k));
                return json(settingsJson());
            case "/__test/stars": {
                StringBuilder sb = new StringBuilder("{");
                for (Map.Entry<String, Map<String, Integer>> e : starCounts.entrySet()) {
                    if (sb.length() > 1) sb.append(',');
                    Map<String, String> counts = new LinkedHashMap<>();
                    e.getValue().forEach((k, v) -> counts.put(k, String.valueOf(v)));
                    sb.append(q(e.getKey())).append(':').append(obj(counts));
                }
                return json(sb.append('}').toString());
            }
            default:
                return text(404, "no test path " + path);
        }
    }

    // ---------------------------------------------------------------- helpers

    static Reply json(String s) { return new Reply(200, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8)); }
    static Reply state(String code) { return json("{\"state_code\":" + q(code) + "}"); }
    static Reply text(int status, String s) { return new Reply(status, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8)); }
    static String nonNull(String s) { return s == null ? "" : s; }
    static long now() { return Instant.now().toEpochMilli(); } // not System.currentTimeMillis: Robolectric may fake that
    static void log(String s) { System.out.println("[stub-server] " + s); }

    static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** A JSON object of string values. */
    static String obj(Map<String, String> m) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> e : m.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            sb.append(q(e.getKey())).append(':').append(q(e.getValue()));
        }
        return sb.append('}').toString();
    }

    /** A JSON string; '=' is escaped too, since the app's state-code parser turns each '=' of a body into ':'. */
    static String q(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : nonNull(s).toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '=' || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    /** A real PNG of one plain colour. */
    static byte[] png(int width, int height, int rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static void int32(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    /**
     * Generated bytes served as video/mp4: an ISO base media header (ftyp box) and an mdat box of filler derived from
     * the ad's colour. Robolectric does not decode video, so the client only downloads and caches these bytes.
     */
    static byte[] video(int seed) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int32(out, 24);
        out.writeBytes("ftypisom".getBytes(StandardCharsets.US_ASCII));
        int32(out, 0x200);
        out.writeBytes("isommp41".getBytes(StandardCharsets.US_ASCII));
        int32(out, 8 + 4096);
        out.writeBytes("mdat".getBytes(StandardCharsets.US_ASCII));
        for (int i = 0; i < 4096; i++) out.write((seed >> (i % 3 * 8)) + i);
        return out.toByteArray();
    }
}
