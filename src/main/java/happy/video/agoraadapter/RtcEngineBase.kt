package happy.video.agoraadapter

/**
 * Base of the engine implementations.
 */
abstract class RtcEngineBase : IRTCEngine
