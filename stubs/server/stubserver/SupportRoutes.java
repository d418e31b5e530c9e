// Part of the stand-in for the app's web service (stubs/server; the real server is not to be had here).
package stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Support routes of the stand-in server: a question on a test opens a ticket, which the server
 * answers at once with an automatic reply; the ticket list, the seen mark and the unread count
 * (the asked test comes from TestRoutes' Testing/GetTestsById). Tickets live in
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
    }

    /** Today's Persian (Jalali) date and the time, e.g. "1403/02/12 10:05". */
    static String now() {
        String[] d = PlanRoutes.toJalali(LocalDate.now()).split("/");
        LocalTime t = LocalTime.now();
        return String.format(Locale.US, "%s/%02d/%02d %02d:%02d", d[0], Integer.parseInt(d[1]), Integer.parseInt(d[2]),
                t.getHour(), t.getMinute());
    }
}
