// Part of the stand-in for the app's web service (stubs/server; the real server is not to be had here).
package stubserver;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Online exam routes: categories and exams of data/exams.json (one exam refused with its
 * message), the top users, the budgets, an exam session per user and exam with its stored
 * choices and remaining time, finishing, and the results computed from the stored choices by
 * budget (lesson). The first finished session of an exam is the user's main one. Question texts
 * go out plain: the app decrypts none of them.
 */
public class ExamRoutes {

    static class Seeds {
        boolean Available;
        String ClosedMessage;
        List<Cat> Categories;
        List<ExamSeed> Exams;
    }

    static class Cat {
        int Id;
        String Title;
    }

    static class ExamSeed {
        int Id, CategoryId, Minutes;
        String Title, Message;
        boolean Available;
        List<Top> TopUsers = new ArrayList<>();
        List<Q> Questions = new ArrayList<>();
    }

    static class Top {
        String Name;
        double Percent;
    }

    static class Q {
        int QuestionID, BudgetId, BudgetViewOrder;
        String Title, ChoiceA, ChoiceB, ChoiceC, ChoiceD, Answer, Description, Summary, BudgetTitle, CategoryTitle;
    }

    static class Session {
        int id, user, exam, last;
        String name;
        long start;
        boolean finished, main;
        Map<Integer, String> answers = new LinkedHashMap<>();
    }

    public static void register(Server s) {
        Seeds seeds = Seed.read("exams.json", Seeds.class);
        for (ExamSeed e : seeds.Exams)
            e.Questions.sort(Comparator.comparingInt(q -> q.BudgetViewOrder));
        List<Session> sessions = new ArrayList<>();
        int[] nextId = {9001};

        s.route("OnlineTest/IsOnlineTestAvailable", r -> {
            r.user();
            return seeds.Available ? Resp.ok(true) : Resp.fail(seeds.ClosedMessage);
        });

        s.route("OnlineTest/GetMyOnlineQuestionCategory", r -> {
            r.user();
            return Resp.ok(seeds.Categories);
        });

        s.route("OnlineTest/GetMyOnlineProducts", r -> {
            r.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (ExamSeed e : seeds.Exams)
                if (e.CategoryId == r.qi("LessonId")) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("Id", e.Id);
                    m.put("Title", e.Title);
                    out.add(m);
                }
            return Resp.ok(out);
        });

        s.route("OnlineTest/UserRankingTopUsers", r -> {
            r.user();
            ExamSeed e = exam(seeds, r.qi("ProductId"));
            if (e == null || !e.Available)
                return refuse(e);
            List<Object[]> all = new ArrayList<>();
            for (Top t : e.TopUsers)
                all.add(new Object[]{t.Name, t.Percent});
            synchronized (sessions) {
                for (Session x : sessions)
                    if (x.exam == e.Id && x.main)
                        all.add(new Object[]{x.name, percent(e, x, null)});
            }
            all.sort((a, b) -> Double.compare((double) b[1], (double) a[1]));
            List<Map<String, Object>> out = new ArrayList<>();
            for (int i = 0; i < Math.min(10, all.size()); i++) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("UserFullName", all.get(i)[0]);
                out.add(m);
            }
            return Resp.ok(out);
        });

        s.route("OnlineTest/GetMyOnlineTestsBudgets", r -> {
            Account a = r.user();
            ExamSeed e = exam(seeds, r.qi("ProductId"));
            if (e == null || !e.Available)
                return refuse(e);
            Map<Integer, Map<String, Object>> budgets = new LinkedHashMap<>();
            for (Q q : e.Questions) {
                Map<String, Object> b = budgets.computeIfAbsent(q.BudgetId, k -> new LinkedHashMap<>());
                b.put("BudgetId", q.BudgetId);
                b.put("BudgetTitle", q.BudgetTitle);
                b.merge("QuestionCount", 1, (x, y) -> (int) x + (int) y);
            }
            Session live;
            synchronized (sessions) {
                live = live(sessions, e, a.id);
            }
            return Resp.ok(new ArrayList<>(budgets.values()), null,
                    meta("RemainingTestTime", live == null ? e.Minutes * 60 : remaining(e, live)));
        });

        s.route("OnlineTest/GetMyOnlineTests", r -> {
            Account a = r.user();
            ExamSeed e = exam(seeds, r.qi("ProductId"));
            if (e == null || !e.Available)
                return refuse(e);
            Session x;
            synchronized (sessions) {
                x = live(sessions, e, a.id);
                if (x == null) {
                    x = new Session();
                    x.id = nextId[0]++;
                    x.user = a.id;
                    x.exam = e.Id;
                    x.name = a.fullName().trim();
                    x.start = System.currentTimeMillis();
                    sessions.add(x);
                }
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Q q : e.Questions) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("QuestionID", q.QuestionID);
                m.put("Title", q.Title);
                m.put("ChoiceA", q.ChoiceA);
                m.put("ChoiceB", q.ChoiceB);
                m.put("ChoiceC", q.ChoiceC);
                m.put("ChoiceD", q.ChoiceD);
                m.put("Description", q.Description);
                m.put("Summary", q.Summary);
                m.put("BudgetId", q.BudgetId);
                m.put("BudgetViewOrder", q.BudgetViewOrder);
                m.put("BudgetTitle", q.BudgetTitle);
                m.put("CategoryTitle", q.CategoryTitle);
                m.put("UserAnswer", x.answers.get(q.QuestionID));
                out.add(m);
            }
            Map<String, Object> meta = meta("UserOnlineTestManagementId", x.id);
            meta.put("RemainingTestTime", remaining(e, x));
            meta.put("LastOnlineTestAnswerQuestionId", x.last);
            return Resp.ok(out, null, meta);
        });

        s.route("OnlineTest/OnlineTesting", r -> {
            int user = r.user().id;
            String qid = r.bs("QuestionId"), sid = r.bs("UserOnlineTestManagementId"), choice = r.bs("Choice");
            synchronized (sessions) {
                Session x = open(sessions, seeds, user, sid == null ? 0 : Integer.parseInt(sid));
                if (x == null)
                    return Resp.fail(ENDED);
                Q q = question(exam(seeds, x.exam), qid == null ? 0 : Integer.parseInt(qid));
                if (q == null)
                    return Resp.fail(NO_QUESTION);
                if (choice == null || choice.trim().isEmpty())
                    x.answers.remove(q.QuestionID);
                else
                    x.answers.put(q.QuestionID, choice);
                x.last = q.QuestionID;
                return Resp.ok(true);
            }
        });

        s.route("OnlineTest/OnlineDeleteTestAnswer", r -> {
            int user = r.user().id;
            synchronized (sessions) {
                Session x = open(sessions, seeds, user, r.qi("UserOnlineTestManagementId"));
                if (x == null)
                    return Resp.fail(ENDED);
                if (question(exam(seeds, x.exam), r.qi("QuestionId")) == null)
                    return Resp.fail(NO_QUESTION);
                x.answers.remove(r.qi("QuestionId"));
                return Resp.ok(true);
            }
        });

        s.route("OnlineTest/MyOnlineFinishTesting", r -> {
            int user = r.user().id;
            synchronized (sessions) {
                Session x = open(sessions, seeds, user, r.qi("UserOnlineTestManagementId"));
                if (x == null)
                    return Resp.fail(ENDED);
                finish(sessions, x);
                return Resp.ok(result(exam(seeds, x.exam), x, false));
            }
        });

        s.route("OnlineTest/GetMyOnlineTestResult", r -> {
            int user = r.user().id;
            ExamSeed e = exam(seeds, r.qi("productID"));
            boolean isMain = "true".equalsIgnoreCase(r.q("isMain"));
            Session pick = null;
            synchronized (sessions) {
                if (e != null)
                    live(sessions, e, user);
                for (Session x : sessions)
                    if (e != null && x.user == user && x.exam == e.Id && x.finished && (!isMain || x.main))
                        pick = x;
            }
            return Resp.ok(pick == null ? null : result(e, pick, false));
        });

        s.route("OnlineTest/GetMyOnlineTestResultAll", r -> {
            int user = r.user().id;
            ExamSeed e = exam(seeds, r.qi("productID"));
            List<Map<String, Object>> out = new ArrayList<>();
            synchronized (sessions) {
                if (e != null)
                    live(sessions, e, user);
                for (Session x : sessions)
                    if (e != null && x.user == user && x.exam == e.Id && x.finished)
                        out.add(result(e, x, true));
            }
            return Resp.ok(out.isEmpty() ? null : out);
        });
    }

    static final String ENDED = "\u0627\u06cc\u0646 \u0622\u0632\u0645\u0648\u0646 \u0628\u0647 \u067e\u0627\u06cc\u0627\u0646 \u0631\u0633\u06cc\u062f\u0647 \u0627\u0633\u062a";
    static final String NO_QUESTION = "\u0627\u06cc\u0646 \u0633\u0648\u0627\u0644 \u062f\u0631 \u0622\u0632\u0645\u0648\u0646 \u0646\u06cc\u0633\u062a";

    private static ExamSeed exam(Seeds seeds, int id) {
        for (ExamSeed e : seeds.Exams)
            if (e.Id == id)
                return e;
        return null;
    }

    private static Resp refuse(ExamSeed e) {
        return Resp.fail(e == null ? "\u0622\u0632\u0645\u0648\u0646 \u067e\u06cc\u062f\u0627 \u0646\u0634\u062f" : e.Message);
    }

    private static Q question(ExamSeed e, int id) {
        for (Q q : e.Questions)
            if (q.QuestionID == id)
                return q;
        return null;
    }

    private static Map<String, Object> meta(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static int remaining(ExamSeed e, Session x) {
        return (int) Math.max(0, e.Minutes * 60L - (System.currentTimeMillis() - x.start) / 1000);
    }

    /** The user's running session of the exam; one whose time is up is finished here and null returned. */
    private static Session live(List<Session> sessions, ExamSeed e, int user) {
        for (Session x : sessions)
            if (x.user == user && x.exam == e.Id && !x.finished) {
                if (remaining(e, x) > 0)
                    return x;
                finish(sessions, x);
            }
        return null;
    }

    /** The user's own session by id, if it is still running. */
    private static Session open(List<Session> sessions, Seeds seeds, int user, int id) {
        for (Session x : sessions)
            if (x.id == id && x.user == user && !x.finished)
                return live(sessions, exam(seeds, x.exam), user) == x ? x : null;
        return null;
    }

    private static void finish(List<Session> sessions, Session x) {
        boolean first = true;
        for (Session o : sessions)
            if (o != x && o.user == x.user && o.exam == x.exam && o.main)
                first = false;
        x.finished = true;
        x.main = first;
    }

    /** The choice as a letter A-D: a letter, a number 1-4 or the text of a choice. */
    private static String letter(Q q, String choice) {
        String c = choice.trim();
        String[] texts = {q.ChoiceA, q.ChoiceB, q.ChoiceC, q.ChoiceD};
        for (int i = 0; i < 4; i++)
            if (c.equalsIgnoreCase(String.valueOf((char) ('A' + i))) || c.equals(String.valueOf(i + 1)) || c.equals(texts[i]))
                return String.valueOf((char) ('A' + i));
        return c;
    }

    /** Percent with a third of a point off per wrong answer; rows, if given, get one Score per budget. */
    private static double percent(ExamSeed e, Session x, List<Map<String, Object>> rows) {
        Map<Integer, int[]> by = new LinkedHashMap<>();
        Map<Integer, String> titles = new HashMap<>();
        for (Q q : e.Questions) {
            int[] c = by.computeIfAbsent(q.BudgetId, k -> new int[4]);
            titles.put(q.BudgetId, q.BudgetTitle);
            String a = x.answers.get(q.QuestionID);
            c[0]++;
            c[a == null ? 3 : letter(q, a).equalsIgnoreCase(q.Answer) ? 1 : 2]++;
        }
        int[] t = new int[4];
        for (Map.Entry<Integer, int[]> en : by.entrySet()) {
            int[] c = en.getValue();
            for (int i = 0; i < 4; i++)
                t[i] += c[i];
            if (rows != null) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("BudgetTitle", titles.get(en.getKey()));
                m.put("QuestionCount", c[0]);
                m.put("CorrectCount", c[1]);
                m.put("WrongCount", c[2]);
                m.put("WithoutAnswerCount", c[3]);
                m.put("BudgetPercent", fmt(pct(c)));
                rows.add(m);
            }
        }
        return pct(t);
    }

    private static double pct(int[] c) {
        return c[0] == 0 ? 0 : (3.0 * c[1] - c[2]) * 100 / (3.0 * c[0]);
    }

    /** ScoreResult shape; with all, the Scores shape (start time and main flag). */
    private static Map<String, Object> result(ExamSeed e, Session x, boolean all) {
        List<Map<String, Object>> rows = new ArrayList<>();
        double p = percent(e, x, rows);
        Map<String, Object> m = new LinkedHashMap<>();
        if (all)
            m.put("TestStartDateTime", LocalDateTime.ofInstant(Instant.ofEpochMilli(x.start), ZoneId.systemDefault())
                    .truncatedTo(ChronoUnit.SECONDS).toString());
        m.put("GeneralPercent", fmt(p));
        m.put("GeneralScore", fmt(p / 5));
        m.put("Flush", Math.round(p * 100) / 100.0);
        m.put("OnlineTestResultBodies", rows);
        if (all)
            m.put("IsMainTest", x.main);
        return m;
    }

    /** Two decimals with "/" as the separator, as the app's "00/00" placeholder reads. */
    private static String fmt(double v) {
        return String.format(Locale.US, "%.2f", v).replace('.', '/');
    }
}
