/*
 * Runs a started, unbound service whose only job is to post a notification and put itself in the
 * foreground, on each start command. The notification is titled "Kestrel" plus the saved user
 * name. It is assembled by hand: a blank Notification supplies default field values to a platform
 * builder, and NotificationApi helpers apply setters that depend on the running API level. The
 * compat-style extras bundles are attached only where the platform level calls for them. The
 * finished notification is then passed to startForeground with id 1.
 */
package com.garronex.ptt;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;

import kotlin.jvm.internal.Intrinsics;

import notification.NotificationApi;

public final class RadioService extends Service {
    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command. Creating a channel with an id that already exists does not
        // duplicate it.
        if (Build.VERSION.SDK_INT >= 26) {
            // The low importance makes the notification silent.
            NotificationChannel notificationChannel = new NotificationChannel("raiden_background", "Servicio de Radio", NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(notificationChannel);
        }
        // When "saved_user" was never stored, the default "Seguridad" is used. For example, a
        // stored "Base" gives the title "Kestrel Base".
        String savedUser = getSharedPreferences("com.garronex.ptt_preferences", MODE_PRIVATE).getString("saved_user", "Seguridad");
        String title = "Kestrel " + (savedUser != null ? savedUser : "Seguridad");
        String text = "Cifrado AES-256 Activo.";
        ArrayList<NotificationCompat.Action> actions = new ArrayList<>();
        ArrayList<Person> persons = new ArrayList<>();
        ArrayList<NotificationCompat.Action> invisibleActions = new ArrayList<>();
        // This blank notification is used only as a source of default values such as flags 0, null
        // views and icon level 0, which are copied into the builder below.
        Notification notification = new Notification();
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = Notification.STREAM_DEFAULT;
        ArrayList<String> people = new ArrayList<>();
        List<String> peopleToAdd = people;
        // Title and text are cut to at most 5120 characters
        CharSequence contentTitle = title;
        if (contentTitle != null && title.length() > 5120) {
            contentTitle = title.subSequence(0, 5120);
        }
        CharSequence contentText = text;
        if (text.length() > 5120) {
            contentText = text.subSequence(0, 5120);
        }
        // The small icon is a platform drawable, so no app resource is needed for it.
        notification.icon = android.R.drawable.ic_btn_speak_now;
        Bundle extras = new Bundle();
        Notification.Builder builder;
        // From API 26 the builder must carry the channel id created above. Older versions use the
        // plain builder and rely on the priority set next.
        if (Build.VERSION.SDK_INT >= 26) {
            builder = NotificationApi.Api26.newBuilder(this, "raiden_background");
        } else {
            builder = new Notification.Builder(this);
        }
        // Because notification.flags is 0, the ongoing, only-alert-once, auto-cancel and
        // full-screen high-priority settings all come out false.
        builder.setWhen(notification.when).setSmallIcon(notification.icon, notification.iconLevel).setContent(notification.contentView).setTicker(notification.tickerText, null).setVibrate(notification.vibrate).setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS).setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0).setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0).setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0).setDefaults(notification.defaults).setContentTitle(contentTitle).setContentText(contentText).setContentInfo(null).setContentIntent(null).setDeleteIntent(notification.deleteIntent).setFullScreenIntent(null, (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0).setLargeIcon((Bitmap) null).setNumber(0).setProgress(0, 0, false);
        // Low priority is what keeps the notification quiet below API 26, where channel importance
        // does not exist.
        NotificationApi.Api16.setPriority(NotificationApi.Api16.setUsesChronometer(NotificationApi.Api16.setSubText(builder, null), false), Notification.PRIORITY_LOW);
        Iterator<NotificationCompat.Action> it = actions.iterator();
        while (it.hasNext()) {
            it.next().getClass();
            // Each action becomes a platform action with no icon, title or intent. The same
            // settings are written both through version-gated setters and as "android.support"
            // extras keys.
            Notification.Action.Builder actionBuilder = NotificationApi.Api23.newActionBuilder(null, null, null);
            Bundle actionExtras = new Bundle();
            actionExtras.putBoolean("android.support.allowGeneratedReplies", false);
            if (Build.VERSION.SDK_INT >= 24) {
                NotificationApi.Api24.setAllowGeneratedReplies(actionBuilder, false);
            }
            actionExtras.putInt("android.support.action.semanticAction", 0);
            if (Build.VERSION.SDK_INT >= 28) {
                NotificationApi.Api28.setSemanticAction(actionBuilder, 0);
            }
            if (Build.VERSION.SDK_INT >= 29) {
                NotificationApi.Api29.setContextual(actionBuilder, false);
            }
            if (Build.VERSION.SDK_INT >= 31) {
                NotificationApi.Api31.setAuthenticationRequired(actionBuilder, false);
            }
            actionExtras.putBoolean("android.support.action.showsUserInterface", false);
            NotificationApi.Api20.addExtras(actionBuilder, actionExtras);
            NotificationApi.Api20.addAction(builder, NotificationApi.Api20.build(actionBuilder));
        }
        NotificationApi.Api17.setShowWhen(builder, true);
        NotificationApi.Api20.setLocalOnly(builder, false);
        NotificationApi.Api20.setGroup(builder, null);
        NotificationApi.Api20.setSortKey(builder, null);
        NotificationApi.Api20.setGroupSummary(builder, false);
        NotificationApi.Api21.setCategory(builder, null);
        NotificationApi.Api21.setColor(builder, 0);
        NotificationApi.Api21.setVisibility(builder, 0);
        NotificationApi.Api21.setPublicVersion(builder, null);
        NotificationApi.Api21.setSound(builder, notification.sound, notification.audioAttributes);
        // Below API 28, people are added as name strings. From 28 they are added as Person objects
        // further down, so each version receives them only one way.
        if (Build.VERSION.SDK_INT < 28) {
            peopleToAdd = NotificationApi.combine(NotificationApi.names(persons), people);
        }
        if (peopleToAdd != null && !peopleToAdd.isEmpty()) {
            for (String person : peopleToAdd) {
                NotificationApi.Api21.addPerson(builder, person);
            }
        }
        Bundle carExtras = null;
        // The car extensions are built twice: one bundle goes into carExtras, which is set on the
        // builder from API 24, and a copy goes into extras, which is set only below API 24.
        if (invisibleActions.size() > 0) {
            carExtras = new Bundle();
            Bundle carExtensions = carExtras.getBundle("android.car.EXTENSIONS");
            carExtensions = carExtensions == null ? new Bundle() : carExtensions;
            Bundle carExtensionsCopy = new Bundle(carExtensions);
            Bundle invisibleActionsBundle = new Bundle();
            for (int i = 0; i < invisibleActions.size(); i++) {
                // Each invisible action is stored under its index as a string key ("0", "1", …),
                // which keeps their order.
                String num = Integer.toString(i);
                NotificationCompat.Action action = invisibleActions.get(i);
                Bundle actionBundle = new Bundle();
                action.getClass();
                actionBundle.putInt("icon", 0);
                actionBundle.putCharSequence("title", null);
                actionBundle.putParcelable("actionIntent", null);
                Bundle actionBundleExtras = new Bundle();
                actionBundleExtras.putBoolean("android.support.allowGeneratedReplies", false);
                actionBundle.putBundle("extras", actionBundleExtras);
                actionBundle.putParcelableArray("remoteInputs", null);
                actionBundle.putBoolean("showsUserInterface", false);
                actionBundle.putInt("semanticAction", 0);
                invisibleActionsBundle.putBundle(num, actionBundle);
            }
            carExtensions.putBundle("invisible_actions", invisibleActionsBundle);
            carExtensionsCopy.putBundle("invisible_actions", invisibleActionsBundle);
            carExtras.putBundle("android.car.EXTENSIONS", carExtensions);
            extras.putBundle("android.car.EXTENSIONS", carExtensionsCopy);
        }
        if (Build.VERSION.SDK_INT >= 24) {
            NotificationApi.Api20Extras.setExtras(builder, carExtras);
            NotificationApi.Api24.setRemoteInputHistory(builder, null);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationApi.Api26.setBadgeIconType(builder, 0);
            NotificationApi.Api26.setSettingsText(builder, null);
            NotificationApi.Api26.setShortcutId(builder, null);
            NotificationApi.Api26.setTimeoutAfter(builder, 0L);
            NotificationApi.Api26.setGroupAlertBehavior(builder, 0);
            // The channel id is a non-empty constant, so on API 26 and later this always clears
            // sound, defaults, lights and vibration on the builder, leaving those to the channel's
            // settings.
            if (!TextUtils.isEmpty("raiden_background")) {
                builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
            }
        }
        if (Build.VERSION.SDK_INT >= 28) {
            for (Person person : persons) {
                person.getClass();
                NotificationApi.Api28.addPerson(builder, person.toAndroidPerson());
            }
        }
        if (Build.VERSION.SDK_INT >= 29) {
            NotificationApi.Api29.setAllowSystemGeneratedContextualActions(builder, true);
            NotificationApi.Api29.setBubbleMetadata(builder, null);
        }
        // This condition reduces to API below 24, which makes it the counterpart of the extras set
        // at API 24 and later.
        if (Build.VERSION.SDK_INT < 26 && Build.VERSION.SDK_INT < 24) {
            NotificationApi.Api20Extras.setExtras(builder, extras);
        }
        Notification builtNotification = NotificationApi.Api16.build(builder);
        // Fails with the given message if build returned null, before startForeground would
        // receive it.
        Intrinsics.checkNotNullExpressionValue(builtNotification, "Builder(this, channelId)\u2026LOW)\n            .build()");
        // From API 34 the microphone type needs RECORD_AUDIO granted at this moment, or
        // startForeground throws. From 29 to 33 it is always passed. Below 29 only the untyped
        // overload exists.
        if (Build.VERSION.SDK_INT >= 34 ? checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED : Build.VERSION.SDK_INT >= 29) {
            // Id 1 is fixed, so each new start command replaces the same notification instead of
            // adding another.
            startForeground(1, builtNotification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
        } else {
            startForeground(1, builtNotification);
        }
        // The system recreates the service after killing it and passes a null intent, which this
        // method never reads.
        return START_STICKY;
    }
}
