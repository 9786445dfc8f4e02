/*
 * Builds a two-button question from string resources; both buttons share one listener, so the
 * caller learns the answer only through the Message it passed and that Message's Handler.
 */
package com.velsavex.corephoto.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

/**
 * A two-button question. The pressed button (Dialog.BUTTON_POSITIVE or BUTTON_NEGATIVE) goes
 * back in msg.arg1.
 */
public class AppAlertDialog extends AlertDialog {

	public AppAlertDialog(Context context, int titleRes, int msgRes, int negativeBtnRes, int positiveBtnRes,
			final Message msg) {
		super(context);
		setTitle(titleRes);
		setMessage(context.getString(msgRes));
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is BUTTON_NEGATIVE or BUTTON_POSITIVE; it is stored in arg1 before
				// sendToTarget hands the message to its Handler.
				msg.arg1 = which;
				msg.sendToTarget();
			}
		};
		setButton(BUTTON_NEGATIVE, context.getString(negativeBtnRes), listener);
		setButton(BUTTON_POSITIVE, context.getString(positiveBtnRes), listener);
	}
}
