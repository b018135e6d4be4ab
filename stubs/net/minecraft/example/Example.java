// The example game that the stand-in launcher runs: fells an oak in a small world, then opens the mod's
// settings screen on the client, printing what the mod did.
package net.minecraft.example;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * When the launcher is given this class as its first argument, it loads the class through the game
 * class loader and calls main only after every mod entrypoint has run, so whatever the mods
 * registered is in place. The felled and decayed figures are differences of block counts over the
 * 7 by 8 by 7 box that count scans, taken before and after one destroyBlock and server tick. Drop
 * distances are measured again after 20 more ticks. Each click lands one pixel inside the first
 * widget whose label starts with the given text.
 */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) throws Exception {
        // Dirt from -3 to 3, an oak trunk of five logs at the centre, and leaves around its top.
        Level level = new Level();
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                level.setBlock(new BlockPos(x, 0, z), Blocks.DIRT.defaultBlockState(), 3);
                for (int y = 4; y <= 6; y++) {
                    if (Math.abs(x) <= 2 && Math.abs(z) <= 2) {
                        level.setBlock(new BlockPos(x, y, z), Blocks.OAK_LEAVES.defaultBlockState(), 3);
                    }
                }
            }
        }
        for (int y = 1; y <= 5; y++) {
            level.setBlock(new BlockPos(0, y, 0), Blocks.OAK_LOG.defaultBlockState(), 3);
        }
        MinecraftServer server = new MinecraftServer(level);
        ServerPlayer player = new ServerPlayer(level, 3.5, 1.0, 0.5);
        level.addFreshEntity(player);
        player.getInventory().setItem(0, new ItemStack(Items.IRON_AXE));
        player.getInventory().setItem(1, new ItemStack(Blocks.OAK_SAPLING.asItem(), 2));
        BlockPos base = new BlockPos(0, 1, 0);

        BlockState log = level.getBlockState(base);
        float standing = log.getDestroyProgress(player, level, base);
        player.setShiftKeyDown(true);
        System.out.printf("Destroy progress per tick at the lowest log: standing %.5f, sneaking %.5f%n",
                standing, log.getDestroyProgress(player, level, base));
        int leaves = count(level, Blocks.OAK_LEAVES);
        player.gameMode.destroyBlock(base);
        server.tickServer();
        System.out.printf("Felled %d of 5 logs, decayed %d of %d leaves; at the base now: %s; saplings left: %s%n",
                5 - count(level, Blocks.OAK_LOG), leaves - count(level, Blocks.OAK_LEAVES), leaves,
                level.getBlockState(base), player.getInventory().getItem(1));
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(-9, -9, -9, 9, 9, 9));
        System.out.printf("%d drops, mean distance to the player %.2f", drops.size(), meanDistance(drops, player));
        for (int tick = 0; tick < 20; tick++) {
            server.tickServer();
        }
        System.out.printf(", after 20 ticks %.2f%n", meanDistance(drops, player));

        Minecraft client = new Minecraft();
        client.pressKey(InputConstants.KEY_O);
        client.tick();
        Screen screen = client.gui.screen();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        screen.extractRenderState(graphics, 0, 0, 0.0F);
        System.out.println("Pressing O opened " + screen.getClass().getSimpleName() + ", drawn:");
        graphics.texts().forEach(text -> System.out.println("  " + text.text()));
        // Click the Ores only toggle, then Done, which saves the settings.
        click(screen, "Ores only");
        click(screen, "Done");
        Path file = FabricLoader.getInstance().getConfigDir().resolve("exothermbutveinminer.json");
        System.out.println("After clicking Ores only and Done the screen is " + client.gui.screen() + "; " + file + ":");
        System.out.println(Files.readString(file));
    }

    private static int count(Level level, Block block) {
        int found = 0;
        for (int x = -3; x <= 3; x++) {
            for (int y = 0; y <= 7; y++) {
                for (int z = -3; z <= 3; z++) {
                    found += level.getBlockState(new BlockPos(x, y, z)).is(block) ? 1 : 0;
                }
            }
        }
        return found;
    }

    private static double meanDistance(List<ItemEntity> drops, ServerPlayer player) {
        return drops.stream().mapToDouble(item -> item.position().distanceTo(player.position())).average().orElse(0.0);
    }

    private static void click(Screen screen, String label) {
        for (AbstractWidget widget : screen.children()) {
            if (widget.getMessage().getString().startsWith(label)) {
                screen.mouseClicked(widget.getX() + 1, widget.getY() + 1);
                return;
            }
        }
    }
}
