package com.fenririx.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import vehicleapi.VehicleApiServer;

/**
 * Drives the app inside Robolectric the way a user does: it starts the launcher activity, then
 * follows every activity and service that the app itself starts, waits for its background work,
 * clicks, types, drags and reads back what the screen shows. Intents for other apps (browser,
 * dialer, share) are recorded and shown, not followed.
 */
public class App {

    /** One activity on the back stack, with the tab activities started for a TabActivity. */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final int requestCode;
        final Map<String, ActivityController<? extends Activity>> tabs = new HashMap<>();

        Screen(ActivityController<? extends Activity> controller, Activity caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    /** The app's AsyncTasks run here, so that settle can wait for them. */
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();
    private static final AtomicInteger RUNNING = new AtomicInteger();

    private final Application application = RuntimeEnvironment.getApplication();
    private final List<Screen> stack = new ArrayList<>();
    private final List<Intent> external = new ArrayList<>();
    private int toastsSeen;
    private List<Runnable> held;

    /** Starts the stand-in API and the manifest's launcher activity, with location allowed. */
    public static App launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        return start(main.setClassName(launchers.get(0).activityInfo.packageName,
                launchers.get(0).activityInfo.name));
    }

    /** Starts the stand-in API and the given activity of the app. */
    public static App start(Intent intent) {
        VehicleApiServer.start();
        App app = new App();
        // Robolectric's media player needs to be told what each sound is: 0.1 s, ready at once.
        // At its end Robolectric restarts a looping sound twice (one more each turn), so a looping
        // sound is rewound here instead.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(100, 0);
            info.events.clear();
            info.scheduleEventAtOffset(100, (player, shadow) -> {
                if (player.isLooping()) {
                    ReflectionHelpers.setField(shadow, "startOffset", 0);
                    ReflectionHelpers.setField(shadow, "startTime", android.os.SystemClock.uptimeMillis());
                } else {
                    shadow.doStop();
                    shadow.invokeCompletionListener();
                }
            });
            return info;
        });
        ShadowPausedAsyncTask.overrideExecutor(app::runInBackground);
        shadowOf(app.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        app.open(intent, null, -1);
        return app.settle();
    }

    private void runInBackground(Runnable task) {
        if (held != null) {
            held.add(task);
            return;
        }
        RUNNING.incrementAndGet();
        BACKGROUND.execute(() -> {
            try {
                task.run();
            } finally {
                RUNNING.decrementAndGet();
            }
        });
    }

    // ---------------------------------------------------------------- what the user sees

    /** The activity on top of the stack (the TabActivity itself for tabs). */
    public Activity activity() {
        return stack.get(stack.size() - 1).controller.get();
    }

    /** The activity whose content the user sees: the current tab's activity inside a TabActivity. */
    public Activity screen() {
        Screen top = stack.get(stack.size() - 1);
        Activity activity = top.controller.get();
        if (activity instanceof TabActivity) {
            TabHost tabHost = ((TabActivity) activity).getTabHost();
            ActivityController<? extends Activity> tab = top.tabs.get(tabHost.getCurrentTabTag());
            if (tab != null) {
                return tab.get();
            }
        }
        return activity;
    }

    /** The dialog in front of the screen, if one is showing. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public <T extends View> T view(String idName) {
        View root = dialog() != null ? dialog().getWindow().getDecorView() : screen().getWindow().getDecorView();
        T view = root.findViewById(id(idName));
        if (view == null) {
            view = activity().getWindow().getDecorView().findViewById(id(idName));
        }
        if (view == null && activity() instanceof android.app.ActivityGroup) {
            // An embedded activity's decor view (GameWrapper's game) is a root that findViewById skips.
            Activity embedded = ((android.app.ActivityGroup) activity()).getLocalActivityManager().getCurrentActivity();
            view = embedded != null ? embedded.findViewById(id(idName)) : null;
        }
        if (view == null) {
            throw new AssertionError("No view #" + idName + " on " + describe());
        }
        return view;
    }

    /** The visible texts of the screen, its tabs and its dialog, one per line. */
    public String texts() {
        StringBuilder sb = new StringBuilder();
        if (activity() instanceof TabActivity) {
            TabHost tabHost = ((TabActivity) activity()).getTabHost();
            for (TabHost.TabSpec spec : tabSpecs(tabHost)) {
                sb.append(spec.getTag().equals(tabHost.getCurrentTabTag()) ? "<tab*> " : "<tab> ")
                        .append(((TextView) shadowOf(spec).getIndicatorAsView()).getText()).append('\n');
            }
        }
        collect(activity().getWindow().getDecorView(), sb);
        if (dialog() != null) {
            sb.append("-- dialog\n");
            collect(dialog().getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    /** Activity name, texts, toasts and outside intents since the last call. */
    public String describe() {
        StringBuilder sb = new StringBuilder("== ").append(activity().getClass().getSimpleName());
        if (screen() != activity()) {
            sb.append(" / ").append(screen().getClass().getSimpleName());
        }
        sb.append('\n').append(texts());
        int toasts = shadowOf(application).getShownToasts().size();
        if (toasts > toastsSeen) {
            sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        toastsSeen = toasts;
        for (Intent intent : external) {
            sb.append("intent: ").append(intent.getAction()).append(' ').append(intent.getData() != null ? intent.getData() : "")
                    .append(intent.getExtras() != null ? " " + intent.getExtras() : "").append('\n');
        }
        return sb.toString();
    }

    /** Intents the app sent to other apps (browser, dialer, share sheet, maps). */
    public List<Intent> outsideIntents() {
        return external;
    }

    public String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private void collect(View view, StringBuilder sb) {
        if (view == null || !view.isShown()) {
            return;
        }
        if (view.getId() == android.R.id.tabcontent && screen() != activity()) {
            collect(screen().getWindow().getDecorView(), sb);
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString().trim();
            if (view instanceof EditText) {
                sb.append('{').append(text.isEmpty() && textView.getHint() != null ? "hint: " + textView.getHint() : text)
                        .append("}\n");
            } else if (view instanceof Checkable && view instanceof android.widget.CompoundButton) {
                sb.append(((Checkable) view).isChecked() ? "[x] " : "[ ] ").append(text).append('\n');
            } else if (!text.isEmpty()) {
                sb.append(view.isClickable() ? "[" + text + "]" : text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    // ---------------------------------------------------------------- what the user does

    /**
     * Taps the dialog list item, tab, list row or view showing this text, or "#id" for a view id.
     */
    public App click(String label) {
        Dialog dialog = dialog();
        if (dialog instanceof AlertDialog && ((AlertDialog) dialog).getListView() != null
                && !label.startsWith("#")) {
            ListView list = ((AlertDialog) dialog).getListView();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                    shadowOf((AlertDialog) dialog).clickOnItem(i);
                    return settle();
                }
            }
        }
        if (dialog == null && activity() instanceof TabActivity) {
            TabHost tabHost = ((TabActivity) activity()).getTabHost();
            List<TabHost.TabSpec> specs = tabSpecs(tabHost);
            for (int i = 0; i < specs.size(); i++) {
                if (label.equals(((TextView) shadowOf(specs.get(i)).getIndicatorAsView()).getText().toString())) {
                    tabHost.setCurrentTab(i);
                    return settle();
                }
            }
        }
        View view = label.startsWith("#") ? view(label.substring(1)) : find(label);
        return tap(view);
    }

    private App tap(View view) {
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View
                && !(target.getParent() instanceof AdapterView)) {
            target = (View) target.getParent();
        }
        if (target.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) target.getParent();
            int position = list.getPositionForView(target);
            list.performItemClick(target, position, list.getItemIdAtPosition(position));
        } else if (!target.performClick() && !(target instanceof Checkable)) {
            throw new AssertionError("Nothing happens on a tap of " + view + " on " + describe());
        }
        return settle();
    }

    /** Taps row number position of the screen's list. */
    public App row(int position) {
        ListView list = (ListView) screen().findViewById(android.R.id.list);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        return settle();
    }

    /** The items of this type that the screen's list holds (its loading row left out). */
    public <T> List<T> listed(Class<T> type) {
        ListView list = (ListView) screen().findViewById(android.R.id.list);
        List<T> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (type.isInstance(list.getAdapter().getItem(i))) {
                items.add(type.cast(list.getAdapter().getItem(i)));
            }
        }
        return items;
    }

    /** Scrolls the screen's list to its last row, as a user flinging to the end. */
    public App scrollToEnd() {
        ListView list = (ListView) screen().findViewById(android.R.id.list);
        list.setSelection(list.getAdapter().getCount() - 1);
        settle();
        AbsListViewScroll.notify(list);
        return settle();
    }

    private static class AbsListViewScroll {
        static void notify(ListView list) {
            android.widget.AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
            if (listener != null) {
                int count = list.getAdapter().getCount();
                int visible = Math.max(1, list.getChildCount());
                listener.onScroll(list, Math.max(0, count - visible), visible, count);
                listener.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            }
        }
    }

    /** Types text into the EditText "#id", or the one whose hint is the given text. */
    public App type(String field, String text) {
        EditText editText = field.startsWith("#") ? view(field.substring(1)) : (EditText) find(field);
        editText.requestFocus();
        editText.setText(text);
        return settle();
    }

    /** Presses a key on the focused view of the screen, or on "#id". */
    public App key(String field, int keyCode) {
        View view = view(field.substring(1));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        return settle();
    }

    /** Moves the seek bar "#id" to progress, as the user's finger does. */
    public App seek(String bar, int progress) {
        SeekBar seekBar = view(bar.substring(1));
        ReflectionHelpers.callInstanceMethod(android.widget.ProgressBar.class, seekBar, "setProgressInternal",
                ReflectionHelpers.ClassParameter.from(int.class, progress),
                ReflectionHelpers.ClassParameter.from(boolean.class, true),
                ReflectionHelpers.ClassParameter.from(boolean.class, false));
        return settle();
    }

    /** Opens the options menu and picks the item with this title. */
    public App menu(String title) {
        Activity activity = screen();
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.equals(String.valueOf(item.getTitle()))) {
                activity.onOptionsItemSelected(item);
                return settle();
            }
        }
        throw new AssertionError("No menu item " + title + " on " + describe());
    }

    public App back() {
        if (dialog() != null) {
            dialog().onBackPressed();
        } else {
            activity().onBackPressed();
        }
        return settle();
    }

    /** Drags across the view "#id" from one point to another (in dp), moving 4 dp a step. */
    public App drag(String target, float fromX, float fromY, float toX, float toY) {
        View view = view(target.substring(1));
        float density = application.getResources().getDisplayMetrics().density;
        long time = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX * density, fromY * density, 0));
        int steps = (int) Math.ceil(Math.max(Math.abs(toX - fromX), Math.abs(toY - fromY)) / 4);
        for (int i = 1; i <= steps; i++) {
            float x = fromX + (toX - fromX) * i / steps;
            float y = fromY + (toY - fromY) * i / steps;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, MotionEvent.ACTION_MOVE, x * density, y * density, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + steps + 1, MotionEvent.ACTION_UP, toX * density, toY * density, 0));
        return settle();
    }

    /** Leaves the app (home button); the screen stays below until comeBack. */
    public App leave() {
        stack.get(stack.size() - 1).controller.pause().stop();
        return settle();
    }

    public App comeBack() {
        stack.get(stack.size() - 1).controller.restart().start().resume();
        return settle();
    }

    /** From now until the next rotate the network is slow: the app's searches wait. */
    public App slowNetwork() {
        held = new ArrayList<>();
        return this;
    }

    /** Turns the device: the shown screen is made anew from what it retains, then searches run. */
    public App rotate() {
        Screen top = stack.get(stack.size() - 1);
        ActivityController<? extends Activity> tab = top.controller.get() instanceof TabActivity ? shownTab(top) : null;
        (tab != null ? tab : top.controller).recreate();
        List<Runnable> waiting = held;
        held = null;
        if (waiting != null) {
            waiting.forEach(this::runInBackground);
        }
        return settle();
    }

    /** Gives the device a location fix. */
    public App fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        return settle();
    }

    /** Lets time pass on the device. */
    public App await(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return settle();
    }

    // ---------------------------------------------------------------- following the app

    /**
     * Runs the app until it is quiet: the main thread's due work, its background tasks, the
     * activities and services it started and the activities that finished.
     */
    public App settle() {
        int quiet = 0;
        for (int round = 0; round < 500 && quiet < 3; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            boolean busy = followStarted() | runServices() | removeFinished();
            busy |= RUNNING.get() > 0 || timerDue();
            quiet = busy ? 0 : quiet + 1;
            if (busy) {
                sleep();
            }
        }
        return this;
    }

    /** A java.util.Timer task is due (the power button's delayed search): the user waits for it. */
    private static boolean timerDue() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-") && (thread.getState() == Thread.State.TIMED_WAITING
                    || thread.getState() == Thread.State.RUNNABLE)) {
                return true;
            }
        }
        return false;
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private boolean followStarted() {
        boolean started = false;
        for (Screen screen : new ArrayList<>(stack)) {
            started |= followTabs(screen);
        }
        Intent intent;
        while ((intent = shadowOf(application).getNextStartedActivity()) != null) {
            started = true;
            Activity caller = stack.isEmpty() ? null : screen();
            int requestCode = -1;
            // Robolectric keeps one list of for-result starts for all activities: the caller is
            // the screen the user acts on (a tab's activity too), not the first one asked.
            org.robolectric.shadows.ShadowActivity.IntentForResult forResult =
                    caller == null ? null : shadowOf(caller).peekNextStartedActivityForResult();
            if (forResult != null && forResult.intent.filterEquals(intent)) {
                requestCode = shadowOf(caller).getNextStartedActivityForResult().requestCode;
            }
            if (intent.getComponent() != null
                    && application.getPackageName().equals(intent.getComponent().getPackageName())) {
                open(intent, caller, requestCode);
            } else {
                external.add(intent);
            }
        }
        return started;
    }

    private boolean followTabs(Screen screen) {
        if (!(screen.controller.get() instanceof TabActivity)) {
            return false;
        }
        TabHost tabHost = ((TabActivity) screen.controller.get()).getTabHost();
        String tag = tabHost.getCurrentTabTag();
        if (tag == null) {
            return false;
        }
        boolean started = !screen.tabs.containsKey(tag);
        ActivityController<? extends Activity> before = shownTab(screen);
        // As on a device, the tab left is paused and the tab shown is started or resumed.
        if (before != null && before != screen.tabs.get(tag)) {
            before.pause();
            if (!started) {
                screen.tabs.get(tag).resume();
            }
        }
        if (started) {
            Intent content = shadowOf(((org.robolectric.shadows.ShadowTabHost) org.robolectric.shadow.api.Shadow.extract(tabHost))
                    .getCurrentTabSpec()).getContentAsIntent();
            screen.tabs.put(tag, Robolectric.buildActivity(activityClass(content), content).setup());
        }
        // As on a device, the TabActivity's getCurrentActivity() is the shown tab's activity.
        ((org.robolectric.shadows.ShadowActivityGroup) org.robolectric.shadow.api.Shadow.extract(screen.controller.get()))
                .setCurrentActivity(screen.tabs.get(tag).get());
        return started;
    }

    /** The tab activity that a TabActivity shows, which pauses and resumes with it. */
    private static ActivityController<? extends Activity> shownTab(Screen screen) {
        for (ActivityController<? extends Activity> tab : screen.tabs.values()) {
            if (tab.get() == ((TabActivity) screen.controller.get()).getCurrentActivity()) {
                return tab;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<TabHost.TabSpec> tabSpecs(TabHost tabHost) {
        return (List<TabHost.TabSpec>) ReflectionHelpers.getField(
                org.robolectric.shadow.api.Shadow.extract(tabHost), "tabSpecs");
    }

    private void open(Intent intent, Activity caller, int requestCode) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).controller.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                    while (stack.size() > i) {
                        close(stack.remove(stack.size() - 1));
                    }
                    break;
                }
            }
        }
        if (!stack.isEmpty()) {
            Activity below = activity();
            if (!below.isFinishing()) {
                stack.get(stack.size() - 1).controller.pause().stop();
                if (shownTab(stack.get(stack.size() - 1)) != null) {
                    shownTab(stack.get(stack.size() - 1)).pause().stop();
                }
            }
        }
        stack.add(new Screen(Robolectric.buildActivity(activityClass(intent), intent).setup(), caller, requestCode));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private boolean removeFinished() {
        boolean removed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            if (screen.controller.get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                close(screen);
                removed = true;
                if (screen.caller != null && screen.requestCode >= 0) {
                    shadowOf(screen.caller).receiveResult(screen.controller.getIntent(),
                            shadowOf(screen.controller.get()).getResultCode(),
                            shadowOf(screen.controller.get()).getResultIntent());
                }
                if (wasTop && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).controller.restart().start().resume();
                    if (shownTab(stack.get(stack.size() - 1)) != null) {
                        shownTab(stack.get(stack.size() - 1)).restart().start().resume();
                    }
                }
            }
        }
        return removed;
    }

    private static void close(Screen screen) {
        for (ActivityController<? extends Activity> tab : screen.tabs.values()) {
            tab.pause().stop().destroy();
        }
        screen.controller.pause().stop().destroy();
    }

    private boolean runServices() {
        boolean ran = false;
        Intent intent;
        while ((intent = shadowOf(application).getNextStartedService()) != null) {
            ran = true;
            try {
                Class<? extends IntentService> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(IntentService.class);
                IntentService service = Robolectric.buildService(type, intent).create().get();
                ReflectionHelpers.callInstanceMethod(service, "onHandleIntent",
                        ReflectionHelpers.ClassParameter.from(Intent.class, intent));
                service.onDestroy();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        return ran;
    }

    // ---------------------------------------------------------------- finding views

    private int id(String name) {
        int id = application.getResources().getIdentifier(name, "id", application.getPackageName());
        if (id == 0) {
            id = application.getResources().getIdentifier(name, "id", "android");
        }
        return id;
    }

    private View find(String label) {
        List<View> found = new ArrayList<>();
        if (dialog() != null) {
            search(dialog().getWindow().getDecorView(), label, found);
        } else {
            search(screen().getWindow().getDecorView(), label, found);
            if (found.isEmpty() && screen() != activity()) {
                search(activity().getWindow().getDecorView(), label, found);
            }
        }
        if (found.isEmpty()) {
            throw new AssertionError("No \"" + label + "\" on " + describe());
        }
        return found.get(0);
    }

    private static void search(View view, String label, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (label.equals(textView.getText().toString().trim())
                    || (textView.getHint() != null && label.equals(textView.getHint().toString()))) {
                found.add(view);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                search(((ViewGroup) view).getChildAt(i), label, found);
            }
        }
    }
}
