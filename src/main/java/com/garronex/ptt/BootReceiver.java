/*
 * Starts the splash screen once the device reports boot completed, but only when the
 * "auto_arranque" flag in the app's private preferences allows it. A missing flag counts as true,
 * so auto start stays on until false is saved.
 */
package com.garronex.ptt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public final class BootReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        String action = intent.getAction();
        // Any other broadcast action that reaches this receiver is ignored.
        if (Intrinsics.areEqual(action, Intent.ACTION_BOOT_COMPLETED)) {
            if (context.getSharedPreferences("com.garronex.ptt_preferences", Context.MODE_PRIVATE).getBoolean("auto_arranque", true)) {
                Intent splash = new Intent(context, SplashActivity.class);
                // A new task is required to start an activity from a receiver context.
                splash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(splash);
            }
        }
    }
}
