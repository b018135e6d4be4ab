/*
 * Builds columns of logs and ore in a fresh level and reads getDestroyProgress, the share of a
 * block broken each tick, for a player holding a tool, sneaking or not. The expected chained value
 * is one over the ticks of the other blocks in the chain: 3 logs at 10 ticks give 30, and 2 ores
 * at 15 ticks also give 30, so both read 1/30.
 */
package com.meldanor.meldanor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The destroy-progress mixin, as the launcher applied it to the game's block states. */
class HardnessScalingTest {
    Level level;
    ServerPlayer player;

    @BeforeEach
    void newWorld() {
        Config.resetToDefaults();
        level = new Level();
        player = new ServerPlayer(level, 0.5, 1.0, 4.5);
    }

    /**
     * Sets slot 0 and the sneak flag before each reading, because the tests switch tools and
     * sneaking between calls.
     */
    float progress(Item tool, boolean sneaking, int x, int y) {
        player.getInventory().setItem(0, new ItemStack(tool));
        player.setShiftKeyDown(sneaking);
        BlockPos pos = new BlockPos(x, y, 0);
        return level.getBlockState(pos).getDestroyProgress(player, level, pos);
    }

    void column(Block block, int x, int height) {
        for (int y = 1; y <= height; y++) {
            level.setBlock(new BlockPos(x, y, 0), block.defaultBlockState(), 3);
        }
    }

    @Test
    void sneakingAtAChainTakesTheWholeChainsTicks() {
        column(Blocks.OAK_LOG, 0, 4);
        // The leaf above makes the logs a tree; ChainBreakingTest shows bare logs do not chain.
        level.setBlock(new BlockPos(0, 5, 0), Blocks.OAK_LEAVES.defaultBlockState(), 3);
        // An iron axe breaks a log (hardness 2) at 6 / 2 / 30 = 0.1 a tick, 10 ticks for each of 3 more logs.
        assertEquals(0.1f, progress(Items.IRON_AXE, false, 0, 1), 1e-6);
        assertEquals(1.0f / 30, progress(Items.IRON_AXE, true, 0, 1), 1e-6);

        // Iron ore (hardness 3) with an iron pickaxe: 15 ticks for each of 2 more ores.
        column(Blocks.IRON_ORE, 2, 3);
        assertEquals(1.0f / 30, progress(Items.IRON_PICKAXE, true, 2, 1), 1e-6);
    }

    @Test
    void withScalingOffOrALoneBlockTheProgressIsVanilla() {
        column(Blocks.IRON_ORE, 0, 3);
        column(Blocks.IRON_ORE, 2, 1);
        // A lone ore at x 2 has no chain, so sneaking gets vanilla 6 / 3 / 30 = 1/15; with scaling
        // off, the three-ore column at x 0 gets the same.
        assertEquals(6.0f / 3 / 30, progress(Items.IRON_PICKAXE, true, 2, 1), 1e-6);
        Config.hardnessScalingEnabled = false;
        assertEquals(6.0f / 3 / 30, progress(Items.IRON_PICKAXE, true, 0, 1), 1e-6);
    }
}
