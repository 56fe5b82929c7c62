/*
 * Receives the new BOM window when it changes, and a separate call to clean up an invalid window.
 */
package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import java.util.EventListener;

public interface InterfaceBOMTreeTableWindowChangeListener extends EventListener
{
    void bomWindowChanged(TCComponentBOMWindow window);
    void cleanupInvalidWindow();
}
