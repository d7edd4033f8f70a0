/*
 * Shows a one-time title and subtitle with a sound to a single player, then clears them after a
 * fixed number of that player's ticks. The constructor sends the timing, title and subtitle
 * packets, plays the sound at the player's position and registers the instance on the Forge event
 * bus. onPlayerTick then counts down, and once the count is spent it sends empty texts and
 * unregisters the instance.
 */
package com.MelvaTor.LastWhisper.utils;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class MessageDisplay {
    private static final int FADE_IN_TICKS = 20;
    private static final int DISPLAY_TICKS = 60; 
    private static final int FADE_OUT_TICKS = 20;
    
    private enum State {
        FADE_IN,
        DISPLAY,
        FADE_OUT
    }
    
    private final ServerPlayer player;
    private final int totalTicks;
    private int ticksRemaining;
    private State currentState;
    
    public MessageDisplay(ServerPlayer player) {
        this.player = player;
        // 20 + 60 + 20 gives 100 ticks, the same timing sent in the animation packet below.
        this.totalTicks = FADE_IN_TICKS + DISPLAY_TICKS + FADE_OUT_TICKS;
        this.ticksRemaining = totalTicks;
        this.currentState = State.FADE_IN;
        
        player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(FADE_IN_TICKS, DISPLAY_TICKS, FADE_OUT_TICKS));
        player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(Component.m_237113_("§c§lThis is your last breath")));
        player.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(Component.m_237113_("§c§lkeep going")));
        
        player.m_9236_().m_6263_(
            null,
            player.m_20185_(),
            player.m_20186_(),
            player.m_20189_(),
            SoundEvents.f_11860_,
            SoundSource.AMBIENT,
            1.0F,
            1.0F
        );
        
        MinecraftForge.EVENT_BUS.register(this);
    }
    
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Every listener receives all player ticks, so only this instance's player at the end
        // phase counts; matched by UUID, since a respawn or rejoin makes a new player object.
        if (!event.player.m_20148_().equals(this.player.m_20148_()) || event.phase != TickEvent.Phase.END) return;
        
        // Counts 100 to 81 are FADE_IN, 80 to 21 DISPLAY and 20 to 1 FADE_OUT; the clearing branch
        // runs on this player's 101st end-phase tick.
        if (ticksRemaining > 0) {
            updateState();
            ticksRemaining--;
        } else {
            player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(Component.m_237119_()));
            player.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(Component.m_237119_()));
            // After unregistering, this instance receives no further ticks, so the clear happens
            // once.
            MinecraftForge.EVENT_BUS.unregister(this);
        }
    }
    
    /**
     * Checks the smallest range first so each boundary value lands in the later phase, e.g. 20 is
     * FADE_OUT and 80 is DISPLAY.
     */
    private void updateState() {
        if (ticksRemaining <= FADE_OUT_TICKS) {
            currentState = State.FADE_OUT;
        } else if (ticksRemaining <= FADE_OUT_TICKS + DISPLAY_TICKS) {
            currentState = State.DISPLAY;
        } else {
            currentState = State.FADE_IN;
        }
    }
    
    /**
     * The new instance is not stored here and stays reachable through its bus registration until
     * it unregisters itself.
     */
    public static void showMessage(ServerPlayer player) {
        new MessageDisplay(player);
    }
}
