package datacollection;

/** Published when the app switches data collection on or off. */
public class DataCollectionChange {

    public final boolean enabled;

    public DataCollectionChange(boolean enabled) {
        this.enabled = enabled;
    }
}
