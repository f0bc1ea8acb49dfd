// Stand-in for Forge 47 ModListWidget: plain, records what it is asked.
package net.minecraftforge.client.gui.widget;

import net.minecraftforge.forgespi.language.IModInfo;

/** Only the holder of ModEntry here. */
public class ModListWidget {
    private ModListWidget() {}

    /** One row of the mod list. */
    public static class ModEntry {
        private final IModInfo modInfo;

        /**
         * Forge's ModEntry also takes the parent screen.
         */
        public ModEntry(IModInfo modInfo) {
            this.modInfo = modInfo;
        }

        public IModInfo getInfo() {
            return modInfo;
        }
    }
}
