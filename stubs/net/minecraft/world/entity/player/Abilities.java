// Stand-in for Minecraft's player abilities: instabuild is on in creative mode.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean instabuild;
}
