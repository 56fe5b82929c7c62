package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import javax.swing.SwingUtilities;

/**
 * An action of a structure application that opens a variant configuration dialog (variant rule,
 * selected option set, variant item update...) for a BOM line: the first selected line, or the
 * top line of the window when none is selected. Subclasses build the dialog; null means the line
 * was refused (they have told the user why).
 */
public abstract class VariantConfigurationAction extends AbstractAIFAction
{
    protected VariantConfigurationAction(AbstractAIFUIApplication application, String key)
    {
        super(application, key);
    }

    /**
     * An action of the current application (the desktop's).
     */
    protected VariantConfigurationAction(String key)
    {
        this(AIFUtility.getCurrentApplication(), key);
    }

    /**
     * The dialog for the line, or null when the line cannot be configured.
     */
    protected abstract AbstractAIFDialog getDialog(TCComponentBOMLine line) throws TCException;

    /**
     * The line to configure: the first selected line, else the top line of the window.
     */
    protected TCComponentBOMLine getTargetBOMLine() throws TCException
    {
        if (!(application instanceof AbstractBOMLineViewerApplication))
        {
            return null;
        }
        AbstractBOMLineViewerApplication app = (AbstractBOMLineViewerApplication) application;
        TCComponentBOMLine[] selected = app.getSelectedBOMLines();
        if (selected != null && selected.length > 0)
        {
            return selected[0];
        }
        TCComponentBOMWindow window = app.getBOMWindow();
        return window == null ? null : window.getTopBOMLine();
    }

    @Override
    public void run()
    {
        Registry reg = Registry.getRegistry(VariantConfigurationAction.class);
        try
        {
            if (!(application instanceof AbstractBOMLineViewerApplication))
            {
                MessageBox.post(parent, reg.getString("notBOMEditingApplication.MESSAGE", "This command works in a structure application."),
                        reg.getString("notBOMEditingApplication.TITLE", "Variants"), MessageBox.ERROR);
                return;
            }
            TCComponentBOMLine line = getTargetBOMLine();
            if (line == null)
            {
                MessageBox.post(parent, reg.getString("noObjectsSelected", "Select a structure line."),
                        reg.getString("actionWarning.TITLE", "Variants"), MessageBox.WARNING);
                return;
            }
            final AbstractAIFDialog dialog = getDialog(line);
            if (dialog != null)
            {
                SwingUtilities.invokeLater(dialog);
            }
        }
        catch (TCException e)
        {
            MessageBox.post(parent, e);
        }
    }
}
