// Stand-in for the game's ScreenHandler: counts the content updates it would send to the client.
package net.minecraft;

public final class class_1703 {
    public int updatesSent;

    /**
     * This only counts calls, while the game sends the changed slots to the client.
     */
    public void method_7623() {
        updatesSent++;
    }
}
