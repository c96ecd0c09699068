package unnamed;

/**
 * The set-top box models a profile can present itself as.
 */
public enum DeviceModel
{
    MAG420("MAG420", "MAG 420");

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
