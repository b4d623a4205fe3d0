/*
 * Describes one photo-wall entry with its path, check status, position and an entry type that
 * marks the add slot. Equality and hashing rely on position alone.
 */
package happy.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class UserPhotoInfo implements Serializable {

    @SerializedName("photo")
    public String path;
    public int ischeck;
    public int type = 0;//0.正常数据  1增加数据
    public int pos;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserPhotoInfo that = (UserPhotoInfo) o;
        // Only pos is compared, so two entries with different paths but the same pos are equal.
        return pos == that.pos;
    }

    @Override
    public int hashCode() {
        // Hashes pos alone to stay consistent with equals.
        return Objects.hashCode(pos);
    }

    public boolean isAddItem() {
        return type == 1;
    }

    public UserPhotoInfo(String path) {
        this.path = path;
    }

    public UserPhotoInfo(int type) {
        this.type = type;
    }

    public UserPhotoInfo(int ischeck, String path) {
        this.ischeck = ischeck;
        this.path = path;
    }
}
