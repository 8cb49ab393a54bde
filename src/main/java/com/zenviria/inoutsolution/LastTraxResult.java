/*
 * Lists the rows that HomeActivity.parseTransactions last stored in app.entries, using
 * LastTraxAdapter with the rowlasttrax layout; back and home both return to HomeActivity.
 */
package com.zenviria.inoutsolution;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

public class LastTraxResult extends Activity implements View.OnClickListener{
	
	PrechargeApplication app;
	ListView resultList;
	ImageButton backButton, homeButton;

	public void onClick(View v) {
		Intent intent;
		// Both buttons clear the activities above HomeActivity and finish this one, so it is not
		// left behind.
		if(v == backButton || v == homeButton){
			intent = new Intent(LastTraxResult.this, HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();  
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lasttrxresult);
		app = (PrechargeApplication)getApplication();
		
		backButton = (ImageButton) findViewById(R.id.btnBackLastResult);
		homeButton = (ImageButton) findViewById(R.id.btnHomeLastResult);

		backButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		
		resultList = (ListView)findViewById(R.id.lvLastTrx);
		
		// With a null or empty list no adapter is set, and the list stays blank.
		if(app.entries!=null && app.entries.size()>0){
			LastTraxAdapter adapter = new LastTraxAdapter(LastTraxResult.this, R.layout.rowlasttrax, app.entries);
			resultList.setAdapter(adapter);
		}
	}
}
