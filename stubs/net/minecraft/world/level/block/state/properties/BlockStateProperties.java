// Stand-in for Minecraft's block state properties: the crop ages and the leaves' persistent flag.
package net.minecraft.world.level.block.state.properties;

public final class BlockStateProperties {
    public static final Property<Integer> AGE_3 = new Property<>();
    public static final Property<Integer> AGE_7 = new Property<>();
    public static final Property<Boolean> PERSISTENT = new Property<>();

    private BlockStateProperties() {
    }
}
