package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/// Stand-in for Forge's event bus: `register` takes an object (its @SubscribeEvent instance
/// methods) or a class (its static ones); `post` calls each listener whose event type matches.
public interface IEventBus {
    void register(Object target);

    void post(Event event);

    static IEventBus create() {
        List<Listener> listeners = new CopyOnWriteArrayList<>();
        return new IEventBus() {
            @Override
            public void register(Object target) {
                Class<?> type = target instanceof Class<?> c ? c : target.getClass();
                for (Method method : type.getDeclaredMethods()) {
                    // Skips a marked method without exactly one parameter, where Forge's bus
                    // throws.
                    if (!method.isAnnotationPresent(SubscribeEvent.class) || method.getParameterCount() != 1
                            || Modifier.isStatic(method.getModifiers()) != target instanceof Class<?>) continue;
                    method.setAccessible(true);
                    Object receiver = target instanceof Class<?> ? null : target;
                    listeners.add(new Listener(method.getParameterTypes()[0], event -> {
                        try {
                            method.invoke(receiver, event);
                        } catch (ReflectiveOperationException e) {
                            Throwable cause = e.getCause() != null ? e.getCause() : e;
                            if (cause instanceof RuntimeException runtime) throw runtime;
                            if (cause instanceof Error error) throw error;
                            throw new IllegalStateException(cause);
                        }
                    }));
                }
            }

            @Override
            public void post(Event event) {
                // Listeners run in registration order, with no priorities or canceling, and post
                // returns nothing, unlike Forge's bus.
                for (Listener listener : listeners)
                    if (listener.type().isInstance(event)) listener.action().accept(event);
            }
        };
    }

    record Listener(Class<?> type, Consumer<Object> action) {
    }
}
