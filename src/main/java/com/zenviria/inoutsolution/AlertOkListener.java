/*
 * Ok-button callback for AlertDialogHelper dialogs; it holds the helper and takes no action, so
 * the platform simply closes the dialog after the click.
 */
package com.zenviria.inoutsolution;

import android.content.DialogInterface;

/**
 * Callback listener of AlertOk to dialog box
 *
 */
class AlertOkListener implements DialogInterface.OnClickListener {
	private final AlertDialogHelper alertHelper;
	AlertOkListener(AlertDialogHelper helper) {
		alertHelper = helper;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
       
	}
}
