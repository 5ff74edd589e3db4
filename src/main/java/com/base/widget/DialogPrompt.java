/*
 * Shows a confirm dialog with a title, a message, a yes button and an optional no button. The
 * constructors are private, so create is the only way to get one. It inflates the layout, stores
 * the four text views before setContentView and wires each button to dismiss the dialog and then
 * report true or false to mDialogClickListener. An empty title or message hides its view, both at
 * creation and through setTitle(CharSequence) and setMessage.
 */
package com.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenor.niceplay.uhd.R;

public class DialogPrompt extends Dialog {

	private TextView mTitleView = null;
	private TextView mMsgView = null;
	private TextView mYesView = null;
	private TextView mNoView = null;

	public DialogClickListener mDialogClickListener = null;

	private DialogPrompt(Context context, int theme) {
		super(context, theme);
	}

	private DialogPrompt(Context context) {
		this(context, R.style.basebase_dialog_prompt);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Until create assigns mTitleView this call does nothing.
		if (mTitleView != null) {
			if (title == null || title.length() == 0) {
				mTitleView.setVisibility(View.GONE);
			} else {
				mTitleView.setText(title);
				mTitleView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void setTitle(int resId) {
		if (mTitleView != null) {
			// Unlike the text overload this keeps the current visibility, so a title hidden by an
			// empty value stays hidden.
			mTitleView.setText(resId);
		}
	}

	public void setMessage(String message) {
		if (mMsgView != null) {
			if (message == null || message.length() == 0) {
				mMsgView.setVisibility(View.GONE);
			} else {
				mMsgView.setText(message);
				mMsgView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setYesBtnText(String text) {
		if (mYesView != null) {
			if (text == null || text.length() == 0) {
				// Unlike title and message, an empty button label blanks the text but leaves the
				// button visible.
				mYesView.setText("");
			} else {
				mYesView.setText(text);
			}
		}
	}

	public void setNoBtnText(String text) {
		if (mNoView != null) {
			if (text == null || text.length() == 0) {
				mNoView.setText("");
			} else {
				mNoView.setText(text);
			}
		}
	}

	public void setBackGroundAlpha(float alpha) {
		setBGAlpha(this, alpha);
	}

	private static void setBGAlpha(Dialog dialog, float alpha) {
		if (dialog != null) {
			// Clamps the dim amount to 0..1, so 1.5 becomes 1.0 and -0.2 becomes 0.0, and
			// recentres the window.
			if (alpha > 1) {
				alpha = 1.0f;
			} else if (alpha < 0) {
				alpha = 0.0f;
			}
			dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.dimAmount = alpha;
			dialog.getWindow().setAttributes(lp);
		}
	}

	public interface DialogClickListener {
		public void click(boolean confirmed);
	}

	public static DialogPrompt create(Context context, String title, String message, DialogClickListener dialogClickListener, boolean onlyYesBtn) {
		final DialogPrompt dialog = new DialogPrompt(context,R.style.basebase_dialog_prompt);
		
		View view = LayoutInflater.from(context).inflate(R.layout.basebase_dialog_prompt, null);
		LinearLayout v_main = (LinearLayout) view.findViewById(R.id.dialog_main);
		
		dialog.mTitleView = (TextView) view.findViewById(R.id.title);
		dialog.mMsgView = (TextView) view.findViewById(R.id.msg);
		dialog.mYesView = (TextView) view.findViewById(R.id.btn_yes);
		dialog.mNoView = (TextView) view.findViewById(R.id.btn_no);
		dialog.mDialogClickListener = dialogClickListener;
		
		if(TextUtils.isEmpty(title)){
			dialog.mTitleView.setVisibility(View.GONE);
		}else{
			dialog.mTitleView.setText(title);
			dialog.mTitleView.setVisibility(View.VISIBLE);
		}
		
		// Back can cancel the dialog but an outside touch cannot; cancelling this way closes it
		// without calling mDialogClickListener.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		
		if(TextUtils.isEmpty(message)){
			dialog.mMsgView.setVisibility(View.GONE);
		}else{
			dialog.mMsgView.setText(message);
			dialog.mMsgView.setVisibility(View.VISIBLE);
		}
		
		android.view.ViewGroup.LayoutParams layoutParams = v_main.getLayoutParams();
		
		// Sets the dialog body to 80 percent of the screen width; multiplying before the integer
		// division keeps precision, e.g. 1080 * 8 / 10 = 864.
		layoutParams.width = context.getResources().getDisplayMetrics().widthPixels * 8 /10 ;
		
		TextView vYes			= (TextView) view.findViewById(R.id.btn_yes);
		vYes.setText(R.string.confirm);
		vYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses first, then reports true; the listener is optional.
				dialog.dismiss();
				if(dialog.mDialogClickListener != null)
					dialog.mDialogClickListener.click(true);
			}
		});

		// With a single button the no button and its divider are hidden and get no click listener,
		// so the buttons can only report true.
		if(onlyYesBtn){
			TextView vNo		= (TextView) view.findViewById(R.id.btn_no);
			View vDivider		=  view.findViewById(R.id.divider);
			vNo.setVisibility(View.GONE);
			vDivider.setVisibility(View.GONE);
			
		}else{
			TextView vNo		= (TextView) view.findViewById(R.id.btn_no);
			vNo.setText(R.string.cancel);
			vNo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if(dialog.mDialogClickListener != null)
						dialog.mDialogClickListener.click(false);
				}
			});
		}
		
		dialog.setContentView(view);
		dialog.getWindow().setWindowAnimations(R.style.basebase_dialog_windowanim);
		
		return dialog;
	}
}
