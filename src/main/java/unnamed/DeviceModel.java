/*
 * Each model has an id without a space and a display name with one; getName returns the display
 * name, not the enum constant's own name().
 */
package unnamed;

/**
 * The set-top box models a profile can present itself as.
 */
public enum DeviceModel
{
    MAG250("MAG250", "MAG 250"),
    MAG254("MAG254", "MAG 254"),
    MAG322("MAG322", "MAG 322"),
    MAG420("MAG420", "MAG 420"),
    MAG520("MAG520", "MAG 520");

    private final String id;
    private final String name;

    DeviceModel(final String id, final String name)
    {
        this.id = id;
        this.name = name;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }
}
