package happy.entity

/**
 * A seat permission option of a voice room (who may take a seat).
 */
data class RoomSeatPermission(val id: Int, val name: String)
