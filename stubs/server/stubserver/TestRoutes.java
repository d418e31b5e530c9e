// Part of the stand-in for the app's web service (stubs/server; the real server is not to be had here).
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Leitner test routes of the stand-in server: tests of data/tests.json by product, lesson,
 * bookmark, law and subject, paged (Meta Count), and one test by id (the support list's "show
 * test"), with texts encrypted as the app decrypts them;
 * answers move the user's Leitner count (right: up to his LeitnerCounter, wrong: back to 0),
 * bookmarks (Server.shared "bookmarks"), deleted tests, notes and my-rules per user.
 */
public class TestRoutes {
    static final int PAGE = 3;

    static class Test {
        int Id, LessonId, ProductId;
        String Title, CategotyTitle, Question, ChoiceA, ChoiceB, ChoiceC, ChoiceD, Answer, AnswerTalaei;
        List<Integer> LawIds;
    }

    static class Law {
        int Id;
        String Title, Description;
    }

    /** One user's state. */
    static class User {
        final Map<Integer, Integer> leitner = new HashMap<>();
        final Set<Integer> deleted = new LinkedHashSet<>();
        final Map<Integer, String> notes = new HashMap<>();
        final Set<Integer> myLaws = new LinkedHashSet<>();
    }

    public static void register(Server s) {
        List<Test> tests = Seed.read("tests.json", new TypeToken<List<Test>>() {
        }.getType());
        List<Law> laws = Seed.read("laws.json", new TypeToken<List<Law>>() {
        }.getType());
        Map<Integer, User> users = new HashMap<>();
        Map<String, String> products = new HashMap<>();
        for (com.google.gson.JsonObject p : FavShopRoutes.arr("home.json", "product"))
            products.put(FavShopRoutes.str(p, "Id"), FavShopRoutes.str(p, "Title"));

        class Pager {
            Resp page(Req r, Predicate<Test> which) {
                int uid = r.user().id;
                User u = users.computeIfAbsent(uid, k -> new User());
                Set<Integer> marks = bookmarks(s).getOrDefault(uid, new LinkedHashSet<>());
                List<Test> all = new ArrayList<>();
                for (Test t : tests)
                    if (!u.deleted.contains(t.Id) && which.test(t))
                        all.add(t);
                int from = Math.min(all.size(), Math.max(0, r.qi("PageNumber")) * PAGE);
                List<Map<String, Object>> out = new ArrayList<>();
                for (Test t : all.subList(from, Math.min(all.size(), from + PAGE)))
                    out.add(row(u, marks, t));
                Map<String, Object> meta = new HashMap<>();
                meta.put("Count", all.size());
                return Resp.ok(out, null, meta);
            }

            /** A test as the app's TestClass reads it, for this user. */
            Map<String, Object> row(User u, Set<Integer> marks, Test t) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("Id", t.Id);
                m.put("LessonId", t.LessonId);
                m.put("ProductId", t.ProductId);
                m.put("CategoryID", t.LessonId);
                m.put("Title", products.getOrDefault("" + t.ProductId, t.Title));
                m.put("ProductTitle", products.getOrDefault("" + t.ProductId, t.Title));
                m.put("CategotyTitle", t.CategotyTitle);
                m.put("Question", Crypto.enc(t.Question));
                m.put("ChoiceA", Crypto.enc(t.ChoiceA));
                m.put("ChoiceB", Crypto.enc(t.ChoiceB));
                m.put("ChoiceC", Crypto.enc(t.ChoiceC));
                m.put("ChoiceD", Crypto.enc(t.ChoiceD));
                m.put("Answer", Crypto.enc(t.Answer));
                m.put("AnswerTalaei", Crypto.enc(t.AnswerTalaei));
                m.put("LietnerCount", u.leitner.getOrDefault(t.Id, 0));
                m.put("Favorite", marks.contains(t.Id));
                m.put("IsNote", u.notes.containsKey(t.Id));
                m.put("Note", u.notes.get(t.Id));
                List<Map<String, Object>> ls = new ArrayList<>();
                for (Law l : laws)
                    if (t.LawIds != null && t.LawIds.contains(l.Id)) {
                        Map<String, Object> lm = new LinkedHashMap<>();
                        lm.put("Id", l.Id);
                        lm.put("Title", Crypto.enc(l.Title));
                        lm.put("Description", Crypto.enc(l.Description));
                        lm.put("IsMy", u.myLaws.contains(l.Id));
                        ls.add(lm);
                    }
                if (!ls.isEmpty()) // a test without laws has no "laws" key
                    m.put("laws", ls);
                return m;
            }

            boolean marked(Req r, Test t) {
                return bookmarks(s).getOrDefault(r.user().id, new LinkedHashSet<>()).contains(t.Id);
            }

            User user(Req r) {
                return users.computeIfAbsent(r.user().id, k -> new User());
            }

            Test test(Req r) {
                int id = r.body().has("QuestionID") ? r.body().get("QuestionID").getAsInt() : 0;
                for (Test t : tests)
                    if (t.Id == id)
                        return t;
                return null;
            }

            boolean flag(Req r, String key) {
                return r.body().has(key) && r.body().get(key).getAsBoolean();
            }
        }
        Pager p = new Pager();
        String notFound = "\u062a\u0633\u062a \u067e\u06cc\u062f\u0627 \u0646\u0634\u062f";

        s.route("Testing/GetTests", r -> p.page(r, t -> ("" + t.ProductId).equals(r.q("ProductId"))));
        s.route("Testing/GetTestsByLesson", r -> p.page(r, t -> ("" + t.LessonId).equals(r.q("LessonId"))));
        s.route("Testing/GetTestsProductByBookmark", r -> p.page(r, t -> ("" + t.ProductId).equals(r.q("ProductId")) && p.marked(r, t)));
        s.route("Testing/GetTestsLessonByBookmark", r -> p.page(r, t -> ("" + t.LessonId).equals(r.q("LessonId")) && p.marked(r, t)));
        s.route("Testing/GetTestsBySubject", r -> p.page(r, t -> t.CategotyTitle.equals(r.q("SubjectTitle"))));
        s.route("Testing/GetTestsByLaw", r -> p.page(r, t -> {
            for (Law l : laws)
                if (l.Title.equals(r.q("LawTitle")) && t.LawIds != null && t.LawIds.contains(l.Id))
                    return true;
            return false;
        }));

        s.route("Testing/GetTestsById", r -> {
            Set<Integer> marks = bookmarks(s).getOrDefault(r.user().id, new LinkedHashSet<>());
            for (Test t : tests)
                if (t.Id == r.qi("id"))
                    return Resp.ok(Collections.singletonList(p.row(p.user(r), marks, t)));
            return Resp.fail(notFound);
        });

        s.route("Testing/Testing", r -> {
            Test t = p.test(r);
            if (t == null)
                return Resp.fail(notFound);
            int max = Math.max(1, r.user().leitnerCounter);
            String choice = r.bs("Choice");
            User u = p.user(r);
            int n = "a".equalsIgnoreCase(choice) ? Math.min(max, u.leitner.getOrDefault(t.Id, 0) + 1) : 0;
            u.leitner.put(t.Id, n);
            if (n > 0) // today's correct answers, read by HomeRoutes for the rank
                s.<Map<Integer, List<java.time.LocalDate>>>shared("correctAnswers", HashMap::new)
                        .computeIfAbsent(r.user().id, k -> new ArrayList<>()).add(java.time.LocalDate.now());
            Map<String, Object> m = new HashMap<>();
            m.put("LietnerCount", n);
            return Resp.ok(m);
        });
        s.route("Testing/ResetLeitner", r -> {
            p.user(r).leitner.clear();
            return Resp.ok(true).msg("\u062c\u0639\u0628\u0647 \u0644\u0627\u06cc\u062a\u0646\u0631 \u0628\u0627\u0632\u0646\u0634\u0627\u0646\u06cc \u0634\u062f");
        });
        s.route("Bookmark/SetBookmark", r -> {
            Test t = p.test(r);
            if (t == null)
                return Resp.fail(notFound);
            Set<Integer> mine = bookmarks(s).computeIfAbsent(r.user().id, k -> new LinkedHashSet<>());
            if (p.flag(r, "Bookmark"))
                mine.add(t.Id);
            else
                mine.remove(t.Id);
            return Resp.ok(mine.contains(t.Id));
        });
        s.route("RemoveTest/RemoveTest", r -> {
            Test t = p.test(r);
            if (t == null)
                return Resp.fail(notFound);
            p.user(r).deleted.add(t.Id);
            return Resp.ok(true);
        });
        s.route("SummaryNote/SetSummaryNote", r -> {
            Test t = p.test(r);
            if (t == null)
                return Resp.fail(notFound);
            String note = r.bs("NoteText");
            if (note == null || note.trim().isEmpty() || (r.body().has("Publish") && !p.flag(r, "Publish")))
                p.user(r).notes.remove(t.Id);
            else
                p.user(r).notes.put(t.Id, note);
            return Resp.ok(true);
        });
        s.route("Law/SetLaw", r -> {
            int id = r.body().has("LawId") ? r.body().get("LawId").getAsInt() : 0;
            boolean known = false;
            for (Law l : laws)
                known |= l.Id == id;
            if (!known)
                return Resp.fail("\u0642\u0627\u0646\u0648\u0646 \u067e\u06cc\u062f\u0627 \u0646\u0634\u062f");
            if (p.flag(r, "LawPublish"))
                p.user(r).myLaws.add(id);
            else
                p.user(r).myLaws.remove(id);
            return Resp.ok(true);
        });
    }

    static Map<Integer, Set<Integer>> bookmarks(Server s) {
        return s.shared("bookmarks", () -> new HashMap<>());
    }
}
