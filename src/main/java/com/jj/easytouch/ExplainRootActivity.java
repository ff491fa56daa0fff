/*
 * Explains root access and lets the user open a help page, close the screen, or opt out of seeing
 * it again. The static openExplain picks one of two explanation screens by install channel and
 * launches it as a new task, so it works from contexts that are not activities. The "don't show"
 * checkbox writes the inverse of its state to the show_root_explain preference.
 */
package com.jj.easytouch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jj.simpletools.common.BaseActivity;
import com.jj.simpletools.common.util.DeviceUtil;
import com.jj.simpletools.common.util.NetworkUtils;

import java.util.Locale;

public class ExplainRootActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public static void openExplain(Context context) {
        String channel = DeviceUtil.getChannel(context);
        // Only the "gm" channel gets this screen; every other channel gets the recommend variant.
        if (channel.equals("gm")) {
            Intent intent = new Intent(context, ExplainRootActivity.class);
            // NEW_TASK is required when the context is a service or the application rather than an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, ExplainRootRecommendActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain_root);

        findViewById(android.R.id.button1).setOnClickListener(this);
        findViewById(android.R.id.button3).setOnClickListener(this);

        CheckBox notShow = (CheckBox) findViewById(R.id.cb_not_show);
        notShow.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Checked means "do not show", so the stored flag is the inverse.
        NetworkUtils.putBoolean(getApplicationContext(), "show_root_explain", !isChecked);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case android.R.id.button1:

                // Chinese-language locales get one help page and all others get another.
                boolean isCn = Locale.getDefault().getLanguage().equalsIgnoreCase("zh");
                String root;
                if (isCn) {
                    root = "http://steachs.com/archives/3388";
                } else {
                    root = "http://howto.cnet.com/8301-11310_39-57608195-285/how-to-easily-root-an-android-device/";
                }
                Uri uri = Uri.parse(root);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                // falls through: close after opening the help page
            case android.R.id.button3:
                finish();
                break;
            default:
                break;
        }
    }
}
