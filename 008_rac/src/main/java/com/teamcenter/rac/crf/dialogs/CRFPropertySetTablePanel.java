package com.teamcenter.rac.crf.dialogs;

import com.teamcenter.rac.plmxmlexportimportadministration.PropertySetTablePanel;

/**
 * The clause table of the report property set editor (CRFPropertySetPanel): the property set
 * clause table of the PLM XML administration, "CLASS|TYPE.name:ATTRIBUTE|PROPERTY.name:DO|SKIP"
 * rows with add, remove and move buttons. The class or type of each row is picked in the
 * editor's trees, so the table starts without a selected type.
 */
public class CRFPropertySetTablePanel extends PropertySetTablePanel
{
    private static final long serialVersionUID = 1L;

    public CRFPropertySetTablePanel()
    {
        super();
    }
}
