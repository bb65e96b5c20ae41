// Stand-in for the app's backend (gateway services, identity verify service, open API, video
// service): one in-memory loopback HTTP server seeded from the class-path files /backend/*.json.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BackendStub {

    private static final String BASIC = "/hospital-basicdata-service";
    private static final String AGENT = "/hospital-agent-service";
    private static final String VERIFY = "/realAuth/idenAuthentication";
    private static final List<String> OPEN = Arrays.asList(BASIC + "/basic/login", VERIFY, "/app/version",
            "/api/open/examinePrescription", "/api/open/allocatePrescription", "/api/open/dispensePrescription");
    private static final List<String> STATUSES = Arrays.asList("DOC_WAIT", "DOC_OK", "CHECK_OK", "ALLOCATE_OK",
            "RECHECK_OK", "PAYED", "CHECK_NO", "ALLOCATE_NO", "RECHECK_NO", "DOC_NO");
    private static final List<String> USAGE_KEYS = Arrays.asList("usageMethod", "usagePerUseCount", "usagePerUseUnit",
            "usageFrequencyUnit", "usageFrequencyCount", "usageDays", "saleTotal", "saleUnit");

    private final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .disableHtmlEscaping().create();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Map<String, Object>> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Map<String, Object>> leaves = new ArrayList<>();
    private final byte[] sigKey = new byte[32];
    private final HttpServer server;
    private final String baseUrl;
    private List<Map<String, Object>> users, icds, drugs, patients, pharmacists, demands;
    private long seq = 90000;
    private int versionCode = 5;
    private String versionName = "1.3";
    private boolean forceUpdate;

    private interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** One parsed request: JSON body, the token's user, and the raw bytes for the upload. */
    private static final class Req {
        Map<String, Object> body = new HashMap<>();
        Map<String, Object> user;
        String token, contentType, path;
        byte[] raw;

        String s(String key) {
            return str(body.get(key));
        }

        String uid() {
            return str(user.get("userId"));
        }
    }

    /** A refused call: answered as {"head":{"respStatus":status,"respDesc":desc}}. */
    private static final class Fail extends RuntimeException {
        final String status;

        Fail(String status, String desc) {
            super(desc);
            this.status = status;
        }
    }

    private BackendStub() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        String host = loopback.getHostAddress();
        baseUrl = "http://" + (loopback instanceof Inet6Address ? "[" + host + "]" : host) + ":" + server.getAddress().getPort();
        new SecureRandom().nextBytes(sigKey);
        loadSeed();
        addRoutes();
        server.createContext("/", this::serve);
    }

    public static BackendStub start() {
        try {
            BackendStub stub = new BackendStub();
            stub.server.start();
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void setAppVersion(int versionCode, String versionName, boolean forceUpdate) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.forceUpdate = forceUpdate;
    }

    /** The stored demand (live map) or null. For tests. */
    public synchronized Map<String, Object> demand(String id) {
        return find(demands, "id", id);
    }

    /** A copy of the stored pharmacists of every agent. For tests. */
    public synchronized List<Map<String, Object>> pharmacists() {
        return new ArrayList<>(pharmacists);
    }

    /** A copy of the recorded leaveRoom calls: {userId, roomId, time}. For tests. */
    public synchronized List<Map<String, Object>> leaveRooms() {
        return new ArrayList<>(leaves);
    }

    public static void main(String[] args) {
        System.out.println(start().baseUrl());
    }

    // ---- seed ----

    private void loadSeed() throws IOException {
        users = load("users.json");
        icds = load("icd.json");
        drugs = load("drugs.json");
        patients = load("patients.json");
        pharmacists = load("pharmacists.json");
        demands = load("demands.json");
        for (Map<String, Object> p : patients) {
            String id = str(p.get("idCardNo"));
            LocalDate birthday = Support.idBirthday(id);
            p.put("birthday", birthday.toString());
            p.put("age", Support.age(birthday));
            p.put("gender", Support.gender(id));
        }
        for (Map<String, Object> d : drugs) {
            USAGE_KEYS.forEach(k -> d.putIfAbsent(k, ""));
        }
        for (Map<String, Object> d : demands) {
            for (Object o : (List<?>) d.get("drugList")) {
                @SuppressWarnings("unchecked") Map<String, Object> drug = (Map<String, Object>) o;
                Map<String, Object> base = find(drugs, "id", str(drug.get("id")));
                if (base != null) {
                    base.forEach(drug::putIfAbsent);
                }
            }
            LocalDate birthday = Support.idBirthday(str(d.get("patientIdCardNo")));
            if (birthday != null) {
                d.putIfAbsent("patientAge", Support.age(birthday));
            }
            d.put("totalPrice", totalPrice((List<?>) d.get("drugList")));
        }
        for (String name : absolutize(Arrays.asList(users, pharmacists, demands), new ArrayList<>())) {
            if (name.endsWith(".png")) {
                files.put(name, Support.png(64, 64, name.hashCode() & 0x7f7f7f | 0x404040));
            }
        }
    }

    private List<Map<String, Object>> load(String file) throws IOException {
        try (Reader in = new InputStreamReader(BackendStub.class.getResourceAsStream("/backend/" + file), StandardCharsets.UTF_8)) {
            return gson.fromJson(in, new TypeToken<List<Map<String, Object>>>() {
            }.getType());
        }
    }

    /** Makes every "/files/x" string absolute with baseUrl; collects the file names. */
    @SuppressWarnings("unchecked")
    private List<String> absolutize(Object node, List<String> names) {
        if (node instanceof List) {
            ((List<Object>) node).forEach(o -> absolutize(o, names));
        } else if (node instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
                if (e.getValue() instanceof String && ((String) e.getValue()).startsWith("/files/")) {
                    names.add(((String) e.getValue()).substring(7));
                    e.setValue(baseUrl + e.getValue());
                } else {
                    absolutize(e.getValue(), names);
                }
            }
        }
        return names;
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] raw = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/files/")) {
                byte[] file;
                synchronized (this) {
                    file = files.get(path.substring(7));
                }
                String name = path.toLowerCase();
                String type = name.endsWith(".png") ? "image/png"
                        : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
                send(ex, file == null ? 404 : 200, type, file == null ? new byte[0] : file);
                return;
            }
            Handler handler = routes.get(path);
            if (handler == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req();
            r.path = path;
            r.raw = raw;
            r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            r.token = ex.getRequestHeaders().getFirst("token");
            String query = ex.getRequestURI().getRawQuery();
            for (String kv : query == null || r.token != null ? new String[0] : query.split("&")) {
                if (kv.startsWith("token=")) {
                    r.token = URLDecoder.decode(kv.substring(6), "UTF-8");
                }
            }
            Object reply;
            synchronized (this) {
                reply = call(handler, r);
            }
            send(ex, 200, "application/json;charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    @SuppressWarnings("unchecked")
    private Object call(Handler handler, Req r) throws Exception {
        try {
            r.user = r.token == null ? null : tokens.get(r.token);
            if (r.user == null && !OPEN.contains(r.path)) {
                throw new Fail("-1", "登录失效");
            }
            String text = new String(r.raw, StandardCharsets.UTF_8).trim();
            if (!r.path.endsWith("/files-open/upload") && !text.isEmpty()) {
                try {
                    r.body = gson.fromJson(text, Map.class);
                } catch (JsonParseException e) {
                    r.body = null;
                }
                if (r.body == null) {
                    throw new Fail("1", "请求数据格式错误");
                }
            }
            Object data = handler.handle(r);
            if (r.path.equals(VERIFY)) {
                return data;
            }
            Map<String, Object> reply = map("head", map("respStatus", "0", "respDesc", "成功"));
            if (data != null) {
                reply.put("data", data);
            }
            return reply;
        } catch (Fail f) {
            return map("head", map("respStatus", f.status, "respDesc", f.getMessage()));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- endpoints ----

    private void addRoutes() {
        routes.put(BASIC + "/basic/login", r -> {
            Map<String, Object> user = users.stream()
                    .filter(u -> Objects.equals(u.get("loginName"), r.s("loginName")) && Objects.equals(u.get("passwd"), r.s("passwd")))
                    .findFirst().orElseThrow(() -> new Fail("1", "用户名或密码错误"));
            String token = UUID.randomUUID().toString();
            tokens.put(token, user);
            Map<String, Object> data = new LinkedHashMap<>(user);
            data.remove("passwd");
            data.put("token", token);
            return data;
        });
        routes.put(BASIC + "/basic/logout", r -> {
            tokens.remove(r.token);
            return null;
        });
        routes.put(BASIC + "/userInfo/updateUserInfoPasswdByUserId", r -> {
            check(r.uid().equals(r.s("userId")), "用户不匹配");
            check(Objects.equals(r.user.get("passwd"), r.s("passwd")), "原密码错误");
            check(!empty(r.s("newPasswd")), "新密码不能为空");
            r.user.put("passwd", r.s("newPasswd"));
            return null;
        });
        routes.put(BASIC + "/files-open/upload", r -> {
            Object[] part = Support.multipartPart(r.raw, r.contentType, "file");
            check(part != null && ((byte[]) part[1]).length > 0, "未上传文件");
            String fileName = (String) part[0];
            int dot = fileName.lastIndexOf('.');
            String name = UUID.randomUUID().toString().replace("-", "") + (dot < 0 ? "" : fileName.substring(dot).toLowerCase());
            files.put(name, (byte[]) part[1]);
            return map("url", baseUrl + "/files/" + name);
        });
        routes.put(BASIC + "/dictionaryIcd/getDictionaryIcdList",
                r -> page(filter(icds, m -> has(m, r.s("keyword"), "icdCode", "icdName")), r));
        routes.put(AGENT + "/drug-agent/list",
                r -> page(filter(drugs, m -> has(m, r.s("keyword"), "productNameCn", "commonName", "manufacturerCn")), r));
        routes.put(AGENT + "/pharmacist/list", r -> {
            List<Map<String, Object>> rows = filter(pharmacists,
                    m -> r.uid().equals(m.get("agentId")) && has(m, r.s("pharmacistName"), "pharmacistName"));
            rows.sort(Comparator.comparingDouble(m -> -num(m.get("creationTime"), 0)));
            return page(rows, r);
        });
        routes.put(AGENT + "/pharmacist/add", r -> {
            check(!empty(r.s("pharmacistName")) && !empty(r.s("pharmacistCertificatePhoto"))
                    && !empty(r.s("pharmacistSignUrl")), "药师信息不完整");
            pharmacists.add(0, map("id", String.valueOf(++seq), "pharmacistName", r.s("pharmacistName"),
                    "pharmacistCertificatePhoto", r.s("pharmacistCertificatePhoto"), "pharmacistSignUrl", r.s("pharmacistSignUrl"),
                    "agentId", r.uid(), "creationTime", System.currentTimeMillis()));
            return null;
        });
        routes.put(AGENT + "/pharmacist/edit", r -> {
            Map<String, Object> p = ownPharmacist(r);
            for (String key : Arrays.asList("pharmacistName", "pharmacistCertificatePhoto", "pharmacistSignUrl")) {
                if (!empty(r.s(key))) {
                    p.put(key, r.s(key));
                }
            }
            return null;
        });
        routes.put(AGENT + "/pharmacist/del", r -> {
            pharmacists.remove(ownPharmacist(r));
            return null;
        });
        Handler qrcode = r -> {
            check(!empty(r.s("dataTime")), "参数错误");
            return map("orUrl", baseUrl + "/consult?agentId=" + r.uid() + "&t=" + r.s("dataTime"), "agentName", agentName(r.user));
        };
        routes.put(AGENT + "/qrcode/create", qrcode);
        routes.put(AGENT + "/qrcode/update", qrcode);
        routes.put(AGENT + "/patient/get", r -> {
            check(!empty(r.s("idCardNo")), "参数错误");
            return find(patients, "idCardNo", upper(r.s("idCardNo")));
        });
        routes.put(AGENT + "/patient/add", this::addPatient);
        routes.put(AGENT + "/demand/add", this::addDemand);
        routes.put(AGENT + "/demand/list", r -> {
            Object status = r.body.get("bizStatus");
            List<?> statuses = status instanceof List ? (List<?>) status
                    : empty(str(status)) ? Collections.emptyList() : Collections.singletonList(str(status));
            List<Map<String, Object>> rows = filter(demands, d -> r.uid().equals(d.get("agentId"))
                    && (statuses.isEmpty() || statuses.contains(d.get("bizStatus"))) && has(d, r.s("patientName"), "patientName"));
            rows.sort(Comparator.comparingDouble(d -> -num(d.get("insertTime"), 0)));
            return page(rows, r);
        });
        routes.put(AGENT + "/demand/get", this::ownDemand);
        routes.put(AGENT + "/demand/edit", r -> {
            Map<String, Object> d = ownDemand(r);
            Object status = r.body.get("bizStatus");
            check(status == null || STATUSES.contains(status), "状态不正确");
            r.body.forEach((k, v) -> {
                if (v != null && !k.equals("id") && !k.equals("agentId")) {
                    d.put(k, v);
                }
            });
            return null;
        });
        routes.put(AGENT + "/demand/finish", r -> {
            ownDemand(r).put("bizStatus", "PAYED");
            return null;
        });
        routes.put(VERIFY, r -> Support.isIdCard(r.s("idNo")) && !empty(r.s("name"))
                ? map("status", "0", "data", "身份验证通过") : map("status", "1", "data", "身份验证不通过"));
        for (String step : Arrays.asList("examine", "allocate", "dispense")) {
            String action = "/api/open/" + step + "Prescription";
            routes.put(action, r -> {
                Map<String, Object> d = find(demands, "id", r.s("demandId"));
                check(d != null, "需求单不存在");
                check(!empty(r.s(step + "Pharmacist")), "药师姓名不能为空");
                for (String key : Arrays.asList("Pharmacist", "PharmacistSignTime", "PharmacistSignUrl")) {
                    d.put(step + key, r.body.get(step + key));
                }
                return null;
            });
        }
        routes.put("/hospital-video-service/trtc/getUserSig", r -> {
            check(!empty(r.s("userId")), "userId不能为空");
            long expiry = System.currentTimeMillis() / 1000 + 7 * 86400;
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(sigKey, "HmacSHA256"));
            byte[] sig = mac.doFinal((r.s("userId") + ":" + expiry).getBytes(StandardCharsets.UTF_8));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(sig) + "." + expiry;
        });
        routes.put("/hospital-video-service/trtc/leaveRoom", r -> {
            check(!empty(r.s("userId")) && !empty(r.s("roomId")), "参数错误");
            leaves.add(map("userId", r.s("userId"), "roomId", r.s("roomId"), "time", System.currentTimeMillis()));
            return null;
        });
        routes.put("/app/version", r -> map("versionCode", versionCode, "versionName", versionName, "forceUpdate", forceUpdate));
    }

    private Object addPatient(Req r) {
        String id = upper(r.s("idCardNo"));
        LocalDate birthday = Support.idBirthday(id);
        check(birthday != null, "身份证号码不正确");
        check(!empty(r.s("realName")), "姓名不能为空");
        check(r.s("phone") != null && r.s("phone").length() >= 11, "手机号码不正确");
        check(find(patients, "idCardNo", id) == null, "患者已存在");
        Map<String, Object> p = map("id", String.valueOf(++seq), "idCardNo", id, "realName", r.s("realName"),
                "age", Support.age(birthday), "birthday", birthday.toString(), "gender", Support.gender(id),
                "phone", r.s("phone"), "telephone", r.s("telephone") == null ? "" : r.s("telephone"),
                "address", r.s("address"), "agentId", r.uid());
        patients.add(p);
        return p;
    }

    private Object addDemand(Req r) {
        check(!empty(r.s("patientName")), "患者姓名不能为空");
        check(!empty(r.s("chiefComplaint")), "主诉不能为空");
        check(!empty(r.s("icdName")), "初步诊断不能为空");
        Object drugList = r.body.get("drugList");
        check(drugList instanceof List && !((List<?>) drugList).isEmpty(), "药品不能为空");
        Map<String, Object> d = new LinkedHashMap<>(r.body);
        String id = System.currentTimeMillis() + String.format("%06d", demands.size());
        d.put("id", id);
        d.put("bizStatus", "DOC_WAIT");
        d.put("agentId", r.uid());
        d.put("insertTime", System.currentTimeMillis());
        d.put("totalPrice", totalPrice((List<?>) drugList));
        if (d.get("patientAge") == null && !empty(r.s("patientBirthday"))) {
            d.put("patientAge", Support.age(LocalDate.parse(r.s("patientBirthday"))));
        }
        d.putIfAbsent("hideStatus", 0);
        demands.add(0, d);
        return map("id", id);
    }

    private Map<String, Object> ownDemand(Req r) {
        Map<String, Object> d = find(demands, "id", r.s("id"));
        check(d != null && r.uid().equals(d.get("agentId")), "需求单不存在");
        return d;
    }

    private Map<String, Object> ownPharmacist(Req r) {
        Map<String, Object> p = find(pharmacists, "id", r.s("id"));
        check(p != null && r.uid().equals(p.get("agentId")), "药师不存在");
        return p;
    }

    // ---- helpers ----

    private static String agentName(Map<String, Object> user) {
        Object extdata = user.get("extdata");
        return user.get("nickName") != null ? str(user.get("nickName"))
                : extdata instanceof Map ? str(((Map<?, ?>) extdata).get("agentName")) : "";
    }

    /** Sum of price x saleTotal (saleTotal defaults to 1), rounded to cents. */
    private static double totalPrice(List<?> drugList) {
        double total = 0;
        for (Object o : drugList) {
            Map<?, ?> drug = o instanceof Map ? (Map<?, ?>) o : Collections.emptyMap();
            total += num(drug.get("price"), 0) * num(drug.get("saleTotal"), 1);
        }
        return Math.round(total * 100) / 100.0;
    }

    private static Map<String, Object> page(List<Map<String, Object>> all, Req r) {
        int rows = Math.max(1, (int) num(r.body.get("rows"), 10));
        int from = Math.max(0, ((int) num(r.body.get("page"), 1) - 1) * rows);
        List<Map<String, Object>> rowsOut = from >= all.size() ? new ArrayList<>()
                : new ArrayList<>(all.subList(from, Math.min(all.size(), from + rows)));
        return map("rows", rowsOut, "total", all.size());
    }

    private static List<Map<String, Object>> filter(List<Map<String, Object>> list, Predicate<Map<String, Object>> p) {
        return list.stream().filter(p).collect(Collectors.toList());
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
        return value == null ? null : list.stream().filter(m -> value.equals(str(m.get(key)))).findFirst().orElse(null);
    }

    /** True when keyword is empty or one of the keys' values contains it. */
    private static boolean has(Map<String, Object> m, String keyword, String... keys) {
        return empty(keyword) || Arrays.stream(keys).anyMatch(k -> m.get(k) != null && str(m.get(k)).contains(keyword));
    }

    private static void check(boolean ok, String desc) {
        if (!ok) {
            throw new Fail("1", desc);
        }
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Text of a JSON value: numbers without a ".0" when whole. */
    private static String str(Object o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o) && !((Double) o).isInfinite()) {
            return String.valueOf(((Double) o).longValue());
        }
        return o == null ? null : String.valueOf(o);
    }

    private static double num(Object o, double def) {
        try {
            return empty(str(o)) ? def : Double.parseDouble(str(o).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String upper(String s) {
        return s == null ? null : s.trim().toUpperCase();
    }
}
