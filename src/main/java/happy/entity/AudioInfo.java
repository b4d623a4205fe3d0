package happy.entity;

/**
 * Audio stream parameters of a room line (RoomInfo).
 */
public class AudioInfo {
}
