/*
 * Describes a saved material or greeting message whose type code selects text (0), picture (1),
 * voice (2) or video (3), with content held as a path relative to file_host. Transient fields,
 * which Gson skips, carry the local greeting state; localData maps a type code to locally stored
 * text or audio, and getSimpleContent and getVoiceData prefer that entry over the server content.
 * setDataFromUpload stores an upload result and derives file_host, and cloneUpload builds a
 * reduced copy holding only the server-side fields.
 */
package com.welnetro.solo.bean;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;

/**
 * <p>Represents the information about the users material that s/he saved into his/her base.</p>
 *
 */
public class MaterialItem {

    public int id;
    @SerializedName("msg")
    public String content;//显示内容
    @SerializedName("msg_type")
    public int type = 0;
    /**
     * materials_type=20表示常用语，batch_id参表示素材id=0；
     * materials_type=21 表示设备还回到素材，batch_id必填；
     */
    public int materials_type;
    public long duration;

    public transient int save_type = -1;//保存音频的类型

    public transient boolean isLocal;//是否是在本地的打招呼文案，如果是，则localData保存了显示内容和音频文件的id

    public transient int greetStatus;//当前打招呼文案的状态

    /**
     * Keyed by type code; an entry for the current type overrides content in every display, voice
     * and save-check lookup.
     */
    public transient SparseArray<LocalGreetInfo> localData = new SparseArray<>();

    public String file_host;

    public MaterialItem() {
    }

    /**
     * Uses materials_type 20 for the given message type.
     */
    public MaterialItem(int type) {
        this(20, type);
    }

    public MaterialItem(int materials_type, int type) {
        this.materials_type = materials_type;
        this.type = type;
    }

    /**
     * For text, content becomes getSimpleContent, so a local greeting text for type 0 replaces the
     * server text; other types keep the relative path, not the full address.
     */
    public MaterialItem cloneUpload(){
        MaterialItem item = new MaterialItem(materials_type, type);
        if (type == 0){
            item.content = getSimpleContent();
        }else {
            item.content = content;
        }
        item.duration = duration;
        item.id = id;
        return item;
    }

    /**
     * 打包的时候 ，需要获取完整的路径
     * @return String url
     */
    public String getFullContent(){
        // A null content returns null; otherwise the host is prefixed, e.g. file_host cdn/ and
        // content a.aac give cdn/a.aac, and a null host would appear as the text null.
        if (content == null){
            return null;
        }else {
            return file_host+content;
        }
    }

    /**
     * 显示的地方， 显示的文本
     * @return String
     */
    public String getSimpleContent(){
        //本地的打招呼内容
        LocalGreetInfo info = localData.get(type);
        if (info!=null){
            return info.getContent();
        }else {
            if (isTxt()){
                return content;
            }else {
                return getFullContent();
            }
        }
    }

    /**
     * Without a local entry for the type, a new LocalGreetInfo is built from the full address and
     * duration on each call.
     */
    public LocalGreetInfo getVoiceData(){
        LocalGreetInfo info = localData.get(type);
        if (info!= null){
            return info;
        }else {
            return new LocalGreetInfo(getFullContent(),duration);
        }
    }

    public boolean isCanSave(){
        return localData.get(type) != null;
    }

    public boolean isCanDelete (){
        return  greetStatus == 1;
    }

    public boolean isCanEdit(){
        return greetStatus == 0;
    }


    public boolean isTxt() {
        return type == 0;
    }

    public boolean isPic(){
        return  type == 1;
    }

    public boolean isVoiceType() {
        return type == 2;
    }

    public boolean isVideo(){
        return type == 3;
    }


    public void setDataFromUpload(UploadSuccess result) {
        if (result == null){
            return;
        }
        content = result.getFile();
        // The host is derived only while file_host is empty; removing the file part from the URL
        // leaves it, e.g. url cdn/dir/a.aac with file dir/a.aac gives cdn/.
        if (TextUtils.isEmpty(file_host)){
            if (result.getUrl()!=null && result.getFile()!= null){
                file_host = result.getUrl().replace(result.getFile(),"");
            }
        }
    }
}
