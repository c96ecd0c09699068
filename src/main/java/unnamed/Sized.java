/*
 * Declares the setup call, which receives the queue, the sink and the reader state, and the call
 * that writes one sample.
 */
package unnamed;

/**
 * A reader of timed samples: init opens its track, writeSample writes one sample.
 */
public interface Sized {
    void onTrackInit(SampleQueue sampleQueue, TrackSink sink, ReaderState state);

    void writeSample(Sample sample);
}
