// Stand-in for Forge (the host): an event bus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Adds an object's @SubscribeEvent methods, or a class's static ones. */
    void register(Object target);

    void unregister(Object target);

    <T> void addListener(Consumer<T> listener);

    void post(Object event);
}
