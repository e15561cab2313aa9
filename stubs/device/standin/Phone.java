// Stand-in for the phone around the app under Robolectric: it gives the device its identity, and runs the
// services that the app starts (Robolectric only records them) as the phone would, until none is left.
package standin;

import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.content.pm.Signature;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public final class Phone {
    /** The phone's ANDROID_ID. */
    public static final String ANDROID_ID = "3f2a9c41d07be815";

    private Phone() {
    }

    /** Gives the phone the identity that a real one has from the start, and the app its signature. */
    public static void boot() {
        boot(ANDROID_ID);
    }

    public static void boot(String androidId) {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        com.facebook.Session.closeActiveSession();
        com.google.android.gms.common.SignInResolution.signOut();
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("3082010a0282010100c0ffee")};
    }

    /** Installs another app: a package with one launcher activity, as the store leaves it. */
    public static void install(String packageName) throws Exception {
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = java.io.File.createTempFile(packageName, ".apk").getPath();
        Shadows.shadowOf(pm).installPackage(info);
        android.content.ComponentName main = new android.content.ComponentName(packageName, packageName + ".Main");
        Shadows.shadowOf(pm).addActivityIfNotPresent(main);
        android.content.IntentFilter launcher = new android.content.IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        Shadows.shadowOf(pm).addIntentFilterForActivity(main, launcher);
    }

    /** Takes the phone off the network, or puts it back on. */
    public static void online(boolean online) {
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(network).setActiveNetworkInfo(online ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs every started service; returns how many ran. */
    @SuppressWarnings("unchecked")
    public static int runStarted() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        int ran = 0;
        Intent intent;
        while ((intent = Shadows.shadowOf(app).getNextStartedService()) != null) {
            run((Class<? extends Service>) Class.forName(intent.getComponent().getClassName()), intent);
            ran++;
        }
        return ran;
    }

    /** Runs one service for the intent that started it. */
    @SuppressWarnings("unchecked")
    public static void run(Class<? extends Service> type, Intent intent) {
        if (IntentService.class.isAssignableFrom(type)) {
            Robolectric.buildIntentService((Class<? extends IntentService>) type, intent).create().handleIntent().destroy();
        } else {
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }
}
