/*
 * Describes one animation to play: its path, whether it is an MP4, an optional audio path, and
 * sender and receiver names and head images. It can be built from a user effect, a gift or a plain
 * path.
 */
package happy.entity;

import happy.application.AppStatus;
import happy.socket.GiftItem;
import happy.util.BaseConfigManager;
import happy.util.EmptyUtil;
import happy.util.FileStorageUtils;

public class SVGInfo {
    public String cacheFileName;
    public String path;
    public String content;
    public String fromHeadUrl;
    public String toHeadUrl;
    public String fromName;
    public String toName;
    public boolean isMp4;

    public int showLevelNum;

    public String audioPath;

    public SVGInfo(String path) {
        this.path = path;
    }

    public SVGInfo() {
    }

    public SVGInfo(UserInfo own, int showLevelNum, String path) {
        super();
        fromHeadUrl = own.getM_sUserPhoto();
        fromName = "   " + own.GetName();
        this.showLevelNum = showLevelNum;
        this.path = path;
    }

    //房间的SVG
    public SVGInfo(UserInfo own, UserEffect unum) {
        super();
        fromHeadUrl = own.getM_sUserPhoto();
        fromName = own.GetName();
        this.path = unum.SvgaUrl;
        this.isMp4 = unum.isMp4;
        this.cacheFileName = unum.cacheFileName;
        // Audio is attached only for non-MP4 effects, with the item picture root URL placed before
        // the stored audio name.
        if (!EmptyUtil.isEmpty(unum.SvgaAudio) && !isMp4) {
            audioPath = BaseConfigManager.getItemPicRootUrl(AppStatus.instance) + unum.SvgaAudio;
        }
    }



    public SVGInfo(GiftItemEntity chatGift, GiftItem toast) {
        super();
        // A non-empty mp4 takes precedence over SvgaUrl, and its cache name is built from the URL
        // with "gift_<sIndex>.mp4" passed alongside.
        if (EmptyUtil.isNotEmpty(chatGift.mp4)) {
            isMp4 = true;
            path = chatGift.mp4;
            cacheFileName = FileStorageUtils.getFileNameFromUrl(path, "gift_" + chatGift.sIndex + ".mp4");
        } else {
            path = chatGift.SvgaUrl;
        }
        // Unlike the effect constructor, this attaches audio for MP4 gifts too, using the gift's
        // own root URL.
        if (!EmptyUtil.isEmpty(chatGift.SvgaAudio)) {
            audioPath = chatGift.rootUrl + chatGift.SvgaAudio;
        }

        // Names and head images stay null when toast is empty.
        if (!EmptyUtil.isEmpty(toast)) {
            fromHeadUrl = toast.fromUserPhoto;
            toHeadUrl = toast.toUserPhoto;
            fromName = toast.fromUserName;
            toName = toast.toUserName;
        }

    }

}
