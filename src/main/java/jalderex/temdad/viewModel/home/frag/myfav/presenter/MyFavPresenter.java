/*
 * Each request observes a new LiveData with the fragment as lifecycle owner, so results reach
 * myFavCatReceive or myFavItemReceive only while the fragment is at least started. Calling again
 * adds another observer on a new LiveData.
 */
package jalderex.temdad.viewModel.home.frag.myfav.presenter;

import jalderex.temdad.viewModel.home.frag.myfav.MyFavFragment;
import jalderex.temdad.viewModel.home.frag.myfav.model.MyFavModel;

public class MyFavPresenter {
    private MyFavFragment fragment;
    private MyFavModel model;

    public MyFavPresenter(MyFavFragment fragment, MyFavModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    public void getMyFavCat() {
        model.getMyFavCat().observe(fragment, fragment::myFavCatReceive);
    }

    public void getMyFavItem(int id, int page) {
        model.getMyFavItems(id, page).observe(fragment, fragment::myFavItemReceive);
    }
}
