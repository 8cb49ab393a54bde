/*
 * Handles the message posted when a login request finishes. It closes the progress dialog, then
 * reads the server reply held in the AccountSettings activity. It either saves the login and opens
 * HomeActivity or shows an error toast. The reply is read as comma-separated "key:value" items in
 * a fixed order, so only the position of an item matters, not its key text. The connected,
 * response, balance and usertype fields are read and written on settings, so whatever posts the
 * message must set connected and response first.
 */
package com.zenviria.inoutsolution;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class LoginResponseHandler extends Handler {
    private final SharedPreferences.Editor editor;
    final AccountSettings settings;

    /**
     * The implicit super() binds this Handler to the looper of the constructing thread, so
     * handleMessage runs there. Built on the UI thread, it can safely touch dialogs and start
     * activities. The editor given here is the one committed below, so the caller picks the
     * preferences file that receives the saved login.
     */
    LoginResponseHandler(AccountSettings settings, SharedPreferences.Editor editor) {
        this.settings=settings;
        this.editor=editor;
    }

    @Override
    public void handleMessage(Message msg){
        super.handleMessage(msg);
        try {
            // The dialog is set to null once dismissed, so a later message does not dismiss it
            // again. Any failure here is only logged, so the reply is still processed.
            if (settings.progressDialog != null) {
                if (settings.progressDialog.isShowing()) {
                    settings.progressDialog.dismiss();
                    settings.progressDialog = null;
                }
            }
        } catch (Exception e) {
            Log.d("Error", "Progress Dialog");
            e.printStackTrace();
        }
        if (settings.connected) {
            settings.response = settings.readResponse(settings.response);
            // Everything from the first tab followed by "Untitled Page " onward is cut off. For
            // example, "usertype:2,balance:50\tUntitled Page ..." becomes "usertype:2,balance:50".
            // When the marker is absent, the text stays whole.
            int titleIndex = settings.response.indexOf("\tUntitled Page ");
            if (titleIndex >= 0) {
                settings.response = settings.response.substring(0, titleIndex);
            }
            Log.d("Strip value", settings.response);
            // This is an exact match. Any other text, including an empty or malformed reply, goes
            // through the parsing below.
            if (!settings.response.equals("AuthenticationFailed")) {
                // response items: user type, balance, user type list
                List<String> items = Arrays.asList(settings.response.split("\\s*,\\s*"));
                for (int i = 0; i < items.size(); i++) {
                    Log.d("Items", items.get(i));
                    // The item at index 1 supplies the balance from its second colon part. For
                    // example, "bal : 150.5" sets balance to 150.5, and a non-numeric value throws
                    // NumberFormatException. An item without a colon leaves the previous balance
                    // in place.
                    if (i == 1) {
                        List<String> pair = Arrays.asList(items.get(i).split("\\s*:\\s*"));
                        for (int j = 0; j < pair.size(); j++) {
                            if (j == 1) {

                                settings.balance = Double.parseDouble(pair.get(j));
                                Log.d("Balance", settings.balance + "");
                            }
                        }
                    } else if (i == 0) {
                        List<String> pair = Arrays.asList(items.get(i).split("\\s*:\\s*"));
                        for (int j = 0; j < pair.size(); j++) {
                            if (j == 1) {
                                settings.usertype = pair.get(j);
                                Log.d("Usertype", settings.usertype);
                            }
                        }
                    } else if (i == 2) {
                        List<String> pair = Arrays.asList(items.get(i).split("\\s*:\\s*"));
                        // The list is replaced whenever a third item exists. If that item has no
                        // colon, the list stays empty. For example, "ut : 1|3" yields [1, 3], and
                        // each part must parse as an int.
                        settings.application.usertypes = new ArrayList<Integer>();
                        for (int j = 0; j < pair.size(); j++) {
                            if (j == 1) {
                                String strUtype = pair.get(j);
                                Log.d("strUtype", strUtype + "");
                                List<String> types = Arrays.asList(strUtype.split("\\s*\\|\\s*"));
                                for (int k = 0; k < types.size(); k++) {
                                    settings.application.usertypes.add(Integer.parseInt(types.get(k)));
                                }
                            }
                        }
                    }
                }
                // Only a positive balance completes the login. A balance of 0 or less shows the
                // toast, and nothing is saved.
                if (settings.balance > 0) {
                    editor.putString("username", settings.username);
                    editor.putString("password", settings.password);
                    editor.putString("webservice", settings.webservice);
                    editor.putString("keyword", settings.keywordInput.getText().toString());
                    editor.putString("gateway", settings.gatewayInput.getText().toString());
                    editor.putString("usertype", settings.usertype);
                    // commit() writes synchronously, so HomeActivity reads these keys already
                    // stored.
                    editor.commit();

                    Intent intent = new Intent(settings, HomeActivity.class);
                    // CLEAR_TOP together with finish() removes the login screen, so Back does not
                    // return to it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    settings.startActivity(intent);
                    settings.finish();

                } else {
                    Toast.makeText(settings, "Insufficient balance.", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(settings, "Invalid Username or Password", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(settings, "You are not connected to Internet, please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }
}
