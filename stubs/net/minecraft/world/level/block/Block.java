// Stand-in for Minecraft's Block: an identifier, a hardness, its tags, its state properties with their
// default values, its survival rule and the item that places it.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiPredicate;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block extends BlockBehaviour {
    /** The setBlock flags that notify neighbours and send the change to clients; the stand-in level ignores them. */
    public static final int UPDATE_ALL = 3;

    private final String id;
    private final float hardness;
    private final Set<TagKey<Block>> tags;
    private final Map<Property<?>, Object> defaults = new HashMap<>();
    private BiPredicate<Level, BlockPos> survival = (level, pos) -> true;
    private String itemId;
    private Item item;

    @SafeVarargs
    public Block(String id, float hardness, TagKey<Block>... tags) {
        this.id = id;
        this.hardness = hardness;
        this.tags = Set.of(tags);
        this.itemId = id;
    }

    /** Adds a state property with its default value. */
    public <T> Block withProperty(Property<T> property, T defaultValue) {
        defaults.put(property, defaultValue);
        return this;
    }

    /** Sets where the block can stand. */
    public Block survives(BiPredicate<Level, BlockPos> rule) {
        survival = rule;
        return this;
    }

    /** Names the item that places this block, when it is not the block's own name. */
    public Block placedBy(String itemId) {
        this.itemId = itemId;
        return this;
    }

    public BlockState defaultBlockState() {
        return new BlockState(this, defaults);
    }

    public float defaultDestroyTime() {
        return hardness;
    }

    public boolean hasTag(TagKey<Block> tag) {
        return tags.contains(tag);
    }

    public boolean canSurvive(Level level, BlockPos pos) {
        return survival.test(level, pos);
    }

    public Item asItem() {
        if (item == null) {
            item = new Item(itemId);
        }
        return item;
    }

    /** Drops the block's item as an item entity at the centre of the position. */
    public static void dropResources(BlockState state, Level level, BlockPos pos) {
        Item drop = state.getBlock().asItem();
        if (drop != Items.AIR) {
            level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    new ItemStack(drop)));
        }
    }

    @Override
    public String toString() {
        return id;
    }
}
