/*
 * Immutable holder for one row of the last-transactions list; every field is set once in the
 * constructor and only read through getters.
 */
package com.zenviria.inoutsolution;

/**
 * One entry of the last 15 transactions, as the web service lists it.
 */
public class LastTransaction {
	private final String mobile;
	private final String date;
	private final String reqId;
	/**
	 * Holds amount and status together; the list rows show them split, e.g. 5000.00 and FAILED.
	 */
	private final String amountStatus;
	private final String trxId;

	public LastTransaction(String mobile, String date, String reqId, String amountStatus, String trxId) {
		this.mobile = mobile;
		this.date = date;
		this.reqId = reqId;
		this.amountStatus = amountStatus;
		this.trxId = trxId;
	}

	public String getMobile() {
		return mobile;
	}

	public String getDate() {
		return date;
	}

	public String getReqId() {
		return reqId;
	}

	/** Amount and status joined by '-', such as "100-SUCCESS". */
	public String getAmountStatus() {
		return amountStatus;
	}

	public String getTrxId() {
		return trxId;
	}
}
