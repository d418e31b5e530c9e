/*
 * Screen that shows a PDF passed in as bytes in the intent, with arrow buttons, a page counter and
 * a right-side drawer listing laws linked to the current page. onCreate reads the product id and
 * PDF bytes from extras, reports a visit to the web service, binds the views in init and loads the
 * viewer. The viewer's page-change callback then keeps page_of_pdf, the counters and the arrow
 * tints in step. Tapping getlaw fetches the laws for the current page and opens the drawer if any
 * come back. Back first closes that drawer.
 */
package jalderex.temdad.viewModel.home;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.reflect.TypeToken;

import jalderex.temdad.ParentActivity;
import jalderex.temdad.R;
import jalderex.temdad.helper.GsonBuilder;
import jalderex.temdad.helper.UiUtils;
import jalderex.temdad.viewModel.home.frag.mytest.model.MyTestParent;
import jalderex.temdad.webservice.ResponseModel;
import jalderex.temdad.webservice.WebService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PdfActivity extends ParentActivity {


    InputStream inputStream;
    PDFView pdfView;
    DrawerLayout drawerLayout;
    RecyclerView recyclerView;
    ImageView closearrow, nextpage, beforepagfe;
    TextView title_bottom_sheet;

    LinearLayout getlaw;

    TextView _page;
    TextView pages;
    /**
     * pages_of_pdf and page_of_pdf mirror the last values reported by onPageChanged; page_of_pdf
     * is zero-based.
     */
    int pages_of_pdf = 0;
    int page_of_pdf = 0;
    /**
     * Starts at -1 so the first reported page, 0, always differs and triggers the animation.
     */
    int lastPosition = -1;

    BottomSheetDialog bottomSheetDialog;
    int productid;
    MyTestParent myTestParent = new MyTestParent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.pdf_activity);
        // Defaults to 0 when the extra is missing. The same id is used for the visit update and
        // for the law lookup.
        productid = getIntent().getIntExtra("gg", 0);
        init();


        // Sent once per onCreate, so a recreated activity reports another visit.
        update(productid);

        // myTestParent is rebuilt from separate extras, each with a default when missing.
        myTestParent.setId(getIntent().getIntExtra("MytestPArentId", 0));
        myTestParent.setImage(getIntent().getStringExtra("MytestPArentImage"));
        myTestParent.setNumber(getIntent().getIntExtra("MytestPArentNumber", 0));
        myTestParent.setTitle(getIntent().getStringExtra("MytestPArentTitle"));

        myTestParent.setHastemcard(getIntent().getBooleanExtra("MytestPArentIshastemcard", false));
        myTestParent.setCanvisittemcard(getIntent().getBooleanExtra("MytestPArentIscanvisittemcard", false));
        myTestParent.setNew(getIntent().getBooleanExtra("MytestPArentIscanvisnew", false));


        getlaw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // Converts the zero-based viewer page to the one-based number the lookup receives:
            // page index 0 asks for page 1.
            GetLawsOfSpecifiedPageOfTemcard(productid, page_of_pdf + 1);
            }
        });

        // getByteArrayExtra returns null when "ff" is absent, and ByteArrayInputStream then
        // throws, so callers must always supply the bytes.
        byte[] pdfBytes = getIntent().getByteArrayExtra("ff");
        inputStream = new ByteArrayInputStream(pdfBytes);
        // Swipe is off and scrolling is vertical, so the arrow buttons move between pages through
        // jumpTo.
        pdfView.fromStream(inputStream)
                .enableSwipe(false)
                .swipeHorizontal(false)
                .fitEachPage(false)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        // The animation runs before the fields are updated; setAnimation compares
                        // against lastPosition, not page_of_pdf.
                        setAnimation(pdfView, page);
                        pages_of_pdf = pageCount;
                        page_of_pdf = page;
                        int shownPage = page_of_pdf + 1;
                        // With 5 pages, page 4 is the last one, so the next arrow gets the end
                        // tint and the counter shows 5 of 5.
                        if (pageCount == page + 1) {
                            nextpage.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.tintendarrowpdf), android.graphics.PorterDuff.Mode.SRC_IN);
                        } else

                            nextpage.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.tintarrowpdf), android.graphics.PorterDuff.Mode.SRC_IN);


                        // Together, the two checks give the back arrow the end tint only on page 0
                        // and the normal tint on every other page.
                        if (page == 0) {
                            beforepagfe.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.tintendarrowpdf), android.graphics.PorterDuff.Mode.SRC_IN);
                        }

                        if (page != 0) {
                            beforepagfe.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.tintarrowpdf), android.graphics.PorterDuff.Mode.SRC_IN);


                        }

                        // The counts are turned into strings and passed through NumberToFa before
                        // display.
                        pages.setText(UiUtils.NumberToFa(pageCount + ""));
                        _page.setText(UiUtils.NumberToFa(shownPage + ""));


                    }
                })
                .onPageScroll(new OnPageScrollListener() {
                    @Override
                    public void onPageScrolled(int page, float positionOffset) {
                        // Reapplied on every scroll event, which keeps the minimum zoom at 1.4.
                        pdfView.setMinZoom(1.4f);


                    }
                }).pageSnap(true)
                .pageFling(true).nightMode(false)
                .spacing(3000)
                .load();


    }

    private void init() {
        // This view is inflated without a parent and is not attached anywhere; only its title view
        // is looked up and hidden.
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.law_of_bottom_sheet_dialog_of_temcard, null);


        drawerLayout = findViewById(R.id.drawer_layout23);
        recyclerView = findViewById(R.id.rec_law_special);
        closearrow = findViewById(R.id.close_arrow);
        title_bottom_sheet = view.findViewById(R.id.title_of_bottom_sheet);
        _page = findViewById(R.id.page_soorat);
        pages = findViewById(R.id.pages_makhraj);
        nextpage = findViewById(R.id.next3333333333);
        beforepagfe = findViewById(R.id.before3333333);
        pdfView = findViewById(R.id.pdfview);
        getlaw = findViewById(R.id.GetLawsOfSpecifiedPageOfTemcard);

        title_bottom_sheet.setVisibility(View.GONE);
        closearrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });

        nextpage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shifts the stored page first, then jumps. onPageChanged later overwrites
                // page_of_pdf with the page the viewer settles on.
                page_of_pdf += 1;
                pdfView.jumpTo(page_of_pdf);

            }
        });


        beforepagfe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the next arrow, one page back.
                page_of_pdf -= 1;

                pdfView.jumpTo(page_of_pdf);
            }
        });
    }


    private void update(int productid) {

        // Only a ResponseModel result counts as success; any other result is ignored.
        WebService.getInstance(PdfActivity.this).updatevisitcount(productid).observe(this, response -> {
            if (response instanceof ResponseModel)
                showtoast("ok");


        });

    }

    private void showtoast(String ok) {

    }

    protected void setAnimation(View viewToAnimate, int position) {
        // Equivalent to position != lastPosition: any page change animates, but a repeated report
        // of the same page does not.
        if (position > lastPosition || position < lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim);
            viewToAnimate.startAnimation(animation);

            lastPosition = position;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    private void linklaw() {

    }


    private void GetLawsOfSpecifiedPageOfTemcard(int pdfid, int pagenumber) {

        WebService.getInstance(PdfActivity.this).GetLawsOfSpecifiedPageOfTemcard(2, 2).observe(this, response -> {

        });


        // Only a ResponseModel response is handled; any other response leaves the list and the
        // drawer as they were.
        WebService.getInstance(PdfActivity.this).GetLawsOfSpecifiedPageOfTemcard(pdfid, pagenumber).observe(this, response -> {
            if (response instanceof ResponseModel) {
                ArrayList<Model_LAw_Specifileld> model_lAw_specifilelds;
                Type type = new TypeToken<List<Model_LAw_Specifileld>>() {
                }.getType();
                // The response data is serialised to JSON and parsed back with the TypeToken so
                // that it becomes a typed list.
                model_lAw_specifilelds = GsonBuilder.getInstance().fromJson(GsonBuilder.getInstance().toJson(((ResponseModel) response).getData()), type);

                // Each lookup creates a new adapter and layout manager that replace the previous
                // ones.
                MyLawSpecialAdapter myLawSpecialAdapter = new MyLawSpecialAdapter(PdfActivity.this.getApplicationContext(), model_lAw_specifilelds);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PdfActivity.this.getApplicationContext());
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(myLawSpecialAdapter);
                // If the list is non-empty, the right drawer opens and is locked open; if it is
                // empty, only a short toast is shown.
                if (model_lAw_specifilelds.size() > 0)
                {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);

                }

                else
                    Toast.makeText(this, "برای این صفحه قانونی وجود ندارد", Toast.LENGTH_SHORT).show();




            }


        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes the law drawer; the activity leaves only when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);

        } else

        {

            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for up to 10 running tasks, but only the first entry is checked.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);

            if (taskInfo != null) {
                // if this is the last activity in the task, open the main screen first
                if (taskInfo.get(0).numActivities == 1 &&
                        taskInfo.get(0).topActivity.getClassName().equals(getClass().getName())) {
                    startActivity(new Intent(this, MainActivity.class));
                }
            }
            // Runs in both cases, after MainActivity has been started if needed.
            super.onBackPressed();


        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
