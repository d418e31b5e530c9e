package jalderex.temdad.viewModel.test.frag.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import jalderex.temdad.R;

/**
 * Pager page shown in the placeholder slot while the next page of tests loads.
 */
public class LoadingFragment extends Fragment {

    /**
     * This is a static view only; TestActivity.select starts the load when this slot is shown.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loading, container, false);
    }
}
