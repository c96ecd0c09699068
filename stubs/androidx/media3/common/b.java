// Stand-in for a track format under a name that the served media3 lacks: built from a FormatBuilder.
package androidx.media3.common;

import unnamed.FormatBuilder;

public final class b {
    public final String a;
    public final String n;
    public final String containerMimeType;
    public final int e;
    public final int d;
    public final int K;
    public final float q;
    public final long s;

    public b(FormatBuilder builder) {
        a = builder.id;
        n = builder.sampleMimeType;
        containerMimeType = builder.containerMimeType;
        e = builder.selectionFlags;
        d = builder.roleFlags;
        K = builder.accessibilityChannel;
        q = builder.frameRate;
        s = builder.subsampleOffsetUs;
    }

    // A builder holding this format's fields.
    public FormatBuilder a() {
        FormatBuilder builder = new FormatBuilder();
        builder.id = a;
        builder.sampleMimeType = n;
        builder.containerMimeType = containerMimeType;
        builder.selectionFlags = e;
        builder.roleFlags = d;
        builder.accessibilityChannel = K;
        builder.frameRate = q;
        builder.subsampleOffsetUs = s;
        return builder;
    }
}
