/*
 * Drives the SDK on Robolectric's paused main looper. A static RxJava schedule hook counts
 * scheduled tasks. settle idles the looper, turns started Intents into real activities and
 * destroys finished ones, until that count is zero and the looper is idle. launch, closeFinished
 * and leaveAndReturn move activities through pause, stop, destroy and resume by their controllers,
 * with mPaused recording which are paused so no step is repeated. view, click, type, newToasts and
 * screen act on whatever top() returns, and each instance resets the shared statics.
 */
package com.belvenor.jqgamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.config.AppConfig;
import com.belvenor.jqgamesdk.server.SdkServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * Plays Android's part for the launcher and the tests: runs the main looper until the SDK's
 * requests are answered, creates each activity the app starts, and reads what the screens show.
 */
public class AppDriver {

    /** Rx tasks scheduled and not yet run: requests in flight and their answers on the way. */
    private static final AtomicInteger sPending = new AtomicInteger();

    static {
        // Wraps every task passed to an RxJava scheduler. The count rises when a task is scheduled
        // and falls after it runs, in finally, so a task that throws still counts as done. settle
        // treats zero as no request or answer on the way.
        RxJavaPlugins.setScheduleHandler(task -> {
            sPending.incrementAndGet();
            return () -> {
                try {
                    task.run();
                } finally {
                    sPending.decrementAndGet();
                }
            };
        });
    }

    public final SdkServer server = SdkServer.get();
    public final List<Activity> activities = new ArrayList<>();
    /**
     * Kept so later lifecycle steps go to the controller that created each activity.
     */
    private final Map<Activity, ActivityController<? extends Activity>> mControllers = new HashMap<>();
    /**
     * Activities currently paused; add and remove return whether the state changed, which guards
     * against pausing or resuming twice.
     */
    private final Set<Activity> mPaused = new HashSet<>();
    /**
     * Intents that could not be shown as an activity here: the data of implicit ones, or the
     * component and data of unknown classes. screen() prints and clears this list.
     */
    public final List<String> opened = new ArrayList<>();
    /**
     * Index of the first toast not yet returned by newToasts.
     */
    private int mToastsRead = 0;

    public AppDriver() {
        server.reset();
        // A new process: what the app keeps in statics starts again.
        MainActivity.sUid = null;
        JqGameHandler.sICallbackInit = null;
        JqGameHandler.sICallbackLoginInfo = null;
        JqGameHandler.sICallbackPay = null;
        JqGameHandler.sIsLoginSuccess = false;
        JqGameHandler.sVerifyingLoginInfo = null;
        AppConfig.isRealNameAuthenticated = false;
        AppConfig.sCurrentUid = "";
        AppConfig.sCurrentToken = "";
        AppConfig.sCurrentAccount = "";
        MiCommplatform.getInstance().setPaid(false);
    }

    public MainActivity startMain() {
        return start(MainActivity.class, null);
    }

    public <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = launch(cls, intent);
        settle();
        return activity;
    }

    /** Pauses the top activity and creates the new one over it, as Android's activity stack does. */
    private <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // The activity below is paused only if not already paused; setup() then takes the new one
        // through create, start and resume.
        Activity below = top();
        if (below != null && mPaused.add(below)) {
            mControllers.get(below).pause();
        }
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        activities.add(controller.get());
        mControllers.put(controller.get(), controller);
        return controller.get();
    }

    /** Destroys the activities that finished and resumes the one left on top. */
    private boolean closeFinished() {
        boolean closed = false;
        for (Activity activity : activities) {
            // Finished activities stay in the list after destroy, and isDestroyed keeps them from
            // being destroyed twice. A still-resumed one is paused first, since stop must follow
            // pause.
            if (activity.isFinishing() && !activity.isDestroyed()) {
                if (mPaused.add(activity)) {
                    mControllers.get(activity).pause();
                }
                mControllers.get(activity).stop().destroy();
                closed = true;
            }
        }
        Activity top = top();
        // The new top is resumed only when something closed and it had been paused, e.g. finishing
        // a screen launched over MainActivity resumes MainActivity.
        if (closed && top != null && mPaused.remove(top)) {
            mControllers.get(top).resume();
        }
        return closed;
    }

    /** The player leaves the top activity and comes back to it. */
    public void leaveAndReturn() {
        // The full cycle an app sees when the player switches away and back, followed by a settle.
        mControllers.get(top()).pause().stop().restart().resume();
        settle();
    }

    /** Runs the main looper until no request or answer is on its way, creating started activities. */
    public void settle() {
        // Wall-clock limit of 15 seconds; unlike until, running out returns quietly, leaving later
        // asserts to show what did not settle.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Non-short-circuit | so finished activities are closed even in a pass that started
            // one; any change loops again at once, as the new or resumed activity may post more
            // work.
            if (startActivities() | closeFinished()) {
                continue;
            }
            // Done only with no Rx task pending and nothing due on the looper; otherwise it waits
            // 5 ms for background answers.
            if (sPending.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            sleep();
        }
    }

    /** Lets time pass (animations, delayed work), then settles. */
    public void advance(long millis) {
        // idleFor moves the looper's clock and runs what falls due, e.g. advance(61000) lets a
        // 60-second code countdown reach 0; settle then handles what that work started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /**
     * Polls every 5 ms, idling the looper and handling activities between checks, and throws
     * AssertionError after 15 seconds; unlike settle it does not wait for pending Rx tasks.
     */
    public void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            startActivities();
            closeFinished();
            sleep();
        }
    }

    private boolean startActivities() {
        boolean started = false;
        Intent intent;
        // Drains every Intent the application has started since the last call. An implicit Intent
        // is only recorded by its data, yet still returns true, so settle makes one more pass.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started = true;
            if (intent.getComponent() == null) {
                opened.add(String.valueOf(intent.getData()));
                continue;
            }
            try {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                launch(cls, intent);
            } catch (ClassNotFoundException e) {
                opened.add(intent.getComponent().flattenToShortString() + " " + intent.getData());
            }
        }
        return started;
    }

    /** The newest activity that is not finishing. */
    public Activity top() {
        // Returns null when the list is empty or every activity is finishing; view() needs a
        // non-null top.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T find(Class<T> cls) {
        // Searches newest first and, unlike top(), also returns finishing or destroyed activities.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (cls.isInstance(activities.get(i))) {
                return (T) activities.get(i);
            }
        }
        return null;
    }

    public <V extends View> V view(String idName) {
        Activity top = top();
        // The id name is resolved in the top activity's package; tests expect null when that
        // screen has no such view.
        return top.findViewById(top.getResources().getIdentifier(idName, "id", top.getPackageName()));
    }

    public void click(String idName) {
        // Settles afterwards, so requests the click sends are answered before it returns; type
        // does not settle.
        view(idName).performClick();
        settle();
    }

    /**
     * Sets the text directly, with no key events and no settle.
     */
    public void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
    }

    /** The toasts shown since the last call. */
    public List<String> newToasts() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        List<String> texts = new ArrayList<>();
        // The cursor persists across calls, so each toast is returned once; its text is read from
        // the shadow's field by reflection.
        for (; mToastsRead < toasts.size(); mToastsRead++) {
            texts.add(String.valueOf(ReflectionHelpers.<CharSequence>getField(Shadow.extract(toasts.get(mToastsRead)), "text")));
        }
        return texts;
    }

    /** What the top screen shows: its text views, web page, dialog and the toasts since last time. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity top = top();
        sb.append("[").append(top == null ? "no activity" : top.getClass().getSimpleName()).append("]\n");
        if (top != null) {
            describe(top.getWindow().getDecorView(), sb);
        }
        // Only the most recently created dialog is described, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            sb.append("  dialog:\n");
            describe(dialog.getWindow().getDecorView(), sb);
        }
        for (String toast : newToasts()) {
            sb.append("  toast: ").append(toast).append('\n');
        }
        for (String url : opened) {
            sb.append("  opened outside: ").append(url).append('\n');
        }
        // Cleared after printing, as newToasts advances its cursor, so each screen() shows only
        // what is new since the last one.
        opened.clear();
        return sb.toString();
    }

    private static void describe(View view, StringBuilder sb) {
        // Returning here also skips the hidden view's children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            sb.append("  web: ").append(shadowOf((WebView) view).getLastLoadedUrl()).append('\n');
        } else if (view instanceof ImageView && view.getId() != View.NO_ID) {
            sb.append("  image: ").append(view.getResources().getResourceEntryName(view.getId())).append('\n');
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append("  ").append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
