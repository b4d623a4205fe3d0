/*
 * Singleton over one preferences file holding UI-guide, task and gift settings, with the file name
 * and gift-head key switched to test variants when AppStatus.crashReportDebug is set. Reads and
 * writes go through the static BasePrefs helpers, so BasePrefs.init must already have run. The
 * set...Shown and mark methods only ever write true, and several isShow getters fall back to the
 * isShowMultiGuilde flag until their own key has been written.
 */
package happy.util.prefs;

import happy.application.AppStatus;
import happy.entity.UserInformation;
import happy.util.DateUtil;

public class ShujingConfigPrefs extends BasePrefs {
    private static ShujingConfigPrefs instance;
    /**
     * Fixed at class load, so changing crashReportDebug later does not switch files.
     */
    private final static String prefName = AppStatus.crashReportDebug ? "shujing_config_test" : "shujing_config";

    private ShujingConfigPrefs(){

    }

    public static ShujingConfigPrefs getInstance(){
        // Locking on the class makes concurrent first calls create only one instance.
        synchronized (ShujingConfigPrefs.class){
            if(instance == null){
                instance = new ShujingConfigPrefs();
            }
        }
        return instance;
    }
    public boolean isShowInvite(){
        // Until isShowInvite is stored, the answer follows isShowMultiGuilde: false on a fresh
        // install, true once setMultiGuildeShown has run.
        return getBoolean2(prefName,"isShowInvite",isShowMultiGuilde());
    }

    public boolean isShowMAnchor(){
        return getBoolean2(prefName,"isShowMAnchor",isShowMultiGuilde());
    }

    public boolean isShowMWatch(){
        return getBoolean2(prefName,"isShowMWatch",isShowMultiGuilde());
    }

    public boolean isShowMe(){
        return getBoolean2(prefName,"isShowMe",isShowMultiGuilde());
    }
    public boolean isShowMultiGuilde(){
        return getBoolean2(prefName,"isShowMultiGuilde",false);
    }
    public boolean isTaskRed(){
        return getBoolean2(prefName,"taskRed",false);
    }
    public boolean isShownToday(){
        // The key is the user id followed by an eight-digit date, so each user gets a fresh false
        // flag on each new day while old day keys stay in the file.
        String dateKey = UserInformation.getInstance().getUserId() + DateUtil.getInstance().formatNow("yyyyMMdd");
       return getBoolean2(prefName,dateKey,false);
    }
    public void markShownToday() {
        String dateKey = UserInformation.getInstance().getUserId() + DateUtil.getInstance().formatNow("yyyyMMdd");
        putBoolean2(prefName,dateKey,true);
    }
    public void setConfigString(String key,String value){
         putString2(prefName,key,value);
    }
    public void setGiftHead(String value) {
        // Must use the same key choice as getGiftHead so the value written is the one read back.
        putString2(prefName,AppStatus.crashReportDebug ? "giftHeadTest" : "giftHead",value);
    }
    public void markTaskRed() {
        putBoolean2(prefName,"taskRed",true);
    }
    public void setStickerVersion(int version){
        putInt2(prefName,"StickerVersion",version);
    }
    public void setGiftGuildeShown() {
        putBoolean2(prefName,"isShowGiftGuilde",true);
    }
    public void  setMultiGuildeShown(){
        putBoolean2(prefName,"isShowMultiGuilde",true);
    }
    public void setApplyShown(){
        putBoolean2(prefName,"isShowApply",true);
    }
    public void setFirstPackRedShown(){
        putBoolean2(prefName,"FirstPackRed",true);
    }
    public void setInviteShown(){
        putBoolean2(prefName,"isShowInvite",true);
    }

    public void setMAnchorShown(){
        putBoolean2(prefName,"isShowMAnchor",true);
    }
    public void setMWatchShown(){
        putBoolean2(prefName,"isShowMWatch",true);
    }
    public void setMeShown(){
        putBoolean2(prefName,"isShowMe",true);
    }

    public void setRegisterGiftShown(){
        putBoolean2(prefName,"ShowRegisterGift",true);
    }
    public String getGiftHead() {
        return getString2(prefName,AppStatus.crashReportDebug ? "giftHeadTest" : "giftHead", "");
    }
    public int getStickerVersion(){
        return  getInt2(prefName,"StickerVersion",0);
    }
    public String getConfigString(String key,String defaultString){
        return getString2(prefName,key,defaultString);
    }
    public boolean isFirstPackRed(){
        return getBoolean2(prefName,"FirstPackRed",false);
    }
    public boolean isShowApply(){
        return getBoolean2(prefName,"isShowApply", isShowMultiGuilde());
    }
   public boolean isShowGiftGuilde(){
       return getBoolean2(prefName,"isShowGiftGuilde",false);
   }
}
