/*
 * Inflates the fragment_faq layout as this fragment's view, with no state, listeners or data
 * loading; the empty public constructor lets Android recreate the fragment.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.rodah.dlilaljwwal.R;

public class FaqFragment extends Fragment {

    public FaqFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_faq, container, false);

        return rootView;
    }
}
