// Stand-in for the support library's FragmentTransaction under its shortened name.
package android.support.v4.app;

public abstract class au {
    /** replace(containerViewId, fragment) */
    public abstract au b(int containerViewId, Fragment fragment);

    /** commit */
    public abstract int b();
}
