/*
 * Shows the same single-button alert, but its Ok button is bound to an AlertMessageOkListener that
 * holds this helper.
 */
package com.zenviria.inoutsolution;

import android.app.AlertDialog;
import android.content.Context;

public class AlertMessageHelper {
	/**
	 * Call on the main thread; show() returns at once without waiting for the tap.
	 */
	public void showAlert(Context context, String title, String message, Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		// Setting Dialog Title
		alertDialog.setTitle(title);
		// Setting Dialog Message
		alertDialog.setMessage(message);
		// Setting OK Button
		alertDialog.setButton("Ok", new AlertMessageOkListener(this));
		// Showing Alert Message
		alertDialog.show();
	}
}
