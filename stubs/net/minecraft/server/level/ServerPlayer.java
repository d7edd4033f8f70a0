// Stand-in for Minecraft (the host): a player in a level, with its effects, game mode and connection.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Entity {
    public final String name;
    public final ServerGamePacketListenerImpl f_8906_;
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final ServerLevel level;
    private final double x;
    private final double y;
    private final double z;

    public ServerPlayer(String name, ServerLevel level, double x, double y, double z) {
        this.name = name;
        this.f_8906_ = new ServerGamePacketListenerImpl(name);
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Active effects. */
    public Collection<MobEffectInstance> m_21220_() {
        return effects.values();
    }

    /** The active instance of the effect, or null. */
    public MobEffectInstance m_21124_(MobEffect effect) {
        return effects.get(effect);
    }

    /** Adds an effect; one already held keeps the higher level, then the longer time. */
    public boolean m_7292_(MobEffectInstance instance) {
        effects.merge(instance.m_19544_(), instance, (held, added) -> added.m_19564_() > held.m_19564_()
                || added.m_19564_() == held.m_19564_() && added.getDuration() > held.getDuration() ? added : held);
        // Always true here, while the game's addEffect returns false when the player cannot take
        // the effect or the held one stays.
        return true;
    }

    /** Removes the effect. */
    public boolean m_21195_(MobEffect effect) {
        return effects.remove(effect) != null;
    }

    /** Sets the game mode. */
    public boolean m_143403_(GameType gameType) {
        f_8941_.gameType = gameType;
        return true;
    }

    public ServerLevel m_9236_() {
        return level;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }
}
