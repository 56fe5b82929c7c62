package com.teamcenter.rac.classification.common.form;

import javax.swing.JComponent;

public interface InterfaceG4MFormUserButton
{
    JComponent getJComponent();
    void setMode(int arg0);

    /** The form element the button belongs to. */
    AbstractG4MFormElement getFormElement();
}
