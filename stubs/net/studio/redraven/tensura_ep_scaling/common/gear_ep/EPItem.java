// Stand-in for the EP scaling mod's EP definition of an item.
package net.studio.redraven.tensura_ep_scaling.common.gear_ep;

public final class EPItem {
    private final double maxEP;
    private final double epGain;

    public EPItem(double maxEP, double epGain) {
        this.maxEP = maxEP;
        this.epGain = epGain;
    }

    public double getMaxEP() {
        return maxEP;
    }

    public double getEPGain() {
        return epGain;
    }
}
