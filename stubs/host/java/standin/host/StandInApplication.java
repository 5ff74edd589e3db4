/*
 * The app as this host installs it: before MyApplication starts, the platform stand-in is running
 * (one per JVM) and the app's settings file points every server address at it, as a fresh install
 * configured for this machine would be. Robolectric creates it in place of MyApplication
 * (robolectric.properties); a subclass may name a stored account to start with.
 */
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;

import com.base.application.MyApplication;
import com.jalnotor.sdk.param.DefaultParam;
import com.jalnotor.sdk.param.Parameter;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Properties;

import standin.server.PlatformServer;

public class StandInApplication extends MyApplication {
	/** The phone's own number, on its SIM. */
	public static final String PHONE = "13300133000";
	private static PlatformServer mServer;

	public static synchronized PlatformServer server() {
		if (mServer == null) {
			try {
				mServer = new PlatformServer(0, 0).start();
			} catch (Exception e) {
				throw new IllegalStateException("stand-in server did not start", e);
			}
		}
		return mServer;
	}

	/** The phone starts the app's own services when they are bound: here they are built and bound in place. */
	@Override
	public boolean bindService(Intent service, ServiceConnection conn, int flags) {
		final ComponentName name = service.getComponent();
		if (name == null || !getPackageName().equals(name.getPackageName())) {
			return super.bindService(service, conn, flags);
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(name.getClassName());
			final IBinder binder = Robolectric.buildService(type, service).create().get().onBind(service);
			final ServiceConnection connection = conn;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					connection.onServiceConnected(name, binder);
				}
			});
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/** The account the app finds saved at start: -Dstandin.account=user:password, or null for a guest. */
	protected String[] savedAccount() {
		String account = System.getProperty("standin.account");
		return account == null || !account.contains(":") ? null : account.split(":", 2);
	}

	@Override
	public void onCreate() {
		// Each start is a new process: the local broadcast hub begins without the receivers of
		// an earlier start in this JVM.
		try {
			Field hub = LocalBroadcastManager.class.getDeclaredField("mInstance");
			hub.setAccessible(true);
			hub.set(null, null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// The phone's media engine: every stream opens as an hour-long video, ready 100 ms after prepare.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 100));
		shadowOf((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).setLine1Number(PHONE);
		// The phone's media store: the videos in its Movies folder.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		writeSettings(getCacheDir(), savedAccount());
		super.onCreate();
		// A crash is written out, as the phone's log would keep it, before the app's handler ends the process.
		final Thread.UncaughtExceptionHandler app = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				System.err.println("The app crashed in thread " + t.getName() + ":");
				e.printStackTrace();
				app.uncaughtException(t, e);
			}
		});
	}

	/**
	 * Writes the settings file that Parameter.init reads, with every address on the stand-in; the
	 * defaults that the settings screen restores point at the stand-in too.
	 */
	public static void writeSettings(File dir, String[] account) {
		PlatformServer server = server();
		String http = server.httpAddress();
		DefaultParam.ois = server.httpsAddress();
		DefaultParam.epgs = http;
		DefaultParam.rms = http;
		DefaultParam.trs = http;
		DefaultParam.smplAdress = "http://" + http + "/smpapi/";
		DefaultParam.user_info = "http://" + http + "/";
		DefaultParam.function_guide = "http://" + http + "/";
		DefaultParam.upgrade_url = "http://" + http + "/upgrades/uhd/android-phone/config.ini?";
		Properties p = new Properties();
		p.setProperty("ois", server.httpsAddress());
		p.setProperty("epgs", http);
		p.setProperty("epgx", http);
		p.setProperty("files", http);
		p.setProperty("mps", http);
		p.setProperty("trs", http);
		p.setProperty("rms", http);
		p.setProperty("rtmp", "rtmp://" + http);
		p.setProperty("wifi_auth", "http://" + http);
		p.setProperty("voteinfo", "http://" + http);
		p.setProperty("playlog", "http://" + http);
		p.setProperty("buyflow", "http://" + http);
		p.setProperty("uplog_ip", http.substring(0, http.lastIndexOf(':')));
		p.setProperty("uplog_port", http.substring(http.lastIndexOf(':') + 1));
		p.setProperty("smpl", "http://" + http + "/smpapi/");
		p.setProperty("user_info", "http://" + http + "/");
		p.setProperty("function_guide", "http://" + http + "/");
		p.setProperty("upgrade_url", "http://" + http + "/upgrades/uhd/android-phone/config.ini?");
		if (account != null) {
			p.setProperty("user", account[0]);
			p.setProperty("password", account[1]);
		}
		dir.mkdirs();
		try (OutputStream out = new FileOutputStream(new File(dir, Parameter.FILE_NAME))) {
			p.store(out, null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
