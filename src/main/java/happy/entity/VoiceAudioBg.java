package happy.entity;

/**
 * Plain data holder with public fields and no accessors.
 */
public class VoiceAudioBg {

    public String link;// 语音背景图片链接
    public String icon;// 语音背景图标链接
    public int name;// 语音背景名字
    public int checkhide;// 是否隐藏
    public int vertical;
}
