/*
 * Checks when GatewayParticles.shed passes a particle through to the client level. The helper
 * writes surface.deep into the client config, reloads, clears the level's recorded particle calls,
 * calls shed with fixed arguments and returns what was recorded. With deep on and the gateway
 * shader loaded nothing is added. With deep off, or after a shader registration that fails,
 * exactly the handed call appears.
 */
package com.nortalio.gargantua.content.portal.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.nortalio.gargantua.GargantuaMod;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.packs.resources.ClasspathResources;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.RegisterShadersEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

class GatewayParticlesTest {
    @TempDir static Path dir;
    static Host host;

    @BeforeAll static void start() { host = new Host(dir, GargantuaMod.class); }

    /** What the gateway's display tick leaves in the client level, with surface.deep as given. */
    static List<Level.ParticleCall> shed(boolean deep) throws Exception {
        Files.writeString(dir.resolve("config/gargantua-client.toml"), "[surface]\ndeep = " + deep + "\n");
        host.reloadConfigs();
        Level level = host.client.f_91073_;
        level.particles().clear();
        GatewayParticles.shed(level, ParticleTypes.f_123789_, 1, 2, 3, 0.5, 0, -0.5);
        return level.particles();
    }

    @Test void dropsOnlyWhileVeilDrawsGateways() throws Exception {
        // The expected record holds the type, position (1, 2, 3) and offsets given to shed, with a
        // count of 1 and a final 0.
        var handed = List.of(new Level.ParticleCall(ParticleTypes.f_123789_, 1, 2, 3, 1, 0.5, 0, -0.5, 0));
        assertEquals(List.of(), shed(true));
        assertEquals(handed, shed(false));
        // The gateway shader fails to load on a reload: deep surface on, but vanilla particles.
        host.modBus.post(new RegisterShadersEvent(new ClasspathResources("missing")));
        // The failed load still holds after the config reload inside shed, so deep = true alone no
        // longer suppresses the particle.
        assertEquals(handed, shed(true));
    }
}
