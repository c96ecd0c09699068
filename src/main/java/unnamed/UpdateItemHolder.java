/*
 * Keeps one update row's seven views, which are fixed at construction: the name, size, timestamp
 * and news text views, plus the install, info and ignore buttons.
 */
package unnamed;

import android.widget.Button;
import android.widget.TextView;

public final class UpdateItemHolder
{
    public final TextView nameView;
    public final TextView sizeView;
    public final TextView timestampView;
    public final Button installButton;
    public final Button infoButton;
    public final Button ignoreButton;
    public final TextView newsView;

    /**
     * Takes the views in field order; because the fields are final, a holder stays tied to the
     * same views for its whole life.
     */
    public UpdateItemHolder(final TextView nameView, final TextView sizeView, final TextView timestampView, final Button installButton,
                            final Button infoButton, final Button ignoreButton, final TextView newsView)
    {
        this.nameView = nameView;
        this.sizeView = sizeView;
        this.timestampView = timestampView;
        this.installButton = installButton;
        this.infoButton = infoButton;
        this.ignoreButton = ignoreButton;
        this.newsView = newsView;
    }
}
