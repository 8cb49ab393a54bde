package com.zenviria.inoutsolution;

import android.os.Handler;

class RechargeRequestThread extends Thread {
    private final String url;
    private final Handler answerhandler;
     final RechargeScreen screen;

    RechargeRequestThread(RechargeScreen rechargeScreen, String url, Handler answerhandler) {
        screen=rechargeScreen;
        this.url = url;
        this.answerhandler = answerhandler;
    }

    @Override
    public void run() {
        try {
            screen.resultText = screen.fetchUrl(url);
            answerhandler.sendEmptyMessage(0);
        } catch (Exception ex) {

        }
    }

}
