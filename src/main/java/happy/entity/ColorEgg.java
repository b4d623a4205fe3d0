package happy.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A room "colour egg" lottery result: the winner and the gifts won.
 */
public class ColorEgg {
    public int userId;
    public String userName;
    public String eggName;
    public boolean isHide;
    public List<SimpleGiftInfo> gifts = new ArrayList<>();

    @Override
    public String toString() {
        return "ColorEgg{userId=" + userId + ", userName=" + userName + ", eggName=" + eggName
                + ", isHide=" + isHide + ", gifts=" + gifts + "}";
    }
}
