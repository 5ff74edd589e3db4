package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Lets the main looper and the app's background threads run until a condition holds; the looper's
 * clock goes on with the time waited, so that delayed tasks come due.
 */
public final class Waits {
	private static final long STEP_MS = 20;

	private Waits() {
	}

	public static void until(Callable<Boolean> condition, long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in " + timeoutMs + " ms");
			}
			Thread.sleep(STEP_MS);
		}
	}
}
