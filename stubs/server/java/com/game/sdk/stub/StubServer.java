/*
 * Runs one HTTPS server per JVM on the loopback address and answers the SDK's requests from
 * in-memory accounts, phone bindings, codes, tokens and settings that tests set through the public
 * methods and fields. Every request passes through handle, which merges the query into the JSON
 * body and records the path, the body and the lower-cased headers. It then answers with a
 * redirect, a served file, non-JSON text for broken/ paths, or the endpoint answer built by
 * answer, and falls back to 404. The set-up methods, handle's record step and answer all lock the
 * same instance, so tests can read requests, roles and buried points while the SDK's calls are
 * still arriving on the server's daemon threads. get() creates the server on first use, and
 * reset() restores the defaults without restarting it.
 */
package com.game.sdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A plain stand-in for the platform's server, for tests and the start command only.
 * <p>
 * An HTTPS server (JDK com.sun.net.httpserver) on 127.0.0.1, ephemeral port, one per JVM/sandbox.
 * Its key store is the file named by the system property javax.net.ssl.trustStore (made by keytool
 * at build time, see pom.xml), which the test JVM also trusts. It answers every endpoint of
 * util/Constants.java that the SDK reaches, computed from the in-memory state below, in the JSON
 * shapes the SDK's parsers read; "code" 0 is success, any other code comes with a Chinese message.
 * <p>
 * Test API (SdkTest.reset() calls {@link #reset()} and points Constants.LINK/WEBVIEWURL/GET_HOST_API here):
 * <pre>
 * StubServer s = StubServer.get();       s.baseUrl()  -> "https://127.0.0.1:port/"
 * s.reset()                              forget all state, settings and recorded requests
 * s.addAccount(user, pwd)                make (or replace) an account; returns its Account
 * s.account(user)                        the Account or null: public password, token (live login
 *                                        token; set null to expire it), cpToken, gameUserid,
 *                                        gameUsername, popupStatus (0), closeStatus (1) of its
 *                                        login answer, email, realName, idCard
 * s.addPhone(phone, users...)            bind accounts (made with password "123456" when missing)
 * s.usernamesOf(phone), s.phoneOf(user)  the binding
 * s.smsCode(phone), s.voiceCode(phone)   the last code sent to that phone (null if none)
 * s.phoneToken(phone)                    the last phoneToken issued for that phone
 * s.issuePhoneToken(phone)               a live phoneToken for that phone, as a phone login issues
 * s.addBuffToken(bufToken, phone, fastLogin, agentName)   a companion-app token (checkbufftoken,
 *                                        getbuffphone, loginPhoneToken, checkmobile isBuff)
 * settings (public fields): refuseGuestId (false: true answers sdk/init with code 1),
 *   onlineTime (300), onlineStatus (0), warnText, floatingWindowData
 *   (JSONObject or null), unread (red point count), floatBall (JSONObject data of floatball),
 *   loginPopup / logoutPopup (Popup or null = popStatus 1, off)
 * s.setLatestVersion(path, bytes, method) a newer version: served at baseUrl()+path; null = none
 * s.serveFile(path, bytes), s.redirect(path, toPath), any other "files/..." path answers 404
 * s.iconUrl()                            a small PNG the server serves (popup and float icons)
 * s.requests(pathSuffix)                 JSON bodies received on paths ending so (GET: the query)
 * s.headers(pathSuffix, name)            that header's values for those requests (null if absent)
 * s.roles(), s.buriedPoints()            uploaded roles, dataList items of collectburiedpoint
 * </pre>
 * Body fields read where no first-commit caller fixes them: members/sendSMS, password/sendSMS (needs a
 * bound phone), sendVoiceVerifyCode: mobile (11 digits); reguser: username, password (both optional,
 * made when absent; answers them plus a login's data); newmembers: username (else the token header's
 * account), password; getMember: username (answers username, mobile, email); findByMobile: mobile,
 * code, password, username (optional); findByEmail: username, email; realnameauth: username (else
 * the token header's account), realname, idcard. online and redPointShow answer 1001 without a live
 * token header.
 * <p>
 * The route path "GetSdkJson" answers {"result":"[Base64 of baseUrl()]"} for pf=android_yxf_sdk and
 * {"result":""} otherwise; any path under "broken/" answers text that is not JSON.
 */
public class StubServer {

    public static class Account {
        public final String username;
        public String password, token, cpToken, gameUserid, gameUsername, email, realName, idCard;
        public int popupStatus = 0, closeStatus = 1;

        Account(String username, String password, int id) {
            this.username = username;
            this.password = password;
            this.gameUserid = String.valueOf(id);
            this.gameUsername = "g_" + username;
        }
    }

    /** A login or logout popup: popType 1 message, 2 dialog; pushFrequency 1 once .. 4 always. */
    public static class Popup {
        public int id, popType, pushFrequency;
        public String linkUrl, icon, popTitle, popContent;

        public Popup(int id, int popType, String linkUrl, int pushFrequency, String popTitle, String popContent) {
            this.id = id;
            this.popType = popType;
            this.linkUrl = linkUrl;
            this.pushFrequency = pushFrequency;
            this.popTitle = popTitle;
            this.popContent = popContent;
            this.icon = get().iconUrl();
        }
    }

    private static StubServer instance;

    public static synchronized StubServer get() {
        if (instance == null) {
            instance = new StubServer();
        }
        return instance;
    }

    private final HttpsServer server;
    private final SecureRandom random = new SecureRandom();
    private final byte[] iconPng = png(0xFF3399FF);

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, List<String>> phones = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    private final Map<String, String> voiceCodes = new LinkedHashMap<>();
    private final Map<String, String> phoneTokens = new LinkedHashMap<>(); // phoneToken -> phone
    private final Map<String, JSONObject> buffTokens = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, String> redirects = new LinkedHashMap<>();
    private final List<String[]> log = new ArrayList<>(); // path, body
    private final List<Map<String, List<String>>> logHeaders = new ArrayList<>();
    private final List<JSONObject> roles = new ArrayList<>();
    private final List<JSONObject> buriedPoints = new ArrayList<>();
    private int nextId;
    private String latestUrl, latestMethod;

    public volatile boolean refuseGuestId;
    public volatile int onlineTime, onlineStatus, unread;
    public volatile String warnText;
    public volatile JSONObject floatingWindowData, floatBall;
    public volatile Popup loginPopup, logoutPopup;

    private StubServer() {
        try {
            String file = System.getProperty("javax.net.ssl.trustStore");
            char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
            if (file == null) {
                throw new IllegalStateException("javax.net.ssl.trustStore (the stub server's key store) is not set");
            }
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(file)) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            server.createContext("/", this::handle);
            server.start();
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
        reset();
    }

    public String baseUrl() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String iconUrl() {
        return baseUrl() + "files/icon.png";
    }

    public synchronized void reset() {
        accounts.clear();
        phones.clear();
        smsCodes.clear();
        voiceCodes.clear();
        phoneTokens.clear();
        buffTokens.clear();
        files.clear();
        redirects.clear();
        log.clear();
        logHeaders.clear();
        roles.clear();
        buriedPoints.clear();
        nextId = 10001;
        latestUrl = null;
        latestMethod = null;
        refuseGuestId = false;
        onlineTime = 300;
        onlineStatus = 0;
        unread = 0;
        warnText = "";
        floatingWindowData = null;
        floatBall = obj("iconUrl", iconUrl(), "linkUrl", "", "showStatus", "0", "tips", "", "type", "");
        loginPopup = null;
        logoutPopup = null;
        files.put("files/icon.png", iconPng);
    }

    // ---- state set-up and reading, for tests ----

    public synchronized Account addAccount(String username, String password) {
        Account a = new Account(username, password, nextId++);
        accounts.put(username, a);
        return a;
    }

    public synchronized Account account(String username) {
        return accounts.get(username);
    }

    public synchronized void addPhone(String phone, String... usernames) {
        List<String> list = phones.computeIfAbsent(phone, k -> new ArrayList<>());
        for (String u : usernames) {
            if (!accounts.containsKey(u)) {
                addAccount(u, "123456");
            }
            list.add(u);
        }
    }

    public synchronized List<String> usernamesOf(String phone) {
        return new ArrayList<>(phones.getOrDefault(phone, new ArrayList<>()));
    }

    public synchronized String phoneOf(String username) {
        for (Map.Entry<String, List<String>> e : phones.entrySet()) {
            if (e.getValue().contains(username)) {
                return e.getKey();
            }
        }
        return null;
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized String voiceCode(String phone) {
        return voiceCodes.get(phone);
    }

    public synchronized String phoneToken(String phone) {
        String last = null;
        for (Map.Entry<String, String> e : phoneTokens.entrySet()) {
            if (e.getValue().equals(phone)) {
                last = e.getKey();
            }
        }
        return last;
    }

    public synchronized String issuePhoneToken(String phone) {
        String phoneToken = "p" + digits(16);
        phoneTokens.put(phoneToken, phone);
        return phoneToken;
    }

    public synchronized void addBuffToken(String bufToken, String phone, int fastLogin, String agentName) {
        buffTokens.put(bufToken, obj("phone", phone, "fastLogin", fastLogin, "bufFlag", "1", "agentName", agentName));
    }

    public synchronized void setLatestVersion(String path, byte[] apk, String method) {
        latestUrl = path == null ? null : baseUrl() + path;
        latestMethod = method;
        if (path != null) {
            files.put(path, apk);
        }
    }

    public synchronized void serveFile(String path, byte[] content) {
        files.put(path, content);
    }

    public synchronized void redirect(String path, String toPath) {
        redirects.put(path, toPath);
    }

    public synchronized List<JSONObject> requests(String pathSuffix) {
        List<JSONObject> out = new ArrayList<>();
        for (String[] r : log) {
            if (r[0].endsWith(pathSuffix)) {
                out.add(parse(r[1]));
            }
        }
        return out;
    }

    public synchronized List<String> headers(String pathSuffix, String name) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < log.size(); i++) {
            if (log.get(i)[0].endsWith(pathSuffix)) {
                List<String> v = logHeaders.get(i).get(name.toLowerCase());
                out.add(v == null ? null : v.get(0));
            }
        }
        return out;
    }

    public synchronized List<JSONObject> roles() {
        return new ArrayList<>(roles);
    }

    public synchronized List<JSONObject> buriedPoints() {
        return new ArrayList<>(buriedPoints);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            // the JSON body with the query's parameters added (GET requests and the route's pf)
            JSONObject json = parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            addQuery(json, ex.getRequestURI().getRawQuery());
            String body = json.toString();
            String token = ex.getRequestHeaders().getFirst("token");
            byte[] file;
            String location;
            synchronized (this) {
                log.add(new String[]{path, body});
                Map<String, List<String>> h = new LinkedHashMap<>();
                ex.getRequestHeaders().forEach((k, v) -> h.put(k.toLowerCase(), v));
                logHeaders.add(h);
                file = files.get(path);
                location = redirects.get(path);
            }
            if (location != null) {
                ex.getResponseHeaders().add("Location", baseUrl() + location);
                send(ex, 302, "text/plain", new byte[0]);
            } else if (file != null) {
                send(ex, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", file);
            } else if (path.startsWith("broken/")) {
                send(ex, 200, "text/html", "<html>route down</html>".getBytes(StandardCharsets.UTF_8));
            } else {
                String answer = answer(path, json, token);
                if (answer == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The JSON answer of an endpoint, or null for an unknown path. */
    private synchronized String answer(String path, JSONObject b, String tokenHeader) throws JSONException {
        Account live = accountByToken(tokenHeader);
        String mobile = b.optString("mobile");
        switch (path) {
            case "GetSdkJson":
                return "android_yxf_sdk".equals(b.optString("pf"))
                        ? obj("result", "[" + Base64.getEncoder().encodeToString(baseUrl().getBytes(StandardCharsets.UTF_8)) + "]").toString()
                        : obj("result", "").toString();
            case "sdkapi/appdevice/sdk/init": {
                if (refuseGuestId) {
                    return fail(1, "设备初始化失败");
                }
                String guestid = b.optString("guestid");
                return ok(obj("guestid", guestid.isEmpty() ? "guest" + digits(10) : guestid));
            }
            case "sdkapi/apiv2/init":
                return ok(obj("onlineTime", onlineTime));
            case "sdkapi/apiv2/online":
                if (live == null) {
                    return fail(1001, "登录已失效");
                }
                JSONObject online = new JSONObject(ok(obj("status", onlineStatus, "warnText", warnText)));
                return online.putOpt("floatingWindowData", floatingWindowData).toString();
            case "sdkapi/redPoint/redPointShow":
                return live == null ? fail(1001, "登录已失效") : ok(obj("status", String.valueOf(unread)));
            case "sdkapi/redPoint/floatball":
                return ok(floatBall);
            case "sdkapi/popup/getloginpopup":
                return popup(loginPopup);
            case "sdkapi/popup/getlogoutpopup":
                return popup(logoutPopup);
            case "sdkapi/popup/readpopup":
            case "sdkapi/proclamation/addReadRecord":
            case "sdkapi/statistics/sdkcollectdata":
                return ok(null);
            case "sdkapi/statistics/collectburiedpoint": {
                JSONArray list = b.optJSONArray("dataList");
                for (int i = 0; list != null && i < list.length(); i++) {
                    buriedPoints.add(list.getJSONObject(i));
                }
                return ok(null);
            }
            case "sdkapi/members/addRoleInfo":
                if (b.optString("roleid").isEmpty()) {
                    return fail(1, "角色ID不能为空");
                }
                roles.add(b);
                return ok(null);
            case "sdkapi/proclamation/getLatestVersion":
                return latestUrl == null ? fail(1, "已是最新版本") : ok(obj("url", latestUrl, "method", latestMethod));
            case "sdkapi/apiv2/checkbufftoken":
            case "sdkapi/apiv2/getbuffphone": {
                JSONObject buff = buffTokens.get(b.optString("bufToken"));
                return buff == null ? fail(1, "登录已失效") : ok(buff);
            }
            case "sdkapi/apiv2/checkmobile": {
                boolean isBuff = false;
                for (JSONObject buff : buffTokens.values()) {
                    isBuff |= buff.optString("phone").equals(mobile);
                }
                return ok(obj("isBuff", isBuff ? 1 : 0));
            }
            case "sdkapi/members/sendSMS":
                return sendCode(smsCodes, mobile, false);
            case "sdkapi/password/sendSMS":
                return sendCode(smsCodes, mobile, true);
            case "sdkapi/members/sendVoiceVerifyCode":
                return sendCode(voiceCodes, mobile, false);
            case "sdkapi/apiv2/loginbyusername": {
                Account a = accounts.get(b.optString("username"));
                if (a == null) {
                    return fail(1, "账号不存在");
                }
                return b.optString("password").equals(a.password) ? login(a) : fail(1, "密码错误");
            }
            case "sdkapi/apiv2/loginbytoken": {
                Account a = accounts.get(b.optString("username"));
                return a == null || a.token == null || !a.token.equals(b.optString("token")) ? fail(1, "登录已失效") : login(a);
            }
            case "sdkapi/apiv2/loginbyphonetoken": {
                String phone = phoneTokens.get(b.optString("phoneToken"));
                if (phone == null) {
                    return fail(1, "登录已失效");
                }
                String username = b.optString("username");
                return phones.get(phone).contains(username) ? login(accounts.get(username)) : fail(1, "该账号不属于此手机号");
            }
            case "sdkapi/apiv2/loginPhoneCode": {
                String code = b.optString("code");
                if (code.isEmpty() || !(code.equals(smsCodes.get(mobile)) || code.equals(voiceCodes.get(mobile)))) {
                    return fail(1, "验证码错误");
                }
                return phoneLogin(mobile);
            }
            case "sdkapi/apiv2/loginPhoneToken": {
                String token = b.optString("phoneToken");
                JSONObject buff = buffTokens.get(token);
                boolean known = mobile.equals(phoneTokens.get(token)) || (buff != null && mobile.equals(buff.optString("phone")));
                return known ? phoneLogin(mobile) : fail(1, "登录已失效");
            }
            case "sdkapi/apiv2/bindingaccout": {
                if (!mobile.equals(phoneTokens.get(b.optString("phoneToken")))) {
                    return fail(1, "登录已失效");
                }
                Account a = newAccount();
                addPhone(mobile, a.username);
                return ok(obj("username", a.username));
            }
            case "sdkapi/apiv2/reguser": {
                String username = b.optString("username");
                if (!username.isEmpty() && accounts.containsKey(username)) {
                    return fail(1, "账号已存在");
                }
                Account a = username.isEmpty() ? newAccount() : addAccount(username, b.optString("password"));
                if (a.password.isEmpty()) {
                    a.password = digits(8);
                }
                JSONObject reg = new JSONObject(login(a));
                reg.getJSONObject("data").put("username", a.username).put("password", a.password);
                return reg.toString();
            }
            case "sdkapi/apiv2/newmembers": {
                Account a = accountOf(b, live);
                if (a == null) {
                    return fail(1, "账号不存在");
                }
                a.password = b.optString("password");
                return ok(null);
            }
            case "sdkapi/members/getMember": {
                Account a = accounts.get(b.optString("username"));
                if (a == null) {
                    return fail(1, "账号不存在");
                }
                String phone = phoneOf(a.username);
                return ok(obj("username", a.username, "mobile", phone == null ? "" : phone, "email", a.email == null ? "" : a.email));
            }
            case "sdkapi/password/findByMobile": {
                List<String> users = phones.get(mobile);
                if (users == null || users.isEmpty()) {
                    return fail(1, "该手机号未绑定账号");
                }
                if (b.optString("code").isEmpty() || !b.optString("code").equals(smsCodes.get(mobile))) {
                    return fail(1, "验证码错误");
                }
                String username = b.optString("username", users.get(0));
                if (!users.contains(username)) {
                    return fail(1, "该账号不属于此手机号");
                }
                accounts.get(username).password = b.optString("password");
                return ok(obj("username", username));
            }
            case "sdkapi/password/findByEmail": {
                Account a = accounts.get(b.optString("username"));
                if (a == null) {
                    return fail(1, "账号不存在");
                }
                return a.email != null && a.email.equals(b.optString("email")) ? ok(null) : fail(1, "邮箱与账号不符");
            }
            case "sdkapi/members/realnameauth": {
                Account a = accountOf(b, live);
                if (a == null) {
                    return fail(1, "账号不存在");
                }
                a.realName = b.optString("realname");
                a.idCard = b.optString("idcard");
                return ok(null);
            }
            default:
                return null;
        }
    }

    private Account accountByToken(String token) {
        for (Account a : accounts.values()) {
            if (token != null && token.equals(a.token)) {
                return a;
            }
        }
        return null;
    }

    /** The account named in the body, else the one of the login token header. */
    private Account accountOf(JSONObject b, Account live) {
        return b.has("username") ? accounts.get(b.optString("username")) : live;
    }

    private Account newAccount() {
        String username;
        do {
            username = "u" + digits(7);
        } while (accounts.containsKey(username));
        return addAccount(username, digits(8));
    }

    private String login(Account a) {
        a.token = "t" + digits(16);
        a.cpToken = "cp" + digits(16);
        return ok(obj("token", a.token, "cpToken", a.cpToken, "gameUsername", a.gameUsername,
                "gameUserid", a.gameUserid, "popupStatus", a.popupStatus, "closeStatus", a.closeStatus));
    }

    /** A phone login: registers an account for a phone that has none, issues a phoneToken. */
    private String phoneLogin(String phone) throws JSONException {
        if (phones.getOrDefault(phone, new ArrayList<>()).isEmpty()) {
            addPhone(phone, newAccount().username);
        }
        String phoneToken = "p" + digits(16);
        phoneTokens.put(phoneToken, phone);
        JSONArray names = new JSONArray();
        JSONArray list = new JSONArray();
        for (String u : phones.get(phone)) {
            names.put(u);
            list.put(obj("userName", u, "gameName", accounts.get(u).gameUsername));
        }
        return ok(obj("phoneToken", phoneToken, "userNames", names, "userDataList", list));
    }

    private String sendCode(Map<String, String> codes, String mobile, boolean needAccount) {
        if (!mobile.matches("1[0-9]{10}")) {
            return fail(1, "手机号格式错误");
        }
        if (needAccount && phones.getOrDefault(mobile, new ArrayList<>()).isEmpty()) {
            return fail(1, "该手机号未绑定账号");
        }
        codes.put(mobile, digits(6));
        return ok(null);
    }

    private String popup(Popup p) {
        if (p == null) {
            return obj("code", 0, "message", "", "status", 1).toString();
        }
        return obj("code", 0, "message", "", "status", 0, "data", obj("id", p.id, "popType", p.popType,
                "linkUrl", p.linkUrl, "pushFrequency", p.pushFrequency, "icon", p.icon,
                "popTitle", p.popTitle, "popContent", p.popContent)).toString();
    }

    // ---- helpers ----

    private static String ok(JSONObject data) {
        return obj("code", 0, "message", "成功", "data", data).toString();
    }

    private static String fail(int code, String message) {
        return obj("code", code, "message", message).toString();
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) {
                o.putOpt((String) kv[i], kv[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    private static JSONObject parse(String body) {
        try {
            return body == null || body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
        } catch (JSONException e) {
            return obj("raw", body);
        }
    }

    private static void addQuery(JSONObject o, String rawQuery) throws IOException, JSONException {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                o.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 16x16 PNG of one ARGB colour. */
    private static byte[] png(int argb) {
        int size = 16;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(argb >> 16 & 0xFF);
                raw.write(argb >> 8 & 0xFF);
                raw.write(argb & 0xFF);
                raw.write(argb >>> 24);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buf = new byte[4096];
        int len = deflater.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 6, 0, 0, 0});
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, len));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, data.length);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16 & 0xFF);
        out.write(v >>> 8 & 0xFF);
        out.write(v & 0xFF);
    }
}
