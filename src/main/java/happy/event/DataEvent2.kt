/*
 * Event built from an action code and parameters, with -1 as the second base argument.
 */
package happy.event

class DataEvent2(action: Int, vararg params: Any) : BaseEvent(action, -1, *params) {
    companion object
}
