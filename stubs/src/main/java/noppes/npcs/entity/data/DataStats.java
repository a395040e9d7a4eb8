package noppes.npcs.entity.data;

/// Stand-in for CustomNPCs' stats.
public class DataStats {
    public boolean hideKilledBody;
    public final DataRanged ranged = new DataRanged();
}
