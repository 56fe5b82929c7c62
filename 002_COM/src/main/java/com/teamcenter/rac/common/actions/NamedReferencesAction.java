/*
 * Opens the named-references command for one dataset. The selection comes from the application's
 * target components and must hold exactly one entry; a configuration attachment line is first
 * replaced by the component it wraps, and the result must then be a dataset. Each failed check
 * shows its own modal box and returns; on success the registry builds the command from the dataset
 * and the parent frame and runs it modally, with exceptions shown in a modal error box.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class NamedReferencesAction extends
        com.teamcenter.rac.aif.common.actions.AbstractAIFAction {

    public NamedReferencesAction(AbstractAIFApplication app, Frame frame,
            String s) {
        super(app, frame, s);
    }

    public NamedReferencesAction(AbstractAIFUIApplication app, String s) {
        super(app, s);
    }

    public void run() {
        try {
            InterfaceAIFComponent targets[] = application
                    .getTargetComponents();
            if (targets == null || targets.length == 0) {
                MessageBox box = new MessageBox(parent, registry.getString("noObjectsSelected"),
                        registry.getString("namedRefNoSelection.TITLE"), 4);
                box.setModal(true);
                box.setVisible(true);
                return;
            }
            // A multi-selection is rejected outright rather than falling back to the first entry.
            if (targets.length > 1) {
                MessageBox tooManyBox = new MessageBox(parent, registry.getString("tooManyObjects"),
                        registry.getString("namedRefTooManySelection.TITLE"), 4);
                tooManyBox.setModal(true);
                tooManyBox.setVisible(true);
                return;
            }
            // Attachment lines are resolved to the component they wrap
            if (targets[0] instanceof TCComponentCfgAttachmentLine) {
                targets[0] = ((TCComponentCfgAttachmentLine) targets[0])
                        .getUnderlyingComponent();
            }
            // Checked after unwrapping, so an attachment line wrapping a dataset passes, while one
            // wrapping anything else, or yielding null, gets the not-a-dataset message.
            if (!(targets[0] instanceof TCComponentDataset)) {
                MessageBox notDatasetBox = new MessageBox(parent, registry.getString("notDatasetType"),
                        registry.getString("namedRefNotDatasetType.TITLE"), 4);
                notDatasetBox.setModal(true);
                notDatasetBox.setVisible(true);
                return;
            }
            TCComponentDataset dataset = (TCComponentDataset) targets[0];
            String commandKey = getCommandKey();
            // The argument order is dataset then parent, the reverse of most actions in this
            // package.
            AbstractAIFCommand command = (AbstractAIFCommand) registry
                    .newInstanceFor(commandKey, new Object[] { dataset,
                            parent });
            command.executeModal();
        } catch (Exception ex) {
            MessageBox errorBox = new MessageBox(parent, ex);
            errorBox.setModal(true);
            errorBox.setVisible(true);
        }
    }
}
