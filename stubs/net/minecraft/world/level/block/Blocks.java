// Stand-in for Minecraft's Blocks: the blocks the mod and its example use, with their vanilla tags,
// hardness and survival rules, each registered under minecraft:<id>.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public final class Blocks {
    private static final TagKey<Block> ORES = TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("c", "ores"));

    public static final Block AIR = register(new Block("air", 0.0F));
    public static final Block STONE = register(new Block("stone", 1.5F, BlockTags.MINEABLE_WITH_PICKAXE));
    public static final Block DIRT = register(new Block("dirt", 0.5F, BlockTags.MINEABLE_WITH_SHOVEL));
    public static final Block GRASS_BLOCK = register(new Block("grass_block", 0.6F, BlockTags.MINEABLE_WITH_SHOVEL));
    public static final Block FARMLAND = register(new Block("farmland", 0.6F, BlockTags.MINEABLE_WITH_SHOVEL));
    public static final Block SAND = register(new Block("sand", 0.5F, BlockTags.MINEABLE_WITH_SHOVEL));
    /**
     * Water gets -1 here, so getDestroyProgress treats it as unbreakable; Minecraft gives water a
     * strength of 100.
     */
    public static final Block WATER = register(new Block("water", -1.0F));
    public static final Block CHEST = register(new ChestBlock());

    public static final Block OAK_LOG = log("oak_log");
    public static final Block SPRUCE_LOG = log("spruce_log");
    public static final Block BIRCH_LOG = log("birch_log");
    public static final Block JUNGLE_LOG = log("jungle_log");
    public static final Block ACACIA_LOG = log("acacia_log");
    public static final Block DARK_OAK_LOG = log("dark_oak_log");
    public static final Block PALE_OAK_LOG = log("pale_oak_log");
    public static final Block CHERRY_LOG = log("cherry_log");
    public static final Block MANGROVE_LOG = log("mangrove_log");
    public static final Block CRIMSON_STEM = log("crimson_stem");
    public static final Block WARPED_STEM = log("warped_stem");
    public static final Block STRIPPED_OAK_LOG = log("stripped_oak_log");

    public static final Block OAK_LEAVES = leaves("oak_leaves");
    public static final Block BIRCH_LEAVES = leaves("birch_leaves");
    public static final Block NETHER_WART_BLOCK = register(new Block("nether_wart_block", 1.0F,
            BlockTags.WART_BLOCKS, BlockTags.MINEABLE_WITH_HOE));

    public static final Block OAK_SAPLING = sapling("oak_sapling");
    public static final Block SPRUCE_SAPLING = sapling("spruce_sapling");
    public static final Block BIRCH_SAPLING = sapling("birch_sapling");
    public static final Block JUNGLE_SAPLING = sapling("jungle_sapling");
    public static final Block ACACIA_SAPLING = sapling("acacia_sapling");
    public static final Block DARK_OAK_SAPLING = sapling("dark_oak_sapling");
    public static final Block PALE_OAK_SAPLING = sapling("pale_oak_sapling");
    public static final Block CHERRY_SAPLING = sapling("cherry_sapling");
    public static final Block MANGROVE_PROPAGULE = sapling("mangrove_propagule");
    public static final Block CRIMSON_FUNGUS = sapling("crimson_fungus");
    public static final Block WARPED_FUNGUS = sapling("warped_fungus");

    public static final Block COAL_ORE = ore("coal_ore", BlockTags.COAL_ORES);
    public static final Block DEEPSLATE_COAL_ORE = ore("deepslate_coal_ore", BlockTags.COAL_ORES);
    public static final Block IRON_ORE = ore("iron_ore", BlockTags.IRON_ORES);
    public static final Block DEEPSLATE_IRON_ORE = ore("deepslate_iron_ore", BlockTags.IRON_ORES);
    public static final Block COPPER_ORE = ore("copper_ore", BlockTags.COPPER_ORES);
    public static final Block DEEPSLATE_COPPER_ORE = ore("deepslate_copper_ore", BlockTags.COPPER_ORES);
    public static final Block GOLD_ORE = ore("gold_ore", BlockTags.GOLD_ORES);
    public static final Block DEEPSLATE_GOLD_ORE = ore("deepslate_gold_ore", BlockTags.GOLD_ORES);
    public static final Block REDSTONE_ORE = ore("redstone_ore", BlockTags.REDSTONE_ORES);
    public static final Block DEEPSLATE_REDSTONE_ORE = ore("deepslate_redstone_ore", BlockTags.REDSTONE_ORES);
    public static final Block DIAMOND_ORE = ore("diamond_ore", BlockTags.DIAMOND_ORES);
    public static final Block DEEPSLATE_DIAMOND_ORE = ore("deepslate_diamond_ore", BlockTags.DIAMOND_ORES);
    public static final Block LAPIS_ORE = ore("lapis_ore", BlockTags.LAPIS_ORES);
    public static final Block DEEPSLATE_LAPIS_ORE = ore("deepslate_lapis_ore", BlockTags.LAPIS_ORES);
    public static final Block EMERALD_ORE = ore("emerald_ore", BlockTags.EMERALD_ORES);
    public static final Block DEEPSLATE_EMERALD_ORE = ore("deepslate_emerald_ore", BlockTags.EMERALD_ORES);

    public static final Block WHEAT = crop("wheat", "wheat_seeds");
    public static final Block CARROTS = crop("carrots", "carrot");
    public static final Block POTATOES = crop("potatoes", "potato");
    public static final Block BEETROOTS = register(new Block("beetroots", 0.0F).placedBy("beetroot_seeds")
            .withProperty(BlockStateProperties.AGE_3, 0).survives(Blocks::onFarmland));
    public static final Block SUGAR_CANE = register(new Block("sugar_cane", 0.0F).survives(Blocks::caneSurvives));

    private Blocks() {
    }

    private static Block register(Block block) {
        return BuiltInRegistries.BLOCK.register(Identifier.fromNamespaceAndPath("minecraft", block.toString()), block);
    }

    private static Block log(String id) {
        return register(new Block(id, 2.0F, BlockTags.LOGS, BlockTags.PREVENTS_NEARBY_LEAF_DECAY,
                BlockTags.MINEABLE_WITH_AXE));
    }

    private static Block leaves(String id) {
        // Only PERSISTENT is set here; Minecraft's leaves also carry DISTANCE and WATERLOGGED.
        return register(new Block(id, 0.2F, BlockTags.LEAVES, BlockTags.MINEABLE_WITH_HOE)
                .withProperty(BlockStateProperties.PERSISTENT, false));
    }

    private static Block sapling(String id) {
        return register(new Block(id, 0.0F).survives((level, pos) -> {
            // Only dirt and grass count here; Minecraft's saplings also stand on farmland and the
            // other blocks of its dirt tag.
            Block soil = level.getBlockState(pos.below()).getBlock();
            return soil == DIRT || soil == GRASS_BLOCK;
        }));
    }

    private static Block ore(String id, TagKey<Block> family) {
        return register(new Block(id, id.startsWith("deepslate_") ? 4.5F : 3.0F, family, ORES,
                BlockTags.MINEABLE_WITH_PICKAXE));
    }

    private static Block crop(String id, String seedId) {
        return register(new Block(id, 0.0F).placedBy(seedId).withProperty(BlockStateProperties.AGE_7, 0)
                .survives(Blocks::onFarmland));
    }

    /**
     * Farmland below is the whole test for crops here; Minecraft's crops also need light of at
     * least 8 or open sky.
     */
    private static boolean onFarmland(Level level, BlockPos pos) {
        return level.getBlockState(pos.below()).getBlock() == FARMLAND;
    }

    // Cane stands on cane, or on dirt, grass or sand with water beside that block.
    private static boolean caneSurvives(Level level, BlockPos pos) {
        BlockPos below = pos.below();
        Block ground = level.getBlockState(below).getBlock();
        if (ground == SUGAR_CANE) {
            return true;
        }
        if (ground != DIRT && ground != GRASS_BLOCK && ground != SAND) {
            return false;
        }
        // Only a water block beside counts here; Minecraft also accepts frosted ice or a neighbour
        // holding water, and red sand as ground.
        return level.getBlockState(below.offset(1, 0, 0)).getBlock() == WATER
                || level.getBlockState(below.offset(-1, 0, 0)).getBlock() == WATER
                || level.getBlockState(below.offset(0, 0, 1)).getBlock() == WATER
                || level.getBlockState(below.offset(0, 0, -1)).getBlock() == WATER;
    }

    /**
     * No properties or block entity here; Minecraft's chest has facing, type and waterlogged
     * properties and a chest block entity.
     */
    private static final class ChestBlock extends Block implements EntityBlock {
        ChestBlock() {
            super("chest", 2.5F, BlockTags.MINEABLE_WITH_AXE);
        }
    }
}
