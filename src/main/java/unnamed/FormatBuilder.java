package unnamed;

/**
 * The fields of a track format before it is built.
 */
public final class FormatBuilder {
    public String id;
    public String sampleMimeType;
    public String containerMimeType;
    public int selectionFlags;
    public int roleFlags;
    public int accessibilityChannel = -1;
    public float frameRate = -1f;
    public long subsampleOffsetUs = Long.MAX_VALUE;
}
