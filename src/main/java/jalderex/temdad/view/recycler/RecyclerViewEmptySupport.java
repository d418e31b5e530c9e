/*
 * Keeps an optional empty view's visibility in step with the adapter's item count. setAdapter
 * moves one shared observer from the old adapter to the new one. That observer, setAdapter and
 * setEmptyView all recompute the state through checkIfEmpty.
 */
package jalderex.temdad.view.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that shows its empty view while its adapter has no items and hides it otherwise,
 * following the adapter's change notifications.
 */
public class RecyclerViewEmptySupport extends RecyclerView {

    private View emptyView;

    /**
     * A change to items in place leaves the count as it was, so only whole-set, insert and remove
     * notifications trigger a recheck.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public RecyclerViewEmptySupport(Context context) {
        super(context);
    }

    public RecyclerViewEmptySupport(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter old = getAdapter();
        // Detaching first keeps a replaced adapter's later notifications from toggling this list's
        // empty view.
        if (old != null)
            old.unregisterAdapterDataObserver(observer);
        super.setAdapter(adapter);
        if (adapter != null)
            adapter.registerAdapterDataObserver(observer);
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }

    /**
     * Forces the view hidden; the next notification or setAdapter call can show it again.
     */
    public void hideEmptyView() {
        if (emptyView != null)
            emptyView.setVisibility(GONE);
    }

    private void checkIfEmpty() {
        // Nothing happens until both the empty view and an adapter are set; a count of zero shows
        // the view.
        if (emptyView != null && getAdapter() != null)
            emptyView.setVisibility(getAdapter().getItemCount() == 0 ? VISIBLE : GONE);
    }
}
