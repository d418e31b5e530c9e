package jalderex.temdad.viewModel.home.frag.mytest.iFace;

/**
 * Told the adapter position of the item the snap helper centred once a scroll stops.
 */
public interface CenterItemChangeIFace {
    void itemChange(int position);
}
