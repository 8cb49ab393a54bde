/*
 * InputFilter that lets through only letters and digits; any other character rejects the whole
 * insertion.
 */
package com.zenviria.inoutsolution;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for text field for input validation purpose.
 *
 */
class FundTransferFilter implements InputFilter {
	/**
	 * Context of the fund transfer screen.
	 */
	final FundTransfer fundTransfer;
	
	/**
	 * Constructor for FundTransferFilter.
	 * @param fundTransfer Context of the fund transfer screen.
	 */
	FundTransferFilter(FundTransfer fundTransfer) {
		this.fundTransfer = fundTransfer;
	}
	
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		 // Only the inserted range source[start, end) is scanned, not the text already in dest.
		 // For example, typing "a-1" inserts three chars, the '-' fails, and none of the three is
		 // added.
		 for (int i = start; i < end; i++) {
	            if (!Character.isLetterOrDigit(source.charAt(i))) {
	                // The whole input is rejected if it contains
	            	// anything other than letters and digits.
	                return "";
	            }
	        }
	        // Returning null tells the framework to keep the inserted text unchanged.
	        return null;
	}
}
