// Stand-in for Minecraft's server: ticks its level, then fires Fabric API's end-of-tick event.
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Level level;

    public MinecraftServer(Level level) {
        this.level = level;
    }

    public void tickServer() {
        level.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
