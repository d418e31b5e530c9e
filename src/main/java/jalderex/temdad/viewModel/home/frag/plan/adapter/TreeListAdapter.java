/*
 * Shows a tree of PlanTreeItem nodes as a flat expandable list with three-state check icons.
 * mItems holds only the rows now visible. Expanding a node inserts its direct children right after
 * it. Collapsing first collapses any expanded descendants through Remove, then deletes the node's
 * own children. Each node's toggle flag records whether it is expanded. Check state is stored on
 * child items, and a parent's icon is worked out from its children at every bind. Check clicks
 * then call notifyDataSetChanged so all rows recompute their icons.
 */
package jalderex.temdad.viewModel.home.frag.plan.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import jalderex.temdad.R;
import jalderex.temdad.helper.UiUtils;
import jalderex.temdad.view.textview.FontTextView;
import jalderex.temdad.view.textview.TextViewEx;
import jalderex.temdad.viewModel.home.frag.plan.model.PlanTreeItem;

import java.util.ArrayList;

public class TreeListAdapter extends RecyclerView.Adapter<TreeListAdapter.ViewHolder> {

    /**
     * The rows go into the adapter's own list, so inserts and removals here don't change the
     * caller's list, though the item objects are shared.
     */
    private ArrayList<PlanTreeItem> mItems = new ArrayList<>();
    private Activity mActivity;

    public TreeListAdapter(Activity activity, ArrayList<PlanTreeItem> items) {
        mActivity = activity;
        mItems.addAll(items);
    }

    public void add(int position, PlanTreeItem parent) {
        // The parent's current row is found by id rather than by the bound position, since earlier
        // expansions shift rows. If the id is absent, pos is -1 and the children go in at the top.
        int pos = FindViewPosition(parent.getId());
        // Children are inserted back to front, each at pos + 1, so they end up in their original
        // order: with A, B, C, C goes in first, then B ahead of it, then A. Each is reset to
        // collapsed, because its own children aren't shown. The parent's own toggle is flipped by
        // the click handler, not here.
        for (int k = parent.getChilds().size() - 1; k > -1; k--) {
            parent.getChilds().get(k).toggle = false;
            mItems.add(pos + 1, parent.getChilds().get(k));
        }
        notifyItemRangeInserted(pos + 1, parent.getChilds().size());
    }

    public ArrayList<PlanTreeItem> getItems() {
        return mItems;
    }

    public void Clear() {
        // Rows are removed one at a time from the front, with a removal notice for each.
        while (mItems.size() > 0) {
            mItems.remove(0);
            notifyItemRemoved(0);
        }
    }

    /**
     * Collapses, depth first, every expanded node among children, whose first entry sits right
     * after position, removing its visible children and clearing its expanded flag.
     */
    public void Remove(int position, ArrayList<PlanTreeItem> children) {
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).toggle) {
                // Grandchild rows are removed before this child's rows. Earlier siblings are
                // already collapsed by then, so child i sits at position + i + 1 and its children
                // start at position + i + 2.
                Remove(position + i + 1, children.get(i).getChilds());
                children.get(i).toggle = false;
                for (int j = 0; j < children.get(i).getChilds().size(); j++) {
                    // Removing at the same index repeatedly takes each next child as the list
                    // shifts. With position 3 and i = 1, the child is at row 5 and its two
                    // children at rows 6 and 7, both removed at index 6.
                    mItems.remove(position + i + 2);
                }
                notifyItemRangeRemoved(position + i + 2, children.get(i).getChilds().size());
            }
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder view, final int position) {
        final PlanTreeItem mItem = mItems.get(position);
        view.title.setTextSize(15);
        // Parents show getName and leaves show getName2.
        view.title.setText(UiUtils.NumberToFa(mItem.getChilds().size() != 0 ? mItem.getName() : mItem.getName2()));
        view.title.setOnClickListener(v -> {
            if (mItem.getChilds().size() > 0) {
                if (!mItem.toggle)
                    add(position, mItem);
                else {
                    // After Remove collapses every expanded descendant, the loop deletes the
                    // node's direct children at pos + 1, once per child, stopping early if the
                    // list runs out.
                    int pos = FindViewPosition(mItem.getId());
                    Remove(pos, mItem.getChilds());
                    for (int k = pos; k < mItem.getChilds().size() + pos; k++)
                        if (pos + 1 < mItems.size())
                            mItems.remove(pos + 1);
                    notifyItemRangeRemoved(pos + 1, mItem.getChilds().size());
                }
                // The flag is flipped after the list changes, so add and Remove see the node's old
                // state.
                mItem.toggle = !mItem.toggle;
                if (mItem.toggle)
                    view.icon.setText(mActivity.getResources().getString(R.string.ic_tree_down));
                else
                    view.icon.setText(mActivity.getResources().getString(R.string.ic_tree));
            } else view.check.performClick();
        });
        if (mItem.getChilds().size() == 0) {
            view.title.setTextColor(mActivity.getResources().getColor(R.color.text_color));
            view.check.setTextColor(mActivity.getResources().getColor(R.color.text_color));
            view.title.setTypeface(UiUtils.getTypeface(mActivity));
            setChecked(view.check, mItem.isCheck(), true);
            view.icon.setText("");
        } else {
            view.title.setTextColor(mActivity.getResources().getColor(R.color.nav_menu_icon));
            view.check.setTextColor(mActivity.getResources().getColor(R.color.nav_menu_icon));
            view.title.setTypeface(UiUtils.getBoldTypeface(mActivity));

            // Three-state summary over direct children: some checked and some not gives the
            // partial icon, all checked gives the full icon, and none checked gives the empty
            // icon.
            boolean anyUnchecked = false;
            boolean anyChecked = false;
            for (int index = 0; index < mItem.getChilds().size(); index++) {
                if (mItem.getChilds().get(index).isCheck()) {
                    anyChecked = true;
                } else {
                    anyUnchecked = true;
                }
            }
            setChecked(view.check, anyChecked, !anyUnchecked);
            if (mItem.toggle)
                view.icon.setText(mActivity.getResources().getString(R.string.ic_tree_down));
            else
                view.icon.setText(mActivity.getResources().getString(R.string.ic_tree));
        }
        view.check.setOnClickListener(v -> {
            if (mItem.getChilds().size() > 0) {
                // The current icon decides the action. The full icon clears every direct child;
                // the partial or empty icon checks them all. Redrawing the whole list updates the
                // parent row and its visible children.
                if (view.check.getText().equals(mActivity.getResources().getString(R.string.ic_check_all))) {
                    setChecked(view.check, false, true);
                    for (int index = 0; index < mItem.getChilds().size(); index++) {
                        mItem.getChilds().get(index).setCheck(false);
                    }
                    notifyDataSetChanged();
                } else {
                    setChecked(view.check, true, true);
                    for (int index = 0; index < mItem.getChilds().size(); index++) {
                        mItem.getChilds().get(index).setCheck(true);
                    }
                    notifyDataSetChanged();
                }
            } else {
                mItem.setCheck(!mItem.isCheck());
                setChecked(view.check, mItem.isCheck(), true);
                notifyDataSetChanged();
            }
        });
        // Tapping the arrow behaves like tapping the title, so it expands or collapses.
        view.icon.setOnClickListener(v -> view.title.performClick());
        // The screen width is read on each bind, only to size the extra leaf indent.
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        view.title.setPadding(10, 0, 10, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // leaf items are indented on both sides
        layoutParams.setMargins(20 + (mItem.getChilds().size() != 0 ? 0 : (display.getWidth() / 15)), 0, 20 + (mItem.getChilds().size() != 0 ? 0 : (display.getWidth() / 15)), 0);
        view.root.setLayoutParams(layoutParams);

    }

    /**
     * Chooses the check icon, where anyChecked means at least one item is checked and allChecked
     * picks the full icon over the partial one.
     */
    public void setChecked(FontTextView textView, boolean anyChecked, boolean allChecked) {
        if (anyChecked) {
            // A solid icon marks partial or full selection; the empty state uses the outlined
            // form.
            textView.setSolidIcon(true);
            if (allChecked)
                textView.setText(mActivity.getResources().getString(R.string.ic_check_all));
            else
                textView.setText(mActivity.getResources().getString(R.string.ic_check_one));
        } else {//ya hame select nashode
            textView.setSolidIcon(false);
            textView.setText(mActivity.getResources().getString(R.string.ic_check_main));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.li_tree, viewGroup, false);
        return new ViewHolder(v);
    }

    private int FindViewPosition(int id) {
        // Linear scan returning the first visible row whose id matches, or -1 if none does.
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getId() == id)
                return i;
        }
        return -1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        protected View root;
        protected TextViewEx title;
        protected FontTextView check, icon;

        public ViewHolder(View itemView) {
            super(itemView);
            // root is the whole row view; bind sets its margins through new layout params.
            root = itemView;
            title = itemView.findViewById(R.id.title);
            check = itemView.findViewById(R.id.check);
            icon = itemView.findViewById(R.id.icon);
        }
    }
}
