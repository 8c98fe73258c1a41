package app.ui;

import android.view.View;

import com.garronex.ptt.MainActivity;

/**
 * clickType picks one of ten MainActivity handlers. Values 0–8 are explicit, and 9 or any other
 * value goes to onClearHistoryClick. The numbers are fixed by callers, so renumbering changes behaviour.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int clickType; public final MainActivity activity;
    public ViewClickListener(MainActivity activity, int t) { this.activity=activity; this.clickType=t; }
    @Override
    public final void onClick(View v) {
        switch(this.clickType) {
            case 0: MainActivity.onEndPrivateClick(this.activity, v); break;
            case 1: MainActivity.onDirectoryClick(this.activity, v); break;
            case 2: MainActivity.onMessagesClick(this.activity, v); break;
            case 3: MainActivity.onHistoryTabClick(this.activity, v); break;
            case 4: MainActivity.onKeypadClick(this.activity, v); break;
            case 5: MainActivity.onRadioSectionToggle(this.activity, v); break;
            case 6: MainActivity.onAlertClick(this.activity, v); break;
            case 7: MainActivity.onKeypadCallClick(this.activity, v); break;
            case 8: MainActivity.onAddServerClick(this.activity, v); break;
            default: MainActivity.onClearHistoryClick(this.activity, v); break;
        }
    }
}
