package com.teamcenter.rac.pse.variants.modularvariants.presents;

import javax.swing.DefaultListModel;

/** The paths the selected child module is used at below the dialog's module. */
public class PathListModel extends DefaultListModel
{
    private static final long serialVersionUID = 1L;

    private final PresentsDialog presentsDialog;

    public PathListModel(PresentsDialog presentsDialog)
    {
        this.presentsDialog = presentsDialog;
    }

    /** Lists the paths of the module selected now (none when no module is selected). */
    public void refresh()
    {
        clear();
        if (presentsDialog.getSelectedModule() == null)
        {
            return;
        }
        String[] paths = presentsDialog.getPathsForSelectedModule();
        if (paths != null)
        {
            for (String path : paths)
            {
                addElement(path);
            }
        }
    }
}
