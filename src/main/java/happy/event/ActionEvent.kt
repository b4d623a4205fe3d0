/*
 * Event holding an action code, optionally with parameters, passing -1 as the base's second
 * argument.
 */
package happy.event

class ActionEvent : BaseEvent {
    constructor(action: Int) : super(action)

    constructor(action: Int, vararg params: Any) : super(action, -1, *params)

    companion object
}
