/*
 * Shows a title and result text taken from the "title" and "result" intent extras. Both the back
 * and home buttons return to HomeActivity, clearing the screens above it.
 */
package com.zenviria.inoutsolution;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class ResultScreen extends Activity implements View.OnClickListener {
	
	TextView titleView;
	TextView resultView;
    String title;
    String result;
    String logTag = "Precharge";
    ImageButton backButton;
    ImageButton homeButton;
     
    
    public void onClick(View v) {
    	// The back and home buttons share one path: HomeActivity is brought to the top, and this
    	// screen finishes.
    	if(v == backButton || v == homeButton) {
    		Intent intent = new Intent(this, HomeActivity.class);
    		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      		startActivity(intent);
       		finish();
     	}
    }

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resultscreen);
		titleView = (TextView)findViewById(R.id.lblTitle);
		resultView = (TextView)findViewById(R.id.lblResult);
		title = getIntent().getStringExtra("title");
		result = getIntent().getStringExtra("result");
		// Both extras are expected to be present, since they are logged and shown as given.
		Log.d(logTag, title);
		Log.d(logTag, result);
		titleView.setText(title);
		// A mask of 0 turns off auto-linking, so numbers and addresses in the reply stay plain
		// text.
		resultView.setAutoLinkMask(0);
		resultView.setText(result);
		backButton = (ImageButton)findViewById(R.id.btnBackResult);
		homeButton = (ImageButton)findViewById(R.id.btnHomeResult);
		backButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
	}
	
}
