// Stand-in for Minecraft's Items: the seeds and cane that place their blocks, and two tools.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    /**
     * Plain items here; in Minecraft each of these places its block when used.
     */
    public static final Item AIR = Blocks.AIR.asItem();
    public static final Item WHEAT_SEEDS = Blocks.WHEAT.asItem();
    public static final Item CARROT = Blocks.CARROTS.asItem();
    public static final Item POTATO = Blocks.POTATOES.asItem();
    public static final Item BEETROOT_SEEDS = Blocks.BEETROOTS.asItem();
    public static final Item SUGAR_CANE = Blocks.SUGAR_CANE.asItem();
    public static final Item IRON_AXE = new Item("iron_axe", 250, 6.0F, BlockTags.MINEABLE_WITH_AXE);
    public static final Item IRON_PICKAXE = new Item("iron_pickaxe", 250, 6.0F, BlockTags.MINEABLE_WITH_PICKAXE);

    private Items() {
    }
}
