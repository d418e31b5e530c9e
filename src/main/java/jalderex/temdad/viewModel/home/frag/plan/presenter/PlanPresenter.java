package jalderex.temdad.viewModel.home.frag.plan.presenter;

import jalderex.temdad.viewModel.home.frag.plan.PlanFragment;
import jalderex.temdad.viewModel.home.frag.plan.model.PlanModel;
import jalderex.temdad.webservice.model.EditPlanRequest;

/**
 * Forwards each model result to the fragment; observing with the fragment as owner stops delivery
 * once that fragment's lifecycle is destroyed.
 */
public class PlanPresenter {
    private PlanFragment moreFragment;
    private PlanModel moreModel;

    public PlanPresenter(PlanFragment moreFragment, PlanModel moreModel) {
        this.moreFragment = moreFragment;
        this.moreModel = moreModel;
    }

    public void getPlanTree() {
        moreModel.getPlanTree().observe(moreFragment, userProfile -> {
            moreFragment.getPlanTree(userProfile);
        });
    }

    public void sendPlanDetail(EditPlanRequest editPlanRequest) {
        moreModel.sendPlanDetail(editPlanRequest).observe(moreFragment, deatil -> {
            moreFragment.sendDetailResult(deatil);
        });
    }

}
