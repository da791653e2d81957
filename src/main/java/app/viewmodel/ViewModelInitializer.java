package app.viewmodel;

import androidx.lifecycle.e0_2;

import u1.l_2;

import v1.g_2;

public final class ViewModelInitializer<T extends e0_2> {
    private final Class<T> clazz;
    private final l_2<Extras, T> initializer;

    public ViewModelInitializer(Class<T> clazz, l_2<? super Extras, ? extends T> initializer) {
        g_2.e(clazz, "clazz");
        g_2.e(initializer, "initializer");
        this.clazz = clazz;
        // The double cast drops the wildcards. The factory calls it with Extras and expects a T
        // back.
        this.initializer = (l_2<Extras, T>) (l_2) initializer;
    }

    public final Class<T> getClazz() {
        return this.clazz;
    }

    public final l_2<Extras, T> getInitializer() {
        return this.initializer;
    }
}
