// Stand-in for the support library's ListFragment: a fragment whose list
// (the view with id android.R.id.list in its layout) shows the adapter that it is given.
package android.support.v4.app;

import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Gives no default list view, unlike the support library, whose onCreateView builds one.
 */
public class ListFragment extends Fragment {
    private ListAdapter mAdapter;

    public void setListAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        bind();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bind();
    }

    private void bind() {
        ListView list = mView == null ? null : (ListView) mView.findViewById(android.R.id.list);
        if (list != null && mAdapter != null) {
            list.setAdapter(mAdapter);
        }
    }
}
