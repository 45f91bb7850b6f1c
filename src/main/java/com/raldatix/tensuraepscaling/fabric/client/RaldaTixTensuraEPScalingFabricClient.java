/*
 * Client-only Fabric entry point that sets up the EP tooltip handler when the client starts.
 */
package com.raldatix.tensuraepscaling.fabric.client;

import com.raldatix.tensuraepscaling.client.EPTooltipHandler;

import net.fabricmc.api.ClientModInitializer;

public class RaldaTixTensuraEPScalingFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Fabric invokes client initializers only on the physical client, after common
        // initializers.
        EPTooltipHandler.init();
    }
}
