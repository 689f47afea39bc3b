/*
 * Supplies a new, empty FrameLayout as the fragment's view on every onCreateView, built in code
 * rather than inflated, so anything it shows has to be added after creation.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/** The editor's overlay container: a frame the overlay layer is drawn in. */
public class OverlayFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
