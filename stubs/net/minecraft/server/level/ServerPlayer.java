// Stand-in for Minecraft's server-side player, which breaks blocks through its game mode.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);

    public ServerPlayer(Level level, double x, double y, double z) {
        super(level, x, y, z);
    }
}
