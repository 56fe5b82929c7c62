package com.teamcenter.rac.common.ic;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.commands.editproperties.EditPropertiesDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.Registry;

/**
 * Shows the properties of an incremental change revision (the change an element belongs to) for
 * viewing and, with the privileges for it, editing; opened from the incremental change panel.
 */
public class ViewEditChangeDialog extends EditPropertiesDialog
{
    private static final long serialVersionUID = 1L;

    private final TCComponent changeRevision;

    public ViewEditChangeDialog(AIFDesktop desktop, TCComponent changeRevision)
    {
        super(desktop, changeRevision);
        this.changeRevision = changeRevision;
        setTitle(Registry.getRegistry(ViewEditChangeDialog.class).getString("viewEditChange.TITLE", "Change")
                + " - " + changeRevision);
    }

    public TCComponent getChangeRevision()
    {
        return changeRevision;
    }
}
