/*
 * Event holding an action code and parameters, with -1 as the second base argument.
 */
package happy.event

class ParamsEvent(action: Int, vararg params: Any) : BaseEvent(action, -1, *params) {
    companion object
}
