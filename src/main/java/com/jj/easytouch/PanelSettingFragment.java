/*
 * Fragment that edits the floating panels. Three tabs switch which of three button groups is
 * visible: first panel, second panel and switch settings. onResume binds PanelConfig panel 0 to
 * btn_main_panel_N, panel 1 to btn_second_panel_N and DeviceSettings entries to btn_setting_N, and
 * stores each bean as the button's tag. A click forwards that tag to a selection activity. Because
 * onResume rebinds every group, changes made there show when the fragment resumes. Views are found
 * by name through Resources.getIdentifier, so the layout ids must follow these name patterns.
 */
package com.jj.easytouch;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.jj.assistivetouch.action.DeviceSettings;
import com.jj.assistivetouch.action.PanelConfig;
import com.jj.assistivetouch.model.ActionResources;
import com.jj.assistivetouch.model.SettingTag;
import com.jj.assistivetouch.net.DisplayUtil;

import java.util.ArrayList;

public class PanelSettingFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the three tab views in the order first, second, settings. It is filled in initViews
     * and walked by highlightPanel, and is a raw list cast to ArrayList<View> at each use.
     */
    private ArrayList panelViews = new ArrayList(3);

    /**
     * Selects only the tab whose id matches, deselects the others, and for the match shows that
     * tab's layout group while hiding the other two. An id that matches no tab deselects all three
     * and leaves group visibility unchanged.
     */
    private void highlightPanel(int panelViewId) {
        for (View view : (ArrayList<View>) panelViews) {
            if (view.getId() == panelViewId) {
                view.setSelected(true);
                switch (view.getId()) {

                    case R.id.settings_panel:
                        rootView.findViewById(R.id.lay_first_panel).setVisibility(View.GONE);
                        rootView.findViewById(R.id.lay_second_panel).setVisibility(View.GONE);
                        rootView.findViewById(R.id.lay_setting_panel).setVisibility(View.VISIBLE);
                        break;

                    case R.id.first_panel:
                        rootView.findViewById(R.id.lay_first_panel).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.lay_second_panel).setVisibility(View.GONE);
                        rootView.findViewById(R.id.lay_setting_panel).setVisibility(View.GONE);
                        break;

                    case R.id.second_panel:
                        rootView.findViewById(R.id.lay_first_panel).setVisibility(View.GONE);
                        rootView.findViewById(R.id.lay_second_panel).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.lay_setting_panel).setVisibility(View.GONE);
                        break;
                }
            } else {
                view.setSelected(false);
            }
        }
    }

    public static String getClassName() {
        return PanelSettingFragment.class.getName();
    }

    /**
     * Binds PanelConfig panel 1 to the second-panel buttons by list position. Bean i goes to
     * btn_second_panel_i, gets primaryId = i, and its secondaryId picks the icon and title. Every
     * index the loaded list contains needs a matching view in the layout.
     */
    private void loadSecondPanelButtons() {
        FragmentActivity activity = getActivity();
        PanelConfig.getInstance();
        ArrayList<ActionResources> buttons1 = PanelConfig.loadPanel(activity, 1);
        Resources resources = getResources();
        String packageName = getActivity().getPackageName();
        for (int i = 0; i < buttons1.size(); i++) {
            ActionResources beanSecondaryPanel = buttons1.get(i);
            // Builds the view name from the position, e.g. i = 3 gives "btn_second_panel_3", which
            // is resolved to an id at runtime.
            String fmt = new StringBuilder("btn_second_panel_").append(i).toString();
            int identifier = resources.getIdentifier(fmt, "id", packageName);
            TextView textView = (TextView) rootView.findViewById(identifier);
            // primaryId is overwritten with the slot position before the bean becomes the tag, so
            // the tag always carries its index in this list.
            beanSecondaryPanel.primaryId = i;
            int actualId = beanSecondaryPanel.secondaryId;
            Drawable iconDrawable = ActionResources.getSelectorIconByName(activity, actualId);
            String text = ActionResources.getActionTitle(activity, actualId);

            // secondaryId 0 marks an unassigned slot: it gets the favor_null placeholder icon and
            // the "none" label instead of an action's icon and title.
            if (actualId == 0) {
                iconDrawable = getActivity().getResources().getDrawable(R.drawable.selector_ic_favor_null);
                text = getString(R.string.none);
            } else {
                iconDrawable = ActionResources.getSelectorIconByName(activity, actualId);
                text = ActionResources.getActionTitle(activity, actualId);
            }

            // The icon is drawn above the label as the top compound drawable, at its intrinsic
            // size.
            textView.setCompoundDrawablesWithIntrinsicBounds(null, iconDrawable, null, null);
            textView.setText(text);
            // onClick reads this tag and sends it as "main_panel_bean" with panel 1.
            textView.setTag(beanSecondaryPanel);
        }
    }

    /**
     * Binds each DeviceSettings entry to the view named "btn_setting_" plus the entry's index
     * field, not its list position, and lets the entry's type choose the icon and label. Every
     * handled type also marks the view selected. An unknown type still sets the tag but leaves the
     * view's look as the layout defines it.
     */
    private void loadSettingButtons() {
        DeviceSettings.getInstance();
        ArrayList<SettingTag> settings = DeviceSettings.getSettings(getAppContext());
        Resources resources = getAppContext().getResources();
        for (int i = 0; i < settings.size(); i++) {
            SettingTag bean = settings.get(i);
            // e.g. bean.index 4 resolves btn_setting_4. initViews registers clicks only for
            // btn_setting_1 to btn_setting_8.
            TextView textView = (TextView) rootView.findViewById(
                    resources.getIdentifier("btn_setting_" + bean.index, "id", getAppContext().getPackageName()));
            textView.setTag(bean);
            // Each matched case sets setSelected(true), which puts the view's selector drawable
            // into its selected state.
            switch (bean.type) {
                case 9: // airplane mode
                    textView.setCompoundDrawablesWithIntrinsicBounds(null,
                            resources.getDrawable(R.drawable.selector_ic_airplane), null, null);
                    textView.setText(R.string.airplane_mode);
                    textView.setSelected(true);
                    break;

                case 2:
                    textView.setCompoundDrawablesWithIntrinsicBounds(null,
                            resources.getDrawable(R.drawable.selector_ic_auto_orientation), null, null);
                    textView.setText(R.string.auto_orientation);
                    textView.setSelected(true);
                    break;

                case 4: // bluetooth
                    textView.setCompoundDrawablesWithIntrinsicBounds(null,
                            resources.getDrawable(R.drawable.selector_ic_bluetooth), null, null);
                    textView.setText(R.string.blue_tooth);
                    textView.setSelected(true);
                    break;

                case 6:
                    textView.setCompoundDrawablesWithIntrinsicBounds(null,
                            resources.getDrawable(R.drawable.selector_ic_wifi), null, null);
                    textView.setText(R.string.wifi);
                    textView.setSelected(true);
                    break;

                case 7:
                    textView.setCompoundDrawablesWithIntrinsicBounds(null,
                            resources.getDrawable(R.drawable.selector_ic_gps), null, null);
                    textView.setText(R.string.gps);
                    textView.setSelected(true);
                    break;

                case 5:
                    textView.setCompoundDrawablesWithIntrinsicBounds(null,
                            resources.getDrawable(R.drawable.selector_ic_mobile_network), null, null);
                    textView.setText(R.string.moblie_network);
                    textView.setSelected(true);
                    break;

                case 3:
                    textView.setCompoundDrawablesWithIntrinsicBounds(null,
                            resources.getDrawable(R.drawable.selector_ic_flashlight), null, null);
                    textView.setText(R.string.flashlight);
                    textView.setSelected(true);
                    break;

                case 13:
                    textView.setCompoundDrawablesWithIntrinsicBounds(null,
                            resources.getDrawable(R.drawable.selector_ic_sync), null, null);
                    textView.setText(R.string.auto_sync);
                    textView.setSelected(true);
                    break;

                case 1:
                    textView.setCompoundDrawablesWithIntrinsicBounds(null,
                            resources.getDrawable(R.drawable.selector_ic_screen_lightness), null, null);
                    textView.setText(R.string.screen_lightness);
                    textView.setSelected(true);
                    break;

                case 8:
                    textView.setCompoundDrawablesWithIntrinsicBounds(null,
                            resources.getDrawable(R.drawable.selector_ic_ringer_normal), null, null);
                    textView.setText(R.string.ringer_mode);
                    textView.setSelected(true);
                    break;

                // Types 10 and 11 share the same volume icon and label.
                case 10:
                    textView.setCompoundDrawablesWithIntrinsicBounds(null,
                            resources.getDrawable(R.drawable.selector_ic_volume_up), null, null);
                    textView.setText(R.string.volume);
                    textView.setSelected(true);
                    break;

                case 11:
                    textView.setCompoundDrawablesWithIntrinsicBounds(null,
                            resources.getDrawable(R.drawable.selector_ic_volume_up), null, null);
                    textView.setText(R.string.volume);
                    textView.setSelected(true);
                    break;

                case 12:
                    textView.setCompoundDrawablesWithIntrinsicBounds(null,
                            resources.getDrawable(R.drawable.selector_ic_screen_light), null, null);
                    textView.setText(R.string.screen_light);
                    textView.setSelected(true);
                    break;

                // Unknown types keep the icon and text from the layout.
                default:
                    break;
            }
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_panel_setting;
    }

    @Override
    protected final String getTitle(Context context) {
        return context.getString(R.string.activity_topbar_title_panel_setting);
    }

    /**
     * Wires click listeners to every button and tab by name, sizes the bottom background to the
     * screen width, and opens on the first-panel tab. No panel data is bound here; onResume does
     * that.
     */
    @Override
    protected final void initViews() {
        // Setting buttons are numbered from 1, so btn_setting_1 to btn_setting_8 are registered.
        for (int i = 1; i <= 8; ++i) {
            Resources resources = getAppContext().getResources();
            int id = resources.getIdentifier("btn_setting_" + i, "id", getAppContext().getPackageName());
            rootView.findViewById(id).setOnClickListener(this);
        }

        // Main-panel buttons 0 to 7 get the listener. btn_main_panel_8 is not registered here, and
        // its case in onClick does nothing.
        for (int i = 0; i <= 7; ++i) {
            Resources resources = getAppContext().getResources();
            int id = resources.getIdentifier("btn_main_panel_" + i, "id", getAppContext().getPackageName());
            rootView.findViewById(id).setOnClickListener(this);
        }

        // Second-panel buttons 0 to 8 are registered except index 7, whose case in onClick is also
        // empty.
        for (int i = 0; i <= 8; ++i) {
            if (i == 7) {
                continue;
            }
            Resources resources = getAppContext().getResources();
            int id = resources.getIdentifier("btn_second_panel_" + i, "id", getAppContext().getPackageName());
            rootView.findViewById(id).setOnClickListener(this);
        }

        // The tabs share this fragment as listener with the buttons, and onClick tells them apart
        // by id.
        this.panelViews.add(rootView.findViewById(R.id.first_panel));
        this.panelViews.add(rootView.findViewById(R.id.second_panel));
        this.panelViews.add(rootView.findViewById(R.id.settings_panel));

        for (View view : (ArrayList<View>) this.panelViews) {
            view.setOnClickListener(this);
        }

        int[] screenSize = DisplayUtil.getScreenSize(getAppContext());

        // The height follows the screen width: a 1080 px wide screen gives 1080 / 720 * 432 = 648
        // px, and the int cast drops any fraction.
        ImageView bgView = (ImageView) rootView.findViewById(R.id.iv_bottom_bg);
        // keep the background's 720:432 aspect ratio at full screen width
        int imgHeight = (int) (screenSize[0] * 1.0 / 720.0 * 432.0);

        LayoutParams layoutParams = bgView.getLayoutParams();
        layoutParams.height = imgHeight;

        // The fragment starts on the first-panel tab, so only lay_first_panel is visible at first.
        highlightPanel(R.id.first_panel);

    }

    /**
     * Routes a click by view id. Tabs switch the visible group. Main-panel buttons 0 to 7 open
     * MainPanelSelectActivity with panel 0, and second-panel buttons 0 to 6 and 8 open it with
     * panel 1, each passing the button's tag as "main_panel_bean". Any id not listed is treated as
     * a setting button.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.settings_panel:
            case R.id.first_panel:
            case R.id.second_panel:
                highlightPanel(view.getId());
                break;

            case R.id.btn_main_panel_0:
            case R.id.btn_main_panel_1:
            case R.id.btn_main_panel_2:
            case R.id.btn_main_panel_3:
            case R.id.btn_main_panel_4:
            case R.id.btn_main_panel_5:
            case R.id.btn_main_panel_6:
            case R.id.btn_main_panel_7:
                ActionResources bean = (ActionResources) view.getTag();
                Intent intent = new Intent(getAppContext(), MainPanelSelectActivity.class);
                intent.putExtra("main_panel_bean", bean);
                // The panel extra matches the PanelConfig panel the bean was loaded from: 0 here,
                // 1 for the second-panel buttons.
                intent.putExtra("panel", 0);
                getActivity().startActivity(intent);
                break;

            case R.id.btn_main_panel_8:
                break;

            case R.id.btn_second_panel_0:
            case R.id.btn_second_panel_1:
            case R.id.btn_second_panel_2:
            case R.id.btn_second_panel_3:
            case R.id.btn_second_panel_4:
            case R.id.btn_second_panel_5:
            case R.id.btn_second_panel_6:
                bean = (ActionResources) view.getTag();
                intent = new Intent(getAppContext(), MainPanelSelectActivity.class);
                intent.putExtra("main_panel_bean", bean);
                intent.putExtra("panel", 1);
                getActivity().startActivity(intent);
                break;

            case R.id.btn_second_panel_7:
                break;

            case R.id.btn_second_panel_8:
                bean = (ActionResources) view.getTag();
                intent = new Intent(getAppContext(), MainPanelSelectActivity.class);
                intent.putExtra("main_panel_bean", bean);
                intent.putExtra("panel", 1);
                getActivity().startActivity(intent);
                break;

            // Only the registered btn_setting views reach this branch, and the cast relies on
            // their tag being the SettingTag set in loadSettingButtons.
            default:
                SettingTag settingTag = (SettingTag) view.getTag();
                intent = new Intent(getAppContext(), SwitchPanelItemSelectActivity.class);
                intent.putExtra("setting_bean", settingTag);
                getActivity().startActivity(intent);
                break;

        }

    }

    /**
     * Rebinds all three groups each time the fragment resumes. Panel 0 beans go to
     * btn_main_panel_i with primaryId = i, in the same way loadSecondPanelButtons binds panel 1.
     */
    @Override
    public void onResume() {
        super.onResume();

        FragmentActivity activity = getActivity();
        PanelConfig.getInstance();
        ArrayList<ActionResources> buttons = PanelConfig.loadPanel(activity, 0);
        Resources resources = getResources();
        String packageName = getActivity().getPackageName();

        for (int i = 0; i < buttons.size(); i++) {
            ActionResources beanFirstPanel = buttons.get(i);
            String fmt = new StringBuilder("btn_main_panel_").append(i).toString();
            int identifier = resources.getIdentifier(fmt, "id", packageName);
            TextView textView = (TextView) rootView.findViewById(identifier);
            beanFirstPanel.primaryId = i;
            // As for the second panel, secondaryId 0 means an empty slot shown with the
            // placeholder icon and "none".
            int actualId = beanFirstPanel.secondaryId;

            Drawable iconDrawable = ActionResources.getSelectorIconByName(activity, actualId);
            String text = ActionResources.getActionTitle(activity, actualId);

            if (actualId == 0) {
                iconDrawable = getActivity().getResources().getDrawable(R.drawable.selector_ic_favor_null);
                text = getString(R.string.none);
            } else {
                iconDrawable = ActionResources.getSelectorIconByName(activity, actualId);
                text = ActionResources.getActionTitle(activity, actualId);
            }

            // Slot 8 keeps the icon and text from the layout and gets only its tag updated.
            if (i != 8) {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, iconDrawable, null, null);
                textView.setText(text);
            }
            textView.setTag(beanFirstPanel);
        }

        loadSecondPanelButtons();
        loadSettingButtons();
    }
}
