/*
 * Base for the layout bindings. It keeps the root view, and subclasses look up their views from
 * mRoot in field initializers, which run after this constructor has set it.
 */
package unnamed;

import android.view.View;

/**
 * The views of an inflated layout, looked up by id.
 */
public class ViewDataBinding
{
    public final View mRoot;

    public ViewDataBinding(final View root)
    {
        this.mRoot = root;
    }

    /**
     * Tells the binding's observers that a property changed; nothing observes these bindings.
     */
    public void notifyPropertyChanged(final int fieldId)
    {
    }

    /**
     * Runs executeBindings at once on the calling thread, with no deferral or batching.
     */
    public void requestRebind()
    {
        executeBindings();
    }

    /**
     * Shows the bound values in the views.
     */
    protected void executeBindings()
    {
    }
}
