// Stand-in for the support library's FragmentManager under its shortened name.
package android.support.v4.app;

public abstract class af {
    /** beginTransaction */
    public abstract au a();
}
