/*
 * Builds the dialog for revising an architecture revision and starts the revise operation. The
 * constructors take the targets and BOM line from the command before initUI runs. initUI reads the
 * first target for its item type and icon, builds the wizard panel named by
 * getPanelRegistrationKey through the registry, and lays out the header and panel.
 * startCommandOperation creates the operation from the registry, listens to it and queues it with
 * the operation service. The remaining getters expose the wizard panel's current choices, such as
 * deep-copy records, projects and the identifier to revise.
 */
package com.teamcenter.rac.commands.revise;

import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.commands.newitem.NewItemDialog;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.DeepCopyInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentArchitectureRevision;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentIdentifier;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Dimension;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ReviseArchitectureDialog extends NewItemDialog implements InterfaceAIFOperationListener, PropertyChangeListener {

    public TCComponentBOMLine bomLineComp = null;
    public String selectedItemType = null;

    public ReviseArchitectureDialog(ReviseCommand command)
    {
        // Defaults closeOnFinish to false.
        this(command, Boolean.FALSE);
    }

    public ReviseArchitectureDialog(ReviseCommand command, Boolean closeOnFinish)
    {
        super(command.parentFrame, command.session, true);

        // Assigned before initUI because initUI reads pasteTargets[0].
        pasteTargets = command.targetArray;
        bomLineComp = command.bomLineComp;
        this.closeOnFinish = closeOnFinish;

        initUI();
    }

    /**
     * The registry key of the wizard panel.
     */
    protected String getPanelRegistrationKey()
    {
        return "newReviseArchitecturePanel"; //$NON-NLS-1$
    }

    @Override
    public void initUI()
    {
        ImageIcon selectedItemTypeImageIcon = null;

        setPersistentDisplay(true);

        Registry dialogRegistry = Registry.getRegistry(this);

        String dialogTitle = null;

        // Without a viDialog the plain title is used. Otherwise the title names the BOM line's
        // revision; if that read fails, only the base title is set.
        if (viDialog == null)
        {
            dialogTitle = dialogRegistry.getString("dialog.TITLE"); //$NON-NLS-1$
        }
        else
        {
            dialogTitle = dialogRegistry.getString("dialog.vi.TITLE"); //$NON-NLS-1$
            try
            {
                dialogTitle += " " + viDialog.getBOMLine().getItemRevision().toString(); //$NON-NLS-1$
            }
            catch (TCException e)
            {
                MessageBox.post(e, true);
            }
        }
        setTitle(dialogTitle);

        // For any other target type selectedItemType stays null, and the header text below prints
        // it as null.
        if (pasteTargets[0] instanceof TCComponentArchitectureRevision)
        {
            try
            {
                TCComponent selectedItem = ((TCComponentArchitectureRevision) pasteTargets[0]).getItem();

                selectedItemType = selectedItem.getType();

                selectedItemTypeImageIcon = TCTypeRenderer.getIcon(selectedItem);
            }
            catch (TCException e)
            {
                MessageBox.post(getParent(), e);

                // Returning here leaves the dialog without its content panel, wizard or header.
                return;
            }
        }

        dialogIcon = new JLabel(dialogRegistry.getImageIcon("newArchitecture.ICON")); //$NON-NLS-1$
        parentPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));

        getContentPane().add(parentPanel);

        // The registry must map this key to a ReviseArchitecturePanel or a subclass, because the
        // result is cast here and again by the getters below; the panel is built with the parent,
        // session and this dialog.
        dialogPanel = (ReviseArchitecturePanel) dialogRegistry.newInstanceFor(getPanelRegistrationKey(), new Object[] {
                getParent(),
                getSession(),
                this });

        setDialogPanel(dialogPanel);
        if (dialogPanel != null)
        {
            dialogPanel.setCloseOnFinish(closeOnFinish);
        }

        parentPanel.add("top.nobind.left.top", dialogIcon); //$NON-NLS-1$
        parentPanel.add("top.bind", new Separator()); //$NON-NLS-1$
        parentPanel.add("unbound.bind", dialogPanel); //$NON-NLS-1$

        parentPanel.setPreferredSize(new Dimension(500, 300));

        pack();
        centerToScreen(1.0, 0.75);

        // The header reads the basedOn label and the target's text, then the itemType label and
        // the type in parentheses.
        String iconLabel = dialogRegistry.getString("basedOn") + " " + pasteTargets[0].toString() + " (" + dialogRegistry.getString("itemType") + " " + selectedItemType + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

        dialogIcon.setText(iconLabel);

        if (selectedItemTypeImageIcon != null)
        {
            dialogIcon.setIcon(selectedItemTypeImageIcon);
        }
    }

    @Override
    public void startCommandOperation()
    {
        // The registry key must produce a ReviseArchitectureOperation built with this dialog. The
        // dialog is registered as both kinds of listener before the operation is queued.
        operation = (ReviseArchitectureOperation) Registry.getRegistry(this).newInstanceFor("newReviseArchitectureOperation", new Object[] {this}); //$NON-NLS-1$

        operation.addOperationListener(this);
        operation.addPropertyChangeListener(this);

        IOperationService opManager = OSGIUtil.getService(Activator.getDefault(), IOperationService.class);
        opManager.queueOperation(operation);
    }

    @Override
    public String getItemType()
    {
        return selectedItemType;
    }

    @Override
    public TCComponent getUOMComp()
    {
        return null;
    }

     public DeepCopyInfo[] getToTreeResult()
    {
        // These getters read the wizard panel at call time, so they need initUI to have built
        // dialogPanel and they reflect its current state.
        return ((ReviseArchitecturePanel) dialogPanel).getToTreeResult();
    }

    @Override
    public TCComponentProject[] getSelectedProjects()
    {
        return ((ReviseArchitecturePanel) dialogPanel).getSelectedProjects();
    }

    public boolean getIsReviseIdFlag() {
        return ((ReviseArchitecturePanel) dialogPanel).getIsReviseIdFlag();
    }

    public TCComponentIdentifier getIdToRevise()
    {
        return ((ReviseArchitecturePanel) dialogPanel).getIdToRevise();
    }

    @Override
    public boolean isConfigurationItem() {
        return false;
    }
}
