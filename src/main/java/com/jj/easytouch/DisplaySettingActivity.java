/*
 * Restores and edits three display settings: animation speed through a radio group, and
 * transparency and size through seek bars, each handing changes to its own listener that receives
 * this activity.
 */
package com.jj.easytouch;

import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.jj.assistivetouch.action.DeviceSettings;
import com.jj.simpletools.common.BaseActivity;

public class DisplaySettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_setting);

        DeviceSettings.getInstance();
        int animDuration = DeviceSettings.getAnimDuration(getApplicationContext());
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_anim_speed);
        // Only durations 160, 230 and 300 map to a button; any other stored value leaves the group
        // with nothing checked.
        switch (animDuration)
        {
            case 160:
                radioGroup.check(R.id.rb_quick);
                break;
            case 230:
                radioGroup.check(R.id.rb_normal);
                break;
            case 300:
                radioGroup.check(R.id.rb_slow);
                break;
        }
        radioGroup.setOnCheckedChangeListener(new AnimSpeedListener(this));

        SeekBar alphaSeekBar = (SeekBar) findViewById(R.id.sb_alpha);
        // Alpha progress ranges from 0 to 200, so a stored value above 200 shows as full.
        int maxAlpha = 200;
        alphaSeekBar.setMax(maxAlpha);
        DeviceSettings.getInstance();
        int progress = DeviceSettings.getAlpha(getApplicationContext());
        alphaSeekBar.setProgress(progress);
        alphaSeekBar.setOnSeekBarChangeListener(new AlphaSeekBarListener(this));

        SeekBar sizeSeekBar = (SeekBar) findViewById(R.id.sb_size);
        // The size slider tops out at the button's dimension in pixels, so its range depends on
        // screen density.
        int maxSize = getResources().getDimensionPixelSize(R.dimen.size_float_button);
        sizeSeekBar.setMax(maxSize);
        DeviceSettings.getInstance();
        progress = DeviceSettings.getSize(getApplicationContext());
        sizeSeekBar.setProgress(progress);
        sizeSeekBar.setOnSeekBarChangeListener(new SizeSeekBarListener(this));

        findViewById(R.id.btn_topbar_back).setOnClickListener(new DisplaySettingFinishListener(this));
    }
}
