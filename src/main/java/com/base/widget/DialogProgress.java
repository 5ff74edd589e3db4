/*
 * Shows a modal progress dialog with an animated spinner and an optional message. The static
 * create method sets the layout and fills mContentView and mProgressText. Until then setText does
 * nothing and the background setters would fail on a null content view, so these setters rely on
 * an instance built by create.
 */
package com.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenor.niceplay.uhd.R;

public class DialogProgress extends Dialog {
	private TextView mProgressText = null;
	private View mContentView = null;

	public DialogProgress(Context context, int theme) {
		super(context, theme);
	}

	public DialogProgress(Context context) {
		this(context, R.style.basebase_dialog_self);
	}

	public void setText(int resid) {
		if (mProgressText != null) {
			mProgressText.setText(resid);
			mProgressText.setVisibility(View.VISIBLE);
		}
	}

	public void setText(String text) {
		if (mProgressText != null) {
			// A null or empty text hides the label instead of leaving a blank line; the resource
			// overload always shows it.
			if (text == null || text.length() == 0) {
				mProgressText.setVisibility(View.GONE);
			} else {
				mProgressText.setText(text);
				mProgressText.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setBackgroundResource(int resid) {
		mContentView.setBackgroundResource(resid);
	}
	
	public void setBackgroundColor(int color) {
		mContentView.setBackgroundColor(color);
	}
	
	public void setBackground(Drawable background) {
		mContentView.setBackground(background);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Starts the spinner on each focus change, when the window is attached and the frame
		// animation can run; the progress image's background must be an AnimationDrawable or the
		// cast fails.
		ImageView imageView = (ImageView) findViewById(R.id.progress);
		AnimationDrawable spinner = (AnimationDrawable) imageView
				.getBackground();
		spinner.start();
	}

	// ///////////////////////////////////////===============for get instance
	public static DialogProgress create(Context context,
			CharSequence message, boolean cancelableOutside,
			boolean cancelable, int animDrawableResId,
			DialogInterface.OnCancelListener cancelListener) {

		final DialogProgress dialog = new DialogProgress(context,
				R.style.basebase_dialog_self);
		dialog.setTitle("");
		dialog.setContentView(R.layout.basebase_dialog_progress);
		dialog.mContentView = dialog.findViewById(R.id.all);

		// Zero or a negative id keeps the spinner background from the layout.
		if (animDrawableResId > 0) {
			((ImageView) dialog.findViewById(R.id.progress))
					.setBackgroundResource(animDrawableResId);
		}

		dialog.mProgressText = (TextView) dialog
				.findViewById(R.id.progress_text);

		if (message == null || message.length() == 0) {
			dialog.mProgressText.setVisibility(View.GONE);
		} else {
			dialog.mProgressText.setText(message);
			dialog.mProgressText.setVisibility(View.VISIBLE);
		}
		dialog.setCanceledOnTouchOutside(cancelableOutside);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);

		// Centres the dialog and dims what lies behind it to 20 percent; the attributes are
		// written back with setAttributes so the window applies them.
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.2f;
		dialog.getWindow().setAttributes(lp);
		return dialog;
	}

}
