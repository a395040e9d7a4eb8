package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Supplier;

/// Stand-in for Forge's LazyOptional: a value resolved on first use, or nothing.
public final class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
    private final Supplier<T> supplier;

    private LazyOptional(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    public boolean isPresent() {
        // Calls the supplier anew on every use; Forge's LazyOptional resolves it once and keeps
        // the value.
        return supplier != null && supplier.get() != null;
    }

    public Optional<T> resolve() {
        return supplier == null ? Optional.empty() : Optional.ofNullable(supplier.get());
    }

    public T orElse(T other) {
        return resolve().orElse(other);
    }
}
