// Stand-in for Forge (the host): posted on the mod bus of a client only.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent {
}
