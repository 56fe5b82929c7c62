/*
 * A listener that is handed the component contexts chosen in a G4MInClassDialog, together with
 * that dialog.
 */
package com.teamcenter.rac.classification.common;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import java.util.EventListener;

public interface InterfaceG4MInClassDialogListener extends EventListener
{
    void inClassDialogInstanceSelected(AIFComponentContext[] details, G4MInClassDialog dialog);
}
