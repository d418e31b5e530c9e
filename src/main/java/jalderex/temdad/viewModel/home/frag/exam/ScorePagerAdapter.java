/*
 * Feeds the scores pager one ScoreDataFragment per Scores entry, in reverse order, so pager index
 * 0 shows the last entry. It keeps only the list it is given; pages are built in getItem and,
 * because getItemPosition returns POSITION_NONE, rebuilt on every data change.
 */
package jalderex.temdad.viewModel.home.frag.exam;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class ScorePagerAdapter extends FragmentStatePagerAdapter {


    private final List<Scores>  scoresList;
    private List<Lesson> lessonList ;
    private int examId;

    ScorePagerAdapter(FragmentManager fm, int examId , List<Scores> scoresList) {
        super(fm);
        this.examId = examId;
        this.scoresList = scoresList;
        fm.getFragments().clear();

    }

    @Override
    public Fragment getItem(int position) {
        // Pages are numbered from the end of the list
        int current = (getCount() - position) -1;
                // With three entries, position 0 gives current 2 and position 2 gives current 0.
                return ScoreDataFragment.newInstance(scoresList.get(current), examId , current,  scoresList.size());
    }



    @Override
    public int getItemPosition(Object object) {

        // Causes adapter to reload all Fragments when
        // notifyDataSetChanged is called
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return scoresList != null ? scoresList.size() : 0;
    }
}
