/*
 * Drives the radiation model in whole-second ticks and reads the results from the player's action
 * bar text, effects, health and armour damage. Each test starts a fresh server with worldgen off,
 * generates the chunk around (40, 40) and moves the joined player onto its grass. Moving the
 * player or changing Config between ticks changes the next once-a-second update. The expected
 * percentages, tiers and wear counts are the contract for Radiation's rates, shelter detection,
 * decontamination and armour handling.
 */
package com.tordarix.tv.fallout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RadiationTest extends ModTestBase {
    /**
     * A new server, level and player are made before each test, so no exposure carries over
     * between tests.
     */
    private MinecraftServer server;
    private ServerLevel level;
    private ServerPlayer player;

    /** A flat world without wasteland features; the player stands on the grass at (40, 64, 40). */
    @BeforeEach
    void startOnTheSurface() {
        // With worldgen off the ground stays flat grass at y 63, so exposure depends only on where
        // the player stands.
        Config.WORLDGEN_ENABLED.set(false);
        server = new MinecraftServer(SEED);
        level = server.overworld();
        // Block 40 lies in chunk 2 on both axes, so this generates the ground under the player.
        level.getChunk(2, 2);
        player = server.joinPlayer();
        // The feet at y 64 stand on the grass at y 63, in the open.
        player.setPos(40.5D, 64.0D, 40.5D);
    }

    private String actionBar() {
        return player.lastActionBar().getString();
    }

    /** Into the spawn bunker, below safeDepthY. */
    private void goToSafeDepth() {
        // At x 0, z 0 the bunker floor is safeDepthY - 6, so this puts the feet one block above
        // the floor, inside the bunker.
        player.setPos(0.5D, Config.SAFE_DEPTH_Y.get() - 5, 0.5D);
    }

    @Test
    void exposureRisesOutdoorsAndFallsAtSafeDepthOrInAnOasis() {
        // Twenty updates in the open reach 30%, or 1.5 points per update with the default config.
        tickSeconds(server, 20);
        assertEquals("RADIATION: 30% | EXPOSED", actionBar());

        goToSafeDepth();
        tickSeconds(server, 1);
        assertEquals("RADIATION: 29% | SAFE", actionBar());
        level.setBlock(player.blockPosition(), Blocks.WATER.defaultBlockState(), 2);
        tickSeconds(server, 1);
        // Water at the feet adds decontamination on top of the safe-depth decay: 29 drops to 18 in
        // one update.
        assertEquals("RADIATION: 18% | SAFE | DECON", actionBar());

        player.setPos(40.5D, 64.0D, 40.5D);
        // Chance 1 turns the surface spot into an oasis. The status there reads OASIS, and the
        // level holds at 18.
        Config.OASIS_CENTER_CHANCE.set(1.0D);
        tickSeconds(server, 1);
        assertEquals("RADIATION: 18% | OASIS", actionBar());
    }

    @Test
    void sicknessTiersFollowExposureAndCreativeModeClearsThem() {
        // With this base rate the assertions below imply 25 points per update: 25%, 50%, 75%, then
        // 100%.
        Config.BASE_EXPOSURE_PER_SECOND.set(10.0D);
        tickSeconds(server, 1);
        assertNotNull(player.getEffect(MobEffects.HUNGER));
        assertNull(player.getEffect(MobEffects.WEAKNESS));

        tickSeconds(server, 1);
        assertNotNull(player.getEffect(MobEffects.WEAKNESS));
        assertNotNull(player.getEffect(MobEffects.MOVEMENT_SLOWDOWN));
        assertNull(player.getEffect(MobEffects.WITHER));
        // At 50% there are weakness and slowness but no damage yet.
        assertEquals(20.0F, player.getHealth());

        tickSeconds(server, 1);
        assertNotNull(player.getEffect(MobEffects.WITHER));
        assertNotNull(player.getEffect(MobEffects.CONFUSION));
        // At 75% wither and nausea arrive and health drops by half a heart. At 100% it has dropped
        // a further 3 points to 16.5.
        assertEquals(19.5F, player.getHealth());
        tickSeconds(server, 1);
        assertEquals("RADIATION: 100% | EXPOSED", actionBar());
        assertEquals(16.5F, player.getHealth());

        // Decay of 30 takes 100% to 70% in one update. That removes the top tier's effects but
        // keeps weakness.
        Config.SAFE_DECAY_PER_SECOND.set(30.0D);
        goToSafeDepth();
        tickSeconds(server, 1);
        assertNull(player.getEffect(MobEffects.WITHER));
        assertNull(player.getEffect(MobEffects.CONFUSION));
        assertNotNull(player.getEffect(MobEffects.WEAKNESS));

        // Creative mode removes every effect radiation added, even though exposure is not zero.
        player.setGameMode(GameType.CREATIVE);
        tickSeconds(server, 1);
        assertNull(player.getEffect(MobEffects.WEAKNESS));
        assertNull(player.getEffect(MobEffects.HUNGER));
    }

    @Test
    void effectsThatRadiationDidNotAddStay() {
        // This weakness comes from outside radiation and lasts 1200 ticks. Neither the low dose
        // nor creative mode may remove it.
        player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 1200, 0, false, true, true));
        tickSeconds(server, 1);
        assertNotNull(player.getEffect(MobEffects.WEAKNESS));
        player.setGameMode(GameType.CREATIVE);
        tickSeconds(server, 1);
        assertNotNull(player.getEffect(MobEffects.WEAKNESS));
    }

    @Test
    void fullArmourSetClearsEffectsAndWearsPieceAfterPiece() {
        Config.BASE_EXPOSURE_PER_SECOND.set(10.0D);
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        ItemStack[] suit = new ItemStack[4];
        for (int i = 0; i < 4; i++) {
            // The boots break at their fourth point of wear.
            suit[i] = new ItemStack(new Item(i == 3 ? 4 : 100));
            player.setItemSlot(slots[i], suit[i]);
        }

        // Each call doses 25, owing 6.25 points of wear; the carried quarters and the slot rotation
        // add up to 5, 5, 4 and 4 points after three calls.
        tickSeconds(server, 3);
        // PPE holds while all four pieces are worn, so at 75% the player has no effects and full
        // health.
        assertEquals("RADIATION: 75% | EXPOSED | PPE", actionBar());
        assertNull(player.getEffect(MobEffects.WITHER));
        assertNull(player.getEffect(MobEffects.HUNGER));
        assertEquals(20.0F, player.getHealth());
        assertEquals(5, suit[0].getDamageValue());
        assertEquals(5, suit[1].getDamageValue());
        assertEquals(4, suit[2].getDamageValue());
        // The boots took their fourth point and broke, leaving an empty stack. The suit is then
        // incomplete for the next update.
        assertTrue(suit[3].isEmpty());

        tickSeconds(server, 1);
        assertEquals("RADIATION: 100% | EXPOSED | SUIT COMPROMISED", actionBar());
        // At 100% without a full suit, wither returns.
        assertNotNull(player.getEffect(MobEffects.WITHER));
    }

    @Test
    void shieldingBlocksAroundACoveredSpotMakeItHardened() {
        BlockPos feet = player.blockPosition();
        // The block above covers the feet; stone bricks, obsidian and iron around the covered spot
        // count as shielding.
        level.setBlock(feet.above(), Blocks.STONE_BRICKS.defaultBlockState(), 2);
        // This replaces the grass under the feet.
        level.setBlock(feet.below(), Blocks.OBSIDIAN.defaultBlockState(), 2);
        level.setBlock(feet.north(), Blocks.IRON_BLOCK.defaultBlockState(), 2);
        tickSeconds(server, 1);
        assertEquals("RADIATION: 0% | HARDENED", actionBar());

        // Swapping one shield block for dirt drops the cover from HARDENED to plain SHELTERED,
        // still at 0%.
        level.setBlock(feet.north(), Blocks.DIRT.defaultBlockState(), 2);
        tickSeconds(server, 1);
        assertEquals("RADIATION: 0% | SHELTERED", actionBar());
    }
}
