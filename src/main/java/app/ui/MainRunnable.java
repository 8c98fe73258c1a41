/*
 * Lets MainActivity queue one of twenty-one steps as a Runnable: login, audio setup, PTT start and
 * stop, section display, channel state and connection. Every step gets only the stored activity.
 */
package app.ui;

import com.garronex.ptt.MainActivity;

/**
 * Runs a deferred MainActivity step chosen by runType. Values 0–19 are explicit, and every other
 * value goes to reconnect. Callers pass these numbers directly, so renumbering a case
 * silently changes what each caller runs.
 */
public final class MainRunnable implements Runnable {
    /**
     * Both fields are final, so one instance always runs the same step for the same activity and
     * can be posted more than once.
     */
    public final int runType; public final MainActivity activity;
    /**
     * While the Runnable is queued it keeps the activity reachable, because the static handlers
     * get it only through this field.
     */
    public MainRunnable(MainActivity activity, int t) { this.activity=activity; this.runType=t; }
    @Override
    public final void run() {
        // Each case is a static call with no return value, so run takes no further action after
        // the chosen step.
        switch(this.runType) {
            case 0: MainActivity.loginSavedUser(this.activity); break;
            case 1: MainActivity.requestAudioPermission(this.activity); break;
            case 2: MainActivity.stopPttTouch(this.activity); break;
            case 3: MainActivity.showSettingsSection(this.activity); break;
            case 4: MainActivity.sendAudio(this.activity); break;
            case 5: MainActivity.showChannelBusy(this.activity); break;
            case 6: MainActivity.showTransmitting(this.activity); break;
            case 7: MainActivity.showChannelFree(this.activity); break;
            case 8: MainActivity.releaseExternalPtt(this.activity); break;
            case 9: MainActivity.finishLogout(this.activity); break;
            case 10: MainActivity.initAfterCreate(this.activity); break;
            case 11: MainActivity.connectSocketIfRadioVisible(this.activity); break;
            case 12: MainActivity.startJitterBuffer(this.activity); break;
            case 13: MainActivity.releaseTurnAsync(this.activity); break;
            case 14: MainActivity.actualizarMensajesUI(this.activity); break;
            case 15: MainActivity.showLoginSection(this.activity); break;
            case 16: MainActivity.refreshContacts(this.activity); break;
            case 17: MainActivity.preinitAudioRecord(this.activity); break;
            case 18: MainActivity.showMissedCallIndicator(this.activity); break;
            case 19: MainActivity.showDirectorySection(this.activity); break;
            default: MainActivity.reconnect(this.activity); break;
        }
    }
}
