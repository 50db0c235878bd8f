/*
 * A Dialog that shows a loading message in the app's progress layout, centred in its window.
 */
package com.belnovia.Cat.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.belnovia.Cat.R;

public class ProgressDialogss extends Dialog {

	public ProgressDialogss(Context context, String strMessage) {
		// Uses CustomProgressDialog as the default theme.
		this(context, R.style.CustomProgressDialog, strMessage);
	}

	public ProgressDialogss(Context context, int theme, String strMessage) {
		super(context, theme);
		// The content view must be set before findViewById. If the layout lacks the text view, the
		// message is silently not shown.
		this.setContentView(R.layout.progressdialog);
		this.getWindow().getAttributes().gravity = Gravity.CENTER;
		TextView tvMsg = (TextView) this.findViewById(R.id.id_tv_loadingmsg);
		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}
	}
}
