// Part of the stand-in for the app's web service (stubs/server; the real server is not to be had here).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.FavShopRoutes.arr;
import static stubserver.FavShopRoutes.get;
import static stubserver.FavShopRoutes.num;
import static stubserver.FavShopRoutes.str;

/**
 * Home routes of the stand-in server: lessons and products of data/home.json (test counts from
 * the test helper's data/tests.json), today's rank and top users, the user's paid orders with their
 * expiry, the management message, the temcard (file, page laws from data/laws.json, visit count)
 * and the temhide list (laws that have tests). Today's correct answers are read from
 * Server.shared "correctAnswers" (Map userId to a list of LocalDate, one per correct answer; the
 * test routes may add to it), so a user nobody has written for counts zero.
 */
public class HomeRoutes {
    static final int PAGE = 10;

    static class Home {
        List<Lesson> Lessons;
        List<Product> Products;
        List<Rival> Rivals;
        List<PaidOrder> PaidOrders;
        Map<String, Object> ManagerMessage;
    }

    static class Lesson {
        int Id;
        String Title, Image;
        boolean IsNew;
    }

    static class Product {
        int Id, LessonId;
        String Title;
        Temcard Temcard;
    }

    static class Temcard {
        int Type, FreeVisits;
        String FileNumber;
        Map<String, List<Integer>> Pages;
    }

    static class Rival {
        String Name;
        int TestCount;
    }

    static class PaidOrder {
        String Mobile, Title;
        int BoughtDaysAgo, ValidDays;
    }

    public static void register(Server s) {
        Home home = Seed.read("home.json", Home.class);
        // user id -> product id -> temcard visits
        Map<Integer, Map<Integer, Integer>> visits = new HashMap<>();

        s.route("MyTest/GetLessons", r -> {
            int user = r.user().id;
            List<Map<String, Object>> out = new ArrayList<>();
            for (Lesson l : home.Lessons) {
                Product t = temcardOf(home, l.Id);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("Id", l.Id);
                m.put("Title", l.Title);
                m.put("Image", s.url() + l.Image);
                m.put("Number", testCount("LessonId", l.Id));
                m.put("HasTemcard", t != null);
                m.put("CanVisitTemcard", t != null && canVisit(visits, user, t));
                m.put("IsNew", l.IsNew);
                out.add(m);
            }
            return Resp.ok(out);
        });

        s.route("MyTest/GetProducts", r -> {
            r.user();
            int lesson = r.qi("LessonID"), page = Math.max(0, r.qi("PageNumber"));
            List<Map<String, Object>> all = new ArrayList<>();
            for (Product p : home.Products)
                if (p.LessonId == lesson) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("Id", p.Id);
                    m.put("Title", p.Title);
                    m.put("TestCount", testCount("ProductId", p.Id));
                    m.put("HasTemcard", p.Temcard != null);
                    all.add(m);
                }
            int from = Math.min(all.size(), page * PAGE);
            return Resp.ok(new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE))), null,
                    Collections.singletonMap("Count", all.size()));
        });

        s.route("Rank/GetTodayRank", r -> {
            Account me = r.user();
            List<Map<String, Object>> top = ranking(s, home);
            int rank = top.size();
            for (Map<String, Object> m : top)
                if (Integer.valueOf(me.id).equals(m.get("UserId")))
                    rank = (Integer) m.get("Rank");
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("Rank", rank);
            out.put("TestCount", correctToday(s, me.id));
            return Resp.ok(out);
        });

        s.route("Rank/GetTopUser", r -> {
            r.user();
            List<Map<String, Object>> top = ranking(s, home);
            for (Map<String, Object> m : top)
                m.remove("UserId");
            return Resp.ok(new ArrayList<>(top.subList(0, Math.min(10, top.size()))));
        });

        s.route("Shop/GetOrderUser", r -> {
            Account me = r.user();
            LocalDate today = LocalDate.now();
            List<Map<String, Object>> out = new ArrayList<>();
            for (PaidOrder o : home.PaidOrders) {
                int remain = o.ValidDays - o.BoughtDaysAgo;
                if (o.Mobile.equals(me.mobile) && remain >= 0) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("Title", o.Title);
                    m.put("ExpireDate", today.plusDays(remain).toString());
                    m.put("RemainDays", remain);
                    out.add(m);
                }
            }
            return Resp.ok(out);
        });

        s.route("ManagementMessage/GetLastMessage", r -> {
            r.user();
            return Resp.ok(home.ManagerMessage);
        });

        s.route("MultiMedia/GetTemCard", r -> {
            int user = r.user().id;
            Product t = temcardOf(home, r.qi("lessonId"));
            if (t == null)
                return Resp.fail("\u0627\u06cc\u0646 \u062f\u0631\u0633 \u062a\u0645\u200c\u06a9\u0627\u0631\u062a \u0646\u062f\u0627\u0631\u062f");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ProductId", t.Id);
            m.put("Type", t.Temcard.Type);
            m.put("FileNumber", t.Temcard.FileNumber);
            m.put("VisitCount", visits.getOrDefault(user, new HashMap<>()).getOrDefault(t.Id, 0));
            m.put("FreeVisits", t.Temcard.FreeVisits);
            m.put("CanVisit", canVisit(visits, user, t));
            return Resp.ok(m);
        });

        s.route("MultiMedia/GetFile", r -> {
            r.user();
            Product p = product(home, r.qi("id"));
            if (p == null || p.Temcard == null || p.Temcard.Type != r.qi("type")
                    || !p.Temcard.FileNumber.equals(r.q("FileNumber")))
                throw new IllegalArgumentException("no such file");
            return Files.readAllBytes(Seed.file("temcard.pdf"));
        });

        s.route("MultiMedia/UpdateVisitCount", r -> {
            int user = r.user().id;
            Product p = product(home, r.qi("productId"));
            if (p == null || p.Temcard == null)
                return Resp.fail("\u062a\u0645\u200c\u06a9\u0627\u0631\u062a \u067e\u06cc\u062f\u0627 \u0646\u0634\u062f");
            return Resp.ok(visits.computeIfAbsent(user, k -> new HashMap<>()).merge(p.Id, 1, Integer::sum));
        });

        s.route("MultiMedia/GetLawsOfSpecifiedPageOfTemcard", r -> {
            r.user();
            Product p = product(home, r.qi("productId"));
            List<Map<String, Object>> out = new ArrayList<>();
            List<Integer> ids = p == null || p.Temcard == null || p.Temcard.Pages == null ? null
                    : p.Temcard.Pages.get(String.valueOf(r.qi("pageNumber")));
            if (ids != null)
                for (JsonObject law : arr("laws.json", "law"))
                    if (ids.contains(num(law, "Id")))
                        out.add(law(law));
            return Resp.ok(out);
        });

        s.route("Temhide/SelectLawsHasTemhide", r -> {
            r.user();
            List<Map<String, Object>> out = new ArrayList<>();
            List<JsonObject> tests = arr("tests.json", "test");
            for (JsonObject law : arr("laws.json", "law")) {
                int n = 0;
                for (JsonObject t : tests)
                    if (lawIds(t).contains(num(law, "Id")))
                        n++;
                if (n == 0)
                    continue;
                Map<String, Object> m = law(law);
                m.remove("Description");
                // a user starts every test of a law in the first (low) Leitner grade
                m.put("LowGrade", n);
                m.put("MiddleGrade", 0);
                m.put("HighGrade", 0);
                out.add(m);
            }
            return Resp.ok(out);
        });
    }

    private static Product temcardOf(Home home, int lesson) {
        for (Product p : home.Products)
            if (p.LessonId == lesson && p.Temcard != null)
                return p;
        return null;
    }

    private static Product product(Home home, int id) {
        for (Product p : home.Products)
            if (p.Id == id)
                return p;
        return null;
    }

    private static boolean canVisit(Map<Integer, Map<Integer, Integer>> visits, int user, Product t) {
        return visits.getOrDefault(user, new HashMap<>()).getOrDefault(t.Id, 0) < t.Temcard.FreeVisits;
    }

    private static int correctToday(Server s, int user) {
        Map<Integer, List<LocalDate>> all = s.shared("correctAnswers", HashMap::new);
        int n = 0;
        for (LocalDate d : all.getOrDefault(user, Collections.emptyList()))
            if (LocalDate.now().equals(d))
                n++;
        return n;
    }

    /**
     * Accounts and seeded rivals by today's correct answers, most first; Rank 1 is the best.
     */
    private static List<Map<String, Object>> ranking(Server s, Home home) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Account a : s.accounts())
            all.add(rankRow(a.id, a.fullName().trim(), correctToday(s, a.id)));
        for (Rival v : home.Rivals)
            all.add(rankRow(null, v.Name, v.TestCount));
        all.sort((a, b) -> (Integer) b.get("TestCount") - (Integer) a.get("TestCount"));
        for (int i = 0; i < all.size(); i++)
            all.get(i).put("Rank", i + 1);
        return all;
    }

    private static Map<String, Object> rankRow(Integer userId, String name, int count) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("UserId", userId);
        m.put("Name", name);
        m.put("TestCount", count);
        return m;
    }

    private static Map<String, Object> law(JsonObject law) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Id", num(law, "Id"));
        m.put("Title", str(law, "Title"));
        m.put("Description", str(law, "Description"));
        return m;
    }

    private static int testCount(String key, int id) {
        int n = 0;
        for (JsonObject t : arr("tests.json", "test"))
            if (num(t, key) == id)
                n++;
        return n;
    }

    /** A test's law ids (its LawIds array). */
    private static List<Integer> lawIds(JsonObject test) {
        List<Integer> ids = new ArrayList<>();
        JsonElement e = get(test, "LawIds");
        if (e != null)
            for (JsonElement x : e.getAsJsonArray())
                ids.add(x.getAsInt());
        return ids;
    }
}
