/*
 * Binds each LawClass to a row: decrypts its title and description through the shared UiUtils
 * instance, converts the digits to Persian and puts them in two text views. Decryption happens on
 * every bind, including rebinds while scrolling, and the plain text is never stored back. A row
 * tap only calls clickIFace, with no position or law passed.
 */
package jalderex.temdad.viewModel.home.frag.myrule.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import jalderex.temdad.ParentActivity;
import jalderex.temdad.R;
import jalderex.temdad.helper.ClickIFace;
import jalderex.temdad.helper.UiUtils;
import jalderex.temdad.view.textview.TextViewEx;
import jalderex.temdad.viewModel.test.frag.test.model.LawClass;

import java.util.ArrayList;

/**
 * Lists laws (title and text come encrypted from the server); a tap on a row calls clickIFace.
 * MyFavFragment sets it empty so its list can show the empty state.
 */
public class MyRuleAdapter extends RecyclerView.Adapter<MyRuleAdapter.Holder> {
    private ParentActivity activity;
    private ArrayList<LawClass> items;
    private ClickIFace clickIFace;

    public MyRuleAdapter(ParentActivity activity, ArrayList<LawClass> items, ClickIFace clickIFace) {
        this.activity = activity;
        // A null list is replaced by an empty one, so getItemCount returns 0 instead of throwing.
        this.items = items == null ? new ArrayList<>() : items;
        this.clickIFace = clickIFace;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.li_fav_rule, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        LawClass law = items.get(position);
        UiUtils u = UiUtils.getInstance(activity);
        // Decryption runs before NumberToFa, so it gets the server text unchanged and only the
        // decrypted text has its digits converted.
        holder.title.setText(UiUtils.NumberToFa(u.decrypt(law.getTitle())));
        holder.desc.setText(UiUtils.NumberToFa(u.decrypt(law.getDescription())));
        holder.itemView.setOnClickListener(v -> {
            // With no clickIFace, rows still take taps but nothing happens.
            if (clickIFace != null)
                clickIFace.click();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextViewEx title, desc;

        Holder(View v) {
            super(v);
            title = v.findViewById(R.id.rule_title);
            desc = v.findViewById(R.id.rule_desc);
        }
    }
}
