// Stand-in for Minecraft's item entity: a dropped stack that moves by its motion, falls unless it has no
// gravity, and comes to rest on a block.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private static final double GRAVITY = 0.04;

    private final ItemStack stack;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(level, x, y, z);
        this.stack = stack;
    }

    public ItemStack getItem() {
        return stack;
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 motion = isNoGravity() ? getDeltaMovement() : getDeltaMovement().add(0.0, -GRAVITY, 0.0);
        Vec3 next = position().add(motion.x, motion.y, motion.z);
        if (!level().getBlockState(BlockPos.containing(next)).isAir()) {
            setDeltaMovement(Vec3.ZERO);
            return;
        }
        setDeltaMovement(motion);
        setPos(next);
    }
}
