package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.internal.Intrinsics;

/**
 * Builds view models from a fixed list of class-to-initializer pairs. The list is kept as passed
 * and never changes after construction.
 */
public final class InitializerViewModelFactory implements ViewModelProvider.Factory {
    private final ViewModelInitializer<?>[] initializers;

    public InitializerViewModelFactory(ViewModelInitializer<?>... initializers) {
        Intrinsics.checkNotNullParameter(initializers, "initializers");
        this.initializers = initializers;
    }

    @Override
    public ViewModel create(Class cls) {
        return ViewModelProvider.Factory.super.create(cls);
    }

    @Override
    public <T extends ViewModel> T create(Class<T> cls, CreationExtras extras) {
        Intrinsics.checkNotNullParameter(cls, "modelClass");
        Intrinsics.checkNotNullParameter(extras, "extras");
        ViewModelInitializer<?>[] viewModelInitializers = this.initializers;
        ViewModel viewModel = null;
        // The last initializer registered for the class wins.
        for (ViewModelInitializer viewModelInitializer : viewModelInitializers) {
            if (Intrinsics.areEqual(viewModelInitializer.getClazz(), cls)) {
                // Every matching initializer runs, not just the last, so side effects of earlier
                // matches still happen.
                Object created = viewModelInitializer.getInitializer().invoke(extras);
                if (created instanceof ViewModel) {
                    viewModel = (ViewModel) created;
                } else {
                    // A later match with a non-ViewModel result wipes out an earlier good one,
                    // which ends in the exception below.
                    viewModel = null;
                }
            }
        }
        if (viewModel != null) {
            return (T) viewModel;
        }
        // Thrown when nothing matches, or when the last match produced a non-ViewModel value.
        throw new IllegalArgumentException("No initializer set for given class " + cls.getName());
    }
}
