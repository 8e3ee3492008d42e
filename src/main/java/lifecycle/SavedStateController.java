/*
 * Pairs a SavedStateRegistryController with a SavedStateRegistry built on that controller, and
 * forwards attach, save and restore calls to the controller. Instances come from create or
 * Factory.createFor. These pass the owner and a callback that registers an AttachObserver for that
 * owner. The DefaultConstructorMarker overloads ignore their marker and delegate to the plain
 * constructors.
 */
package lifecycle;

import android.os.Bundle;

import base.Unit;

import app.util.collections.DefaultConstructorMarker;
import app.util.collections.Intrinsics;

import registry.SavedStateRegistryController;

public final class SavedStateController {
    public final SavedStateRegistry registry;
    public final SavedStateRegistryController savedState;
    public static final Factory Factory = new Factory(null);

    public SavedStateController(SavedStateRegistryController savedState) {
        this.savedState = savedState;
        // The registry is built on the same controller object that is kept in savedState, so both
        // fields refer to one controller.
        this.registry = new SavedStateRegistry(savedState);
    }

    public SavedStateController(SavedStateRegistryController savedStateRegistryController, DefaultConstructorMarker defaultConstructorMarker) {
        this(savedStateRegistryController);
    }

    public final SavedStateRegistry getRegistry() {
        return this.registry;
    }

    public final void performAttach() {
        this.savedState.performAttach();
    }

    public final void performSave(Bundle outBundle) {
        // Only outBundle is null-checked here. performRestore below passes its argument through
        // unchanged.
        Intrinsics.checkNotNullParameter(outBundle, "outBundle");
        this.savedState.performSave(outBundle);
    }

    public final void performRestore(Bundle savedState) {
        this.savedState.performRestore(savedState);
    }

    public static final class Factory {
        public Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public static final Unit registerAttachObserver(ControllerOwner owner) {
            owner.w().a(new AttachObserver(owner));
            // Returning Unit lets this method serve as the result of the callback lambda in
            // createFor.
            return Unit.INSTANCE;
        }

        public final SavedStateController createFor(final ControllerOwner owner) {
            Intrinsics.checkNotNullParameter(owner, "owner");
            // The lambda is handed to the controller without being run. registerAttachObserver
            // runs only when the controller invokes the callback.
            return new SavedStateController(new SavedStateRegistryController(owner, () -> registerAttachObserver(owner)), null);
        }
    }

    public static final SavedStateController create(ControllerOwner controllerOwner) {
        return Factory.createFor(controllerOwner);
    }
}
