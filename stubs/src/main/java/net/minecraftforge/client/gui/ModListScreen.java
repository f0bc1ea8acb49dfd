// Stand-in for Forge 47 ModListScreen: plain, records what it is asked.
package net.minecraftforge.client.gui;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import com.mojang.blaze3d.platform.NativeImage;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.widget.ModListWidget;
import net.minecraftforge.forgespi.language.IModInfo;

/** The mod list; selecting a mod loads its logo into a texture, as Forge's screen does. */
public class ModListScreen extends Screen {
    private ModListWidget.ModEntry selected;
    private Info modInfo;

    /**
     * Forge's constructor takes the parent screen; this one takes none.
     */
    public ModListScreen() {}

    /**
     * Plain: selects a mod. Its logoFile is read from the classpath root into a NativeImage, put
     * in a DynamicTexture and registered with the TextureManager as modlist:<modid>_logo.
     */
    public void select(IModInfo info) {
        selected = new ModListWidget.ModEntry(info);
        ResourceLocation logoPath = null;
        String logoFile = info.getLogoFile().orElse(null);
        if (logoFile != null) {
            // Reads the logo from this class loader's classpath root, where Forge reads it from
            // the selected mod's own file.
            try (InputStream in = ModListScreen.class.getClassLoader().getResourceAsStream(logoFile)) {
                if (in != null) {
                    DynamicTexture texture = new DynamicTexture(NativeImage.m_85058_(in));
                    logoPath = new ResourceLocation("modlist", info.getModId() + "_logo");
                    Minecraft.m_91087_().m_91097_().m_118495_(logoPath, texture);
                }
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot read logo " + logoFile, e);
            }
        }
        modInfo = new Info(logoPath);
    }

    /** What the screen shows for the selected mod. */
    private static final class Info {
        private final ResourceLocation logoPath;

        private Info(ResourceLocation logoPath) {
            this.logoPath = logoPath;
        }
    }
}
