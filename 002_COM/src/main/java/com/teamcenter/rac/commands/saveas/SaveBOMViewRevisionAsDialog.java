package com.teamcenter.rac.commands.saveas;

import com.teamcenter.rac.commands.newbomviewrevision.NewBOMViewRevisionDialog;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.awt.Frame;

/**
 * Save-as dialog of a BOM view revision: the dialog of a new BOM view revision, in which the user
 * names the item revision and view type of the copy; OK copies the view revision there.
 */
public class SaveBOMViewRevisionAsDialog extends NewBOMViewRevisionDialog
{
    private final TCComponentBOMViewRevision m_source;

    public SaveBOMViewRevisionAsDialog(Frame frame, TCComponentBOMViewRevision source)
    {
        super(frame, source.getSession());
        m_source = source;
    }

    @Override
    protected void startCommandOperation()
    {
        if (component instanceof TCComponentItemRevision)
        {
            SaveBOMViewRevisionAsOperation operation = new SaveBOMViewRevisionAsOperation(m_source, (TCComponentItemRevision) component,
                    getOpenOnCreateFlag(), getType(true), parent);
            op = operation;
            operation.addOperationListener(this);
            session.queueOperation(operation);
        }
    }
}
