/*
 * Wraps a ServiceReqTypeComboBox in the list-of-values combo bean so it can be built from a
 * stylesheet.
 */
package com.teamcenter.rac.viewer.stylesheet.beans;

import com.teamcenter.rac.common.controls.ServiceReqTypeComboBox;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ServiceReqTypeComboBoxPropertyBean extends LOVComboBoxPropertyBean
{
    public ServiceReqTypeComboBoxPropertyBean(ServiceReqTypeComboBox lovComboBox)
    {
        super(lovComboBox);
    }

    public ServiceReqTypeComboBoxPropertyBean(FormToolkit toolkit, Composite parent, boolean isLocalized, Map map)
    {
        // The map's "name" entry is handed to the combo box, or null when no map is given.
        super(new ServiceReqTypeComboBox(parent, SWT.BORDER, map == null ? null : (String) map.get("name"))); //$NON-NLS-1$
    }

    /**
     * Both constructors store a ServiceReqTypeComboBox, so the cast holds.
     */
    public void setDisplayedValues(String[] displayedNames, String[] allRealValues)
    {
        ((ServiceReqTypeComboBox) lovComboBox).setDisplayedValues(displayedNames, allRealValues);
    }

}
