/*
 * Shows whether the broadband account passed in by the caller matches the logged-in mobile number
 * and, when it does, shows the message returned by OtherDataUtil.checkEuhdAccount. onCreate
 * inflates and injects the views, reads the "mainSn" and "bandAccount" extras, then starts
 * CheckAccountTask. The task builds one result string off the main thread. Its onPostExecute
 * writes that string into checkResult on the UI thread. The string "0" is used between the two
 * steps to mean that no result came back.
 */
package com.privenor.accountcheck;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.base.application.ActivityBase;
import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.base.widget.DialogProgress;
import com.jalnotor.sdk.other.CheckResultBean;
import com.jalnotor.sdk.other.OtherDataUtil;
import com.jalnotor.sdk.param.Parameter;
import com.quabera.main.ui.UpLine;
import com.privenor.niceplay.uhd.R;


public class AccountCheckActivity extends ActivityBase implements View.OnClickListener {

    protected static final String Tag = "AccountCheckActivity";

    @ViewInject(R.id.up_line)
    private View mVUpLine = null;

    /**
     * Both are filled from the intent extras in onCreate and stay null when the activity has no
     * intent.
     */
    private String mainSn;
    private String bandAccount;

    @ViewInject(R.id.check_tips)
    private TextView checkTips;
    @ViewInject(R.id.account_check_result)
    private TextView checkResult;

    private DialogProgress mDialogProgress = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.elec_operation_euhd_account);

        Intent intent = getIntent();

        // Injection must come after setContentView so the annotated fields resolve against the
        // inflated layout, and before the next line, which uses mVUpLine.
        ViewUtils.inject(this);

        new UpLine(mVUpLine, this).mTxtVText.setText(getString(R.string.account_check));

        if (intent != null) {
            mainSn = intent.getStringExtra("mainSn");
            bandAccount = intent.getStringExtra("bandAccount");
        }

        // THREAD_POOL_EXECUTOR lets the check run alongside other AsyncTasks instead of waiting in
        // the default serial queue.
        new CheckAccountTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class CheckAccountTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            int returncode = 1; //0 成功 1登录的账号跟宽带账号不一致
            // A match with Parameter.getMobile() gives code 0, which is sent to the server as the
            // string "0" together with "success". Any other value gives code 1 and skips the
            // network call.
            if (bandAccount.equals(Parameter.getMobile())) {
                returncode = 0;
            } else {
                returncode = 1;
            }

            String message = "success";
            String s = null;
            if (returncode == 0) {
                CheckResultBean resultBean = OtherDataUtil.checkEuhdAccount(mainSn, returncode + "", message);
                if (resultBean != null) {
                    s = resultBean.getMESSAGE();
                }else {
                    // When the call returns no bean, "0" is the marker that onPostExecute turns
                    // into the retry text. A returned MESSAGE of exactly "0" is shown the same
                    // way.
                    s = "0";
                }
            }else {
                s = "处理失败，你登录的账号跟宽带账号不一致";
            }
            return  s ;
        }

        @Override
        protected void onPostExecute(String s) {
            // Any other string, including the fixed mismatch text, is displayed as is.
            if (!"0".equals(s)) {
                checkResult.setText(s);
            }else {
                checkResult.setText("检查异常，请重试");
            }
            super.onPostExecute(s);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left header button closes the activity. Other ids are ignored.
            case R.id.left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is built once and reused by later calls. Hiding does nothing if it was never
     * created. The -0.12 vertical margin shifts the window by 12% of the screen height.
     */
    private void showLoading(boolean show) {
        if (show) {
            if (mDialogProgress == null) {
                mDialogProgress = DialogProgress.create(AccountCheckActivity.this, "", true, true,
                        R.anim.highlight_spinner, null);
                mDialogProgress.setBackgroundResource(R.drawable.highlight_bg_dialog_corner);
                WindowManager.LayoutParams lp = mDialogProgress.getWindow().getAttributes();
                lp.verticalMargin = -0.12f;
                mDialogProgress.getWindow().setAttributes(lp);
            }
            mDialogProgress.show();
        } else {
            if (mDialogProgress != null) {
                mDialogProgress.dismiss();
            }
        }
    }

}
