// Stand-in for the support library's FragmentManager (members under the shortened names the code calls).
package android.support.v4.app;

public abstract class FragmentManager extends af {
    /** beginTransaction */
    public abstract FragmentTransaction a();

    /** findFragmentById */
    public abstract Fragment a(int id);

    /** popBackStack */
    public abstract void c();

    /** getBackStackEntryCount */
    public abstract int d();
}
