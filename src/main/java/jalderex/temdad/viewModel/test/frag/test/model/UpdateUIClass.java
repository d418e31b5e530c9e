package jalderex.temdad.viewModel.test.frag.test.model;

/**
 * EventBus event asking every shown test page to rebuild (after a font or theme change).
 */
public class UpdateUIClass {
}
