/*
 * Tracks a radiation exposure score from 0 to 100 for each survival player and turns it into
 * armour wear, status effects and damage. Each tickPlayer call classifies where the player stands:
 * oasis or safe depth, open sky, a hardened shelter of tagged blocks, or other cover. It then
 * picks a signed change from Config, wears damageable armour when the change is positive, and
 * clamps and stores the score. Finally it shows an action-bar line and applies or clears effects.
 * State lives in three static maps keyed by player UUID, and tickPlayer removes a player's entries
 * only for creative or spectator players. The effects it adds are ambient and hidden, which lets
 * removeRadiationEffect tell them apart from effects from other sources.
 */
package com.tordarix.tv.fallout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class Radiation {

    private static final TagKey<Block> SHIELDING_TAG =
            TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath(
                "tvfalloutprotocol", "radiation_shielding"));

    /**
     * A missing entry reads as 0. Every stored value has passed through clamp, so it stays within
     * 0..100.
     */
    private static final Map<UUID, Double> EXPOSURE = new HashMap<>();
    /**
     * Leftover fractional wear for each player. After each store it lies in [0, 1) because only
     * positive doses add to it.
     */
    private static final Map<UUID, Double> ARMOR_WEAR_CARRY = new HashMap<>();
    /**
     * The rotation position in the list of worn damageable slots, so that durability loss spreads
     * across the pieces instead of always hitting the first one.
     */
    private static final Map<UUID, Integer> ARMOR_WEAR_INDEX = new HashMap<>();

    private Radiation() {}

    public static void tickPlayer(ServerPlayer player) {
        // Creative and spectator players gain no exposure. Their stored state is dropped and the
        // effects this class added are removed, so switching back to survival starts from 0.
        if (player.isCreative() || player.isSpectator()) {
            EXPOSURE.remove(player.getUUID());
                ARMOR_WEAR_CARRY.remove(player.getUUID());
                ARMOR_WEAR_INDEX.remove(player.getUUID());
            clearRadiationEffects(player);
            return;
        }

        ServerLevel level = player.serverLevel();
        BlockPos pos = player.blockPosition();

        boolean inOasis = OasisSampler.isOasis(level, pos);
        boolean canSeeSky = level.canSeeSky(pos);
        int y = pos.getY();

        // Being at or below the depth counts as rad-free in the same way as an oasis, so depth
        // alone prevents any gain.
        boolean safeDepth = y <= Config.SAFE_DEPTH_Y.get();
        // The shelter scan runs only when the sky is hidden. Open sky therefore never counts as
        // hardened, and the branch order below also checks the sky first.
        boolean hardened = !canSeeSky && isHardenedShelter(level, pos);
            boolean radFreeZone = inOasis || safeDepth;
            boolean inWater = player.isInWater();
            // Decon requires water in a rad-free zone or a hardened shelter. Water under plain
            // cover or under open sky gives no bonus.
            boolean canDecon = inWater && (radFreeZone || hardened);

        UUID id = player.getUUID();
        double exposure = EXPOSURE.getOrDefault(id, 0.0D);

        // Exposure model
        double delta;
        if (radFreeZone) {
            delta = -Config.SAFE_DECAY_PER_SECOND.get();
        } else {
            double base = Config.BASE_EXPOSURE_PER_SECOND.get();
            if (canSeeSky) {
                delta = base * Config.OUTDOOR_MULTIPLIER.get();
            } else if (hardened) {
                delta = base * Config.HARDENED_MULTIPLIER.get();
            } else {
                delta = base * Config.INDOOR_MULTIPLIER.get();
            }
        }

        // Decon stacks on the model's result. With the defaults, water in a hardened shelter gives
        // 0.09 − 10 = −9.91, and water at safe depth gives −0.8 − 10 = −10.8.
        if (canDecon) delta -= Config.DECON_BONUS_DECAY_PER_SECOND.get();

            boolean hasAnyArmor = hasAnyDamageableArmor(player);
            boolean suitActive = hasFullDamageableArmorSet(player);

            // Wear is computed from the raw change before clamping, so a player already at 100
            // outdoors keeps losing armour durability.
            if (delta > 0.0D && hasAnyArmor) {
                applyArmorWearFromDose(player, delta);
            }

        exposure = clamp(exposure + delta, 0.0D, 100.0D);
        EXPOSURE.put(id, exposure);

        // Status (actionbar) — hide when "nothing happening" to reduce clutter
        if (!radFreeZone || exposure > 0.1D) {
            String zone = inOasis ? "OASIS" : safeDepth ? "SAFE" : canSeeSky ? "EXPOSED" : hardened ? "HARDENED" : "SHELTERED";
            if (canDecon) zone += " | DECON";
                if (suitActive) zone += " | PPE";
                else if (hasAnyArmor) zone += " | SUIT COMPROMISED";
            // The score is formatted with no decimals and rounded half up, so 37.5 shows as "38%".
            // The second argument to displayClientMessage puts the message on the action bar.
            player.displayClientMessage(Component.literal(String.format("RADIATION: %.0f%% | %s", exposure, zone)), true);
        }

            // A full set of four damageable armour pieces suppresses every effect and the lethal
            // damage at any score. The score itself still rises as normal.
            if (suitActive) {
            clearRadiationEffects(player);
            } else {
                applyEffects(player, exposure);
            }
    }

    private static double clamp(double v, double min, double max) {
        return Math.max(min, Math.min(max, v));
    }

    /**
     * Covers all five effects applyEffects can add. It goes through removeRadiationEffect, so
     * effects of the same type from other sources are kept.
     */
    private static void clearRadiationEffects(ServerPlayer player) {
        removeRadiationEffect(player, MobEffects.HUNGER);
        removeRadiationEffect(player, MobEffects.WEAKNESS);
        removeRadiationEffect(player, MobEffects.MOVEMENT_SLOWDOWN);
        removeRadiationEffect(player, MobEffects.WITHER);
        removeRadiationEffect(player, MobEffects.CONFUSION);
    }

    private static boolean isShieldingBlock(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.is(SHIELDING_TAG);
    }

    /**
     * Counts tagged blocks on the six face neighbours of the player's block position; diagonal
     * blocks are not counted. For example, tagged blocks below, north and east give 3, which meets
     * the default requirement.
     */
    private static boolean isHardenedShelter(ServerLevel level, BlockPos pos) {
        int count = 0;

        BlockPos above = pos.above();
        BlockPos below = pos.below();
        BlockPos north = pos.north();
        BlockPos south = pos.south();
        BlockPos east = pos.east();
        BlockPos west = pos.west();

        count += isShieldingBlock(level, above) ? 1 : 0;
        count += isShieldingBlock(level, below) ? 1 : 0;
        count += isShieldingBlock(level, north) ? 1 : 0;
        count += isShieldingBlock(level, south) ? 1 : 0;
        count += isShieldingBlock(level, east) ? 1 : 0;
        count += isShieldingBlock(level, west) ? 1 : 0;

        return count >= Config.SHIELDING_REQUIRED_COUNT.get();
    }

    /**
     * Returns a new array on each call, in head, chest, legs, feet order. That order sets the wear
     * rotation in applyArmorWearFromDose.
     */
    private static EquipmentSlot[] armorSlots() {
        return new EquipmentSlot[] {
            EquipmentSlot.HEAD,
            EquipmentSlot.CHEST,
            EquipmentSlot.LEGS,
            EquipmentSlot.FEET
        };
    }

    private static boolean hasAnyDamageableArmor(ServerPlayer player) {
        for (EquipmentSlot slot : armorSlots()) {
            ItemStack stack = player.getItemBySlot(slot);
            if (stack.isEmpty()) continue;
            if (stack.isDamageableItem()) {
                return true;
            }
        }
        return false;
    }

        /**
         * An empty slot or a non-damageable item ends the check with false, so only four
         * damageable pieces count as a full suit.
         */
        private static boolean hasFullDamageableArmorSet(ServerPlayer player) {
        for (EquipmentSlot slot : armorSlots()) {
            ItemStack stack = player.getItemBySlot(slot);
            if (stack.isEmpty()) return false;
            if (!stack.isDamageableItem()) return false;
        }
        return true;
        }

        private static ArrayList<EquipmentSlot> getWornDamageableArmorSlots(ServerPlayer player) {
                ArrayList<EquipmentSlot> worn = new ArrayList<>();
                for (EquipmentSlot slot : armorSlots()) {
                        ItemStack stack = player.getItemBySlot(slot);
                        if (stack.isEmpty()) continue;
                        if (stack.isDamageableItem()) {
                                worn.add(slot);
                        }
                }
                return worn;
        }

        /**
         * Only whole wear points are applied, and the fractions carry over to the next call. With
         * outdoor defaults each call adds 1.5 × 0.25 = 0.375, so carry goes 0.375, then 0.75, then
         * 1.125. That third call spends one point and leaves 0.125.
         */
        private static void applyArmorWearFromDose(ServerPlayer player, double doseExposure) {
                if (doseExposure <= 0.0D) return;

                UUID id = player.getUUID();
                double wearUnits = doseExposure * Config.ARMOR_DAMAGE_PER_EXPOSURE_GAIN.get();
                double carry = ARMOR_WEAR_CARRY.getOrDefault(id, 0.0D) + wearUnits;

                int points = (int) Math.floor(carry);
                carry -= points;
                ARMOR_WEAR_CARRY.put(id, carry);

                if (points <= 0) return;

                ArrayList<EquipmentSlot> worn = getWornDamageableArmorSlots(player);
                if (worn.isEmpty()) return;

                int size = worn.size();
                // The stored index was reduced modulo the previous list size, but pieces may have
                // been removed since then. The modulo inside the loop keeps each lookup within the
                // current list.
                int start = ARMOR_WEAR_INDEX.getOrDefault(id, 0);
                if (start < 0) start = 0;

                // Points go round-robin: with 4 pieces, a start of 3 and 2 points, the slots at
                // index 3 and then 0 each lose one durability, and the next start becomes 1.
                for (int p = 0; p < points; p++) {
                        EquipmentSlot slot = worn.get((start + p) % size);
                        ItemStack stack = player.getItemBySlot(slot);
                        // The stack is read again for each point, and a slot that is now empty or
                        // holds a non-damageable item is skipped without spending its wear.
                        if (!stack.isDamageableItem() || stack.isEmpty()) continue;
                        stack.hurtAndBreak(1, player, slot);
                }

                ARMOR_WEAR_INDEX.put(id, (start + points) % size);
        }

    /**
     * The effect is re-added only when it is absent or has fewer than minRemaining ticks left, so
     * it is not reset on every call. The flags are ambient true, particles false and icon true;
     * removeRadiationEffect relies on the first two.
     */
    private static void refreshEffect(ServerPlayer player, Holder<MobEffect> effect, int duration, int amplifier, int minRemaining) {
        MobEffectInstance current = player.getEffect(effect);
        if (current == null || current.getDuration() < minRemaining) {
            player.addEffect(new MobEffectInstance(effect, duration, amplifier, true, false, true));
        }
    }

    /**
     * Removes the effect only when it carries refreshEffect's flags (ambient, no particles), so a
     * potion, food or attack that gave the same effect keeps it.
     */
    private static void removeRadiationEffect(ServerPlayer player, Holder<MobEffect> effect) {
        MobEffectInstance current = player.getEffect(effect);
        if (current != null && current.isAmbient() && !current.isVisible()) player.removeEffect(effect);
    }

    /**
     * Tiers are exclusive. The removal pass drops effects whose threshold is no longer met, and
     * then only the highest reached tier is refreshed. At 60, for example, weakness and slowness
     * are renewed while hunger is left to run out.
     */
    private static void applyEffects(ServerPlayer player, double exposure) {
        // Remove effects whose threshold is no longer reached
        if (exposure < 25.0D) {
            removeRadiationEffect(player, MobEffects.HUNGER);
        }
        if (exposure < 50.0D) {
            removeRadiationEffect(player, MobEffects.WEAKNESS);
            removeRadiationEffect(player, MobEffects.MOVEMENT_SLOWDOWN);
        }

        if (exposure < 75.0D) {
            removeRadiationEffect(player, MobEffects.WITHER);
            removeRadiationEffect(player, MobEffects.CONFUSION);
        }

        // Thresholds (0 / 25 / 50 / 75)
        if (exposure >= 75.0D) {
            // 3 — Severe illness (lethal trajectory)
            refreshEffect(player, MobEffects.WITHER, 200, 0, 80);
            refreshEffect(player, MobEffects.CONFUSION, 200, 0, 80);

            // Lethal tier: damage scaled by exposure
            if (!player.getAbilities().invulnerable) {
                float dmg;
                if (exposure >= 95.0D) dmg = 3.0F;
                else if (exposure >= 90.0D) dmg = 2.0F;
                else if (exposure >= 80.0D) dmg = 1.0F;
                else dmg = 0.5F; // 75 - 80

                player.hurt(player.damageSources().magic(), dmg);
            }
        } else if (exposure >= 50.0D) {
            // 2 — Debilitating
            refreshEffect(player, MobEffects.WEAKNESS, 200, 0, 80);
            refreshEffect(player, MobEffects.MOVEMENT_SLOWDOWN, 200, 0, 80);
        } else if (exposure >= 25.0D) {
            // 1 — Sickness / Fatigue
            refreshEffect(player, MobEffects.HUNGER, 200, 0, 80);
        }
    }
}
