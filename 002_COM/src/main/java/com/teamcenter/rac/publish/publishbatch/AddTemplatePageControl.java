package com.teamcenter.rac.publish.publishbatch;

import com.teamcenter.rac.util.Registry;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Controls of the add-a-template dialog: a page template is chosen and added as a template button
 * of the types and templates page; OK keeps the favorites, Cancel drops their changes.
 */
public class AddTemplatePageControl extends TemplatePageControl
{
    AddTemplateDialogPage addTemplateDialogPage;

    public AddTemplatePageControl(AddTemplateDialogPage addTemplateDialogPage)
    {
        super(addTemplateDialogPage.parentAdapter.getControl().thePage);
        this.addTemplateDialogPage = addTemplateDialogPage;
    }

    @Override
    public void createControl(Composite parent)
    {
        Registry reg = thePage.getWizard().getRegistry();
        parent.setLayout(new GridLayout(1, false));
        createTemplateControls(parent, true);
        AddTemplatePageAdapters adapters = new AddTemplatePageAdapters(this);
        Composite buttons = new Composite(parent, SWT.NONE);
        buttons.setLayout(new GridLayout(3, true));
        createButton(buttons, SWT.PUSH, adapters.createAddButtonAdapter(), reg.getString("addTemplateAddButton.LABEL", "Add"), 25, 25, 80,
                SWT.DEFAULT);
        createButton(buttons, SWT.PUSH, adapters.createOKButtonAdapter(), reg.getString("ok.LABEL", "OK"), 25, 25, 80, SWT.DEFAULT);
        createButton(buttons, SWT.PUSH, adapters.createCancelButtonAdapter(), reg.getString("cancel.LABEL", "Cancel"), 25, 25, 80,
                SWT.DEFAULT);
    }
}
