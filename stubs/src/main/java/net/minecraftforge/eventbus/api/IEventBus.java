// Stand-in for Forge's event bus, with the listener forms the mod uses: a Consumer, a Predicate
// (true cancels the event) and a class of static @SubscribeEvent methods. It hands on to the
// served NeoForge bus library, which resolves each listener's event type.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.ICancellableEvent;

public final class IEventBus {
    private final net.neoforged.bus.api.IEventBus bus = BusBuilder.builder().build();

    public <T extends Event> void addListener(Consumer<T> listener) {
        bus.addListener(listener);
    }

    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Predicate<T> listener) {
        Class<T> type = (Class<T>) TypeResolver.resolveRawArgument(Predicate.class, listener.getClass());
        addCancelling(type, listener);
    }

    /** Registers a class's static @SubscribeEvent methods. */
    @SuppressWarnings("unchecked")
    public void register(Object target) {
        for (Method method : ((Class<?>) target).getDeclaredMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(method.getModifiers())) continue;
            method.setAccessible(true);
            Class<Event> type = (Class<Event>) method.getParameterTypes()[0];
            addCancelling(type, event -> {
                try {
                    return Boolean.TRUE.equals(method.invoke(null, event));
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    private <T extends Event> void addCancelling(Class<T> type, Predicate<T> listener) {
        bus.addListener(EventPriority.NORMAL, false, type, event -> {
            if (listener.test(event) && event instanceof ICancellableEvent cancellable) cancellable.setCanceled(true);
        });
    }

    /** Returns true when a listener cancelled the event. */
    public boolean post(Event event) {
        bus.post(event);
        return event instanceof ICancellableEvent cancellable && cancellable.isCanceled();
    }
}
