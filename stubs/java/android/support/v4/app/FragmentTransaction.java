// Stand-in for the support library's FragmentTransaction.
package android.support.v4.app;

public abstract class FragmentTransaction {
    public abstract FragmentTransaction replace(int containerViewId, Fragment fragment);

    public abstract FragmentTransaction hide(Fragment fragment);

    public abstract FragmentTransaction show(Fragment fragment);

    public abstract FragmentTransaction addToBackStack(String name);

    public abstract int commit();
}
