/*
 * Drives the video upload flow under Robolectric: helpers write zero-filled video files into
 * MediaStoreStandIn.folder(), build VideoSelectActivity and find its rows by ToggleButton text,
 * and the tests check picking, the preview, the size and count limits and the uploads the server
 * records. Each test runs as the account logged in by loggedIn. guestAgain puts the shared static
 * state in UploadManager back and logs the DefaultParam account in again, so one test's picks and
 * limits do not reach the next.
 */
package com.base.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Screens.texts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.base.upload.db.UploadMediaBean;
import com.base.upload.media.activity.UploadMediaActivity;
import com.base.upload.media.activity.VideoPreviewActivity;
import com.base.upload.media.activity.VideoSelectActivity;
import com.base.upload.media.manager.UploadManager;
import com.jalnotor.sdk.column.ColumnBean;
import com.jalnotor.sdk.param.DefaultParam;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.soap.SoapClientJustLogin;
import com.privenor.niceplay.MainActivity;
import com.privenor.niceplay.uhd.R;
import com.privenor.tylr.TYLRActivity;
import com.quabera.me.ui.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import standin.Waits;
import standin.host.MediaStoreStandIn;
import standin.host.StandInApplication;

/** Picking the phone's videos, their upload to the stand-in, the upload list, and a sign-up's single pick. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

	@Before
	public void loggedIn() throws Exception {
		// Waits up to 10 s until the EPGS token starts with epgs. Then it logs in as the test
		// account and requires status 200. The same user and password are stored in Parameter so
		// screens that read them act as this account.
		Waits.until(() -> SoapClientJustLogin.getEpgsToken().startsWith("epgs"), 10000);
		assertEquals(200, SoapClientJustLogin.login("13800138000", "123456", Parameter.getTerminalId(), Parameter.getTerminalType(),
				Parameter.getMac(), Parameter.getNetMode(), Parameter.getSoftVer(), Parameter.getHardVer(), Parameter.getEpg()).statusCode);
		Parameter.setUser(false, "13800138000");
		Parameter.setPassword(false, "123456");
	}

	@After
	public void guestAgain() {
		// selectVideoList and both limits are static. Picks left by a test, and the 1-video or 200
		// kB limits set below, are put back here to 5 videos and 100 MiB (104857600 bytes).
		UploadManager.selectVideoList.clear();
		UploadManager.UPLOAD_MAX_VIDEO_NUM = 5;
		UploadManager.UPLOAD_MAX_VIDEO_SIZE = 100 * 1024 * 1024;
		// The status of this login is not checked, so a failure here does not fail the test.
		SoapClientJustLogin.login(DefaultParam.user, DefaultParam.password, Parameter.getTerminalId(), Parameter.getTerminalType(),
				Parameter.getMac(), Parameter.getNetMode(), Parameter.getSoftVer(), Parameter.getHardVer(), Parameter.getEpg());
	}

	/** Puts videos of these names and sizes (kB) on the phone. */
	private static void videos(Object... nameAndKb) throws Exception {
		// Arguments come in name, size pairs, so i steps by 2. An odd count throws
		// ArrayIndexOutOfBoundsException and a wrong type throws ClassCastException. Each file
		// holds kB × 1024 zero bytes; for example, 30 gives 30720 bytes.
		for (int i = 0; i < nameAndKb.length; i += 2) {
			try (FileOutputStream out = new FileOutputStream(new File(MediaStoreStandIn.folder(), (String) nameAndKb[i]))) {
				out.write(new byte[(Integer) nameAndKb[i + 1] * 1024]);
			}
		}
	}

	private static VideoSelectActivity picker(Intent intent, String shown) throws Exception {
		// setup() runs create, start and resume, but the grid fills later. Waiting up to 10 s for
		// the given name is what makes the rows ready for toggle().
		VideoSelectActivity picker = Robolectric.buildActivity(VideoSelectActivity.class, intent).setup().get();
		Waits.until(() -> texts(picker.findViewById(R.id.video_grid_view)).contains(shown), 10000);
		return picker;
	}

	private static ToggleButton toggle(View root, String title) {
		// Depth-first search from root for the first ToggleButton whose text equals title exactly.
		// It returns null when none matches, and the callers' performClick would then throw
		// NullPointerException.
		if (root instanceof ToggleButton && title.equals(((ToggleButton) root).getText().toString())) {
			return (ToggleButton) root;
		}
		// The instanceof test in the loop condition stops at once for a leaf view, before the cast
		// could fail.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			ToggleButton found = toggle(((ViewGroup) root).getChildAt(i), title);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String text(Activity activity, int id) {
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void theMeTabsUploadRowPicksPreviewsAndSendsTheVideosToTheUploadList() throws Exception {
		videos("holiday.mp4", 30, "birthday.mp4", 20);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Tab 4 holds the upload row. The row appears only after the switch, hence the wait.
		main.switchTo(4);
		Waits.until(() -> main.findViewById(R.id.upload_media) != null, 5000);
		// The first click opens WebViewActivity. Only the second click starts the picker, and its
		// intent is handed to picker() so the picker gets what the row sent.
		main.findViewById(R.id.upload_media).performClick();
		assertEquals(WebViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.upload_media).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoSelectActivity.class.getName(), pick.getComponent().getClassName());

		VideoSelectActivity picker = picker(pick, "holiday");
		toggle(picker.getWindow().getDecorView(), "holiday").performClick();
		toggle(picker.getWindow().getDecorView(), "birthday").performClick();
		// With both rows toggled, the send button's label carries the count 2.
		assertEquals("开始上传(2)", text(picker, R.id.video_send_btn));
		picker.findViewById(R.id.video_preview).performClick();
		// The preview is started for a result, which Robolectric records instead of launching. The
		// preview is therefore built from that intent to check that both names appear.
		Intent preview = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(VideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
		VideoPreviewActivity shown = Robolectric.buildActivity(VideoPreviewActivity.class, preview).setup().get();
		assertTrue(texts(shown.findViewById(R.id.grid)).containsAll(List.of("holiday", "birthday")));

		picker.findViewById(R.id.video_send_btn).performClick();
		assertEquals(UploadMediaActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
		// Sending hands the picks on and leaves the shared selection list empty.
		assertTrue(UploadManager.selectVideoList.isEmpty());
		UploadMediaActivity list = Robolectric.buildActivity(UploadMediaActivity.class).setup().get();
		// Uploads finish in the background, so the list is polled until at least two rows read
		// 上传完成, one per video.
		Waits.until(() -> texts(list.findViewById(R.id.list)).stream().filter("上传完成"::equals).count() >= 2, 10000);
		List<Object[]> uploads = StandInApplication.server().store.uploads;
		// Each upload record is an Object[] read by index: 0 is the user, 2 the file name and 4
		// the bytes received. holiday must arrive whole: 30 × 1024 = 30720 bytes.
		Object[] holiday = uploads.stream().filter(u -> "holiday.mp4".equals(u[2])).findFirst().get();
		assertEquals("13800138000", holiday[0]);
		assertEquals(30 * 1024, ((byte[]) holiday[4]).length);
		assertTrue(uploads.stream().anyMatch(u -> "birthday.mp4".equals(u[2])));
	}

	@Test
	public void thePickerKeepsToTheSizeAndCountLimitsAndThePreviewTakesOneOut() throws Exception {
		videos("big.mp4", 300, "small.mp4", 100, "tiny.mp4", 50);
		// 200 kB is 204800 bytes. big (307200 bytes) is left out of the grid, while small (102400)
		// and tiny (51200) stay. With a count limit of 1, a second pick is refused.
		UploadManager.UPLOAD_MAX_VIDEO_SIZE = 200 * 1024;
		UploadManager.UPLOAD_MAX_VIDEO_NUM = 1;
		// The wait is on small because big never appears.
		VideoSelectActivity picker = picker(new Intent(), "small");
		assertFalse(texts(picker.findViewById(R.id.video_grid_view)).contains("big"));
		assertFalse(picker.findViewById(R.id.video_send_btn).isEnabled());
		toggle(picker.getWindow().getDecorView(), "small").performClick();
		assertTrue(picker.findViewById(R.id.video_send_btn).isEnabled());
		toggle(picker.getWindow().getDecorView(), "tiny").performClick();
		// The refused pick shows a toast naming the limit of 1, and the list keeps its single
		// entry.
		assertEquals("最多只能选择1个视频", ShadowToast.getTextOfLatestToast());
		assertEquals(1, UploadManager.selectVideoList.size());
		// At the limit a selected video can still be taken out.
		toggle(picker.getWindow().getDecorView(), "small").performClick();
		assertTrue(UploadManager.selectVideoList.isEmpty());
		toggle(picker.getWindow().getDecorView(), "small").performClick();
		assertEquals(1, UploadManager.selectVideoList.size());

		// Built with no intent, the preview still offers small, so it works from
		// UploadManager.selectVideoList. Toggling small off there empties the list the picker
		// shares.
		VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class).setup().get();
		toggle(preview.getWindow().getDecorView(), "small").performClick();
		assertTrue(UploadManager.selectVideoList.isEmpty());
		// The left title button finishes the picker.
		picker.findViewById(R.id.left).performClick();
		assertTrue(picker.isFinishing());
	}

	@Test
	public void theSignUpFormPicksOneVideoAndQueuesItsUploadWithTheEntry() throws Exception {
		// dance is 500 kB, over the 200 kB limit set next, yet the picker below is expected to
		// show it.
		videos("song.mp4", 40, "dance.mp4", 500);
		UploadManager.UPLOAD_MAX_VIDEO_SIZE = 200 * 1024;
		ColumnBean column = new ColumnBean(81, 0, "少儿才艺秀", "JA", false, "");
		TYLRActivity form = Robolectric.buildActivity(TYLRActivity.class, new Intent().putExtra("columnbean", column)).setup().get();
		form.findViewById(R.id.pick_video).performClick();
		ShadowActivity shadow = shadowOf(form);
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		// The column's type JA travels to the picker as the columnType extra.
		assertEquals("JA", pick.intent.getStringExtra("columnType"));

		VideoSelectActivity picker = picker(pick.intent, "dance");
		// In this mode the bottom bar is hidden and one toggle ends the pick: the picker finishes
		// at once and leaves the shared list empty.
		assertEquals(View.GONE, picker.findViewById(R.id.bottom_layout).getVisibility());
		toggle(picker.getWindow().getDecorView(), "dance").performClick();
		assertTrue(picker.isFinishing());
		assertTrue(UploadManager.selectVideoList.isEmpty());
		Intent result = shadowOf(picker).getResultIntent();
		// Robolectric does not carry a result between separately built activities. The picker's
		// result code and intent are therefore fed to the form by hand, after which the form shows
		// the picked name.
		shadow.receiveResult(pick.intent, shadowOf(picker).getResultCode(), result);
		assertEquals("dance", text(form, R.id.video));

		((android.widget.EditText) form.findViewById(R.id.name)).setText("小明");
		form.findViewById(R.id.submit).performClick();
		// Submitting with a name queues the video's upload. The server's record for dance.mp4 is
		// polled for up to 10 s.
		Waits.until(() -> StandInApplication.server().store.uploads.stream().anyMatch(u -> "dance.mp4".equals(u[2])), 10000);
		UploadMediaBean sent = result.getParcelableExtra("uploadbean");
		// The result's uploadbean carries the full file size: 500 × 1024 = 512000 bytes.
		assertEquals(500 * 1024, sent.getSize());
	}
}
