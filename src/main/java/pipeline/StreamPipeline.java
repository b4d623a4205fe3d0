package pipeline;

/**
 * The stream's processing chain between capture and the pusher. The stream controller holds one
 * but builds none yet.
 */
public class StreamPipeline {
}
