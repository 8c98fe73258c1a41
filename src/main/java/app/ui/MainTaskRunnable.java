/*
 * Wraps one of seventeen MainActivity tasks as a Runnable so it can be posted or scheduled:
 * section changes, logout, PTT start, server data loading, timers, user requests and socket
 * connection. Every task gets only the stored activity.
 */
package app.ui;

import com.garronex.ptt.MainActivity;

/**
 * Runs a MainActivity task chosen by runType. Values 0–15 are explicit, and 16 or any other value
 * goes to connectSocket. The numbers are shared with callers, so changing a case changes their
 * behaviour.
 */
public final class MainTaskRunnable implements Runnable {
    /**
     * Both fields are final, so an instance runs the same task each time it is posted.
     */
    public final int runType; public final MainActivity activity;
    public MainTaskRunnable(MainActivity activity, int t) { this.activity=activity; this.runType=t; }
    @Override
    public final void run() {
        // Exactly one handler runs per call, and nothing else is done after it.
        switch(this.runType) {
            case 0: MainActivity.hideSectionsExceptRadio(this.activity); break;
            case 1: MainActivity.performLocalLogout(this.activity); break;
            case 2: MainActivity.runStartPttAction(this.activity); break;
            case 3: MainActivity.startPttTouch(this.activity); break;
            case 4: MainActivity.loadServerData(this.activity); break;
            case 5: MainActivity.showHistorialSection(this.activity); break;
            case 6: MainActivity.updateClockPopup(this.activity); break;
            case 7: MainActivity.flushPendingTransmissions(this.activity); break;
            case 8: MainActivity.onCreateStart(this.activity); break;
            case 9: MainActivity.onLoginSuccessUi(this.activity); break;
            case 10: MainActivity.refreshRecentList(this.activity); break;
            case 11: MainActivity.runExternalPtt(this.activity); break;
            case 12: MainActivity.showTacticalMessagesSection(this.activity); break;
            case 13: MainActivity.startPrivateTimer(this.activity); break;
            case 14: MainActivity.requestUsers(this.activity); break;
            case 15: MainActivity.showEmergencyAlertState(this.activity); break;
            default: MainActivity.connectSocket(this.activity); break;
        }
    }
}
