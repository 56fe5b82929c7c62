/*
 * The caller creates the dialog, sets the public fields session and targetArray (and actionName
 * for an alias id), and then calls initUI, which builds the title, a header label and the wizard
 * panel. Every value getter, as well as startOperation and endOperation, forwards to dialogPanel.
 * These calls therefore work only after initUI has run, because dialogPanel is null before that.
 * startCommandOperation queues the operation and makes this dialog its listener, so the
 * operation's start and end reach the panel.
 */
package com.teamcenter.rac.commands.newalternateid;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentIdContext;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.common.propertyrenderer.PropertyPanelRenderer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The wizard that gives the target an alternate id (an id in another context) or, with the
 * action "NewAliasId", an alias id. The wizard panel collects the values and runs a
 * NewAlternateIdOperation on finish.
 */
public class NewAlternateIdDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener
{
    public static final String NEW_ALIAS_ID = "NewAliasId";

    public TCSession session;
    public Frame parentFrame;
    public AIFDesktop desktop;
    public InterfaceAIFComponent[] targetArray;
    /**
     * This is the default action. Setting it to NEW_ALIAS_ID before initUI switches the title key
     * from newAlternateId.TITLE to newAliasId.TITLE.
     */
    public String actionName = "NewAlternateId";
    public JLabel dialogIcon;
    public NewAlternateIdPanel dialogPanel;
    public NewAlternateIdOperation operation;

    public NewAlternateIdDialog(Frame frame, boolean modal)
    {
        super(frame, modal);
        parentFrame = frame;
        // The active desktop is captured when the dialog is constructed, not when initUI runs.
        desktop = AIFDesktop.getActiveDesktop();
    }

    /**
     * Builds the wizard; session and targets must be set.
     */
    public void initUI()
    {
        Registry registry = Registry.getRegistry(this);
        setTitle(registry.getString(NEW_ALIAS_ID.equals(actionName) ? "newAliasId.TITLE" : "newAlternateId.TITLE"));
        // The header shows the text of the first target; with no targets it shows only blanks.
        dialogIcon = new JLabel(targetArray != null && targetArray.length > 0 ? targetArray[0].toString() : "   ");
        JPanel parentPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        getContentPane().add(parentPanel);
        // createDialogPanel is the point where subclasses can supply another panel. It receives
        // the current session, so session must be set before this call.
        dialogPanel = createDialogPanel();
        parentPanel.add("top.nobind.left.top", dialogIcon);
        parentPanel.add("top.bind", new Separator());
        parentPanel.add("unbound.bind", dialogPanel);
        // The dialog is sized to its content before it is centred, so the centring uses the final
        // size.
        pack();
        centerToScreen(1.0D, 0.5D, 0.0D, 0.5D);
    }

    protected NewAlternateIdPanel createDialogPanel()
    {
        return new NewAlternateIdPanel(parentFrame, session, this);
    }

    /**
     * Runs the operation with the values of the wizard.
     */
    public void startCommandOperation()
    {
        // Each call makes a new operation and stores it in the field, replacing any earlier one.
        // As its listener, the dialog passes the operation's start and end on to the panel through
        // startOperation and endOperation.
        operation = new NewAlternateIdOperation(this);
        operation.addOperationListener(this);
        session.queueOperation(operation);
    }

    public void startOperation(String message)
    {
        dialogPanel.startOperation(message);
    }

    public void endOperation()
    {
        dialogPanel.endOperation();
    }

    /**
     * This getter and those that follow read the panel's current values each time; nothing is
     * cached in the dialog.
     */
    public String getCommand()
    {
        return dialogPanel.getCommand();
    }

    public String getIdType()
    {
        return dialogPanel.getType();
    }

    public TCComponentIdContext getContext()
    {
        return dialogPanel.getContext();
    }

    public String getAlternateId()
    {
        return dialogPanel.getAlternateId();
    }

    public String getAlternateRev()
    {
        return dialogPanel.getAlternateRev();
    }

    public String getAlternateName()
    {
        return dialogPanel.getAlternateName();
    }

    public String getDescription()
    {
        return dialogPanel.getDescription();
    }

    public boolean getIdDefaultDisplayFlag()
    {
        return dialogPanel.getIdDefaultDisplayFlag();
    }

    public boolean getRevDefaultDisplayFlag()
    {
        return dialogPanel.getRevDefaultDisplayFlag();
    }

    public PropertyPanelRenderer getAdditionalIdInfoPropertyPanel()
    {
        return dialogPanel.getAdditionalIdInfoPropertyPanel();
    }

    public PropertyPanelRenderer getAdditionalRevInfoPropertyPanel()
    {
        return dialogPanel.getAdditionalRevInfoPropertyPanel();
    }

    public TCComponentItemRevision getSelectedItemRevision()
    {
        return dialogPanel.getSelectedItemRevision();
    }

    /**
     * The item the ids are for: the target item, or the item of the chosen revision.
     */
    public TCComponentItem getSelectedItem()
    {
        // An item target takes precedence over the panel's chosen revision. For example, with
        // targets {item A}, A is returned even if a revision is chosen.
        if (targetArray != null && targetArray.length > 0 && targetArray[0] instanceof TCComponentItem)
        {
            return (TCComponentItem) targetArray[0];
        }
        TCComponentItemRevision revision = getSelectedItemRevision();
        try
        {
            // When no target is an item and no revision is chosen, the result is null.
            return revision == null ? null : revision.getItem();
        }
        catch (TCException e)
        {
            // A failed lookup is shown in a message box and the method then returns null, so
            // callers must handle null in this case as well.
            MessageBox.post(parentFrame, e);
        }
        return null;
    }
}
