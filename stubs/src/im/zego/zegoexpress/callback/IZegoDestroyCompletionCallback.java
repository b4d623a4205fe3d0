// Stand-in for ZEGO Express SDK 3.x (im.zego:express-video; not served by any registry here, and its native engine cannot run here): only the members this app calls, written from its callers.
package im.zego.zegoexpress.callback;

/** Told when the engine has been destroyed. */
public interface IZegoDestroyCompletionCallback {
    void onDestroyCompletion();
}
