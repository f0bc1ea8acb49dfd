// Stand-in for Forge 47 RegisterEvent: plain, records what it is asked.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

/** Posted once on the mod bus by the host; each DeferredRegister then fills its registry. */
public class RegisterEvent extends Event {
    /**
     * Carries no registry key, unlike Forge's.
     */
    public RegisterEvent() {}
}
