/*
 * Plain holder for one guard's name, index, head image, guard level, days and levels.
 */
package happy.entity;

//守护信息
public class GuardUserInfo {
    public String name;
    public int uidx;
    public String head;
    public int shLevel;
    public int days;
    public int level;   // 等级
    public int moblevel;  //消费等级
}
