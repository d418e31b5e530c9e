/*
 * Forwards plan requests from the fragment to the model and hands results back. Each method
 * observes what the model returns, with the fragment as lifecycle owner, and passes every emitted
 * value to the matching fragment callback.
 */
package jalderex.temdad.viewModel.home.frag.plan.presenter;

import jalderex.temdad.viewModel.home.frag.plan.PlanFragment;
import jalderex.temdad.viewModel.home.frag.plan.model.PlanModel;
import jalderex.temdad.webservice.model.EditPlanRequest;

public class PlanPresenter {
    private PlanFragment fragment;
    private PlanModel model;

    public PlanPresenter(PlanFragment fragment, PlanModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    public void getPlanTree() {
        model.getPlanTree().observe(fragment, result -> {
            fragment.getPlanTree(result);
        });
    }

    public void sendPlanDetail(EditPlanRequest editPlanRequest) {
        model.sendPlanDetail(editPlanRequest).observe(fragment, result -> {
            fragment.sendDetailResult(result);
        });
    }

}
