// Part of the stand-in for the app's web service (stubs/server; the real server is not to be had here).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Support routes of the stand-in server: a question on a test opens a ticket, which the server
 * answers at once with an automatic reply; the ticket list, the seen mark, the unread count and
 * the asked test (texts encrypted with Crypto.enc, as the app decrypts them). Tickets live in
 * Server.shared("tickets").
 */
public class SupportRoutes {

    static class Ticket {
        int TicketId;
        boolean VisitedBuUserTicket;
        List<Entry> ConversationQuestionAndAnswer = new ArrayList<>();
        transient int userId;
    }

    static class Entry {
        String CreationOn, ConversationText;
        int QuestionId;

        Entry(String text, int questionId) {
            CreationOn = now();
            ConversationText = text;
            QuestionId = questionId;
        }
    }

    public static void register(Server s) {
        List<Ticket> tickets = s.shared("tickets", () -> new ArrayList<>());

        s.route("Message/SendMessage", r -> {
            String title = r.bs("Title"), text = r.bs("Text");
            if (text == null || text.trim().isEmpty())
                return Resp.fail("\u0645\u062a\u0646 \u067e\u0631\u0633\u0634 \u062e\u0627\u0644\u06cc \u0627\u0633\u062a");
            // The app ends the title with the test id ("...-<test_num><id>").
            Matcher m = Pattern.compile("(\\d+)\\s*$").matcher(title == null ? "" : title);
            int testId = m.find() ? Integer.parseInt(m.group(1)) : 0;
            Ticket t = new Ticket();
            t.TicketId = tickets.size() + 1;
            t.userId = r.user().id;
            t.ConversationQuestionAndAnswer.add(new Entry(text.trim(), testId));
            JsonObject test = FavShopRoutes.test(testId);
            String about = test != null ? "\u00ab" + FavShopRoutes.str(test, "Title") + "\u00bb" : "\u0627\u06cc\u0646 \u062a\u0633\u062a";
            t.ConversationQuestionAndAnswer.add(new Entry("\u067e\u0631\u0633\u0634 \u0634\u0645\u0627 \u062f\u0631\u0628\u0627\u0631\u0647 "
                    + about + " \u0628\u0631\u0631\u0633\u06cc \u0634\u062f. \u06af\u0632\u06cc\u0646\u0647 \u062f\u0631\u0633\u062a \u0648 \u067e\u0627\u0633\u062e \u062a\u0634\u0631\u06cc\u062d\u06cc \u0631\u0627 \u0628\u0627 \u00ab\u0646\u0645\u0627\u06cc\u0634 \u062a\u0633\u062a\u00bb \u0628\u0628\u06cc\u0646\u06cc\u062f.", testId));
            tickets.add(t);
            return Resp.ok(t.TicketId).msg("\u067e\u0631\u0633\u0634 \u0634\u0645\u0627 \u062b\u0628\u062a \u0634\u062f");
        });

        s.route("Ticketing/GetTicketConversationQuestionForUser", r -> {
            List<Ticket> out = new ArrayList<>();
            for (Ticket t : tickets)
                if (t.userId == r.user().id)
                    out.add(0, t);
            return Resp.ok(out);
        });

        s.route("Ticketing/SetVisibilityByUser", r -> {
            for (Ticket t : tickets)
                if (t.userId == r.user().id && t.TicketId == r.qi("TicketId")) {
                    t.VisitedBuUserTicket = true;
                    return Resp.ok(null);
                }
            return Resp.fail("\u062a\u06cc\u06a9\u062a \u067e\u06cc\u062f\u0627 \u0646\u0634\u062f");
        });

        s.route("Message/GetCountMessageNotView", r -> {
            int n = 0;
            for (Ticket t : tickets)
                if (t.userId == r.user().id && t.ConversationQuestionAndAnswer.size() == 2 && !t.VisitedBuUserTicket)
                    n++;
            return Resp.ok(n);
        });

        s.route("Testing/GetTestsById", r -> {
            JsonObject t = FavShopRoutes.test(r.qi("id"));
            if (t == null)
                return Resp.fail("\u062a\u0633\u062a \u067e\u06cc\u062f\u0627 \u0646\u0634\u062f");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Id", FavShopRoutes.num(t, "Id"));
            for (String k : new String[]{"Question", "ChoiceA", "ChoiceB", "ChoiceC", "ChoiceD", "Answer", "AnswerTalaei"})
                m.put(k, Crypto.enc(FavShopRoutes.str(t, k)));
            m.put("CategotyTitle", FavShopRoutes.str(t, "CategotyTitle"));
            m.put("CategoryID", FavShopRoutes.num(t, "LessonId"));
            int product = FavShopRoutes.num(t, "ProductId");
            m.put("ProductId", product);
            for (JsonObject p : FavShopRoutes.arr("home.json", "product"))
                if (FavShopRoutes.num(p, "Id") == product)
                    m.put("ProductTitle", FavShopRoutes.str(p, "Title"));
            Map<Integer, Set<Integer>> bm = s.shared("bookmarks", () -> new HashMap<>());
            Set<Integer> mine = bm.get(r.user().id);
            m.put("Favorite", mine != null && mine.contains(FavShopRoutes.num(t, "Id")));
            List<Object> one = new ArrayList<>();
            one.add(m);
            return Resp.ok(one);
        });
    }

    /** Today's Persian (Jalali) date and the time, e.g. "1403/02/12 10:05". */
    static String now() {
        Calendar c = Calendar.getInstance();
        int gy = c.get(Calendar.YEAR), gm = c.get(Calendar.MONTH) + 1, gd = c.get(Calendar.DAY_OF_MONTH);
        int[] sum = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        int days = 355666 + 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + sum[gm - 1];
        int jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30;
        int jd = 1 + (days < 186 ? days % 31 : (days - 186) % 30);
        return String.format(java.util.Locale.US, "%d/%02d/%02d %02d:%02d", jy, jm, jd, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }
}
