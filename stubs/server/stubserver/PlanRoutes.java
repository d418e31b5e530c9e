// Part of the stand-in for the app's web service (stubs/server; the real server is not to be had here).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Study-plan routes: the lesson/topic tree of data/plan.json with the user's chosen topics
 * checked, saving a plan (topics spread over the chosen weekdays between the Solar Hijri start
 * and end dates) and the plan table. The plan fields also go into the account's sign-in answer
 * (Account.extra).
 */
public class PlanRoutes {
    static final int[] JM = {31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29};
    static final LocalDate BASE = LocalDate.of(1600, 1, 1);
    static final String[] DAYS = {"Plan_Monday", "Plan_Tuesday", "Plan_Wednesday", "Plan_Thursday",
            "Plan_Friday", "Plan_Saturday", "Plan_Sunday"};

    static class Node {
        int Id;
        String Name, Name2;
        boolean Check;
        List<Node> Childs = new ArrayList<>();
    }

    public static void register(Server s) {
        List<Node> tree = Seed.read("plan.json", new TypeToken<List<Node>>() {
        }.getType());
        Map<Integer, Set<Integer>> chosen = new HashMap<>();
        Map<Integer, List<Map<String, Object>>> tables = new HashMap<>();

        s.route("Plan/GetTreePlan", r -> {
            Set<Integer> mine = chosen.getOrDefault(r.user().id, new LinkedHashSet<>());
            List<Node> out = new ArrayList<>();
            for (Node lesson : tree) {
                Node l = copy(lesson, false);
                for (Node topic : lesson.Childs)
                    l.Childs.add(copy(topic, mine.contains(topic.Id)));
                l.Check = !l.Childs.isEmpty() && l.Childs.stream().allMatch(c -> c.Check);
                out.add(l);
            }
            return Resp.ok(out);
        });

        s.route("Plan/PlanEdit", r -> {
            Account a = r.user();
            JsonObject b = r.body();
            List<Node[]> topics = new ArrayList<>();
            if (b.has("PIds") && b.get("PIds").isJsonArray())
                for (JsonElement e : b.getAsJsonArray("PIds"))
                    for (Node lesson : tree)
                        for (Node topic : lesson.Childs)
                            if (topic.Id == e.getAsInt() && topics.stream().noneMatch(t -> t[1].Id == topic.Id))
                                topics.add(new Node[]{lesson, topic});
            if (topics.isEmpty())
                return Resp.fail("\u0647\u06cc\u0686 \u0645\u0648\u0636\u0648\u0639\u06cc \u0628\u0631\u0627\u06cc \u0628\u0631\u0646\u0627\u0645\u0647 \u0627\u0646\u062a\u062e\u0627\u0628 \u0646\u0634\u062f\u0647 \u0627\u0633\u062a");
            String fromPc = first(r, "Plan_Frompc", "Plan_From"), toPc = first(r, "Plan_Topc", "Plan_To");
            LocalDate from = toGregorian(fromPc), to = toGregorian(toPc);
            if (from == null || to == null)
                return Resp.fail("\u062a\u0627\u0631\u06cc\u062e \u0634\u0631\u0648\u0639 \u06cc\u0627 \u067e\u0627\u06cc\u0627\u0646 \u0628\u0631\u0646\u0627\u0645\u0647 \u062f\u0631\u0633\u062a \u0646\u06cc\u0633\u062a");
            if (from.isAfter(to) || ChronoUnit.DAYS.between(from, to) > 366)
                return Resp.fail("\u0628\u0627\u0632\u0647 \u062a\u0627\u0631\u06cc\u062e \u0628\u0631\u0646\u0627\u0645\u0647 \u062f\u0631\u0633\u062a \u0646\u06cc\u0633\u062a");
            boolean[] days = new boolean[7];
            boolean any = false;
            for (int i = 0; i < 7; i++)
                any |= days[i] = b.has(DAYS[i]) && b.get(DAYS[i]).getAsBoolean();
            if (!any)
                return Resp.fail("\u062d\u062f\u0627\u0642\u0644 \u06cc\u06a9 \u0631\u0648\u0632 \u0627\u0632 \u0647\u0641\u062a\u0647 \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f");
            List<Map<String, Object>> rows = new ArrayList<>();
            int k = 0;
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                if (!days[d.getDayOfWeek().getValue() - 1])
                    continue;
                Node[] t = topics.get(k++ % topics.size());
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("ProductTitle", t[1].Name);
                row.put("CategoryTitle", t[0].Name);
                row.put("StudyDate", d + "T08:00:00");
                row.put("StudyDatepc", toJalali(d));
                rows.add(row);
            }
            Set<Integer> ids = new LinkedHashSet<>();
            topics.forEach(t -> ids.add(t[1].Id));
            chosen.put(a.id, ids);
            tables.put(a.id, rows);
            a.extra.put("Plan_Frompc", toJalali(from));
            a.extra.put("Plan_Topc", toJalali(to));
            a.extra.put("Plan_From", from + "T00:00:00");
            a.extra.put("Plan_To", to + "T00:00:00");
            for (int i = 0; i < 7; i++)
                a.extra.put(DAYS[i], days[i]);
            if (b.has("LeitnerCounter") && b.get("LeitnerCounter").getAsInt() > 0)
                a.leitnerCounter = b.get("LeitnerCounter").getAsInt();
            return Resp.ok(rows.size()).msg("\u0628\u0631\u0646\u0627\u0645\u0647 \u0645\u0637\u0627\u0644\u0639\u0627\u062a\u06cc \u062b\u0628\u062a \u0634\u062f");
        });

        s.route("Plan/GetLogPlan", r -> Resp.ok(tables.getOrDefault(r.user().id, new ArrayList<>())));
    }

    private static Node copy(Node n, boolean check) {
        Node c = new Node();
        c.Id = n.Id;
        c.Name = n.Name;
        c.Name2 = n.Name2;
        c.Check = check;
        return c;
    }

    private static String first(Req r, String a, String b) {
        String v = r.bs(a);
        return v != null && !v.isEmpty() ? v : r.bs(b);
    }

    /** "y/m/d" in the Solar Hijri calendar (Latin or Persian digits) to a Gregorian date; null if malformed. */
    static LocalDate toGregorian(String pc) {
        if (pc == null)
            return null;
        StringBuilder sb = new StringBuilder();
        for (char ch : pc.trim().toCharArray())
            sb.append(ch >= '\u06F0' && ch <= '\u06F9' ? (char) ('0' + ch - '\u06F0') : ch);
        String[] p = sb.toString().split("/");
        if (p.length != 3)
            return null;
        try {
            int jy = Integer.parseInt(p[0]) - 979, jm = Integer.parseInt(p[1]), jd = Integer.parseInt(p[2]);
            if (jy < 0 || jm < 1 || jm > 12 || jd < 1 || jd > JM[jm - 1] + (jm == 12 ? 1 : 0))
                return null;
            long n = 365L * jy + (jy / 33) * 8 + (jy % 33 + 3) / 4 + jd - 1;
            for (int i = 0; i < jm - 1; i++)
                n += JM[i];
            return BASE.plusDays(n + 79);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A Gregorian date as Solar Hijri "y/m/d" without zero padding. */
    static String toJalali(LocalDate d) {
        long n = ChronoUnit.DAYS.between(BASE, d) - 79;
        long jy = 979 + 33 * (n / 12053);
        n %= 12053;
        jy += 4 * (n / 1461);
        n %= 1461;
        if (n >= 366) {
            jy += (n - 1) / 365;
            n = (n - 1) % 365;
        }
        int m = 0;
        while (m < 11 && n >= JM[m])
            n -= JM[m++];
        return jy + "/" + (m + 1) + "/" + (n + 1);
    }
}
