// Plain stand-in for the host's ServerPlayer: position, game mode, armour, effects, health and the
// last action-bar text.
package net.minecraft.server.level;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

/**
 * Unlike the game's ServerPlayer, hurt here takes the full amount whatever the source, armour or
 * invulnerability, and always returns true. tick only counts down effects. displayClientMessage
 * keeps only action-bar text and drops chat messages.
 */
public class ServerPlayer extends Player {
    public int tickCount;

    private final ServerLevel level;
    private final UUID uuid;
    private final Abilities abilities = new Abilities();
    private final Map<EquipmentSlot, ItemStack> armor = new EnumMap<>(EquipmentSlot.class);
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
    private GameType gameMode = GameType.SURVIVAL;
    private double x;
    private double y;
    private double z;
    private float health = 20.0F;
    private Component actionBar;

    public ServerPlayer(ServerLevel level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public void tick() {
        tickCount++;
        effects.values().removeIf(effect -> !effect.tick());
    }

    public ServerLevel serverLevel() { return level; }
    public UUID getUUID() { return uuid; }
    public Abilities getAbilities() { return abilities; }
    public float getHealth() { return health; }
    public Component lastActionBar() { return actionBar; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public boolean isInWater() {
        return !level.getFluidState(blockPosition()).isEmpty();
    }

    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
        abilities.invulnerable = gameMode == GameType.CREATIVE || gameMode == GameType.SPECTATOR;
    }

    public boolean isCreative() { return gameMode == GameType.CREATIVE; }
    public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return armor.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        armor.put(slot, stack);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect);
    }

    public void addEffect(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
    }

    public void removeEffect(Holder<MobEffect> effect) {
        effects.remove(effect);
    }

    public DamageSources damageSources() {
        return new DamageSources();
    }

    public boolean hurt(DamageSource source, float amount) {
        health = Math.max(0.0F, health - amount);
        return true;
    }

    /** overlay = true is the action bar above the hotbar. */
    public void displayClientMessage(Component message, boolean overlay) {
        if (overlay) actionBar = message;
    }
}
