/*
 * ListView adapter that turns each LastTransaction into a row showing mobile, amount, status, date
 * and both ids. The amount and status come from one combined field split on a dash, and the status
 * text picks the row's status colour.
 */
package com.zenviria.inoutsolution;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LastTraxAdapter extends ArrayAdapter<LastTransaction> {

	Context context;
	ArrayList<LastTransaction> items;
	
	public LastTraxAdapter(Context context, int layoutResourceId, ArrayList<LastTransaction> items) {
		super(context, layoutResourceId, items);
		this.context = context;
		this.items = items;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot false, the row takes its layout params from parent but is not added to
		// it; the ListView adds it.
		convertView = inflater.inflate(R.layout.rowlasttrax, parent, false);
		
		LastTraxViewHolder holder = new LastTraxViewHolder();
		
		holder.mobileView = (TextView)convertView.findViewById(R.id.lblLastMobile);
		holder.amountView = (TextView)convertView.findViewById(R.id.lblLastAmount);
		holder.statusView = (TextView)convertView.findViewById(R.id.lblLastStatus);
		holder.dateView = (TextView)convertView.findViewById(R.id.lblLastDate);
		holder.trxIdView = (TextView)convertView.findViewById(R.id.lblLastTrxId);
		holder.reqIdView = (TextView)convertView.findViewById(R.id.lblLastReqId);
		convertView.setTag(holder);
		LastTransaction item = this.items.get(position);
		if(item!=null) {
			
			String status = "";
			
			String amount = "";
			
			//split the amount and status
			List<String> values = Arrays.asList(item.getAmountStatus().split("\\s*-\\s*"));
			// Only parts 0 and 1 are used. With no dash, amount gets the whole text and status
			// stays empty; any parts after the second are ignored.
			for(int i = 0; i < values.size(); i++) {
				amount = i==0?values.get(i):amount;
				status = i==1?values.get(i):status;				
			}
			holder.mobileView.setText(item.getMobile());
			// The separator is added to the amount view itself, so the dash shows even when the
			// status is empty.
			holder.amountView.setText(amount + " - ");
			holder.statusView.setText(status);
			holder.dateView.setText(item.getDate());
			holder.trxIdView.setText(item.getTrxId());
			holder.reqIdView.setText(item.getReqId());
			// Status matching is exact and case-sensitive: FAILED is red, SUCCESS is green, and
			// any other text, including empty, is blue.
			if(status.equals("FAILED")) {
				holder.statusView.setTextColor(Color.rgb(240, 44, 14));
			}
			else if(status.equals("SUCCESS")) {
				holder.statusView.setTextColor(Color.rgb(44, 139, 14));
			}
			
			else {
				holder.statusView.setTextColor(Color.rgb(77, 14, 240));
			}
		}
		
		return convertView;
	}

	
}
