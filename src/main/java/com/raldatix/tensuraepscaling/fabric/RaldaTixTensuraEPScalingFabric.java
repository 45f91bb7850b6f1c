/*
 * Hands Fabric's common startup hook to the shared RaldaTixTensuraEPScaling.init routine.
 */
package com.raldatix.tensuraepscaling.fabric;

import com.raldatix.tensuraepscaling.RaldaTixTensuraEPScaling;

import net.fabricmc.api.ModInitializer;

public final class RaldaTixTensuraEPScalingFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        // Fabric runs this once during mod loading, on both client and server.
        RaldaTixTensuraEPScaling.init();
    }
}
