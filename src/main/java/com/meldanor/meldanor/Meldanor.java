package com.meldanor.meldanor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fabric entry point. This class owns the event wiring:
 * after each block break it checks the settings, collects the chainable blocks,
 * breaks each one, and lets side systems react on top:
 * felled trees decay their leaves and replant, and the pickup boost pulls loot in.
 */
public final class Meldanor implements ModInitializer {

    public static final String MOD_ID = "exothermbutveinminer";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /** Positions being broken as part of a chain. Guards against re entry. */
    private final Set<BlockPos> inProgress = new HashSet<>();

    /**
     * Tool copies taken on BEFORE, one per breaking player, so the durability
     * budget sees the tool as it was before the first break. This is a copy
     * (not a stored reference) because breaking damages the real item.
     */
    private final Map<ServerPlayer, ItemStack> preBreakTool = new WeakHashMap<>();

    @Override
    public void onInitialize() {
        Config.load();
        // BEFORE must run ahead of AFTER so the tool copy is taken before this break damages the
        // real item.
        PlayerBlockBreakEvents.BEFORE.register(this::onBlockBreakStarting);
        PlayerBlockBreakEvents.AFTER.register(this::onBlockBroken);
        ServerTickEvents.END_SERVER_TICK.register(PickupBoost::tick);
        LOGGER.info("meldanor but veinminer loaded, sneak break a log, vein, crop, or cane to chain it");
    }

    /**
     * Runs before the block breaks, so the tool snapshot is taken before the
     * real tool takes damage. Never cancels the break.
     */
    private boolean onBlockBreakStarting(Level level, Player player, BlockPos pos,
                                         BlockState state, BlockEntity blockEntity) {
        if (!Config.chainBreakingEnabled) {
            // Returning true lets the vanilla break go ahead. This handler only records state.
            return true;
        }
        if (!level.isClientSide()
                && player instanceof ServerPlayer serverPlayer
                && Config.shouldChain(serverPlayer.isShiftKeyDown())) {
            // Keyed weakly by player, so entries for players that are gone do not keep them alive.
            preBreakTool.put(serverPlayer, serverPlayer.getMainHandItem().copy());
        }
        return true;
    }

    /**
     * Takes and removes the pre-break snapshot for the player, falling back to
     * the current main hand item when there is none.
     */
    private ItemStack preBreakToolFor(ServerPlayer player) {
        // Removing the snapshot means each one is used by at most one chain. The fallback is the
        // live item, which has already taken this break's damage.
        ItemStack snapshot = preBreakTool.remove(player);
        return snapshot != null ? snapshot : player.getMainHandItem();
    }

    private void onBlockBroken(Level level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity) {
        if (!Config.chainBreakingEnabled || level.isClientSide() || !(player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        // Ignore blocks we destroyed ourselves, otherwise each chain would spawn more chains.
        if (!inProgress.contains(pos) && Config.shouldChain(serverPlayer.isShiftKeyDown())) {
            // Order matters. Mature crops win over sugar cane, which wins over logs and veins. A
            // block that is both a log and veinable is collected as a tree.
            if (Config.cropsEnabled && ChainBreaker.isMatureCrop(state)) {
                harvestCrop(level, serverPlayer, pos, state);
            } else if (Config.sugarCaneEnabled && ChainBreaker.isSugarCane(state)) {
                harvestSugarCane(level, serverPlayer, pos, state);
            } else {
                boolean isTree = Config.treesEnabled && ChainBreaker.isLog(state);
                boolean isVein = Config.veinsEnabled && ChainBreaker.isVeinable(state);
                if (isTree || isVein) {
                    ItemStack tool = preBreakToolFor(serverPlayer);
                    // An empty hand never chains trees or veins. The crop and cane paths have no
                    // such check.
                    if (!tool.isEmpty()) {
                        Set<BlockPos> extra = isTree
                                ? ChainBreaker.collectTree(level, pos, state)
                                : ChainBreaker.collectVein(level, pos, state);
                        if (!extra.isEmpty()) {
                            List<BlockPos> ordered = new ArrayList<>(extra);
                            // Sorting nearest-first means whatever limitByDurability keeps is
                            // taken from the blocks closest to the origin.
                            ordered.sort(Comparator.comparingDouble(p -> p.distSqr(pos)));
                            ordered = ChainBreaker.limitByDurability(ordered, tool);
                            if (!ordered.isEmpty()) {
                                breakTreeOrVein(level, serverPlayer, pos, ordered, isTree, state);
                            }
                        }
                    }
                }
            }
        }
    }

    /** Break one tree or ore vein nearest-first, then decay leaves and replant for trees. */
    private void breakTreeOrVein(Level level, ServerPlayer player, BlockPos origin,
                                 List<BlockPos> ordered, boolean isTree, BlockState originState) {
        // destroyBlock goes through the same break events. Marking every target up front makes
        // those nested AFTER calls skip chaining.
        inProgress.addAll(ordered);
        // The window opens before breaking so drops spawned by the chain are already inside it.
        PickupBoost.extend(player);

        // Sized for the targets plus the origin.
        Set<BlockPos> broken = new HashSet<>(ordered.size() + 1);
        broken.add(origin);
        for (BlockPos target : ordered) {
            // Positions already air are skipped but still count as broken, so leaf decay and
            // replanting see them.
            if (!level.getBlockState(target).isAir()) {
                player.gameMode.destroyBlock(target);
            }
            // Each mark is cleared right after its own break, so inProgress only holds positions
            // still pending.
            inProgress.remove(target);
            broken.add(target);
        }

        if (isTree) {
            if (Config.leafDecayEnabled) {
                ChainBreaker.decayLeaves(level, broken, player);
            }
            if (Config.autoReplantEnabled) {
                ChainBreaker.replantSaplings(level, player, originState, broken);
            }
        }
    }

    /** Auto harvest: the origin plus connected mature crops break, each drops. */
    private void harvestCrop(Level level, ServerPlayer player, BlockPos origin, BlockState originState) {
        Set<BlockPos> broken = breakExtra(level, player, origin,
                ChainBreaker.collectCrop(level, origin, originState));
        if (Config.autoReplantEnabled) {
            ChainBreaker.replantCrops(level, player, originState, broken);
        }
    }

    /** Auto harvest: the origin plus connected sugar cane break, then optionally replant. */
    private void harvestSugarCane(Level level, ServerPlayer player, BlockPos origin, BlockState originState) {
        // Whether the broken block was the bottom of the stalk, checked before the rest is broken.
        BlockState below = level.getBlockState(origin.below());
        boolean originWasBase = !ChainBreaker.isSugarCane(below);

        // The returned set is not needed here. Cane replanting works from the origin and the base
        // flag.
        breakExtra(level, player, origin, ChainBreaker.collectSugarCane(level, origin, originState));
        if (Config.autoReplantEnabled) {
            ChainBreaker.replantSugarCane(level, player, origin, originWasBase);
        }
    }

    /** Break an extra set nearest-first, extend the boost, and return the broken set. */
    private Set<BlockPos> breakExtra(Level level, ServerPlayer player, BlockPos origin,
                                     Set<BlockPos> extra) {
        List<BlockPos> ordered = new ArrayList<>(extra);
        ordered.sort(Comparator.comparingDouble(p -> p.distSqr(origin)));
        // Crops and cane pass the tool even when the hand is empty.
        ordered = ChainBreaker.limitByDurability(ordered, preBreakToolFor(player));

        inProgress.addAll(ordered);
        PickupBoost.extend(player);

        Set<BlockPos> broken = new HashSet<>(ordered.size() + 1);
        broken.add(origin);
        for (BlockPos target : ordered) {
            if (!level.getBlockState(target).isAir()) {
                player.gameMode.destroyBlock(target);
            }
            inProgress.remove(target);
            broken.add(target);
        }
        return broken;
    }
}
