/*
 * Describes one entry of a "more" grid. The name is either text or a string resource id, and the
 * image is either a resource id or an image string with a link. Gson maps "name" and "img", and
 * every entry starts as open.
 */
package happy.entity;

import androidx.annotation.StringRes;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 类注释：更多
 */

public class MoreItemEntity implements Serializable {
    private static final long serialVersionUID = -7133811540121247264L;


    @SerializedName("name")
    public String T_Name;

    @StringRes
    public int T_Name_id;

    public int ID;

    public int ImageID;

    @SerializedName("img")
    public String ImageStr;

    public String link;

    /**
     * Defaults to true for entries built by any of the constructors.
     */
    public boolean isOpen = true;

    public MoreItemEntity(int id, String name, int imageid) {
        ID = id;
        T_Name = name;
        ImageID = imageid;
    }

    public MoreItemEntity(int id, String name, String imageiStr, String link) {
        ID = id;
        T_Name = name;
        ImageStr = imageiStr;
        this.link = link;
    }

    /**
     * Java picks between this constructor and the (int, String, int) one by the type of the second
     * argument, so a resource id leaves T_Name null.
     */
    public MoreItemEntity(int id, @StringRes int nameId, int imageId) {
        ID = id;
        T_Name_id = nameId;
        ImageID = imageId;
    }


}
