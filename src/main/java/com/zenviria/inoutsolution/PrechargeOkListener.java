/*
 * Ok-button callback that holds the application object and takes no action; the platform closes
 * the dialog once the click returns.
 */
package com.zenviria.inoutsolution;

import android.content.DialogInterface;

/**
 * Callback listener for the OK button within the dialog box.
 *
 */
class PrechargeOkListener implements DialogInterface.OnClickListener {
	
	final PrechargeApplication application;
	PrechargeOkListener(PrechargeApplication application) {
		this.application = application;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
