package com.jj.easytouch;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ServiceProbeTest {
    @Test
    public void probe() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        System.out.println("started=" + started);
        EasyTouchService s = Robolectric.buildService(EasyTouchService.class, started).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) s.floatButton.getLayoutParams();
        System.out.println("float x=" + p.x + " y=" + p.y + " w=" + p.width + " vis=" + s.floatButton.getVisibility() + " attached=" + s.floatButton.isAttachedToWindow());
        System.out.println("panelItems=" + s.panelItems.keySet() + " main=" + s.panelItems.get(R.id.lay_main_custom));
        s.onAction(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        System.out.println("root vis=" + s.rootContainer.getVisibility() + " float vis=" + s.floatButton.getVisibility());
        View main = s.panelLayout.findViewById(R.id.btn_main_panel_3);
        System.out.println("btn3 vis=" + main.getVisibility() + " text=" + ((android.widget.TextView) main).getText());
        s.onClick(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        System.out.println("setting vis=" + s.panelLayout.findViewById(R.id.lay_setting).getVisibility() + " main vis=" + s.panelLayout.findViewById(R.id.lay_main_custom).getVisibility() + " btn3 vis=" + main.getVisibility());
        android.widget.TextView b1 = (android.widget.TextView) s.panelLayout.findViewById(R.id.btn_setting_1);
        System.out.println("setting1 text=" + b1.getText() + " vis=" + b1.getVisibility());
    }
}
