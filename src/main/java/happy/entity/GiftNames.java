/*
 * Pairs a name with an id, as held in GiftItemEntity's NameAll and TipsAll.
 */
package happy.entity;

import java.io.Serializable;

//守护相关信息
public class GiftNames implements Serializable {

    private static final long serialVersionUID = 2389402015402216111L;

    public String name;
    public int id;
}
