/*
 * A listener that is handed the item ID, revision, name, type and description from a dialog, plus
 * two flags: one for copying datasets and one for importing the model.
 */
package com.teamcenter.rac.classification.common;

import java.util.EventListener;

public interface InterfaceG4MItemDialogListener extends EventListener
{
    void itemDialogDataEntered(String argItemID, String argItemRev, String argItemName, String argItemType, String argItemDesc, boolean aCopyDatasets, boolean aImportModel);
}
