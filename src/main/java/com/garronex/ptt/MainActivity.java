/*
 * Drives a push-to-talk radio client. onCreate wires views to listener objects that call back into
 * the static handlers here, and small runnables carry each step onto the main-thread handler, the
 * single-thread executor or a fresh thread. A socket.io connection to the saved server carries
 * login, floor requests, audio chunks, messages and alerts, and the network callbacks post their
 * UI work back to the main looper. Recording streams 8 kHz 16-bit mono PCM while the transmitting
 * flag holds. Playback drains a queue filled by incoming audio while the receiving flag holds.
 * Contacts, servers, history, the saved user and the premium flag persist in one SharedPreferences
 * file.
 */
package com.garronex.ptt;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.ui.*;
import billing.StoreBilling;
import input.IconVisibilityHandler;
import input.PopupToggleHandler;
import io.socket.client.IO;
import io.socket.client.Socket;
import model.DialogItem;

/**
 * The radio: every step is a static handler that the app.ui listener and runnable classes call.
 */
public final class MainActivity extends AppCompatActivity {
    /**
     * Section containers switched by show(), which leaves exactly one visible; a section whose id
     * is missing here is never hidden.
     */
    static final int[] SECTIONS = {R.id.secLogin, R.id.secRadio, R.id.secDirectorio, R.id.secHistorial, R.id.secMensajes, R.id.secAjustes};
    SharedPreferences prefs;
    /**
     * Main-looper handler through which every UI step is posted, including the delayed retries,
     * the clock and the private-call timer.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread, so connecting, logout and emits queued on it run strictly in submission
     * order and never on the UI thread.
     */
    final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Replaced on every connect; it is null before the first attempt or after a malformed address.
     */
    Socket socket;
    /**
     * user is non-null only while logged in or logging in, and several retry paths test it. A null
     * privateTarget means the open channel.
     */
    String user, privateTarget, chatTarget, alertFrom;
    /**
     * Volatile because audio loops on other threads poll these flags while the UI thread clears
     * them to stop recording or playback.
     */
    volatile boolean transmitting, receiving;
    AudioRecord recorder;
    /**
     * Incoming audio chunks waiting for playback, filled as audio events arrive and drained by the
     * playback loop.
     */
    final LinkedBlockingQueue<byte[]> jitter = new LinkedBlockingQueue<>();
    /**
     * Newest message first; copy-on-write, so entries can be added off the UI thread while the UI
     * iterates a snapshot.
     */
    final List<String> mensajes = new CopyOnWriteArrayList<>();
    /**
     * Replaced wholesale by showUsers rather than edited in place.
     */
    List<String> online = new ArrayList<>();
    /**
     * Messages written while disconnected, stored as {target, text} pairs until
     * flushPendingTransmissions emits them.
     */
    final List<String[]> pendientes = new CopyOnWriteArrayList<>();
    /**
     * The most recently opened form. The keypad, chat, send and server handlers read and dismiss
     * it through this field, so they act on whichever form was opened last.
     */
    AlertDialog dialog;
    /**
     * Private calls missed while away from the radio section; reset when the indicator is tapped.
     */
    int missed;
    /**
     * elapsedRealtime at the start of the private call, so the timer ignores wall-clock changes.
     */
    long privateStart;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        // One named preferences file backs every persisted value in this class.
        prefs = getSharedPreferences("com.garronex.ptt_preferences", MODE_PRIVATE);
        int[] main = {R.id.btnNewMessage, R.id.btnLogout, R.id.btnPremium, R.id.navAjustes, R.id.btnEntrar, R.id.btnAddContact, R.id.cbAutoStart};
        // Each button gets its array index as the listener code, so reordering this array changes
        // which handler each button triggers.
        for (int i = 0; i < main.length; i++) v(main[i]).setOnClickListener(new MainClickListener(this, i));
        // The 0 at index 7 keeps later indices aligned with their codes; code 7 is attached later
        // to the keypad's Call button in onKeypadClick.
        int[] views = {R.id.btnEndPrivate, R.id.navDirectorio, R.id.navMensajes, R.id.navHistorial, R.id.navTeclado, R.id.navRadio, R.id.btnAlerta, 0, R.id.btnAddServer, R.id.btnClearHistory};
        for (int i = 0; i < views.length; i++) if (views[i] != 0) v(views[i]).setOnClickListener(new ViewClickListener(this, i));
        v(R.id.btnPtt).setOnTouchListener(new TouchListener(1, this));
        v(R.id.etUser).setOnTouchListener(new TouchListener(0, this));
        new IconVisibilityHandler(et(R.id.etUser), v(R.id.ivUserIcon));
        v(R.id.etIp).setOnFocusChangeListener(new FocusChangeListener(0, v(R.id.tvIpLabel)));
        v(R.id.etPort).setOnFocusChangeListener(new TextFocusListener(1, v(R.id.tvPortLabel)));
        // Both steps are posted rather than run, so they execute after onCreate and the current
        // main-thread work finish.
        handler.post(new MainTaskRunnable(this, 8));
        handler.post(new MainRunnable(this, 10));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume, including the first one after onCreate.
        handler.post(new MainRunnable(this, 11));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the headset media button is intercepted; every other key keeps its default
        // behaviour.
        if (keyCode != KeyEvent.KEYCODE_HEADSETHOOK) return super.onKeyDown(keyCode, event);
        // Repeat events from holding the button are ignored, so a press is acted on once;
        // returning true consumes the key.
        if (event.getRepeatCount() == 0) handler.post(new MainTaskRunnable(this, 11));
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_HEADSETHOOK) return super.onKeyUp(keyCode, event);
        // Release posts without a repeat check, since key-up arrives once per press.
        handler.post(new MainRunnable(this, 8));
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        super.onRequestPermissionsResult(requestCode, permissions, results);
        // Every result is scanned because the request may also include POST_NOTIFICATIONS. Only a
        // granted RECORD_AUDIO runs the step, which is the same step requestAudioPermission runs
        // when permission is already held.
        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.RECORD_AUDIO.equals(permissions[i]) && results[i] == PackageManager.PERMISSION_GRANTED) new MainRunnable(this, 17).run();
        }
    }

    <T extends View> T v(int id) { return findViewById(id); }
    EditText et(int id) { return findViewById(id); }
    TextView tv(int id) { return findViewById(id); }
    /**
     * Trimmed, so input made only of spaces counts as empty in every validation below.
     */
    String text(TextView view) { return view.getText().toString().trim(); }
    void status(String s) { tv(R.id.tvStatus).setText(s); }
    void toast(String s) { Toast.makeText(this, s, Toast.LENGTH_SHORT).show(); }
    /**
     * Requires both a socket and a live connection; a socket still being set up does not count.
     */
    boolean connected() { return socket != null && socket.connected(); }
    /**
     * Silently drops the event when not connected; callers that must not lose data check
     * connected() first.
     */
    void emit(String event, Object... args) { if (connected()) socket.emit(event, args); }
    /**
     * Returns a sorted, mutable copy, so callers can edit it and write it back with putStringSet
     * without touching the stored set; a missing key gives an empty set.
     */
    Set<String> set(String key) { return new TreeSet<>(prefs.getStringSet(key, new HashSet<>())); }
    void keyboard(View view) { ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(view, 0); }

    void show(int section) {
        for (int s : SECTIONS) v(s).setVisibility(s == section ? View.VISIBLE : View.GONE);
    }

    /**
     * Empties a list container before it is rebuilt, so refreshes never duplicate rows.
     */
    LinearLayout clear(int id) {
        LinearLayout list = v(id);
        list.removeAllViews();
        return list;
    }

    /**
     * Rows are padded TextViews appended at the end; callers attach their click handlers to the
     * returned view.
     */
    TextView row(LinearLayout list, String text) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setPadding(8, 24, 8, 24);
        list.addView(row);
        return row;
    }

    /** Opens dialog_form; a null text hides its view, a null label hides its field too; Cancel dismisses. */
    AlertDialog form(String title, String text, String label1, String label2, String ok, String cancel) {
        // The new dialog replaces any earlier one held in the dialog field.
        dialog = new AlertDialog.Builder(this).setView(R.layout.dialog_form).show();
        // Lets confirmarPremiumDialogo recover this activity from the dialog alone.
        dialog.setOwnerActivity(this);
        int[] ids = {R.id.dTitle, R.id.dText, R.id.dLabel1, R.id.dLabel2, R.id.dOk, R.id.dCancel};
        String[] texts = {title, text, label1, label2, ok, cancel};
        // Texts and ids are paired by position. A null text also hides its view, so a null ok
        // hides the OK button.
        for (int i = 0; i < ids.length; i++) {
            TextView view = dialog.findViewById(ids[i]);
            view.setText(texts[i]);
            view.setVisibility(texts[i] == null ? View.GONE : View.VISIBLE);
        }
        // Each field follows its label: a null label hides the input as well.
        dialog.findViewById(R.id.dField1).setVisibility(label1 == null ? View.GONE : View.VISIBLE);
        dialog.findViewById(R.id.dField2).setVisibility(label2 == null ? View.GONE : View.VISIBLE);
        // This is the default Cancel behaviour; contactDialog, onMessageItemClick and
        // onPremiumClick replace the listener afterwards.
        dialog.findViewById(R.id.dCancel).setOnClickListener(new DialogClickHandler(0, dialog));
        return dialog;
    }

    void login(String name) {
        user = name;
        status("Conectando…");
        // Stays disabled until the attempt ends, so a second tap cannot start a parallel
        // connection; showConnectError and showLoginSection re-enable it.
        v(R.id.btnEntrar).setEnabled(false);
        // The connection work goes to the executor, off the UI thread.
        executor.execute(new MainTaskRunnable(this, 16));
    }

    void hist(String type, String id) {
        // Splitting an empty history yields one empty string, which the next line removes.
        List<String> lines = new ArrayList<>(Arrays.asList(prefs.getString("historial", "").split("\n")));
        lines.remove("");
        // Entries take the form "HH:mm  type  id" with two-space separators, which
        // refreshRecentList relies on to extract the id.
        lines.add(0, new SimpleDateFormat("HH:mm", Locale.US).format(new Date()) + "  " + type + "  " + id);
        // Keeps the newest 50 entries: with 50 stored, the new entry makes 51 and subList(0, 50)
        // drops the oldest.
        prefs.edit().putString("historial", TextUtils.join("\n", lines.subList(0, Math.min(50, lines.size())))).apply();
        refreshRecentList(this);
    }

    /**
     * The activated state lets the label's style highlight it while its field has focus.
     */
    static void light(TextView label, boolean hasFocus) { label.setActivated(hasFocus); }

    // Login and connection

    public static void onEnterClick(MainActivity a, View v) {
        String name = a.text(a.et(R.id.etUser));
        // Checked first, so the field error shows before any server prompt.
        if (name.isEmpty()) { a.et(R.id.etUser).setError("Usuario vacío"); return; }
        // With no chosen server there is nowhere to connect, so the settings section opens
        // instead.
        if (a.prefs.getString("server_ip", null) == null) { a.toast("Elija un servidor"); a.show(R.id.secAjustes); return; }
        a.login(name);
    }

    public static void connectSocket(MainActivity a) {
        // Removing listeners before closing keeps events from the old socket from reaching the
        // handlers after it is replaced.
        if (a.socket != null) { a.socket.off(); a.socket.close(); }
        IO.Options options = new IO.Options();
        // Automatic reconnection is off; retries come from the 5-second delayed posts in
        // showConnectError and showDisconnected.
        options.reconnection = false;
        try {
            // The port defaults to 3000 when none is saved, which matches the default that
            // onAddServerClick stores.
            a.socket = IO.socket("http://" + a.prefs.getString("server_ip", "") + ":" + a.prefs.getString("server_port", "3000"), options);
        } catch (Exception e) {
            // A malformed address leaves no socket, so connected() stays false, and the failure
            // goes through the same posted step as a connect error, with null args.
            a.socket = null;
            a.handler.post(new ArrayRunnable(null, a, 0));
            return;
        }
        // Every server event is registered before connect(), so none can arrive unhandled.
        a.socket.on(Socket.EVENT_CONNECT, new SocketEventListener(a, 3)).on(Socket.EVENT_CONNECT_ERROR, new SocketEventHandler(a, 0))
                .on(Socket.EVENT_DISCONNECT, new SocketEventHandler(a, 5)).on("login_ok", new SocketEventListener(a, 2))
                .on("login_error", new SocketEventListener(a, 0)).on("turno", new SocketEventListener(a, 1))
                .on("hablando", new SocketEventHandler(a, 1)).on("audio", new SocketEventHandler(a, 3))
                .on("fin", new SocketEventHandler(a, 2)).on("usuarios", new SocketEventListener(a, 4))
                .on("mensaje", new SocketEventListener(a, 5)).on("alerta", new SocketEventHandler(a, 4));
        a.socket.connect();
    }

    /**
     * The login event carries only the user name.
     */
    public static void handleLoginAttempt(MainActivity a, Object[] args) { a.emit("login", a.user); }
    public static void onConnectError(MainActivity a, Object[] args) { a.handler.post(new ArrayRunnable(args, a, 0)); }

    public static void showConnectError(MainActivity a, Object[] args) {
        a.status("Sin conexión");
        a.v(R.id.btnEntrar).setEnabled(true);
        // The retry waits 5 seconds, so repeated failures cannot form a tight loop.
        a.handler.postDelayed(new MainRunnable(a, 20), 5000);
    }

    public static void onDisconnected(MainActivity a, Object[] args) { a.handler.post(new ObjectArrayRunnable(args, a, 0)); }

    public static void showDisconnected(MainActivity a, Object[] args) {
        a.status("Desconectado");
        a.tv(R.id.tvTalker).setText("");
        // A null user means logout or a rejected login, so no retry is scheduled.
        if (a.user != null) a.handler.postDelayed(new MainRunnable(a, 20), 5000);
    }

    public static void intentarLoginAck(MainActivity a, Object[] args) { a.handler.post(new ArrayRunnable(a, args)); }

    public static void intentarLoginReply(MainActivity a, Object[] args) {
        // Saved only after the server accepts the name; loginSavedUser reads it on later starts.
        a.prefs.edit().putString("saved_user", a.user).apply();
        // args[0] must be a JSONArray, since showUsers casts it.
        showUsers(a, args);
        a.handler.post(new MainTaskRunnable(a, 9));
        a.executor.execute(new MainTaskRunnable(a, 7));
    }

    public static void onLoginError(MainActivity a, Object[] args) { a.handler.post(new ArrayRunnable(args, a, 2)); }

    public static void showLoginError(MainActivity a, Object[] args) {
        // The server's first argument becomes the field's error text.
        a.et(R.id.etUser).setError(String.valueOf(args[0]));
        // Clearing user before closing keeps showDisconnected and reconnect from retrying a
        // rejected name.
        a.user = null;
        a.socket.close();
        a.handler.post(new MainRunnable(a, 15));
    }

    public static void onLoginSuccessUi(MainActivity a) {
        a.tv(R.id.tvTitle).setText("Kestrel " + a.user);
        a.status("Conectado");
        // RadioService runs in the foreground from a successful login until finishLogout stops it.
        a.startForegroundService(new Intent(a, RadioService.class));
        a.show(R.id.secRadio);
    }

    public static void showLoginSection(MainActivity a) {
        a.show(R.id.secLogin);
        // Enter is re-enabled here because login() disables it.
        a.v(R.id.btnEntrar).setEnabled(true);
        a.v(R.id.etUser).requestFocus();
    }

    /**
     * Retries only for a logged-in user who has lost the connection; a live socket is left alone.
     */
    public static void reconnect(MainActivity a) { if (a.user != null && !a.connected()) a.login(a.user); }

    public static void initAfterCreate(MainActivity a) {
        a.handler.post(new MainTaskRunnable(a, 6));
        a.handler.post(new MainRunnable(a, 1));
        a.handler.post(new MainRunnable(a, 0));
    }

    public static void loginSavedUser(MainActivity a) {
        // Null until a login has succeeded, and again after logout removes it.
        String saved = a.prefs.getString("saved_user", null);
        if (saved != null) { a.et(R.id.etUser).setText(saved); a.login(saved); }
    }

    public static void onCreateStart(MainActivity a) {
        ((CheckBox) a.v(R.id.cbAutoStart)).setChecked(a.prefs.getBoolean("auto_arranque", true));
        a.et(R.id.etIp).setText(a.prefs.getString("server_ip", ""));
        // An empty field, not the 3000 default, shows when no port is saved.
        a.et(R.id.etPort).setText(a.prefs.getString("server_port", ""));
        a.handler.post(new MainTaskRunnable(a, 10));
        a.handler.post(new MainTaskRunnable(a, 4));
        a.handler.post(new MainRunnable(a, 16));
        a.handler.post(new MainTaskRunnable(a, 0));
    }

    public static void requestAudioPermission(MainActivity a) {
        // If permission is already granted, the audio step runs now; otherwise the result arrives
        // in onRequestPermissionsResult with request code 1.
        if (a.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) { new MainRunnable(a, 17).run(); return; }
        // The notification permission exists only on API 33 and later, so it is requested only
        // there.
        a.requestPermissions(Build.VERSION.SDK_INT >= 33 ? new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS}
                : new String[]{Manifest.permission.RECORD_AUDIO}, 1);
    }

    public static void preinitAudioRecord(MainActivity a) {
        // Created once and reused. Without microphone permission it stays null, and sendAudio then
        // returns at once.
        if (a.recorder != null || a.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) return;
        // 8 kHz 16-bit mono is 16000 bytes per second, so the 1600-byte floor is 100 ms of audio,
        // the same size as sendAudio's read buffer.
        int size = Math.max(AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 1600);
        a.recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
    }

    public static void connectSocketIfRadioVisible(MainActivity a) {
        // Reconnects only when the radio section is showing, a user is set and the socket is down.
        if (a.v(R.id.secRadio).getVisibility() == View.VISIBLE && a.user != null && !a.connected()) a.login(a.user);
    }

    /**
     * Logout runs on the executor, so closing the socket stays off the UI thread.
     */
    public static void onLogoutClick(MainActivity a, View v) { a.executor.execute(new MainTaskRunnable(a, 1)); }

    public static void performLocalLogout(MainActivity a) {
        // user is cleared before the socket closes, so any disconnect handling sees no user and
        // schedules no reconnect.
        a.user = null;
        if (a.socket != null) a.socket.close();
        a.handler.post(new MainRunnable(a, 9));
    }

    public static void finishLogout(MainActivity a) {
        // Keeps the next start from logging in automatically.
        a.prefs.edit().remove("saved_user").apply();
        a.stopService(new Intent(a, RadioService.class));
        a.tv(R.id.tvTitle).setText("Kestrel");
        showLoginSection(a);
    }

    // Radio, private calls, keypad, missed calls

    public static boolean onPttTouch(MainActivity a, View v, MotionEvent e) {
        // Press and release become separate posted steps, so a release always queues behind an
        // earlier press.
        if (e.getAction() == MotionEvent.ACTION_DOWN) a.handler.post(new MainTaskRunnable(a, 3));
        // Cancel counts as release, so transmission stops if the gesture is taken away.
        if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) a.handler.post(new MainRunnable(a, 2));
        // Returns false, so the event is not consumed and the button's own touch handling still
        // runs.
        return false;
    }

    public static void startPttTouch(MainActivity a) {
        // Without a connection nothing is requested, and transmitting stays false.
        if (!a.connected()) { a.status("Sin conexión"); return; }
        // Set before the floor request, so onTurn can tell whether the button is still held when
        // the grant arrives.
        a.transmitting = true;
        a.executor.execute(new MainTaskRunnable(a, 2));
    }

    /**
     * An empty string requests the open channel; otherwise the private target's id is sent.
     */
    public static void runStartPttAction(MainActivity a) { a.emit("ptt_start", a.privateTarget == null ? "" : a.privateTarget); }
    public static void runExternalPtt(MainActivity a) { startPttTouch(a); }
    public static void releaseExternalPtt(MainActivity a) { stopPttTouch(a); }

    public static void onTurn(MainActivity a, Object[] args) {
        // A refusal clears transmitting, so any later grant is ignored.
        if (!Boolean.TRUE.equals(args[0])) { a.transmitting = false; a.handler.post(new MainRunnable(a, 5)); return; }
        // The button was released before the grant arrived, so nothing starts.
        if (!a.transmitting) return;
        // Started on its own thread, which keeps the single executor free for the emits queued on
        // it.
        new Thread(new MainRunnable(a, 4)).start();
        a.handler.post(new MainRunnable(a, 6));
    }

    public static void sendAudio(MainActivity a) {
        // Read once into a local, so a later change to the field cannot affect this loop.
        AudioRecord recorder = a.recorder;
        if (recorder == null) return;
        // 1600 bytes is 800 16-bit samples, which is 100 ms at 8 kHz.
        byte[] buffer = new byte[1600];
        recorder.startRecording();
        while (a.transmitting) {
            // Only positive counts are sent, trimmed to the bytes actually read.
            int n = recorder.read(buffer, 0, buffer.length);
            if (n > 0) a.emit("audio", (Object) Arrays.copyOf(buffer, n));
        }
        // Stopped but not released, so the same recorder can start again on the next press.
        recorder.stop();
    }

    public static void showTransmitting(MainActivity a) {
        a.tv(R.id.btnPtt).setText("TX");
        a.v(R.id.btnPtt).setActivated(true);
        a.status("Transmitiendo");
    }

    public static void showChannelBusy(MainActivity a) { a.status("Canal ocupado"); }

    public static void stopPttTouch(MainActivity a) {
        // Clearing the flag ends the sendAudio loop, which then stops the recorder itself.
        a.transmitting = false;
        a.tv(R.id.btnPtt).setText("PTT");
        a.v(R.id.btnPtt).setActivated(false);
        // The release step goes through the executor, so it follows any emits already queued
        // there.
        a.executor.execute(new MainRunnable(a, 13));
    }

    public static void releaseTurnAsync(MainActivity a) { a.emit("ptt_end"); }

    public static void onTalking(MainActivity a, Object[] args) {
        // Leftover chunks from an earlier talker are dropped before new playback starts.
        a.jitter.clear();
        a.receiving = true;
        // A fresh thread is started for each talk event, leaving the UI thread and the executor
        // free.
        new Thread(new MainRunnable(a, 12)).start();
        a.handler.post(new ObjectArrayRunnable(args, a, 1));
    }

    public static void startJitterBuffer(MainActivity a) {
        // The track buffer is at least 3200 bytes, which is 200 ms at 8 kHz 16-bit mono.
        AudioTrack track = new AudioTrack(AudioManager.STREAM_VOICE_CALL, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                Math.max(AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), 3200), AudioTrack.MODE_STREAM);
        try {
            while (a.receiving && a.jitter.size() < 3) Thread.sleep(10);
            track.play();
            // Playback continues after reception ends until the queue is empty, so the last chunks
            // are not cut off.
            while (a.receiving || !a.jitter.isEmpty()) {
                // The 20 ms timeout lets the loop recheck receiving instead of blocking forever on
                // an empty queue.
                byte[] chunk = a.jitter.poll(20, TimeUnit.MILLISECONDS);
                if (chunk != null) track.write(chunk, 0, chunk.length);
            }
        } catch (InterruptedException ignored) {
            // the listener stops
        }
        // Stopped and released on every exit, including interruption, so each talk uses a new
        // track.
        track.stop();
        track.release();
    }

    public static void showTalker(MainActivity a, Object[] args) {
        // args[0] is the talker's name and args[1] the private flag; any value but Boolean.TRUE
        // counts as public.
        String name = String.valueOf(args[0]);
        boolean privada = Boolean.TRUE.equals(args[1]);
        a.tv(R.id.tvTalker).setText(name + " hablando" + (privada ? " (privada)" : ""));
        if (!privada) return;
        // A private call heard with the radio section open is logged as received.
        if (a.v(R.id.secRadio).getVisibility() == View.VISIBLE) { a.hist("Privada", name); return; }
        // Otherwise it is logged as missed and counted for the indicator.
        a.hist("Perdida", name);
        a.missed++;
        a.handler.post(new MainRunnable(a, 18));
    }

    public static void onAudio(MainActivity a, Object[] args) { a.jitter.add((byte[]) args[0]); }

    public static void onTalkEnd(MainActivity a, Object[] args) {
        a.receiving = false;
        a.handler.post(new MainRunnable(a, 7));
    }

    public static void showChannelFree(MainActivity a) { a.tv(R.id.tvTalker).setText("Canal libre"); }

    public static void showMissedCallIndicator(MainActivity a) {
        LinearLayout layout = a.v(R.id.missedLayout);
        // Shows the total since the last reset, for example 3 after three missed calls.
        a.tv(R.id.missedCount).setText(String.valueOf(a.missed));
        layout.setVisibility(View.VISIBLE);
        // Replaces any earlier listener, so repeated calls do not stack handlers.
        layout.setOnClickListener(new MultiArgClickListener(a, layout, a.tv(R.id.missedCount)));
    }

    public static void onMissedCallsClick(MainActivity a, LinearLayout layout, TextView count, View v) {
        // Tapping clears the count and hides the indicator before history shows.
        a.missed = 0;
        layout.setVisibility(View.GONE);
        showHistorialSection(a);
    }

    public static void startPttSession(MainActivity a, String id) {
        a.privateTarget = id;
        // Time base for startPrivateTimer.
        a.privateStart = SystemClock.elapsedRealtime();
        a.v(R.id.tvPrivate).setVisibility(View.VISIBLE);
        a.v(R.id.btnEndPrivate).setVisibility(View.VISIBLE);
        // The outgoing call is logged before the timer's first update.
        a.hist("Saliente", id);
        startPrivateTimer(a);
        a.show(R.id.secRadio);
    }

    public static void startPrivateTimer(MainActivity a) {
        if (a.privateTarget == null) return;
        // Whole seconds since the call began; 125 s shows as 02:05.
        long s = (SystemClock.elapsedRealtime() - a.privateStart) / 1000;
        a.tv(R.id.tvPrivate).setText(String.format(Locale.US, "Privada: %s  %02d:%02d", a.privateTarget, s / 60, s % 60));
        // Another update is posted a second later; once privateTarget is null, this method returns
        // without posting again.
        a.handler.postDelayed(new MainTaskRunnable(a, 13), 1000);
    }

    public static void onEndPrivateClick(MainActivity a, View v) {
        // With the target cleared, later PTT presses use the open channel, because
        // runStartPttAction then sends an empty id.
        a.privateTarget = null;
        a.v(R.id.tvPrivate).setVisibility(View.GONE);
        v.setVisibility(View.GONE);
    }

    public static void onKeypadClick(MainActivity a, View v) {
        // An empty, non-null text keeps dText visible for the digits; both labels are null, so
        // both inputs are hidden.
        AlertDialog d = a.form("Teclado", "", null, null, "Llamar", "Cancelar");
        // i % 10 gives rows 1 through 9 and then 0, in keypad order; each row appends its digit.
        for (int i = 1; i <= 10; i++) a.row(d.findViewById(R.id.dList), String.valueOf(i % 10)).setOnClickListener(new StringClickListener(a, String.valueOf(i % 10), 1));
        // Code 7 is the slot left empty in onCreate's view array.
        d.findViewById(R.id.dOk).setOnClickListener(new ViewClickListener(a, 7));
    }

    public static void onKeypadDigitClick(MainActivity a, String digit, View v) { ((TextView) a.dialog.findViewById(R.id.dText)).append(digit); }

    public static void onKeypadCallClick(MainActivity a, View v) {
        // The dialled digits are read back from the dialog's text view.
        String id = a.text(a.dialog.findViewById(R.id.dText));
        // With nothing dialled, the keypad stays open.
        if (id.isEmpty()) { a.toast("Marque una identidad"); return; }
        a.dialog.dismiss();
        a.handler.post(new StringRunnable(a, id, 1));
    }

    public static void dismissDialog(AlertDialog d, View v) { d.dismiss(); }

    // Directory and history

    public static void onDirectoryClick(MainActivity a, View v) { a.handler.post(new MainRunnable(a, 19)); }

    public static void showDirectorySection(MainActivity a) {
        a.show(R.id.secDirectorio);
        a.executor.execute(new MainTaskRunnable(a, 14));
        a.handler.post(new MainRunnable(a, 16));
    }

    public static void requestUsers(MainActivity a) { a.emit("usuarios"); }
    public static void onUsers(MainActivity a, Object[] args) { a.handler.post(new ObjectArrayRunnable(a, args)); }

    public static void showUsers(MainActivity a, Object[] args) {
        // Cast without a check; the first argument must be a JSONArray of names.
        JSONArray names = (JSONArray) args[0];
        // A new list replaces the old one rather than clearing it in place.
        a.online = new ArrayList<>();
        for (int i = 0; i < names.length(); i++) a.online.add(names.optString(i));
        a.handler.post(new MainRunnable(a, 16));
    }

    public static void refreshContacts(MainActivity a) {
        LinearLayout list = a.clear(R.id.listContacts);
        // Saved contacts are merged with online users; the sorted set removes duplicates and
        // orders rows alphabetically.
        Set<String> names = a.set("contactos");
        names.addAll(a.online);
        // The logged-in user is never listed.
        if (a.user != null) names.remove(a.user);
        for (String name : names) {
            // Online names get a suffix, and saved contacts that are offline still appear.
            TextView row = a.row(list, name + (a.online.contains(name) ? " (en línea)" : ""));
            row.setOnClickListener(new StringClickListener(a, name, 3));
            row.setOnLongClickListener(new StringLongClickListener(a, name, 1));
        }
    }

    public static void onRecentItemClick(MainActivity a, String id, View v) { a.handler.post(new EditTextRunnable(a, id)); }
    public static void callFromHistory(MainActivity a, String id) { a.handler.post(new StringRunnable(a, id, 1)); }

    public static boolean mostrarOpcionesRegistro(MainActivity a, String id, View v) {
        // A null text hides the text view, while the "Mensaje" label shows the message field.
        AlertDialog d = a.form(id, null, "Mensaje", null, null, "Cancelar");
        EditText field = d.findViewById(R.id.dField1);
        field.setOnFocusChangeListener(new TextFocusListener(0, d.findViewById(R.id.dLabel1)));
        LinearLayout list = d.findViewById(R.id.dList);
        a.row(list, "Llamar").setOnClickListener(new MultiArgClickListener(d, a, id));
        a.row(list, "Editar").setOnClickListener(new DialogClickListener(d, a, id, 0));
        a.row(list, "Mensaje").setOnClickListener(new DialogClickListener(field, a, id, 4));
        // Returning true consumes the long press, so a click is not also delivered.
        return true;
    }

    public static void onContactMenuClick(AlertDialog d, MainActivity a, String id, View v) {
        d.dismiss();
        a.handler.post(new StringRunnable(a, id, 0));
    }

    public static void llamarContactoDesdeMenu(MainActivity a, String id) { startPttSession(a, id); }

    public static void runContactMenuAction(AlertDialog d, MainActivity a, String id, View v) {
        d.dismiss();
        a.contactDialog(id);
    }

    public static void openChat(EditText field, MainActivity a, String id, View v) {
        // An empty message keeps the menu open and shows an error.
        if (a.text(field).isEmpty()) { field.setError("Mensaje vacío"); return; }
        // enviarMensajeRedactado addresses messages to chatTarget, so it is set before the send
        // step is posted.
        a.chatTarget = id;
        a.dialog.dismiss();
        a.handler.post(new TextRunnable(a, field, 1));
        a.show(R.id.secMensajes);
    }

    public static void onAddContactClick(MainActivity a, View v) { a.contactDialog(null); }

    void contactDialog(String old) {
        // A null old identity means a new contact; otherwise the dialog edits that identity.
        AlertDialog d = form(old == null ? "Nuevo contacto" : "Editar contacto", null, "Identidad", null, "Guardar", "Cancelar");
        EditText field = d.findViewById(R.id.dField1);
        field.setText(old);
        field.setOnFocusChangeListener(new FocusChangeListener(1, d.findViewById(R.id.dLabel1)));
        // Posted, so it runs after the dialog is shown.
        handler.post(new TextRunnable(this, field, 0));
        d.findViewById(R.id.dOk).setOnClickListener(new DialogClickListener(d, this, old));
        // New and edited contacts use different Cancel codes; the two matching dismiss handlers
        // both only close the dialog.
        d.findViewById(R.id.dCancel).setOnClickListener(new DialogClickHandler(old == null ? 2 : 1, d));
    }

    public static void onEditContactInput(MainActivity a, EditText field) {
        field.requestFocus();
        field.selectAll();
        a.keyboard(field);
    }

    public static void onSaveContactClick(AlertDialog d, MainActivity a, String old, View v) {
        EditText field = d.findViewById(R.id.dField1);
        // An empty identity keeps the dialog open and shows an error.
        if (a.text(field).isEmpty()) { field.setError("Identidad vacía"); return; }
        Set<String> contacts = a.set("contactos");
        // When editing, the old identity is removed before the set is saved, so a renamed contact
        // leaves no stale entry.
        if (old != null) contacts.remove(old);
        a.prefs.edit().putStringSet("contactos", contacts).apply();
        d.dismiss();
        a.handler.post(new EditTextRunnable(a, field, 1));
    }

    public static void saveNewContact(MainActivity a, EditText field) {
        Set<String> contacts = a.set("contactos");
        // The set ignores a duplicate identity.
        contacts.add(a.text(field));
        a.prefs.edit().putStringSet("contactos", contacts).apply();
        a.handler.post(new MainRunnable(a, 16));
    }

    public static void onNewContactClick(AlertDialog d, View v) { d.dismiss(); }
    public static void onEditContactClick(AlertDialog d, View v) { d.dismiss(); }

    public static void onHistoryTabClick(MainActivity a, View v) { a.handler.post(new MainTaskRunnable(a, 5)); }

    public static void showHistorialSection(MainActivity a) {
        a.show(R.id.secHistorial);
        refreshRecentList(a);
    }

    public static void refreshRecentList(MainActivity a) {
        LinearLayout list = a.clear(R.id.listHistory);
        // Rows are rebuilt from the stored string, newest first, in the order hist stores them.
        for (String line : a.prefs.getString("historial", "").split("\n")) {
            // The id is the text after the last two-space separator: "09:15  Privada  42" gives
            // "42".
            if (!line.isEmpty()) a.row(list, line).setOnClickListener(new StringClickListener(a, line.substring(line.lastIndexOf("  ") + 2), 3));
        }
    }

    public static void onClearHistoryClick(MainActivity a, View v) {
        // Removing the key leaves an empty history, which hist and this list treat the same as no
        // entries.
        a.prefs.edit().remove("historial").apply();
        refreshRecentList(a);
    }

    // Messages and alerts

    public static void onMessagesClick(MainActivity a, View v) { a.handler.post(new MainTaskRunnable(a, 12)); }
    public static void showTacticalMessagesSection(MainActivity a) { a.show(R.id.secMensajes); }

    public static void onMessage(MainActivity a, Object[] args) {
        // Stored as "sender: text" at the front, so the newest shows first; onMessageDetailClick
        // splits on the first ": ".
        a.mensajes.add(0, args[0] + ": " + args[1]);
        a.handler.post(new MainRunnable(a, 14));
    }

    public static void actualizarMensajesUI(MainActivity a) {
        LinearLayout list = a.clear(R.id.listMessages);
        // Each row keeps its full line for the detail dialog.
        for (String m : a.mensajes) a.row(list, m).setOnClickListener(new StringClickListener(a, m, 0));
    }

    public static void onMessageItemClick(MainActivity a, String m, View v) {
        AlertDialog d = a.form("Mensaje", m, null, null, "Responder", "Cerrar");
        d.findViewById(R.id.dOk).setOnClickListener(new DialogClickListener(d, a, m, 3));
        d.findViewById(R.id.dCancel).setOnClickListener(new DialogClickHandler(4, d));
    }

    public static void onMessageDetailClick(AlertDialog d, MainActivity a, String m, View v) {
        d.dismiss();
        // The sender is everything before the first ": ", so "7: hola" gives "7".
        a.compose(m.substring(0, m.indexOf(": ")));
    }

    public static void onDetailDismissClick(AlertDialog d, View v) { d.dismiss(); }
    public static void onMessagesActionClick(MainActivity a, View v) { a.compose(""); }

    void compose(String to) {
        // Both labels are given, so both input fields show.
        AlertDialog d = form("Nuevo mensaje", null, "Destino", "Texto", "Enviar", "Cancelar");
        AutoCompleteTextView field1 = d.findViewById(R.id.dField1);
        EditText field2 = d.findViewById(R.id.dField2);
        List<String> names = new ArrayList<>(set("contactos"));
        names.add(0, "TODOS");
        field1.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, names));
        field1.setText(to);
        // Only compose makes dDrop visible; form leaves it as the layout defines it.
        d.findViewById(R.id.dDrop).setVisibility(View.VISIBLE);
        new PopupToggleHandler(field1, d.findViewById(R.id.dDrop));
        field2.setOnFocusChangeListener(new TextFocusListener(0, d.findViewById(R.id.dLabel2)));
        // Focus goes to the recipient when none is preset, and otherwise straight to the text.
        handler.post(new EditTextRunnable(this, to.isEmpty() ? field1 : field2, 0));
        d.findViewById(R.id.dOk).setOnClickListener(new MultiArgClickListener(field1, field2, this));
    }

    public static void onComposeMessage(MainActivity a, EditText field) {
        field.requestFocus();
        a.keyboard(field);
    }

    public static void onSendMessageClick(EditText to, EditText text, MainActivity a, View v) {
        // Each empty field gets its own error, and the dialog stays open.
        if (a.text(to).isEmpty()) { to.setError("Campo vacío"); return; }
        if (a.text(text).isEmpty()) { text.setError("Campo vacío"); return; }
        a.chatTarget = a.text(to);
        a.dialog.dismiss();
        a.handler.post(new TextRunnable(a, text, 1));
    }

    public static void enviarMensajeRedactado(MainActivity a, EditText field) {
        // When connected, the message is sent immediately; otherwise it is queued as a {target,
        // text} pair.
        if (a.connected()) { a.emit("mensaje", a.chatTarget, a.text(field)); a.toast("Mensaje enviado"); return; }
        a.pendientes.add(new String[]{a.chatTarget, a.text(field)});
        a.toast("Pendiente");
    }

    public static void flushPendingTransmissions(MainActivity a) {
        // The copy-on-write iterator walks a snapshot, so removing entries inside the loop is
        // allowed.
        for (String[] p : a.pendientes) { a.emit("mensaje", p[0], p[1]); a.pendientes.remove(p); }
    }

    public static void onAlertClick(MainActivity a, View v) {
        // "Destino" appears as the text and there is no OK button; choosing a row sends the alert.
        AlertDialog d = a.form("ALERTA", "Destino", null, null, null, "Cancelar");
        List<String> names = new ArrayList<>(a.set("contactos"));
        names.add(0, "TODOS");
        for (String name : names) a.row(d.findViewById(R.id.dList), name).setOnClickListener(new DialogClickListener(d, a, name, 1));
    }

    public static void confirmarDestinoAlerta(AlertDialog d, MainActivity a, String to, View v) {
        // When offline, the dialog stays open so the user can retry.
        if (!a.connected()) { a.toast("Sin conexión"); return; }
        a.emit("alerta", to);
        a.toast("Alerta enviada");
        d.dismiss();
    }

    public static void onAlert(MainActivity a, Object[] args) {
        // Kept in a field because the banner step is posted and reads it later.
        a.alertFrom = String.valueOf(args[0]);
        a.handler.post(new MainTaskRunnable(a, 15));
    }

    public static void showEmergencyAlertState(MainActivity a) {
        TextView banner = a.tv(R.id.alertBanner);
        banner.setText("ALERTA de " + a.alertFrom);
        banner.setVisibility(View.VISIBLE);
        banner.setOnClickListener(new DialogViewClickListener(a, 1, banner));
    }

    public static void onAlertButtonClick(MainActivity a, TextView banner, View v) { banner.setVisibility(View.GONE); }

    // Sections, settings, clock, focus

    public static void onRadioSectionToggle(MainActivity a, View v) { a.handler.post(new MainTaskRunnable(a, 0)); }
    /**
     * Without a logged-in user the radio section cannot be used, so the login section shows
     * instead.
     */
    public static void hideSectionsExceptRadio(MainActivity a) { a.show(a.user == null ? R.id.secLogin : R.id.secRadio); }
    public static void onSettingsClick(MainActivity a, View v) { a.handler.post(new MainRunnable(a, 3)); }

    public static void showSettingsSection(MainActivity a) {
        a.show(R.id.secAjustes);
        // premium is set only by confirmarPremiumDialogo.
        a.tv(R.id.tvPremium).setText(a.prefs.getBoolean("premium", false) ? "Premium activo" : "Versión gratuita");
    }

    /**
     * The checkbox's new state is saved on each click, and onCreateStart restores it.
     */
    public static void onAutoStartClick(MainActivity a, View v) { a.prefs.edit().putBoolean("auto_arranque", ((CheckBox) v).isChecked()).apply(); }

    public static void onAddServerClick(MainActivity a, View v) {
        String ip = a.text(a.et(R.id.etIp));
        if (ip.isEmpty()) { a.et(R.id.etIp).setError("IP vacía"); return; }
        String port = a.text(a.et(R.id.etPort));
        Set<String> servers = a.set("servidores");
        // An empty port defaults to 3000; entries are stored as "ip:port", and the set removes
        // duplicates.
        servers.add(ip + ":" + (port.isEmpty() ? "3000" : port));
        a.prefs.edit().putStringSet("servidores", servers).apply();
        a.handler.post(new MainTaskRunnable(a, 4));
    }

    public static void loadServerData(MainActivity a) {
        LinearLayout list = a.clear(R.id.listServers);
        // Built in the same "ip:port" form as the stored entries; with no server chosen it is ":",
        // which marks nothing.
        String chosen = a.prefs.getString("server_ip", "") + ":" + a.prefs.getString("server_port", "");
        for (String s : a.set("servidores")) {
            TextView row = a.row(list, s + (s.equals(chosen) ? " (en uso)" : ""));
            row.setOnClickListener(new StringClickListener(a, s, 2));
            row.setOnLongClickListener(new StringLongClickListener(a, s, 0));
        }
    }

    public static void onServerItemClick(MainActivity a, String s, View v) {
        AlertDialog d = a.form("Servidor", "¿Usar " + s + "?", null, null, "Usar", "Cancelar");
        int colon = s.lastIndexOf(':');
        d.findViewById(R.id.dOk).setOnClickListener(new MultiArgClickListener(a, s.substring(0, colon), s.substring(colon + 1)));
    }

    public static void procesarDatosServidor(MainActivity a, String ip, String port, View v) {
        // Saved first, so the login below connects to the new address.
        a.prefs.edit().putString("server_ip", ip).putString("server_port", port).apply();
        a.dialog.dismiss();
        a.handler.post(new MainTaskRunnable(a, 4));
        // A logged-in user is reconnected at once; otherwise the choice applies at the next login.
        if (a.user != null) a.login(a.user);
    }

    public static boolean onServerItemLongClick(MainActivity a, String s, View v) {
        Set<String> servers = a.set("servidores");
        servers.remove(s);
        a.prefs.edit().putStringSet("servidores", servers).apply();
        a.handler.post(new MainTaskRunnable(a, 4));
        // Consumes the long press, so the item's click dialog does not also open.
        return true;
    }

    public static void onPremiumClick(MainActivity a, View v) {
        DialogItem item = new DialogItem("premium", "Kestrel Premium");
        AlertDialog d = a.form(item.title, "Canales y funciones Premium", null, null, "Comprar", "Cerrar");
        d.findViewById(R.id.dOk).setOnClickListener(new DialogViewClickListener(d, 0, item));
        d.findViewById(R.id.dCancel).setOnClickListener(new DialogClickHandler(3, d));
    }

    public static void confirmarPremiumDialogo(AlertDialog d, DialogItem item, View v) {
        // The activity comes from setOwnerActivity in form, because this handler receives no
        // activity argument.
        MainActivity a = (MainActivity) d.getOwnerActivity();
        // Unless purchase returns true, the dialog stays open and premium stays unset.
        if (!StoreBilling.purchase(item.id)) { a.toast("Compra no completada"); return; }
        a.prefs.edit().putBoolean("premium", true).apply();
        d.dismiss();
        // Redraws the settings text so it shows the new premium state.
        showSettingsSection(a);
    }

    public static void onPremiumCloseClick(AlertDialog d, View v) { d.dismiss(); }

    public static void updateClockPopup(MainActivity a) {
        // The format includes seconds, so the label changes on every update.
        a.tv(R.id.tvClock).setText(new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date()));
        // Posts another step one second later.
        a.handler.postDelayed(new MainTaskRunnable(a, 6), 1000);
    }

    public static void onTextFieldFocusChange(TextView label, View v, boolean hasFocus) { light(label, hasFocus); }
    public static void onInputFieldFocusChange(TextView label, View v, boolean hasFocus) { light(label, hasFocus); }
    public static void onMessageFocusChange(TextView label, View v, boolean hasFocus) { light(label, hasFocus); }
    public static void onServerDataFocusChanged(TextView label, View v, boolean hasFocus) { light(label, hasFocus); }

    public static boolean showKeyboardOnTouch(MainActivity a, View v, MotionEvent e) {
        // Returns false, so the event is not consumed and the field's normal touch handling still
        // runs.
        a.keyboard(v);
        return false;
    }
}
