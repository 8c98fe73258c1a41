package app.ui;

import com.garronex.ptt.MainActivity;

import io.socket.emitter.Emitter;

/**
 * callType picks which MainActivity handler gets the socket arguments. Values 0–4 are explicit,
 * and every other value, negatives included, goes to handleLoginStatus.
 */
public final class SocketEventHandler implements Emitter.Listener {
    public final int callType; public final MainActivity activity;
    public SocketEventHandler(MainActivity activity, int t) { this.activity=activity; this.callType=t; }
    @Override
    public final void call(Object[] args) {
        switch(this.callType) {
            case 0: MainActivity.handleLoginError(this.activity, args); break;
            case 1: MainActivity.handleSocketEvent(this.activity, args); break;
            case 2: MainActivity.handleLoginEvent(this.activity, args); break;
            case 3: MainActivity.handleLoginAck(this.activity, args); break;
            case 4: MainActivity.handleLoginRetry(this.activity, args); break;
            default: MainActivity.handleLoginStatus(this.activity, args); break;
        }
    }
}
