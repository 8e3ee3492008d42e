/*
 * A LifecycleOwner that also exposes a SavedStateRegistry through getController.
 */
package lifecycle;

import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

public interface ControllerOwner extends LifecycleOwner {
    SavedStateRegistry getController();
}
