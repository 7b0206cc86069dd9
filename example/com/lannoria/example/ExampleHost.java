/*
 * Drives the SDK under Robolectric from a script. run starts the stub game server on the port of
 * the app's server URL and sets up the game activity. It then reads each line of the commands
 * file, given by the "commands" system property or else example/commands.txt, and hands the line
 * to call. After the set-up and after each command, settle keeps calling poll, which prints
 * whatever the SDK produced. poll also keeps the activities deque as a stack: activities of the
 * game's package are pushed and finished ones are popped. find and click act on the top of that
 * stack or on its showing dialog.
 */
package com.lannoria.example;

import static android.provider.MediaStore.Images.Media.DISPLAY_NAME;
import static android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.basic.ZGUnityPlayerActivity;
import com.lannoria.oggame.IAccountCallback;
import com.lannoria.oggame.IPayCallback;
import com.lannoria.oggame.R;
import com.lannoria.oggame.ZGPayInfo;
import com.lannoria.oggame.ZGSDK;
import com.lannoria.oggame.ad.ZGAdBanner;
import com.lannoria.oggame.ad.ZGAdInteraction;
import com.lannoria.oggame.ad.ZGAdVideo;
import com.lannoria.platform.LannoRiaPlatformUnity;
import com.lannoria.stubs.GameServer;
import com.lannoria.testutil.Await;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The example (README): Android runs the game; each line of the commands file is a call of the game or a tap
 * of the player, and all that comes back is printed. Its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    /**
     * Shared by the zg.pay and zg.log parsing in call and by the argument printing in listener.
     */
    private static final Gson GSON = new Gson();
    /**
     * Stack of activity controllers whose top is the front activity; the game's controller sits at
     * the bottom and poll never pops it, since it pops only while more than one remains.
     */
    private final ArrayDeque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    /**
     * Dialogs already printed; poll prints a dialog only on the look where add first returns true.
     */
    private final Set<Dialog> dialogs = new HashSet<>();
    private ZGUnityPlayerActivity game;
    /**
     * Index into the growing list of "Unity" log items; items below it were printed before.
     */
    private int unitySeen;
    /**
     * Toast count at the last look; when several toasts come between two looks only the latest
     * one's text is printed.
     */
    private int toastsSeen;

    @Test
    public void run() throws Exception {
        // Started before the game activity is set up, because that activity's onCreate initialises
        // the SDK.
        GameServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.zg_server_url)).getPort());
        activities.push(Robolectric.buildActivity(ZGUnityPlayerActivity.class).setup());
        game = (ZGUnityPlayerActivity) activities.peek().get();
        // Set only after setup, so any answers given while the activity was being created were
        // dropped.
        ZGUnityPlayerActivity.loginObjs = new String[]{"GameManager", "OnSdkMessage"};
        // the media store that the QR image is saved to: prints the saved file's name and size
        shadowOf(game.getContentResolver()).registerOutputStreamSupplier(Uri.parse(EXTERNAL_CONTENT_URI + "/1"),
                () -> new ByteArrayOutputStream() {
                    @Override
                    public void close() {
                        // The file name comes from the first recorded insert, and size() is the
                        // number of bytes written to this stream.
                        say("saved " + shadowOf(game.getContentResolver()).getInsertStatements().get(0)
                                .getContentValues().getAsString(DISPLAY_NAME) + ", " + size() + " bytes");
                    }
                });
        // Prints the start-up output before the first command runs.
        settle();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("commands", "example/commands.txt")))) {
            // The blank and "#" checks run on the untrimmed line, so only a "#" in the first
            // column marks a comment.
            if (!line.isBlank() && !line.startsWith("#")) {
                say("> " + line);
                call(line.trim());
                settle();
            }
        }
    }

    private void call(String line) throws Exception {
        // At most three parts: the command, its first word and the rest with its spaces. For
        // example "zg.log lvl {"a":"b c"}" gives p[1] = "lvl" and p[2] = "{"a":"b c"}", while arg
        // is everything after the command.
        String[] p = line.split(" ", 3);
        String arg = line.substring(p[0].length()).trim();
        ZGSDK zg = ZGSDK.getInstance();
        switch (p[0]) {
            case "login": LannoRiaPlatformUnity.login(game); break;
            case "switchAccount": LannoRiaPlatformUnity.switchAccount(game); break;
            case "pay": LannoRiaPlatformUnity.pay(arg); break;
            // "action 3 {}" calls action(3, "{}") and prints what it returned in quotes.
            case "action": say("action returned \"" + LannoRiaPlatformUnity.action(Integer.parseInt(p[1]), p[2]) + "\""); break;
            case "zg.login": zg.login(game, arg, listener(IAccountCallback.class)); break;
            case "zg.logout": zg.logout(game); break;
            case "zg.pay": zg.pay(game, GSON.fromJson(arg, ZGPayInfo.class), listener(IPayCallback.class)); break;
            case "zg.log": zg.log(game, p[1], GSON.fromJson(p[2], new TypeToken<java.util.Map<String, String>>() { }.getType())); break;
            // "zg.report key a#b" reports the list [a, b].
            case "zg.report": zg.report(game, p[1], new ArrayList<>(Arrays.asList(p[2].split("#")))); break;
            case "zg.customer": zg.callCustomer(game, arg); break;
            case "zg.debug": zg.setLogDebug(true); break;
            case "ad.banner":
                ZGAdBanner.getInstance().showBanner(game, p[1], new JSONObject(p[2]), listener(ZGAdBanner.AdBannerListener.class));
                break;
            case "ad.removeBanner": ZGAdBanner.getInstance().removeBanner(game, arg); break;
            case "ad.interaction":
                ZGAdInteraction.getInstance().showInteraction(game, arg, listener(ZGAdInteraction.AdInteractionListener.class));
                break;
            case "ad.removeInteraction": ZGAdInteraction.getInstance().removeAD(game, arg); break;
            case "ad.video": ZGAdVideo.getInstance().showVideo(game, arg, listener(ZGAdVideo.AdVideoListener.class)); break;
            case "signin": // the player picks an account in the Google account chooser that the SDK opened
                Intent chooser = null;
                // Drains every activity started for a result and keeps the intent of the last one
                // with request code 16385; if there is none, chooser stays null.
                for (IntentForResult r; (r = shadowOf(game).getNextStartedActivityForResult()) != null; ) {
                    chooser = r.requestCode == 16385 ? r.intent : chooser;
                }
                // Goes to the game's onActivityResult, which passes the result on to
                // ZGSDK.onActivityResult with the chosen account name.
                shadowOf(game).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, arg));
                break;
            case "click": click(arg); break;
            case "type": ((TextView) find(p[1])).setText(p[2]); break;
            // An unknown command throws, which stops run and fails the test.
            default: throw new IllegalArgumentException("unknown command: " + line);
        }
    }

    /** Taps the view that find gives, or the first of its parents that takes taps. */
    private void click(String name) {
        View view = find(name);
        // Climbs until a view has a click listener or its parent is no longer a View, then clicks
        // whatever view it stopped on.
        while (view != null && !view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The view of that id name, else with that text, in the front activity's showing dialog, else in the activity. */
    private View find(String name) {
        // Dialogs count only if they belong to the front activity, so a dialog of an activity
        // lower in the stack is skipped.
        Activity front = activities.peek().get();
        Window window = front.getWindow();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            // Dialog contexts may wrap the activity, so base contexts are unwrapped until the
            // front activity is reached or no wrapper is left.
            while (owner instanceof ContextWrapper && owner != front) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            // A later match replaces an earlier one, so the last showing dialog in the shown list
            // wins.
            window = dialog.isShowing() && owner == front ? dialog.getWindow() : window;
        }
        ArrayList<View> found = new ArrayList<>();
        // Android matches text by case-insensitive containment, so "ok" also finds "OK" and
        // "Look".
        window.getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        int id = front.getResources().getIdentifier(name, "id", front.getPackageName());
        // An id resource of that name takes precedence over any text match; among text matches the
        // last one found is taken.
        return id != 0 ? window.findViewById(id) : found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** Runs the main looper until answers came and then 1.5 s passed quietly, or 2 s passed with none. */
    private void settle() throws Exception {
        // Example: if output arrives only at 300 ms, end moves to 1800 ms and the loop stops
        // there; with no output it stops after 2000 ms.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) {
            Await.idle(50);
            // Each pass where poll saw something moves the end to 1.5 s from now.
            end = poll() ? System.currentTimeMillis() + 1500 : end;
        }
    }

    /** Prints what came since the last look; runs the activities that the SDK started or finished. */
    private boolean poll() throws Exception {
        boolean came = false;
        // The list holds every "Unity" item so far, so unitySeen skips the ones already printed.
        List<ShadowLog.LogItem> unity = ShadowLog.getLogsForTag("Unity");
        for (; unitySeen < unity.size(); unitySeen++) {
            came = say("Unity <- " + unity.get(unitySeen).msg);
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            came = say("toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // add is false for a dialog seen before, and then came keeps its value.
            came = dialogs.add(dialog) ? say("dialog:" + texts(dialog.getWindow().getDecorView())) : came;
        }
        // Each started intent is taken off the queue, so it is printed only once.
        for (Intent intent; (intent = shadowOf(game.getApplication()).getNextStartedActivity()) != null; ) {
            came = say("started " + intent);
            // Intents with no component or another package are only printed and never built.
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(game.getPackageName())) {
                // The activity below is paused, as it would be when a new activity covers it.
                activities.peek().pause();
                // Built with the intent so that getIntent carries its extras, such as the
                // "videoParams" that ExoPlayerActivity reads.
                activities.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup());
            }
        }
        while (activities.size() > 1 && activities.peek().get().isFinishing()) {
            // The popped activity is paused, stopped and destroyed, and the activity under it is
            // then resumed.
            came = say("finished " + activities.pop().pause().stop().destroy().get().getClass().getSimpleName());
            activities.peek().resume();
        }
        return came;
    }

    /** A facade listener that prints each call with its values. */
    @SuppressWarnings("unchecked")
    private static <T> T listener(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // args is null for a method without parameters; otherwise the values are printed as a
            // JSON array, as in "Type.method [1,"ok"]".
            say(type.getSimpleName() + "." + method.getName() + (args == null ? "" : " " + GSON.toJson(args)));
            return null;
        });
    }

    private static String texts(View view) {
        // Walks depth first: each shown, non-empty TextView adds " [its text]", and its children
        // follow it, giving text such as " [Title] [OK]".
        String texts = view instanceof TextView && view.isShown() && ((TextView) view).length() > 0
                ? " [" + ((TextView) view).getText() + "]" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }

    private static boolean say(String text) {
        System.out.println(text);
        // Returns true so that callers can write came = say(...).
        return true;
    }
}
