package app.viewmodel;

import androidx.lifecycle.e0_2;
import androidx.lifecycle.f0_2;
import androidx.lifecycle.g0_2;

import v1.g_2;

/**
 * Builds view models from a fixed list of class-to-initializer pairs. The list is kept as passed
 * and never changes after construction.
 */
public final class InitializerViewModelFactory implements f0_2.b_2 {
    private final ViewModelInitializer<?>[] initializers;

    public InitializerViewModelFactory(ViewModelInitializer<?>... initializers) {
        g_2.e(initializers, "initializers");
        this.initializers = initializers;
    }

    @Override
    public e0_2 a(Class cls) {
        return g0_2.a(this, cls);
    }

    @Override
    public <T extends e0_2> T b(Class<T> cls, Extras extras) {
        g_2.e(cls, "modelClass");
        g_2.e(extras, "extras");
        ViewModelInitializer<?>[] viewModelInitializers = this.initializers;
        e0_2 viewModel = null;
        // The last initializer registered for the class wins.
        for (ViewModelInitializer viewModelInitializer : viewModelInitializers) {
            if (g_2.a(viewModelInitializer.getClazz(), cls)) {
                // Every matching initializer runs, not just the last, so side effects of earlier
                // matches still happen.
                Object created = viewModelInitializer.getInitializer().b(extras);
                if (created instanceof e0_2) {
                    viewModel = (e0_2) created;
                } else {
                    // A later match with a non-e0_2 result wipes out an earlier good one, which
                    // ends in the exception below.
                    viewModel = null;
                }
            }
        }
        if (viewModel != null) {
            return (T) viewModel;
        }
        // Thrown when nothing matches, or when the last match produced a non-e0_2 value.
        throw new IllegalArgumentException("No initializer set for given class " + cls.getName());
    }
}
