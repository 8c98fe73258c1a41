package w;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Person;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Thin calls onto Notification.Builder and Notification.Action.Builder, grouped by the API level
 * that brought them.
 */
public final class l_2 {
    /** Both people lists in one; null when both are null. */
    public static List<String> a(List<String> first, List<String> second) {
        if (first == null) return second;
        if (second == null) return first;
        ArrayList<String> all = new ArrayList<>(first);
        all.addAll(second);
        return all;
    }

    /** The persons' names as strings; null when there are none. */
    public static List<String> b(List<o_2> persons) {
        if (persons == null || persons.isEmpty()) return null;
        ArrayList<String> names = new ArrayList<>();
        for (o_2 person : persons) names.add(String.valueOf(person.name));
        return names;
    }

    public static final class a_2 {
        public static Notification a(Notification.Builder b) { return b.build(); }
        public static Notification.Builder b(Notification.Builder b, int priority) { return b.setPriority(priority); }
        public static Notification.Builder c(Notification.Builder b, CharSequence subText) { return b.setSubText(subText); }
        public static Notification.Builder d(Notification.Builder b, boolean usesChronometer) { return b.setUsesChronometer(usesChronometer); }
    }

    public static final class b_2 {
        public static void a(Notification.Builder b, boolean showWhen) { b.setShowWhen(showWhen); }
    }

    public static final class c {
        public static void a(Notification.Builder b, Bundle extras) { b.setExtras(extras); }
    }

    public static final class d_2 {
        public static void a(Notification.Builder b, Notification.Action action) { b.addAction(action); }
        public static void b(Notification.Action.Builder b, Bundle extras) { b.addExtras(extras); }
        public static Notification.Action d(Notification.Action.Builder b) { return b.build(); }
        public static void g(Notification.Builder b, String group) { b.setGroup(group); }
        public static void h(Notification.Builder b, boolean groupSummary) { b.setGroupSummary(groupSummary); }
        public static void i(Notification.Builder b, boolean localOnly) { b.setLocalOnly(localOnly); }
        public static void j(Notification.Builder b, String sortKey) { b.setSortKey(sortKey); }
    }

    public static final class e_2 {
        public static void a(Notification.Builder b, String person) { b.addPerson(person); }
        public static void b(Notification.Builder b, String category) { b.setCategory(category); }
        public static void c(Notification.Builder b, int color) { b.setColor(color); }
        public static void d(Notification.Builder b, Notification publicVersion) { b.setPublicVersion(publicVersion); }
        public static void e(Notification.Builder b, Uri sound, Object attributes) { b.setSound(sound, (AudioAttributes) attributes); }
        public static void f(Notification.Builder b, int visibility) { b.setVisibility(visibility); }
    }

    public static final class f_2 {
        public static Notification.Action.Builder a(Icon icon, CharSequence title, PendingIntent intent) { return new Notification.Action.Builder(icon, title, intent); }
    }

    public static final class g_2 {
        public static void a(Notification.Action.Builder b, boolean allow) { b.setAllowGeneratedReplies(allow); }
        public static void e(Notification.Builder b, CharSequence[] history) { b.setRemoteInputHistory(history); }
    }

    public static final class h_2 {
        public static Notification.Builder a(Context context, String channelId) { return new Notification.Builder(context, channelId); }
        public static void b(Notification.Builder b, int badgeIconType) { b.setBadgeIconType(badgeIconType); }
        public static void d(Notification.Builder b, int behavior) { b.setGroupAlertBehavior(behavior); }
        public static void e(Notification.Builder b, CharSequence text) { b.setSettingsText(text); }
        public static void f(Notification.Builder b, String shortcutId) { b.setShortcutId(shortcutId); }
        public static void g(Notification.Builder b, long timeout) { b.setTimeoutAfter(timeout); }
    }

    public static final class i_2 {
        public static void a(Notification.Builder b, Person person) { b.addPerson(person); }
        public static void b(Notification.Action.Builder b, int semanticAction) { b.setSemanticAction(semanticAction); }
    }

    public static final class j_2 {
        public static void a(Notification.Builder b, boolean allow) { b.setAllowSystemGeneratedContextualActions(allow); }
        public static void b(Notification.Builder b, Notification.BubbleMetadata data) { b.setBubbleMetadata(data); }
        public static void c(Notification.Action.Builder b, boolean contextual) { b.setContextual(contextual); }
    }

    public static final class k_2 {
        public static void a(Notification.Action.Builder b, boolean required) { b.setAuthenticationRequired(required); }
    }
}
