// Stand-in for the support library's FragmentManager.
package android.support.v4.app;

public abstract class FragmentManager {
    public abstract FragmentTransaction beginTransaction();

    public abstract Fragment findFragmentById(int id);

    public abstract void popBackStack();

    public abstract int getBackStackEntryCount();
}
