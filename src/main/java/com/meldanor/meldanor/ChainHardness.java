package com.meldanor.meldanor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Estimates the combined break time of a whole chain (tree, vein, crop or sugar cane area).
 */
public final class ChainHardness {

    // Reentrancy guard: getDestroyProgress during the estimate must never recurse into it.
    private static final ThreadLocal<Boolean> COMPUTING = ThreadLocal.withInitial(() -> false);

    // Result cache, valid for one game tick per level and position.
    private record CacheEntry(long gameTime, float ticks) {}
    /**
     * Weak keys let an unloaded level be collected along with its entries.
     */
    private static final Map<Level, Map<BlockPos, CacheEntry>> CACHE =
            new WeakHashMap<>();

    private ChainHardness() {
    }

    public static boolean isComputing() {
        return COMPUTING.get();
    }

    /**
     * The player's total work, in tool-progress ticks, to break the whole chain, or -1
     * when there is no chain to break. Accounts for the tool's durability reserve.
     */
    public static float combinedChainTicks(Level level, BlockPos origin, BlockState originState, Player player) {
        // A nested call during an estimate reports no chain instead of recursing.
        if (COMPUTING.get()) {
            return -1.0F;
        }
        Map<BlockPos, CacheEntry> perLevel = CACHE.computeIfAbsent(level, l -> new HashMap<>());
        long now = level.getGameTime();
        CacheEntry cached = perLevel.get(origin);
        // A cached value is reused only within the same game tick and is keyed by origin position
        // alone.
        if (cached != null && cached.gameTime() == now) {
            return cached.ticks();
        }

        Set<BlockPos> extra;
        // Logs are tested before the vein rule, so a log origin is collected as a tree rather than
        // by block identity.
        if (ChainBreaker.isLog(originState)) {
            extra = ChainBreaker.collectTree(level, origin, originState);
        } else if (ChainBreaker.isVeinable(originState)) {
            extra = ChainBreaker.collectVein(level, origin, originState);
        } else if (ChainBreaker.isMatureCrop(originState)) {
            extra = ChainBreaker.collectCrop(level, origin, originState);
        } else if (ChainBreaker.isSugarCane(originState)) {
            extra = ChainBreaker.collectSugarCane(level, origin, originState);
        } else {
            extra = Set.of();
        }
        if (extra.isEmpty()) {
            perLevel.put(origin, new CacheEntry(now, -1.0F));
            return -1.0F;
        }

        List<BlockPos> ordered = new ArrayList<>(extra);
        // Sorting by distance before the durability cut keeps the nearest blocks.
        ordered.sort(Comparator.comparingDouble(p -> p.distSqr(origin)));
        ordered = ChainBreaker.limitByDurability(ordered, player.getMainHandItem());
        if (ordered.isEmpty()) {
            perLevel.put(origin, new CacheEntry(now, -1.0F));
            return -1.0F;
        }

        COMPUTING.set(true);
        float total = 0.0F;
        try {
            for (BlockPos p : ordered) {
                // Each block costs the whole ticks needed to break it, at least one.
                float perTick = level.getBlockState(p).getDestroyProgress(player, level, p);
                // Example: a progress of 0.3 per tick costs ceil(3.33) = 4 ticks. A progress of
                // zero or below still counts as one tick.
                total += perTick > 0.0F ? Math.max(1.0F, (float) Math.ceil(1.0 / perTick)) : 1.0F;
            }
        } finally {
            COMPUTING.set(false);
        }
        perLevel.put(origin, new CacheEntry(now, total));
        return total;
    }
}
