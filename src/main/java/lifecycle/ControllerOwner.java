package lifecycle;

import androidx.lifecycle.s_2;

/**
 * Owner passed to SavedStateController.create; getController returns its SavedStateRegistry.
 */
public interface ControllerOwner extends s_2 {
    SavedStateRegistry getController();
}
