/*
 * Holds the SWT selection listeners for the role and scope page. Each inner adapter writes one
 * choice into the shared model, and the mode and scope buttons also record that their group has
 * been answered. The two flags are shared by every adapter created from one instance, and
 * setComplete marks the page complete once both a mode and a scope have been picked. The factory
 * methods return a new listener on each call, ready to be attached to a widget.
 */
package com.teamcenter.rac.publish.publishbatch;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;

public class RoleScopePageAdapters extends PublishBatchAdapter {

    public RoleScopePageAdapters(PublishBatchControl control) {
        super(control);
    }

    /**
     * Set by either mode button and never cleared; together with structureButtonSelected it gates
     * page completion.
     */
    boolean updateButtonSelected = false;
    boolean structureButtonSelected = false;

    @Override
    protected void setComplete() {
        // This only ever sets completion to true. For example, picking Update Only and then Entire
        // Structure completes the page on the second click, and no later selection makes it
        // incomplete again.
        if (updateButtonSelected && structureButtonSelected)
            getControl().thePage.setPageComplete(true);
    }

    final class CreateRoleComboAdapter extends SelectionAdapter {
        public CreateRoleComboAdapter() {
        }

        @Override
        public void widgetSelected(SelectionEvent source_event) {
            Combo combo_default = (Combo) source_event.getSource();
            // Reads the text of the picked entry and stores it as the publish role; the index goes
            // to getItem as is, so a selection is assumed.
            int i = combo_default.getSelectionIndex();
            String PUBLISH_ROLE_val = combo_default.getItem(i);
            getModel().setPublishRole(PUBLISH_ROLE_val);
        }
    }

    final class UpdateOnlyButtonAdapter extends SelectionAdapter {
        public UpdateOnlyButtonAdapter() {
        }

        @Override
        public void widgetSelected(SelectionEvent source_event) {
            getModel().setMode(PublishBatchModel.PUBLISHBATCH_MODE.UPDATE_PAGES);
            updateButtonSelected = true;
            setComplete();
        }
    }

    final class CreateUpdateButtonAdapter extends SelectionAdapter {
        public CreateUpdateButtonAdapter() {
        }

        @Override
        public void widgetSelected(SelectionEvent source_event) {
            getModel().setMode(PublishBatchModel.PUBLISHBATCH_MODE.CREATE_UPDATE_PAGES);
            updateButtonSelected = true;
            setComplete();
        }
    }

    final class EntireStructureButtonAdapter extends SelectionAdapter {
        public EntireStructureButtonAdapter() {
        }

        @Override
        public void widgetSelected(SelectionEvent source_event) {
            // Whole-structure traversal leaves no room for a sub-structure choice, so that button
            // is disabled; the cast requires getControl to return a RoleScopePageControl.
            getModel().setScope(PublishBatchModel.PUBLISH_SCOPE.TOPLINE_TRAVERSE);
            structureButtonSelected = true;
            setComplete();
            ((RoleScopePageControl) getControl()).enableSubStructureButton(false);
        }
    }

    final class SelectedLinesButtonAdapter extends SelectionAdapter {
        public SelectedLinesButtonAdapter() {
        }

        @Override
        public void widgetSelected(SelectionEvent source_event) {
            // Scope without traversal re-enables the sub-structure button, and picking that button
            // then switches the scope to traversing the selected lines.
            getModel().setScope(PublishBatchModel.PUBLISH_SCOPE.SELECTED_LINES_NOTRAVERSE);
            structureButtonSelected = true;
            setComplete();
            ((RoleScopePageControl) getControl()).enableSubStructureButton(true);
        }
    }

    final class SubStructureButtonAdapter extends SelectionAdapter {
        public SubStructureButtonAdapter() {
        }

        @Override
        public void widgetSelected(SelectionEvent source_event) {
            // Replaces the scope set by Selected Lines; the flag is set again so this adapter
            // completes the page on its own.
            getModel().setScope(PublishBatchModel.PUBLISH_SCOPE.SELECTED_LINES_TRAVERSE);
            structureButtonSelected = true;
            setComplete();
        }
    }

    /**
     * Each factory call returns a fresh inner instance bound to this object, so all listeners
     * share the two flags above.
     */
    public CreateRoleComboAdapter createRoleComboAdapter() {
        return new CreateRoleComboAdapter();
    }

    public CreateUpdateButtonAdapter createUpdateButtonAdapter() {
        return new CreateUpdateButtonAdapter();
    }

    public UpdateOnlyButtonAdapter createUpdateOnlyButtonAdapter() {
        return new UpdateOnlyButtonAdapter();
    }

    public EntireStructureButtonAdapter createEntireStructureButtonAdapter() {
        return new EntireStructureButtonAdapter();
    }

    public SelectedLinesButtonAdapter createSelectedLinesButtonAdapter() {
        return new SelectedLinesButtonAdapter();
    }

    public SubStructureButtonAdapter createSubStructureButtonAdapter() {
        return new SubStructureButtonAdapter();
    }
}
