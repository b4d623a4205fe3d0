package happy.util;

import android.os.Bundle;

public class BundleFactory {

    /** create bundle whit user id  */
    public static Bundle createUserBundle(int userId) {
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        return bundle;
    }

    /** create bundle whit gift id and gift send number */
    public static Bundle createGiftBundle(int giftId, int sendNum) {
        Bundle bundle = new Bundle();
        bundle.putInt("giftId", giftId);
        bundle.putInt("sendNum", sendNum);
        return bundle;
    }
}
