/*
 * Holds a chosen room member's index, nickname and level, set by one of two constructors; the
 * two-argument form leaves toUserLevel at 0.
 */
package happy.entity;

/**
 * 房间其他人员选项内容
 */
public class RoomChoice {
    public int userIdx;
    public String userNick;

    public int toUserLevel;   //被点的人等级，

    public RoomChoice(int userIdx, String userNick) {
        this.userIdx = userIdx;
        this.userNick = userNick;
    }

    /**
     * Prints all three fields and quotes the nickname.
     */
    @Override
    public String toString() {
        return "RoomChoice{" +
                "userIdx=" + userIdx +
                ", userNick='" + userNick + '\'' +
                ", toUserLevel=" + toUserLevel +
                '}';
    }

    public RoomChoice(int userIdx, String userNick, int toUserLevel) {
        this.userIdx = userIdx;
        this.userNick = userNick;
        this.toUserLevel = toUserLevel;
    }
}
