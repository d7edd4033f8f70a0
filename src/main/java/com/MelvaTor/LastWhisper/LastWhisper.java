/*
 * Defines the mod's entry class. Its constructor registers the common config, puts this instance
 * on the Forge event bus so that onRegisterCommands receives RegisterCommandsEvent, and adds
 * commonSetup to the mod bus. Both setup hooks are currently empty.
 */
package com.MelvaTor.LastWhisper;

import com.MelvaTor.LastWhisper.commands.LastWhisperCommands;
import com.MelvaTor.LastWhisper.config.LastWhisperConfig;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("last_whisper")
public class LastWhisper {
    public static final String MODID = "last_whisper";

    public LastWhisper() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        
        // Register config
        LastWhisperConfig.register();
        
        // Register event handlers
        MinecraftForge.EVENT_BUS.register(this);
        // The config must be registered in the constructor, before any setup event fires; command
        // registration happens later, on the Forge bus.
        modEventBus.addListener(this::commonSetup);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // Register commands on server side
        LastWhisperCommands.register(event.getDispatcher());
    }

    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
        }
    }
}
