/*
 * Holds one gift send: the gift, its target, count and bag id, and the sending users. That list is
 * synchronized per call, but iterating it still needs a lock on the list.
 */
package happy.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SendGiftEntity {
    public List<GiftSendUser> sendUsers;
    public GiftItemEntity giftItemEntity;
    public int toUserIdx;
    public String toUserName;
    public int num;
    public String bagId;

    public SendGiftEntity() {
        sendUsers = Collections.synchronizedList(new ArrayList<>());
    }
}
