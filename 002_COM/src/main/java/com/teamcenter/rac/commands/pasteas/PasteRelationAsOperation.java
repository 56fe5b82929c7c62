package com.teamcenter.rac.commands.pasteas;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

/**
 *
 * This class is used to execute paste as operation
 *
 */
public class PasteRelationAsOperation extends AbstractAIFOperation {
    private TCComponent[] components = null;
    private String context = null;
    private Frame parent = null;

    /**
     * PasteAsOperation - handles executing relation paste
     *
     * @param components -
     *            components to paste on
     * @param context -
     *            relation in which objects are going to be pasted to
     * @param parent -
     *            parent dialog
     */
    public PasteRelationAsOperation(TCComponent[] components, String context, Frame parent) {
        this.components = components;
        this.context = context;
        this.parent = parent;
    }

    /**
     * PasteAsOperation - handles executing relation paste
     *
     * @param components -
     *            components to paste on
     * @param context -
     *            relation in which objects are going to be pasted to
     * @param parent -
     *            parent dialog
     * @param isCreateNewVersion -
     *            not used
     */
    public PasteRelationAsOperation(TCComponent[] components, String context, Frame parent,
            boolean isCreateNewVersion) {
        this.components = components;
        this.context = context;
        this.parent = parent;
    }

    @Override
    public void executeOperation() throws TCException {

        // PasteCommand is looked up under the "pasteCommand" key in the actions registry and runs
        // modally inside this operation.
        Registry r = Registry.getRegistry("com.teamcenter.rac.common.actions.actions");
        try {
            AbstractAIFCommand pasteCommand = (AbstractAIFCommand) r.newInstanceFor("pasteCommand", new Object[] {
                    components, context, false, parent });
            pasteCommand.executeModal();
        } catch (Exception e) {
            // Failures are posted to the user instead of being rethrown, so the operation still
            // ends normally for its listeners.
            MessageBox.post(parent, e);
        }

    }

}
