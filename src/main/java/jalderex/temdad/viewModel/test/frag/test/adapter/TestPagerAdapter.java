/*
 * Feeds a view pager with one page per test. The constructor copies the given tests and puts an
 * entry built with -1 at index 0. getItem turns each entry with a non-negative id into a
 * TestFragment carrying that test and the timer flag, and every other entry into a
 * LoadingFragment. reBind swaps the list, and getItemPosition reporting POSITION_NONE makes the
 * pager rebuild its pages.
 */
package jalderex.temdad.viewModel.test.frag.test.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import jalderex.temdad.helper.GsonBuilder;
import jalderex.temdad.viewModel.test.frag.test.LoadingFragment;
import jalderex.temdad.viewModel.test.frag.test.TestFragment;
import jalderex.temdad.viewModel.test.frag.test.model.TestClass;

import java.util.ArrayList;

public class TestPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<TestClass> tests = new ArrayList<>();
    private boolean timmer=true;
    public TestPagerAdapter(FragmentManager fm, ArrayList<TestClass> tests, boolean timmer) {
        super(fm);
        if (fm.getFragments() != null)
            fm.getFragments().clear();
        this.tests.addAll(tests);
        // Shifts every given test one place right, so the test at index k of the argument is at
        // pager position k+1.
        this.tests.add(0,new TestClass(-1));
        this.timmer=timmer;

    }

    public ArrayList<TestClass> getItems() {
        if (tests == null)
            tests = new ArrayList<>();
        return tests;
    }

    @Override
    public Fragment getItem(int position) {
        if (tests.get(position).getId() >= 0) {
            TestFragment page = new TestFragment();
            Bundle bundle = new Bundle();
            // The page receives its test serialized to JSON under the key item, and the timer flag
            // under timer.
            bundle.putString("item", GsonBuilder.getInstance().toJson(tests.get(position)));
            bundle.putBoolean("timer",timmer);
            page.setArguments(bundle);
            return page;
        } else {
            return new LoadingFragment();
        }

    }

    @Override
    public int getCount() {
        if (tests != null) {
            return tests.size();
        } else
            return 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every existing page is treated as gone on notifyDataSetChanged, so
        // FragmentStatePagerAdapter drops the pages and re-creates them from the current list.
        return POSITION_NONE;
    }

    public TestClass getTestItem(int position) {
        return tests.get(position);
    }

    public void reBind(ArrayList<TestClass> tests) {
        // Takes the new list as it is; no entry is inserted at index 0 here, so position 0 holds
        // whatever the caller puts first.
        this.tests.clear();
        this.tests.addAll(tests);
        notifyDataSetChanged();
    }
}
