/*
 * Pastes a given set of objects under a parent without reading them from the clipboard, choosing a
 * path by the parent's type. For configuration attachment lines the type test runs on the
 * underlying component. Parents of the listed business types get a DefaultPasteAsDialog told how
 * many objects are pasted, and BOM lines get the registry's BOM-line paste-as command. Any other
 * parent goes to the registry's paste command. The last two run modally and keep their dialog
 * result, while an invalid parent or any exception is reported in a message box.
 */
package com.teamcenter.rac.commands.pasteas;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;
import java.util.Vector;

/**
 *
 * PasteAs, but without using the clipboard to obtain the components.
 *
 */
public class PasteAsCommandWithoutClipboard extends AbstractAIFCommand {
    /**
     * Stays 0 on the dialog path and after any error.
     */
    private int mDialogResult = 0;

    /**
     * Null unless the BOM-line or generic path ran.
     */
    private AbstractAIFCommand cmd = null;

    /**
     *
     * @param object -
     *             the parent to paste into
     * @param frame -
     *             the frame for operations
     * @param toCopy -
     *             the objects that need to be pasted
     */
    public PasteAsCommandWithoutClipboard(InterfaceAIFComponent object, Frame frame, Vector toCopy) {
        // A rejected parent leaves the command with no runnable and no inner command.
        if (object == null || !(object instanceof TCComponent)) {
            new MessageBox(frame, m_reg.getString("invalidObjects"), null, m_reg.getString("error.TITLE"),
                    1, true).setVisible(true);
            return;
        }

        TCComponent component = (TCComponent) object;
        try {
            TCComponent comp = component;
            // Only the type test uses the underlying component; the dialog still receives the
            // original line.
            if (component instanceof TCComponentCfgAttachmentLine) {
                comp = ((TCComponentCfgAttachmentLine) component).getUnderlyingComponent();
            }
            if (comp.isTypeOf("Item") || comp.isTypeOf("ItemRevision") || comp.isTypeOf("EPMTask")
                    || comp.isTypeOf("Dataset") || comp.isTypeOf("CCObject") || comp.isTypeOf("StructureContext")
                    || comp.isTypeOf("ConfigurationContext")) {
                // Only the number of objects reaches the dialog, not the objects themselves.
                setRunnable(new DefaultPasteAsDialog(component, frame, toCopy.size()));
            } else if (component instanceof TCComponentBOMLine) {
                // The BOM-line command gets the whole Vector unchanged, unlike the generic path,
                // which converts it to an array.
                cmd = (AbstractAIFCommand) Instancer.newInstance(m_reg.getString("pasteBOMLineAsCommand"),
                        new Object[] { component, frame, toCopy });
                cmd.executeModal();
                mDialogResult = cmd.dialogResult();
            } else {

                // The objects to copy go to PasteCommand, with the parent as its only target.
                TCComponent[] toCopy1 = (TCComponent[]) toCopy.toArray(new TCComponent[toCopy.size()]);

                // use PasteCommand for any other parent
                cmd = (AbstractAIFCommand) m_reg.newInstanceForEx("pasteCommand", new Object[] { Boolean.FALSE,
                        toCopy1, new InterfaceAIFComponent[] { component }, null, frame });
                // Runs modally, so dialogResult is read only after the inner command has finished.
                cmd.executeModal();
                mDialogResult = cmd.dialogResult();
            }
        } catch (Exception exception) {
            MessageBox messagebox = new MessageBox(frame, exception);
            messagebox.setModal(true);
            messagebox.setVisible(true);
        }
    }

    @Override
    public int dialogResult() {
        return mDialogResult;
    }

    public AbstractAIFCommand cmdObject() {
        return cmd;
    }
}
