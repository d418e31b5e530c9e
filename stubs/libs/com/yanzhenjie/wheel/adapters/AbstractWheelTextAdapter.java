// Small stand-in for the library "com.yanzhenjie:wheel", written from the app's calls.
package com.yanzhenjie.wheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter over texts: each item is the item layout with getItemText(index) in its text view.
 */
public abstract class AbstractWheelTextAdapter {

    protected final Context context;
    private final int itemResource;
    private final int itemTextResource;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    protected abstract CharSequence getItemText(int index);

    public abstract int getItemsCount();

    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(itemResource, parent, false);
        View found = view.findViewById(itemTextResource);
        TextView text = found instanceof TextView ? (TextView) found
                : view instanceof TextView ? (TextView) view : null;
        if (text != null)
            text.setText(index >= 0 && index < getItemsCount() ? getItemText(index) : "");
        return view;
    }
}
