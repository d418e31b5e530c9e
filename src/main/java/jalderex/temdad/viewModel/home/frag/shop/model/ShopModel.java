package jalderex.temdad.viewModel.home.frag.shop.model;

import android.app.Activity;

import androidx.lifecycle.LiveData;

import jalderex.temdad.webservice.WebService;

/**
 * A thin wrapper that forwards shop requests to the WebService instance for this activity.
 */
public class ShopModel {
    private Activity context;

    public ShopModel(Activity context) {
        this.context = context;
    }

    /**
     * The shop items under node parentId (0 = top level).
     */
    public LiveData<Object> getShop(int parentId) {
        // The WebService is looked up on every call rather than kept in a field.
        return WebService.getInstance(context).getShop(parentId);
    }

    /**
     * Forwards to the WebService for this activity; add picks which of the two basket calls is
     * made for item id.
     */
    public LiveData<Object> addToBasket(int id, boolean add) {
        return WebService.getInstance(context).addToBasket(id, add);
    }

    /**
     * The basket without a progress dialog; msg replaces the server message in the answer.
     */
    public LiveData<Object> getBasket(String msg) {
        return WebService.getInstance(context).getBasket(msg, false);
    }
}
