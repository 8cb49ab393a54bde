/*
 * Holds the six text views of one last-transaction row so they can be kept together as that row's
 * tag.
 */
package com.zenviria.inoutsolution;

import android.widget.TextView;

public class LastTraxViewHolder {
	TextView mobileView;
	TextView amountView;
	TextView statusView;
	TextView dateView;
	TextView trxIdView;
	TextView reqIdView;
}
