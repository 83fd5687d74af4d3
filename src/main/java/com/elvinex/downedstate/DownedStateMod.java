package com.elvinex.downedstate;

import com.elvinex.downedstate.client.ClientSetup;
import com.elvinex.downedstate.handler.ServerEventHandler;
import com.elvinex.downedstate.network.DownedNetwork;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Constructed by Forge. The server handler goes on the Forge bus; the client setup only runs on
 * the client dist.
 */
@Mod(DownedStateMod.MODID)
public class DownedStateMod {

    public static final String MODID = "downedstate";

    public DownedStateMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        DownedNetwork.register();
        MinecraftForge.EVENT_BUS.register(new ServerEventHandler());

        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientSetup.init(modBus));
    }
}
