package happy.zego;

/**
 * Hooks that ZegoSDKManager.openCustomVideoCaptuer calls when the engine starts or stops custom
 * video capture on the main channel.
 */
public interface ZegoCustomCallBack {

    public void onCaptueStart();
    public void onCaptueStop();

}
