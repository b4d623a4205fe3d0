/*
 * Result of sending a chat message, read by Gson from snake_case keys, with helpers that clamp the
 * free count and decide whether the chat counts as unlocked.
 */
package com.welnetro.solo.bean;

import com.google.gson.annotations.SerializedName;

/**
 * <p>Reply to a sent message with its status and the chat unlock state</p>
 *
 */
public class ImReplyInfo {

    @SerializedName("send_status")
    public boolean sendSuccess;
    @SerializedName("chat_pay_price")
    public long needPayPrice;

    @SerializedName("chat_unlock")
    public boolean isUnlock;

    @SerializedName("free_count")
    public int freeCount;

    /**
     * Clamps a negative freeCount to zero and stores that back into the field, so a value of -3
     * returns 0 and leaves 0 behind.
     */
    public int getNormalFreeCount(){
        if (freeCount <0){
            freeCount = 0;
        }
        return freeCount;
    }

    public int identity;

    /**
     * Identity 21 always counts as unlocked whatever isUnlock holds; any other identity returns
     * isUnlock.
     */
    public boolean unlockChat(){
        if (identity == 21){
            return true;
        }else {
            return isUnlock;
        }
    }
}
