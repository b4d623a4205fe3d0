/*
 * Marker type with no methods, used as the callback type that the VoiceSeatUtils helpers accept.
 */
package happy.ui.voice.base;

public interface VoiceSeatCallback {

}
