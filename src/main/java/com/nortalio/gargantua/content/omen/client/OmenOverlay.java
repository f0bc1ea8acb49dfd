package com.nortalio.gargantua.content.omen.client;

import com.nortalio.gargantua.GargantuaMod;
import com.nortalio.gargantua.infrastructure.registry.GargantuaSounds;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Everything the omen shows a player on the client.
 *
 * <p>There is no screen here, so the game keeps running; this is drawn over the live world
 * instead.
 *
 * <p>Three channels, all tied to the same tick clock so they cannot drift apart:
 *
 * <ul>
 *   <li><b>vignette</b> — a pulsing darkening of the screen edges;
 *   <li><b>letters</b> — revealed one at a time;
 *   <li><b>camera</b> — a small roll and pitch shake.
 * </ul>
 */
public final class OmenOverlay {

    private static final ResourceLocation VIGNETTE =
            GargantuaMod.id("textures/misc/omen_vignette.png");
    private static final int VIGNETTE_SIZE = 256;

    private static final String PHRASE_KEY = "gargantua.omen.";

    /** Total length, in ticks. */
    private static final float DURATION = 160F;
    /** Fade-in length, in ticks. */
    private static final float RISE = 10F;
    /** Fade-out length, in ticks. */
    private static final float FALL = 45F;

    /** How many letters are revealed per tick. */
    private static final float LETTERS_PER_TICK = 1.4F;
    /** How long a newly revealed letter stays obfuscated, in ticks. */
    private static final float FRESH_LETTER_TICKS = 3F;

    /** Scale the words are drawn at. */
    private static final float TEXT_SCALE = 2F;
    /** How far across the screen the text is allowed to get before it wraps. */
    private static final float TEXT_WIDTH = 0.80F;
    /** And how high up it sits — above the centre. */
    private static final float TEXT_HEIGHT = 0.36F;

    /** Per-letter jitter, in scaled pixels. */
    private static final float TREMOR = 1.1F;
    /** Peak camera shake, in degrees. */
    private static final float SHAKE_DEGREES = 1.6F;

    private static final int GLITCH_ODDS = 29;
    private static final int INK = 0xD6F4EC;

    /** Drop-shadow colour drawn one pixel offset beneath the letters. */
    private static final int SHADOW_INK = 0x06161C;

    /**
     * On the 0–255 scale. Below this, about 3% strength, the words are skipped altogether.
     */
    private static final int FAINTEST_ALPHA = 8;

    /** Our own age clock, counting every tick from the first. See {@link #onClientTick}. */
    private static int ticks;
    /** The tick the omen began on, on that same clock. */
    private static int start;
    /**
     * Null means no omen is active; render and the camera shake both test it.
     */
    private static @Nullable List<String> lines;

    private OmenOverlay() {}

    public static void begin(int phrase) {
        // The number of phrases depends on the loaded language, so it is counted rather than
        // assumed; with none, the omen simply goes unsaid.
        int count = phraseCount();
        if (count == 0) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        String text = I18n.m_118938_(PHRASE_KEY + Math.floorMod(phrase, count));
        // Wrap to the screen width, measured in scaled text units.
        int wrapWidth = (int) (minecraft.m_91268_().m_85445_() * TEXT_WIDTH / TEXT_SCALE);
        lines = minecraft
                .f_91062_
                .m_92865_()
                .m_92432_(text, wrapWidth, Style.f_131099_).stream()
                        .map(FormattedText::getString)
                        .toList();
        // Calling begin again restarts the omen from its first tick.
        start = ticks;
        // Played as a UI sound, so it has no position in the world.
        minecraft.m_91106_()
                .m_120367_(SimpleSoundInstance.m_119755_(GargantuaSounds.OMEN.get(), 1F, 1F));
    }

    public static void render(GuiGraphics graphics, float partialTick, int width, int height) {
        if (lines == null) {
            return;
        }
        // The difference stays correct even after the int counter wraps.
        float age = ticks - start + partialTick;
        if (age >= DURATION) {
            // Clearing here also ends the camera shake, which only checks lines.
            lines = null;
            return;
        }
        float strength = strength(age);

        drawVignette(graphics, width, height, strength * heartbeat(age));
        drawWords(graphics, lines, width, height, age, strength);
    }

    /** Advances the overlay's own tick clock once per client tick. */
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            // Counted once per tick, at END only, so age advances 20 per second at the normal tick
            // rate.
            ticks++;
        }
    }

    /**
     * The camera shake. It follows {@link #strength strength} and decays linearly over the
     * duration on top of that.
     */
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        if (lines == null) {
            return;
        }
        float age = (ticks - start) + (float) event.getPartialTick();
        // At age 40 this is 1.6 × 1 × (1 − 40/160) = 1.2 degrees of roll and 0.48 of pitch.
        float shake = SHAKE_DEGREES * strength(age) * Math.max(0F, 1F - age / DURATION);
        // Two incommensurate rates, or the eye reads it as a wheel instead of as a hand.
        event.setRoll(event.getRoll() + Mth.m_14031_(age * 1.7F) * shake);
        event.setPitch(event.getPitch() + Mth.m_14031_(age * 2.3F + 1F) * shake * 0.4F);
    }

    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Otherwise the omen could resume in the next world, since ticks keeps running across
        // sessions.
        lines = null;
    }

    /** How many omen lines the current language carries, counted by probing consecutive keys. */
    private static int phraseCount() {
        int count = 0;
        // Stops at the first missing key, so a gap in the numbering hides every later line.
        while (I18n.m_118936_(PHRASE_KEY + count)) {
            count++;
        }
        return count;
    }

    /** The envelope both channels are built from: fade in, hold at full, fade out. */
    private static float strength(float age) {
        // Zero at age 0, full from tick 10 until 115, then falling to zero at 160; at 140 it is 20
        // / 45 ≈ 0.44. The clamps hold it at 0 past DURATION.
        return Mth.m_14036_(age / RISE, 0F, 1F) * Mth.m_14036_((DURATION - age) / FALL, 0F, 1F);
    }

    /** Two close beats per 22-tick cycle, scaling the vignette between 0.7 and 1.0. */
    private static float heartbeat(float age) {
        // Position within the 22-tick cycle, from 0 to just under 1.
        float f = (age % 22F) / 22F;
        // The second beat lands 0.22 × 22 ≈ 4.8 ticks after the first, at 70% height. The first
        // beat shows only its falling half, because f never goes below 0.
        float bump = Math.max(pulse(f, 0F), pulse(f, 0.22F) * 0.7F);
        // f = 0 gives 1.0, f = 0.22 gives 0.91, and f = 0.5 gives the 0.7 floor.
        return 0.7F + 0.3F * bump;
    }

    /** A narrow triangular bump centred on {@code at}, for the heartbeat. */
    private static float pulse(float f, float at) {
        float d = Math.abs(f - at);
        // Reaches zero once d is 1/9 of a cycle, about 2.4 ticks.
        return Math.max(0F, 1F - d * 9F);
    }

    private static void drawVignette(GuiGraphics graphics, int width, int height, float alpha) {
        // Blending must be on for the alpha to fade the vignette at all.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        graphics.m_280246_(1F, 1F, 1F, alpha);
        graphics.m_280411_(
                VIGNETTE,
                0,
                0,
                width,
                height,
                0F,
                0F,
                VIGNETTE_SIZE,
                VIGNETTE_SIZE,
                VIGNETTE_SIZE,
                VIGNETTE_SIZE);
        // Put back to full so later GUI drawing is not left faded.
        graphics.m_280246_(1F, 1F, 1F, 1F);
        RenderSystem.disableBlend();
    }

    private static void drawWords(
            GuiGraphics graphics, List<String> lines, int width, int height, float age, float strength) {
        // strength 0.5 gives 127, which is shifted into the top byte of both colours.
        int alpha = (int) (strength * 255F);
        if (alpha < FAINTEST_ALPHA) {
            return;
        }
        Font font = Minecraft.m_91087_().f_91062_;
        float cx = width / 2F;
        // Lines are spaced by the font height plus 3, and the whole block is centred on that
        // height.
        float y = (height / 2F * TEXT_HEIGHT) - (lines.size() * (font.f_92710_ + 3)) / 2F;

        // Letter n appears at tick n / 1.4, so a 100-letter phrase is fully shown by about tick
        // 71.
        int revealed = (int) (age * LETTERS_PER_TICK);
        int counted = 0;

        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_85841_(TEXT_SCALE, TEXT_SCALE, 1F);

        // counted runs across lines, so the reveal continues into the next line and each letter
        // keeps one global index.
        for (int line = 0; line < lines.size() && counted < revealed; line++) {
            String text = lines.get(line);
            // Centred per line.
            float x = (cx - font.m_92895_(text)) / 2F;
            float baseY = y + line * (font.f_92710_ + 3);

            for (int i = 0; i < text.length() && counted < revealed; i++, counted++) {
                String glyph = String.valueOf(text.charAt(i));
                float born = counted / LETTERS_PER_TICK;
                // Salt 2 keeps the glitch independent of the two tremor axes.
                boolean obfuscated = (age - born) < FRESH_LETTER_TICKS || noise(counted, 2) % GLITCH_ODDS == 0;

                Component component = obfuscated
                        ? Component.m_237113_(glyph).m_130940_(ChatFormatting.OBFUSCATED)
                        : Component.m_237113_(glyph);

                // Every letter jitters, scaled by the envelope.
                graphics.m_280168_().m_85836_();
                // The per-letter push and pop keep each offset from leaking into the next letter.
                graphics.m_280168_()
                        .m_252880_(x + tremor(counted, 0) * strength, baseY + tremor(counted, 1) * strength, 0F);
                // Shadow one pixel down-right, then the letter itself.
                graphics.m_280614_(font, component, 1, 1, (alpha << 24) | SHADOW_INK, false);
                graphics.m_280614_(font, component, 0, 0, (alpha << 24) | INK, false);
                graphics.m_280168_().m_85849_();

                // Advanced by the glyph's own width, not its jittered position, so letters don't
                // drift apart.
                x += font.m_92895_(glyph);
            }
        }
        // Pops the scale pushed before the loop; the early return above comes before that push.
        graphics.m_280168_().m_85849_();
    }

    /** Per-letter offset of up to {@link #TREMOR} either way, reshuffled every tick. */
    private static float tremor(int i, int axis) {
        // The low 8 bits map onto −1.1 … +1.1: 0 gives −1.1 and 255 gives +1.1.
        return (((noise(i, axis) & 0xff) / 255F) - 0.5F) * 2F * TREMOR;
    }

    /** Non-negative integer hash of a letter index, the current tick and a salt. */
    private static int noise(int i, int axis) {
        // Depends on ticks but not partialTick, so jitter and glitches jump once per tick rather
        // than sliding.
        int h = i * 73856093 ^ ticks * 19349663 ^ axis * 83492791;
        h ^= h >>> 13;
        h *= 0x5bd1e995;
        h ^= h >>> 15;
        // Masking the sign bit keeps the % in drawWords non-negative.
        return h & 0x7fffffff;
    }
}
