// Stand-in for the support library's DialogFragment a fragment shown as the dialog
// that its onCreateDialog makes.
package android.support.v4.app;

import android.app.Dialog;
import android.os.Bundle;

public class DialogFragment extends Fragment {
    private Dialog mDialog;

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity());
    }

    /**
     * The tag is ignored; the support library adds the fragment under it.
     */
    public void show(FragmentManager manager, String tag) {
        ((FragmentManagerImpl) manager).add(this, null, 0);
        mDialog = onCreateDialog(null);
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (mFragmentManager != null) {
            mFragmentManager.remove(this);
        }
    }
}
