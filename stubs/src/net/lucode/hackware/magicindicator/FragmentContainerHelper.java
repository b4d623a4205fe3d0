// Stand-in for MagicIndicator 1.7 (com.github.hackware1993:MagicIndicator; not served by any registry here): only the members this app calls, written from its callers.
package net.lucode.hackware.magicindicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/** Position helpers for indicators. */
public class FragmentContainerHelper {

    /**
     * The position of title index; for an index outside the list, a position imitated from the
     * nearest end title, shifted by whole title widths.
     */
    public static PositionData getImitativePositionData(List<PositionData> positionDataList, int index) {
        if (index >= 0 && index <= positionDataList.size() - 1) {
            return positionDataList.get(index);
        }
        PositionData result = new PositionData();
        PositionData referenceData;
        int offset;
        if (index < 0) {
            offset = index;
            referenceData = positionDataList.get(0);
        } else {
            offset = index - positionDataList.size() + 1;
            referenceData = positionDataList.get(positionDataList.size() - 1);
        }
        int shift = offset * referenceData.width();
        result.mLeft = referenceData.mLeft + shift;
        result.mTop = referenceData.mTop;
        result.mRight = referenceData.mRight + shift;
        result.mBottom = referenceData.mBottom;
        result.mContentLeft = referenceData.mContentLeft + shift;
        result.mContentTop = referenceData.mContentTop;
        result.mContentRight = referenceData.mContentRight + shift;
        result.mContentBottom = referenceData.mContentBottom;
        return result;
    }
}
