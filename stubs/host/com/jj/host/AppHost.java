package com.jj.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.jj.easytouch.EasyTouchService;
import com.jj.easytouch.NMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the Android host's part under Robolectric (a device is not rebuilt). Robolectric
 * creates the Application; this starts the service the Application asked for, launches
 * NMainActivity as the launcher does, lets the splash pass, saves screenshots of the main screen
 * and the floating button under target/ and prints what they show. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

	@Test
	public void start() throws Exception {
		com.jj.server.ServerStandIn.start();
		try {
			android.app.Application app = RuntimeEnvironment.getApplication();
			Intent started = shadowOf(app).getNextStartedService();
			if (started != null) {
				Robolectric.buildService(EasyTouchService.class, started).create().startCommand(0, 1);
			}
			Activity main = Robolectric.buildActivity(NMainActivity.class,
					new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
			ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
			View screen = main.getWindow().getDecorView();
			Bitmap shot = draw(screen, 480, 800);
			save(shot, "screen-main.png");
			System.out.println("Main screen: " + texts(screen));
			// The windows the app put up itself (the floating button), drawn over the screen.
			Canvas canvas = new Canvas(shot);
			for (View window : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews()) {
				if (window.getLayoutParams() instanceof WindowManager.LayoutParams && window.getRootView() != screen) {
					WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
					draw(window, params.width, params.height);
					canvas.save();
					canvas.translate(params.x, params.y);
					window.draw(canvas);
					canvas.restore();
					System.out.println("Window " + window.getClass().getSimpleName() + " at " + params.x + "," + params.y
							+ " size " + window.getWidth() + "x" + window.getHeight()
							+ (window.getVisibility() == View.VISIBLE ? " shown" : " hidden"));
				}
			}
			save(shot, "screen-with-float-button.png");
		} finally {
			com.jj.server.ServerStandIn.stop();
		}
	}

	private static Bitmap draw(View view, int width, int height) {
		if (width > 0 && height > 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			view.layout(0, 0, width, height);
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static void save(Bitmap bitmap, String name) throws Exception {
		File out = new File("target", name);
		out.getParentFile().mkdirs();
		FileOutputStream stream = new FileOutputStream(out);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
		System.out.println("Saved " + out.getPath());
	}

	private static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			return text.length() > 0 ? "[" + text + "] " : "";
		}
		StringBuilder builder = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				builder.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return builder.toString();
	}
}
