/*
 * Wraps a single int action id in an immutable object.
 */
package unnamed;

/**
 * The navigation action that leads from a wizard step to the next one.
 */
public final class NavAction
{
    public final int actionId;

    public NavAction(final int actionId)
    {
        this.actionId = actionId;
    }
}
