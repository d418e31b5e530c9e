package stubserver;

import java.time.LocalDate;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Account routes of the stand-in server: sign-in (a new token each time), sign-up, forgotten
 * password, profile edit, notification settings and the version check. Seeded from
 * data/accounts.json.
 */
public class AccountRoutes {
    /** data/accounts.json: the latest app version and the seed users. */
    static class Data {
        App App;
        List<Account> Accounts;
    }

    /** The version offer, kept as Server.shared("app") so a test can publish a newer version. */
    public static class App {
        public int LatestVersion;
        public boolean Force;
        public String Message, ApkFile;
    }

    public static void register(Server s) {
        Data seed = Seed.read("accounts.json", Data.class);
        s.accounts().addAll(seed.Accounts);

        s.route("Account/Login", r -> {
            String mobile = r.bs("Username") != null ? r.bs("Username") : r.bs("Mobile");
            Account a = mobile == null ? null : s.byMobile(mobile.trim());
            if (a == null)
                return Resp.fail("\u06a9\u0627\u0631\u0628\u0631\u06cc \u0628\u0627 \u0627\u06cc\u0646 \u0634\u0645\u0627\u0631\u0647 \u062b\u0628\u062a \u0646\u0634\u062f\u0647 \u0627\u0633\u062a", ret());
            if (!a.password.equals(r.bs("Password")))
                return Resp.fail("\u0634\u0645\u0627\u0631\u0647 \u0645\u0648\u0628\u0627\u06cc\u0644 \u06cc\u0627 \u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u0627\u0634\u062a\u0628\u0627\u0647 \u0627\u0633\u062a", ret());
            s.issueToken(a);
            return Resp.ok(profile(s, a)).msg("\u062e\u0648\u0634 \u0622\u0645\u062f\u06cc\u062f");
        });

        s.route("Account/Register", r -> {
            String mobile = r.bs("Mobile"), pass = r.bs("Password");
            if (mobile == null || !mobile.matches("09\\d{9}") || pass == null || pass.isEmpty())
                return Resp.fail("\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062b\u0628\u062a \u0646\u0627\u0645 \u06a9\u0627\u0645\u0644 \u0646\u06cc\u0633\u062a");
            if (s.byMobile(mobile) != null)
                return Resp.fail("\u0627\u06cc\u0646 \u0634\u0645\u0627\u0631\u0647 \u0645\u0648\u0628\u0627\u06cc\u0644 \u0642\u0628\u0644\u0627 \u062b\u0628\u062a \u0646\u0627\u0645 \u06a9\u0631\u062f\u0647 \u0627\u0633\u062a");
            Account a = new Account();
            for (Account o : s.accounts())
                a.id = Math.max(a.id, o.id);
            a.id++;
            a.mobile = mobile;
            a.password = pass;
            a.firstName = r.bs("FirstName");
            a.lastName = r.bs("LastName");
            s.accounts().add(a);
            return Resp.ok(null).msg("\u062b\u0628\u062a \u0646\u0627\u0645 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f");
        });

        s.route("Account/Forget", r -> {
            String mobile = r.bs("Mobile");
            if (mobile == null || s.byMobile(mobile.trim()) == null)
                return Resp.fail("\u06a9\u0627\u0631\u0628\u0631\u06cc \u0628\u0627 \u0627\u06cc\u0646 \u0634\u0645\u0627\u0631\u0647 \u062b\u0628\u062a \u0646\u0634\u062f\u0647 \u0627\u0633\u062a");
            return Resp.ok(null).msg("\u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u0628\u0647 \u0634\u0645\u0627\u0631\u0647 \u0634\u0645\u0627 \u067e\u06cc\u0627\u0645\u06a9 \u0634\u062f");
        });

        s.route("Account/EditUser", r -> {
            Account a = r.user();
            a.nationalCode = r.bs("NationalCode") != null ? r.bs("NationalCode") : a.nationalCode;
            a.mail = r.bs("Mail") != null ? r.bs("Mail") : a.mail;
            a.cartNumber = r.bs("CartNumber") != null ? r.bs("CartNumber") : a.cartNumber;
            a.timer = r.body().has("Timer") ? r.body().get("Timer").getAsInt() : a.timer;
            a.leitnerCounter = r.body().has("LeitnerCounter") ? r.body().get("LeitnerCounter").getAsInt() : a.leitnerCounter;
            a.leitnerTimer = r.body().has("LeitnerTimer") ? r.body().get("LeitnerTimer").getAsInt() : a.leitnerTimer;
            if (a.timer < 1 || a.leitnerCounter < 1 || a.leitnerCounter > 5)
                return Resp.fail("\u0645\u0642\u062f\u0627\u0631 \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u062f\u0631\u0633\u062a \u0646\u06cc\u0633\u062a");
            if (!nz(r.bs("NewPassword")).isEmpty())
                a.password = r.bs("NewPassword");
            return Resp.ok(profile(s, a)).msg("\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0634\u0645\u0627 \u0630\u062e\u06cc\u0631\u0647 \u0634\u062f");
        });

        s.route("Notif/SetNotif", r -> {
            Account a = r.user();
            a.notifPlan = r.body().has("Plan") && r.body().get("Plan").getAsBoolean();
            a.notifKarname = r.body().has("Karname") && r.body().get("Karname").getAsBoolean();
            a.notifTabligh = r.body().has("Tabligh") && r.body().get("Tabligh").getAsBoolean();
            return Resp.ok(null).msg("\u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0627\u0639\u0644\u0627\u0646 \u0647\u0627 \u0630\u062e\u06cc\u0631\u0647 \u0634\u062f");
        });

        // Data null = up to date; otherwise Data {Force}, Message, and M {ApkURL} as LoginActivity reads them.
        App app = s.shared("app", () -> seed.App);
        s.route("App/CheckVersion", r -> {
            if (r.qi("VersionCode") >= app.LatestVersion)
                return Resp.ok(null);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("Force", app.Force);
            return Resp.ok(data, Collections.singletonMap("ApkURL", s.url() + "App/Apk"), null).msg(app.Message);
        });
        // The seed's ApkFile if named, else a few bytes standing for the package.
        s.route("App/Apk", r -> app.ApkFile == null || app.ApkFile.isEmpty()
                ? ("PK\3\4temdad-" + app.LatestVersion).getBytes(java.nio.charset.StandardCharsets.US_ASCII)
                : java.nio.file.Files.readAllBytes(Seed.file(app.ApkFile)));
    }

    /** The LoginResponse JSON of an account, with its current token. */
    static Map<String, Object> profile(Server s, Account a) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("FirstName", a.firstName);
        p.put("LastName", a.lastName);
        p.put("NationalCode", a.nationalCode);
        p.put("Mobile", a.mobile);
        p.put("Mail", a.mail);
        p.put("CartNumber", a.cartNumber);
        p.put("Token", a.token);
        p.put("Password", a.password);
        p.put("PayUrl", s.url() + "Shop/Pay?OrderId=$orderid$");
        p.put("Timer", a.timer);
        p.put("LeitnerCounter", a.leitnerCounter);
        p.put("LeitnerTimer", a.leitnerTimer);
        p.put("NotifPlan", a.notifPlan);
        p.put("NotifKarname", a.notifKarname);
        p.put("NotifTabligh", a.notifTabligh);
        p.put("Current_Datepc", PlanRoutes.toJalali(LocalDate.now())); // "y/m/d", the form DialogHelper splits
        p.putAll(a.extra);
        return p;
    }

    private static Map<String, String> ret() {
        return Collections.singletonMap("Return", "Login");
    }

    private static String nz(String v) {
        return v == null ? "" : v;
    }
}
