// Stand-in for the support library's Fragment: a piece of screen with its own lifecycle, driven by the
// FragmentManager that holds it (FragmentManagerImpl) and, through it, by the host activity.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    /** The manager of this fragment's children; some subclasses clear it by reflection on detach. */
    Object mChildFragmentManager;
    Activity mActivity;
    FragmentManagerImpl mFragmentManager;
    Bundle mArguments;
    ViewGroup mContainer;
    View mView;
    int mId;
    int mState;
    boolean mHidden;
    boolean mInLayout;

    public Fragment() {
    }

    public final Activity getActivity() {
        return mActivity;
    }

    public final Resources getResources() {
        // Before attach this throws NullPointerException, where the support library throws
        // IllegalStateException.
        return mActivity.getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    public final FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    public final FragmentManager getChildFragmentManager() {
        if (mChildFragmentManager == null) {
            mChildFragmentManager = new FragmentManagerImpl(mActivity, this);
        }
        return (FragmentManager) mChildFragmentManager;
    }

    public void startActivity(Intent intent) {
        mActivity.startActivity(intent);
    }

    /**
     * Overrides aren't checked for calling super, which the support library enforces with
     * SuperNotCalledException.
     */
    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }
}
