// Stand-in for Minecraft's BlockBehaviour and its BlockStateBase, where the destroy progress per tick is
// worked out from the block's hardness and the main-hand item.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;

public abstract class BlockBehaviour {

    public abstract static class BlockStateBase {
        private final Block block;
        protected final Map<Property<?>, Object> values;

        protected BlockStateBase(Block block, Map<Property<?>, Object> values) {
            this.block = block;
            this.values = Map.copyOf(values);
        }

        public Block getBlock() {
            return block;
        }

        public boolean is(Block other) {
            return block == other;
        }

        public boolean is(TagKey<Block> tag) {
            return block.hasTag(tag);
        }

        public boolean isAir() {
            return block == Blocks.AIR;
        }

        public boolean hasProperty(Property<?> property) {
            return values.containsKey(property);
        }

        @SuppressWarnings("unchecked")
        public <T> T getValue(Property<T> property) {
            if (!hasProperty(property)) {
                throw new IllegalArgumentException("Cannot get a property that " + block + " does not have");
            }
            return (T) values.get(property);
        }

        public boolean canSurvive(Level level, BlockPos pos) {
            return block.canSurvive(level, pos);
        }

        /** The share of the block broken per tick: 0 for an unbreakable block, 1 or more breaks it at once. */
        public float getDestroyProgress(Player player, BlockGetter level, BlockPos pos) {
            float hardness = block.defaultDestroyTime();
            if (hardness < 0.0F) {
                return 0.0F;
            }
            Item tool = player.getMainHandItem().getItem();
            // Only the tool's tag makes this true; Minecraft also treats blocks that need no tool
            // as suitable, so bare-handed dirt gives 1/0.5/30 there but 1/0.5/100 here.
            boolean suitable = tool.isCorrectToolForDrops((BlockState) this);
            return tool.getDestroySpeed((BlockState) this) / hardness / (suitable ? 30.0F : 100.0F);
        }

        @Override
        public String toString() {
            return block + (values.isEmpty() ? "" : values.values().toString());
        }
    }
}
