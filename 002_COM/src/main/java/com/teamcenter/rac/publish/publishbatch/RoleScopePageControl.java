/*
 * Builds the role and scope page and puts the first role of the preference list into the model as
 * the starting choice. Every listener on the page comes from one RoleScopePageAdapters built
 * around this control, so the adapters can call back into it, for example through
 * enableSubStructureButton. The sub-structure box is kept as a field for that call and is null
 * until createControl has run. The page starts incomplete, and only the adapters can make it
 * complete.
 */
package com.teamcenter.rac.publish.publishbatch;

import com.teamcenter.rac.util.Registry;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * Controls of the role and scope page: the publishing role (from the preference
 * TCPUBLISH_BATCH_ROLES), whether pages are only updated or also created, and whether the whole
 * structure or the selected lines (optionally with their sub-structure) are published.
 */
public class RoleScopePageControl extends PublishBatchControl
{
    /**
     * Name of the preference read for the list of publishing roles.
     */
    public static final String TCPUBLISH_BATCH_ROLES = "TCPUBLISH_BATCH_ROLES";

    /**
     * Kept so that enableSubStructureButton can reach the box after the page is built. It is null
     * before createControl runs.
     */
    private Button subStructureButton;

    public RoleScopePageControl(PublishBatchWizardPage thePage)
    {
        super(thePage);
    }

    @Override
    public void createControl(Composite parent)
    {
        Registry reg = thePage.getWizard().getRegistry();
        // One adapters object, holding this control, supplies every listener made below.
        RoleScopePageAdapters adapters = new RoleScopePageAdapters(this);
        parent.setLayout(new GridLayout(1, false));

        Composite roleRow = new Composite(parent, SWT.NONE);
        roleRow.setLayout(new GridLayout(2, false));
        new Label(roleRow, SWT.NONE).setText(reg.getString("page1Role.LABEL", "Publishing role:"));
        Combo roleCombo = new Combo(roleRow, SWT.READ_ONLY | SWT.DROP_DOWN);
        String[] roles = thePage.getWizard().getPreferences().getStringArray(0, TCPUBLISH_BATCH_ROLES);
        // A missing preference gives null, and the combo is then left empty.
        if (roles != null)
            roleCombo.setItems(roles);
        roleCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        roleCombo.addSelectionListener(adapters.createRoleComboAdapter());
        // With no roles nothing is selected and the model's role is left as it was. SWT's select
        // does not fire the selection listener, so the first role is written to the model
        // directly.
        if (roleCombo.getItemCount() > 0)
        {
            roleCombo.select(0);
            getModel().setPublishRole(roleCombo.getItem(0));
        }

        Group modeGroup = createGroup(parent, new GridLayout(1, false), GridData.FILL_HORIZONTAL,
                reg.getString("page1Mode.LABEL", "Mode"), 25, 25, SWT.DEFAULT, SWT.DEFAULT, 1);
        // No mode radio starts selected, so the user has to pick one before the page can be
        // completed.
        createButton(modeGroup, SWT.RADIO, adapters.createUpdateOnlyButtonAdapter(),
                reg.getString("page1UpdateOnly.LABEL", "Update existing pages"), 25, 25, SWT.DEFAULT, SWT.DEFAULT);
        createButton(modeGroup, SWT.RADIO, adapters.createUpdateButtonAdapter(),
                reg.getString("page1CreateUpdate.LABEL", "Create and update pages"), 25, 25, SWT.DEFAULT, SWT.DEFAULT);

        Group scopeGroup = createGroup(parent, new GridLayout(1, false), GridData.FILL_HORIZONTAL,
                reg.getString("page1Scope.LABEL", "Scope"), 25, 25, SWT.DEFAULT, SWT.DEFAULT, 1);
        createButton(scopeGroup, SWT.RADIO, adapters.createEntireStructureButtonAdapter(),
                reg.getString("page1EntireStructure.LABEL", "Entire structure"), 25, 25, SWT.DEFAULT, SWT.DEFAULT);
        createButton(scopeGroup, SWT.RADIO, adapters.createSelectedLinesButtonAdapter(),
                reg.getString("page1SelectedLines.LABEL", "Selected lines"), 25, 25, SWT.DEFAULT, SWT.DEFAULT);
        // Only this button is kept; the radios report their choice through their adapters alone.
        subStructureButton = createButton(scopeGroup, SWT.CHECK, adapters.createSubStructureButtonAdapter(),
                reg.getString("page1SubStructure.LABEL", "Include the sub-structure of the selected lines"), 25, 25, SWT.DEFAULT, SWT.DEFAULT);
        ((GridData) subStructureButton.getLayoutData()).horizontalIndent = 20;
        // Starts disabled because no scope is chosen yet. enableSubStructureButton turns it on.
        subStructureButton.setEnabled(false);

        // Role, mode and scope must be chosen before Next.
        thePage.setPageComplete(false);
    }

    /** The sub-structure option applies only to selected lines; turning it off unticks it. */
    public void enableSubStructureButton(boolean enable)
    {
        // setSelection does not fire the selection listener. Unticking here therefore changes only
        // the widget, not any value the checkbox adapter has already written.
        subStructureButton.setEnabled(enable);
        if (!enable)
            subStructureButton.setSelection(false);
    }
}
