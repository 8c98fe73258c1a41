package app.ui;

import com.garronex.ptt.MainActivity;

import io.socket.emitter.Emitter;

/**
 * callType picks which MainActivity handler gets the socket arguments. Values 0–4 are explicit,
 * and every other value, negatives included, goes to onDisconnected.
 */
public final class SocketEventHandler implements Emitter.Listener {
    public final int callType; public final MainActivity activity;
    public SocketEventHandler(MainActivity activity, int t) { this.activity=activity; this.callType=t; }
    @Override
    public final void call(Object[] args) {
        switch(this.callType) {
            case 0: MainActivity.onConnectError(this.activity, args); break;
            case 1: MainActivity.onTalking(this.activity, args); break;
            case 2: MainActivity.onTalkEnd(this.activity, args); break;
            case 3: MainActivity.onAudio(this.activity, args); break;
            case 4: MainActivity.onAlert(this.activity, args); break;
            default: MainActivity.onDisconnected(this.activity, args); break;
        }
    }
}
