/*
 * Builds a centered confirmation dialog with a title, a message and one or two buttons, and
 * reports which button was pressed through DialogClickListener. Both constructors are private, so
 * instances come only from create. That method inflates the layout, keeps the four TextViews in
 * fields, wires the button clicks and dims the background. The setters below then change those
 * stored views, and each one does nothing while its field is still null.
 */
package com.privenor.view;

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

public class DialogPromptEPG extends Dialog {

	private DialogPromptEPG(Context context, int theme) {
		super(context, theme);
	}

	private DialogPromptEPG(Context context) {
		this(context, R.style.basebase_dialog_prompt);
	}

	/**
	 * These views are assigned only inside create, which is why every setter checks for null
	 * before using them.
	 */
	private TextView mTitleView = null;
	private TextView mMsgView = null;
	private TextView mYesView = null;
	private TextView mNoView = null;

	@Override
	public void setTitle(CharSequence title) {
		// This follows the same rule create uses: an empty or null title hides the view, and a
		// later non-empty title shows it again.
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
		// Unlike the CharSequence overload, this never changes visibility, so a title that create
		// hid for being empty stays GONE after this call.
		if (mTitleView != null) {
			mTitleView.setText(resId);
		}
	}

	/**
	 * 更新提示信息.
	 * 
	 * @param message
	 *            提示信息,如果message为空,则设置为View.GONE,不显示
	 */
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

	/**
	 * 更新“确定”按钮文字.
	 * 
	 * @param text
	 *            按钮文字,如果为空或空串("")则设置为空串
	 */
	public void setYesBtnText(String text) {
		if (mYesView != null) {
			if (text == null || text.length() == 0) {
				mYesView.setText("");
			} else {
				mYesView.setText(text);
			}
		}
	}

	/**
	 * 更新“取消”按钮文字.
	 * 
	 * @param text
	 *            按钮文字,如果为空或空串("")则设置为空串
	 */
	public void setNoBtnText(String text) {
		if (mNoView != null) {
			if (text == null || text.length() == 0) {
				mNoView.setText("");
			} else {
				mNoView.setText(text);
			}
		}
	}

	/**
	 * 设置半透明背景的透明度
	 * 
	 * @param alpha
	 *            透明度范围0.0 - 1.0, 1.0为不透明
	 */
	public void setBackGroundAlpha(float alpha) {
		setBGAlpha(this, alpha);
	}

	/**
	 * 设置半透明背景的透明度
	 * 
	 * @param alpha
	 *            透明度范围0.0 - 1.0, 1.0为不透明
	 */
	private static void setBGAlpha(Dialog dialog, float alpha) {
		if (dialog == null) {
			return;
		}
		// The value is clamped into 0.0-1.0 first, so 1.5 becomes 1.0 and -0.2 becomes 0.0;
		// dimAmount sets how dark the area behind the dialog is drawn.
		if (alpha > 1.0f) {
			alpha = 1.0f;
		} else if (alpha < 0.0f) {
			alpha = 0.0f;
		}
		// Gravity and dimAmount are written into the window's attributes, and setAttributes then
		// applies them to the window.
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = alpha;
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * 创建一个对话框.
	 * 
	 * @param context
	 *            context
	 * @param title
	 *            标题,若为null或空串("")则通过setVisibility设置View.GONE
	 * @param message
	 *            提示信息,若为null或空串("")则通过setVisibility设置View.GONE
	 * @param dialogClickListener
	 *            dialog按钮的点击回调接口,参考DialogClickListener
	 * @param onlyYesBtn
	 *            是否只显示确认按钮
	 * @return dialog
	 */
	public static DialogPromptEPG create(Context context, String title,
			String message, DialogClickListener dialogClickListener,
			boolean onlyYesBtn) {
		final DialogPromptEPG dialog = new DialogPromptEPG(context,
				R.style.basebase_dialog_prompt);
		View view = LayoutInflater.from(context).inflate(
				R.layout.prompt_back_see, null);
		// The root container's width is overwritten below; multiplying before dividing keeps
		// integer precision, so a 1080-pixel-wide screen gives 1080 * 8 / 10 = 864 pixels.
		LinearLayout v_main = (LinearLayout) view
				.findViewById(R.id.dialog_main);
		dialog.mTitleView = (TextView) view.findViewById(R.id.title);
		dialog.mMsgView = (TextView) view.findViewById(R.id.msg);
		dialog.mYesView = (TextView) view.findViewById(R.id.btn_yes);
		dialog.mNoView = (TextView) view.findViewById(R.id.btn_no);
		// The listener sits in a public field that the click handlers read at click time, so
		// assigning a different listener after create still takes effect.
		dialog.mDialogClickListener = dialogClickListener;
		if (TextUtils.isEmpty(title)) {
			dialog.mTitleView.setVisibility(View.GONE);
		} else {
			dialog.mTitleView.setText(title);
			dialog.mTitleView.setVisibility(View.VISIBLE);
		}
		// The back key can close the dialog but an outside touch cannot; create attaches no cancel
		// listener, so a back-key close never reaches mDialogClickListener.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		if (TextUtils.isEmpty(message)) {
			dialog.mMsgView.setVisibility(View.GONE);
		} else {
			dialog.mMsgView.setText(message);
			dialog.mMsgView.setVisibility(View.VISIBLE);
		}

		// 对话框宽度为屏幕宽度的4/5
		v_main.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels * 8 / 10;
		TextView vYes = (TextView) view.findViewById(R.id.btn_yes);
		// The labels come from string resources and replace whatever the layout declares;
		// setYesBtnText and setNoBtnText can change them later.
		vYes.setText(R.string.confirm);
		vYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed even when no listener is set, and only after that is the
				// listener told true.
				dialog.dismiss();
				if (dialog.mDialogClickListener != null) {
					dialog.mDialogClickListener.click(true);
				}
			}
		});
		// With onlyYesBtn the cancel button and its divider are hidden and never get a click
		// handler, so click(false) is reported only when both buttons are shown.
		if (onlyYesBtn) {
			TextView vNo = (TextView) view.findViewById(R.id.btn_no);
			View vDivider = view.findViewById(R.id.divider_vertical);
			vNo.setVisibility(View.GONE);
			vDivider.setVisibility(View.GONE);
		} else {
			TextView vNo = (TextView) view.findViewById(R.id.btn_no);
			vNo.setText(R.string.cancel);
			vNo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (dialog.mDialogClickListener != null) {
						dialog.mDialogClickListener.click(false);
					}
				}
			});
		}
		dialog.setContentView(view);
		// The area behind the new dialog is dimmed to half; setBackGroundAlpha can change this
		// later through the same helper.
		setBGAlpha(dialog, 0.5f);
		return dialog;
	}

	/**
	 * 设置dialog按钮的点击回调接口
	 */
	public DialogClickListener mDialogClickListener = null;

	public interface DialogClickListener {
		/**
		 * 回调方法.
		 * 
		 * @param isConfirm
		 *            如果是true则表示点击了确定按钮,否则是取消按钮
		 */
		public void click(boolean isConfirm);
	}
}
