/*
 * Gives callers a structure editor's tree table, its BOM window, the currently selected BOM lines
 * and the top line.
 */
package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMLine;

public interface InterfaceBOMEditingApplication
{
    BOMTreeTable getBOMTreeTable();
    TCComponentBOMWindow getBOMWindow();
    TCComponentBOMLine[] getSelectedBOMLines();
    TCComponentBOMLine getTopBOMLine();
}
