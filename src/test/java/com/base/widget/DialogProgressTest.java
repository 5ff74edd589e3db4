/*
 * Shows DialogProgress and DialogPrompt on a bare Activity and checks what the user sees: the
 * progress label follows setText, and the prompt reports the pressed button to its listener and
 * closes.
 */
package com.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.privenor.niceplay.uhd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogProgressTest {

	@Test
	public void showsTheGivenTextAndHidesAnEmptyOne() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DialogProgress dialog = DialogProgress.create(activity, "loading", false, true, R.anim.highlight_spinner, null);
		dialog.show();
		TextView text = (TextView) dialog.findViewById(R.id.progress_text);
		assertTrue(dialog.isShowing());
		assertEquals("loading", text.getText().toString());
		assertEquals(View.VISIBLE, text.getVisibility());

		// An empty text hides the label rather than leaving it blank but visible.
		dialog.setText("");
		assertEquals(View.GONE, text.getVisibility());
	}

	@Test
	public void promptReportsWhichButtonWasPressed() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A one-element array lets the anonymous listener store the answer. It stays null unless
		// click is called, so the check below tells false apart from no call at all.
		final Boolean[] answer = new Boolean[1];
		DialogPrompt prompt = DialogPrompt.create(activity, "t", "m", new DialogPrompt.DialogClickListener() {
			@Override
			public void click(boolean confirmed) {
				answer[0] = confirmed;
			}
		}, false);
		prompt.show();
		// Pressing no reports false and dismisses the prompt.
		prompt.findViewById(R.id.btn_no).performClick();
		assertEquals(Boolean.FALSE, answer[0]);
		assertTrue(!prompt.isShowing());
	}
}
