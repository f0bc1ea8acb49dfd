/*
 * Runs the mod end to end in a Host and prints what the host recorded. The host loads GargantuaMod
 * and keeps its config and world under the chosen folder. A ring is built and seated at one
 * centre, with a pig and an item entity placed a few blocks off. Forty ticks and three half-tick
 * frames follow. The program then dumps the level's sounds and particles, server chat, packets
 * sent to players, entity motion, client particle and sound counts, camera values, GUI draws and
 * block entity buffers, and stops the server so the world data is written.
 */
package com.nortalio.gargantua.example;

import com.nortalio.gargantua.GargantuaMod;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.ClientConnection;
import net.minecraftforge.registries.ForgeRegistries;

import standin.Host;

/**
 * The mod's start in the stand-in host: Forge loads GargantuaMod, a player seats the twelve eyes of
 * an End portal ring with a few creatures nearby, the world ticks and draws, and what the host saw is
 * printed.
 */
public final class Example {

    private Example() {}

    public static void main(String[] args) throws Exception {
        // With no argument a new temporary folder is made, so each run starts from fresh config
        // and world files.
        Path folder = args.length > 0 ? Path.of(args[0]) : Files.createTempDirectory("gargantua-example");
        Host host = new Host(folder, GargantuaMod.class);
        System.out.println("Loaded gargantua; configs in " + folder.resolve("config"));

        BlockPos centre = new BlockPos(0, 64, 8);
        host.buildRing(centre);
        Entity pig = Entity.of(EntityType.PIG, host.level());
        pig.setPos(3.5, 64, 11.5);
        Entity item = Entity.of(EntityType.ITEM, host.level());
        item.setPos(-2.5, 64, 4.5);
        // Both entities are in the level before seatRing runs, so the motion printed for them
        // covers every tick after the ring is seated.
        host.level().addEntity(pig);
        host.level().addEntity(item);

        host.seatRing(centre);
        host.tick(40);
        for (int i = 0; i < 3; i++) host.frame(0.5f);

        Level level = host.level();
        level.sounds().forEach(s -> System.out.printf("sound %s at %.1f %.1f %.1f volume %.1f pitch %.2f%n",
                s.sound(), s.x(), s.y(), s.z(), s.volume(), s.pitch()));
        level.particles().forEach(p -> System.out.printf("particles %s x%d at %.2f %.2f %.2f%n",
                ForgeRegistries.PARTICLE_TYPES.getKey(p.options().getType()), p.count(), p.x(), p.y(), p.z()));
        host.server.m_6846_().chat().forEach(line -> System.out.println("chat: " + line.getString()));
        ClientConnection.sent().forEach(packet -> System.out.println("packet to " + packet.player() + " on " + packet.channel()
                + " #" + packet.discriminator() + ", " + packet.bytes().length + " bytes"));
        System.out.println("pig motion " + pig.m_20184_() + ", item motion " + item.m_20184_());
        System.out.println("player motion " + host.localPlayer().m_20184_());
        System.out.println("client particles alive: " + host.client.f_91061_.particles().size());
        System.out.println("client sounds: " + host.client.m_91106_().played().size()
                + " ui, " + host.client.f_91073_.localSounds().size() + " local");
        System.out.printf("fov %.2f, camera roll %.2f pitch %.2f%n", host.fov, host.roll, host.pitch);
        System.out.println("gui blits: " + host.gui.blits().size() + ", strings: " + host.gui.strings().size());
        System.out.println("block entity buffers: " + host.buffers.buffers().keySet());
        // Stopping comes last so the world data is on disk under the folder before its path is
        // printed.
        host.stopServer();
        System.out.println("Server stopped; saved data in " + folder.resolve("world"));
    }
}
