/*
 * Carries an integer action code together with any number of arguments.
 */
package im.message

class ActionMessage(val action:Int,vararg val arguments:Any)

{
    companion object Constants
}
