/*
 * Holds three untyped slots, primary, secondary and tertiary, whose meaning is set by the
 * constructor used, and each method casts them to the types its role expects. In one role it
 * writes a metadata track: the String constructor builds a Format, onTrackInit adds the
 * SampleQueue and TrackOutput, and writeSample then uses all three, so onTrackInit must run first.
 * The List constructor pairs caption Formats with an equally sized TrackOutput array that
 * addCaptionTracks fills. Other roles build a BackendRequest, discover device resources, start
 * unpacking an archive, collect zip entries or forward a failure response.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.ClipDescription;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;

import com.telvovia.stbemu.prefs.fragments.MagPreferencesFragment;
import com.seldalor.tv.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipFile;

public final class DataHolder implements Describable, Sized, IdleListener, Keyed, Sourced, Tagged {
    public static DataHolder instance;
    public static final ThreadChecker threadChecker = new ThreadChecker();
    /**
     * A method called on an instance built for another role finds slots of the wrong type or still
     * null, since nothing records which role an instance holds.
     */
    public Object primary;
    public Object secondary;
    public Object tertiary;

    /**
     * Evaluates isBackgroundThread on threadChecker through a ThreadCheckReference; only when that
     * returns false does it read the thread name and the debug log level for the
     * FirebaseCrashlytics tag, and neither result is returned or stored.
     */
    public static final void assertNotOnBackgroundThread() {
        if (!((Boolean)(new ThreadCheckReference(0, threadChecker, ThreadChecker.class, "isBackgroundThread", "isBackgroundThread()Z", 0, 1)).invoke())) {
            Thread.currentThread().getName();
            Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
        }

    }

    /**
     * Same pattern as assertNotOnBackgroundThread, but asks isBlockingThread.
     */
    public static final void assertNotOnBlockingThread() {
        if (!((Boolean)(new ThreadCheckReference(0, threadChecker, ThreadChecker.class, "isBlockingThread", "isBlockingThread()Z", 0, 2)).invoke())) {
            Thread.currentThread().getName();
            Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
        }

    }

    // Places each value at the position given by the matching entry of indices.
    public static Object[] scatterArray(Object[] values, int[] indices) {
        // Example: values [a, b, c] with indices [2, 0, 4] give a result of length 5 holding [b,
        // null, a, null, c]; positions no index names stay null.
        int length = values.length;
        // Taking the component type from the input keeps the result's runtime array type, so it
        // can be cast back to, say, String[].
        Class componentType = values.getClass().getComponentType();
        int maxIndex = -1;
        int indexCount = indices.length;

        int position;
        for(position = 0; position < indexCount; ++position) {
            maxIndex = Math.max(maxIndex, indices[position]);
        }

        // Length is the largest index plus one; with no indices maxIndex stays -1 and the array is
        // empty.
        Object[] result = (Object[])Array.newInstance(componentType, maxIndex + 1);

        // Each value needs its own index, so indices must be at least as long as values; if two
        // entries share an index the later value overwrites the earlier one.
        for(position = 0; position < length; ++position) {
            result[indices[position]] = values[position];
        }

        return result;
    }

    @Override
    public void onIdle() {
    }

    /**
     * Keeps the queue for writeSample, registers a metadata track under the reader state's current
     * track id, and sends the Format built by the String constructor as that track's first format.
     */
    @Override
    public void onTrackInit(SampleQueue sampleQueue, TrackSink sink, ReaderState state) {
        this.secondary = sampleQueue;
        state.nextStep();
        state.prepare();
        TrackOutput output = sink.track(state.trackId, C.TRACK_TYPE_METADATA);
        this.tertiary = output;
        output.format((Format)this.primary);
    }

    @Override
    public void writeSample(Sample sample) {
        Assertions.checkStateNotNull((SampleQueue)this.secondary);
        SampleQueue queue = (SampleQueue)this.secondary;
        long timeUs;
        // The sample time is startTimeUs plus offsetUs when a start is known, else the queue's
        // current time; for example start 1000 and offset 500 give 1500. Each read is done while
        // holding the queue's lock.
        synchronized(queue) {
            timeUs = queue.startTimeUs;
            if (timeUs != C.TIME_UNSET) {
                timeUs += queue.offsetUs;
            } else {
                timeUs = queue.currentTimeUs();
            }
        }

        queue = (SampleQueue)this.secondary;
        long offsetUs;
        synchronized(queue) {
            offsetUs = queue.offsetUs;
        }

        // A sample is dropped while either the time or the offset is still unset.
        if (timeUs != C.TIME_UNSET && offsetUs != C.TIME_UNSET) {
            Format format = (Format)this.primary;
            // When the offset differs from the one in the current Format, a rebuilt Format is
            // stored and sent before the data, so the track carries the offset the sample was
            // timed with.
            if (offsetUs != format.subsampleOffsetUs) {
                Format.Builder builder = format.buildUpon();
                builder.setSubsampleOffsetUs(offsetUs);
                Format updatedFormat = builder.build();
                this.primary = updatedFormat;
                ((TrackOutput)this.tertiary).format(updatedFormat);
            }

            // The whole sample is written, then its metadata marks it as a key frame of that size.
            int size = sample.size();
            ((TrackOutput)this.tertiary).sampleData(sample, size, 0);
            ((TrackOutput)this.tertiary).sampleMetadata(timeUs, C.BUFFER_FLAG_KEY_FRAME, size, 0, null);
        }
    }

    /**
     * Runs with the archive file: primary owns the current progress dialog, secondary is the
     * preferences fragment and tertiary the target location shown in the new dialog's title.
     */
    @Override
    public void accept(Object value) {
        File archive = (File)value;
        ProgressDialogHolder progress = (ProgressDialogHolder)((DialogOwner)this.primary).progressDialog;
        if (progress != null) {
            progress.dismiss();
        }

        MagPreferencesFragment fragment = (MagPreferencesFragment)this.secondary;
        Checks.checkNotNull(archive);
        Object[] titleArgs = new Object[1];
        File target = (File)this.tertiary;
        AppLogger logger = LogRegistry.logger;
        archive.toString();
        logger.getClass();
        Context context = fragment.requireContext();
        // The new dialog is indeterminate and not cancelable, and it is handed to all three
        // actions of the subscriber below.
        ProgressDialog dialog = new ProgressDialog(context);
        titleArgs[0] = target.getAbsolutePath();
        dialog.setTitle(fragment.requireActivity().getString(R.string.msg_unpacking, titleArgs));
        dialog.setMessage(context.getString(R.string.msg_unpacking));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        ImportTask task = new ImportTask(23, target, archive);
        UnpackObservable unpack = new UnpackObservable(task);
        IoScheduler scheduler = Schedulers.io;
        Objects.requireNonNull(scheduler, "scheduler is null");
        // Unpacking runs on the io scheduler and its results are delivered on the main thread,
        // where the dialog and fragment can be touched.
        RxObservable observable = new SubscribeOnObservable(unpack, scheduler).observeOn(MainScheduler.get());
        DismissAction dismissAction = new DismissAction(dialog, 1);
        ErrorAction errorAction = new ErrorAction(17, dialog, context);
        ResultAction resultAction = new ResultAction(dialog, context, fragment, 6);
        observable.getClass();
        ObserverPair observer = new ObserverPair(dismissAction, errorAction, resultAction);
        observable.subscribe(observer);
        // The subscriber is stored on the fragment so the running unpack can be reached after this
        // call returns.
        fragment.unpackSubscription = observer;
    }

    /**
     * Opens one text track per caption Format, in list order, and stores each TrackOutput at the
     * same index as its Format.
     */
    public void addCaptionTracks(TrackSink sink, ReaderState state) {
        TrackOutput[] outputs = (TrackOutput[])this.secondary;

        for(int index = 0; index < outputs.length; ++index) {
            state.nextStep();
            state.prepare();
            TrackOutput output = sink.track(state.trackId, C.TRACK_TYPE_TEXT);
            Format channelFormat = (Format)((List)this.primary).get(index);
            String mimeType = channelFormat.sampleMimeType;
            boolean validMimeType;
            // Only CEA-608 and CEA-708 MIME types pass; anything else makes checkArgument fail
            // with a message naming the type.
            if (!"application/cea-608".equals(mimeType) && !"application/cea-708".equals(mimeType)) {
                validMimeType = false;
            } else {
                validMimeType = true;
            }

            Assertions.checkArgument("Invalid closed caption MIME type provided: " + mimeType, validMimeType);
            String formatId = channelFormat.id;
            // Formats without an id take the reader state's format id instead.
            if (formatId == null) {
                state.prepare();
                formatId = (String)state.formatId;
            }

            // The new Format carries the resolved id, the normalized MIME types, and the source's
            // selection flags, role flags, accessibility channel and frame rate;
            // CaptionUtil.configure is given both the builder and the track output.
            Format.Builder builder = new Format.Builder();
            builder.setId(formatId);
            builder.setSampleMimeType(MimeTypes.normalizeMimeType("video/mp2t"));
            builder.setContainerMimeType(MimeTypes.normalizeMimeType(mimeType));
            builder.setSelectionFlags(channelFormat.selectionFlags);
            builder.setRoleFlags(channelFormat.roleFlags);
            builder.setAccessibilityChannel(channelFormat.accessibilityChannel);
            builder.setFrameRate(channelFormat.frameRate);
            CaptionUtil.configure(builder, output);
            outputs[index] = output;
        }

    }

    /**
     * Passes the failure to the stored ResponseSink together with the request id and pending list
     * given to the constructor; url and headers are not forwarded.
     */
    @Override
    public void reportFailure(String url, int statusCode, Throwable error, byte[] body, Map headers) {
        ((ResponseSink)this.secondary).respond(true, statusCode, error, body, (String)this.tertiary, (ArrayList)this.primary);
    }

    /**
     * Collects the names of all missing required fields before failing, so one exception lists
     * every gap; primary, the byte payload, is not checked and may be null.
     */
    public BackendRequest build() {
        String missing = "";
        if (this.tertiary == null) {
            missing = "" + " backendName";
        }

        String allMissing = missing;
        if (this.secondary == null) {
            allMissing = missing + " priority";
        }

        // Example: with neither name nor priority set, the message reads "Missing required
        // properties: backendName priority".
        if (allMissing.isEmpty()) {
            return new BackendRequest((String)this.tertiary, (byte[])this.primary, (Priority)this.secondary);
        } else {
            throw new IllegalStateException("Missing required properties:" + allMissing);
        }
    }

    /**
     * Gathers the graph's discovered resources into a set, logging each one through the
     * DeviceLogger held in primary.
     */
    public ResourceRef[] discoverResources(DeviceGraph graph) throws ValidationException {
        DeviceLogger logger = (DeviceLogger)this.primary;
        if (graph.localResources == null) {
            HashSet resources = new HashSet();
            ArrayList errors = new ArrayList();
            logger.trace("Discovering local resources of device graph");

            for(ResourceRef resource : graph.discover(this)) {
                logger.trace("Discovered: " + resource);
                // A resource equal to one already collected is a namespace conflict; the error is
                // queued and the loop continues so every conflict is reported at once.
                if (!resources.add(resource)) {
                    logger.trace("Local resource already exists, queueing validation error");
                    String description = String.valueOf(resource);
                    Class<DataHolder> type = DataHolder.class;
                    StringBuilder message = (new StringBuilder("Local URI namespace conflict between resources of device: ")).append(description);
                    errors.add(new ValidationError(type, "resources", message.toString()));
                }
            }

            if (errors.size() > 0) {
                throw new ValidationException(errors);
            } else {
                // The array follows HashSet iteration order, not discovery order.
                return (ResourceRef[])resources.toArray(new ResourceRef[resources.size()]);
            }
        } else {
            // Returns null without discovering anything when the graph's localResources is already
            // set.
            return null;
        }
    }

    @Override
    public Header getDevice() {
        return (DeviceHeader)this.tertiary;
    }

    public void setBackendName(String backendName) {
        if (backendName == null) {
            throw new NullPointerException("Null backendName");
        } else {
            this.tertiary = backendName;
        }
    }

    public DataHolder(Object first, Object second, Comparable third) {
        this.primary = first;
        this.secondary = second;
        this.tertiary = third;
    }

    /**
     * Kind 11 fills primary with a parsed random UUID, secondary with an empty default and
     * tertiary with an empty list; every other kind stores a "/upnp" URI and its path; marker is
     * not read.
     */
    public DataHolder(int kind, boolean marker) {
        URI uri;
        if (kind != 11) {
            uri = URI.create("/upnp");
            this.primary = ClassTags.forClass(DataHolder.class);
            this.secondary = uri;
            this.tertiary = uri.getPath();
        } else {
            String uuid = UUID.randomUUID().toString();
            Checks.checkNotNullExpressionValue(uuid, "toString(...)");
            UuidUtils.Companion.getClass();
            this.primary = UuidParser.parse(uuid);
            this.secondary = Defaults.EMPTY;
            this.tertiary = new ArrayList();
        }
    }

    public DataHolder(BuilderSource source) {
        this.primary = source;
        this.secondary = ResultKt.asSource((ConfigSource)source.configSource);
        this.tertiary = ResultKt.asHolder((ConfigHolder)source.configHolder);
    }

    public DataHolder(ResponseSink sink, String requestId, ArrayList pending) {
        this.tertiary = requestId;
        this.primary = pending;
        this.secondary = sink;
    }

    /**
     * The output array starts with one empty slot per Format, filled by addCaptionTracks; tertiary
     * wraps a TrackSelectorFactory in a Lazy.
     */
    public DataHolder(List formats) {
        this.primary = formats;
        this.secondary = new TrackOutput[formats.size()];
        this.tertiary = new Lazy(new TrackSelectorFactory(this, 1));
    }

    public DataHolder(Runnable task) {
        this.secondary = new CopyOnWriteArrayList();
        this.tertiary = new HashMap();
        this.primary = task;
    }

    /**
     * Only primary is set here; onTrackInit supplies the queue and the track output later.
     */
    public DataHolder(String mimeType) {
        Format.Builder builder = new Format.Builder();
        builder.setSampleMimeType(MimeTypes.normalizeMimeType("video/mp2t"));
        builder.setContainerMimeType(MimeTypes.normalizeMimeType(mimeType));
        this.primary = builder.build();
    }

    /**
     * Three parallel arrays of count rows, filled one row at a time through putArrays.
     */
    public DataHolder(int count) {
        this.primary = new String[count][];
        this.secondary = new int[count][];
        this.tertiary = new int[count][];
    }

    public DataHolder() {
    }

    /**
     * Scanner results go to a fresh set first and are merged into the shared set in primary only
     * after scan returns, so a thrown IOException leaves that set unchanged.
     */
    @Override
    public void collectZipEntries(ZipFile zipFile, HashSet entries) throws IOException {
        HashSet collected = (HashSet)this.primary;
        ZipScanner scanner = (ZipScanner)this.tertiary;
        ScanFilter filter = (ScanFilter)this.secondary;
        HashSet found = new HashSet();
        scanner.scan(filter, entries, new ZipEntryCollector(found, filter, zipFile, 18));
        collected.addAll(found);
    }

    @Override
    public Uri getUri() {
        return (Uri)this.primary;
    }

    @Override
    public Uri getFallbackUri() {
        return (Uri)this.tertiary;
    }

    @Override
    public ClipDescription getDescription() {
        return (ClipDescription)this.secondary;
    }

    @Override
    public Metadata getConfig() {
        return (ConfigMetadata)this.secondary;
    }

    @Override
    public Object getPlaceholder() {
        return null;
    }

    /**
     * Writes the same row of all three arrays; index must be below the count given to the int
     * constructor.
     */
    public void putArrays(int index, String[] names, int[] firstValues, int[] secondValues) {
        ((String[][])this.primary)[index] = names;
        ((int[][])this.secondary)[index] = firstValues;
        ((int[][])this.tertiary)[index] = secondValues;
    }
}
