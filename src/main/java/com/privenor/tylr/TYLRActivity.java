/*
 * Collects an entrant's details for an event column, signs them up on a background task, and then
 * queues the chosen video for upload. onCreate reads the ColumnBean from the intent and wires the
 * buttons. onActivityResult keeps the video picked in VideoSelectActivity in mVideo. onClick sends
 * a guest to LoginActivity; for a logged-in user it opens the picker or submits the form. The
 * video is queued only after SignUpUtil.signUp returns true, so a failed sign-up uploads nothing
 * and keeps the form open for another try.
 */
package com.privenor.tylr;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.upload.db.UploadMediaBean;
import com.base.upload.media.activity.VideoSelectActivity;
import com.base.upload.media.manager.UploadVideoManager;
import com.base.util.SWToast;
import com.jalnotor.sdk.column.ColumnBean;
import com.jalnotor.sdk.param.DefaultParam;
import com.jalnotor.sdk.param.Parameter;
import com.privenor.children.data.UserBean;
import com.privenor.niceplay.uhd.R;
import com.quabera.main.ui.UpLine;
import com.quabera.ui.me.LoginActivity;

import java.util.Collections;

/**
 * The sign-up form of an event column (type JA, extra "columnbean"): the entrant's details go to
 * SignUpUtil.signUp, and the video picked for the entry goes to the upload queue. A guest is sent
 * to log in first.
 */
public class TYLRActivity extends Activity implements View.OnClickListener {
	private ColumnBean mColumn;
	/**
	 * Null until a video is picked, and the entry can be submitted without one.
	 */
	private UploadMediaBean mVideo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tylr_sign_up);
		mColumn = (ColumnBean) getIntent().getSerializableExtra("columnbean");
		// Without a column the title is left empty.
		new UpLine(findViewById(R.id.up_line), this).mTxtVText.setText(mColumn == null ? "" : mColumn.getTitle());
		EditText explanation = (EditText) findViewById(R.id.explanation);
		// Caps the explanation at 100 characters as it is typed.
		explanation.addTextChangedListener(new MaxLengthWatcher(100, explanation));
		findViewById(R.id.submit).setOnClickListener(this);
		findViewById(R.id.pick_video).setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker keeps any earlier choice in place.
		if (resultCode == RESULT_OK && data != null) {
			mVideo = data.getParcelableExtra("uploadbean");
			((TextView) findViewById(R.id.video)).setText(mVideo.getTitle());
		}
	}

	/**
	 * Every field is trimmed, so a field holding only spaces reaches the server as empty.
	 */
	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		// This is checked before the login test, so a guest can still leave the form.
		if (v.getId() == R.id.left) {
			finish();
			return;
		}
		// A user equal to the default user is a guest, and both picking and submitting need a
		// login.
		if (DefaultParam.user.equals(Parameter.getUser())) {
			SWToast.getToast().toast(R.string.temp_login_first, true);
			startActivity(new Intent(getApplicationContext(), LoginActivity.class));
			return;
		}
		if (v.getId() == R.id.pick_video) {
			startActivityForResult(new Intent(this, VideoSelectActivity.class).putExtra("isAll", true)
					.putExtra("columnType", mColumn.getType()), 0);
			return;
		}
		final UserBean entrant = new UserBean();
		entrant.setName(text(R.id.name));
		entrant.setBirthday(text(R.id.birthday));
		entrant.setParentName(text(R.id.parent_name));
		entrant.setTell(text(R.id.tell));
		entrant.setIdCard(text(R.id.id_card));
		entrant.setTitle(text(R.id.title));
		entrant.setExplanation(text(R.id.explanation));
		// The network call runs off the main thread; onPostExecute handles its result back on it.
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				return SignUpUtil.signUp(entrant, mColumn.getId(), mColumn.getType());
			}

			@Override
			protected void onPostExecute(Boolean done) {
				SWToast.getToast().toast(done ? R.string.tylr_sign_up_done : R.string.tylr_sign_up_fail, true);
				if (done) {
					if (mVideo != null) {
						UploadVideoManager.getUploadVideoManagerIntance().addUploadMedia(Collections.singletonList(mVideo));
					}
					// The form closes only on success, so after a failure the entered details stay
					// for a retry.
					finish();
				}
			}
		}.execute();
	}
}
