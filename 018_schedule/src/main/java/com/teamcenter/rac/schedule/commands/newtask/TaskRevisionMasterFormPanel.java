/*
 * Provides the revision master-form step that NewTaskPanel inserts at index 3. Its only addition
 * is getAdditionalPropertiesPage, which returns the inherited additionalPropsPage field.
 */
package com.teamcenter.rac.schedule.commands.newtask;

import com.teamcenter.rac.commands.newitem.AbstractNewItemPanel;
import com.teamcenter.rac.commands.newitem.ItemRevMasterFormPanel;
import com.teamcenter.rac.common.create.AbstractCreatePage;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

public class TaskRevisionMasterFormPanel extends ItemRevMasterFormPanel {
	public TaskRevisionMasterFormPanel(Frame frame, TCSession session, AbstractNewItemPanel wizard) {
		super(frame, session, wizard);
	}

	public AbstractCreatePage getAdditionalPropertiesPage() {
		return additionalPropsPage;
	}
}
