/*
 * Routes shop requests from the fragment through ShopModel and observes each returned LiveData
 * with the fragment as lifecycle owner, so each answer reaches a fragment callback and observation
 * ends with the fragment's lifecycle.
 */
package jalderex.temdad.viewModel.home.frag.shop.presenter;

import jalderex.temdad.viewModel.home.frag.shop.ShopFragment;
import jalderex.temdad.viewModel.home.frag.shop.model.ShopModel;

public class ShopPresenter {
    private ShopFragment fragment;
    private ShopModel model;

    public ShopPresenter(ShopFragment fragment, ShopModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    public void getShopItem(int parentId) {
        model.getShop(parentId).observe(fragment, fragment::shopItemReceive);
    }

    public void addToBasket(int id, boolean add) {
        model.addToBasket(id, add).observe(fragment, fragment::basketReceive);
    }

    public void getBasket(String msg) {
        model.getBasket(msg).observe(fragment, fragment::basketResponse);
    }
}
