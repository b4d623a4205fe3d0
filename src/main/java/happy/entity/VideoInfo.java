package happy.entity;

/**
 * Video stream parameters of a room line (RoomInfo).
 */
public class VideoInfo {
}
