/*
 * One in-room game banner; height is used as a fraction of screen width.
 */
package happy.entity;

public class RoomGameBanner {
    public double height;
    public String iconurl;
    public int iid;
    public String linkurl;
    public String name;
    public int sort;
    public int transparent;

    /**
     * For example, width 1080 and height 0.5 give 540; the cast truncates toward zero.
     */
    public int getRealHeight(int screenWidth) {
        return (int) (screenWidth * height);
    }

    /**
     * transparent equal to 1 maps to type 3; any other value gives -1.
     */
    public int getWebType() {
        if (transparent == 1) {
            return 3;
        }
        return -1;
    }
}
