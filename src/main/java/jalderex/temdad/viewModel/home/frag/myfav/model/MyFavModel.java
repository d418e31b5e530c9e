package jalderex.temdad.viewModel.home.frag.myfav.model;

import android.app.Activity;

import androidx.lifecycle.LiveData;

import jalderex.temdad.webservice.WebService;

/**
 * A thin wrapper that forwards favourite requests to the WebService instance for this activity.
 */
public class MyFavModel {
    private Activity context;

    public MyFavModel(Activity context) {
        this.context = context;
    }

    /**
     * Lessons that hold bookmarked tests.
     */
    public LiveData<Object> getMyFavCat() {
        // The answer arrives later through the returned LiveData and reaches only its observers.
        return WebService.getInstance(context).getMyFavCat();
    }

    /**
     * One page of the products of lesson id that hold bookmarked tests.
     */
    public LiveData<Object> getMyFavItems(int id, int pageNumber) {
        // id and pageNumber are forwarded as given.
        return WebService.getInstance(context).getMyFavItems(id, pageNumber);
    }
}
