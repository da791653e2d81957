/*
 * Checks how the factory picks an initializer: it matches the requested class, a later initializer
 * for the same class wins over an earlier one, and the creation extras are handed to the
 * initializer's lambda. A class with no initializer and the create overload without extras are
 * both expected to fail.
 */
package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.MutableCreationExtras;

import org.junit.Test;

public class InitializerViewModelFactoryTest {

    public static class Editor extends ViewModel {
        final String name;

        Editor(String name) {
            this.name = name;
        }
    }

    public static class Other extends ViewModel {
    }

    /**
     * Key used to pass the name through the extras; each initializer reads it back with
     * extras.get.
     */
    private static final CreationExtras.Key<String> NAME = new CreationExtras.Key<String>() {
    };

    @Test
    public void createRunsTheLastInitializerForTheClassWithTheExtras() {
        InitializerViewModelFactory factory = new InitializerViewModelFactory(
                new ViewModelInitializer<>(Editor.class, extras -> new Editor("first " + extras.get(NAME))),
                new ViewModelInitializer<>(Other.class, extras -> new Other()),
                new ViewModelInitializer<>(Editor.class, extras -> new Editor("last " + extras.get(NAME))));
        MutableCreationExtras extras = new MutableCreationExtras();
        extras.set(NAME, "photo");
        // Both Editor initializers match, but only the last one's "last " prefix appears, and
        // "photo" shows that the extras reached it.
        assertEquals("last photo", factory.create(Editor.class, extras).name);
        assertTrue(factory.create(Other.class, extras) instanceof Other);
    }

    @Test
    public void classesWithoutInitializerAndCreateWithoutExtrasFail() {
        InitializerViewModelFactory factory = new InitializerViewModelFactory(
                new ViewModelInitializer<>(Other.class, extras -> new Other()));
        try {
            factory.create(Editor.class, new MutableCreationExtras());
            fail();
        } catch (IllegalArgumentException e) {
            // The message names the class by its binary name.
            assertEquals("No initializer set for given class " + Editor.class.getName(), e.getMessage());
        }
        try {
            factory.create(Other.class);
            fail();
        } catch (UnsupportedOperationException e) {
            // The exact class is checked so that a subclass of UnsupportedOperationException would
            // not satisfy the test.
            assertSame(UnsupportedOperationException.class, e.getClass());
        }
    }
}
