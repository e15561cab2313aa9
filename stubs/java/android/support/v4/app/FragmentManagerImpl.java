// Stand-in for the support library's fragment machinery: keeps the fragments of an activity (or of a
// parent fragment), moves each through its lifecycle as its host moves, puts their views into their
// containers, applies transactions at commit and keeps the back stack.
package android.support.v4.app;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

final class FragmentManagerImpl extends FragmentManager {
    static final int CREATED = 1;
    static final int ACTIVITY_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    private final Activity mHost;
    private final Fragment mParent;
    private final ArrayList<Fragment> mAdded = new ArrayList<Fragment>();
    private final ArrayList<Record> mBackStack = new ArrayList<Record>();
    private int mState;

    FragmentManagerImpl(Activity host, Fragment parent) {
        mHost = host;
        mParent = parent;
        mState = parent == null ? 0 : parent.mState;
    }

    @Override
    public FragmentTransaction beginTransaction() {
        return new Record();
    }

    @Override
    public Fragment findFragmentById(int id) {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            if (mAdded.get(i).mId == id) {
                return mAdded.get(i);
            }
        }
        return null;
    }

    @Override
    public void popBackStack() {
        // Pops at once, while the support library's popBackStack only schedules the pop.
        if (!mBackStack.isEmpty()) {
            mBackStack.remove(mBackStack.size() - 1).reverse();
        }
    }

    @Override
    public int getBackStackEntryCount() {
        return mBackStack.size();
    }

    void add(Fragment fragment, ViewGroup container, int id) {
        fragment.mFragmentManager = this;
        fragment.mActivity = mHost;
        fragment.mContainer = container;
        fragment.mId = id;
        mAdded.add(fragment);
        moveToState(fragment, mState);
    }

    void remove(Fragment fragment) {
        mAdded.remove(fragment);
        moveToState(fragment, 0);
    }

    /** A fragment declared in a layout: created at once, its view handed to the inflater. */
    View inflated(Fragment fragment, ViewGroup parent, int id) {
        fragment.mInLayout = true;
        add(fragment, parent, id);
        moveToState(fragment, CREATED);
        createView(fragment);
        if (fragment.mView != null) {
            fragment.mView.setId(id);
        }
        return fragment.mView;
    }

    void setHidden(Fragment fragment, boolean hidden) {
        // No onHiddenChanged call is made here, unlike the support library's hide and show.
        fragment.mHidden = hidden;
        if (fragment.mView != null) {
            fragment.mView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    /** Moves every fragment to the host's new state. */
    void dispatch(int state) {
        mState = state;
        for (Fragment fragment : new ArrayList<Fragment>(mAdded)) {
            moveToState(fragment, state);
        }
    }

    private void createView(Fragment f) {
        if (f.mView == null) {
            f.mView = f.onCreateView(LayoutInflater.from(mHost), f.mContainer, null);
            if (f.mView != null && f.mContainer != null && !f.mInLayout) {
                f.mContainer.addView(f.mView);
            }
            setHidden(f, f.mHidden);
        }
    }

    private void moveToState(Fragment f, int state) {
        while (f.mState < state) {
            switch (f.mState) {
                case 0:
                    f.onAttach(mHost);
                    // Saved state is always null here; the support library passes what it saved.
                    f.onCreate(null);
                    break;
                case CREATED:
                    // Unlike the support library, no onViewCreated call follows the new view.
                    createView(f);
                    f.onActivityCreated(null);
                    break;
                case ACTIVITY_CREATED:
                    f.onStart();
                    break;
                default:
                    f.onResume();
                    break;
            }
            f.mState++;
            dispatchChildren(f, f.mState);
        }
        while (f.mState > state) {
            dispatchChildren(f, f.mState - 1);
            switch (f.mState) {
                case RESUMED:
                    f.onPause();
                    break;
                case STARTED:
                    f.onStop();
                    break;
                case ACTIVITY_CREATED:
                    if (f.mView != null && f.mContainer != null && !f.mInLayout) {
                        f.mContainer.removeView(f.mView);
                    }
                    // The view is dropped with no onDestroyView call, which the support library
                    // makes first.
                    f.mView = null;
                    break;
                default:
                    f.onDestroy();
                    f.onDetach();
                    break;
            }
            f.mState--;
        }
    }

    private static void dispatchChildren(Fragment f, int state) {
        if (f.mChildFragmentManager != null) {
            ((FragmentManagerImpl) f.mChildFragmentManager).dispatch(state);
        }
    }

    private ViewGroup container(int id) {
        View root = mParent == null ? mHost.getWindow().getDecorView() : mParent.mView;
        return root == null ? null : (ViewGroup) root.findViewById(id);
    }

    /** A transaction: its operations are applied in order at commit, and reversed when popped. */
    private final class Record extends FragmentTransaction {
        private static final int REPLACE = 0;
        private static final int HIDE = 1;
        private static final int SHOW = 2;

        private final ArrayList<Object[]> mOps = new ArrayList<Object[]>();
        private boolean mAddToBackStack;

        @Override
        public FragmentTransaction replace(int containerViewId, Fragment fragment) {
            mOps.add(new Object[] {REPLACE, fragment, containerViewId, new ArrayList<Fragment>()});
            return this;
        }

        @Override
        public FragmentTransaction hide(Fragment fragment) {
            mOps.add(new Object[] {HIDE, fragment});
            return this;
        }

        @Override
        public FragmentTransaction show(Fragment fragment) {
            mOps.add(new Object[] {SHOW, fragment});
            return this;
        }

        @Override
        public FragmentTransaction addToBackStack(String name) {
            // The name is dropped; the support library keeps it so a pop can target this entry.
            mAddToBackStack = true;
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        public int commit() {
            // Operations apply at once; the support library's commit only schedules the
            // transaction on the main thread.
            for (Object[] op : mOps) {
                Fragment fragment = (Fragment) op[1];
                if ((Integer) op[0] == REPLACE) {
                    int id = (Integer) op[2];
                    for (Fragment old : new ArrayList<Fragment>(mAdded)) {
                        if (old.mId == id && !old.mInLayout) {
                            remove(old);
                            ((ArrayList<Fragment>) op[3]).add(old);
                        }
                    }
                    if (fragment != null) {
                        add(fragment, container(id), id);
                    }
                } else if (fragment != null) {
                    setHidden(fragment, (Integer) op[0] == HIDE);
                }
            }
            if (mAddToBackStack) {
                mBackStack.add(this);
                return mBackStack.size() - 1;
            }
            return -1;
        }

        @SuppressWarnings("unchecked")
        void reverse() {
            for (int i = mOps.size() - 1; i >= 0; i--) {
                Object[] op = mOps.get(i);
                Fragment fragment = (Fragment) op[1];
                if ((Integer) op[0] == REPLACE) {
                    if (fragment != null) {
                        remove(fragment);
                    }
                    for (Fragment old : (ArrayList<Fragment>) op[3]) {
                        add(old, old.mContainer, old.mId);
                    }
                } else if (fragment != null) {
                    setHidden(fragment, (Integer) op[0] != HIDE);
                }
            }
        }
    }
}
