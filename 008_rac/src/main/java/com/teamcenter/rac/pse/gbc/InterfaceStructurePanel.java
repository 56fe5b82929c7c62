package com.teamcenter.rac.pse.gbc;

import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.pse.common.BOMTreeTable;

/**
 * A panel that shows one structure, as the compare functions see it: its tree table and its BOM
 * window.
 */
public interface InterfaceStructurePanel
{
    BOMTreeTable getStructureTable();

    TCComponentBOMWindow getStructureWindow();
}
