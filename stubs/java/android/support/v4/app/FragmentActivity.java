// Stand-in for the support library's FragmentActivity: an Activity that drives its support fragments
// through its own lifecycle, creates the fragments that its layouts declare, and pops the fragment back
// stack on back.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FragmentActivity extends Activity {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final FragmentManagerImpl mFragments = new FragmentManagerImpl(this, null);

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved fragments are not restored here, unlike the support library, which recreates them
        // from savedInstanceState.
        mFragments.dispatch(FragmentManagerImpl.CREATED);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (!"fragment".equals(name)) {
            return super.onCreateView(parent, name, context, attrs);
        }
        String type = attrs.getAttributeValue(ANDROID, "name");
        if (type == null) {
            type = attrs.getAttributeValue(null, "class");
        }
        try {
            Fragment fragment = (Fragment) Class.forName(type).newInstance();
            // android:tag is ignored here; the support library records it for findFragmentByTag.
            return mFragments.inflated(fragment, (ViewGroup) parent, attrs.getAttributeResourceValue(ANDROID, "id", View.NO_ID));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create fragment " + type, e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragments.dispatch(FragmentManagerImpl.ACTIVITY_CREATED);
        mFragments.dispatch(FragmentManagerImpl.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        onResumeFragments();
    }

    protected void onResumeFragments() {
        mFragments.dispatch(FragmentManagerImpl.RESUMED);
    }

    @Override
    protected void onPause() {
        mFragments.dispatch(FragmentManagerImpl.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        mFragments.dispatch(FragmentManagerImpl.ACTIVITY_CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mFragments.dispatch(0);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (mFragments.getBackStackEntryCount() > 0) {
            mFragments.popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
