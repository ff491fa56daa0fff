/*
 * Variant of the root explanation that offers a download link instead of a help page. button1
 * opens the link in a viewer, closes the screen and makes two calls labeled "rootmaster", while
 * button3 only closes. The checkbox stores the inverse of its state as show_root_explain, the same
 * key ExplainRootActivity writes.
 */
package com.jj.easytouch;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jj.simpletools.common.BaseActivity;
import com.jj.simpletools.common.util.NetworkUtils;
import com.umeng.a.a_2;

public class ExplainRootRecommendActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain_root_recommend);

        findViewById(android.R.id.button1).setOnClickListener(this);
        findViewById(android.R.id.button3).setOnClickListener(this);
        CheckBox notShow = (CheckBox) findViewById(R.id.cb_not_show);
        notShow.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Same key and inversion as ExplainRootActivity, so both screens share one opt-out value.
        NetworkUtils.putBoolean(getApplicationContext(), "show_root_explain", !isChecked);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case android.R.id.button1:
                String recommendApk = "http://bcs.duapp.com/common-data/ad%2Fapk%2Frootdashi.apk";
                Uri uri = Uri.parse(recommendApk);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                // finish only schedules the close, so the two calls after it still run with a
                // valid application context.
                finish();
                a_2.b(getApplicationContext(), "rootmaster");
                com.d.a.a_2.c(getApplicationContext(), "rootmaster");
                break;
            case android.R.id.button3:
                finish();
                break;
            default:
                break;
        }
    }
}
