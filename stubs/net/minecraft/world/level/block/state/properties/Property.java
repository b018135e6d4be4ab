// Stand-in for Minecraft's block state property: each property is its own key, compared by identity.
package net.minecraft.world.level.block.state.properties;

public final class Property<T> {
}
