package dev.callazo.extrahearts.compat.jade;

import net.minecraft.class_1309;

import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

/**
 * Only the client side registers anything. The common registration is intentionally empty.
 */
@WailaPlugin
public final class ExtraHeartsJadePlugin implements IWailaPlugin {
    @Override
    public void register(IWailaCommonRegistration registration) {
        // No common registration needed
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        // Register toggle and debug flag
        registration.addConfig(ExtraHeartsMobHeartsProvider.TOGGLE_UID, true);
        // The probe flag defaults to off. When it is on, the provider logs tooltip row counts
        // before and after it replaces the health row.
        registration.addConfig(ExtraHeartsMobHeartsProvider.PROBE_UID, false);

        // Register our provider for living entities to override health/armor rows
        registration.registerEntityComponent(ExtraHeartsMobHeartsProvider.INSTANCE, class_1309.class);
    }
}
