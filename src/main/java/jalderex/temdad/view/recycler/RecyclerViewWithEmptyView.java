/*
 * Wraps a list in a swipe-to-refresh container that inflates, from one layout, an empty-state
 * panel with text, image and subtitle, plus a separate skeleton list for loading. The constructor
 * first inflates the children and looks them up, then styles them from XML attributes, with fixed
 * defaults for any attribute left out. Callers set a layout manager and an adapter, and setting
 * the adapter also makes the list visible. They can also attach a snap helper that reports which
 * item sits at the centre once scrolling stops. The empty panel is registered with the list
 * through setEmptyView.
 */
package jalderex.temdad.view.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;

import jalderex.temdad.R;
import jalderex.temdad.helper.UiUtils;
import jalderex.temdad.view.textview.TextViewEx;
import jalderex.temdad.viewModel.home.frag.mytest.iFace.CenterItemChangeIFace;

public class RecyclerViewWithEmptyView extends SwipeRefreshLayout {
    Context context;

    public RecyclerViewWithEmptyView(Context context) {
        // The two-argument constructor does all the setup.
        this(context, null);
    }

    public RecyclerViewWithEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // initView must run before the attributes are read, because every field styled below stays
        // null until it has looked the children up.
        initView();
        // The finally block recycles the TypedArray even if one of the lookups throws.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RecyclerViewWithEmptyView, 0, 0);
        try {

            String title = ta.getString(R.styleable.RecyclerViewWithEmptyView_empty_text);
            emptyView.setText(title);

            int color = ta.getColor(R.styleable.RecyclerViewWithEmptyView_empty_text_color, Color.parseColor("#333333"));
            emptyView.setTextColor(color);

            int bgColor = ta.getColor(R.styleable.RecyclerViewWithEmptyView_empty_bg_color, Color.parseColor("#f1f1f1"));
            root.setBackgroundColor(bgColor);

            // Read as a plain integer and passed to setTextSize, which treats it as sp; the image
            // limits below are integers in dp, converted to pixels before use.
            int text_size = ta.getInteger(R.styleable.RecyclerViewWithEmptyView_empty_text_size, 15);
            emptyView.setTextSize(text_size);

            int src = ta.getResourceId(R.styleable.RecyclerViewWithEmptyView_empty_src, R.drawable.empty_image);
            imageView.setImageResource(src);

            int maxHeight = ta.getInteger(R.styleable.RecyclerViewWithEmptyView_image_maxHeight, 192);
            imageView.setMaxHeight(UiUtils.dpToPx(context, maxHeight));

            int maxWidth = ta.getInteger(R.styleable.RecyclerViewWithEmptyView_image_maxWidth, 119);
            imageView.setMaxWidth(UiUtils.dpToPx(context, maxWidth));

            // Shown by default; false uses GONE, which removes the image from the layout instead
            // of leaving blank space.
            boolean isShowImage = ta.getBoolean(R.styleable.RecyclerViewWithEmptyView_canShowImage, true);
            if (!isShowImage)
                imageView.setVisibility(GONE);
            else imageView.setVisibility(VISIBLE);

            // loading_column sets the span count of the skeleton grid; the default of 1 gives a
            // single column.
            loadingList.setLayoutManager(new GridLayoutManager(context, ta.getInteger(R.styleable.RecyclerViewWithEmptyView_loading_column, 1)));
            // Only the skeleton item layout is chosen here; the item count, shimmer and colour
            // were already fixed in initView.
            builder.load(ta.getResourceId(R.styleable.RecyclerViewWithEmptyView_loading_layout
                    , R.layout.layout_default_item_skeleton));
        } finally {
            ta.recycle();
        }
    }

    RecyclerViewEmptySupport list;
    RecyclerView loadingList;
    TextViewEx emptyView;
    LinearLayout view;
    ImageView imageView;
    FrameLayout root;
    TextViewEx sub;
    RecyclerViewSkeletonScreen.Builder builder;
    SkeletonScreen skeletonScreen;
    RecyclerView.LayoutManager layoutManager;

    public RecyclerView getList() {
        return list;
    }

    /**
     * Not static, so each instance has its own pool, which setLayoutManager attaches to this
     * view's list.
     */
    RecyclerView.RecycledViewPool sharedPool = new RecyclerView.RecycledViewPool();

    public void initView() {
        inflate(context, R.layout.recyclerview_custom, this);
        root = findViewById(R.id.root);
        sub = findViewById(R.id.sub);
        emptyView = findViewById(R.id.text);
        imageView = findViewById(R.id.img);
        list = findViewById(R.id.empty_list_support);
        view = findViewById(R.id.empty);
        list.setEmptyView(view);
        loadingList = findViewById(R.id.loading_list);
        // The builder is set to show 20 skeleton items with a slanted shimmer in the shimmer
        // colour.
        builder = Skeleton.bind(loadingList)
                .count(20)
                .shimmer(true)
                .angle(30)
                .color(R.color.color_shimmer)
                .duration(1200);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager, boolean hasFixedSize) {
        // Kept so the scroll listener in setSnapHelper can find the centred item; until this runs,
        // that listener reports nothing.
        this.layoutManager = layoutManager;
        list.setLayoutManager(layoutManager);
        list.setHasFixedSize(hasFixedSize);
        list.setRecycledViewPool(sharedPool);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        list.setAdapter(adapter);
        // Setting an adapter makes the list visible, so once data arrives no separate call is
        // needed to show it.
        hideLoading();
    }

    public RecyclerView.Adapter getAdapter() {

        return list.getAdapter();
    }

    public void showLoading() {
        // Only stops the pull-to-refresh spinner; no child's visibility changes here.
        setRefreshing(false);
    }

    public void hideLoading() {
        list.setVisibility(VISIBLE);

    }

    public void setSnapHelper(CenterItemChangeIFace centerItemChangeIFace) {
        // LinearSnapHelper settles the item nearest the centre after a fling or drag. Call this
        // once per view, since attaching a snap helper to a list that already has a fling listener
        // throws IllegalStateException.
        SnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(list);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports only when scrolling comes to rest, so the callback fires once per
                // settled position instead of on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //when scroll stop
                    if (layoutManager != null) {
                        View centerView = snapHelper.findSnapView(layoutManager);
                        if (centerView != null) {
                            // getPosition turns the snapped child view into its adapter position,
                            // which is the value itemChange receives.
                            int center_pos = layoutManager.getPosition(centerView);
                            if (centerItemChangeIFace != null)
                                centerItemChangeIFace.itemChange(center_pos);
                        }
                    }
                }
            }
        });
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
        return loadingList.getVisibility() == VISIBLE;
    }

    public void loadingLocation(int start) {
        // The spinner starts at start pixels and ends 88 dp lower, converted to pixels; for start
        // 40 it runs from 40 to 40 plus that offset.
        setProgressViewOffset(false, start, start + UiUtils.dpToPx(context, 88));
    }

    public void hideEmptyView() {
        if (list != null)
            list.hideEmptyView();
    }

    public void addOnScrollListener() {
    }

    @Override
    public void setBackgroundColor(int color) {
        // Paints the inner root and both lists instead of this layout, so one call recolours the
        // empty panel, the content and the skeleton together.
        root.setBackgroundColor(color);
        list.setBackgroundColor(color);
        loadingList.setBackgroundColor(color);
    }

}
