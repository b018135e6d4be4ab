package com.meldanor.meldanor;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * After a chain break the drops are scattered around the player. For a few
 * seconds after a break, item entities within a box around the player are
 * made gravity-free and flown toward the player.
 */
public final class PickupBoost {

    /** Half-size of the box around the player, on every axis, in which items are pulled. */
    public static final double RANGE = 8.0;

    /** How long the boost keeps running after the last break, in ticks. */
    private static final int DURATION_TICKS = 60;

    /** Squared distance below which a pulled item stops moving. */
    private static final double CONTACT_RANGE_SQR = 0.36;

    private static final double MIN_SPEED = 0.25;
    private static final double MAX_SPEED = 0.55;

    /** Players whose boost window is still open, mapped to its end tick. */
    private static final Map<ServerPlayer, Integer> BOOSTED_UNTIL = new WeakHashMap<>();

    /** Items currently under boost control, so gravity can be restored on release. */
    private static final Set<ItemEntity> PULLED = Collections.newSetFromMap(new WeakHashMap<>());

    private PickupBoost() {
    }

    /** Open or extend the boost window for a player after a chain break. */
    public static void extend(ServerPlayer player) {
        if (Config.pickupBoostEnabled) {
            // The window ends DURATION_TICKS after the player's own tickCount, 3 seconds at 20
            // ticks per second. A new break replaces the end tick rather than adding to it.
            BOOSTED_UNTIL.put(player, player.tickCount + DURATION_TICKS);
        }
    }

    /** Once per server tick: expire old windows, fly nearby drops at their players. */
    public static void tick(MinecraftServer server) {
        // Compared against the same player's tickCount, so windows never mix clocks between
        // players. A player that is no longer alive (dead, respawned as a new object or gone)
        // stops ticking, so its window closes at once.
        BOOSTED_UNTIL.entrySet().removeIf(e -> !e.getKey().isAlive() || e.getKey().tickCount >= e.getValue());

        Set<ItemEntity> pulledThisTick = new HashSet<>();
        // When the boost is switched off, nothing is pulled, so the cleanup below restores gravity
        // on every tracked item.
        if (Config.pickupBoostEnabled) {
            for (ServerPlayer player : BOOSTED_UNTIL.keySet()) {
                Vec3 pos = player.position();
                AABB area = new AABB(pos.x - RANGE, pos.y - RANGE, pos.z - RANGE,
                        pos.x + RANGE, pos.y + RANGE, pos.z + RANGE);
                for (ItemEntity item : player.level().getEntitiesOfClass(ItemEntity.class, area)) {
                    if (item.isAlive()) {
                        // An item inside two boosted players' boxes is pulled once per player, and
                        // the last pull's velocity stands.
                        pulledThisTick.add(item);
                        pull(item, player);
                    }
                }
            }
        }

        // Restore gravity on items that were pulled before but are no longer pulled this tick.
        PULLED.removeIf(item -> {
            if (pulledThisTick.contains(item)) {
                return false;
            }
            if (item.isAlive()) {
                item.setNoGravity(false);
            }
            return true;
        });
        // Added after the cleanup so this tick's items are tracked and released on the first tick
        // they are not pulled.
        PULLED.addAll(pulledThisTick);
    }

    /** Fly one item toward the player; once close enough it stops there. */
    private static void pull(ItemEntity item, ServerPlayer player) {
        item.setNoGravity(true);
        Vec3 toPlayer = player.position()
                .add(0.0, player.getEyeHeight() * 0.5, 0.0)
                .subtract(item.position());
        double distSqr = toPlayer.lengthSqr();
        // 0.36 is 0.6 blocks squared. Closer items hover with no gravity until picked up or
        // released.
        if (distSqr < CONTACT_RANGE_SQR) {
            item.setDeltaMovement(Vec3.ZERO);
            return;
        }
        double dist = Math.sqrt(distSqr);
        // Speed is 0.12 of the distance, clamped to 0.25 to 0.55. For example, distance 1 gives
        // 0.25, 3 gives 0.36, and 8 gives 0.55.
        double speed = Math.min(MAX_SPEED, Math.max(MIN_SPEED, dist * 0.12));
        // Dividing by dist turns the offset into a unit direction. dist is at least 0.6 here, so
        // it is never zero.
        item.setDeltaMovement(toPlayer.scale(speed / dist));
    }
}
