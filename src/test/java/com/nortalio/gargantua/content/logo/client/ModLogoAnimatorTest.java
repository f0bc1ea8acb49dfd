/*
 * Checks that while the mod list screen shows this mod, the texture modlist:gargantua_logo is
 * overwritten with one 4096-pixel frame of an eight-frame strip, chosen by wall-clock tenths of a
 * second. It is rewritten only when the frame changes. The other tests check that the logo is left
 * alone when another screen is open, when another mod is selected, or when the texture is too
 * small for a frame. Upload counts on the DynamicTexture show how often it was written.
 */
package com.nortalio.gargantua.content.logo.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.NativeImage;
import com.nortalio.gargantua.GargantuaMod;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.Arrays;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.ModListScreen;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.moddiscovery.ModInfo;
import net.minecraftforge.forgespi.language.IModInfo;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

class ModLogoAnimatorTest {
    @TempDir static Path dir;
    static Host host;
    static final ResourceLocation LOGO = new ResourceLocation("modlist", "gargantua_logo");

    @BeforeAll static void start() { host = new Host(dir, GargantuaMod.class); }

    static int[] pixels(String file) throws Exception {
        try (InputStream in = ModLogoAnimatorTest.class.getClassLoader().getResourceAsStream(file)) {
            return NativeImage.m_85058_(in).pixels();
        }
    }

    /**
     * The frame cycles every 8 tenths. For example, 13 tenths gives frame 5, which is pixels 20480
     * up to 24576 of the strip.
     */
    static int[] frame(long tenths) throws Exception {
        int f = (int) (tenths % 8);
        return Arrays.copyOfRange(pixels("assets/gargantua/textures/gui/logo_anim.png"), f * 4096, (f + 1) * 4096);
    }

    static DynamicTexture logo() { return (DynamicTexture) host.client.m_91097_().m_174786_(LOGO, null); }

    static ModListScreen open(IModInfo mod) {
        ModListScreen screen = new ModListScreen();
        host.openScreen(screen);
        screen.select(mod);
        return screen;
    }

    static IModInfo ours() { return ModList.get().mods().stream().filter(m -> m.getModId().equals("gargantua")).findFirst().orElseThrow(); }

    /**
     * Wall-clock time in tenths of a second, the unit the animation steps in.
     */
    static long now() { return System.currentTimeMillis() / 100; }

    @Test void writesEachFrameOnce() throws Exception {
        // Retries up to 20 times while the two frames straddle a tenth boundary; after that it
        // asserts anyway.
        for (int tries = 0; ; tries++) {
            open(ours());
            DynamicTexture logo = logo();
            long before = now();
            host.frame(0);
            host.frame(0);
            if (now() != before && tries < 20) continue; // crossed a frame edge: the repeat would be a new frame
            assertEquals(2, logo.uploads()); // made, then one write; the repeat within 100 ms none
            assertArrayEquals(frame(before), logo.m_117991_().pixels());
            // After sleeping a tenth, one more frame uploads once. The clock may step between
            // before and after, so either of those frames is accepted, but never the frame from
            // before the sleep.
            Thread.sleep(100);
            before = now();
            host.frame(0);
            long after = now();
            assertEquals(3, logo.uploads());
            int[] shown = logo.m_117991_().pixels();
            assertTrue(Arrays.equals(frame(before), shown) || Arrays.equals(frame(after), shown));
            assertFalse(Arrays.equals(frame(before - 1), shown));
            return;
        }
    }

    @Test void otherModOrScreenLeavesLogo() throws Exception {
        // The static logo file both textures must still hold.
        int[] still = pixels("gargantua_logo.png");
        ModListScreen screen = open(ours());
        DynamicTexture logo = logo();
        // Drawing with a plain Screen, then with another mod selected, must leave both textures at
        // their single creation upload.
        host.openScreen(new Screen());
        host.frame(0);
        IModInfo other = new ModInfo("other", "gargantua_logo.png");
        ModList.get().add(other);
        host.openScreen(screen);
        screen.select(other);
        host.frame(0);
        DynamicTexture theirs = (DynamicTexture) host.client.m_91097_().m_174786_(new ResourceLocation("modlist", "other_logo"), null);
        assertEquals(1, logo.uploads());
        assertEquals(1, theirs.uploads());
        assertArrayEquals(still, logo.m_117991_().pixels());
        assertArrayEquals(still, theirs.m_117991_().pixels());
    }

    @Test void stripThatDoesNotFitLeavesLogo() {
        open(ours());
        // A 32 × 32 texture put under the logo's name can't hold a frame, so drawing leaves its
        // one upload and its zeroed pixels.
        DynamicTexture small = new DynamicTexture(new NativeImage(32, 32));
        host.client.m_91097_().m_118495_(LOGO, small);
        host.frame(0);
        assertEquals(1, small.uploads());
        assertArrayEquals(new int[32 * 32], small.m_117991_().pixels());
    }
}
