/*
 * The start: runs the app on Robolectric as a phone would, against the platform stand-in
 * (StandInApplication starts it and writes the app's settings), and follows a script of user
 * actions, one per line ("#" starts a comment):
 *   launch [activity class] [key=value ...]   start an activity (default MainActivity) with string extras
 *   tap id:<name> | tap text:<text>            click a view of the top window
 *   item id:<name> <position>                  click an entry of a list or grid
 *   type id:<name> <text>                      type into a field
 *   back                                       press the back key
 *   wait <ms>                                  let the app and its threads run
 *   print                                      print the texts on screen
 *   screenshot <file.png>                      save the screen as a PNG
 *   video <name> <kB>                          put a video file of that size in the phone's Movies folder
 * Activities that the app starts are started in turn, results go back to their callers, and the
 * texts on screen are printed after each step. Not a test: `mvn -q -Pstart test -Dscript=...`.
 * -Dstandin.account=user:password starts with that account saved instead of the guest.
 */
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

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
import java.util.List;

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
			step(line);
			settle(500);
			System.out.println("  [" + (top() == null ? "-" : top().activity().getClass().getSimpleName()) + "] " + texts());
		}
	}

	private void step(String line) throws Exception {
		String[] w = line.split("\\s+", 3);
		switch (w[0]) {
		case "launch": {
			String cls = w.length > 1 && !w[1].contains("=") ? w[1] : "com.privenor.niceplay.MainActivity";
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(cls));
			for (int i = 1; i < w.length; i++) {
				for (String kv : w[i].split("\\s+")) {
					int eq = kv.indexOf('=');
					if (eq > 0) {
						intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
					}
				}
			}
			start(intent, null, -1);
			break;
		}
		case "tap":
			find(w[1]).performClick();
			break;
		case "item": {
			AdapterView<?> list = (AdapterView<?>) find(w[1]);
			int pos = Integer.parseInt(w[2]);
			list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, list.getItemIdAtPosition(pos));
			break;
		}
		case "type":
			((TextView) find(w[1])).setText(w.length > 2 ? w[2] : "");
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
		stack.add(new Entry(Robolectric.buildActivity(cls, intent).setup(), caller, requestCode));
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

	/** The dialog shown last of those still showing. */
	private static Dialog topDialog() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing()) {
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

	/** The windows on screen, the top one first. */
	private List<View> windows() {
		List<View> roots = new ArrayList<>();
		Dialog dialog = topDialog();
		if (dialog != null) {
			roots.add(dialog.getWindow().getDecorView());
		}
		if (top() != null) {
			roots.add(top().activity().getWindow().getDecorView());
		}
		return roots;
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
			return v.isClickable() || !(v.getParent() instanceof View) ? v : clickableParent(v);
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

	private static View clickableParent(View v) {
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			if (p.isClickable()) {
				return p;
			}
		}
		return v;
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

	private void screenshot(File file) throws Exception {
		View root = top().activity().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		Dialog dialog = topDialog();
		if (dialog != null) {
			View d = dialog.getWindow().getDecorView();
			Canvas c = new Canvas(bitmap);
			c.drawARGB(80, 0, 0, 0);
			c.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
			d.draw(c);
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
