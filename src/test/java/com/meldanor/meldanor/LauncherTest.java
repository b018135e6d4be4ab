/*
 * Checks that Launcher.start returns the loader that loaded the mod, then breaks the lower of two
 * stacked coal ores with a sneaking player holding an iron pickaxe and expects the upper one to go
 * too. Last, it expects the meldanor main key category in the sort order once.
 */
package com.meldanor.meldanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldanor.meldanor.mixin.CategorySortOrderAccessor;
import net.fabricmc.loader.stub.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class LauncherTest {
    @Test
    void launcherStartsTheModWithItsEventsAndKeyCategoryRegistered() throws Exception {
        // start returns its one game loader on every call, and Meldanor being loaded by that
        // loader shows the tests run inside it.
        assertSame(Launcher.start(), Meldanor.class.getClassLoader());
        Config.resetToDefaults();

        Level level = new Level();
        level.setBlock(new BlockPos(0, 0, 0), Blocks.COAL_ORE.defaultBlockState(), 3);
        level.setBlock(new BlockPos(0, 1, 0), Blocks.COAL_ORE.defaultBlockState(), 3);
        ServerPlayer player = new ServerPlayer(level, 0.5, 2.0, 0.5);
        player.getInventory().setItem(0, new ItemStack(Items.IRON_PICKAXE));
        player.setShiftKeyDown(true);
        player.gameMode.destroyBlock(new BlockPos(0, 0, 0));
        assertTrue(level.getBlockState(new BlockPos(0, 1, 0)).isAir(), "the break events chain the vein");

        Identifier id = Identifier.fromNamespaceAndPath("meldanor", "main");
        // Exactly one match means the category is present and was not added twice.
        assertEquals(1, CategorySortOrderAccessor.meldanor$sortOrder().stream().filter(c -> c.id().equals(id)).count());
    }
}
