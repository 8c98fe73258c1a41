/*
 * Gathers one-line pass-throughs to Notification.Builder and Notification.Action.Builder, with
 * each nested class holding the calls from one Android API level, plus two helpers for people
 * lists. A caller checks the device's API level and only then calls into the matching nested
 * class, because on an older device the wrapped method does not exist. The helpers keep null as
 * the value for "no people", so a caller can skip the field entirely.
 */
package notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.Person;

import java.util.ArrayList;
import java.util.List;

/**
 * Thin calls onto Notification.Builder and Notification.Action.Builder, grouped by the API level
 * that brought them.
 */
public final class NotificationApi {
    /** Both people lists in one; null when both are null. */
    public static List<String> combine(List<String> first, List<String> second) {
        // When one side is null no copy is made; the other list itself is returned, so later
        // changes to that list show through.
        if (first == null) return second;
        if (second == null) return first;
        // With both lists present a new list is built from first's entries followed by second's,
        // and duplicates are kept: [a] and [a, b] give [a, a, b].
        ArrayList<String> all = new ArrayList<>(first);
        all.addAll(second);
        return all;
    }

    /** The persons' names as strings; null when there are none. */
    public static List<String> names(List<Person> persons) {
        // An empty input also yields null rather than an empty list.
        if (persons == null || persons.isEmpty()) return null;
        ArrayList<String> names = new ArrayList<>();
        // String.valueOf turns a person with no name into the text "null" instead of failing.
        for (Person person : persons) names.add(String.valueOf(person.getName()));
        return names;
    }

    /**
     * Level 16 calls. Unlike the void wrappers in the later groups, these return the builder so
     * that calls can be chained.
     */
    public static final class Api16 {
        public static Notification build(Notification.Builder b) { return b.build(); }
        public static Notification.Builder setPriority(Notification.Builder b, int priority) { return b.setPriority(priority); }
        public static Notification.Builder setSubText(Notification.Builder b, CharSequence subText) { return b.setSubText(subText); }
        public static Notification.Builder setUsesChronometer(Notification.Builder b, boolean usesChronometer) { return b.setUsesChronometer(usesChronometer); }
    }

    /**
     * setShowWhen needs level 17, one level above the basic builder calls.
     */
    public static final class Api17 {
        public static void setShowWhen(Notification.Builder b, boolean showWhen) { b.setShowWhen(showWhen); }
    }

    public static final class Api20Extras {
        public static void setExtras(Notification.Builder b, Bundle extras) { b.setExtras(extras); }
    }

    /**
     * Level 20 calls for actions, grouping, sort keys and local-only notifications; addAction
     * takes an already built Action.
     */
    public static final class Api20 {
        public static void addAction(Notification.Builder b, Notification.Action action) { b.addAction(action); }
        public static void addExtras(Notification.Action.Builder b, Bundle extras) { b.addExtras(extras); }
        public static Notification.Action build(Notification.Action.Builder b) { return b.build(); }
        public static void setGroup(Notification.Builder b, String group) { b.setGroup(group); }
        public static void setGroupSummary(Notification.Builder b, boolean groupSummary) { b.setGroupSummary(groupSummary); }
        public static void setLocalOnly(Notification.Builder b, boolean localOnly) { b.setLocalOnly(localOnly); }
        public static void setSortKey(Notification.Builder b, String sortKey) { b.setSortKey(sortKey); }
    }

    /**
     * Level 21 calls. addPerson here takes a string, while Api28.addPerson takes a framework
     * Person.
     */
    public static final class Api21 {
        public static void addPerson(Notification.Builder b, String person) { b.addPerson(person); }
        public static void setCategory(Notification.Builder b, String category) { b.setCategory(category); }
        public static void setColor(Notification.Builder b, int color) { b.setColor(color); }
        public static void setPublicVersion(Notification.Builder b, Notification publicVersion) { b.setPublicVersion(publicVersion); }
        public static void setSound(Notification.Builder b, Uri sound, AudioAttributes attributes) { b.setSound(sound, attributes); }
        public static void setVisibility(Notification.Builder b, int visibility) { b.setVisibility(visibility); }
    }

    /**
     * The only wrapper that constructs an Action builder, and it takes an Icon object rather than
     * a resource id.
     */
    public static final class Api23 {
        public static Notification.Action.Builder newActionBuilder(Icon icon, CharSequence title, PendingIntent intent) { return new Notification.Action.Builder(icon, title, intent); }
    }

    /**
     * Level 24 calls for generated replies on actions and for the reply history on the builder.
     */
    public static final class Api24 {
        public static void setAllowGeneratedReplies(Notification.Action.Builder b, boolean allow) { b.setAllowGeneratedReplies(allow); }
        public static void setRemoteInputHistory(Notification.Builder b, CharSequence[] history) { b.setRemoteInputHistory(history); }
    }

    public static final class Api26 {
        /**
         * The channel-id constructor ties the notification to a channel, which posting requires
         * from level 26 on.
         */
        public static Notification.Builder newBuilder(Context context, String channelId) { return new Notification.Builder(context, channelId); }
        public static void setBadgeIconType(Notification.Builder b, int badgeIconType) { b.setBadgeIconType(badgeIconType); }
        public static void setGroupAlertBehavior(Notification.Builder b, int behavior) { b.setGroupAlertBehavior(behavior); }
        public static void setSettingsText(Notification.Builder b, CharSequence text) { b.setSettingsText(text); }
        public static void setShortcutId(Notification.Builder b, String shortcutId) { b.setShortcutId(shortcutId); }
        public static void setTimeoutAfter(Notification.Builder b, long timeout) { b.setTimeoutAfter(timeout); }
    }

    /**
     * Level 28 takes the framework android.app.Person, which is a different class from the
     * androidx Person that names() reads.
     */
    public static final class Api28 {
        public static void addPerson(Notification.Builder b, android.app.Person person) { b.addPerson(person); }
        public static void setSemanticAction(Notification.Action.Builder b, int semanticAction) { b.setSemanticAction(semanticAction); }
    }

    /**
     * Level 29 calls covering bubbles and contextual actions.
     */
    public static final class Api29 {
        public static void setAllowSystemGeneratedContextualActions(Notification.Builder b, boolean allow) { b.setAllowSystemGeneratedContextualActions(allow); }
        public static void setBubbleMetadata(Notification.Builder b, Notification.BubbleMetadata data) { b.setBubbleMetadata(data); }
        public static void setContextual(Notification.Action.Builder b, boolean contextual) { b.setContextual(contextual); }
    }

    /**
     * Level 31 call that marks an action as needing the device to be unlocked.
     */
    public static final class Api31 {
        public static void setAuthenticationRequired(Notification.Action.Builder b, boolean required) { b.setAuthenticationRequired(required); }
    }
}
