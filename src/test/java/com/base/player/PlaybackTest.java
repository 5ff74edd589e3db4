/*
 * Drives the player screens and reads what their engines play through Robolectric's MediaPlayer
 * shadow. The private fields are reached with Screens.field. A test opens a screen, waits for
 * playback, then checks the stream address, the screen text or a toast. Some tests make a server
 * path unavailable; the @After step clears that list so later tests reach the server again.
 */
package com.base.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Screens.field;
import static standin.Screens.texts;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.base.db.DBManager;
import com.base.player.live.LiveUtils;
import com.jalnotor.sdk.column.ColumnBean;
import com.jalnotor.sdk.media.MediaBean;
import com.jalnotor.sdk.soap.SoapClientJustLogin;
import com.privenor.niceplay.EpgImage;
import com.privenor.niceplay.EpgImageManager;
import com.privenor.niceplay.MediaJumpUtil;
import com.privenor.niceplay.uhd.R;
import com.quabera.main.ui.CamaraOtherActivity;
import com.quabera.main.ui.VodActivity;
import com.quabera.me.ui.MediaPlayerActivity;
import com.quabera.ui.home.PlayerActivity;

import net.dortatra.sunniplayer.MutiPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.Touch;
import standin.Waits;
import standin.host.StandInApplication;

/** The player screens and the engine under them, on the stand-in's streams. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

	@Before
	public void loggedIn() throws Exception {
		Waits.until(() -> SoapClientJustLogin.getEpgsToken().startsWith("epgs"), 10000);
	}

	@After
	public void serverBack() {
		StandInApplication.server().store.unavailable.clear();
	}

	/** The platform MediaPlayer that a player view's engine plays on. */
	static ShadowMediaPlayer engine(Object softPlayer) throws Exception {
		// Reaches the engine's private MediaPlayer and returns its shadow, which exposes the data
		// source and the play state.
		return shadowOf((MediaPlayer) field(softPlayer, "mPlayer"));
	}

	private static MediaBean media(String id, int column) {
		MediaBean media = new MediaBean();
		media.setId(id);
		media.setColumnId(column);
		return media;
	}

	private static PlayerActivity play(MediaBean media) {
		return Robolectric.buildActivity(PlayerActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("MediaBean", media)).setup().get();
	}

	private static VideoPlayer player(PlayerActivity activity) throws Exception {
		return (VideoPlayer) field(activity.getSupportFragmentManager().findFragmentById(R.id.container), "mPlayer");
	}

	/**
	 * The stream address the platform player was last given.
	 */
	private static String source(VideoPlayerMedia player) throws Exception {
		return (String) field(engine(field(player, "mSoftPlayer")).getDataSource(), "dataSource");
	}

	@Test
	public void aMediaResolvesItsStreamThroughTheStandInAndPlays() throws Exception {
		ActivityController<PlayerActivity> screen = Robolectric.buildActivity(PlayerActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("MediaBean", media("2001", 2))).setup();
		VideoPlayer player = player(screen.get());
		Waits.until(player::isPlaying, 10000);
		// The source is in the message so that a failure shows which stream was chosen.
		assertTrue(source(player), source(player).endsWith("/stream/2001/1_3.ts"));
		assertEquals("长城守望", ((TextView) screen.get().findViewById(R.id.title)).getText().toString());

		// Pausing the screen is what saves the play history, so the first entry is this media.
		screen.pause();
		assertEquals("2001", DBManager.getInstance(screen.get()).getPlayList().get(0).mediaBean.getId());
	}

	@Test
	public void theControlsPauseSeekSwitchQualityAndGoFullScreen() throws Exception {
		PlayerActivity activity = play(media("2001", 2));
		VideoPlayer player = player(activity);
		Waits.until(player::isPlaying, 10000);
		player.showTouchView(true);
		View bottom = player.getmBottomCtrl().getContentView();
		bottom.findViewById(R.id.player_ctrl_bottom_playpause).performClick();
		assertFalse(player.isPlaying());
		bottom.findViewById(R.id.player_ctrl_bottom_playpause).performClick();
		assertTrue(player.isPlaying());

		SeekBar seek = (SeekBar) bottom.findViewById(R.id.player_ctrl_bottom_seek);
		// The seek bar knows the length only after the stream reports it.
		Waits.until(() -> seek.getMax() == 3600, 5000);
		// Robolectric does not lay views out by itself; without this the seek bar has width 0 and
		// the drag would land nowhere.
		bottom.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		bottom.layout(0, 0, 720, 100);
		Touch.drag(seek, seek.getWidth() / 4f, 0);
		Waits.until(() -> player.getCurSecond() > 2000, 5000);

		bottom.findViewById(R.id.player_ctrl_bottom_fullscreen).performClick();
		assertTrue(player.isFullScreen());
		// The position before switching quality; the new stream must resume within 5 s of it.
		int at = player.getCurSecond();
		player.getmBottomCtrl().getContentView().findViewById(R.id.player_ctrl_top_quality).performClick();
		View qualities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((android.view.ViewGroup) qualities).getChildAt(0).performClick();
		Waits.until(() -> source(player).endsWith("_1.ts") && player.isPlaying(), 10000);
		assertTrue(Math.abs(player.getCurSecond() - at) < 5);

		player.getmTopCtrl().mVBack.performClick();
		assertFalse(player.isFullScreen());
		assertTrue(activity.findViewById(R.id.title).isShown() && player.mVRoot.isShown());
	}

	@Test
	public void theEpisodeListSwitchesEpisodes() throws Exception {
		PlayerActivity activity = play(media("3001", 3));
		VideoPlayer player = player(activity);
		Waits.until(player::isPlaying, 10000);
		AdapterView<?> episodes = (AdapterView<?>) activity.findViewById(R.id.periods);
		assertEquals(40, episodes.getAdapter().getCount());
		// Position 4 is the fifth entry, so episode 5 must play and its stream path must contain
		// "/5_".
		episodes.performItemClick(null, 4, 4);
		Waits.until(() -> source(player).contains("/stream/3001/5_") && player.isPlaying(), 10000);
		assertEquals(5, player.getSerial());
	}

	@Test
	public void mediaPlayerActivityResumesAtTheSavedSecond() throws Exception {
		Bundle extras = new Bundle();
		extras.putSerializable("mediabean", media("2002", 2));
		// lastSec is a long; the screen must start playback at or after second 125.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPlayerActivity.class).putExtras(extras).putExtra("lastSec", 125L);
		MediaPlayerActivity activity = Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup().get();
		VideoPlayer player = (VideoPlayer) field(activity, "mPlayer");
		Waits.until(player::isPlaying, 10000);
		assertTrue(player.getCurSecond() >= 125);
	}

	@Test
	public void aLiveChannelShowsItsCurrentProgramme() throws Exception {
		PlayerActivity activity = play(media("1001", 101));
		Waits.until(() -> ((TextView) activity.findViewById(R.id.info)).getText().toString().matches(".*(新闻|电视剧|综艺|电影|纪录片|剧场|重播).*"),
				15000);
	}

	@Test
	public void theLivePageListsEveryChannelWithItsProgrammeAndPlaysATappedOne() throws Exception {
		// The loader starts again after an exit.
		LiveUtils.exit();
		LiveUtils.init();
		// A channel's snapshot is asked for at its time in milliseconds, snapped to 5 s.
		EpgImageManager.clearMap();
		long before = EpgImage.getCurUtcMsWithInterval();
		String snapshot = EpgImageManager.getImageUrlCurrent("1011");
		// The time is read from the URL's "&time=" parameter; it must fall between the readings
		// taken just before and just after.
		long time = Long.parseLong(snapshot.substring(snapshot.indexOf("&time=") + 6));
		assertTrue(time >= before && time <= EpgImage.getCurUtcMsWithInterval());
		ColumnBean live = new ColumnBean();
		live.setId(1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodActivity.class).putExtra(VodActivity.COLUMNBEAN, live);
		VodActivity activity = Robolectric.buildActivity(VodActivity.class, intent).setup().get();
		AdapterView<?> channels = (AdapterView<?>) activity.findViewById(R.id.periods);
		// The list fills in asynchronously; up to 30 s is allowed for a named channel and its
		// current programme title to show.
		Waits.until(() -> LiveUtils.getCurEpgBean("1011") != null && texts(channels).contains("湖南卫视")
				&& texts(channels).contains(LiveUtils.getCurEpgBean("1011").getTitle()), 30000);
		assertEquals("CCTV-1 综合", ((TextView) activity.findViewById(R.id.title)).getText().toString());

		// The channel's index in the whole live list, found through its column, is the position to
		// tap.
		int hunan = LiveUtils.getMedias().indexOf(LiveUtils.getMediasWithColumnId().get(102).get(0));
		channels.performItemClick(null, hunan, hunan);
		VideoPlayer player = (VideoPlayer) field(activity.getSupportFragmentManager().findFragmentById(R.id.container), "mPlayer");
		Waits.until(() -> "湖南卫视".equals(((TextView) activity.findViewById(R.id.title)).getText().toString())
				&& player.isPlaying() && source(player).contains("/stream/1011/"), 10000);
	}

	@Test
	public void aPaidTitleHasNoStreamAndAFailedDetailCallSaysSo() throws Exception {
		play(media("14001", 14));
		Waits.until(() -> "没有播放地址".equals(ShadowToast.getTextOfLatestToast()), 10000);

		// With the detail call failing, a title that normally plays must give the detail-failure
		// toast instead.
		StandInApplication.server().store.unavailable.add("/media/detail");
		play(media("2003", 2));
		Waits.until(() -> "获取影片失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	@Test
	public void theCameraScreenBindsAUidAndPlaysItsStream() throws Exception {
		CamaraOtherActivity activity = Robolectric.buildActivity(CamaraOtherActivity.class).setup().get();
		activity.findViewById(R.id.bind_carema_btn).performClick();
		Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
		// A scanned text that is a web address is rejected as a camera UID.
		shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("QrString", "http://example/x"));
		Waits.until(() -> "无效的摄像头UID".equals(ShadowToast.getTextOfLatestToast()), 5000);

		shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("QrString", "AB-12"));
		// The hyphen is removed from the scanned UID, and the stream is then asked for with
		// "AB12".
		assertEquals("AB12", ((TextView) activity.findViewById(R.id.tv_vod_from)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.llt_camara_layout).getVisibility());
		activity.findViewById(R.id.video_player).performClick();
		VideoPlayer player = (VideoPlayer) field(activity, "mVideoPlayerMedia");
		Waits.until(player::isPlaying, 10000);
		assertEquals("rtmp://" + StandInApplication.server().httpAddress() + "/rtmp/AB12", source(player));
	}

	@Test
	public void theMultiPlayerScreenPlaysTheSettingsStreamOnItsIntentAlone() throws Exception {
		ActivityController<MutiPlayerActivity> screen = Robolectric.buildActivity(MutiPlayerActivity.class).setup();
		MutiPlayerActivity activity = screen.get();
		// The player field is set only once the screen starts playing, so the wait checks for null
		// before reading the engine.
		Waits.until(() -> field(activity, "player") != null && engine(field(activity, "player")).getState() == ShadowMediaPlayer.State.STARTED,
				10000);
		assertEquals("rtmp://" + StandInApplication.server().httpAddress() + "/123", field(engine(field(activity, "player")).getDataSource(), "dataSource"));
		ShadowMediaPlayer played = engine(field(activity, "player"));
		screen.pause().stop().destroy();
		// Destroying the screen releases the engine.
		assertEquals(ShadowMediaPlayer.State.END, played.getState());

		// Left before its start, the screen plays nothing.
		MutiPlayerActivity left = Robolectric.buildActivity(MutiPlayerActivity.class).setup().pause().stop().destroy().get();
		Waits.until(() -> true, 2500);
		assertNull(field(left, "player"));
	}

	@Test
	public void aVrItemIsRefusedOnASmallScreen() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Under the default screen size a VR title is refused with a toast and nothing is started.
		MediaJumpUtil.startPlayMediaBean(activity, media("13001", 13));
		Waits.until(() -> "您的手机配置过低, 无法观看VR节目".equals(ShadowToast.getTextOfLatestToast()), 5000);
	}

	@Test
	@Config(qualifiers = "w411dp-h731dp-xxhdpi")
	public void aVrItemOnAnAllowedScreenReachesThePanoramaPlayer() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MediaJumpUtil.startPlayMediaBean(activity, media("13001", 13));
		Waits.until(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
		assertEquals(com.example.bestvplayerpanorama.PlayerActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(com.bestv.app.panorama.VideoViewPanorama.videoUrl.contains("/stream/13001/1_"));
	}
}
