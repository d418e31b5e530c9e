/*
 * Displays the list returned by WebService.GetTemhidelList in a vertical RecyclerView.
 * onViewCreated calls init before getdata, because the response observer writes into the list that
 * init finds and configures. When a response is a ResponseModel, its data is round-tripped through
 * Gson into MyTemgideListClass objects and handed to a new TemHidelListAdapter.
 */
package jalderex.temdad.viewModel.home.frag.myTemhideList;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import jalderex.temdad.ParentActivity;
import jalderex.temdad.R;
import jalderex.temdad.helper.GsonBuilder;
import jalderex.temdad.viewModel.home.frag.myTemhideList.Adapter.TemHidelListAdapter;
import jalderex.temdad.viewModel.home.frag.myTemhideList.Model.MyTemgideListClass;
import jalderex.temdad.webservice.ResponseModel;
import jalderex.temdad.webservice.WebService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TemhideListFragmnet extends Fragment {

    RecyclerView list;
    TemHidelListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mytemhidetist, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init(view);
        getdata();
    }

    public void init(View view) {
        list = view.findViewById(R.id.list);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        list.setLayoutManager(lm);
    }

    private void getdata() {

        // Observing with the view as owner ties the callback to this view's lifecycle; the
        // adapter is only set when the response is a ResponseModel, so other responses leave the
        // list empty.
        WebService.getInstance(getActivity()).
                GetTemhidelList().observe(getViewLifecycleOwner(), response -> {

            if (response instanceof ResponseModel) {

                // The anonymous TypeToken subclass keeps the generic element type, which a plain
                // List.class would lose. This lets Gson build MyTemgideListClass objects rather
                // than generic maps.
                Type listType = new TypeToken<List<MyTemgideListClass>>() {
                }.getType();
                // getData is serialized back to JSON and parsed again, which turns whatever
                // untyped structure it holds into typed records.
                ArrayList<MyTemgideListClass> items = GsonBuilder.getInstance().
                        fromJson(GsonBuilder.getInstance().toJson(((ResponseModel) response).getData()), listType);

                // Each response builds a new adapter and replaces the old one. The cast requires
                // the host activity to be a ParentActivity.
                adapter = new TemHidelListAdapter((ParentActivity) getActivity(), items);
                list.setAdapter(adapter);

            }
        });
    }
}
