package happy.dialog.beauty;

/**
 * One row of the beauty sliders: its label, starting progress (0-100) and the effect type
 * BeautyItem hands to the BeautyCallback.
 */
public class BeautyItemData {
    public String title;
    public int progress;
    public int type;

    public BeautyItemData(String title, int progress, int type) {
        this.title = title;
        this.progress = progress;
        this.type = type;
    }
}
