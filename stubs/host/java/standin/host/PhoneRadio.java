/*
 * The phone's radio on this host (a Robolectric shadow of SmsManager, named in robolectric.properties):
 * a text message that the app sends goes out from the phone's own number (StandInApplication.PHONE)
 * to the operator, whose gateway hands it to the platform stand-in, and the app's sent-intent then
 * reports it sent. Robolectric still records the message.
 */
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.telephony.SmsManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

@Implements(SmsManager.class)
public class PhoneRadio extends ShadowSmsManager {

	@Implementation
	@Override
	protected void sendTextMessage(String to, String scAddress, String text, PendingIntent sent, PendingIntent delivery) {
		super.sendTextMessage(to, scAddress, text, sent, delivery);
		int result = SmsManager.RESULT_ERROR_GENERIC_FAILURE;
		try {
			HttpURLConnection gateway = (HttpURLConnection) new URL("http://" + StandInApplication.server().httpAddress()
					+ "/sms/receive?from=" + encode(StandInApplication.PHONE) + "&to=" + encode(to) + "&text=" + encode(text)).openConnection();
			gateway.setRequestMethod("POST");
			if (gateway.getResponseCode() == 200) {
				result = Activity.RESULT_OK;
			}
			gateway.disconnect();
		} catch (Exception e) {
			// not sent: the operator could not be reached
		}
		if (sent != null) {
			RuntimeEnvironment.getApplication().sendOrderedBroadcast(shadowOf(sent).getSavedIntent(), null, null, null, result, null, null);
		}
	}

	private static String encode(String s) {
		return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
	}
}
