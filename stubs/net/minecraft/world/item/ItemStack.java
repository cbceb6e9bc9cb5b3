// Plain stand-in for the host's ItemStack: one item with its damage; it breaks at its maximum damage.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;

/**
 * hurtAndBreak here ignores the player, the slot and enchantments, unlike the game.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);

    private final Item item;
    private int count;
    private int damage;

    public ItemStack(Item item) {
        this.item = item;
        this.count = item == null ? 0 : 1;
    }

    public boolean isEmpty() {
        return count <= 0;
    }

    public boolean isDamageableItem() {
        return !isEmpty() && item.getMaxDamage() > 0;
    }

    public int getDamageValue() {
        return damage;
    }

    public void hurtAndBreak(int amount, Player entity, EquipmentSlot slot) {
        if (!isDamageableItem()) return;
        damage += amount;
        if (damage >= item.getMaxDamage()) count = 0;
    }
}
