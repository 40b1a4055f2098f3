/*
 * Stand-in for the data store of the verification backend, which can't be had here.
 *
 * Loaded from the class path resource stubserver/seed.json; the server changes it as calls come in.
 * Seeded values (see seed.json for all fields):
 *   accounts       demo / Demo@1234 (Demo User, demo@example.com, +962791234567, JO)
 *                  sara / Sara@5678 (Sara Haddad, sara@example.com, +962795550002, JO)
 *                  Login takes the user name or the e-mail; accounts made by api/accounts/create
 *                  have their e-mail as user name.
 *   organisations  MOH01 Ministry of Health, UNI01 National University, CHM01 Chamber of Industry,
 *                  FDA01 Food and Drug Administration
 *   documents      (free: 16-character code + organisation key; by QR text: its "qr")
 *                  VALIDCERT0000001 / MOH01  valid (5): Logo, ProductPicture, ProductName, rows,
 *                                            "watch video", PDF and two images
 *                  VALIDPDF00000002 / UNI01  valid (5): rows and a PDF, no images, docLang 1
 *                  EXPIREDDOC000003 / CHM01  expired 2020-01-31 (6)
 *                  DEACTIVDOC000004 / MOH01  deactivated 2023-05-10, with a reason (2)
 *                  RETURNEDDOC00005 / FDA01  returned to issuer (4)
 *                  QR texts are "VDQR/<org>/<code>"; anything unknown is not valid (3).
 *   v1Documents    (documentQRCode, 109 characters) valid (0): A0101 code=01, A0201 code=02,
 *                  A0501 code=05, A1001 code=10; with code=05: A0502 expired (3), A0503 deleted (4),
 *                  A0504 inactive (5), A0505 invalidated (2). Errors: empty QR text 104, text without
 *                  code= and doc= 102, a known doc= with other text 105, an unknown doc= 103.
 *   coins          demo: 2 entries, 15 coins; sara: 1 entry, 3 coins
 *   complaints     demo: 2;  history: demo: 2 entries
 */
package stubserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Data {
    public static class Account {
        public String userName, password, firstName, lastName, email, mobile, country;
        /** Code sent by SMS through ForgetPassword, checked by ResetPassword. */
        public String resetCode;
    }

    public static class Organisation {
        public String key, name;
    }

    public static class Row {
        public String key, value;
    }

    public static class Document {
        public String code, org, qr, docName, expires, deactivated, deactiveReason, pdf;
        public int docLang;
        public boolean returnedToIssuer;
        public List<Row> rows = new ArrayList<>();
        public List<String> images;
    }

    public static class V1Document {
        public int documentId, documentTypeId, ownerId, langId;
        public String qr, documentTypeName, ownerName, ownerCode, issued, expires;
        public String invalidateDate, invalidateReason, extraCreated;
        public boolean deleted, inactive;
        public Map<String, String> metaData = new LinkedHashMap<>();
        public Map<String, String> extraMetaData;
        public List<String> attachments = new ArrayList<>();
    }

    public static class Coin {
        public int id, coins, type;
        public String user, dateTime, productName, description;
    }

    public static class Complaint {
        public int id, coins, status;
        public String user, dateTime, acqrCodeId, description;
    }

    public static class HistoryEntry {
        public String user, orgName, veriferCountry, veriferName, dateTime;
    }

    /** A comment from api/verifiercomment/comment; form tells the form-encoded body from JSON. */
    public static class Comment {
        public String user, comment, code, orgCode;
        public boolean form;
    }

    /** An upload from api/verifiercomment/uploadImage: the three headers as sent, and the file. */
    public static class Upload {
        public String user, comment, orgCode, code, fileName, contentType;
        public Map<String, String> headers = new LinkedHashMap<>();
        public byte[] bytes;
    }

    public List<Account> accounts = new ArrayList<>();
    public List<Organisation> organisations = new ArrayList<>();
    public List<Document> documents = new ArrayList<>();
    public List<V1Document> v1Documents = new ArrayList<>();
    public List<Coin> coins = new ArrayList<>();
    public List<Complaint> complaints = new ArrayList<>();
    public List<HistoryEntry> history = new ArrayList<>();

    static Data load() {
        try (Reader in = new InputStreamReader(
                Data.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, Data.class);
        } catch (Exception e) {
            throw new IllegalStateException("stubserver/seed.json not readable", e);
        }
    }

    /** Free-verification status: 4 returned to issuer, 2 deactivated, 6 expired, 5 valid. */
    static int status(Document d, LocalDate today) {
        if (d.returnedToIssuer) return 4;
        if (d.deactivated != null && !date(d.deactivated).isAfter(today)) return 2;
        if (d.expires != null && date(d.expires).isBefore(today)) return 6;
        return 5;
    }

    /** v1 status: 4 deleted, 5 inactive, 2 invalidated, 1 not issued yet, 3 expired, 0 valid. */
    static int status(V1Document d, LocalDate today) {
        if (d.deleted) return 4;
        if (d.inactive) return 5;
        if (d.invalidateDate != null && !date(d.invalidateDate).isAfter(today)) return 2;
        if (d.issued != null && date(d.issued).isAfter(today)) return 1;
        if (d.expires != null && date(d.expires).isBefore(today)) return 3;
        return 0;
    }

    private static LocalDate date(String dateTime) {
        return LocalDate.parse(dateTime.substring(0, 10));
    }
}
