package app.ui;

import com.garronex.ptt.MainActivity;

import io.socket.emitter.Emitter;

/**
 * One Emitter.Listener class serves several socket events. callType picks the MainActivity
 * handler; values 0–4 are explicit, and any other value goes to onMessage.
 */
public final class SocketEventListener implements Emitter.Listener {
    public final int callType; public final MainActivity activity;
    public SocketEventListener(MainActivity activity, int t) { this.activity=activity; this.callType=t; }
    @Override
    public final void call(Object[] args) {
        switch(this.callType) {
            case 0: MainActivity.onLoginError(this.activity, args); break;
            case 1: MainActivity.onTurn(this.activity, args); break;
            case 2: MainActivity.intentarLoginAck(this.activity, args); break;
            case 3: MainActivity.handleLoginAttempt(this.activity, args); break;
            case 4: MainActivity.onUsers(this.activity, args); break;
            default: MainActivity.onMessage(this.activity, args); break;
        }
    }
}
