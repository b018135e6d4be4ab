// Stand-in for Minecraft's registry keys: the key of the block registry, which block tags name.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;

public final class Registries {
    public static final ResourceKey<Registry<Block>> BLOCK =
            new ResourceKey<>(Identifier.fromNamespaceAndPath("minecraft", "block"));

    private Registries() {
    }
}
