package jalderex.temdad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jalderex.temdad.view.recycler.RecyclerViewWithEmptyView;
import jalderex.temdad.viewModel.home.MainActivity;
import jalderex.temdad.viewModel.home.frag.shop.ShopFragment;
import jalderex.temdad.webservice.RetrofitInstance;
import jalderex.temdad.webservice.model.BasketRequest;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * ShopFragment from the home menu against the server stand-in's shop (data/shop.json:
 * top level 84 full pack, 1 bought, 2, 3), the basket, its sheet with the server's sums, ordering
 * and the full-pack offer opening the payment page, and the permit-to-buy check.
 */
public class ShopTest extends AppTest {

    private MainActivity home;
    private View shop;
    private RecyclerView list;

    /**
     * Signs in, opens home, clears the expiry sheet, opens the shop, and waits for the four
     * top-level rows.
     */
    private void openShop() {
        signIn();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The seed user's order expires within a week, so home opens the expiry sheet: close it
        // as the user would (the basket sheet shares its slot in DialogHelper).
        Dialog[] expiry = new Dialog[1];
        // The expiry sheet is told apart from other dialogs by its rc_jozve list.
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && d.findViewById(R.id.rc_jozve) != null)
                    expiry[0] = d;
            return expiry[0] != null;
        });
        // It must be closed before the basket sheet can take the shared slot.
        expiry[0].cancel();
        home.findViewById(R.id.home_menu_shop).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof ShopFragment);
        shop = home.getSupportFragmentManager().findFragmentById(R.id.home_container).requireView();
        list = ((RecyclerViewWithEmptyView) shop.findViewById(R.id.list)).getList();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
    }

    /** The laid-out row at pos of the current shop level. */
    private View row(int pos) {
        // Scrolling brings the row into the laid-out range. The holder appears only after the
        // looper runs the layout.
        list.scrollToPosition(pos);
        waitFor(() -> list.findViewHolderForAdapterPosition(pos) != null);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private TextView buy(int pos) {
        return row(pos).findViewById(R.id.buy);
    }

    /** Clicks the buy button of row pos and waits until its label reads the given string. */
    private void toggle(int pos, int label) {
        buy(pos).performClick();
        waitFor(() -> buy(pos).getText().toString().equals(home.getString(label)));
    }

    private String basketLabel(int n) {
        return home.getString(R.string.basket) + " (" + (char) ('\u06f0' + n) + ")";
    }

    private void waitBasket(int n) {
        waitFor(() -> ((TextView) shop.findViewById(R.id.basket)).getText().toString().equals(basketLabel(n)));
    }

    /** Whether a snackbar shows text; runs the clock on so a queued snackbar gets its turn. */
    private boolean snackbar(String text) {
        // Running the clock 500 ms lets a queued snackbar replace the current one before it is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return Snack.text(home).equals(text);
    }

    /** A total of the basket sheet (its rows use the same ids, so the list is skipped). */
    private static String total(Dialog sheet, int id) {
        // The totals sit beside the order button, while the list rows reuse the same ids.
        // RecyclerView children are therefore skipped.
        ViewGroup root = (ViewGroup) sheet.findViewById(R.id.order).getParent();
        for (int i = 0; i < root.getChildCount(); i++)
            if (!(root.getChildAt(i) instanceof RecyclerView) && root.getChildAt(i).findViewById(id) != null)
                return ((TextView) root.getChildAt(i).findViewById(id)).getText().toString();
        return null;
    }

    private static String payPage(Intent i) {
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        return i.getDataString();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void basketSumsOrderAndFullPackOpenPaymentPage() throws Exception {
        openShop();
        shop.findViewById(R.id.basket).performClick();
        // With an empty basket, the button shows a snackbar and opens no sheet.
        waitFor(() -> snackbar(home.getString(R.string.empty_basket)));

        // A bought item's button is disabled and cannot be added.
        assertEquals(home.getString(R.string.buyed_basket), buy(1).getText().toString()); // item 1 is bought
        assertFalse(buy(1).isEnabled());
        // Each toggle changes the basket count shown on the basket button.
        toggle(2, R.string.remove_basket);
        waitBasket(1);
        toggle(2, R.string.add_basket);
        waitBasket(0);
        toggle(2, R.string.remove_basket); // 250,000
        toggle(3, R.string.remove_basket); // 200,000 less 10%
        waitBasket(2);

        shop.findViewById(R.id.basket).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.order) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Both totals come from the server's sums, not from the rows.
        assertEquals("\u06f4\u06f3\u06f0,\u06f0\u06f0\u06f0 " + home.getString(R.string.toman),
                total(sheet, R.id.price));
        assertEquals("\u06f4\u06f5\u06f0,\u06f0\u06f0\u06f0 " + home.getString(R.string.toman),
                total(sheet, R.id.last_price));
        assertEquals(2, ((RecyclerView) sheet.findViewById(R.id.list)).getAdapter().getItemCount());

        sheet.findViewById(R.id.order).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Each order gets the next id on the server: 5001 here, 5002 for the full pack.
        assertEquals(server.url() + "Shop/Pay?OrderId=5001",
                payPage(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        sheet.dismiss();

        home.findViewById(R.id.home_menu_full_buy).performClick();
        // The full-pack offer asks for confirmation first; ok opens the payment page.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(server.url() + "Shop/Pay?OrderId=5002",
                payPage(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));

        // Nothing was paid: only item 1 counts as bought on the server; 2, 3 and the full pack are still for sale.
        List<Map<String, Object>> items = (List<Map<String, Object>>)
                RetrofitInstance.getApiService(home).getShop(0).execute().body().getData();
        // ButtonActiveBacket must be true for every id except 1.
        for (Map<String, Object> i : items)
            assertEquals(i.get("Id").toString(), ((Number) i.get("Id")).intValue() != 1, i.get("ButtonActiveBacket"));
    }

    @Test
    public void permitToBuyFollowsServerAnswer() {
        openShop();
        // Voice of lesson 1 (1301) needs lesson 1's tests, which this user bought: permit dialog.
        row(1).findViewById(R.id.btn2).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1 && buy(0).getText().toString().equals(home.getString(R.string.add_basket)));
        buy(0).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.permit_chekbox) != null);
        Dialog permit = ShadowDialog.getLatestDialog();
        // The buying button cannot be clicked until the permit checkbox is ticked.
        assertFalse(permit.findViewById(R.id.buying).isClickable());
        permit.findViewById(R.id.permit_chekbox).performClick();
        assertTrue(permit.findViewById(R.id.buying).isClickable());
        permit.findViewById(R.id.buying).performClick();
        waitFor(() -> buy(0).getText().toString().equals(home.getString(R.string.remove_basket)));
        waitBasket(1);

        // Temcard of lesson 3 (1203) needs lesson 3's tests, neither bought nor in the basket.
        shop.findViewById(R.id.back).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        row(3).findViewById(R.id.btn1).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1 && buy(0).getText().toString().equals(home.getString(R.string.add_basket)));
        buy(0).performClick();
        // A refusal shows a plain dialog with btn_yes and no permit checkbox.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.permit_chekbox) == null);
        String refusal = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
        assertTrue(refusal, refusal.contains("\u062d\u0642\u0648\u0642 \u062c\u0632\u0627\u06cc \u0639\u0645\u0648\u0645\u06cc"));
        // A refused purchase leaves the row offering "add".
        assertEquals(home.getString(R.string.add_basket), buy(0).getText().toString());
    }

    @Test
    public void basketRefusalKeepsRowAndShowsServerMessage() throws Exception {
        openShop();
        // Item 2 joins the basket behind the shown list: the row still offers "add".
        RetrofitInstance.getApiService(home).addRemoveBasket(new BasketRequest(2, true)).execute();
        buy(2).performClick();
        waitFor(() -> snackbar("\u0627\u06cc\u0646 \u0645\u062d\u0635\u0648\u0644 \u062f\u0631 \u0633\u0628\u062f \u062e\u0631\u06cc\u062f \u0647\u0633\u062a"));
        // The count follows the server's basket, which now holds item 2.
        waitBasket(1);
        assertEquals(home.getString(R.string.add_basket), buy(2).getText().toString());
    }
}
