package happy.ui.main.holder;

/**
 * Only tag ids 1 to 4 have a background. AnchorHolder checks this range before indexing.
 */
public class TagIcons {
    // drawable resource ids of the tag backgrounds, indexed by tagId - 1
    public static int[] tagIcons = new int[]{
            2131232570,
            2131232571,
            2131232572,
            2131232573};
}
