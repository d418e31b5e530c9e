/*
 * Forwards plan calls to the WebService instance got from the stored Activity and returns its
 * LiveData as is. One call fetches the plan tree and the other sends an EditPlanRequest; no result
 * is cached here.
 */
package jalderex.temdad.viewModel.home.frag.plan.model;

import android.app.Activity;

import androidx.lifecycle.LiveData;

import jalderex.temdad.webservice.WebService;
import jalderex.temdad.webservice.model.EditPlanRequest;

public class PlanModel {
    private Activity context;

    public PlanModel(Activity context) {
        this.context = context;
    }

    public LiveData<Object> getPlanTree() {
        return WebService.getInstance(context).getPlanTree();
    }

    public LiveData<Object> sendPlanDetail(EditPlanRequest req) {
        return WebService.getInstance(context).sendPlanDeatil(req);
    }
}
