/*
 * Boots GargantuaMod once in a Host over a temporary folder that is seeded with two config files
 * holding one key each. The tests check that the mod wrote every other key while keeping the
 * seeded values, that the registered particle and sound objects resolve by id, and that deferred
 * server tasks run on time and are dropped when the server stops. They also check that the client
 * registered a reload listener, the block entity renderers and the particle providers. All tests
 * share the one host, and the server task test stops the world and opens another.
 */
package com.nortalio.gargantua;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;
import com.nortalio.gargantua.content.portal.client.EyeTints;
import com.nortalio.gargantua.content.portal.client.VoidGatewayRenderer;
import com.nortalio.gargantua.content.portal.client.VoidMote;
import com.nortalio.gargantua.content.portal.client.VoidParticle;
import com.nortalio.gargantua.content.portal.client.VoidPortalRenderer;
import com.nortalio.gargantua.foundation.tasks.ServerTasks;
import com.nortalio.gargantua.infrastructure.config.GargantuaClientConfig;
import com.nortalio.gargantua.infrastructure.config.GargantuaConfig;
import com.nortalio.gargantua.infrastructure.registry.GargantuaParticles;
import com.nortalio.gargantua.infrastructure.registry.GargantuaSounds;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.particle.Particle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** The host loads GargantuaMod as Forge does, and everything it wires is there. */
class BootTest {

    @TempDir
    static Path dir;
    static Host host;

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // Only one key goes into each file. The mod must add the rest, which the first test reads
        // back, and must keep the seeded values rather than overwrite them with defaults.
        Files.writeString(dir.resolve("config/gargantua-common.toml"), "[pull]\nradius = 12.5\n");
        Files.writeString(dir.resolve("config/gargantua-client.toml"), "[lens]\nenabled = false\n");
        host = new Host(dir, GargantuaMod.class);
    }

    @Test
    void configFilesHoldEveryKeyAndTheModReadsThem() {
        Config common = read("gargantua-common.toml");
        Config client = read("gargantua-client.toml");
        for (String key : List.of("collapse.radius", "collapse.strength", "omen.radius", "pull.radius",
                "pull.strength", "pull.players")) {
            assertTrue(common.contains(key), key);
        }
        for (String key : List.of("surface.deep", "lens.enabled", "lens.strength", "haze.strength",
                "haze.reach", "warp.strength", "fade.enabled")) {
            assertTrue(client.contains(key), key);
        }
        // 12.5 comes from the seeded file, while COLLAPSE_RADIUS, which is not in the file, reads
        // its default of 10.0.
        assertEquals(12.5, GargantuaConfig.PULL_RADIUS.get());
        assertEquals(10.0, GargantuaConfig.COLLAPSE_RADIUS.get());
        assertEquals(false, GargantuaClientConfig.LENS_ENABLED.get());
    }

    @Test
    void registryObjectsResolve() {
        assertSame(GargantuaParticles.VOID_FLASH.get(),
                ForgeRegistries.PARTICLE_TYPES.getValue(GargantuaMod.id("void_flash")));
        assertEquals(GargantuaMod.id("omen"), GargantuaSounds.OMEN.get().getLocation());
        assertEquals(GargantuaMod.id("hum"), GargantuaSounds.HUM.get().getLocation());
    }

    @Test
    void serverTasksRunWhenDueAndAStoppedServerDropsThem() {
        int[] ran = {0};
        // The task is due two ticks ahead: the first server tick leaves it pending and the second
        // runs it.
        ServerTasks.later(2, () -> ran[0]++);
        host.tickServer();
        assertEquals(0, ran[0]);
        host.tickServer();
        assertEquals(1, ran[0]);
        // This task is due one tick ahead, but the server stops first, so the stop handler clears
        // it and three ticks in the next world leave the count at 1.
        ServerTasks.later(1, () -> ran[0]++);
        host.stopServer();
        host.openWorld(dir.resolve("next"));
        host.tick(3);
        assertEquals(1, ran[0]);
    }

    @Test
    void clientRegistrationsHappened() {
        assertTrue(host.reloadListeners.stream().anyMatch(EyeTints.class::isInstance));
        assertInstanceOf(VoidPortalRenderer.class, host.renderers.get(BlockEntityType.f_58929_));
        assertInstanceOf(VoidGatewayRenderer.class, host.renderers.get(BlockEntityType.f_58937_));
        assertInstanceOf(VoidMote.class, spawn(GargantuaParticles.VOID_MOTE.get()));
        // A spark keeps the motion it is sent with, a flash stands still.
        assertEquals(1.0, spawn(GargantuaParticles.VOID_SPARK.get()).motion()[0], 0.011);
        assertEquals(0.0, spawn(GargantuaParticles.VOID_FLASH.get()).motion()[0]);
    }

    private static Particle spawn(SimpleParticleType type) {
        // Spawns the type at 0, 70, 0 with velocity 1, 0, 0. The mote may be any particle class,
        // while every other type must come back as a VoidParticle.
        Particle particle = host.client.f_91061_.m_107370_(type, 0, 70, 0, 1, 0, 0);
        return type == GargantuaParticles.VOID_MOTE.get() ? particle : assertInstanceOf(VoidParticle.class, particle);
    }

    private static Config read(String name) {
        // THROW_ERROR makes a missing file fail the test instead of yielding an empty config.
        return new TomlParser().parse(dir.resolve("config").resolve(name), FileNotFoundAction.THROW_ERROR);
    }
}
