/*
 * Callbacks that receive untyped responses for the plan tree and detail sends.
 */
package jalderex.temdad.viewModel.home.frag.plan.iFace;

public interface PlanIFace {
    void getPlanTree(final Object resp);

    void sendDetailResult(final Object resp);
}
