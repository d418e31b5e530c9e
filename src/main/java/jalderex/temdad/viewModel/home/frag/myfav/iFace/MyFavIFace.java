package jalderex.temdad.viewModel.home.frag.myfav.iFace;

/**
 * Callbacks that receive raw web-service responses for the favourite categories and for one page
 * of favourite items.
 */
public interface MyFavIFace {
    /**
     * Both get the raw answer unparsed; implementers check its type before reading it.
     */
    void myFavCatReceive(Object object);

    void myFavItemReceive(Object object);
}
