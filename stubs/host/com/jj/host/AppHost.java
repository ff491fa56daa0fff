// The start: stands in for the Android host (launcher and system) that starts the app; see README.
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
			// Only the first service the Application asked for is started, and always as
			// EasyTouchService whatever component its intent names, whereas the system starts each
			// requested service by its own component.
			if (started != null) {
				Robolectric.buildService(EasyTouchService.class, started).create().startCommand(0, 1);
			}
			Activity main = Robolectric.buildActivity(NMainActivity.class,
					new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
			ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
			View screen = main.getWindow().getDecorView();
			android.util.DisplayMetrics metrics = main.getResources().getDisplayMetrics();
			Bitmap shot = draw(screen, metrics.widthPixels, metrics.heightPixels);
			if (main.findViewById(com.jj.easytouch.R.id.welcome_view).getVisibility() == View.VISIBLE) {
				save(shot, "screen-welcome.png");
				// As a person does on the first launch: swipe left through the four welcome pages.
				for (int page = 0; page < 4; page++) {
					swipeLeft(main, metrics);
				}
				shot = draw(screen, metrics.widthPixels, metrics.heightPixels);
			}
			save(shot, "screen-main.png");
			System.out.println("Main screen: " + texts(screen));
			// The windows the app put up itself (the floating button), drawn over the screen.
			Canvas canvas = new Canvas(shot);
			for (View window : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews()) {
				if (window.getLayoutParams() instanceof WindowManager.LayoutParams && window.getRootView() != screen
						&& window.getVisibility() == View.VISIBLE) {
					WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
					draw(window, params.width, params.height);
					// Like the window manager, keep the window on the screen.
					int x = Math.max(0, Math.min(params.x, metrics.widthPixels - window.getWidth()));
					int y = Math.max(0, Math.min(params.y, metrics.heightPixels - window.getHeight()));
					canvas.save();
					canvas.translate(x, y);
					window.draw(canvas);
					canvas.restore();
					System.out.println("Window " + window.getClass().getSimpleName() + " at " + x + "," + y
							+ " size " + window.getWidth() + "x" + window.getHeight());
				}
			}
			save(shot, "screen-with-float-button.png");
		} finally {
			com.jj.server.ServerStandIn.stop();
		}
	}

	private static void swipeLeft(Activity activity, android.util.DisplayMetrics metrics) {
		long time = android.os.SystemClock.uptimeMillis();
		float y = metrics.heightPixels / 2f;
		float x = metrics.widthPixels * 0.9f;
		activity.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 8; step++) {
			x -= metrics.widthPixels * 0.1f;
			activity.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + step * 10, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
		}
		activity.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 90, android.view.MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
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
