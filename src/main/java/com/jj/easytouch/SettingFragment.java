/*
 * Builds the settings screen and routes its actions. initViews loads each stored setting through
 * DeviceSettings into a checkbox or radio group, then attaches a per-setting listener that writes
 * changes back. Plain rows get this fragment as their click listener. onClick dispatches by view
 * id to open settings activities, the store page, an email or share chooser, or a background
 * update check.
 */
package com.jj.easytouch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.jj.assistivetouch.action.DeviceSettings;
import com.jj.assistivetouch.action.MarketPass;
import com.jj.simpletools.common.util.DeviceUtil;

public class SettingFragment extends BaseFragment implements
		View.OnClickListener {

    /**
     * Bound to the looper of the thread that builds the fragment. ManualVersionCheckThread posts its
     * results here so toasts and dialogs run on that thread.
     */
    Handler handler = new Handler();

    /**
     * Returns the fully qualified class name of this fragment, com.jj.easytouch.SettingFragment.
     */
    public static String getFragmentName() {
        return SettingFragment.class.getName();
    }

    /**
     * Snapshot of the assistive-touch setting taken when the views are built; later checkbox
     * changes go to preferences, not here.
     */
    private boolean assistantTouchEnabled;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_setting;
	}

	@Override
	protected String getTitle(final Context context) {
		return context.getString(R.string.activity_topbar_title_settings);
	}
	
	

	@Override
	protected void initViews() {
		// Each checkbox is checked before its listener is attached, so restoring the saved state
		// does not fire the listener. For this box, firing it would start or stop EasyTouchService
		// and could remove the device admin.
		CheckBox cbAssistantTouchEnable = (CheckBox) rootView.findViewById(R.id.cb_assistant_touch_enable);
		assistantTouchEnabled = DeviceSettings.getInstance().isAssistiveTouchEnabled(getAppContext());
		cbAssistantTouchEnable.setChecked(assistantTouchEnabled);
		cbAssistantTouchEnable
				.setOnCheckedChangeListener(new AssistantTouchCheckedListener(
						this));
		
		CheckBox cbAutoOpen = (CheckBox) rootView.findViewById(R.id.cb_auto_open);
        cbAutoOpen.setChecked(DeviceSettings.getInstance().isAutoOpenEnabled(getAppContext()));
        cbAutoOpen.setOnCheckedChangeListener(new AutoOpenCheckedListener(this));
        
        CheckBox cbHideWhenScreenOff = (CheckBox) rootView.findViewById(R.id.cb_hide_when_screen_off);
        cbHideWhenScreenOff.setChecked(DeviceSettings.getInstance().isHideWhenScreenOff(getAppContext()));
        cbHideWhenScreenOff.setOnCheckedChangeListener(new HideWhenScreenOffCheckedListener(this));
        
        CheckBox cbSmartDisplacement = (CheckBox) rootView.findViewById(R.id.cb_smart_displacement);
        cbSmartDisplacement.setChecked(DeviceSettings.getInstance().isSmartDisplacement(getAppContext()));
        cbSmartDisplacement.setOnCheckedChangeListener(new SmartDisplacementCheckedListener(this));
        
        View layRate = rootView.findViewById(R.id.lay_rate);
		layRate.setOnClickListener(this);
		
		View share = rootView.findViewById(R.id.lay_share);
		share.setOnClickListener(this);
		
		// Lock type 1 checks the normal button and any other stored value checks root. The
		// listener is attached after check() because check() also fires OnCheckedChangeListener.
		int lockScreenType = DeviceSettings.getInstance().getLockScreenType(getAppContext());
        RadioGroup rgLockScreenType = (RadioGroup) rootView.findViewById(R.id.rg_lockscreen_type);
        if (lockScreenType == 1) {
            rgLockScreenType.check(R.id.rb_normal);
        } else {
            rgLockScreenType.check(R.id.rb_root);
        }
        rgLockScreenType.setOnCheckedChangeListener(new LockScreenTypeCheckedListener(this));
        
        View upgrade = rootView.findViewById(R.id.lay_upgrade);
        upgrade.setOnClickListener(this);
        
        View feedback = rootView.findViewById(R.id.lay_feedback);
		feedback.setOnClickListener(this);
		
		View about = rootView.findViewById(R.id.lay_about);
		about.setOnClickListener(this);
        
        View setScreenshot = rootView.findViewById(R.id.lay_screenshot_setting);
        setScreenshot.setOnClickListener(this);
        
        View layAboutRoot = rootView.findViewById(R.id.lay_about_root);
        layAboutRoot.setOnClickListener(this);
        
        View layCustomAction = rootView.findViewById(R.id.lay_custom_action);
        layCustomAction.setOnClickListener(this);
        
        View layDisplay = rootView.findViewById(R.id.lay_display_setting);
        layDisplay.setOnClickListener(this);
        
        View layNotification = rootView.findViewById(R.id.lay_notification);
        layNotification.setOnClickListener(this);
        // Below API level 18, the notification row and its divider are set to GONE, so they take
        // no space in the layout.
        if (Build.VERSION.SDK_INT < 18) {
        	layNotification.setVisibility(View.GONE);
        	rootView.findViewById(R.id.divider_lay_notification).setVisibility(View.GONE);
        }
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches on view id; only the rows registered in initViews reach this switch.
		switch (v.getId()) {
		case R.id.lay_rate:
            // The app is marked as rated before the launch attempt, so it stays marked even when
            // no store client opens the page.
            MarketPass.markRated(getAppContext());
            try {
            	Uri uri = Uri.parse("market://details?id=" + getAppContext().getPackageName());
            	Intent it = new Intent(Intent.ACTION_VIEW, uri);
            	startActivity(it);
            } catch (Exception e) {
            	e.printStackTrace();
            	Toast.makeText(getAppContext(), getString(R.string.error_no_market_client), Toast.LENGTH_LONG).show();
            }
            break;
		case R.id.lay_feedback:
			try {
				// Builds an email body that starts with "from:" and the package name. Next comes
				// "code:" with the version code and device info when PackageInfo is found, then a
				// greeting line, each ending in CRLF.
				Intent intent = new Intent(Intent.ACTION_SEND);
				String[] recipients = new String[]{"support@mail.example"};
				String name = getAppContext().getPackageName();
				StringBuilder contexts = new StringBuilder();
				contexts.append("from:").append(name).append("\r\n");
				// For an unknown package, getPackageInfo throws NameNotFoundException. The catch
				// below turns that into the same toast shown when no email client exists.
				PackageInfo info = getAppContext().getPackageManager().getPackageInfo(name, 0);
				if (info != null) {
					contexts.append("code:").append(info.versionCode).append(" ").append(DeviceUtil.getDeviceInfo(getAppContext())).append("\r\n");
				}
				contexts.append("Hi Team,\r\n");
				intent.putExtra(Intent.EXTRA_SUBJECT, "");
				intent.putExtra(Intent.EXTRA_TEXT, contexts.toString());
				intent.putExtra(Intent.EXTRA_EMAIL, recipients);
				// The message/rfc822 type limits the chooser to apps that handle email.
				intent.setType("message/rfc822");
				startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(getAppContext(), R.string.error_no_email_client, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.lay_about:
			startActivity(new Intent(getAppContext(), AboutActivity.class));
			break;
		case R.id.lay_upgrade:
			// The toast confirms the tap at once, while the check itself runs on its own thread,
			// off the calling thread.
			Toast.makeText(getAppContext(), getString(R.string.checking_update), Toast.LENGTH_SHORT).show();
            new ManualVersionCheckThread(this).start();
			break;
		case R.id.lay_share:
            // Sends the share text and subject as a text/plain ACTION_SEND, so any app that
            // accepts plain text can receive it.
            Intent i = new Intent(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_TEXT, getString(R.string.info_share));
            i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.title_share));
            i.setType("text/plain");
            startActivity(i);
            break;
        case R.id.lay_screenshot_setting:
            startActivity(new Intent(getAppContext(), ScreentshotSettingActivity.class));
            break;
        case R.id.lay_about_root:
            startActivity(new Intent(getAppContext(), AboutROOTActivity.class));
            break;
        case R.id.lay_custom_action:
            startActivity(new Intent(getAppContext(), GestureActivity.class));
            break;
        case R.id.lay_display_setting:
            startActivity(new Intent(getAppContext(), DisplaySettingActivity.class));
            break;
        case R.id.lay_notification:
            startActivity(new Intent(getAppContext(), NotificationSettingActivity.class));
            break;
		}
	}
}
