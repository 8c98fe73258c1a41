/*
 * Forwards a click, plus a string fixed at construction, to one of four MainActivity handlers
 * chosen by clickType.
 */
package app.ui;

import android.view.View;

import com.garronex.ptt.MainActivity;

public final class StringClickListener implements View.OnClickListener {
    public final int clickType; public final MainActivity activity; public final String argument;
    /**
     * Types 0 to 2 pick a specific handler, and any other value opens onRecentItemClick.
     */
    public StringClickListener(MainActivity activity, String arg, int t) { this.activity=activity; this.argument=arg; this.clickType=t; }
    @Override
    public final void onClick(View v) {
        switch(this.clickType) {
            case 0: MainActivity.onMessageItemClick(this.activity, this.argument, v); break;
            case 1: MainActivity.onKeypadDigitClick(this.activity, this.argument, v); break;
            case 2: MainActivity.onServerItemClick(this.activity, this.argument, v); break;
            default: MainActivity.onRecentItemClick(this.activity, this.argument, v); break;
        }
    }
}
