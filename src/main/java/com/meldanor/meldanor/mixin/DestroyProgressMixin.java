package com.meldanor.meldanor.mixin;

import com.meldanor.meldanor.ChainBreaker;
import com.meldanor.meldanor.ChainHardness;
import com.meldanor.meldanor.Config;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * With hardness scaling on, slows the destroy progress of a chainable block so that breaking it takes
 * as long as breaking the whole chain would, as given by {@link ChainHardness#combinedChainTicks}. The
 * progress is never made faster than vanilla.
 */
@Mixin(value = BlockBehaviour.BlockStateBase.class, remap = false)
public abstract class DestroyProgressMixin {
    @Inject(method = "getDestroyProgress", at = @At("RETURN"), cancellable = true)
    private void meldanor$scaleToChain(Player player, BlockGetter level, BlockPos pos, CallbackInfoReturnable<Float> cir) {
        float vanilla = cir.getReturnValue();
        // Leaves vanilla progress alone when the block makes no progress, a setting is off,
        // ChainHardness is computing, the trigger doesn't match the sneak state, or the level is
        // not a full Level.
        if (vanilla <= 0.0F || !Config.chainBreakingEnabled || !Config.hardnessScalingEnabled
                || ChainHardness.isComputing() || !Config.shouldChain(player.isShiftKeyDown()) || !(level instanceof Level realLevel)) {
            return;
        }
        // this is the block state the mixin is applied to, and the Object cast gets past the
        // compile-time type check.
        BlockState state = (BlockState) (Object) this;
        // Logs and veins need something in the main hand, while crops and sugar cane chain
        // bare-handed.
        boolean toolChainable = ((Config.treesEnabled && ChainBreaker.isLog(state)) || (Config.veinsEnabled && ChainBreaker.isVeinable(state))) && !player.getMainHandItem().isEmpty();
        boolean chainable = toolChainable
                || (Config.cropsEnabled && ChainBreaker.isMatureCrop(state))
                || (Config.sugarCaneEnabled && ChainBreaker.isSugarCane(state));
        if (!chainable) {
            return;
        }
        float chainTicks = ChainHardness.combinedChainTicks(realLevel, pos, state, player);
        if (chainTicks <= 0.0F) {
            return;
        }
        // Per-tick progress that completes the break after chainTicks ticks
        cir.setReturnValue(Math.min(vanilla, 1.0F / chainTicks));
    }
}
