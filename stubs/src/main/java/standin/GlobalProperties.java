/// Part of the stand-in launcher: Mixin's global properties (its "blackboard"), a plain map.
package standin;

import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IPropertyKey;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("unchecked")
public final class GlobalProperties implements IGlobalPropertyService {
    private record Key(String name) implements IPropertyKey {}

    private final Map<IPropertyKey, Object> map = new ConcurrentHashMap<>();

    @Override public IPropertyKey resolveKey(String name) { return new Key(name); }
    @Override public <T> T getProperty(IPropertyKey key) { return (T) map.get(key); }
    @Override public <T> T getProperty(IPropertyKey key, T def) { return (T) map.getOrDefault(key, def); }
    @Override public String getPropertyString(IPropertyKey key, String def) {
        Object value = map.get(key);
        return value == null ? def : value.toString();
    }
    @Override public void setProperty(IPropertyKey key, Object value) {
        // ConcurrentHashMap rejects null values, so a null clears the key and the getters then
        // give their default.
        if (value == null) map.remove(key); else map.put(key, value);
    }
}
