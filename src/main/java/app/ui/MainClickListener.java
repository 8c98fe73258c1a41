package app.ui;

import android.view.View;

import com.garronex.ptt.MainActivity;

/**
 * clickType is fixed at construction and selects the MainActivity click handler. Values 0–5 are
 * explicit; 6 or any other value goes to onAutoStartClick.
 */
public final class MainClickListener implements View.OnClickListener {
    public final int clickType; public final MainActivity activity;
    public MainClickListener(MainActivity activity, int t) { this.activity=activity; this.clickType=t; }
    @Override
    public final void onClick(View v) {
        switch(this.clickType) {
            case 0: MainActivity.onMessagesActionClick(this.activity, v); break;
            case 1: MainActivity.onLogoutClick(this.activity, v); break;
            case 2: MainActivity.onPremiumClick(this.activity, v); break;
            case 3: MainActivity.onSettingsClick(this.activity, v); break;
            case 4: MainActivity.onEnterClick(this.activity, v); break;
            case 5: MainActivity.onAddContactClick(this.activity, v); break;
            default: MainActivity.onAutoStartClick(this.activity, v); break;
        }
    }
}
