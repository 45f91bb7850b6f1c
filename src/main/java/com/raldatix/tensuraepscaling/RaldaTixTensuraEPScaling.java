/*
 * Entry point that registers the EP scaling item fix on every side and, only in a client
 * environment, installs the tooltip handler.
 */
package com.raldatix.tensuraepscaling;

import com.raldatix.tensuraepscaling.client.EPTooltipHandler;
import com.raldatix.tensuraepscaling.epscaling.EPScalingToolFix;

import dev.architectury.utils.Env;
import dev.architectury.utils.EnvExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RaldaTixTensuraEPScaling {
    public static final String MOD_ID = "slimes-adventure-tensura-ep-scaling-fix";
    private static final Logger LOGGER = LoggerFactory.getLogger("RaldaTixTensuraEPScalingFix");

    public static void init() {
        EPScalingToolFix.register();
        // The nested supplier means the client-only handler is referenced only when the
        // environment check passes.
        EnvExecutor.runInEnv(Env.CLIENT, () -> () -> EPTooltipHandler.init());
    }
}
