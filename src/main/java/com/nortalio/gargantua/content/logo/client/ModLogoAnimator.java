package com.nortalio.gargantua.content.logo.client;

import com.nortalio.gargantua.GargantuaMod;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.ModListScreen;
import net.minecraftforge.client.gui.widget.ModListWidget;

import org.jetbrains.annotations.Nullable;

/**
 * Cycles the mod's logo through its animation frames.
 *
 * <p>The mod list shows a single static logo, so this drives it from outside: on each render of
 * the mod list screen it pulls the (already decoded) logo texture out of the texture manager,
 * reads which mod is selected through a private field, and writes the frame for the current
 * moment into that texture's pixels before uploading them again.
 *
 * <p>Everything here leans on Forge internals, so the whole thing fails soft: if any reflection
 * looks different from what we expect, animation quietly disables and the static logo remains.
 */
public final class ModLogoAnimator {

    /**
     * Frames sit one after another along the y axis of this image, each size by size pixels.
     */
    private static final ResourceLocation FRAMES =
            GargantuaMod.id("textures/gui/logo_anim.png");

    /** How long each frame holds, in milliseconds. */
    private static final int FRAME_MILLIS = 100;

    /** Latched once anything looks unexpected, so a version mismatch cannot spam every frame. */
    private static boolean broken;

    /**
     * Decoded on first use and then kept; nothing here clears it.
     */
    @Nullable private static NativeImage strip;

    /**
     * selectedField and infoField are looked up together, so a non-null selectedField means both
     * are set.
     */
    private static @Nullable Field selectedField;
    private static @Nullable Field infoField;
    private static @Nullable Field logoPathField;

    /** The frame last written, so an idle screen does no work and no GPU upload. */
    private static int lastFrame = -1;
    private static @Nullable DynamicTexture lastTexture;

    private ModLogoAnimator() {}

    public static void onRender(ScreenEvent.Render.Pre event) {
        // Every other screen returns before any reflection, and once broken is latched every
        // screen does.
        if (broken || !(event.getScreen() instanceof ModListScreen screen)) {
            return;
        }
        try {
            DynamicTexture logo = ourLogo(screen);
            // If there is no texture yet, or it is some other texture type, the static logo stays.
            if (logo == null || logo.m_117991_() == null) {
                return;
            }
            NativeImage frames = frames();
            NativeImage pixels = logo.m_117991_();

            int size = frames.m_84982_();
            // Only animate when the strip is square frames the logo texture can hold as-is.
            if (pixels.m_84982_() != size
                    || pixels.m_85084_() != size
                    || frames.m_85084_() % size != 0) {
                return;
            }
            // A 64-pixel logo with eight frames needs a 64 by 512 strip, giving size 64 and count
            // 8.
            int count = frames.m_85084_() / size;
            // Based on wall-clock time, so uneven render rates don't change the pace. At 12,345 ms
            // with 8 frames, 12345 / 100 = 123 and 123 % 8 gives frame 3.
            int frame = (int) ((System.currentTimeMillis() / FRAME_MILLIS) % count);

            // A different texture object forces a full rewrite even when the frame number is
            // unchanged.
            if (frame == lastFrame && logo == lastTexture) {
                return;
            }
            // Overwrites the logo's existing image in place, one full frame at a time.
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels.m_84988_(x, y, frames.m_84985_(x, frame * size + y));
                }
            }
            logo.m_117985_();
            lastFrame = frame;
            lastTexture = logo;
        } catch (Exception | LinkageError e) {
            // Internals moved — fall back to the static logo rather than crash the mod list.
            broken = true;
        }
    }

    /** The logo texture for this screen, if the selected mod is ours. */
    private static @Nullable DynamicTexture ourLogo(ModListScreen screen)
            throws ReflectiveOperationException {
        if (selectedField == null) {
            selectedField = ModListScreen.class.getDeclaredField("selected");
            selectedField.setAccessible(true);
            infoField = ModListScreen.class.getDeclaredField("modInfo");
            infoField.setAccessible(true);
        }
        Object selected = selectedField.get(screen);
        // Any other selection, including none, leaves the logo alone.
        if (!(selected instanceof ModListWidget.ModEntry entry)
                || !GargantuaMod.MOD_ID.equals(entry.getInfo().getModId())) {
            return null;
        }
        Object info = infoField.get(screen);
        if (info == null) {
            return null;
        }
        // logoPath is looked up on the instance's own class rather than a declared type.
        if (logoPathField == null) {
            // Cached from the first instance's class. If a later instance belongs to another
            // class, get() throws and onRender latches broken.
            logoPathField = info.getClass().getDeclaredField("logoPath");
            logoPathField.setAccessible(true);
        }
        Object path = logoPathField.get(info);
        if (!(path instanceof ResourceLocation loc)) {
            return null;
        }
        AbstractTexture texture = Minecraft.m_91087_().m_91097_().m_174786_(loc, null);
        // A missing texture or any other texture type yields null.
        return texture instanceof DynamicTexture dyn ? dyn : null;
    }

    private static NativeImage frames() throws Exception {
        // A missing image throws, and onRender turns that into broken, so the lookup is not
        // retried every frame.
        if (strip == null) {
            Optional<Resource> resource =
                    Minecraft.m_91087_().m_91098_().m_213713_(FRAMES);
            if (resource.isEmpty()) {
                throw new IllegalStateException("missing " + FRAMES);
            }
            try (InputStream in = resource.get().m_215507_()) {
                strip = NativeImage.m_85058_(in);
            }
        }
        return strip;
    }
}
