// Stand-in for Forge 47 ScreenEvent: plain, records what it is asked.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

public class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    /**
     * Render here lacks Forge's graphics, mouse position and partial tick.
     */
    public static class Render extends ScreenEvent {
        protected Render(Screen screen) {
            super(screen);
        }

        /** Before the open screen is drawn. */
        public static class Pre extends Render {
            public Pre(Screen screen) {
                super(screen);
            }
        }
    }
}
