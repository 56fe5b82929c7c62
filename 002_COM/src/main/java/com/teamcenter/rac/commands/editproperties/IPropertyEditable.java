package com.teamcenter.rac.commands.editproperties;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

/**
 * A property panel that edits the properties of several components: the property dialogs
 * switch it to editing and ask which components it edits.
 */
public interface IPropertyEditable
{
    /**
     * Switches the panel's values between editable and read-only.
     */
    public void setEditFlag(Boolean editEnable);

    /**
     * The components selected in the panel, or none.
     */
    public InterfaceAIFComponent[] getSelectedComponents();

    /**
     * The components the panel was built for.
     */
    public InterfaceAIFComponent[] getOriginalComponents();
}
