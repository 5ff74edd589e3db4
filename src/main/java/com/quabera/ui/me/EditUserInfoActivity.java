/*
 * Shows the user's head image from the USERIMAGE extra and an editor holding the current nickname.
 * A trimmed, non-empty nickname is saved through EditUserInfoManager on a background AsyncTask.
 * The screen closes only when the save reports success; on failure it stays open for another try.
 */
package com.quabera.ui.me;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.base.application.ActivityBase;
import com.base.application.MyApplication;
import com.base.util.SWToast;
import com.jalnotor.sdk.userinfo.EditUserInfoManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privenor.niceplay.MediaDisplayConfig;
import com.privenor.niceplay.uhd.R;
import com.quabera.main.ui.UpLine;

/** The user's profile: the head image ("USERIMAGE") and the nickname, saved to the EPX. */
public class EditUserInfoActivity extends ActivityBase implements View.OnClickListener {
	private EditText mNickName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_user_info);
		new UpLine(findViewById(R.id.up_line), this).mTxtVText.setText(R.string.edit_user_info);
		String photo = getIntent().getStringExtra("USERIMAGE");
		// Without a USERIMAGE extra, the image view keeps its layout default.
		if (!TextUtils.isEmpty(photo)) {
			ImageLoader.getInstance().displayImage(photo, (ImageView) findViewById(R.id.image), MediaDisplayConfig.getVodConfig());
		}
		mNickName = (EditText) findViewById(R.id.nick_name);
		mNickName.setText(MyApplication.nickName);
		findViewById(R.id.save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// This listener serves both the left view and the save button; any id other than left is
		// handled as save.
		if (v.getId() == R.id.left) {
			finish();
			return;
		}
		final String nickName = mNickName.getText().toString().trim();
		// Whitespace-only input is trimmed to empty and refused here, before any network call.
		if (TextUtils.isEmpty(nickName)) {
			SWToast.getToast().toast(R.string.nick_name_empty, true);
			return;
		}
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				return EditUserInfoManager.setNickName(nickName);
			}

			@Override
			protected void onPostExecute(Boolean saved) {
				// Runs on the main thread, so finishing here is safe after the background save
				// returns.
				SWToast.getToast().toast(saved ? R.string.nick_name_saved : R.string.nick_name_fail, true);
				if (saved) {
					finish();
				}
			}
		}.execute();
	}
}
