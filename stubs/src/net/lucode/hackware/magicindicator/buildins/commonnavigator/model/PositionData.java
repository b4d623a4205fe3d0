// Stand-in for MagicIndicator 1.7 (com.github.hackware1993:MagicIndicator; not served by any registry here): only the members this app calls, written from its callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/** Where one title lies, and where its content lies within it. */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }

}
