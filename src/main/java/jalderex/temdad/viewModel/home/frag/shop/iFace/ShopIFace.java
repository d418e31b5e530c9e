package jalderex.temdad.viewModel.home.frag.shop.iFace;

import jalderex.temdad.viewModel.home.frag.shop.model.ShopItem;

/**
 * Callbacks of the shop screen: server answers (shop list, basket change, basket reload) and the
 * row actions of ShopAdapter and DialogHelper.
 */
public interface ShopIFace {
    /**
     * Gets the raw server answer unparsed; implementers check its type first.
     */
    void shopItemReceive(Object response);

    void onItemClick(int id);

    void addToBasket(ShopItem shopItem);

    void basketReceive(Object receive);

    void basketResponse(Object receive);
}
