// Stand-in for the support library's ListFragment (shortened name bc): a fragment whose subclass makes
// its own list view.
package android.support.v4.app;

public class bc extends Fragment {
}
