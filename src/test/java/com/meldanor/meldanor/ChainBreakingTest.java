/*
 * Builds small block layouts around a sneaking player holding an iron axe, breaks one block
 * through the player's game mode, and asserts which other blocks went with it, what was replanted,
 * what the tool and inventory paid and how the drops moved. Config's settings are static and tests
 * change them, so newWorld resets them and builds a fresh level, server and player before every
 * test, the nested Rules tests included. line and count both use the row x 0 to length - 1 at y 1,
 * z 0.
 */
package com.meldanor.meldanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

/** Chain breaking as a player triggers it, through the break events the launcher-started mod registered. */
class ChainBreakingTest {
    Level level;
    MinecraftServer server;
    ServerPlayer player;

    @BeforeEach
    void newWorld() {
        Config.resetToDefaults();
        level = new Level();
        server = new MinecraftServer(level);
        player = new ServerPlayer(level, 0.5, 1.0, 6.5);
        level.addFreshEntity(player);
        // Sneaking is the default trigger, so every test chains unless it turns this off or
        // inverts the trigger.
        player.setShiftKeyDown(true);
        // Slot 0 is what getMainHandItem returns in these tests; slot 1 holds the saplings, seeds
        // or cane that a replant draws from.
        give(0, Items.IRON_AXE, 1);
    }

    void give(int slot, Item item, int count) {
        player.getInventory().setItem(slot, new ItemStack(item, count));
    }

    void set(int x, int y, int z, Block block) {
        set(x, y, z, block.defaultBlockState());
    }

    void set(int x, int y, int z, BlockState state) {
        // Flag 3 combines the game's neighbour update (1) and client update (2).
        level.setBlock(new BlockPos(x, y, z), state, 3);
    }

    BlockState at(int x, int y, int z) {
        return level.getBlockState(new BlockPos(x, y, z));
    }

    /**
     * Runs the break the way a player's break runs, so the mod's break listeners see it together
     * with this player.
     */
    void breakAt(int x, int y, int z) {
        player.gameMode.destroyBlock(new BlockPos(x, y, z));
    }

    /** A trunk of oak logs from y 1 up on dirt, with a 5 by 5 crown of leaves over its top two logs. */
    void tree(int x, int height) {
        // Leaves go down before the logs, so the trunk overwrites the leaves in its own column;
        // tree(0, 5) gives logs at y 1..5 and leaves at y 4..6, so y 4 and 5 surround the trunk
        // and y 6 caps it.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                set(x + dx, 0, dz, Blocks.DIRT);
                for (int y = height - 1; y <= height + 1; y++) {
                    set(x + dx, y, dz, Blocks.OAK_LEAVES);
                }
            }
        }
        for (int y = 1; y <= height; y++) {
            set(x, y, 0, Blocks.OAK_LOG);
        }
    }

    void line(Block block, int length) {
        for (int x = 0; x < length; x++) {
            set(x, 1, 0, block);
        }
    }

    int count(Block block, int length) {
        int found = 0;
        for (int x = 0; x < length; x++) {
            found += at(x, 1, 0).is(block) ? 1 : 0;
        }
        return found;
    }

    @Test
    void treeIsFelledItsLeavesDecayAndASaplingIsReplanted() {
        // This crown spans x -2..2 and the second one x 3..7, so the two crowns meet between x 2
        // and 3.
        tree(0, 5);
        // A second tree whose crown touches the first one's keeps the leaves within range of its logs.
        tree(5, 5);
        set(-2, 6, -2, Blocks.OAK_LEAVES.defaultBlockState().setValue(BlockStateProperties.PERSISTENT, true));
        // Leaves at x 2 lie 3 along x from the second trunk at x 5, while those at x -2 lie 7 from
        // it; the two leaf assertions below rely on that gap.
        Config.leafDecayRange = 3;
        give(1, Blocks.OAK_SAPLING.asItem(), 3);

        // The break is at the second log, yet the whole trunk goes and the replant lands at y 1.
        breakAt(0, 2, 0);

        for (int y = 1; y <= 5; y++) {
            assertFalse(at(0, y, 0).is(Blocks.OAK_LOG), "log at y " + y);
            assertTrue(at(5, y, 0).is(Blocks.OAK_LOG), "other tree's log at y " + y);
        }
        assertTrue(at(-2, 5, 0).isAir(), "an unsupported leaf decays");
        assertTrue(at(2, 5, 0).is(Blocks.OAK_LEAVES), "a leaf near the other tree stays");
        assertTrue(at(-2, 6, -2).is(Blocks.OAK_LEAVES), "a persistent leaf stays");
        assertTrue(at(0, 1, 0).is(Blocks.OAK_SAPLING), "replanted at the lowest felled log");
        assertEquals(2, player.getInventory().getItem(1).getCount());
        // Replanting takes its sapling from slot 1 and records one ITEM_USED stat for the sapling
        // item.
        assertEquals(1, player.getStat(Stats.ITEM_USED.get(Blocks.OAK_SAPLING.asItem())));
        // The box x -3..-1, y 3..7, z -3..3 covers the decayed west side of the first crown.
        assertTrue(level.getEntitiesOfClass(ItemEntity.class, new AABB(-3, 3, -3, -1, 7, 3)).stream()
                .anyMatch(item -> item.getItem().is(Blocks.OAK_LEAVES.asItem())), "decayed leaves drop");
    }

    @Test
    void veinBreaksOnlyItsOwnOreFamily() {
        give(0, Items.IRON_PICKAXE, 1);
        set(0, 1, 0, Blocks.IRON_ORE);
        set(1, 1, 0, Blocks.DEEPSLATE_IRON_ORE);
        set(2, 2, 1, Blocks.IRON_ORE);
        set(0, 1, 1, Blocks.COAL_ORE);
        set(0, 0, 0, Blocks.STONE);

        // Deepslate iron ore joins iron ore's vein, and (2, 2, 1) touches (1, 1, 0) only at a
        // corner, so the chain must cross corners; the coal beside the start and the stone below
        // it stay.
        breakAt(0, 1, 0);

        assertTrue(at(1, 1, 0).isAir());
        assertTrue(at(2, 2, 1).isAir());
        assertTrue(at(0, 1, 1).is(Blocks.COAL_ORE));
        assertTrue(at(0, 0, 0).is(Blocks.STONE));
    }

    @Test
    void ripeCropsBreakAndAreReplantedWhileUnripeOnesStay() {
        // With an empty main hand crops still chain, while Rules shows that trees and veins need a
        // tool.
        give(0, Items.AIR, 0);
        give(1, Items.WHEAT_SEEDS, 5);
        BlockState ripe = Blocks.WHEAT.defaultBlockState().setValue(BlockStateProperties.AGE_7, 7);
        for (int x = 0; x < 4; x++) {
            set(x, 0, 0, Blocks.FARMLAND);
            set(x, 1, 0, x < 3 ? ripe : Blocks.WHEAT.defaultBlockState().setValue(BlockStateProperties.AGE_7, 3));
        }

        breakAt(0, 1, 0);

        for (int x = 0; x < 3; x++) {
            assertEquals(0, at(x, 1, 0).getValue(BlockStateProperties.AGE_7), "replanted at x " + x);
        }
        assertEquals(3, at(3, 1, 0).getValue(BlockStateProperties.AGE_7));
        // Five seeds less one per replanted plant: 5 - 3 = 2.
        assertEquals(2, player.getInventory().getItem(1).getCount());
    }

    @Test
    void caneBreaksButTheLowestBlockOfEachColumnAndTheBaseIsReplanted() {
        give(1, Items.SUGAR_CANE, 2);
        set(0, 0, -1, Blocks.WATER);
        for (int x = 0; x < 2; x++) {
            set(x, 0, 0, Blocks.SAND);
            for (int y = 1; y <= 3; y++) {
                set(x, y, 0, Blocks.SUGAR_CANE);
            }
        }

        // This break takes the base of column 0, so there y 2 is the lowest cane the chain meets
        // and is kept, y 3 goes and a cane from slot 1 refills y 1; in column 1 only y 1 is kept.
        breakAt(0, 1, 0);

        assertTrue(at(0, 1, 0).is(Blocks.SUGAR_CANE), "the base is replanted");
        assertTrue(at(0, 2, 0).is(Blocks.SUGAR_CANE));
        assertTrue(at(0, 3, 0).isAir());
        assertTrue(at(1, 1, 0).is(Blocks.SUGAR_CANE));
        assertTrue(at(1, 2, 0).isAir());
        assertTrue(at(1, 3, 0).isAir());
        assertEquals(1, player.getInventory().getItem(1).getCount());
    }

    @Test
    void toolStopsTheChainAtItsDurabilityReserveNearestFirst() {
        tree(0, 8);
        ItemStack axe = player.getMainHandItem();
        // 5 uses left before this break; a reserve of 2 leaves 3 for the chain.
        axe.setDamageValue(axe.getMaxDamage() - 5);

        // The first break costs one use and the chain three more, so the nearest logs, y 1..4, go
        // and y 5..8 stay.
        breakAt(0, 1, 0);

        for (int y = 1; y <= 8; y++) {
            assertEquals(y > 4, at(0, y, 0).is(Blocks.OAK_LOG), "log at y " + y);
        }
        // Starting at max - 5, four uses leave exactly one use on the axe.
        assertEquals(axe.getMaxDamage() - 1, axe.getDamageValue());
    }

    @Test
    void invertedTriggerChainsWithoutSneakingAndTheMasterSwitchOffBreaksOneBlock() {
        Config.invertTrigger = true;
        player.setShiftKeyDown(false);
        // The row is x 0..2; not sneaking under the inverted trigger breaks all three.
        line(Blocks.STONE, 3);
        breakAt(0, 1, 0);
        assertEquals(0, count(Blocks.STONE, 3), "not sneaking chains");

        player.setShiftKeyDown(true);
        line(Blocks.STONE, 3);
        breakAt(0, 1, 0);
        assertEquals(2, count(Blocks.STONE, 3), "sneaking does not");

        Config.invertTrigger = false;
        Config.chainBreakingEnabled = false;
        // x 0 is air after the last break, and sneaking with the normal trigger would chain, so
        // stone left at x 2 alone shows the master switch stopped it.
        breakAt(1, 1, 0);
        assertEquals(1, count(Blocks.STONE, 3), "master switch off");
    }

    @Test
    void chainSizeScaleSetsTheCap() {
        give(0, Items.IRON_PICKAXE, 1);
        line(Blocks.STONE, 100);
        Config.chainSizeScale = 0.5f;
        breakAt(0, 1, 0);
        // At scale 0.5, 64 of the 100 stones break, the first one included, leaving 36.
        assertEquals(100 - 64, count(Blocks.STONE, 100));
    }

    @Test
    void dropsFlyToThePlayerWithNoGravityForSixtyTicks() {
        // The leaf at (0, 2, 1) touching the logs makes the row a tree; once the logs go it decays
        // and drops too.
        line(Blocks.OAK_LOG, 3);
        set(0, 2, 1, Blocks.OAK_LEAVES);
        breakAt(0, 1, 0);
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(-8, -8, -8, 8, 8, 8));
        assertEquals(4, drops.size(), "three logs and the decayed leaf");
        double before = drops.get(0).position().distanceTo(player.position());

        // 59 ticks stay inside the 60 ticks without gravity, during which the first drop closes on
        // the player by more than 3 blocks.
        for (int tick = 0; tick < 59; tick++) {
            server.tickServer();
        }
        assertTrue(drops.stream().allMatch(ItemEntity::isNoGravity));
        assertTrue(drops.get(0).position().distanceTo(player.position()) < before - 3.0);

        // Two more ticks pass 60, after which every drop has gravity again.
        server.tickServer();
        server.tickServer();
        assertTrue(drops.stream().noneMatch(ItemEntity::isNoGravity));
        assertTrue(drops.get(0).getDeltaMovement().y < 0.0, "falls again");
    }

    @Nested
    class Rules {
        @Test
        void logsWithNoLeavesInRangeAreNoTree() {
            line(Blocks.OAK_LOG, 3);
            breakAt(0, 1, 0);
            // Only the broken log goes: logs with no leaves do not chain, though stone does in the
            // trigger test.
            assertEquals(2, count(Blocks.OAK_LOG, 3));
        }

        @Test
        void aHugeFungusWithAWartCanopyIsATree() {
            set(0, 0, 0, Blocks.DIRT);
            for (int y = 1; y <= 4; y++) {
                set(0, y, 0, Blocks.CRIMSON_STEM);
            }
            set(0, 5, 0, Blocks.NETHER_WART_BLOCK);
            give(1, Blocks.CRIMSON_FUNGUS.asItem(), 1);
            // The stems chain as a trunk under the wart block, and the fungus from slot 1 is
            // replanted at y 1 as a sapling would be.
            breakAt(0, 1, 0);
            assertTrue(at(0, 4, 0).isAir());
            assertTrue(at(0, 1, 0).is(Blocks.CRIMSON_FUNGUS));
        }

        @Test
        void logsChainWithTheirStrippedFormButNotAnotherWood() {
            tree(0, 4);
            set(0, 2, 0, Blocks.STRIPPED_OAK_LOG);
            set(1, 3, 0, Blocks.BIRCH_LOG);
            // The stripped log at y 2 sits inside the oak trunk, so y 4 only goes if the chain
            // runs through it; the birch log at (1, 3, 0) touches the trunk and stays.
            breakAt(0, 1, 0);
            assertTrue(at(0, 2, 0).isAir());
            assertTrue(at(0, 4, 0).isAir());
            assertTrue(at(1, 3, 0).is(Blocks.BIRCH_LOG));
        }

        @Test
        void oresOnlyLeavesStoneAloneButChainsLeaves() {
            Config.oresOnly = true;
            line(Blocks.STONE, 2);
            breakAt(0, 1, 0);
            assertTrue(at(1, 1, 0).is(Blocks.STONE));

            set(0, 1, 0, Blocks.OAK_LEAVES);
            set(1, 1, 0, Blocks.BIRCH_LEAVES);
            // Oak and birch leaves are different blocks, yet they chain with each other even under
            // oresOnly.
            breakAt(0, 1, 0);
            assertTrue(at(1, 1, 0).isAir(), "leaves chain with any leaves");
        }

        @Test
        void aChestNeverChains() {
            line(Blocks.CHEST, 2);
            breakAt(0, 1, 0);
            assertTrue(at(1, 1, 0).is(Blocks.CHEST));
        }

        @Test
        void anEmptyHandChainsNoTreeOrVein() {
            give(0, Items.AIR, 0);
            tree(0, 4);
            breakAt(0, 1, 0);
            assertTrue(at(0, 2, 0).is(Blocks.OAK_LOG));

            // line overwrites (0, 1, 0) and (1, 1, 0) with iron ore, so the same spot now tests a
            // vein.
            line(Blocks.IRON_ORE, 2);
            breakAt(0, 1, 0);
            assertTrue(at(1, 1, 0).is(Blocks.IRON_ORE));
        }

        @Test
        void aCreativePlayerKeepsTheSaplingsItPlants() {
            // instabuild marks a creative player; the replant then takes no sapling from slot 1.
            player.getAbilities().instabuild = true;
            give(1, Blocks.OAK_SAPLING.asItem(), 1);
            tree(0, 4);
            breakAt(0, 1, 0);
            assertTrue(at(0, 1, 0).is(Blocks.OAK_SAPLING));
            assertEquals(1, player.getInventory().getItem(1).getCount());
        }
    }
}
