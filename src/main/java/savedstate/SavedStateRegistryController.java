/*
 * Owns one SavedStateRegistry for an owner and drives it through attach, restore and save.
 * Instances come only from create, which delegates to the Companion factory because the
 * constructor is private. performAttach checks the owner's lifecycle, adds a Recreator to it and
 * passes the lifecycle to the registry. performRestore attaches first if that has not yet
 * happened, then refuses to run once the state is STARTED or later, before handing the bundle on.
 * performSave only forwards its bundle.
 */
package savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistry;

public final class SavedStateRegistryController {
    public static final Companion Companion = new Companion();

    private final SavedStateRegistry savedStateRegistry;
    private final SavedStateRegistryOwner owner;
    /**
     * Set only by performAttach, so performRestore triggers an attach at most once through this
     * flag.
     */
    private boolean isRestored;

    private SavedStateRegistryController(SavedStateRegistryOwner owner) {
        this.owner = owner;
        savedStateRegistry = new SavedStateRegistry();
    }

    public static final SavedStateRegistryController create(SavedStateRegistryOwner owner) {
        return Companion.create(owner);
    }

    public final SavedStateRegistry getSavedStateRegistry() {
        return savedStateRegistry;
    }

    public final void performAttach() {
        final Lifecycle lifecycle = owner.getLifecycle();

        // Throws unless lifecycle.b() is INITIALIZED, so attach must happen while the owner is
        // still being set up.
        if (lifecycle.b() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException(
                    "Restarter must be created only during owner's initialization stage"
            );
        }

        lifecycle.a(new Recreator(owner));
        savedStateRegistry.e(lifecycle);

        isRestored = true;
    }

    public final void performRestore(Bundle savedState) {
        if (!isRestored) {
            performAttach();
        }

        final Lifecycle lifecycle = owner.getLifecycle();

        if (lifecycle.b().isAtLeast(Lifecycle.State.STARTED)) {
            throw new IllegalStateException(
                    "performRestore cannot be called when owner is " + lifecycle.b()
            );
        }

        savedStateRegistry.f(savedState);
    }

    public final void performSave(Bundle outBundle) {
        savedStateRegistry.g(outBundle);
    }

    public static final class Companion {
        private Companion() {
        }

        public final SavedStateRegistryController create(SavedStateRegistryOwner owner) {
            return new SavedStateRegistryController(owner);
        }
    }
}
