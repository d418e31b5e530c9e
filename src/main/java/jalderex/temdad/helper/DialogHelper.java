/*
 * Builds and shows the app's modal dialogs and bottom sheets through static methods, each taking
 * the calling context. Most centered dialogs come from getDialog, which makes a title-less,
 * transparent, non-cancelable Dialog. The method then sets a layout, sizes its root to 90% of the
 * screen width, and wires buttons that close the dialog and report to a caller-supplied callback.
 * The bottom sheets share one static BottomSheetDialog, so calling any sheet method while a sheet
 * is showing closes it instead of opening another. Server-backed dialogs observe WebService
 * LiveData with the context cast to LifecycleOwner or ParentActivity, and several append a fresh
 * Retrofit call to the caller's lazySend list when a request does not yield the expected result
 * type.
 */
package jalderex.temdad.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.Slider;
import com.uncopt.android.widget.text.justify.JustifiedTextView;
import com.yanzhenjie.wheel.adapters.AbstractWheelTextAdapter;
import com.yanzhenjie.years.YearsView;

import jalderex.temdad.ParentActivity;
import jalderex.temdad.R;
import jalderex.temdad.enc.Encryptor;
import jalderex.temdad.view.textview.CheckBoxEx;
import jalderex.temdad.view.textview.TextViewBoldEx;
import jalderex.temdad.view.textview.TextViewEx;
import jalderex.temdad.viewModel.home.MainActivity;
import jalderex.temdad.viewModel.home.frag.mytest.adapter.ExpireOrderAdapter;
import jalderex.temdad.viewModel.home.frag.mytest.adapter.TopUserAdapter;
import jalderex.temdad.viewModel.home.frag.mytest.model.ExpireOrder;
import jalderex.temdad.viewModel.home.frag.mytest.model.TopUserClass;
import jalderex.temdad.viewModel.home.frag.plan.adapter.PlanTableAdapter;
import jalderex.temdad.viewModel.home.frag.plan.model.PlanTreeTableItem;
import jalderex.temdad.viewModel.home.frag.shop.adapter.BasketAdapter;
import jalderex.temdad.viewModel.home.frag.shop.iFace.ShopIFace;
import jalderex.temdad.viewModel.home.frag.shop.model.BasketItem;
import jalderex.temdad.viewModel.home.frag.shop.model.ShopItem;
import jalderex.temdad.viewModel.home.frag.support.Model.ConverstionAllModel;
import jalderex.temdad.viewModel.home.frag.support.SupportFragment;
import jalderex.temdad.viewModel.login.iFace.ForgetPassIFace;
import jalderex.temdad.viewModel.login.model.LoginResponse;
import jalderex.temdad.viewModel.test.TestActivity;
import jalderex.temdad.viewModel.test.frag.test.iFace.TestDeleteIFace;
import jalderex.temdad.viewModel.test.frag.test.iFace.TestRecreate;
import jalderex.temdad.viewModel.test.frag.test.model.LawClass;
import jalderex.temdad.viewModel.test.frag.test.model.TestClass;
import jalderex.temdad.viewModel.test.frag.test.presenter.TestPresenter;
import jalderex.temdad.webservice.ResponseModel;
import jalderex.temdad.webservice.WebService;
import jalderex.temdad.webservice.model.LawRequest;
import jalderex.temdad.webservice.model.MessageRequest;
import jalderex.temdad.webservice.model.NoteRequest;
import jalderex.temdad.webservice.model.TestAnswerRequest;
import jalderex.temdad.webservice.model.TestDeleteRequest;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

/**
 * Holds no state except the shared bottom sheet and the lazily built encryptor. Every entry point
 * is static and builds views, so it has to be called on the main thread.
 */
public class DialogHelper {
    /**
     * Created on the first showRuleDialog call and reused after that to decrypt law titles and
     * descriptions; no other method here reads it.
     */
    private static Encryptor encryptor = null;

    /**
     * Shows the connection-error dialog, where the reset button runs the optional retry callback
     * and then closes. withCancel decides whether the cancel button is visible. Both branches set
     * visibility explicitly, so the layout's default for that button does not matter.
     */
    public static void showConnectionError(Activity context, ClickIFace clickIFace, boolean withCancel) {
        Dialog d = getDialog(context);
        d.setContentView(R.layout.dialog_error);
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        // The root is 90% of the screen width with wrap-content height, e.g. a 1080 px wide
        // display gives a 972 px dialog, and the int cast drops any fraction. The same sizing
        // recurs in every getDialog-based method below.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (0.9 * width), ViewGroup.LayoutParams.WRAP_CONTENT);
        d.findViewById(R.id.root).setLayoutParams(params);
        JustifiedTextView title = d.findViewById(R.id.title);
        title.setTypeface(UiUtils.getTypeface(context));
        // Unlike most buttons here, this one runs the callback before dismissing, so the retry
        // starts while this dialog is still on screen.
        d.findViewById(R.id.reset).setOnClickListener(view -> {
            if (clickIFace != null) clickIFace.click();
            d.dismiss();
        });
        if (!withCancel) d.findViewById(R.id.cancel_action).setVisibility(View.GONE);
        else d.findViewById(R.id.cancel_action).setVisibility(View.VISIBLE);
        d.findViewById(R.id.cancel_action).setOnClickListener(view -> d.dismiss());
        d.show();
    }

    /**
     * Asks for a phone number for password recovery. Unlike most dialogs here, it can be closed
     * with back or an outside tap, and the callback then never runs.
     */
    public static void showForgetPassDialog(Activity context, ForgetPassIFace forgetPassIFace) {
        Dialog d = getDialog(context);
        d.setCancelable(true);
        d.setCanceledOnTouchOutside(true);
        d.setContentView(R.layout.dialog_forget_pass);
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (0.9 * width), ViewGroup.LayoutParams.WRAP_CONTENT);
        d.findViewById(R.id.root).setLayoutParams(params);

        TextInputLayout tlable1 = d.findViewById(R.id.tlable1);
        tlable1.setTypeface(UiUtils.getTypeface(context));

        TextInputEditText phone = d.findViewById(R.id.phone);
        phone.setTypeface(UiUtils.getTypeface(context));
        UiUtils.farsiNumberEdittext(phone);

        d.findViewById(R.id.reset).setOnClickListener(view -> {
            // Digits are converted back with NumberToEn before matching, so input displayed with
            // Persian digits still passes the pattern.
            String moblie = UiUtils.NumberToEn(phone.getText().toString());
            // Accepts exactly 11 digits beginning with 09, e.g. 09123456789. Anything else,
            // including an empty field, shows a toast and keeps the dialog open; the callback runs
            // only on a match.
            if (moblie.matches("09\\d{9}")) {
                forgetPassIFace.forget(moblie);
                d.dismiss();
            } else
                Toast.makeText(context, context.getResources().getString(R.string.phone) + " " + context.getResources().getString(R.string.register_full_error), Toast.LENGTH_SHORT).show();
        });
        d.show();
    }

    /**
     * Shown when sending test answers failed; the reset button resends the list through the
     * presenter. The caller's list is filtered in place, so the removals are visible to whoever
     * else holds arrayList.
     */
    public static void showTestSendDialog(Activity context, TestPresenter testPresenter, ArrayList<TestAnswerRequest> arrayList) {
        Dialog d = getDialog(context);
        d.setContentView(R.layout.dialog_test_send_failed);
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (0.9 * width), ViewGroup.LayoutParams.WRAP_CONTENT);
        d.findViewById(R.id.root).setLayoutParams(params);

        // Drops answers whose question id is below 1. After a removal, i steps back so the element
        // that shifted into slot i is checked too, e.g. ids [0, 5, 0] end as [5].
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getQuestionID() < 1) {
                arrayList.remove(i);
                i--;
            }
        }

        d.findViewById(R.id.reset).setOnClickListener(view -> {
            testPresenter.sendAnswerResult(arrayList);
            d.dismiss();
        });
        d.show();
    }

    public static void showTitleDialog(Activity context, String title) {
        showTitleDialog(context, title, null);
    }

    /**
     * Message dialog with a single button that closes first and then runs the optional callback.
     * The text has its digits converted and is then parsed as HTML, so tags in title render as
     * formatting.
     */
    public static void showTitleDialog(Activity context, String title, ClickIFace clickIFace) {
        Dialog d = getDialog(context);
        // 300 characters is the cut-over, e.g. a 301-character message gets the scrolling layout.
        // Both layouts must provide root, title and reset.
        d.setContentView(title.length() > 300 ? R.layout.dialog_message_scrool : R.layout.dialog_message);
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (0.9 * width), ViewGroup.LayoutParams.WRAP_CONTENT);
        d.findViewById(R.id.root).setLayoutParams(params);
        JustifiedTextView titleView = d.findViewById(R.id.title);
        titleView.setTypeface(UiUtils.getTypeface(context));
        titleView.setText(Html.fromHtml(UiUtils.NumberToFa(title)));
        d.findViewById(R.id.reset).setOnClickListener(view -> {
            d.dismiss();
            if (clickIFace != null) clickIFace.click();
        });
        d.show();
    }

    /**
     * Works like the single-text showTitleDialog, except that it can be closed with back or an
     * outside tap and its button is relabelled from a string resource. The callback still runs
     * only from that button.
     */
    public static void showTitleDialogRandomFav(Activity context, String title, ClickIFace clickIFace) {
        Dialog d = getDialog(context);
        d.setCancelable(true);
        d.setCanceledOnTouchOutside(true);
        d.setContentView(title.length() > 300 ? R.layout.dialog_message_scrool : R.layout.dialog_message);
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (0.9 * width), ViewGroup.LayoutParams.WRAP_CONTENT);
        d.findViewById(R.id.root).setLayoutParams(params);
        JustifiedTextView titleView = d.findViewById(R.id.title);
        titleView.setTypeface(UiUtils.getTypeface(context));
        titleView.setText(Html.fromHtml(UiUtils.NumberToFa(title)));
        TextViewEx btn_restart_random_fav = d.findViewById(R.id.reset);
        btn_restart_random_fav.setText(context.getResources().getString(R.string.random_fav_statr));

        d.findViewById(R.id.reset).setOnClickListener(view -> {
            d.dismiss();
            if (clickIFace != null) clickIFace.click();
        });
        d.show();
    }

    /**
     * Two-part message with a plain title and a justified body. Both have their digits converted,
     * but neither is parsed as HTML. Back or an outside tap closes it without running the
     * callback.
     */
    public static void showTitleDialog(Activity context, String title, String text, ClickIFace clickIFace) {
        Dialog d = getDialog(context);
        d.setCancelable(true);
        d.setCanceledOnTouchOutside(true);
        d.setContentView(R.layout.dialog_message2);
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (0.9 * width), ViewGroup.LayoutParams.WRAP_CONTENT);
        d.findViewById(R.id.root).setLayoutParams(params);
        TextViewEx titleView = d.findViewById(R.id.title);
        titleView.setText(UiUtils.NumberToFa(title));
        JustifiedTextView textView = d.findViewById(R.id.text);
        textView.setTypeface(UiUtils.getTypeface(context));
        textView.setText(UiUtils.NumberToFa(text));
        d.findViewById(R.id.reset).setOnClickListener(view -> {
            d.dismiss();
            if (clickIFace != null) clickIFace.click();
        });
        d.show();
    }

    /**
     * Confirms restarting a test: the two buttons map to restart() and cancel() on the callback,
     * and each closes the dialog before calling it. The dialog is not cancelable, so one of them
     * must be pressed.
     */
    public static void showTestRestartDialog(Activity context, TestRecreate clickIFace) {
        Dialog d = getDialog(context);
        d.setContentView(R.layout.dialog_test_restart);
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (0.9 * width), ViewGroup.LayoutParams.WRAP_CONTENT);
        d.findViewById(R.id.root).setLayoutParams(params);
        JustifiedTextView title = d.findViewById(R.id.title);
        title.setTypeface(UiUtils.getTypeface(context));
        title.setText(UiUtils.NumberToFa(context.getResources().getString(R.string.test_restart)));
        d.findViewById(R.id.reset).setOnClickListener(view -> {
            d.dismiss();
            if (clickIFace != null) clickIFace.restart();
        });
        d.findViewById(R.id.cancel_action).setOnClickListener(view -> {
            d.dismiss();
            if (clickIFace != null) clickIFace.cancel();
        });
        d.show();
    }

    /**
     * Same two-button pattern as showTestRestartDialog, with its own layout and the reset_leitner
     * text.
     */
    public static void showResetLeitnerDialog(Activity context, TestRecreate clickIFace) {
        Dialog d = getDialog(context);
        d.setContentView(R.layout.dialog_reset_leitner);
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (0.9 * width), ViewGroup.LayoutParams.WRAP_CONTENT);
        d.findViewById(R.id.root).setLayoutParams(params);
        JustifiedTextView title = d.findViewById(R.id.title);
        title.setTypeface(UiUtils.getTypeface(context));
        title.setText(UiUtils.NumberToFa(context.getResources().getString(R.string.reset_leitner)));
        d.findViewById(R.id.reset).setOnClickListener(view -> {
            d.dismiss();
            if (clickIFace != null) clickIFace.restart();
        });
        d.findViewById(R.id.cancel_action).setOnClickListener(view -> {
            d.dismiss();
            if (clickIFace != null) clickIFace.cancel();
        });
        d.show();
    }

    /**
     * The download button closes the dialog and runs the optional callback; the button with id
     * reset only closes, so the callback does not run from it.
     */
    public static void showDownloadDialog(Activity context, String title, ClickIFace clickIFace) {
        Dialog d = getDialog(context);
        d.setContentView(R.layout.dialog_download);
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (0.9 * width), ViewGroup.LayoutParams.WRAP_CONTENT);
        d.findViewById(R.id.root).setLayoutParams(params);
        JustifiedTextView titleView = d.findViewById(R.id.title);
        titleView.setTypeface(UiUtils.getTypeface(context));
        titleView.setText(Html.fromHtml(UiUtils.NumberToFa(title)));
        d.findViewById(R.id.download).setOnClickListener(view -> {
            d.dismiss();
            if (clickIFace != null) clickIFace.click();
        });
        d.findViewById(R.id.reset).setOnClickListener(view -> d.dismiss());
        d.show();
    }

    /**
     * Offers a full purchase. On confirm it sends fullBuy, and on success it records a shop event
     * through sendUserData and opens the payment page with ACTION_VIEW. A failed response shows
     * its own message, and any other result shows a generic snackbar. The context must be both a
     * LifecycleOwner and a ParentActivity.
     */
    public static void showBuyFullDialog(Activity context) {
        Dialog d = getDialog(context);
        d.setContentView(R.layout.dialog_buy_all);
        d.setCancelable(true);
        d.setCanceledOnTouchOutside(true);
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (0.9 * width), ViewGroup.LayoutParams.WRAP_CONTENT);
        d.findViewById(R.id.root).setLayoutParams(params);
        ((JustifiedTextView) d.findViewById(R.id.text)).setText(Html.fromHtml(UiUtils.NumberToFa(context.getResources().getString(R.string.full_buy))));
        ((JustifiedTextView) d.findViewById(R.id.text)).setTypeface(UiUtils.getTypeface(context));
        d.findViewById(R.id.ok).setOnClickListener(view -> {
            d.dismiss();
            // The offer closes first, then fullBuy is observed with the activity as lifecycle
            // owner, so no result is delivered after the activity is destroyed.
            WebService.getInstance(context).fullBuy().observe((LifecycleOwner) context, object -> {
                if (object instanceof ResponseModel) {
                    if (((ResponseModel) object).isSucess()) {
                        UiUtils.sendUserData(context, "shop");
                        LoginResponse loginResponse = PrefManager.getInstance(context).getUserAccount();
                        // The account's pay URL is a template in which the literal $orderid$ is
                        // replaced by the response data's string form, e.g. pay?o=$orderid$ with
                        // data 4711 becomes pay?o=4711.
                        String url = loginResponse.getPayUrl().replace("$orderid$", ((ResponseModel) object).getData().toString());
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        context.startActivity(i);
                    } else
                        ((ParentActivity) context).showSnackBar(((ResponseModel) object).getMessage());
                } else
                    ((ParentActivity) context).showSnackBar("error");
            });
        });
        d.findViewById(R.id.cancel).setOnClickListener(view -> d.dismiss());
        d.show();
    }

    /**
     * Confirms deleting a note. The body text is hidden so only the title shows, and OK reports
     * testDelete(true) without contacting the server here.
     */
    public static void showDeleteNoteDialog(Activity context, TestDeleteIFace testDeleteIFace) {
        Dialog d = getDialog(context);
        d.setContentView(R.layout.dialog_delete);
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (0.9 * width), ViewGroup.LayoutParams.WRAP_CONTENT);
        d.findViewById(R.id.root).setLayoutParams(params);
        TextViewBoldEx title = d.findViewById(R.id.title);
        title.setText(context.getResources().getString(R.string.test_note));
        d.findViewById(R.id.text).setVisibility(View.GONE);
        d.findViewById(R.id.ok).setOnClickListener(view -> {
            d.dismiss();
            testDeleteIFace.testDelete(true);
        });
        d.findViewById(R.id.cancel).setOnClickListener(view -> d.dismiss());
        d.show();
    }

    /**
     * Lists the top users. The dialog is shown only once getTopUser answers successfully; on
     * failure it is dismissed before it ever appears and a snackbar explains why. testCount must
     * parse as a float.
     */
    public static void showTopUser(Activity context, String testCount) {
        Dialog d = getDialog(context);
        d.setCanceledOnTouchOutside(true);
        d.setCancelable(true);
        d.setContentView(R.layout.dialog_top_user);
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (0.9 * width), ViewGroup.LayoutParams.WRAP_CONTENT);
        d.findViewById(R.id.root).setLayoutParams(params);
        RecyclerView recyclerView = d.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        TextViewBoldEx testCountView = d.findViewById(R.id.test_count1);
        // Parses the count and then truncates it, e.g. "12.0" or "12.7" both become 12, before
        // converting the digits for display.
        String correctCount = UiUtils.NumberToFa("" + Float.valueOf(testCount).intValue());
        testCountView.setText(UiUtils.NumberToFa("تست های صحیح امروز: " + correctCount));

        // The dialog stays hidden until this observer runs, and the adapter is set before show so
        // the dialog opens with content.
        WebService.getInstance(context).getTopUser().observe((LifecycleOwner) context, obj -> {
            if (obj instanceof ResponseModel) {
                if (((ResponseModel) obj).isSucess()) {
                    Type listType = new TypeToken<List<TopUserClass>>() {
                    }.getType();
                    // Response data arrives as Gson's generic maps, so it is serialised back to
                    // JSON and read again with the TypeToken to get typed items. showPlanTable,
                    // showBasketDialog and getsupportticket use the same round-trip.
                    ArrayList<TopUserClass> result = GsonBuilder.getInstance().fromJson(GsonBuilder.getInstance().toJson(((ResponseModel) obj).getData()), listType);
                    recyclerView.setAdapter(new TopUserAdapter(context, result));
                    d.show();
                } else {
                    ((ParentActivity) context).showSnackBar(((ResponseModel) obj).getMessage());
                    d.dismiss();
                }
            } else {
                ((ParentActivity) context).showSnackBar("error");
                d.dismiss();
            }
        });

        d.findViewById(R.id.cancel_action).setOnClickListener(view -> {
            d.dismiss();
        });
    }

    /**
     * Same load-then-show flow as showTopUser, filling the list from getPlanTreeTable through
     * PlanTableAdapter.
     */
    public static void showPlanTable(Activity context) {
        Dialog d = getDialog(context);
        d.setCanceledOnTouchOutside(true);
        d.setCancelable(true);
        d.setContentView(R.layout.dialog_plan_table);
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (0.9 * width), ViewGroup.LayoutParams.WRAP_CONTENT);
        d.findViewById(R.id.root).setLayoutParams(params);
        RecyclerView recyclerView = d.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);

        WebService.getInstance(context).getPlanTreeTable().observe((LifecycleOwner) context, obj -> {
            if (obj instanceof ResponseModel) {
                if (((ResponseModel) obj).isSucess()) {
                    Type listType = new TypeToken<List<PlanTreeTableItem>>() {
                    }.getType();
                    ArrayList<PlanTreeTableItem> result = GsonBuilder.getInstance().fromJson(GsonBuilder.getInstance().toJson(((ResponseModel) obj).getData()), listType);
                    recyclerView.setAdapter(new PlanTableAdapter(context, result));
                    d.show();
                } else {
                    ((ParentActivity) context).showSnackBar(((ResponseModel) obj).getMessage());
                    d.dismiss();
                }
            } else {
                ((ParentActivity) context).showSnackBar("error");
                d.dismiss();
            }
        });

        d.findViewById(R.id.cancel_action).setOnClickListener(view -> {
            d.dismiss();
        });
    }

    /**
     * Deletes a test optimistically: the callback and the success snackbar fire before the server
     * is called. If deleteTest does not produce a ResponseModel, a new Retrofit call for the same
     * id is added to lazySend for the caller to send later.
     */
    public static void showDeleteDialog(Activity context, int id, TestDeleteIFace testDeleteIFace, ArrayList<Call<ResponseModel>> lazySend) {
        Dialog d = getDialog(context);
        d.setContentView(R.layout.dialog_delete);
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (0.9 * width), ViewGroup.LayoutParams.WRAP_CONTENT);
        d.findViewById(R.id.root).setLayoutParams(params);
        ((JustifiedTextView) d.findViewById(R.id.text)).setTypeface(UiUtils.getTypeface(context));
        d.findViewById(R.id.ok).setOnClickListener(view -> {
            d.dismiss();
            testDeleteIFace.testDelete(true);
            ((ParentActivity) context).showSnackBar(context.getResources().getString(R.string.test_delete));
            // The request goes out once from here; only a non-ResponseModel result leads to the
            // queued call.
            WebService.getInstance(context).deleteTest(new TestDeleteRequest(id)).observe((LifecycleOwner) context, object -> {
                if (!(object instanceof ResponseModel))
                    lazySend.add(WebService.getInstance(context).getApiService().deleteTest(new TestDeleteRequest(id)));
            });
        });
        d.findViewById(R.id.cancel).setOnClickListener(view -> d.dismiss());
        d.show();
    }

    /**
     * The one bottom sheet shared by every sheet method below. Because it is held statically, a
     * repeated call finds the open sheet and closes it. It keeps a reference to the context it was
     * last created with.
     */
    private static BottomSheetDialog bottomSheetDialog;

    /**
     * Opens a sheet for sending a question about a test, or closes the shared sheet if one is
     * already showing. The unread-reply counter starts blank and is filled by getsupportticket,
     * and tapping pocket fetches again and opens the support list.
     */
    public static void showSupportDialog(final ParentActivity context, TestClass testClass, ArrayList<Call<ResponseModel>> lazySend) {
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.hide();
            bottomSheetDialog.dismiss();
        } else {
            // A new sheet and view are built on every open, so nothing typed carries over between
            // openings.
            bottomSheetDialog = new BottomSheetDialog(context);
            View v = LayoutInflater.from(context).inflate(R.layout.dialog_support, null);
            bottomSheetDialog.setContentView(v);
            final TextViewEx count = v.findViewById(R.id.supportcount);
            count.setText(UiUtils.NumberToFa(""));
            TextView pocket = v.findViewById(R.id.pocket);
            TextViewEx send = v.findViewById(R.id.send);
            final EditText question = v.findViewById(R.id.qestion);
            question.setTypeface(UiUtils.getTypeface(context));

            // This first fetch only fills the counter; the support list is not opened yet.
            getsupportticket(false, context, count);

            pocket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getsupportticket(true, context, count);
                }
            });

            send.setOnClickListener(a -> {
                if (question.getText().length() > 0) {
                    // The subject joins the test title, the category and the test-number label
                    // plus id with hyphens, e.g. titles A and B with id 42 give A-B-<label>42.
                    MessageRequest messageRequest = new MessageRequest(testClass.getTitle() + "-" + testClass.getCategotyTitle() + "-" + context.getResources().getString(R.string.test_num) + testClass.getId(), question.getText().toString());
                    // The sheet closes before the request is sent, so the outcome is reported only
                    // by snackbar.
                    bottomSheetDialog.hide();
                    bottomSheetDialog.dismiss();
                    WebService.getInstance(context).sendMessage(messageRequest).observe(context, o -> {
                        // A Boolean true reports success, and false shows nothing. Any other
                        // result adds the message to lazySend and still reports it as sent.
                        if (o instanceof Boolean) {
                            if ((Boolean) o)
                                context.showSnackBar(context.getResources().getString(R.string.questoin_send));
                        } else {
                            lazySend.add(WebService.getInstance(context).getApiService().sendMessage(messageRequest));
                            context.showSnackBar(context.getResources().getString(R.string.questoin_send));
                        }
                    });
                } else context.showSnackBar("comment not valid.");
            });

            // Shown at once; the counter fills in when the ticket fetch returns.
            bottomSheetDialog.show();
        }
    }

    /**
     * Opens a sheet to view and edit the note on a test next to the decrypted answer text, or
     * closes the shared sheet if one is showing.
     */
    public static void showNoteDialog(final ParentActivity context, TestClass testClass, ArrayList<Call<ResponseModel>> lazySend) {
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.hide();
            bottomSheetDialog.dismiss();
        } else {
            bottomSheetDialog = new BottomSheetDialog(context);

            View v = LayoutInflater.from(context).inflate(R.layout.dialog_note, null);
            bottomSheetDialog.setContentView(v);

            JustifiedTextView talaei = v.findViewById(R.id.talaei);
            TextViewEx saveChange = v.findViewById(R.id.save);
            final EditText note = v.findViewById(R.id.note);
            note.setTypeface(UiUtils.getTypeface(context));

            // An existing note is loaded for editing; otherwise the field starts empty.
            if (testClass.isNote())
                note.setText(UiUtils.NumberToFa(testClass.getNote()));

            talaei.setTypeface(UiUtils.getTypeface(context));
            talaei.setText(UiUtils.NumberToFa(UiUtils.getInstance(context).decrypt(testClass.getAnswerTalaei())));

            saveChange.setOnClickListener(a -> {
                // An empty note is refused with a snackbar. Otherwise the TestClass is updated and
                // the sheet closed before the server call, so the local note stays even if sending
                // fails, and a non-Boolean result adds the request to lazySend.
                if (note.getText().length() > 0) {
                    NoteRequest noteRequest = new NoteRequest(testClass.getId(), note.getText().toString());
                    testClass.setNote(true);
                    testClass.setNote(note.getText().toString());
                    note.setEnabled(false);
                    context.showSnackBar(context.getResources().getString(R.string.note_save));
                    bottomSheetDialog.hide();
                    bottomSheetDialog.dismiss();
                    WebService.getInstance(context).sendNote(noteRequest).observe(context, o -> {
                        if (!(o instanceof Boolean))
                            lazySend.add(WebService.getInstance(context).getApiService().sendNote(noteRequest));
                    });
                } else
                    context.showSnackBar(context.getResources().getString(R.string.note_text_empty));
            });

            bottomSheetDialog.show();
            FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
            // Opens the sheet fully expanded rather than at its peek height.
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Shows the explanation for a test, plus its laws when there are any. One of four layouts is
     * chosen from showRule and the day/night preference. If the shared sheet is already showing,
     * the call closes it instead.
     */
    public static void showRuleDialog(ParentActivity context, TestClass testClass, boolean showRule, ArrayList<Call<ResponseModel>> lazySend) {
        if (encryptor == null)
            encryptor = new Encryptor("YOUR_16_CHAR_KEY");

        // Returns before anything is built, so no sheet is attached to an activity that is going
        // away.
        if (context.isFinishing() || context.isDestroyed())
            return;

        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.hide();
            bottomSheetDialog.dismiss();
        } else {
            bottomSheetDialog = new BottomSheetDialog(context);

            boolean isDay = PrefManager.getInstance(context).getDayNight();

            // True from the preference picks the light layouts and false the dark ones, while
            // showRule picks the rule sheet over the other one. All four layouts must share the
            // view ids used below.
            View v = isDay ?
                    LayoutInflater.from(context).inflate(showRule ? R.layout.dialog_rule : R.layout.dialog_tashrihi, null) :
                    LayoutInflater.from(context).inflate(showRule ? R.layout.dialog_rule_dark : R.layout.dialog_tashrihi_dark, null);

            bottomSheetDialog.setContentView(v);

            TextViewEx tashrihi = v.findViewById(R.id.tashrihi);
            tashrihi.setTypeface(UiUtils.getTypeface(context));
            // The explanation is decrypted through UiUtils, while the law text below goes through
            // the static encryptor.
            tashrihi.setText(UiUtils.NumberToFa(UiUtils.getInstance(context).decrypt(testClass.getAnswer())));
            tashrihi.setTextSize(16);
            LinearLayout layout = v.findViewById(R.id.linear);

            // Each law gets its own row; with no laws the sheet shows the explanation alone. Any
            // exception while filling a row skips only that row, so one law that fails to decrypt
            // does not stop the rest from rendering.
            if (testClass.getLaws() != null) for (LawClass law : testClass.getLaws()) {
                // Each law gets a fresh row view, and it is added to the container only after all
                // its fields are set.
                View lay = LayoutInflater.from(context).inflate(isDay ? R.layout.li_test_rule : R.layout.li_test_rule_dark, null);
                try {
                    TextViewEx title = lay.findViewById(R.id.title);
                    title.setText(UiUtils.NumberToFa(encryptor.decrypt(law.getTitle())));
                    title.setTextSize(16);

                    TextViewEx desc = lay.findViewById(R.id.text);
                    desc.setText(UiUtils.NumberToFa(encryptor.decrypt(law.getDescription())));
                    desc.setTextSize(16);

                    TextViewEx send = lay.findViewById(R.id.add_my_rule);
                    send.setTextSize(16);

                    // The button reads remove when the law is marked as the user's either on the
                    // law itself or in the activity's my-rule list; otherwise it reads add.
                    if (law.isMy() || (((TestActivity) context).isInMyRule(law.getId())))
                        send.setText(context.getResources().getString(R.string.remove_my_rule));
                    else
                        send.setText(context.getResources().getString(R.string.add_my_rule));

                    send.setOnClickListener(a -> {
                        // The request carries the new state, computed before the flag flips, e.g.
                        // an unmarked law sends true and then becomes marked. The label and the
                        // activity's my-rule list update at once, and a non-Boolean server result
                        // adds the same request to lazySend.
                        LawRequest lawRequest = new LawRequest(law.getId(), !law.isMy());
                        law.setMy(!law.isMy());
                        if (!law.isMy()) {
                            send.setText(context.getResources().getString(R.string.add_my_rule));
                            ((TestActivity) context).removeFromMyRule(law.getId());
                        } else {
                            send.setText(context.getResources().getString(R.string.remove_my_rule));
                            ((TestActivity) context).addToMyRule(law.getId());
                        }
                        WebService.getInstance(context).setLaw(lawRequest).observe(context, o -> {
                            if (!(o instanceof Boolean))
                                lazySend.add(WebService.getInstance(context).getApiService().setLaw(lawRequest));
                        });
                    });
                    layout.addView(lay);
                } catch (Exception e) {
                }
            }

            // Shown even when there are no laws, with the explanation alone.
            bottomSheetDialog.show();
        }
    }

    /**
     * Shows the shopping basket. The shared sheet is created at once but shown only after
     * getBasket succeeds with at least one item; an empty basket gives a snackbar instead.
     * Failures dismiss the sheet before it was ever shown.
     */
    public static void showBasketDialog(final ParentActivity context, ClickIFace clickIFace) {
        if (context.isFinishing() || context.isDestroyed())
            return;

        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.hide();
            bottomSheetDialog.dismiss();
        } else {

            bottomSheetDialog = new BottomSheetDialog(context);
            View v = LayoutInflater.from(context).inflate(R.layout.dialog_basket, null);
            bottomSheetDialog.setContentView(v);

            TextViewEx order = v.findViewById(R.id.order);
            TextViewEx lastPrice = v.findViewById(R.id.last_price);
            TextViewEx price = v.findViewById(R.id.price);
            // Strikes through the figure filled from SumPriceLastDiscount, which is shown beside
            // the SumPrice total.
            lastPrice.addStrike = true;

            RecyclerView recyclerView = v.findViewById(R.id.list);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            WebService.getInstance(context).getBasket("", true).observe(context, obj -> {
                if (obj instanceof ResponseModel) {
                    if (((ResponseModel) obj).isSucess()) {
                        Type listType = new TypeToken<List<BasketItem>>() {
                        }.getType();
                        ArrayList<BasketItem> result =
                                GsonBuilder.getInstance().fromJson(GsonBuilder.getInstance().toJson(((ResponseModel) obj).getData()), listType);

                        // Called back by the adapter after an item change. The sheet closes once
                        // the list is empty, and the caller is told in either case.
                        recyclerView.setAdapter(new BasketAdapter(context, result, () -> {
                            if (recyclerView.getAdapter().getItemCount() == 0)
                                bottomSheetDialog.dismiss();
                            if (clickIFace != null)
                                clickIFace.click();
                        }));


                        // Totals come from the response's m map and may carry decimals, so they
                        // are read as floats and truncated. A missing key or any other failure is
                        // logged and leaves both price labels unchanged.
                        try {
                            LinkedTreeMap m = (LinkedTreeMap) ((ResponseModel) obj).getM();
                            int sumPrice = Float.valueOf(m.get("SumPrice").toString()).intValue();
                            int sumLastPrice = Float.valueOf(m.get("SumPriceLastDiscount").toString()).intValue();

                            // Groups thousands with commas, e.g. 1250000 formats as 1,250,000,
                            // before the currency word is appended and the digits are converted.
                            DecimalFormat formatter = new DecimalFormat("#,###");
                            lastPrice.setText(UiUtils.NumberToFa(formatter.format(sumLastPrice) + " " + context.getResources().getString(R.string.toman)));
                            price.setText(UiUtils.NumberToFa(formatter.format(sumPrice) + " " + context.getResources().getString(R.string.toman)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Placing the order follows the same path as showBuyFullDialog: on success
                        // it records a shop event and opens the pay URL with the order id
                        // substituted. An exception along that path shows a toast.
                        order.setOnClickListener(view -> WebService.getInstance(context).setOrder().observe(context, object -> {
                            if (object instanceof ResponseModel) {
                                if (((ResponseModel) object).isSucess()) {
                                    try {
                                        UiUtils.sendUserData(context, "shop");
                                        LoginResponse loginResponse = PrefManager.getInstance(context).getUserAccount();
                                        String url = loginResponse.getPayUrl().replace("$orderid$", ((ResponseModel) object).getData().toString());
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse(url));
                                        context.startActivity(i);
                                    } catch (Exception e) {
                                        context.showToast("error");
                                    }
                                } else
                                    context.showSnackBar(((ResponseModel) object).getMessage());
                            } else
                                context.showSnackBar("error");
                        }));

                        // Only a non-empty basket is shown, expanded fully like the note sheet.
                        if (result.size() > 0) {
                            bottomSheetDialog.show();
                            FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                        } else
                            context.showSnackBar(context.getResources().getString(R.string.empty_basket));
                    } else {
                        bottomSheetDialog.dismiss();
                        context.showSnackBar(((ResponseModel) obj).getMessage());
                    }
                } else {
                    bottomSheetDialog.dismiss();
                    context.showSnackBar("error");
                }
            });
        }
    }

    /**
     * Three-wheel date picker. year, month and day are strings in which empty means keep the
     * default, and month and day are 1-based. OK reports the date to dateSelect as text, and today
     * moves the wheels to the date stored on the user account.
     */
    public static void showDateDialog(Activity context, String year, String month, String day, DateSelect dateSelect) {
        Dialog d = getDialog(context);
        d.setCanceledOnTouchOutside(true);
        d.setCancelable(true);
        d.setContentView(R.layout.dialog_date_select);
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (0.9 * width), ViewGroup.LayoutParams.WRAP_CONTENT);
        d.findViewById(R.id.root).setLayoutParams(params);

        YearsView yearView = d.findViewById(R.id.year_selector);
        YearsView monthView = d.findViewById(R.id.month_selector);
        YearsView dayView = d.findViewById(R.id.day_selector);

        // Each wheel shades from the background colour to transparent at its edges, with a
        // transparent centre overlay.
        int[] shadows = {context.getResources().getColor(R.color.background_color), android.graphics.Color.TRANSPARENT};

        yearView.setShadow(shadows);
        yearView.setCenterFilter(ContextCompat.getDrawable(context, R.drawable.transparent));

        monthView.setShadow(shadows);
        monthView.setCenterFilter(ContextCompat.getDrawable(context, R.drawable.transparent));

        dayView.setShadow(shadows);
        dayView.setCenterFilter(ContextCompat.getDrawable(context, R.drawable.transparent));

        // Fixed year labels, which the wheel shows with converted digits; setYearIndex(1) makes
        // the second entry the default.
        String[] yearName = {"1397", "1398", "1399", "1400", "1401", "1402", "1403", "1404", "1405"};
        for (int i = 0; i < yearName.length; i++)
            yearName[i] = UiUtils.NumberToFa(yearName[i]);

        List<String> yearList = Arrays.asList(yearName);
        yearView.setYearAdapter(new DateAdapter(context, yearList));
        yearView.setYearIndex(1);
        yearView.showYear();

        String[] monthName = context.getResources().getStringArray(R.array.shamsi_month);
        List<String> monthList = Arrays.asList(monthName);
        monthView.setYearAdapter(new DateAdapter(context, monthList));
        // Changing the month rebuilds the day list with the length CalenderHelper gives for the
        // new wheel value and resets the day to the first. The day wheel is hidden while it is
        // rebuilt and shown again after 700 ms.
        monthView.setValueChangedListener((wheel, newValue, oldValue) -> {
            dayView.setVisibility(View.INVISIBLE);
            CalenderHelper c = new CalenderHelper();
            int count = c.getCountOfDayInMonth(newValue);

            List<String> daysList = new ArrayList<>();
            for (int i = 1; i <= count; i++)
                daysList.add(UiUtils.NumberToFa("" + i));

            dayView.setYearAdapter(new DateAdapter(context, daysList));
            dayView.setYearIndex(0);
            dayView.showYear();

            new Handler().postDelayed(() -> {
                dayView.setVisibility(View.VISIBLE);
            }, 700);

        });
        monthView.setYearIndex(0);
        monthView.showYear();

        // The initial day list is built for month index 0, which matches the month default just
        // set, and the wheel becomes visible after 500 ms.
        dayView.setVisibility(View.INVISIBLE);
        CalenderHelper c = new CalenderHelper();
        int count = c.getCountOfDayInMonth(0);
        List<String> daysList = new ArrayList<>();
        for (int i = 1; i <= count; i++)
            daysList.add(UiUtils.NumberToFa("" + i));

        dayView.setYearAdapter(new DateAdapter(context, daysList));
        dayView.showYear();

        new Handler().postDelayed(() -> {
            dayView.setVisibility(View.VISIBLE);
        }, 500);

        // A preset year is looked up by its converted label, so it must be one of the listed
        // years.
        if (year.length() > 0)
            yearView.setYearIndex(Arrays.asList(yearName).indexOf(UiUtils.NumberToFa(year)));

        // Month and day are 1-based text, e.g. month "3" and day "15" select indexes 2 and 14. The
        // day is applied after the month.
        if (month.length() > 0)
            monthView.setYearIndex(Integer.valueOf(month) - 1);

        if (day.length() > 0)
            dayView.setYearIndex(Integer.valueOf(day) - 1);

        // Shown before the buttons are wired. This runs on the main thread, so no tap can arrive
        // before the listeners are in place.
        d.show();

        d.findViewById(R.id.cancel).setOnClickListener(view -> d.dismiss());
        d.findViewById(R.id.ok).setOnClickListener(view -> {
            // The result is the year label as shown, then month and day as plain 1-based integers,
            // e.g. month index 2 and day index 14 end the text with /3/15.
            if (dateSelect != null)
                dateSelect.onDateSelected(yearName[yearView.getYearIndex()] + "/" + (monthView.getYearIndex() + 1) + "/" + (dayView.getYearIndex() + 1));
            d.dismiss();
        });

        d.findViewById(R.id.today).setOnClickListener(view -> {
            // The account's current date is split on "/" and must have three parts; an empty part
            // leaves that wheel unchanged.
            String[] currentDate = PrefManager.getInstance(context).getUserAccount().getCurrent_Datepc().split("/");
            if (currentDate[0].length() > 0)
                yearView.setYearIndex(Arrays.asList(yearName).indexOf(UiUtils.NumberToFa(currentDate[0])));
            if (currentDate[1].length() > 0)
                monthView.setYearIndex(Integer.valueOf(currentDate[1]) - 1);
            if (currentDate[2].length() > 0)
                dayView.setYearIndex(Integer.valueOf(currentDate[2]) - 1);
        });
    }

    /**
     * First font step. reset calls clickIFace directly, while change_size closes this dialog and
     * opens showFontDialog2 with the same callback. clickIFace must not be null here.
     */
    public static void showFontDialog(Activity activity, final ClickIFace clickIFace) {
        Dialog d = getDialog(activity);
        d.setContentView(R.layout.dialog_font1);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (0.9 * width), ViewGroup.LayoutParams.WRAP_CONTENT);
        d.findViewById(R.id.root).setLayoutParams(params);
        JustifiedTextView titleView = d.findViewById(R.id.title);
        titleView.setTypeface(UiUtils.getTypeface(activity));
        titleView.setText(UiUtils.NumberToFa(activity.getResources().getString(R.string.font_dialog_title)));
        d.findViewById(R.id.reset).setOnClickListener(view -> {
            d.dismiss();
            clickIFace.click();
        });
        d.findViewById(R.id.change_size).setOnClickListener(view -> {
            d.dismiss();
            showFontDialog2(activity, clickIFace);
        });
        d.show();
    }

    /**
     * Font size picker preloaded from PrefManager without animating the slider. OK saves the size
     * and then calls the callback, while cancel closes without saving, so preview changes stay on
     * this dialog only.
     */
    public static void showFontDialog2(final Activity activity, final ClickIFace clickIFace) {
        Dialog d = getDialog(activity);
        d.setContentView(R.layout.dialog_font2);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (0.9 * width), ViewGroup.LayoutParams.WRAP_CONTENT);
        d.findViewById(R.id.root).setLayoutParams(params);

        final TextViewEx sampleFontSize = d.findViewById(R.id.sample_font_size);
        final CheckBoxEx answer1 = d.findViewById(R.id.answer1);
        final CheckBoxEx answer2 = d.findViewById(R.id.answer2);
        answer1.setText(activity.getResources().getString(R.string.answer1));
        answer2.setText(activity.getResources().getString(R.string.answer2));
        final Slider fontSize = d.findViewById(R.id.font_size);
        fontSize.setValue(PrefManager.getInstance(activity).getFontSize(), false);
        // Updates the preview only for user drags; the sample text and the checkboxes both take the
        // value in dp.
        fontSize.setOnPositionChangeListener((view, fromUser, oldPos, newPos, oldValue, newValue) -> {
            if (fromUser) {
                sampleFontSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dpToPx(activity, fontSize.getValue()));
                answer1.setTextSize(fontSize.getValue());
                answer2.setTextSize(fontSize.getValue());
            }
        });
        d.findViewById(R.id.ok).setOnClickListener(view -> {
            // Saved before the callback runs, so the callback reads the new size from PrefManager.
            PrefManager.getInstance(activity).setFontSize(fontSize.getValue());
            clickIFace.click();
            d.dismiss();
        });
        d.findViewById(R.id.cancel).setOnClickListener(view -> d.dismiss());
        d.show();
    }

    /**
     * Common base for the centered dialogs: no title bar, a transparent window so the layout's own
     * background shows, and no cancelling by back or outside tap. Callers that want cancelling
     * turn it back on afterwards.
     */
    private static Dialog getDialog(Activity activity) {
        final Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        d.setCancelable(false);
        d.setCanceledOnTouchOutside(false);
        return d;
    }

    /**
     * Shows message in a non-cancelable dialog whose single button closes it.
     */
    public static void showAlertDialog(Context context, String title, String message) {
        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        d.setCancelable(false);
        d.setCanceledOnTouchOutside(false);
        d.setContentView(R.layout.dialog_finished_exam);
        TextViewEx messageTxt = d.findViewById(R.id.message);
        messageTxt.setText(message);
        d.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.show();
    }

    /**
     * Shows the terms before a voice item is bought. Pressing buy adds item to the basket through
     * shopIFace and closes the dialog. The method returns true whenever it completes.
     */
    public static boolean showPermitBuyT_V(Context context, ShopIFace shopIFace, ShopItem item) {
        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        d.setCancelable(false);
        // On Android, passing true here also makes the dialog cancelable again, so back and
        // outside taps close it despite the line above.
        d.setCanceledOnTouchOutside(true);
        d.setContentView(R.layout.dialog_permit_buy_voice_temcard);
        TextViewEx message1 = d.findViewById(R.id.mesage1);
        message1.setText(UiUtils.NumberToFa("1- در بیشتر گوشی ها امکان ذخیره سازی فایل های صوتی(به دلیل حجم زیاد آنها) وجود ندارد، بنابراین تنها راه دسترسی همیشگی شما به آنها به شیوه استفاده آنلاین خواهد بود و شما در هر موقعیت زمانی و مکانی میتوانید با استفاده از اینترنت به این مباحث گوش فرا دهید."));
        TextViewEx message2 = d.findViewById(R.id.mesage2);
        message2.setText(UiUtils.NumberToFa("2- حق انتفاع فایل های صوتی تا دوسال بوده و صرفا مختص کاربرانی است که شماره همراه آنها در اپلیکیشن تمدادثبت شده باشد."));
        TextViewEx message3 = d.findViewById(R.id.mesage3);
        message3.setText(UiUtils.NumberToFa("3- توصیه می شود پیش از خرید، فایلهای رایگان را امتحان نموده و از صحت امکان استفاده از صوت ها اطمینان یابید."));
        TextViewBoldEx title = d.findViewById(R.id.title1);
        title.setText(UiUtils.NumberToFa("لطفا پیش از خرید مطالعه نمایید:"));
        TextViewEx close = d.findViewById(R.id.btn_yes);
        TextViewEx buy = d.findViewById(R.id.buying);
        CheckBox permit_chekbox = d.findViewById(R.id.permit_chekbox);
        buy.setBackgroundResource(R.drawable.bg_disable_btn);

        // The buy button follows the checkbox: checked gives the normal background and enables
        // clicks, and unchecked restores the disabled look.
        permit_chekbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    buy.setBackgroundResource(R.drawable.bg_rounded_dialog_button);
                    buy.setClickable(true);
                } else {
                    buy.setBackgroundResource(R.drawable.bg_disable_btn);
                    buy.setClickable(false);
                }
            }
        });

        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shopIFace.addToBasket(item);
                d.dismiss();
            }
        });
        // setOnClickListener makes the view clickable; keep it disabled until the terms are accepted
        buy.setClickable(false);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });
        d.show();
        return true;
    }

    /**
     * Message dialog with a checkbox whose state is written through setcanshowmessagemanager. The
     * dialog is not cancelable, so the button is the only way out and the preference is always
     * written on close.
     */
    public static void showmessagemanager(String message, String title, Context context) {

        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        d.setCancelable(false);
        d.setCanceledOnTouchOutside(false);
        d.setContentView(R.layout.dialog_messagem_manager);
        JustifiedTextView messageTxt = d.findViewById(R.id.text);
        CheckBox checkBox = d.findViewById(R.id.permit_chekbox);


        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            }
        });

        TextViewBoldEx titleex = d.findViewById(R.id.title);
        titleex.setText(title);
        messageTxt.setText(message);
        d.findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefManager.getInstance(context).setcanshowmessagemanager(checkBox.isChecked());

                d.dismiss();
            }
        });
        d.show();
    }

    /**
     * Wheel adapter over ready-made labels, one item per string, used for all three date wheels. A
     * null list reports zero items.
     */
    public static class DateAdapter extends AbstractWheelTextAdapter {
        private List<String> mItemList;

        public DateAdapter(Context context, List<String> itemList) {
            super(context, R.layout.li_date_selected, R.id.tv_item);
            mItemList = itemList;
        }

        @Override
        protected CharSequence getItemText(int position) {
            return mItemList.get(position);
        }

        @Override
        public int getItemsCount() {
            return mItemList == null ? 0 : mItemList.size();
        }
    }

    /**
     * Fetches the user's support conversations, writes the number of unread replies into counters,
     * and opens the support list as a dialog fragment when showdialog is true. A result that is
     * not a ResponseModel leaves the counter untouched.
     */
    private static void getsupportticket(boolean showdialog, ParentActivity context, TextViewEx counters) {
        SupportFragment supportDialog = new SupportFragment();
        WebService.getInstance(context).GetTicketConversationQuestionForUser().observe(context, response -> {
            if (response instanceof ResponseModel) {
                Type listType = new TypeToken<List<ConverstionAllModel>>() {
                }.getType();
                final ArrayList<ConverstionAllModel> result = GsonBuilder.getInstance().fromJson(GsonBuilder.getInstance().toJson(((ResponseModel) response).getData()), listType);

                // e.g. three conversations with 2, 3 and 2 entries, where the last one was already
                // visited, count as 1.
                int count = 0;
                for (int i = 0; i < result.size(); i++) {
                    // a question with exactly one answer that the user has not seen yet
                    if (result.get(i).getConversationQuestionAndAnswer().size() == 2 && result.get(i).isVisitedBuUserTicket() == false) {
                        count++;
                    }
                }
                counters.setText(UiUtils.NumberToFa(String.valueOf(count)));
                if (showdialog) {
                    // The fragment's list is prepared by a MainActivity helper from the same
                    // result.
                    supportDialog.setlist(new MainActivity().getinfoforsupportlist(result));
                    supportDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragmentTheme);
                    supportDialog.show(context.getSupportFragmentManager(), "DialogFragment");
                }
            }
        });
    }

    /**
     * Lists purchases and their expiry in the shared sheet, or closes the sheet if one is showing.
     */
    public static void showExpireDateOrderDialog(final ParentActivity context, List<ExpireOrder> list) {
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.hide();
            bottomSheetDialog.dismiss();
        } else {
            bottomSheetDialog = new BottomSheetDialog(context);
            View v = LayoutInflater.from(context).inflate(R.layout.expire_order_bottom_sheet, null);
            bottomSheetDialog.setContentView(v);

            RecyclerView recyclerView = v.findViewById(R.id.rc_jozve);
            TextViewBoldEx title = v.findViewById(R.id.text);
            ImageView logo = v.findViewById(R.id.image);
            logo.setBackgroundResource(R.drawable.ic_timer);
            TextView nobuy = v.findViewById(R.id.no_buy);

            // An empty list shows the no-purchase text in place of the list; the adapter is
            // attached in both cases.
            if (list.size() == 0){
                nobuy.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            else {
                nobuy.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

            title.setText("بررسی انقضا خرید های شما");

            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            ExpireOrderAdapter expireOrderAdapter = new ExpireOrderAdapter(context, list);
            recyclerView.setAdapter(expireOrderAdapter);


            bottomSheetDialog.show();
        }
    }

}
