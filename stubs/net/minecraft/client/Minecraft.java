// Stand-in for Minecraft's client: its screen holder and font, key presses, and a tick that fires Fabric
// API's end-of-tick event.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;

public class Minecraft {
    public final Gui gui = new Gui(this);
    public final Font font = new Font();

    public void pressKey(int keyCode) {
        KeyMapping.click(keyCode);
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
