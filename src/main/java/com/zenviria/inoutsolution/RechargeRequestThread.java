/*
 * Background thread that fetches one URL with RechargeScreen.fetchUrl, stores the text in the
 * screen's resultText, then posts empty message 0 so the handler can read it.
 */
package com.zenviria.inoutsolution;

import android.os.Handler;

class RechargeRequestThread extends Thread {
    private final String url;
    private final Handler handler;
     final RechargeScreen screen;

    RechargeRequestThread(RechargeScreen rechargeScreen, String url, Handler handler) {
        screen=rechargeScreen;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            screen.resultText = screen.fetchUrl(url);
            handler.sendEmptyMessage(0);
        } catch (Exception ex) {

        }
    }

}
