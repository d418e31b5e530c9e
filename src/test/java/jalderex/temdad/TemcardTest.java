package jalderex.temdad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import jalderex.temdad.viewModel.home.MainActivity;
import jalderex.temdad.viewModel.home.PdfActivity;
import jalderex.temdad.view.recycler.RecyclerViewWithEmptyView;
import jalderex.temdad.webservice.WebService;

import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Seed;

/** A product's temcard opened from home in PdfActivity; page buttons, page laws, visits. */
public class TemcardTest extends AppTest {

    /** The server's count of this user's visits to lesson 1's temcard. */
    private static int visits(MainActivity a) {
        try {
            // Goes through the app's own API client; execute() runs the call synchronously on this
            // thread.
            return ((Number) ((Map<?, ?>) WebService.getInstance(a).getApiService().gettemcard(1).execute().body().getData()).get("VisitCount")).intValue();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the drawer's slide run on the looper's clock (no draw pass here); true once it is open. */
    private static boolean opened(DrawerLayout drawer) {
        // Advances the looper clock 100 ms so the drawer's posted slide steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        drawer.computeScroll(); // what a draw pass does: ViewDragHelper settles the slide
        return drawer.isDrawerOpen(Gravity.RIGHT);
    }

    @Test
    public void temcardOpensWithItsPdfAndPageLaws() throws Exception {
        signIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView products = ((RecyclerViewWithEmptyView) home.findViewById(R.id.home_products)).getList();
        waitFor(() -> products.getChildCount() == 2);
        // No visit is counted before PdfActivity opens.
        assertEquals(0, visits(home));
        // product 102 has the lesson's temcard: its label opens the PDF
        products.getChildAt(1).findViewById(R.id.home_product_info).performClick();
        // peek waits without consuming; getNextStartedActivity below takes the intent.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PdfActivity.class.getName(), intent.getComponent().getClassName());
        // The product id travels as "gg" and the PDF bytes as "ff", which must equal the seed
        // file.
        assertEquals(102, intent.getIntExtra("gg", 0));
        assertArrayEquals(Files.readAllBytes(Seed.file("temcard.pdf")), intent.getByteArrayExtra("ff"));

        PdfActivity pdf = Robolectric.buildActivity(PdfActivity.class, intent).setup().get();
        // Opening PdfActivity counts exactly one visit.
        waitFor(() -> visits(home) == 1);
        // page 1 holds laws 1 and 2: the drawer opens with them
        DrawerLayout drawer = pdf.findViewById(R.id.drawer_layout23);
        RecyclerView laws = pdf.findViewById(R.id.rec_law_special);
        pdf.findViewById(R.id.GetLawsOfSpecifiedPageOfTemcard).performClick();
        // Rows and slide finish independently, so both are polled together.
        waitFor(() -> laws.getChildCount() == 2 && opened(drawer));
        assertEquals(Arrays.asList("ماده ۱۰ قانون مدنی", "ماده ۱۹۰ قانون مدنی"), HomeTest.rows(laws, R.id.title));
        pdf.findViewById(R.id.close_arrow).performClick();
        waitFor(() -> !opened(drawer));
        // page 2 has none
        pdf.findViewById(R.id.next3333333333).performClick();
        pdf.findViewById(R.id.GetLawsOfSpecifiedPageOfTemcard).performClick();
        waitFor(() -> "برای این صفحه قانونی وجود ندارد".equals(ShadowToast.getTextOfLatestToast()));
        // Back on page 1 the same two laws load and the drawer opens again.
        pdf.findViewById(R.id.before3333333).performClick();
        pdf.findViewById(R.id.GetLawsOfSpecifiedPageOfTemcard).performClick();
        waitFor(() -> laws.getAdapter().getItemCount() == 2 && opened(drawer));
    }
}
