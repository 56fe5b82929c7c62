package com.teamcenter.rac.commands.open;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentIdentifier;

import java.awt.Frame;

/**
 * Dialog that shows an identifier's properties in an OpenIdentifierPanel, with OK, Apply and
 * Cancel when the identifier may be modified.
 */
public class OpenIdentifierDialog extends AbstractAIFDialog
{
    private static final long       serialVersionUID = 1L;

    /** The frame the dialog and its messages belong to. */
    public Frame                    parent;

    protected TCComponentIdentifier identifier;

    protected OpenIdentifierPanel   identifierPanel;

    /** False once building the panel failed (the error was shown); the dialog is then not shown. */
    private boolean                 m_showDialog     = true;

    public OpenIdentifierDialog(Frame parent, TCComponentIdentifier identifier) throws Exception
    {
        super(parent, false);
        this.parent = parent;
        this.identifier = identifier;
        setTitle(identifier.toString());
        identifierPanel = new OpenIdentifierPanel(this, identifier);
        getContentPane().add(identifierPanel);
        pack();
        centerToScreen(1.0D, 1.0D, 0.4D, 0.6D);
    }

    public void setShowDialogFlag(boolean showDialog)
    {
        m_showDialog = showDialog;
    }

    @Override
    public void showDialog()
    {
        if (m_showDialog)
        {
            super.showDialog();
        }
    }

    @Override
    public void run()
    {
        if (m_showDialog)
        {
            super.run();
        }
    }

    public OpenIdentifierPanel getIdentifierPanel()
    {
        return identifierPanel;
    }
}
