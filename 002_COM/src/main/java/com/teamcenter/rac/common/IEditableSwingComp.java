package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;

import javax.swing.JPanel;

/**
 * A Swing form or rendering that edits the properties of an object: it is placed into a panel,
 * made editable or read-only, asked whether it can and must be saved, saves its values, reports
 * errors, and can be shown again for another object.
 */
public interface IEditableSwingComp
{
    /**
     * @param checkAccess true to check also that the user may write the object
     * @return true when the values can be saved
     */
    boolean isSavable(boolean checkAccess);

    /**
     * Asks the user, when there are changes, whether to save them before the object (or the
     * selection given) is left; saves them when the user agrees.
     *
     * @return false when the user cancelled
     */
    boolean checkForSave(Object context);

    void setErrorFlag(boolean error);

    boolean getErrorFlag();

    /**
     * Saves the values into the object.
     */
    void save();

    /**
     * Places the form into the panel.
     */
    void addToPanel(JPanel panel);

    void setEditability(boolean editable);

    /**
     * Shows the form in the dialog (or hides it).
     */
    void displayDialog(AbstractAIFDialog dialog, boolean display);

    /**
     * Shows the form for another object in the panel.
     *
     * @return the form now shown (this one, or a new one for an object of another kind)
     */
    IEditableSwingComp refreshPanel(JPanel panel, TCComponent component) throws Exception;
}
