/*
 * Sorts banner entries into three lists by ShowPostion 1, 2 or 3, and reports whether any list
 * holds data. Each getter puts a new list in place of a null or empty field, so addDataByPosition
 * can always append.
 */
package happy.entity;

import happy.util.EmptyUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeBannerInfo implements Serializable {

    public List<OperatingInfo> banner1;

    public List<OperatingInfo> banner2;

    public List<OperatingInfo> banner3;


    public void addDataByPosition(OperatingInfo entity) {
        if (entity == null) {
            return;
        }
        // A null entry, or a position other than 1 to 3, is dropped without notice.
        if (entity.ShowPostion == 1) {
            getBanner1().add(entity);
        } else if (entity.ShowPostion == 2) {
            getBanner2().add(entity);
        } else if (entity.ShowPostion == 3) {
            getBanner3().add(entity);
        }
    }


    public List<OperatingInfo> getBanner1() {
        // An empty list is swapped for a new one as well, so the returned list is never null.
        if (EmptyUtil.isEmptyCollection(banner1)) {
            banner1 = new ArrayList<>();
        }
        return banner1;
    }

    public List<OperatingInfo> getBanner2() {
        if (EmptyUtil.isEmptyCollection(banner2)) {
            banner2 = new ArrayList<>();
        }
        return banner2;
    }

    public List<OperatingInfo> getBanner3() {
        if (EmptyUtil.isEmptyCollection(banner3)) {
            banner3 = new ArrayList<>();
        }
        return banner3;
    }


    /**
     * 检测是否有Banner数据
     */
    public boolean hasBanner() {
        // Reads the fields directly, so checking does not allocate any lists.
        return EmptyUtil.isNotEmptyCollection(banner1) || EmptyUtil.isNotEmptyCollection(banner2) || EmptyUtil.isNotEmptyCollection(banner3);
    }
}
