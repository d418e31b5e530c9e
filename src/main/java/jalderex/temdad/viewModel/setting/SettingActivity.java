/*
 * Builds the settings screen by loading the stored font size, line spacing, notification flags and
 * day/night choice from PrefManager into the widgets, then attaching listeners that write changes
 * back. Moving a slider resizes a sample text right away and saves the new value. Changes to the
 * notification checkboxes go to the server through WebService.sendNotif, and the reply message
 * appears in a snackbar. A debug switch is shown only for certain accounts and toggles the web
 * service base URL. Pressing back opens MainActivity when this screen is the only activity in its
 * task.
 */
package jalderex.temdad.viewModel.setting;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.rey.material.widget.CheckBox;
import com.rey.material.widget.Slider;

import jalderex.temdad.ParentActivity;
import jalderex.temdad.R;
import jalderex.temdad.helper.PrefManager;
import jalderex.temdad.helper.UiUtils;
import jalderex.temdad.view.textview.TextViewEx;
import jalderex.temdad.viewModel.home.MainActivity;
import jalderex.temdad.webservice.ResponseModel;
import jalderex.temdad.webservice.WebService;

import java.util.List;

public class SettingActivity extends ParentActivity {

    private Switch debug;
    private CheckBox darkMode;
    private TextViewEx textFontSize;
    private TextViewEx textSpaceSize;
    private Slider fontSize;
    private Slider fontSpace;
    private CheckBox notifPlan, notifKarname, notifTabligh;

    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        debug = findViewById(R.id.debug);
        textFontSize = findViewById(R.id.sample_font_size);
        textSpaceSize = findViewById(R.id.sample_font_line_space);
        notifPlan = findViewById(R.id.notif_plan);
        notifTabligh = findViewById(R.id.notif_tabligh);
        notifKarname = findViewById(R.id.notif_karname);
        notifPlan.setTypeface(UiUtils.getTypeface(this));
        notifTabligh.setTypeface(UiUtils.getTypeface(this));
        notifKarname.setTypeface(UiUtils.getTypeface(this));
        darkMode = findViewById(R.id.dark_mode);
        darkMode.setTypeface(UiUtils.getTypeface(this));


        fontSize = findViewById(R.id.font_size);
        fontSpace = findViewById(R.id.font_space);
        // Stored values are loaded before any listener is attached, and the samples are sized once
        // by hand below, because the listeners react only to user drags.
        fontSize.setValue(PrefManager.getInstance(this).getFontSize(), false);
        fontSpace.setValue(PrefManager.getInstance(this).getFontSpaceSize(), false);

        // Slider values are in dp and turned into pixels because the size is given in
        // COMPLEX_UNIT_PX; for example, 16 at density 2 gives 32 px. Line spacing adds that many
        // pixels with a multiplier of 1.
        textFontSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dpToPx(this, fontSize.getValue()));
        textSpaceSize.setLineSpacing(UiUtils.dpToPx(this, fontSpace.getValue()), 1);
        // Only changes made by the user are saved, so the setValue calls above never write back to
        // PrefManager.
        fontSize.setOnPositionChangeListener((view, fromUser, oldPos, newPos, oldValue, newValue) -> {
            if (fromUser) {
                textFontSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dpToPx(this, fontSize.getValue()));
                PrefManager.getInstance(this).setFontSize(fontSize.getValue());
            }
        });
        fontSpace.setOnPositionChangeListener((view, fromUser, oldPos, newPos, oldValue, newValue) -> {
            if (fromUser) {
                textSpaceSize.setLineSpacing(UiUtils.dpToPx(this, fontSpace.getValue()), 1);
                PrefManager.getInstance(this).setFontSpaceSize(fontSpace.getValue());
            }
        });
        notifTabligh.setChecked(PrefManager.getInstance(this).getUserAccount().isNotifTabligh());
        notifKarname.setChecked(PrefManager.getInstance(this).getUserAccount().isNotifKarname());
        notifPlan.setChecked(PrefManager.getInstance(this).getUserAccount().isNotifPlan());

        // Each checkbox sends the three current flags to the server when it changes.
        notifPlan.setOnCheckedChangeListener((buttonView, isChecked) -> {

            // Sends the new plan state together with the other two boxes' current states. On
            // success the box is set to isChecked again. The server message is shown, or "error"
            // when the reply is not a ResponseModel.
            WebService.getInstance(this).sendNotif(isChecked, notifKarname.isChecked(), notifTabligh.isChecked()).observe(this, response -> {
                if(response instanceof ResponseModel){
                    if(((ResponseModel)response).isSucess()){
                        notifPlan.setChecked(isChecked);
                    }
                    showSnackBar(((ResponseModel)response).getMessage());
                }else{
                    showSnackBar("error");
                }
            });

        });
        // The other two boxes share one listener that reads all three boxes. It only shows the
        // reply message and leaves the box as the user set it.
        CompoundButton.OnCheckedChangeListener sendFlags = (buttonView, isChecked) ->
                WebService.getInstance(this).sendNotif(notifPlan.isChecked(), notifKarname.isChecked(), notifTabligh.isChecked()).observe(this, response ->
                        showSnackBar(response instanceof ResponseModel ? ((ResponseModel) response).getMessage() : "error"));
        notifKarname.setOnCheckedChangeListener(sendFlags);
        notifTabligh.setOnCheckedChangeListener(sendFlags);
        // The preference is stored inverted, with getDayNight true meaning day, so the box shows
        // its negation and writes the negation back.
        darkMode.setChecked(!PrefManager.getInstance(this).getDayNight());
        darkMode.setOnCheckedChangeListener((buttonView, isChecked) -> PrefManager.getInstance(this).setDayNight(!isChecked));
        // getMobile must return non-null here, or equalsIgnoreCase throws.
        String moblie = PrefManager.getInstance(this).getUserAccount().getMobile();
        // the debug switch is only shown for these accounts
        if (moblie.equalsIgnoreCase("09000000001") || moblie.equalsIgnoreCase("09000000002")
                || moblie.equalsIgnoreCase("09000000003")) {
            debug.setVisibility(View.VISIBLE);
            debug.setChecked(PrefManager.getInstance(this).isDebug());
            debug.setOnCheckedChangeListener((buttonView, isChecked) -> {

                // Switches the base URL at once and saves the flag, so isDebug restores the switch
                // state the next time this screen opens.
                WebService.getInstance(SettingActivity.this).changeBaseUrl(isChecked);
                PrefManager.getInstance(SettingActivity.this).setDebug(isChecked);
            });
        } else {
            debug.setVisibility(View.GONE);
        }
    }


    @Override public void onBackPressed() {

        // Only the first of up to 10 tasks is checked. If it holds just this activity, going back
        // would leave nothing behind, so MainActivity is started before the normal back handling
        // finishes this screen.
        ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(10);
        if (tasks.get(0).numActivities == 1 &&
                tasks.get(0).topActivity.getClassName().equals(this.getClass().getName())) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }
}
