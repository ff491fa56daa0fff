/*
 * Background thread that builds the ViewBinding lists for four panels of service.panelLayout:
 * setting, screen lightness, volume and favor. Each list is stored in service.panelItems under its
 * panel's layout id, and each binding in service.settingItems under its own view id. Along the way
 * it applies theme resources to back buttons, icons and labels. Setting bindings get the
 * selector_color_icon_switch colors, and lightness and volume texts get color_icon_text.
 * ShowViewTask later reads panelItems by panel id, so a panel can be shown only after this thread
 * has stored its list.
 */
package com.jj.easytouch;

import android.widget.ImageView;
import android.widget.TextView;

import com.jj.assistivetouch.action.ThemeManager;
import com.jj.assistivetouch.model.ViewBinding;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 在后台线程中初始化设置、亮度、音量和收藏面板的按钮绑定及主题资源。
 */
final class TouchSettingsLoader extends Thread {
    final EasyTouchService service;

    TouchSettingsLoader(EasyTouchService easytouchservice)
    {
        super();
        service = easytouchservice;
    }

    public final void run()
    {
        ArrayList<ViewBinding> settingBindings = new ArrayList();
        // These are eight setting buttons whose two trailing numbers run (0,0), (1,0), (2,0),
        // (2,1), (2,2), (1,2), (0,2), (0,1). Every value is between 0 and 2 and the pair (1,1)
        // never appears, so consecutive buttons step one position around that border. Each call
        // fetches the color selector again.
        settingBindings.add(ViewBinding.create(service.panelLayout, R.id.btn_setting_1, R.id.lay_setting, 0, 0).withTextColor(service.themeManager.getColorStateList(service.getApplicationContext(), "selector_color_icon_switch")));
        settingBindings.add(ViewBinding.create(service.panelLayout, R.id.btn_setting_2, R.id.lay_setting, 1, 0).withTextColor(service.themeManager.getColorStateList(service.getApplicationContext(), "selector_color_icon_switch")));
        settingBindings.add(ViewBinding.create(service.panelLayout, R.id.btn_setting_3, R.id.lay_setting, 2, 0).withTextColor(service.themeManager.getColorStateList(service.getApplicationContext(), "selector_color_icon_switch")));
        settingBindings.add(ViewBinding.create(service.panelLayout, R.id.btn_setting_4, R.id.lay_setting, 2, 1).withTextColor(service.themeManager.getColorStateList(service.getApplicationContext(), "selector_color_icon_switch")));
        settingBindings.add(ViewBinding.create(service.panelLayout, R.id.btn_setting_5, R.id.lay_setting, 2, 2).withTextColor(service.themeManager.getColorStateList(service.getApplicationContext(), "selector_color_icon_switch")));
        settingBindings.add(ViewBinding.create(service.panelLayout, R.id.btn_setting_6, R.id.lay_setting, 1, 2).withTextColor(service.themeManager.getColorStateList(service.getApplicationContext(), "selector_color_icon_switch")));
        settingBindings.add(ViewBinding.create(service.panelLayout, R.id.btn_setting_7, R.id.lay_setting, 0, 2).withTextColor(service.themeManager.getColorStateList(service.getApplicationContext(), "selector_color_icon_switch")));
        settingBindings.add(ViewBinding.create(service.panelLayout, R.id.btn_setting_8, R.id.lay_setting, 0, 1).withTextColor(service.themeManager.getColorStateList(service.getApplicationContext(), "selector_color_icon_switch")));
        // The list is stored before the per-view loop. Both maps end up holding the same binding
        // objects, so a change made through one map is seen through the other.
        service.panelItems.put(Integer.valueOf(R.id.lay_setting), settingBindings);
        Iterator iterator = settingBindings.iterator();
        ViewBinding viewbinding;
        while (iterator.hasNext())
        {
            viewbinding = (ViewBinding)iterator.next();
            // settingItems is keyed by viewId across all panels. A repeated viewId replaces the earlier
            // binding, so viewId values must differ across all four panels.
            service.settingItems.put(Integer.valueOf(viewbinding.viewId), viewbinding);
        }

        ((ImageView)service.panelLayout.findViewById(R.id.btn_back_setting)).setImageDrawable(service.themeManager.getDrawable(service.getApplicationContext(), "selector_ic_back"));
        // The lightness and volume panels each hold a single binding, their back button at (1,0).
        // It still goes into settingItems, so that back button is looked up by view id like every
        // other item.
        ArrayList<ViewBinding> lightnessBindings = new ArrayList<ViewBinding>();
        lightnessBindings.add(ViewBinding.create(service.panelLayout, R.id.btn_back_screen_lightness, R.id.lay_screen_lightness, 1, 0));
        Iterator iterator1 = lightnessBindings.iterator();
        while (iterator1.hasNext())
        {
            ViewBinding viewbinding1 = (ViewBinding)iterator1.next();
            service.settingItems.put(Integer.valueOf(viewbinding1.viewId), viewbinding1);
        }

        // Here the list is stored after the settingItems loop, the reverse of the setting panel's
        // order. Both maps are filled before run returns either way.
        service.panelItems.put(Integer.valueOf(R.id.lay_screen_lightness), lightnessBindings);
        // These names are passed to ThemeManager: selector_ic_back for the back arrow,
        // ic_screen_lightness and ic_screen_timeout for the icons, and color_icon_text for the
        // auto-brightness checkbox and the timeout label.
        ThemeManager.setImageDrawableFromTheme(service.getApplicationContext(), (ImageView)service.panelLayout.findViewById(R.id.btn_back_screen_lightness), "selector_ic_back");
        ThemeManager.setImageDrawableFromTheme(service.getApplicationContext(), (ImageView)service.panelLayout.findViewById(R.id.iv_ic_screen_lightness), "ic_screen_lightness");
        ThemeManager.setTextColorFromTheme(service.getApplicationContext(), (TextView)service.panelLayout.findViewById(R.id.cb_auto_screen_lightness), "color_icon_text");
        ThemeManager.setImageDrawableFromTheme(service.getApplicationContext(), (ImageView)service.panelLayout.findViewById(R.id.iv_ic_screen_timeout), "ic_screen_timeout");
        ThemeManager.setTextColorFromTheme(service.getApplicationContext(), (TextView)service.panelLayout.findViewById(R.id.tv_screen_timeout), "color_icon_text");
        ArrayList<ViewBinding> volumeBindings = new ArrayList<ViewBinding>();
        volumeBindings.add(ViewBinding.create(service.panelLayout, R.id.btn_back_volumn, R.id.lay_volumn, 1, 0));
        Iterator iterator2 = volumeBindings.iterator();
        while (iterator2.hasNext())
        {
            ViewBinding viewbinding2 = (ViewBinding)iterator2.next();
            service.settingItems.put(Integer.valueOf(viewbinding2.viewId), viewbinding2);
        }

        service.panelItems.put(Integer.valueOf(R.id.lay_volumn), volumeBindings);
        // All four stream labels (media, notification, ringer and system) take the same
        // color_icon_text theme color.
        ThemeManager.setTextColorFromTheme(service.getApplicationContext(), (TextView)service.panelLayout.findViewById(R.id.tv_volumn_media), "color_icon_text");
        ThemeManager.setTextColorFromTheme(service.getApplicationContext(), (TextView)service.panelLayout.findViewById(R.id.tv_volumn_notification), "color_icon_text");
        ThemeManager.setTextColorFromTheme(service.getApplicationContext(), (TextView)service.panelLayout.findViewById(R.id.tv_volumn_ringer), "color_icon_text");
        ThemeManager.setTextColorFromTheme(service.getApplicationContext(), (TextView)service.panelLayout.findViewById(R.id.tv_volumn_system), "color_icon_text");
        ArrayList<ViewBinding> favorBindings = new ArrayList<ViewBinding>();
        // The eight favor app slots reuse the setting buttons' border pairs in the same order, but
        // get no text color.
        favorBindings.add(ViewBinding.create(service.panelLayout, R.id.btn_app_1, R.id.lay_favor, 0, 0));
        favorBindings.add(ViewBinding.create(service.panelLayout, R.id.btn_app_2, R.id.lay_favor, 1, 0));
        favorBindings.add(ViewBinding.create(service.panelLayout, R.id.btn_app_3, R.id.lay_favor, 2, 0));
        favorBindings.add(ViewBinding.create(service.panelLayout, R.id.btn_app_4, R.id.lay_favor, 2, 1));
        favorBindings.add(ViewBinding.create(service.panelLayout, R.id.btn_app_5, R.id.lay_favor, 2, 2));
        favorBindings.add(ViewBinding.create(service.panelLayout, R.id.btn_app_6, R.id.lay_favor, 1, 2));
        favorBindings.add(ViewBinding.create(service.panelLayout, R.id.btn_app_7, R.id.lay_favor, 0, 2));
        favorBindings.add(ViewBinding.create(service.panelLayout, R.id.btn_app_8, R.id.lay_favor, 0, 1));
        Iterator iterator3 = favorBindings.iterator();
        while (iterator3.hasNext())
        {
            ViewBinding viewbinding3 = (ViewBinding)iterator3.next();
            service.settingItems.put(Integer.valueOf(viewbinding3.viewId), viewbinding3);
        }

        // The favor list is stored last. Its back button then takes the selector_ic_back drawable
        // through themeManager, just as the setting panel's back button does.
        service.panelItems.put(Integer.valueOf(R.id.lay_favor), favorBindings);
        ((ImageView)service.panelLayout.findViewById(R.id.btn_back_favor)).setImageDrawable(service.themeManager.getDrawable(service.getApplicationContext(), "selector_ic_back"));
    }
}
