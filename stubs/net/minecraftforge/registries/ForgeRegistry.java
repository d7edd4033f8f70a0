// Stand-in for Forge (the host): values registered under ids.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements Iterable<V> {
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new HashMap<>();

    /**
     * Registration here stays open to this package; Forge freezes its registries once loading
     * ends.
     */
    void register(String id, V value) {
        values.put(new ResourceLocation(id), value);
        keys.put(value, new ResourceLocation(id));
    }

    public ResourceLocation getKey(V value) {
        return keys.get(value);
    }

    public V getValue(ResourceLocation key) {
        return values.get(key);
    }

    public boolean containsKey(ResourceLocation key) {
        return values.containsKey(key);
    }

    @Override
    public Iterator<V> iterator() {
        return values.values().iterator();
    }
}
