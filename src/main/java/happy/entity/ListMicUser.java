/*
 * Holds a mic-list user's sex code and photo. getSexIcon gives the male drawable only for the
 * string "1"; any other value, null included, gives the female drawable.
 */
package happy.entity;

import com.zalveren.crystal.R;

import java.io.Serializable;

public class ListMicUser implements Serializable {
    public String Sex;
    public String Photo;

    public int getSexIcon() {
        int res;
        if ("1".equals(Sex)) {
            res = R.drawable.profile_male;
        } else {
            res = R.drawable.profile_female;
        }
        return res;
    }
}
