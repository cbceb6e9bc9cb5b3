// Plain stand-in for the host's MobEffects: the effects the mod names.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

/**
 * Five effects only, as direct holders, not registered ones.
 */
public final class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = Holder.direct(new MobEffect());
    public static final Holder<MobEffect> WEAKNESS = Holder.direct(new MobEffect());
    public static final Holder<MobEffect> CONFUSION = Holder.direct(new MobEffect());
    public static final Holder<MobEffect> HUNGER = Holder.direct(new MobEffect());
    public static final Holder<MobEffect> WITHER = Holder.direct(new MobEffect());

    private MobEffects() {}
}
