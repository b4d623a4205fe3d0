/*
 * Looks up gifts in the shared gift state kept on AppStatus and turns numeric text into small
 * codes. isAcrossGift fills the shared acrossGiftIds cache from giftList while that cache is
 * empty, then scans it linearly.
 */
package happy.util;

import happy.application.AppStatus;
import happy.entity.GiftItemEntity;

/**
 * 礼物工具类
 */
public class GiftUtils {

    /** get a gift item by gitId */
    public static GiftItemEntity getGiftItem(int giftId) {
        // A null or empty gift map returns null, so callers must handle a missing gift.
        if (EmptyUtil.isEmptyMap(AppStatus.giftMap)) {
            return null;
        }
        return AppStatus.giftMap.get(giftId);
    }

    /**
     * Maps 200 and 300 to 1, 400 and 410 to 2, and any other number to 0; for example "410" gives
     * 2. Text that is not a number throws NumberFormatException.
     */
    public static int parseResultCode(String result) {
        int code = Integer.parseInt(result);

        switch (code) {
            case 200:
            case 300:
                return 1;

            case 400:
            case 410:
                return 2;

            default:
                return 0;
        }
    }

    /** 礼物 id 是否在 isAcross 礼物列表中 */
    public static boolean isAcrossGift(int giftId) {
        // The cache is refilled only while it is empty, so a gift list with no across gifts is
        // rescanned on every call.
        if (AppStatus.acrossGiftIds.isEmpty()) {
            for (int i = 0; i < AppStatus.giftList.size(); i++) {
                GiftItemEntity item = AppStatus.giftList.get(i);
                if (item.isAcross) {
                    AppStatus.acrossGiftIds.add(item.getIndex());
                }
            }
        }

        for (int i = 0; i < AppStatus.acrossGiftIds.size(); i++) {
            int acId = AppStatus.acrossGiftIds.get(i);
            if (giftId == acId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any failure, including null or text such as "12a", returns defVal.
     */
    public static int parseIntOrDefault(String value, int defVal) {
        try {
            return Integer.valueOf(value);
        } catch (Exception e) {
            return defVal;
        }
    }
}
