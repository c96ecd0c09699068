/*
 * Only passes the context to androidx ActionProvider, which keeps it for getContext.
 */
package unnamed;

import android.content.Context;

import androidx.core.view.ActionProvider;

/**
 * Base of the main screen's menu action providers.
 */
public abstract class BaseActionProvider extends ActionProvider
{
    public BaseActionProvider(final Context context)
    {
        super(context);
    }
}
