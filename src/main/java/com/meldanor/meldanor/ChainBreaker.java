package com.meldanor.meldanor;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Collects the blocks a chain break extends to (tree, vein, crop area or sugar cane) and handles
 * leaf decay and replanting afterwards. Every search is a 26-connected flood from the broken
 * block.
 */
public final class ChainBreaker {

    private static final int MAX_TREE_BLOCKS = 384;
    private static final int MAX_VEIN_BLOCKS = 128;
    private static final int MAX_LEAF_VEIN_BLOCKS = 256;
    private static final int MAX_CROP_BLOCKS = 512;
    private static final int MAX_SUGAR_CANE_BLOCKS = 384;

    // Scales a base chain cap by the configured factor, never going below 8.
    private static int scaled(int base) {
        // Example: a base of 128 with a scale of 0.5 gives 64. A scale of 0.01 gives round(1.28) =
        // 1, which is raised to 8.
        return Math.max(8, Math.round(base * Config.chainSizeScale));
    }

    private static TagKey<Block> vanillaBlockTag(String path) {
        return TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("minecraft", path));
    }

    // Radius around the collected logs searched for leaves or wart blocks to confirm they form a
    // tree.
    private static final int LEAF_CHECK_RADIUS = 3;
    // Hard cap on the number of leaf blocks we'll flood-fill when decaying leaves.
    private static final int MAX_DECAY_LEAF_SCAN = 4096;

    // Common ore tag (c:ores).
    private static final TagKey<Block> COMMON_ORES = TagKey.create(Registries.BLOCK,
            Identifier.fromNamespaceAndPath("c", "ores"));
    // Per-type ore families: a vein only spreads through the same ore type.
    private static final List<TagKey<Block>> ORE_FAMILIES = List.of(
            vanillaBlockTag("coal_ores"), BlockTags.IRON_ORES, BlockTags.COPPER_ORES,
            BlockTags.GOLD_ORES, vanillaBlockTag("redstone_ores"), vanillaBlockTag("diamond_ores"),
            vanillaBlockTag("lapis_ores"), vanillaBlockTag("emerald_ores"));

    private static final TagKey<Block> LEAF_DECAY_ANCHORS =
            vanillaBlockTag("prevents_nearby_leaf_decay");
    private static final List<TagKey<Block>> MINEABLE_TAGS = List.of(
            BlockTags.MINEABLE_WITH_PICKAXE, BlockTags.MINEABLE_WITH_AXE,
            BlockTags.MINEABLE_WITH_SHOVEL, BlockTags.MINEABLE_WITH_HOE);

    // Crops eligible for a ripe-area harvest.
    private static final Set<Block> HARVEST_CROPS =
            Set.of(Blocks.WHEAT, Blocks.CARROTS, Blocks.POTATOES, Blocks.BEETROOTS);
    // Item consumed to replant each crop. Beetroot replants with seeds, not beets.
    private static final Map<Block, Item> CROP_REPLANT_ITEMS = Map.of(
            Blocks.WHEAT, Items.WHEAT_SEEDS,
            Blocks.CARROTS, Items.CARROT,
            Blocks.POTATOES, Items.POTATO,
            Blocks.BEETROOTS, Items.BEETROOT_SEEDS);

    // Explicit log-to-sapling mappings for vanilla wood.
    private static final Map<Block, Block> VANILLA_REPLANT = Map.ofEntries(
            Map.entry(Blocks.OAK_LOG, Blocks.OAK_SAPLING),
            Map.entry(Blocks.SPRUCE_LOG, Blocks.SPRUCE_SAPLING),
            Map.entry(Blocks.BIRCH_LOG, Blocks.BIRCH_SAPLING),
            Map.entry(Blocks.JUNGLE_LOG, Blocks.JUNGLE_SAPLING),
            Map.entry(Blocks.ACACIA_LOG, Blocks.ACACIA_SAPLING),
            Map.entry(Blocks.DARK_OAK_LOG, Blocks.DARK_OAK_SAPLING),
            Map.entry(Blocks.PALE_OAK_LOG, Blocks.PALE_OAK_SAPLING),
            Map.entry(Blocks.CHERRY_LOG, Blocks.CHERRY_SAPLING),
            Map.entry(Blocks.MANGROVE_LOG, Blocks.MANGROVE_PROPAGULE),
            Map.entry(Blocks.CRIMSON_STEM, Blocks.CRIMSON_FUNGUS),
            Map.entry(Blocks.WARPED_STEM, Blocks.WARPED_FUNGUS));

    // Precomputed 26-connectivity offsets (all neighbours in a 3x3x3 cube except the centre).
    private static final int[][] NEIGHBOURS_26 = build26Neighbours();

    private ChainBreaker() {
    }

    public static boolean isLog(BlockState state) {
        return state.is(BlockTags.LOGS);
    }

    // True if the block belongs to any supported ore family.
    public static boolean isOre(BlockState state) {
        if (state.is(COMMON_ORES)) {
            return true;
        }
        for (TagKey<Block> tag : ORE_FAMILIES) {
            if (state.is(tag)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMineable(BlockState state) {
        // Block entities (containers/machines) carry state; don't extend a chain over them.
        if (state.getBlock() instanceof EntityBlock) {
            return false;
        }
        for (TagKey<Block> tag : MINEABLE_TAGS) {
            if (state.is(tag)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isLeaves(BlockState state) {
        return state.is(BlockTags.LEAVES);
    }

    // What counts as a chain/vein block, by mode: ores only, or any mineable block.
    // Leaves always count.
    public static boolean isVeinable(BlockState state) {
        // Leaves still chain in ores-only mode.
        if (Config.oresOnly) {
            return isOre(state) || isLeaves(state);
        }
        return isMineable(state) || isOre(state) || isLeaves(state);
    }

    public static boolean isCrop(BlockState state) {
        return HARVEST_CROPS.contains(state.getBlock());
    }

    // A crop is mature once its age property reaches the maximum.
    public static boolean isMatureCrop(BlockState state) {
        Block block = state.getBlock();
        // Beetroots sit in HARVEST_CROPS but use a 0-3 age, so they must be checked first.
        // getValue throws for a property the state lacks.
        if (block == Blocks.BEETROOTS) {
            return state.getValue(BlockStateProperties.AGE_3) == 3;
        }
        if (HARVEST_CROPS.contains(block)) {
            return state.getValue(BlockStateProperties.AGE_7) == 7;
        }
        return false;
    }

    public static boolean isSugarCane(BlockState state) {
        return state.is(Blocks.SUGAR_CANE);
    }

    public static Set<BlockPos> collectTree(Level level, BlockPos origin, BlockState originState) {
        Set<BlockPos> logs = flood(level, origin, originState, ChainBreaker::sameLogFamily,
                scaled(MAX_TREE_BLOCKS));
        if (logs.isEmpty()) {
            return logs;
        }
        // A log set with no leaves (or, for a huge fungus, wart blocks) in range yields no chain
        // at all.
        if (!hasNearbyLeaves(level, logs, origin, LEAF_CHECK_RADIUS)) {
            return Set.of();
        }
        return logs;
    }

    public static Set<BlockPos> collectVein(Level level, BlockPos origin, BlockState originState) {
        // Leaves can spread across a whole canopy, so allow a larger flood for them.
        int cap = isLeaves(originState) ? MAX_LEAF_VEIN_BLOCKS : MAX_VEIN_BLOCKS;
        return flood(level, origin, originState, ChainBreaker::sameMineableFamily, scaled(cap));
    }

    // Ripe-area harvest: flood connected same-crop plants, keep only the mature ones to break.
    public static Set<BlockPos> collectCrop(Level level, BlockPos origin, BlockState originState) {
        Set<BlockPos> connected = flood(level, origin, originState,
                ChainBreaker::sameExactBlock, scaled(MAX_CROP_BLOCKS));
        if (connected.isEmpty()) {
            return connected;
        }
        Set<BlockPos> ripe = new HashSet<>();
        for (BlockPos p : connected) {
            if (isMatureCrop(level.getBlockState(p))) {
                ripe.add(p);
            }
        }
        return ripe;
    }

    // Ripe-area cane harvest: connected sugar cane, keeping everything but the lowest
    // block of each column.
    public static Set<BlockPos> collectSugarCane(Level level, BlockPos origin, BlockState originState) {
        // With 26-connectivity, diagonally touching cane in neighbouring columns joins the same
        // area.
        Set<BlockPos> connected = flood(level, origin, originState,
                ChainBreaker::sameExactBlock, scaled(MAX_SUGAR_CANE_BLOCKS));
        if (connected.isEmpty()) {
            return connected;
        }
        Map<Column, Integer> lowestPerColumn = new HashMap<>();
        for (BlockPos p : connected) {
            lowestPerColumn.merge(new Column(p.getX(), p.getZ()), p.getY(), Math::min);
        }
        Set<BlockPos> harvestable = new HashSet<>();
        for (BlockPos p : connected) {
            // The flood drops the origin, so the lowest remaining block decides. Example: cane at
            // y 64-66 broken at 64 gives connected {65, 66}; 65 is kept and only 66 is harvested.
            if (p.getY() != lowestPerColumn.get(new Column(p.getX(), p.getZ()))) {
                harvestable.add(p);
            }
        }
        return harvestable;
    }

    /**
     * Caps a block list to the tool's remaining durability minus the configured reserve,
     * keeping the leading entries of the list. Non-damageable tools are not limited.
     */
    public static List<BlockPos> limitByDurability(List<BlockPos> ordered, ItemStack tool) {
        if (!tool.isDamageableItem()) {
            return ordered;
        }
        // Example: max damage 250, damage 240 and reserve 5 leave 5, so only the first five
        // entries are kept. A reserve above the remaining durability gives an empty list.
        int remaining = Math.max(0,
                tool.getMaxDamage() - tool.getDamageValue() - Config.durabilityReserve);
        // The input list itself is returned when nothing is trimmed; a trimmed result is a new
        // list. The caller's ordering decides which blocks are kept.
        if (ordered.size() <= remaining) {
            return ordered;
        }
        return new ArrayList<>(ordered.subList(0, remaining));
    }

    private static Set<BlockPos> flood(Level level, BlockPos origin, BlockState originState,
                                       FamilyTest sameFamily, int cap) {
        Set<BlockPos> visited = new HashSet<>();
        Deque<BlockPos> queue = new ArrayDeque<>();
        visited.add(origin);
        queue.add(origin);

        // The cap counts the origin, which is removed before returning, so the result holds at
        // most cap - 1 positions. With a cap of 128, a vein yields up to 127 extra blocks.
        while (!queue.isEmpty() && visited.size() < cap) {
            BlockPos current = queue.poll();
            for (int[] offset : NEIGHBOURS_26) {
                BlockPos next = current.offset(offset[0], offset[1], offset[2]);
                if (visited.contains(next)) {
                    continue;
                }
                BlockState candidate = level.getBlockState(next);
                // Non-matching positions are not remembered and are read again from each
                // neighbour.
                if (sameFamily.test(originState, candidate)) {
                    visited.add(next);
                    queue.add(next);
                    if (visited.size() >= cap) {
                        break;
                    }
                }
            }
        }
        // The origin is never in the result, so a lone block yields an empty set.
        visited.remove(origin);
        return visited;
    }

    // Logs connect with the same block or its stripped/unstripped counterpart.
    private static boolean sameLogFamily(BlockState origin, BlockState candidate) {
        if (!candidate.is(BlockTags.LOGS)) {
            return false;
        }
        Block a = origin.getBlock();
        Block b = candidate.getBlock();
        if (a == b) {
            return true;
        }
        Identifier idA = BuiltInRegistries.BLOCK.getKey(a);
        Identifier idB = BuiltInRegistries.BLOCK.getKey(b);
        // Different namespaces never match, even with equal paths. Example:
        // "minecraft:stripped_oak_log" and "minecraft:oak_log" both reduce to "oak_log" and chain.
        if (idA != null && idB != null && idA.getNamespace().equals(idB.getNamespace())) {
            return stripStripped(idA.getPath()).equals(stripStripped(idB.getPath()));
        }
        return false;
    }

    private static String stripStripped(String path) {
        return path.startsWith("stripped_") ? path.substring("stripped_".length()) : path;
    }

    // Ore families are locked to one ore type; other blocks only chain with the same block.
    private static boolean sameMineableFamily(BlockState origin, BlockState candidate) {
        if (!isVeinable(candidate)) {
            return false;
        }
        // Any two leaf blocks chain together, even of different kinds.
        if (isLeaves(origin) && isLeaves(candidate)) {
            return true;
        }
        // Past the veinable check, identical blocks chain. Distinct blocks chain only through a
        // shared ore-family tag, such as the stone and deepslate ore of one type. COMMON_ORES
        // alone never links two different blocks.
        if (origin.getBlock() == candidate.getBlock()) {
            return true;
        }
        for (TagKey<Block> tag : ORE_FAMILIES) {
            if (origin.is(tag) && candidate.is(tag)) {
                return true;
            }
        }
        return false;
    }

    private static boolean sameExactBlock(BlockState origin, BlockState candidate) {
        return candidate.getBlock() == origin.getBlock();
    }

    private static boolean hasNearbyLeaves(Level level, Set<BlockPos> logs, BlockPos origin, int radius) {
        // Bounds start at the origin so it is covered even though the flood leaves it out of the
        // log set.
        int minX = origin.getX(), maxX = origin.getX();
        int minY = origin.getY(), maxY = origin.getY();
        int minZ = origin.getZ(), maxZ = origin.getZ();
        for (BlockPos p : logs) {
            if (p.getX() < minX) minX = p.getX();
            if (p.getX() > maxX) maxX = p.getX();
            if (p.getY() < minY) minY = p.getY();
            if (p.getY() > maxY) maxY = p.getY();
            if (p.getZ() < minZ) minZ = p.getZ();
            if (p.getZ() > maxZ) maxZ = p.getZ();
        }
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // The scan covers the bounding box of the origin and logs, grown by the radius, and stops
        // at the first leaf or wart block. A single column of 10 logs above the origin scans
        // 7 × 17 × 7 = 833 states.
        for (int x = minX - radius; x <= maxX + radius; x++) {
            for (int y = minY - radius; y <= maxY + radius; y++) {
                for (int z = minZ - radius; z <= maxZ + radius; z++) {
                    cursor.set(x, y, z);
                    BlockState state = level.getBlockState(cursor);
                    if (state.is(BlockTags.LEAVES) || state.is(BlockTags.WART_BLOCKS)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // Removes the leaves tied to a felled tree that are out of range of any remaining
    // decay anchor, via a vanilla-style BFS distance. Persistent leaves are left alone.
    public static void decayLeaves(Level level, Set<BlockPos> felledLogs, ServerPlayer player) {
        if (felledLogs.isEmpty()) {
            return;
        }

        // Gather the cluster of leaves physically adjacent to the felled logs.
        Set<BlockPos> component = new HashSet<>();
        Deque<BlockPos> frontier = new ArrayDeque<>();
        for (BlockPos log : felledLogs) {
            for (int[] offset : NEIGHBOURS_26) {
                BlockPos next = log.offset(offset[0], offset[1], offset[2]);
                // A position is added first so repeats are skipped, then removed again if it is
                // not a leaf, so the component only ever holds leaves. A non-leaf neighbour shared
                // by two logs is read again for each log.
                if (component.add(next)) {
                    if (level.getBlockState(next).is(BlockTags.LEAVES)) {
                        frontier.add(next);
                    } else {
                        component.remove(next);
                    }
                }
            }
        }
        // Flood leaves out from the logs, capped to avoid an unbounded scan.
        while (!frontier.isEmpty() && component.size() < MAX_DECAY_LEAF_SCAN) {
            BlockPos current = frontier.poll();
            for (int[] offset : NEIGHBOURS_26) {
                BlockPos next = current.offset(offset[0], offset[1], offset[2]);
                if (component.contains(next)) {
                    continue;
                }
                if (level.getBlockState(next).is(BlockTags.LEAVES)) {
                    component.add(next);
                    frontier.add(next);
                    if (component.size() >= MAX_DECAY_LEAF_SCAN) {
                        break;
                    }
                }
            }
        }
        if (component.isEmpty()) {
            return;
        }

        // BFS from every leaf touching a decay anchor, up to the configured range.
        Map<BlockPos, Integer> distance = new HashMap<>();
        Deque<BlockPos> queue = new ArrayDeque<>();
        for (BlockPos leaf : component) {
            for (int[] offset : NEIGHBOURS_26) {
                if (level.getBlockState(leaf.offset(offset[0], offset[1], offset[2])).is(LEAF_DECAY_ANCHORS)) {
                    distance.put(leaf, 0);
                    queue.add(leaf);
                    break;
                }
            }
        }
        while (!queue.isEmpty()) {
            BlockPos current = queue.poll();
            int d = distance.get(current);
            // A leaf spreads support only while its distance is below the range. With a range of
            // 6, leaves up to 6 steps from an anchor-touching leaf survive and the seventh is
            // removed. Support travels only through leaves in the component.
            if (d >= Config.leafDecayRange) {
                continue;
            }
            for (int[] offset : NEIGHBOURS_26) {
                BlockPos next = current.offset(offset[0], offset[1], offset[2]);
                if (component.contains(next) && !distance.containsKey(next)) {
                    distance.put(next, d + 1);
                    queue.add(next);
                }
            }
        }

        // Remove every unsupported non-persistent leaf, dropping its resources.
        for (BlockPos pos : component) {
            if (distance.containsKey(pos)) {
                continue;
            }
            BlockState state = level.getBlockState(pos);
            if (!state.is(BlockTags.LEAVES)) {
                continue;
            }
            // Only leaves whose persistent property exists and is false are removed. Leaf blocks
            // without that property are skipped too.
            if (!state.hasProperty(BlockStateProperties.PERSISTENT)
                    || state.getValue(BlockStateProperties.PERSISTENT)) {
                continue;
            }
            Block.dropResources(state, level, pos);
            level.removeBlock(pos, false);
        }
    }

    // Replants a sapling at the lowest felled log of each column, where that spot is air and
    // the sapling can survive, consuming one sapling from the inventory. Columns are handled
    // in a stable x/z order.
    public static void replantSaplings(Level level, ServerPlayer player, BlockState originLogState,
                                       Set<BlockPos> felledLogs) {
        BlockState plant = replantStateFor(originLogState);
        if (plant == null) {
            return;
        }
        Item saplingItem = plant.getBlock().asItem();
        if (saplingItem == Items.AIR) {
            return;
        }
        Map<Column, Integer> lowestPerColumn = new HashMap<>();
        for (BlockPos p : felledLogs) {
            lowestPerColumn.merge(new Column(p.getX(), p.getZ()), p.getY(), Math::min);
        }
        List<Column> columns = new ArrayList<>(lowestPerColumn.keySet());
        // Sorting fixes which columns get saplings when the inventory runs short; HashMap
        // iteration order is not fixed.
        columns.sort(Comparator.comparingInt(Column::x).thenComparingInt(Column::z));
        for (Column column : columns) {
            BlockPos pos = new BlockPos(column.x(), lowestPerColumn.get(column), column.z());
            // Both checks run before an item is taken, so a blocked or unsuitable spot costs
            // nothing.
            if (!level.getBlockState(pos).isAir() || !plant.canSurvive(level, pos)) {
                continue;
            }
            if (!takeItemFromInventory(player, saplingItem)) {
                continue;
            }
            // UPDATE_ALL notifies neighbours and sends the change to clients.
            level.setBlock(pos, plant, Block.UPDATE_ALL);
            player.awardStat(Stats.ITEM_USED.get(saplingItem));
        }
    }

    // Replants fresh crops on harvested positions that are air and can support the crop,
    // consuming one seed item each, in a stable x/z/y order.
    public static void replantCrops(Level level, ServerPlayer player, BlockState originCropState,
                                    Set<BlockPos> harvested) {
        Item seedItem = CROP_REPLANT_ITEMS.get(originCropState.getBlock());
        if (seedItem == null) {
            return;
        }
        BlockState fresh = originCropState.getBlock().defaultBlockState();
        Comparator<BlockPos> byXThenZThenY = Comparator
                .comparingInt(BlockPos::getX).thenComparingInt(BlockPos::getZ)
                .thenComparingInt(BlockPos::getY);
        List<BlockPos> ordered = new ArrayList<>(harvested);
        ordered.sort(byXThenZThenY);
        for (BlockPos pos : ordered) {
            // As with saplings, the seed is taken only after the spot passes, and earlier
            // positions in the sort win when seeds run out.
            if (!level.getBlockState(pos).isAir() || !fresh.canSurvive(level, pos)) {
                continue;
            }
            if (!takeItemFromInventory(player, seedItem)) {
                continue;
            }
            level.setBlock(pos, fresh, Block.UPDATE_ALL);
            player.awardStat(Stats.ITEM_USED.get(seedItem));
        }
    }

    // Replants sugar cane at the origin when the broken block was the column's base and
    // the spot is now air.
    public static void replantSugarCane(Level level, ServerPlayer player, BlockPos origin, boolean originWasBase) {
        // The item is taken only once the spot is air, was the base and passes the survival check.
        if (!originWasBase || !level.getBlockState(origin).isAir()) {
            return;
        }
        BlockState fresh = Blocks.SUGAR_CANE.defaultBlockState();
        if (!fresh.canSurvive(level, origin)) {
            return;
        }
        if (!takeItemFromInventory(player, Items.SUGAR_CANE)) {
            return;
        }
        level.setBlock(origin, fresh, Block.UPDATE_ALL);
        player.awardStat(Stats.ITEM_USED.get(Items.SUGAR_CANE));
    }

    // Consumes one item from a survival player's inventory. Creative players never consume.
    private static boolean takeItemFromInventory(ServerPlayer player, Item item) {
        // Creative players still need a matching stack; it is found but not shrunk. Slots are
        // scanned in index order and the first match is used.
        boolean infiniteItems = player.getAbilities().instabuild;
        Inventory inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (stack.isEmpty() || !stack.is(item)) {
                continue;
            }
            if (!infiniteItems) {
                stack.shrink(1);
                inventory.setChanged();
            }
            return true;
        }
        return false;
    }

    /**
     * The origin state stays the same for the whole flood, so each candidate is judged against the
     * first block, not against the neighbour it was reached from.
     */
    @FunctionalInterface
    private interface FamilyTest {
        boolean test(BlockState origin, BlockState candidate);
    }

    /**
     * Groups positions into vertical columns; the y value is stored as the map value.
     */
    private record Column(int x, int z) {
    }

    // Block to place for a natural log: explicit vanilla mapping if present, otherwise the
    // conventional '<wood>_log' or '<wood>_stem' -> '<wood>_sapling'. Returns null if no
    // sapling exists.
    private static BlockState replantStateFor(BlockState logState) {
        Block explicit = VANILLA_REPLANT.get(logState.getBlock());
        if (explicit != null) {
            return explicit.defaultBlockState();
        }
        Identifier logId = BuiltInRegistries.BLOCK.getKey(logState.getBlock());
        if (logId == null) {
            return null;
        }
        String path = logId.getPath();
        String species;
        // Example: "foo:maple_log" or "foo:maple_stem" looks up "foo:maple_sapling". A stripped
        // log outside the table is looked up as "stripped_<wood>_sapling".
        if (path.endsWith("_log")) {
            species = path.substring(0, path.length() - "_log".length());
        } else if (path.endsWith("_stem")) {
            species = path.substring(0, path.length() - "_stem".length());
        } else {
            return null;
        }
        Identifier saplingId = Identifier.fromNamespaceAndPath(logId.getNamespace(), species + "_sapling");
        return BuiltInRegistries.BLOCK.getOptional(saplingId).map(Block::defaultBlockState).orElse(null);
    }

    /**
     * Offsets run in dx, dy, dz order from -1 to 1, which fixes the order in which floods visit
     * neighbours. Skipping the centre leaves 26 entries.
     */
    private static int[][] build26Neighbours() {
        List<int[]> list = new ArrayList<>(26);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (dx != 0 || dy != 0 || dz != 0) {
                        list.add(new int[]{dx, dy, dz});
                    }
                }
            }
        }
        return list.toArray(new int[0][]);
    }
}
