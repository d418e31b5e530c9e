/*
 * Shows favourites grouped by subject, with a spinner to choose the subject and paged loading as
 * the list scrolls down. Through MyFavPresenter it first requests the subjects; myFavCatReceive
 * fills the spinner, and a spinner selection resets paging and requests page 0 of that subject.
 * myFavItemReceive then creates or extends MyFavAdapter and compares the Count in the response
 * meta with the items loaded to decide whether another page exists. pageNumber, loading,
 * favAdapter and selectedSubjectId are shared by the spinner listener, the scroll listener and
 * both callbacks, so the order of their resets matters. Pull to refresh reloads the subjects.
 */
package jalderex.temdad.viewModel.home.frag.myfav;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;

import jalderex.temdad.ParentActivity;
import jalderex.temdad.R;
import jalderex.temdad.helper.DialogHelper;
import jalderex.temdad.helper.GsonBuilder;
import jalderex.temdad.view.recycler.RecyclerViewWithEmptyView;
import jalderex.temdad.view.textview.TextViewEx;
import jalderex.temdad.viewModel.home.frag.myfav.adapter.MyFavAdapter;
import jalderex.temdad.viewModel.home.frag.myfav.iFace.MyFavIFace;
import jalderex.temdad.viewModel.home.frag.myfav.model.MyFavClass;
import jalderex.temdad.viewModel.home.frag.myfav.model.MyFavModel;
import jalderex.temdad.viewModel.home.frag.myfav.presenter.MyFavPresenter;
import jalderex.temdad.viewModel.home.frag.myrule.adapter.MyRuleAdapter;
import jalderex.temdad.viewModel.home.frag.mysub.model.SubjectParentClass;
import jalderex.temdad.viewModel.test.TestActivity;
import jalderex.temdad.webservice.ResponseModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFavFragment extends Fragment implements MyFavIFace,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Wrapper view that exposes the inner RecyclerView through getList, along with an empty view
     * and a refresh indicator.
     */
    private RecyclerViewWithEmptyView list;

    private TextViewEx random;

    private Spinner spinner;
    private ItemAdapter spinnerArrayAdapter;
    /**
     * -1 means no subject has been chosen yet. myFavCatReceive restores the spinner position only
     * when this is 0 or more.
     */
    private int selectedSubjectId = -1;

    /**
     * Page to request next. It is reset to 0 on a subject change and advanced only when the
     * server's Count is larger than the number of items loaded.
     */
    private int pageNumber = 0;
    private LinearLayoutManager linearLayoutManager;
    private MyFavAdapter favAdapter;
    private MyFavPresenter favPresenter;

    /**
     * Scratch values from the latest downward scroll, used only by the end-of-list check.
     */
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Gate for the scroll listener. It is cleared before a scroll-triggered request so the same
     * position cannot fire twice, and it is set again only when more items remain.
     */
    private boolean loading = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_myfav, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The presenter receives this fragment as its MyFavIFace, so results come back through
        // myFavCatReceive and myFavItemReceive.
        MyFavModel favModel = new MyFavModel(getActivity());
        favPresenter = new MyFavPresenter(this, favModel);

        random = view.findViewById(R.id.random);

        spinner = view.findViewById(R.id.spinner);


        /**
         * for select item by user in subject
         */
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // Detaching the adapter first means the next myFavItemReceive finds getAdapter()
                // null and attaches the freshly built adapter.
                list.setAdapter(null);
                // spinnerArrayAdapter stays null until subjects arrive. A selection before then
                // only clears the list.
                if (spinnerArrayAdapter != null) {
                    if (favAdapter != null)
                        favAdapter.clear();

                    // Setting favAdapter to null makes the next page response build a new adapter
                    // instead of appending to the old subject's items.
                    favAdapter = null;
                    pageNumber = 0;
                    list.hideEmptyView();
                    // ItemAdapter overrides getItem to return SubjectParentClass, so getId can be
                    // called here without a cast.
                    selectedSubjectId = spinnerArrayAdapter.getItem(position).getId();
                    favPresenter.getMyFavItem(selectedSubjectId, pageNumber);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Tapping the arrow opens the spinner just as tapping the spinner itself would.
        view.findViewById(R.id.arrow).setOnClickListener(v -> spinner.performClick());

        list = view.findViewById(R.id.list);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(linearLayoutManager, false);
        list.setOnRefreshListener(this);
        list.getList().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, final int dx, final int dy) {
                // Only downward scrolls (positive dy) can trigger paging.
                if (dy > 0) {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                    // Fires once the last visible row reaches the end of the data. For example,
                    // with 5 rows on screen, the first visible at position 15 and 20 items in
                    // total, 5 + 15 >= 20 requests the next page.
                    if (loading && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        loading = false;
                        getMore();
                    }
                }
            }
        });

        getData();
    }

    private void getData() {
        // Subject items are not requested here; the spinner's selection listener requests them
        // once subjects are loaded.
        pageNumber = 0;
        favPresenter.getMyFavCat();
    }

    private void getMore() {
        // Requests the page at pageNumber for the current subject, as advanced by the last
        // myFavItemReceive.
        if (pageNumber >= 0)
            favPresenter.getMyFavItem(selectedSubjectId, pageNumber);
    }

    @Override
    public void onRefresh() {
        // Detaches the current adapter and hides the empty view before reloading subjects.
        // myFavCatReceive turns off the refresh indicator.
        list.setAdapter(null);
        list.hideEmptyView();
        getData();
    }

    @Override
    public void myFavCatReceive(Object object) {
        // Any response other than a ResponseModel is treated as a failure, and only a snackbar is
        // shown.
        if (object instanceof ResponseModel) {

            Type listType = new TypeToken<List<SubjectParentClass>>() {
            }.getType();
            // Round-trips the response data through Gson to turn it into typed SubjectParentClass
            // objects.
            ArrayList<SubjectParentClass> items = GsonBuilder.getInstance().
                    fromJson(GsonBuilder.getInstance().toJson(((ResponseModel) object).getData()), listType);


            if (items.size() > 0) {

                /**
                 * set subject in spinner
                 */
                spinnerArrayAdapter = new ItemAdapter(getActivity(), android.R.layout.simple_spinner_item, items);

                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spinner.setAdapter(spinnerArrayAdapter);

                // Restores the earlier subject after a reload. The loop keeps the last index whose
                // id matches, and stays at 0 when none does; for example, ids [4, 7, 9] with
                // selectedSubjectId 7 selects position 1.
                if (selectedSubjectId >= 0) {
                    int i = 0;
                    for (int j = 0; j < items.size(); j++) {
                        if (items.get(j).getId() == selectedSubjectId) {
                            i = j;
                        }
                    }
                    spinner.setSelection(i);
                }

            } else {
                // With no subjects, the list gets an empty MyRuleAdapter, while
                // spinnerArrayAdapter keeps whatever value it had before.
                list.setAdapter(new MyRuleAdapter(((ParentActivity) getActivity()), new ArrayList<>(), null));

            }

            /**
             * show dialog for random test on subject
             */
            random.setOnClickListener(v ->
                    DialogHelper.showTitleDialogRandomFav(getActivity(),
                            getResources().getString(R.string.random_dialog_fav),
                            () -> {
                                // With no subjects loaded there is nothing to pick from.
                                if (spinnerArrayAdapter == null)
                                    return;
                                // Starts the test for the subject currently shown in the spinner,
                                // passing its id as a string extra.
                                Intent i = new Intent(getActivity(), TestActivity.class);
                                i.putExtra("id", "" + spinnerArrayAdapter.getItem(spinner.getSelectedItemPosition()).getId());
                                i.putExtra("sendData", false);
                                i.putExtra("page", "bookmark");
                                i.putExtra("fromLesson", true);
                                startActivity(i);


                            }));

        } else {
            ((ParentActivity) getActivity())
                    .showSnackBar("error");
        }

        // The refresh indicator stops whether or not the response was a ResponseModel.
        list.setRefreshing(false);

    }

    /**
     * adapter for item that user choice
     */
    public class ItemAdapter extends ArrayAdapter {

        LayoutInflater mInflater;
        Context context;
        /**
         * The same list given to the ArrayAdapter constructor. getView, getDropDownView and
         * getItem all read from it directly.
         */
        ArrayList<SubjectParentClass> _list;


        ItemAdapter(Context _context, int _resource, ArrayList<SubjectParentClass> _items) {

            super(_context, _resource, _items);
            context = _context;
            _list = _items;
            mInflater = LayoutInflater.from(context);
        }


        @Override
        public View getView(int pos, View view, ViewGroup parent) {

            // Each call inflates cv_rule_spinner afresh; the passed-in view is not reused.
            View row = mInflater.inflate(R.layout.cv_rule_spinner, parent, false);
            TextViewEx v = row.findViewById(R.id.text);
            v.setText(_list.get(pos).getTitle());
            v.setTextSize(17);
            return row;


        }

        @Override
        public View getDropDownView(int pos, View view, ViewGroup parent) {

            View row = mInflater.inflate(R.layout.cv_rule_spinner, parent, false);
            TextViewEx v = row.findViewById(R.id.text);
            v.setText(_list.get(pos).getTitle());
            v.setTextSize(17);
            // Drop-down rows differ from the closed spinner view only by their black text.
            v.setTextColor(Color.BLACK);
            return row;
        }

        /**
         * Narrows the raw ArrayAdapter's return type so callers receive a SubjectParentClass.
         */
        @Override
        public SubjectParentClass getItem(int position) {
            return _list.get(position);
        }
    }

    /**
     * set item from api with adapter
     */
    @Override
    public void myFavItemReceive(Object object) {

        // Stops the refresh indicator before parsing, whether the request succeeded or failed.
        list.setRefreshing(false);

        if (object instanceof ResponseModel) {

            Type listType = new TypeToken<List<MyFavClass>>() {
            }.getType();
            ArrayList<MyFavClass> items = GsonBuilder.getInstance().
                    fromJson(GsonBuilder.getInstance().toJson(((ResponseModel) object).getData()), listType);


            // The first page creates the adapter and later pages append to it, so resetting
            // favAdapter to null is what starts a fresh list.
            if (favAdapter == null)
                favAdapter = new MyFavAdapter(((ParentActivity) getActivity()), items);
            else
                favAdapter.addItems(items);

            // Attaches only when no adapter is set, which happens after a subject change or a
            // refresh. Later pages reach the list through addItems instead.
            if (list.getAdapter() == null)
                list.setAdapter(favAdapter);


            try {

                // Count from the meta JSON is compared with the items loaded so far. For example,
                // Count 45 with 20 loaded re-enables loading and advances to the next page, while
                // Count 20 with 20 loaded stops further requests. A missing Count leaves both
                // fields unchanged.
                JSONObject jsonObject = new JSONObject(((ResponseModel) object).getMeta());
                if (jsonObject.has("Count") && jsonObject.getInt("Count") > favAdapter.getItemCount()) {
                    loading = true;
                    pageNumber++;
                } else if (jsonObject.has("Count") && jsonObject.getInt("Count") <= favAdapter.getItemCount())
                    loading = false;

            } catch (JSONException e) {
                // Malformed meta is only logged, so loading and pageNumber keep their current
                // values.
                e.printStackTrace();
            }

        } else {
            ((ParentActivity) getActivity())
                    .showSnackBar("error");
        }


    }


}
