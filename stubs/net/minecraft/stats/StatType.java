// Stand-in for Minecraft's StatType: gives the statistic of this type for a value.
package net.minecraft.stats;

public final class StatType<T> {
    public Stat<T> get(T value) {
        return new Stat<>(this, value);
    }
}
