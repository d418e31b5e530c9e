/*
 * Builds the same list-with-empty-state container as the other recycler view, but shows loading
 * with a single inflated placeholder layout whose ShimmerView children are animated. showLoading
 * swaps the placeholder in for the list and the empty panel and starts each shimmer; hideLoading,
 * which setAdapter also calls, reverses this. The placeholder comes from the loading_layout
 * attribute. It must have a ConstraintLayout root, because the inflated view is cast to one.
 */
package jalderex.temdad.view.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import jalderex.temdad.R;
import jalderex.temdad.helper.UiUtils;
import jalderex.temdad.view.textview.TextViewEx;

public class RecyclerViewWithEmptyView_sv extends SwipeRefreshLayout {
    Context context;

    public RecyclerViewWithEmptyView_sv(Context context) {
        // The two-argument constructor does all the setup.
        this(context, null);
    }

    public RecyclerViewWithEmptyView_sv(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // initView runs while resID is still 0, so its own inflation branch is skipped here, and
        // the constructor inflates the placeholder itself once it has read the attribute.
        initView();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RecyclerViewWithEmptyView, 0, 0);
        try {

            String title = ta.getString(R.styleable.RecyclerViewWithEmptyView_empty_text);
            emptyView.setText(title);

            int color = ta.getColor(R.styleable.RecyclerViewWithEmptyView_empty_text_color, Color.parseColor("#333333"));
            emptyView.setTextColor(color);

            int bgColor = ta.getColor(R.styleable.RecyclerViewWithEmptyView_empty_bg_color, Color.parseColor("#f1f1f1"));
            root.setBackgroundColor(bgColor);

            int text_size = ta.getInteger(R.styleable.RecyclerViewWithEmptyView_empty_text_size, 15);
            emptyView.setTextSize(text_size);

            int src = ta.getResourceId(R.styleable.RecyclerViewWithEmptyView_empty_src, R.drawable.empty_image);
            imageView.setImageResource(src);

            int maxHeight = ta.getInteger(R.styleable.RecyclerViewWithEmptyView_image_maxHeight, 192);
            imageView.setMaxHeight(UiUtils.dpToPx(context, maxHeight));

            int maxWidth = ta.getInteger(R.styleable.RecyclerViewWithEmptyView_image_maxWidth, 119);
            imageView.setMaxWidth(UiUtils.dpToPx(context, maxWidth));

            boolean isShowImage = ta.getBoolean(R.styleable.RecyclerViewWithEmptyView_canShowImage, true);
            if (!isShowImage)
                imageView.setVisibility(GONE);
            else imageView.setVisibility(VISIBLE);
            resID = ta.getResourceId(R.styleable.RecyclerViewWithEmptyView_loading_layout
                    , R.layout.layout_default_item_skeleton);
            // Inflated with no parent, so the root's layout attributes are dropped and
            // FrameLayout's default parameters apply when it is added; a root that is not a
            // ConstraintLayout throws ClassCastException.
            sv = (ConstraintLayout) LayoutInflater.from(context).inflate(resID, null);
            loadingList.addView(sv);
        } finally {
            ta.recycle();
        }
    }

    RecyclerViewEmptySupport list;
    FrameLayout loadingList;
    TextViewEx emptyView;
    LinearLayout view;
    ImageView imageView;
    FrameLayout root;
    TextViewEx sub;

    /**
     * Each instance has its own pool, which setLayoutManager attaches to the list.
     */
    RecyclerView.RecycledViewPool sharedPool = new RecyclerView.RecycledViewPool();
    int resID = 0;
    ConstraintLayout sv;

    public void initView() {
        inflate(context, R.layout.recyclerview_custom_sv, this);
        root = findViewById(R.id.root);
        sub = findViewById(R.id.sub);
        emptyView = findViewById(R.id.text);
        imageView = findViewById(R.id.img);
        list = findViewById(R.id.empty_list_support);
        view = findViewById(R.id.empty);
        list.setEmptyView(view);
        loadingList = findViewById(R.id.loading_list);
        if (resID != 0) {
            sv = (ConstraintLayout) LayoutInflater.from(context).inflate(resID, null);
            loadingList.addView(sv);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager, boolean hasFixedSize) {
        list.setLayoutManager(layoutManager);
        list.setHasFixedSize(hasFixedSize);
        list.setRecycledViewPool(sharedPool);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        list.setAdapter(adapter);
        hideLoading();
    }

    public void showLoading() {
        setRefreshing(false);
        // The placeholder is shown and both the list and the empty panel are hidden, so only the
        // loading state is on screen.
        loadingList.setVisibility(VISIBLE);
        // sv is null only when no placeholder was inflated; the container is then shown with
        // nothing to animate.
        if (sv != null)
            findAndAnim(sv, true);
        list.setVisibility(GONE);
        view.setVisibility(GONE);
    }

    /**
     * Walks the view tree depth first and calls show or hide on each ShimmerView it meets. A
     * ShimmerView is never searched further, but any other ViewGroup is entered recursively, so
     * shimmers nested at any depth are reached.
     */
    private void findAndAnim(ViewGroup viewGroup, boolean isShow) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if (viewGroup.getChildAt(i) instanceof ShimmerView) {
                if (isShow)
                    ((ShimmerView) viewGroup.getChildAt(i)).show();
                else ((ShimmerView) viewGroup.getChildAt(i)).hide();
            } else if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                findAndAnim((ViewGroup) viewGroup.getChildAt(i), isShow);

            }
        }
    }

    public void hideLoading() {
        // Shows the list and stops every shimmer before hiding the placeholder; the empty panel's
        // visibility is left unchanged here.
        list.setVisibility(VISIBLE);
        if (sv != null)
            findAndAnim(sv, false);
        loadingList.setVisibility(GONE);

    }

    public void setEmptyText(String text) {
        emptyView.setText(text);
    }

    public void setEmptySize(int size) {
        emptyView.setTextSize(size);
    }

    public void setEmptyTypeface(Typeface typeface) {
        emptyView.setTypeface(typeface);
    }

    public void setSubText(String text) {
        sub.setText(text);
    }

    public boolean isLoading() {
        // Only showLoading and hideLoading change the placeholder's visibility, so apart from its
        // state in the layout this reflects the last of those two calls.
        return loadingList.getVisibility() == VISIBLE;
    }

    public void loadingLocation(int start) {
        // Uses the same offset rule as the other view: the spinner ends 88 dp, in pixels, below
        // start.
        setProgressViewOffset(false, start, start + UiUtils.dpToPx(context, 88));
    }
}
