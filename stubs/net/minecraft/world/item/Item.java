// Stand-in for Minecraft's Item: a name, and for a tool its durability, its speed and the blocks it suits.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Item {
    private final String id;
    private final int maxDamage;
    private final float speed;
    private final TagKey<Block> mineable;

    public Item(String id) {
        this(id, 0, 1.0F, null);
    }

    public Item(String id, int maxDamage, float speed, TagKey<Block> mineable) {
        this.id = id;
        this.maxDamage = maxDamage;
        this.speed = speed;
        this.mineable = mineable;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    /**
     * Only the mineable tag decides here; Minecraft's tools also refuse drops from blocks their
     * material is too weak for.
     */
    public boolean isCorrectToolForDrops(BlockState state) {
        return mineable != null && state.is(mineable);
    }

    public float getDestroySpeed(BlockState state) {
        return isCorrectToolForDrops(state) ? speed : 1.0F;
    }

    @Override
    public String toString() {
        return id;
    }
}
