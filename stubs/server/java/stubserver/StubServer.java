/*
 * Stand-in for the verification backend, which can't be had here: a small HTTP server (JDK
 * com.sun.net.httpserver + Gson) serving every path of Servece/CCTAPI, the form-encoded comment
 * Helper.postcomment sends, FeedbackActivity's multipart upload and the document files, from real
 * state seeded by Data (stubserver/seed.json) and changed by the calls.
 *
 * Start: main(port) (default 8089), or StubServer.start(port) from a test (0 = any free port).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class StubServer {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final long TOKEN_SECONDS = 86399;
    /** Path (lower case, no leading slash) -> method. */
    private static final Map<String, String> PATHS = new HashMap<>();

    static {
        for (String p : new String[]{"api/accounts/getuser", "api/organization/getallnames",
                "api/request/byuser", "coins/all", "coins/count", "complains/all"}) {
            PATHS.put(p, "GET");
        }
        for (String p : new String[]{"oauth/token", "api/accounts/create", "api/accounts/updateuser",
                "api/accounts/changepassword", "api/accounts/forgotpassword",
                "account/addmobileverifcation", "account/verifymobileverifcation", "forgetpassword",
                "resetpassword", "api/verifydoc/free", "api/verifydoc/code",
                "api/v1/documents/localverify", "api/v1/documents/verify", "complains/add",
                "api/verifiercomment/comment", "api/verifiercomment/uploadimage"}) {
            PATHS.put(p, "POST");
        }
    }

    private final List<HttpServer> http = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private final Data data = Data.load();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, ZonedDateTime> tokenExpiry = new HashMap<>();
    private final Map<Integer, String[]> mobileChecks = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final List<Data.Comment> comments = new ArrayList<>();
    private final List<Data.Upload> uploads = new ArrayList<>();
    private final List<String> mails = new ArrayList<>();
    private int mobileCheckIds;

    /** One listener a port: each port stands for one of the backends the app addresses. */
    private StubServer(int... ports) throws IOException {
        for (int port : ports) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", this::handle);
            server.start();
            http.add(server);
        }
    }

    public static StubServer start(int... ports) throws IOException {
        return new StubServer(ports);
    }

    /** Starts on stubserver.port and on every port that the app's address settings name. */
    public static StubServer startFromSettings() throws IOException {
        Set<Integer> ports = new LinkedHashSet<>();
        ports.add(Integer.getInteger("stubserver.port", 18089));
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("verifydocument.")) ports.add(URI.create(System.getProperty(name)).getPort());
        }
        return start(ports.stream().mapToInt(Integer::intValue).toArray());
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stand-in verification server at " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.get(0).getAddress().getPort() + "/";
    }

    public void stop() {
        for (HttpServer server : http) server.stop(0);
    }

    // Read access for tests.
    public synchronized Data.Account account(String userNameOrEmail) { return login(userNameOrEmail); }
    /** Each request as "port METHOD /path", in order. */
    public synchronized List<String> requests() { return new ArrayList<>(requests); }
    public synchronized String lastSmsCode(String mobile) { return lastSms.get(mobile); }
    public synchronized List<String> mails() { return new ArrayList<>(mails); }
    public synchronized List<Data.Comment> comments() { return new ArrayList<>(comments); }
    public synchronized List<Data.Upload> uploads() { return new ArrayList<>(uploads); }
    public synchronized List<Data.Complaint> complaints() { return new ArrayList<>(data.complaints); }
    public synchronized List<Data.HistoryEntry> history() { return new ArrayList<>(data.history); }
    public synchronized List<Data.Coin> coins() { return new ArrayList<>(data.coins); }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                requests.add(ex.getLocalAddress().getPort() + " " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
            }
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String key = path.toLowerCase(Locale.ROOT);
            String method = PATHS.get(key);
            if (key.startsWith("files/") && ex.getRequestMethod().equals("GET")) {
                reply = file(path.substring(6));
            } else if (method == null) {
                reply = json(404, msg("No resource matches " + path));
            } else if (!method.equals(ex.getRequestMethod())) {
                reply = json(405, msg("Method not allowed"));
            } else {
                synchronized (this) {
                    reply = route(key, ex, body);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(500, msg("Server error: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.status == 401) ex.getResponseHeaders().set("WWW-Authenticate", "Bearer");
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(String path, HttpExchange ex, byte[] body) {
        Data.Account user = bearer(ex);
        String files = "http://" + ex.getRequestHeaders().getFirst("Host") + "/files/";
        // A token that is sent but unknown or expired is refused wherever it goes (RFC 6750 3.1).
        if (user == null && !bearerToken(ex).isEmpty() && !path.equals("oauth/token")) {
            return json(401, msg("Authorization has been denied for this request."));
        }
        switch (path) {
            case "oauth/token": return token(form(body));
            case "api/accounts/create": return create(object(body));
            case "api/accounts/forgotpassword": return forgotPassword(object(body));
            case "account/addmobileverifcation": return addMobile(object(body));
            case "account/verifymobileverifcation": return verifyMobile(object(body));
            case "forgetpassword": return forgetByMobile(object(body));
            case "resetpassword": return reset(object(body));
            case "api/organization/getallnames": return organisations();
            case "api/verifydoc/free": return free(user, object(body), files);
            case "api/v1/documents/localverify":
            case "api/v1/documents/verify": return v1(user, object(body), files);
            case "api/verifiercomment/comment": return comment(user, ex, body);
            case "api/verifiercomment/uploadimage": return upload(user, ex, body);
            default: break;
        }
        if (user == null) return json(401, msg("Authorization has been denied for this request."));
        switch (path) {
            case "api/accounts/getuser": return json(200, profile(user));
            case "api/accounts/updateuser": return updateUser(user, object(body));
            case "api/accounts/changepassword": return changePassword(user, object(body));
            case "api/verifydoc/code": return byQr(user, body, files);
            case "api/request/byuser": return history(user, query(ex.getRequestURI().getRawQuery()));
            case "coins/all": return coinList(user);
            case "coins/count": return coinCount(user);
            case "complains/all": return complaintList(user);
            case "complains/add": return addComplaint(user, object(body));
            default: return json(404, msg("Not found"));
        }
    }

    // Accounts

    private Reply token(Map<String, String> f) {
        if (!"password".equals(f.get("grant_type"))) return json(400, map("error", "unsupported_grant_type"));
        Data.Account a = login(f.get("username"));
        if (a == null || !a.password.equals(f.get("password"))) {
            return json(400, map("error", "invalid_grant", "error_description", "The user name or password is incorrect."));
        }
        String token = hex(32);
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        tokens.put(token, a.userName);
        tokenExpiry.put(token, now.plusSeconds(TOKEN_SECONDS));
        return json(200, map("access_token", token, "token_type", "bearer", "expires_in", TOKEN_SECONDS,
                "userName", a.userName, "roles", "User",
                ".issued", now.format(DateTimeFormatter.RFC_1123_DATE_TIME),
                ".expires", now.plusSeconds(TOKEN_SECONDS).format(DateTimeFormatter.RFC_1123_DATE_TIME)));
    }

    private Reply create(JsonObject b) {
        String email = str(b, "Email"), password = str(b, "Password");
        if (blank(email) || blank(password) || blank(str(b, "FirstName")) || blank(str(b, "LastName"))) {
            return json(400, msg("Email, Password, FirstName and LastName are required."));
        }
        if (!password.equals(str(b, "ConfirmPassword"))) {
            return json(400, msg("The password and confirmation password do not match."));
        }
        if (login(email) != null) return json(400, msg("Email '" + email + "' is already taken."));
        Data.Account a = new Data.Account();
        a.userName = email;
        a.email = email;
        a.password = password;
        a.firstName = str(b, "FirstName");
        a.lastName = str(b, "LastName");
        a.country = str(b, "Country");
        data.accounts.add(a);
        return json(201, profile(a));
    }

    private Reply updateUser(Data.Account a, JsonObject b) {
        if (str(b, "firstName") != null) a.firstName = str(b, "firstName");
        if (str(b, "lastName") != null) a.lastName = str(b, "lastName");
        return json(200, profile(a));
    }

    private Reply changePassword(Data.Account a, JsonObject b) {
        if (!a.password.equals(str(b, "OldPassword"))) return json(400, msg("Incorrect password."));
        String password = str(b, "NewPassword");
        if (blank(password)) return json(400, msg("NewPassword is required."));
        if (!password.equals(str(b, "ConfirmPassword"))) {
            return json(400, msg("The new password and confirmation password do not match."));
        }
        a.password = password;
        return json(200, msg("Password changed."));
    }

    private Reply forgotPassword(JsonObject b) {
        String email = str(b, "Email");
        for (Data.Account a : data.accounts) {
            if (a.email != null && a.email.equalsIgnoreCase(email)) {
                String mail = "Mail to " + a.email + ": reset the password of " + a.userName;
                mails.add(mail);
                System.out.println(mail);
                return json(200, msg("Password reset mail sent."));
            }
        }
        return json(404, msg("No account with e-mail " + email));
    }

    private Reply addMobile(JsonObject b) {
        String mobile = str(b, "mobile");
        if (blank(mobile)) return json(400, msg("mobile is required."));
        int id = ++mobileCheckIds;
        String code = sms(mobile, "verification code");
        mobileChecks.put(id, new String[]{mobile, code});
        return json(200, map("id", id));
    }

    private Reply verifyMobile(JsonObject b) {
        JsonElement idField = b.get("id");
        int id = idField == null || idField.isJsonNull() ? 0 : idField.getAsInt();
        String[] check = mobileChecks.get(id);
        if (check == null || !check[0].equals(str(b, "mobile")) || !check[1].equals(str(b, "code"))) {
            return json(400, msg("Invalid verification code."));
        }
        mobileChecks.remove(id);
        return json(200, map("id", id));
    }

    private Reply forgetByMobile(JsonObject b) {
        String mobile = str(b, "mobile");
        for (Data.Account a : data.accounts) {
            if (a.mobile != null && a.mobile.equals(mobile)) {
                a.resetCode = sms(mobile, "password reset code");
                return json(200, map("userName", a.userName));
            }
        }
        return json(404, msg("No account with mobile " + mobile));
    }

    private Reply reset(JsonObject b) {
        Data.Account a = login(str(b, "username"));
        if (a == null) return json(404, msg("No such user."));
        if (a.resetCode == null || !a.resetCode.equals(str(b, "token"))) return json(400, msg("Invalid token."));
        if (blank(str(b, "newPassword"))) return json(400, msg("newPassword is required."));
        a.password = str(b, "newPassword");
        a.resetCode = null;
        return json(200, msg("Password reset."));
    }

    private Map<String, Object> profile(Data.Account a) {
        return map("userName", a.userName, "email", a.email, "firstName", a.firstName,
                "lastName", a.lastName, "mobile", a.mobile, "country", a.country);
    }

    private Data.Account login(String name) {
        if (name == null) return null;
        for (Data.Account a : data.accounts) {
            if (name.equalsIgnoreCase(a.userName) || name.equalsIgnoreCase(a.email)) return a;
        }
        return null;
    }

    private static String bearerToken(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        return h == null || !h.regionMatches(true, 0, "Bearer ", 0, 7) ? "" : h.substring(7).trim();
    }

    private Data.Account bearer(HttpExchange ex) {
        String token = bearerToken(ex);
        ZonedDateTime expiry = tokenExpiry.get(token);
        if (expiry == null || expiry.isBefore(ZonedDateTime.now(ZoneOffset.UTC))) return null;
        return login(tokens.get(token));
    }

    /** "Sends" an SMS: prints it as the SMS gateway would deliver it, and keeps the code. */
    private String sms(String mobile, String what) {
        String code = String.format("%04d", random.nextInt(10000));
        lastSms.put(mobile, code);
        System.out.println("SMS to " + mobile + ": your " + what + " is " + code);
        return code;
    }

    // Documents

    private Reply organisations() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Data.Organisation o : data.organisations) list.add(map("key", o.key, "name", o.name));
        return json(200, list);
    }

    private Reply free(Data.Account user, JsonObject b, String files) {
        String org = str(b, "OrgCode");
        Data.Document d = findFree(str(b, "Code"), org);
        record(user, d != null ? orgName(d.org) : orgName(org));
        return json(200, answer(d, files));
    }

    private Reply byQr(Data.Account user, byte[] body, String files) {
        String qr;
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            qr = e.isJsonPrimitive() ? e.getAsString() : null;
        } catch (RuntimeException e) {
            qr = new String(body, StandardCharsets.UTF_8);
        }
        Data.Document found = null;
        for (Data.Document d : data.documents) if (d.qr != null && d.qr.equals(qr)) found = d;
        record(user, found != null ? orgName(found.org) : "");
        return json(200, answer(found, files));
    }

    /** A code with an organisation key finds the document by both; without one, by QR text or code. */
    private Data.Document findFree(String code, String org) {
        if (code == null) return null;
        for (Data.Document d : data.documents) {
            if (blank(org) ? code.equals(d.qr) || code.equals(d.code) : code.equals(d.code) && org.equals(d.org)) {
                return d;
            }
        }
        return null;
    }

    /** Verifydocument: status 3 when not found, else worked out from the document's own data. */
    private Map<String, Object> answer(Data.Document d, String files) {
        if (d == null) return map("status", 3);
        int status = Data.status(d, LocalDate.now());
        Map<String, Object> m = map("status", status);
        if (status == 6) m.put("dateTime", d.expires);
        if (status == 2) {
            m.put("dateTime", d.deactivated);
            m.put("deactiveReason", d.deactiveReason == null ? "" : d.deactiveReason);
        }
        if (status == 5) {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Data.Row r : d.rows) rows.add(map("key", r.key, "value", address(r.value, files)));
            List<String> images = null;
            if (d.images != null) {
                images = new ArrayList<>();
                for (String i : d.images) images.add(address(i, files));
            }
            m.put("result", map("docName", d.docName, "image", images, "document", rows,
                    "docLang", d.docLang, "pdf", address(d.pdf, files)));
        }
        return m;
    }

    private Reply v1(Data.Account user, JsonObject b, String files) {
        String qr = str(b, "documentQRCode");
        if (blank(qr)) return v1Error(104, "Document code is required.");
        Data.V1Document d = null;
        for (Data.V1Document v : data.v1Documents) if (v.qr.equals(qr)) d = v;
        if (d == null) {
            Map<String, String> q = query(qr.contains("?") ? qr.substring(qr.indexOf('?') + 1) : qr);
            if (q.get("code") == null || q.get("doc") == null) return v1Error(102, "Document QR code is corrupted.");
            for (Data.V1Document v : data.v1Documents) {
                if (q.get("doc").equals(query(v.qr.substring(v.qr.indexOf('?') + 1)).get("doc"))) {
                    return v1Error(105, "Document QR code is incorrect.");
                }
            }
            return v1Error(103, "Document not found.");
        }
        record(user, d.ownerName);
        List<String> attachments = new ArrayList<>();
        for (String a : d.attachments) attachments.add(address(a, files));
        List<Object> extra = new ArrayList<>();
        if (d.extraMetaData != null) {
            extra.add(map("documentMetaData", d.extraMetaData, "createdDateTime", d.extraCreated,
                    "attachements", new ArrayList<>(), "status", 0));
        }
        Map<String, Object> result = map("documentId", d.documentId, "documentTypeId", d.documentTypeId,
                "documentTypeName", d.documentTypeName, "ownerId", d.ownerId, "ownerName", d.ownerName,
                "ownerCode", d.ownerCode, "status", Data.status(d, LocalDate.now()), "expiredDate", d.expires,
                "langId", d.langId, "documentMetaData", d.metaData, "extraDocumentData", extra,
                "attachements", attachments);
        if (d.invalidateDate != null) {
            result.put("invalidateDocument", map("invalidateDate", d.invalidateDate, "invalidateReason", d.invalidateReason));
        }
        return json(200, map("result", result, "errors", new ArrayList<>(), "statusCode", 200, "success", true));
    }

    /** v1 errors come in a 200 answer with success false, the way the client reads them. */
    private Reply v1Error(int code, String description) {
        return json(200, map("errors", new ArrayList<>(Arrays.asList(map("code", code, "description", description))),
                "statusCode", 400, "success", false));
    }

    private String orgName(String key) {
        for (Data.Organisation o : data.organisations) if (o.key.equals(key)) return o.name;
        return "";
    }

    private static String address(String value, String files) {
        return value == null ? null : value.replace("{files}/", files);
    }

    // History, coins, complaints

    /** One history entry per verification made with a valid token. */
    private void record(Data.Account user, String orgName) {
        if (user == null) return;
        Data.HistoryEntry h = new Data.HistoryEntry();
        h.user = user.userName;
        h.orgName = orgName;
        h.veriferCountry = user.country;
        h.veriferName = user.firstName + " " + user.lastName;
        h.dateTime = LocalDateTime.now().format(TIME);
        data.history.add(h);
    }

    private Reply history(Data.Account user, Map<String, String> q) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Data.HistoryEntry h : data.history) {
            if (h.user.equals(user.userName)) {
                all.add(0, map("orgName", h.orgName, "veriferCountry", h.veriferCountry,
                        "veriferName", h.veriferName, "dateTime", h.dateTime));
            }
        }
        int page = Math.max(1, parse(q.get("pageNo"), 1)), size = Math.max(1, parse(q.get("pageSize"), 20));
        List<Map<String, Object>> items = all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
        return json(200, pageOf(new ArrayList<>(items), all.size(), page, size));
    }

    private Reply coinList(Data.Account user) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Data.Coin c : data.coins) {
            if (c.user.equals(user.userName)) {
                items.add(map("id", c.id, "dateTime", c.dateTime, "productName", c.productName,
                        "coins", c.coins, "type", c.type, "description", c.description));
            }
        }
        return json(200, pageOf(items, items.size(), 1, Math.max(1, items.size())));
    }

    private Reply coinCount(Data.Account user) {
        int count = 0;
        for (Data.Coin c : data.coins) if (c.user.equals(user.userName)) count += c.coins;
        return json(200, map("count", count));
    }

    private Reply complaintList(Data.Account user) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Data.Complaint c : data.complaints) {
            if (c.user.equals(user.userName)) {
                items.add(map("id", c.id, "dateTime", c.dateTime, "acqrCodeId", c.acqrCodeId,
                        "description", c.description, "coins", c.coins, "status", c.status));
            }
        }
        return json(200, pageOf(items, items.size(), 1, Math.max(1, items.size())));
    }

    /** Takes an Addcomplins body (description, acqrCodeId) or a Feadback body (comment, documentId). */
    private Reply addComplaint(Data.Account user, JsonObject b) {
        String description = b.has("description") ? str(b, "description") : str(b, "comment");
        if (blank(description)) return json(400, msg("description is required."));
        Data.Complaint c = new Data.Complaint();
        for (Data.Complaint o : data.complaints) c.id = Math.max(c.id, o.id);
        c.id++;
        c.user = user.userName;
        c.dateTime = LocalDateTime.now().format(TIME);
        c.acqrCodeId = b.has("acqrCodeId") ? str(b, "acqrCodeId") : str(b, "documentId");
        c.description = description;
        data.complaints.add(c);
        return json(200, map("id", c.id));
    }

    private static Map<String, Object> pageOf(List<?> items, int total, int page, int size) {
        return map("totalCount", total, "page", page, "totalPages", (total + size - 1) / size,
                "count", items.size(), "items", items);
    }

    // Comments and uploads

    /** JSON (Comment model) or form-encoded (Helper.postcomment); the document must exist. */
    private Reply comment(Data.Account user, HttpExchange ex, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Data.Comment c = new Data.Comment();
        c.form = type != null && type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded");
        Map<String, String> f = new HashMap<>();
        if (c.form) {
            // Helper.postcomment's UrlEncodedFormEntity names its charset (ISO-8859-1 by default)
            f = query(new String(body, StandardCharsets.US_ASCII), charset(type));
        } else {
            JsonObject b = object(body);
            for (String k : new String[]{"Comment", "Code", "OrgCode"}) f.put(k, str(b, k));
        }
        c.user = user == null ? null : user.userName;
        c.comment = f.get("Comment");
        c.code = f.get("Code");
        c.orgCode = f.get("OrgCode");
        if (blank(c.comment)) return json(400, msg("Comment is required."));
        if (!documentExists(c.code, c.orgCode)) return json(404, msg("Document not found."));
        comments.add(c);
        return json(200, msg("Comment saved."));
    }

    /** Multipart with the file; Comment (URL-encoded), OrgCode and Code come as headers. */
    private Reply upload(Data.Account user, HttpExchange ex, byte[] body) {
        Data.Upload u = new Data.Upload();
        for (String h : new String[]{"Comment", "OrgCode", "Code"}) {
            String v = ex.getRequestHeaders().getFirst(h);
            if (v != null) u.headers.put(h, v);
        }
        u.user = user == null ? null : user.userName;
        u.comment = u.headers.get("Comment") == null ? null : decode(u.headers.get("Comment"), StandardCharsets.UTF_8);
        u.orgCode = u.headers.get("OrgCode");
        u.code = u.headers.get("Code");
        if (!filePart(u, ex.getRequestHeaders().getFirst("Content-Type"), body)) return json(400, msg("No file in the request."));
        if (!documentExists(u.code, u.orgCode)) return json(404, msg("Document not found."));
        uploads.add(u);
        return json(200, msg("Image saved."));
    }

    private boolean documentExists(String code, String org) {
        if (findFree(code, org) != null) return true;
        for (Data.V1Document d : data.v1Documents) if (d.qr.equals(code)) return true;
        return false;
    }

    /** Finds the first part with a file name in a multipart body and keeps it in u. */
    private static boolean filePart(Data.Upload u, String type, byte[] body) {
        if (type == null || !type.contains("boundary=")) return false;
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int at = indexOf(data, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(data, delimiter, start);
            if (next < 0) return false;
            int split = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (split > 0 && split < next) {
                String headers = new String(data, start, split - start, StandardCharsets.UTF_8);
                String name = param(headers, "filename=\"");
                if (name != null) {
                    u.fileName = name;
                    for (String line : headers.split("\r\n")) {
                        if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) u.contentType = line.substring(13).trim();
                    }
                    u.bytes = Arrays.copyOfRange(data, split + 4, next);
                    return true;
                }
            }
            at = next;
        }
        return false;
    }

    private static String param(String headers, String prefix) {
        int i = headers.indexOf(prefix);
        return i < 0 ? null : headers.substring(i + prefix.length(), headers.indexOf('"', i + prefix.length()));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // Files

    private Reply file(String name) throws IOException {
        if (!name.matches("[A-Za-z0-9._-]+")) return json(404, msg("Not found"));
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/files/" + name)) {
            if (in == null) return json(404, msg("Not found"));
            String type = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png"
                    : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
            return new Reply(200, type, in.readAllBytes());
        }
    }

    // Small helpers

    private Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> msg(String message) {
        return map("message", message);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static JsonObject object(byte[] body) {
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // an unreadable body counts as an empty one
        }
        return new JsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Map<String, String> form(byte[] body) {
        return query(new String(body, StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(String s) {
        return query(s, StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String s, Charset charset) {
        Map<String, String> m = new HashMap<>();
        if (s == null) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(decode(k, charset), decode(v, charset));
        }
        return m;
    }

    /** Percent-decoding; text that is not validly encoded (e.g. a stray %) stays as it is. */
    private static String decode(String s, Charset charset) {
        try {
            return URLDecoder.decode(s, charset);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static Charset charset(String contentType) {
        int i = contentType == null ? -1 : contentType.toLowerCase(Locale.ROOT).indexOf("charset=");
        try {
            return i < 0 ? StandardCharsets.UTF_8 : Charset.forName(contentType.substring(i + 8).split(";")[0].trim());
        } catch (RuntimeException e) {
            return StandardCharsets.UTF_8;
        }
    }

    private static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
}
