/*
 * The start: runs the app on Robolectric as a phone would, against the platform stand-in
 * (StandInApplication starts it and writes the app's settings), and follows a script of user
 * actions, one per line ("#" starts a comment):
 *   launch [activity class] [key=value ...]   start an activity (default MainActivity) with string extras
 *   tap id:<name> | tap text:<text>            tap a view (the text is the rest of the line): the
 *                                              view or its nearest clickable ancestor clicks, a row
 *                                              of a list or grid is that row's item click, a
 *                                              disabled view is printed as such
 *   taps <n> id:<name> | taps <n> text:<text>  n quick taps, with no settling between them
 *   item id:<name> <position>                  click an entry of a list or grid
 *   type id:<name> <text> | type id:<name> sms type into a field (sms: the last code texted)
 *   pull id:<name> down|up                     drag a pull-to-refresh view past its threshold
 *   swipe id:<name> left|right                 drag a view (the card deck) sideways
 *   screen <qualifiers>                        the phone's screen from here on (e.g. w360dp-h640dp-xxhdpi)
 *   ring <number>                              an incoming video call from the number
 *   back                                       press the back key
 *   wait <ms>                                  let the app and its threads run
 *   print                                      print the texts on screen
 *   screenshot <file.png>                      save the screen as a PNG
 *   video <name> <kB>                          put a video file of that size in the phone's Movies folder
 * Activities that the app starts are started in turn, results go back to their callers, and the
 * texts on screen are printed after each step: the top activity's, its showing popups' and its top
 * dialog's, a WebView as "(web: address)", with the toasts shown and the codes texted to a phone
 * during the step as "(toast: ...)" and "(sms to number: ...)". Views are searched in the same
 * windows, the top one first. Not a test: `mvn -q -Pstart test -Dscript=...`.
 * -Dstandin.account=user:password starts with that account saved instead of the guest.
 */
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.huawei.rcs.call.CallApi;
import com.huawei.rcs.call.CallSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Screens;
import standin.Touch;
import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	/** One running activity and, when it was started for a result, its caller and request code. */
	static final class Entry {
		final ActivityController<? extends Activity> controller;
		final Entry caller;
		final int requestCode;

		Entry(ActivityController<? extends Activity> controller, Entry caller, int requestCode) {
			this.controller = controller;
			this.caller = caller;
			this.requestCode = requestCode;
		}

		Activity activity() {
			return controller.get();
		}
	}

	private final List<Entry> stack = new ArrayList<>();
	/** The code last texted to each phone, as its messages show it, and the last one of all. */
	private final Map<String, String> texted = new HashMap<>();
	private String lastSms = "";

	@Test
	public void run() throws Exception {
		String script = System.getProperty("script");
		if (script == null || script.isEmpty()) {
			throw new IllegalArgumentException("no -Dscript=<file>");
		}
		for (String raw : Files.readAllLines(new File(script).toPath(), StandardCharsets.UTF_8)) {
			String line = raw.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			int toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
			step(line);
			settle(500);
			List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
			for (Toast toast : shown.subList(toasts, shown.size())) {
				Object text = Screens.field(shadowOf(toast), "text");
				System.out.println("  (toast: " + (text != null ? text : toast.getView() == null ? "" : Screens.texts(toast.getView())) + ")");
			}
			messages();
			System.out.println("  [" + (top() == null ? "-" : top().activity().getClass().getSimpleName()) + "] " + texts());
		}
	}

	private void step(String line) throws Exception {
		String[] w = line.split("\\s+", 3);
		String rest = line.substring(w[0].length()).trim();
		switch (w[0]) {
		case "launch": {
			String cls = w.length > 1 && !w[1].contains("=") ? w[1] : "com.privenor.niceplay.MainActivity";
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(cls));
			for (String kv : rest.split("\\s+")) {
				int eq = kv.indexOf('=');
				if (eq > 0) {
					intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
				}
			}
			start(intent, null, -1);
			break;
		}
		case "tap":
			tap(find(rest));
			break;
		case "taps": {
			View v = find(w[2]);
			for (int i = Integer.parseInt(w[1]); i > 0; i--) {
				tap(v);
			}
			break;
		}
		case "item":
			itemClick((AdapterView<?>) find(w[1]), Integer.parseInt(w[2]));
			break;
		case "type":
			((TextView) find(w[1])).setText(w.length < 3 ? "" : "sms".equals(w[2]) ? lastSms : w[2]);
			break;
		case "pull": {
			View v = find(w[1]);
			boolean down = "down".equals(w[2]);
			// A long drag first scrolls the content to its start (or end), then pulls past it.
			View inner = v instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) v).getRefreshableView() : v;
			if (inner instanceof AbsListView && ((AbsListView) inner).getCount() > 0) {
				((AbsListView) inner).setSelection(down ? 0 : ((AbsListView) inner).getCount() - 1);
			} else if (inner instanceof ScrollView) {
				inner.scrollTo(0, down ? 0 : ((ScrollView) inner).getChildAt(0).getHeight());
			}
			shadowOf(Looper.getMainLooper()).idle();
			Touch.pull(v, (down ? 120 : -120) * v.getResources().getDisplayMetrics().density);
			break;
		}
		case "swipe": {
			View v = find(w[1]);
			Touch.drag(v, ("left".equals(w[2]) ? -0.6f : 0.6f) * v.getWidth(), 0);
			break;
		}
		case "screen":
			RuntimeEnvironment.setQualifiers(w[1]);
			break;
		case "ring":
			CallApi.receiveCall(w[1], CallSession.TYPE_VIDEO);
			break;
		case "back":
			back();
			break;
		case "wait":
			settle(Long.parseLong(w[1]));
			break;
		case "print":
			break;
		case "screenshot":
			screenshot(new File(w[1]));
			break;
		case "video":
			try (FileOutputStream out = new FileOutputStream(new File(MediaStoreStandIn.folder(), w[1]))) {
				out.write(new byte[Integer.parseInt(w[2]) * 1024]);
			}
			break;
		default:
			throw new IllegalArgumentException("unknown step: " + line);
		}
	}

	/**
	 * A finger's tap: the view, or its nearest clickable ancestor, clicks unless disabled; a row of
	 * a list or grid is that row's item click; a view with nothing clickable above it gets the touch.
	 */
	private static void tap(View v) {
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			if (p.isClickable()) {
				if (p.isEnabled()) {
					p.performClick();
				} else {
					System.out.println("  (disabled: " + (p instanceof TextView ? ((TextView) p).getText()
							: p.getId() == View.NO_ID ? p.getClass().getSimpleName() : p.getResources().getResourceEntryName(p.getId())) + ")");
				}
				return;
			}
			if (p.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) p.getParent();
				itemClick(list, list.getPositionForView(p));
				return;
			}
		}
		Touch.drag(v, 0, 0);
	}

	/** The entry's item click; a list that takes its clicks by touch (the card deck) gets the touch. */
	private static void itemClick(AdapterView<?> list, int pos) {
		if (!list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, list.getItemIdAtPosition(pos))) {
			Touch.drag(list, 0, 0);
		}
	}

	/** Prints the codes that the stand-in texted to a phone since the last look, as the phone shows them. */
	private void messages() {
		Store store = StandInApplication.server().store;
		synchronized (store) {
			for (Map.Entry<String, String> sms : store.phoneCodes.entrySet()) {
				if (!sms.getValue().equals(texted.get(sms.getKey()))) {
					System.out.println("  (sms to " + sms.getKey() + ": 验证码 " + sms.getValue() + ")");
					lastSms = sms.getValue();
				}
			}
			texted.putAll(store.phoneCodes);
		}
	}

	private Entry top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	private void start(Intent intent, Entry caller, int requestCode) {
		if (top() != null) {
			top().controller.pause().stop();
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls;
		try {
			cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
		// As a phone's looper does, what reached the main thread before the activity's creation runs first.
		shadowOf(Looper.getMainLooper()).idle();
		stack.add(new Entry(controller.setup(), caller, requestCode));
	}

	/** Runs the main looper and lets background threads work for about ms, following activity starts and ends. */
	private void settle(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		do {
			// The looper's clock goes on with the time waited, so that delayed tasks come due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			follow();
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
		follow();
	}

	private void follow() {
		boolean changed = true;
		while (changed) {
			changed = false;
			Entry top = top();
			if (top == null) {
				return;
			}
			ShadowActivity shadow = shadowOf(top.activity());
			ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
			// Each start is listed twice (with and without its request code): take it from both.
			Intent plain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			Intent next = forResult != null ? forResult.intent : plain;
			if (next != null) {
				if (next.getComponent() != null) {
					start(next, top, forResult != null ? forResult.requestCode : -1);
				} else {
					System.out.println("  (outside the app: " + next + ")");
				}
				changed = true;
			} else if (top.activity().isFinishing()) {
				finish(top);
				changed = true;
			}
		}
	}

	private void finish(Entry entry) {
		stack.remove(entry);
		ShadowActivity shadow = shadowOf(entry.activity());
		entry.controller.pause().stop().destroy();
		Entry below = top();
		if (below != null) {
			if (entry.caller == below && entry.requestCode >= 0) {
				shadowOf(below.activity()).receiveResult(entry.activity().getIntent(), shadow.getResultCode(), shadow.getResultIntent());
			}
			below.controller.restart().start().resume();
		}
	}

	/** The dialog of the top activity shown last of those still showing. */
	private Dialog topDialog() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			Activity owner = dialogs.get(i).getOwnerActivity();
			if (dialogs.get(i).isShowing() && (owner == null || owner == top().activity())) {
				return dialogs.get(i);
			}
		}
		return null;
	}

	private void back() {
		Dialog dialog = topDialog();
		if (dialog != null) {
			dialog.onBackPressed();
			return;
		}
		Activity a = top().activity();
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** The windows on screen, the top one first: the dialog over the popups over the activity. */
	private List<View> windows() {
		List<View> roots = new ArrayList<>();
		if (top() == null) {
			return roots;
		}
		Dialog dialog = topDialog();
		if (dialog != null) {
			roots.addAll(popups(dialog.getWindow().getDecorView()));
			roots.add(dialog.getWindow().getDecorView());
		}
		View activity = top().activity().getWindow().getDecorView();
		roots.addAll(popups(activity));
		roots.add(activity);
		return roots;
	}

	/** The popups showing over a window (or over one of its popups), the last shown first. */
	private static List<View> popups(View window) {
		List<View> out = new ArrayList<>();
		List<IBinder> tokens = new ArrayList<>(List.of(window.getWindowToken()));
		for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
			WindowManager.LayoutParams p = (WindowManager.LayoutParams) v.getLayoutParams();
			if (p.type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && p.type <= WindowManager.LayoutParams.LAST_SUB_WINDOW
					&& tokens.contains(p.token) && v.getVisibility() == View.VISIBLE) {
				out.add(0, v);
				tokens.add(v.getWindowToken());
			}
		}
		return out;
	}

	private View find(String what) {
		for (View root : windows()) {
			View v = what.startsWith("id:") ? byId(root, what.substring(3)) : byText(root, what.substring(what.indexOf(':') + 1));
			if (v != null) {
				return v;
			}
		}
		throw new IllegalArgumentException("no view " + what);
	}

	private static View byId(View root, String name) {
		int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
		return id == 0 ? null : root.findViewById(id);
	}

	private static View byText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = byText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private String texts() {
		StringBuilder sb = new StringBuilder();
		for (View root : windows()) {
			collect(root, sb);
		}
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof WebView) {
			sb.append(sb.length() == 0 ? "" : " | ").append("(web: ").append(shadowOf((WebView) v).getLastLoadedUrl()).append(")");
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				sb.append(sb.length() == 0 ? "" : " | ").append(t);
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** Draws the windows, the bottom one first, each where its gravity and offsets place it. */
	private void screenshot(File file) throws Exception {
		View screen = top().activity().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		List<View> roots = windows();
		for (int i = roots.size() - 1; i >= 0; i--) {
			View w = roots.get(i);
			WindowManager.LayoutParams p = (WindowManager.LayoutParams) w.getLayoutParams();
			if ((p.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
				c.drawARGB((int) (p.dimAmount * 255), 0, 0, 0);
			}
			Rect at = new Rect();
			Gravity.apply(p.gravity, w.getWidth(), w.getHeight(), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), p.x, p.y, at,
					View.LAYOUT_DIRECTION_LTR);
			c.save();
			c.translate(at.left, at.top);
			w.draw(c);
			c.restore();
		}
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  (screenshot " + file + ")");
	}
}
