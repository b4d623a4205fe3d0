/*
 * Holds the host activity and login callback that each login subclass uses.
 */
package happy.aboard

import androidx.fragment.app.FragmentActivity

abstract class BaseLogin(mContext: FragmentActivity, mListener: LoginCallback){
    val activity = mContext
    val listener = mListener

}
