// Stand-in for Minecraft's ItemStack: an item, a count and the damage a tool has taken.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;
    private int damage;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        return copy;
    }

    public boolean isEmpty() {
        return item == Items.AIR || count <= 0;
    }

    public boolean is(Item other) {
        return item == other;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public boolean isDamageableItem() {
        return item.getMaxDamage() > 0;
    }

    public int getMaxDamage() {
        return item.getMaxDamage();
    }

    public int getDamageValue() {
        return damage;
    }

    public void setDamageValue(int damage) {
        this.damage = damage;
    }

    /** Wears a damageable tool; it breaks once its damage reaches the maximum. */
    public void hurtAndBreak(int amount) {
        // Every call wears the tool here, even for a creative player; Minecraft spares creative
        // players and lets Unbreaking cancel some wear.
        if (isDamageableItem()) {
            damage += amount;
            if (damage >= getMaxDamage()) {
                shrink(1);
            }
        }
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}
