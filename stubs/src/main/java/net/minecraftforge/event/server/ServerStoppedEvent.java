// Stand-in for Forge 47 ServerStoppedEvent: plain, records what it is asked.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

/**
 * Carries no server, unlike Forge's.
 */
public class ServerStoppedEvent extends Event {}
