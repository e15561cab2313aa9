// Stand-in for the support library's FragmentTransaction (members under the shortened names the code calls).
package android.support.v4.app;

public abstract class FragmentTransaction extends au {
    /** replace(containerViewId, fragment) */
    public abstract FragmentTransaction b(int containerViewId, Fragment fragment);

    /** hide */
    public abstract FragmentTransaction b(Fragment fragment);

    /** show */
    public abstract FragmentTransaction c(Fragment fragment);

    /** addToBackStack */
    public abstract FragmentTransaction a(String name);
}
