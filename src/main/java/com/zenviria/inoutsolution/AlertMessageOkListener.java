/*
 * Ok-button callback for AlertMessageHelper dialogs; it keeps the helper but takes no action, so
 * the click only closes the dialog.
 */
package com.zenviria.inoutsolution;

import android.content.DialogInterface;

class AlertMessageOkListener implements DialogInterface.OnClickListener {
	private final AlertMessageHelper helper;

	AlertMessageOkListener(AlertMessageHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
       
	}
}
