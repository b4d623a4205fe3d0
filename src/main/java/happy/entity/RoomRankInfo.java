/*
 * A room's ranking: the viewer's rank, a hidden flag, total loveliness, an anchor summary and the
 * ranked users.
 */
package happy.entity;

import java.util.List;

public class RoomRankInfo {

    public String myrank;
    public boolean ishidden;
    public String totalLoveliness;
    public AnchorDTO anchor;
    public List<RankUser> users;

    public static class AnchorDTO {
        public String headimg;
        public String nickname;
        public String NumberColor;
        public int NumberLevel;
        public int totalLoveliness;
    }


}
