/*
 * Imports one file as a named reference into a single selected DirectModel dataset. run checks the
 * selection in order: something is selected, exactly one object, it is a dataset, and its type is
 * DirectModel. It shows a message and stops at the first check that fails.
 * startImportFilesOperation then looks up a dataset definition by a name from the session registry
 * and lets the user pick a file in a chooser built from that definition. It then runs this
 * action's registered command with the dataset, the file and the chooser's two type values. The
 * selection is kept in comps so the second method can reach it, so that method must only run after
 * run's checks pass.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.namedreferences.ImportFilesFileChooser;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetDefinition;
import com.teamcenter.rac.kernel.TCComponentDatasetDefinitionType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.io.File;

public class ImportImageAction extends AbstractAIFAction
{
    /**
     * Selection read by run and reused by startImportFilesOperation; only comps[0] is used, and it
     * is a DirectModel dataset by the time the import step starts.
     */
    private InterfaceAIFComponent comps[];

    public ImportImageAction(AbstractAIFApplication app, Frame parent, String actionName)
    {
        super(app, parent, actionName);
    }

    public ImportImageAction(AbstractAIFUIApplication app, String actionName)
    {
        super(app, actionName);
    }

    public void run()
    {
        try
        {
            // Any exception from here up to the import call, including one from getType, ends in
            // the catch below and is shown in a dialog built from the exception.
            comps = application.getTargetComponents();
            if(comps == null || comps.length == 0)
            {
                MessageBox msgbox = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("namedRefNoSelection.TITLE"), 4);
                msgbox.setModal(true);
                msgbox.setVisible(true);
                return;
            }
            if(comps.length > 1)
            {
                MessageBox msgbox = new MessageBox(parent, registry.getString("tooManyObjects"), registry.getString("namedRefTooManySelection.TITLE"), 4);
                msgbox.setModal(true);
                msgbox.setVisible(true);
                return;
            }
            // This instanceof test has to come before the cast in the next test; otherwise a
            // non-dataset selection would throw ClassCastException and show a raw error instead of
            // the notDatasetType message.
            if(!(comps[0] instanceof TCComponentDataset))
            {
                MessageBox msgbox = new MessageBox(parent, registry.getString("notDatasetType"), registry.getString("namedRefNotDatasetType.TITLE"), 4);
                msgbox.setModal(true);
                msgbox.setVisible(true);
                return;
            }
            // The type name is compared case-sensitively, and a dataset of any other type gets the
            // same message and title as a non-dataset.
            if(!((TCComponentDataset)comps[0]).getType().equals("DirectModel"))
            {
                MessageBox msgbox = new MessageBox(parent, registry.getString("notDatasetType"), registry.getString("namedRefNotDatasetType.TITLE"), 4);
                msgbox.setModal(true);
                msgbox.setVisible(true);
                return;
            }
            startImportFilesOperation();
        }
        catch(Exception e)
        {
            MessageBox msgbox = new MessageBox(parent, e);
            msgbox.setModal(true);
            msgbox.setVisible(true);
        }
    }

    private void startImportFilesOperation()
    {
        TCSession session = ((TCComponentDataset)comps[0]).getSession();
        // The image type name is read from the session's registry, not from this action's registry
        // field, and serves as the key for the dataset definition lookup.
        String imgtype = session.getRegistry().getString("iMageType");
        TCComponentDatasetDefinitionType dstype = null;
        try
        {
            dstype = (TCComponentDatasetDefinitionType)session.getTypeComponent("DatasetType");
            // The definition found here is what the chooser is built from, so it shapes the
            // choices the user gets.
            TCComponentDatasetDefinition dsdef = dstype.find(imgtype);
            ImportFilesFileChooser fc = new ImportFilesFileChooser(dsdef, parent);
            // Only a return value of 0 continues; any other value ends the method without a
            // message.
            int retVal = fc.showDialog(parent, null);
            if(retVal == 0)
            {
                File impFile = fc.getSelectedFile();
                String relationType = fc.getType();
                String referenceType = fc.getReferenceType();
                if(impFile != null)
                {
                    // The command class comes from the registry entry for this action's command
                    // key and is built with the dataset, file, relation type and reference type in
                    // that order.
                    String commandId = getCommandKey();
                    AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceFor(commandId, new Object[] {
                        comps[0], impFile, relationType, referenceType
                    });
                    // Errors while the command runs are shown here, because the outer catch only
                    // takes TCException and would not handle them.
                    try
                    {
                        command.executeModal();
                    }
                    catch(Exception e)
                    {
                        MessageBox box = new MessageBox(e);
                        box.setModal(true);
                        box.setVisible(true);
                    }
                } else
                {
                    // This branch reads its messages from a registry obtained for this object, not
                    // from the inherited registry field.
                    Registry reg = Registry.getRegistry(this);
                    MessageBox msg = new MessageBox(parent, reg.getString("noImportFileSelection"), "", reg.getString("noSelection.TITLE"), 4, true);
                    msg.setVisible(true);
                }
            }
        }
        catch(TCException e)
        {
            MessageBox box = new MessageBox(e);
            box.setModal(true);
            box.setVisible(true);
        }
    }
}
