/*
 * A dedicated sentinel object marks the unset state, so null can still be stored as a real value.
 */
package unnamed;

/**
 * Holds one value; mData is NOT_SET until a value is set.
 */
public class LiveData
{
    public static final Object NOT_SET = new Object();
    public volatile Object mData = NOT_SET;
}
