package jalderex.temdad.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Spinner adapter over plain strings, showing them in the app typeface (the item and drop-down
 * layouts must have a TextView root).
 */
public class ItemAdapter extends ArrayAdapter<String> {

    public ItemAdapter(Context context, int layout, String[] items) {
        super(context, layout, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed spinner and its drop-down rows get the same typeface.
        return styled(super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return styled(super.getDropDownView(position, convertView, parent));
    }

    /**
     * A view that is not a TextView comes back unstyled and keeps the default font.
     */
    private View styled(View v) {
        if (v instanceof TextView)
            ((TextView) v).setTypeface(UiUtils.getTypeface(getContext()));
        return v;
    }
}
