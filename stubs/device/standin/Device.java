// Stand-in for the phone: under Robolectric it starts the stand-in server, launches the app's launcher
// activity and plays a script of user actions, one a line ("#" starts a comment):
//   launch                     open the app as its launcher icon does
//   tap NAME                   click the view with id NAME, or else the view showing the text NAME
//   type NAME TEXT             put TEXT into the field with id NAME
//   pick N                     choose item N of the list or grid on screen
//   choose NAME N              choose item N of the drop-down list with id NAME
//   scroll                     scroll the grid on screen to its end
//   install PACKAGE            install another app (as the store would)
//   open PACKAGE               open an installed app from the phone's launcher
//   view URL                   open a web link, as a tap on it in another app does
//   back                       the back key (it closes an open dialog first)
//   return                     leave the app (for the store, another app) and come back to it
//   wait                       let the app run until it is idle (its tasks, services and the screens it opens)
//   screen                     print the screen: the activity, the texts shown, an open dialog, the latest toast
//   shot FILE.png              save a picture of the screen
// Like a phone it starts the activities and services that the app starts and hands back activity results;
// intents for other apps (the store, a browser) are printed and go nowhere.
// Run: mvn -q test -Dtest=Device -Ddevice.script=FILE (default: stubs/device/start.script); -Ddevice.phone=ID makes it
// another phone, one with that ANDROID_ID.
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {
    private final Deque<Screen> screens = new ArrayDeque<Screen>();
    private final List<String> opened = new ArrayList<String>();
    private String androidId = Phone.ANDROID_ID;

    /** One activity on the stack, with the request code its opener waits on (or -1). */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    @Test
    public void play() throws Exception {
        String file = System.getProperty("device.script", "stubs/device/start.script");
        phone(System.getProperty("device.phone", androidId)).run(Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8));
    }

    /** Makes this phone another one, with the given ANDROID_ID. */
    public Device phone(String id) {
        androidId = id;
        return this;
    }

    /** Boots the phone and plays the given script lines. */
    public Device run(String... script) throws Exception {
        return run(Arrays.asList(script));
    }

    /** Boots the phone and plays the given script lines. */
    public Device run(List<String> script) throws Exception {
        Server.start();
        Phone.boot(androidId);
        for (String raw : script) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] words = line.split("\\s+", 3);
            switch (words[0]) {
                case "launch":
                    launch();
                    break;
                case "tap":
                    tap(line.substring(4).trim());
                    break;
                case "type":
                    type(words[1], words.length > 2 ? words[2] : "");
                    break;
                case "pick":
                    pick(Integer.parseInt(words[1]));
                    break;
                case "view":
                    open(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(words[1])));
                    break;
                case "choose":
                    ((AdapterView<?>) find(words[1])).setSelection(Integer.parseInt(words[2]));
                    break;
                case "scroll":
                    ((com.torvoto.StaggeredGridView) firstOf(root(), com.torvoto.StaggeredGridView.class)).scrollContentBy(1 << 20);
                    break;
                case "install":
                    Phone.install(words[1]);
                    break;
                case "open":
                    top().startActivity(top().getPackageManager().getLaunchIntentForPackage(words[1]));
                    break;
                case "back":
                    if (dialog() != null) {
                        dialog().onBackPressed();
                    } else {
                        top().onBackPressed();
                    }
                    break;
                case "return":
                    // Leaving and coming back runs only pause, stop, restart, resume and
                    // postResume on the top screen. Android calls onSaveInstanceState when it
                    // stops an activity, but no state is saved here, and screens below the top one
                    // get no calls.
                    screens.peek().controller.pause().stop().restart().resume().postResume();
                    break;
                // This case does nothing itself. The settle call after every command is what
                // waits, so any line lets the app run until it is idle.
                case "wait":
                    break;
                case "screen":
                    System.out.print(screen());
                    break;
                case "shot":
                    shot(words[1]);
                    break;
                default:
                    throw new IllegalArgumentException("unknown device command: " + line);
            }
            settle();
        }
        return this;
    }

    public Activity top() {
        return screens.isEmpty() ? null : screens.peek().activity();
    }

    /** The intents for other apps that the app opened, as text. */
    public List<String> opened() {
        return opened;
    }

    public void launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        start(main.setClassName(info.activityInfo.packageName, info.activityInfo.name), -1);
    }

    /** Opens the screen that the intent names or that answers it, as the phone does for a tap elsewhere. */
    public void open(Intent intent) throws ClassNotFoundException {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Screen below = screens.peek();
        if (below != null && !below.activity().isFinishing()) {
            below.controller.pause();
        }
        Screen screen = new Screen(Robolectric.buildActivity(type, intent), requestCode);
        screens.push(screen);
        screen.controller.setup();
        if (below != null && !below.activity().isFinishing()) {
            below.controller.stop();
        }
    }

    /** Runs the app until nothing is left to do: main looper, background tasks, services, new and finished screens. */
    public void settle() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int quiet = 0;
        // Unlike a phone, the app never gets more than 600 rounds, which is at most about 30
        // seconds of 50 ms sleeps. Three quiet rounds in a row count as idle.
        for (int round = 0; round < 600 && quiet < 3; round++) {
            ShadowLooper.idleMainLooper();
            boolean busy = Phone.runStarted() > 0 | startActivities() | finishActivities() | loadPages(top());
            busy |= pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            quiet = busy ? 0 : quiet + 1;
            if (busy || quiet > 0) {
                Thread.sleep(50);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private final java.util.Map<android.webkit.WebView, String> pages = new java.util.WeakHashMap<android.webkit.WebView, String>();

    /** The phone's web engine: fetches the page that each WebView on screen was asked for, then tells its client. */
    private boolean loadPages(Activity activity) throws IOException {
        if (activity == null) {
            return false;
        }
        boolean loaded = false;
        for (View view : all(activity.getWindow().getDecorView(), android.webkit.WebView.class)) {
            android.webkit.WebView web = (android.webkit.WebView) view;
            String url = Shadows.shadowOf(web).getLastLoadedUrl();
            if (url != null && !pages.containsKey(web)) {
                java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
                String html = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                // Unlike a real WebView, a page is fetched only once per WebView kept in pages, so
                // a later loadUrl on the same view is not fetched. No script runs and only the
                // tag-stripped text is kept. The client gets onPageFinished without onPageStarted.
                pages.put(web, html.replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim());
                if (Shadows.shadowOf(web).getWebViewClient() != null) {
                    Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, url);
                }
                loaded = true;
            }
        }
        return loaded;
    }

    private static List<View> all(View view, Class<?> type) {
        List<View> found = new ArrayList<View>();
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    private boolean startActivities() throws ClassNotFoundException {
        boolean started = false;
        ShadowActivity.IntentForResult next;
        while ((next = nextStarted()) != null) {
            Intent intent = next.intent;
            if (intent.getComponent() != null
                    && !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                opened.add("app " + intent.getComponent().getPackageName());
                System.out.println("[device] opened the app " + intent.getComponent().getPackageName());
                continue;
            }
            if (intent.getComponent() == null) {
                List<ResolveInfo> apps = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
                if (apps.isEmpty()) {
                    String text = intent.getAction() + " " + intent.getDataString();
                    opened.add(text);
                    System.out.println("[device] opened outside the app: " + text);
                    continue;
                }
                // Where several activities answer the intent, a phone shows a chooser; here the
                // first one the package manager lists is started without asking.
                intent.setClassName(apps.get(0).activityInfo.packageName, apps.get(0).activityInfo.name);
            }
            start(intent, next.requestCode);
            started = true;
        }
        return started;
    }

    /** The next activity that the app started, with the request code of the screen that waits for its result. */
    private ShadowActivity.IntentForResult nextStarted() {
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        for (Screen screen : screens) {
            ShadowActivity shadow = Shadows.shadowOf(screen.activity());
            ShadowActivity.IntentForResult pending = shadow.peekNextStartedActivityForResult();
            if (pending != null && pending.intent.filterEquals(intent)) {
                return shadow.getNextStartedActivityForResult();
            }
        }
        return new ShadowActivity.IntentForResult(intent, -1, null);
    }

    private boolean finishActivities() {
        boolean changed = false;
        List<Screen> all = new ArrayList<Screen>(screens);
        for (Screen screen : all) {
            if (!screen.activity().isFinishing()) {
                continue;
            }
            boolean wasTop = screen == screens.peek();
            screens.remove(screen);
            screen.controller.pause().stop().destroy();
            Screen below = screens.peek();
            if (below != null && wasTop) {
                if (screen.requestCode >= 0) {
                    ShadowActivity finished = Shadows.shadowOf(screen.activity());
                    Shadows.shadowOf(below.activity()).receiveResult(screen.controller.getIntent(),
                            finished.getResultCode(), finished.getResultIntent());
                }
                below.controller.restart().resume().postResume();
            }
            changed = true;
        }
        return changed;
    }

    // ---- the user's hands ---------------------------------------------------------------------------

    /** The dialog on top of the screen, or null. */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private View root() {
        Dialog dialog = dialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        return top().getWindow().getDecorView();
    }

    public View find(String name) {
        View root = root();
        int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
        View view = id == 0 ? null : root.findViewById(id);
        if (view == null && id != 0 && root != top().getWindow().getDecorView()) {
            view = top().findViewById(id);
        }
        return view != null ? view : byText(root, name);
    }

    private static View byText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = byText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void tap(String name) {
        View view = find(name);
        if (view == null) {
            throw new IllegalStateException("nothing to tap called " + name + "\n" + screen());
        }
        View target = view;
        // A tap calls performClick or performItemClick instead of sending touch events.
        // OnTouchListeners therefore never run, and a disabled view still fires its click
        // listener, which a finger on a phone would not do.
        while (!target.isClickable() && target.getParent() instanceof View) {
            if (target.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                return;
            }
            target = (View) target.getParent();
        }
        (target.isClickable() ? target : view).performClick();
    }

    /**
     * The text is set in one call, with no keyboard and no key events, so OnKeyListeners and
     * editor actions do not run.
     */
    public void type(String name, String text) {
        ((EditText) find(name)).setText(text);
    }

    public void pick(int position) {
        View list = firstOf(root(), AdapterView.class, com.torvoto.StaggeredGridView.class);
        if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            // The item view is made fresh from the adapter with no recycled view, not taken from
            // the list on screen. A position that is not shown can therefore be picked too, unlike
            // on a phone.
            View item = adapterView.getAdapter().getView(position, null, adapterView);
            adapterView.performItemClick(item, position, adapterView.getItemIdAtPosition(position));
            return;
        }
        ViewGroup grid = (ViewGroup) list;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (((com.torvoto.GridLayoutParams) cell.getLayoutParams()).position == position) {
                View target = clickableAt(cell, cell.getWidth() / 2, cell.getHeight() / 2);
                (target != null ? target : cell).performClick();
                return;
            }
        }
        throw new IllegalStateException("no item " + position + " on screen");
    }

    private static View firstOf(View view, Class<?>... types) {
        if (view.getVisibility() != View.VISIBLE || !view.isShown()) {
            return null;
        }
        for (Class<?> type : types) {
            if (type.isInstance(view)) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstOf(((ViewGroup) view).getChildAt(i), types);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The innermost view with a click listener under the point (x, y) of the given view, as a finger finds it. */
    private static View clickableAt(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()) {
                    View found = clickableAt(child, x - child.getLeft(), y - child.getTop());
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return view.hasOnClickListeners() ? view : null;
    }

    // ---- the user's eyes ----------------------------------------------------------------------------

    /** What the screen shows, as text. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity activity = top();
        out.append("screen: ").append(activity == null ? "(none)" : activity.getClass().getSimpleName()).append('\n');
        if (activity != null) {
            texts(activity.getWindow().getDecorView(), out, true);
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("dialog: ").append(dialog.getClass().getSimpleName()).append("\n");
            texts(dialog.getWindow().getDecorView(), out, false);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return out.toString();
    }

    /** The texts that a view shows; on the screen itself only those within the window. */
    private void texts(View view, StringBuilder out, boolean onScreen) {
        String indent = "  ";
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        android.graphics.drawable.Drawable background = view.getBackground();
        int image = background == null ? 0 : Shadows.shadowOf(background).getCreatedFromResId();
        if (image > 0 && image >>> 24 == 0x7f && "drawable".equals(view.getResources().getResourceTypeName(image))) {
            out.append(indent).append("[image ").append(view.getResources().getResourceEntryName(image)).append("]\n");
        }
        if (pages.containsKey(view)) {
            out.append(indent).append("[web] ").append(pages.get(view)).append('\n');
        }
        if (view instanceof TextView && (!onScreen || view.getGlobalVisibleRect(new android.graphics.Rect()))) {
            CharSequence text = view instanceof EditText && ((EditText) view).getText().length() == 0
                    ? "[" + ((EditText) view).getHint() + "]" : ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(indent).append(text.toString().replace("\n", " ")).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out, onScreen);
            }
        }
    }

    /** Saves a picture of the screen (and of an open dialog over it) as PNG. */
    public void shot(String file) throws IOException {
        View decor = top().getWindow().getDecorView();
        // The picture is always 1080 by 1920 pixels, whatever the phone's screen size. A dialog is
        // drawn centred, at most nine tenths of that width, over a dimmed page.
        int width = 1080;
        int height = 1920;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            window.measure(View.MeasureSpec.makeMeasureSpec(width * 9 / 10, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            canvas.drawColor(0x88000000);
            canvas.save();
            canvas.translate((width - window.getMeasuredWidth()) / 2f, (height - window.getMeasuredHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[device] screenshot " + file);
    }
}
