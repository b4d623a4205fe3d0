/*
 * Gives a file Uri for an existing path, otherwise parses the string.
 */
package happy.ui.login

import android.net.Uri
import java.io.File

fun String.toRealUri() :Uri{
    val file = File(this)
    val uri = if(file.exists()){
        Uri.fromFile(file)
    }else{
        Uri.parse(this)
    }
   return uri
}
