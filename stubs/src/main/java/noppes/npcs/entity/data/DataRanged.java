/*
 * Ranged shot delays, 20 to 40 unless set.
 */
package noppes.npcs.entity.data;

/// Stand-in for CustomNPCs' ranged-attack settings.
public class DataRanged {
    private int delayMin = 20, delayMax = 40;

    public int getDelayMin() {
        return delayMin;
    }

    public int getDelayMax() {
        return delayMax;
    }

    public void setDelay(int min, int max) {
        delayMin = min;
        delayMax = max;
    }
}
