/*
 * Adds a workflow page to an external wizard after a business object type is chosen. getPages
 * saves the wizard and start ordinal, subscribes to the wizard's property changes and returns no
 * pages. Each non-null BO_TYPE event constructs the page with a registry name and title, an empty
 * description and null for three further arguments, tags it with the wizard's id and adds it.
 */
package com.teamcenter.rac.schedule.wizardpagegenerator;

import com.teamcenter.rac.schedule.wizardpages.WorkFlowPage;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizard;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;
import com.teamcenter.rac.util.wizard.extension.IWizardPageGenerator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

public class WorkFlowPageGenerator implements IWizardPageGenerator, PropertyChangeListener{
	
	
	private Registry r = Registry.getRegistry(this);
	private BaseExternalWizard m_wizard;
	private int m_startOrdinal;
	private WorkFlowPage m_page;
	
	@Override
	public List<? extends BaseExternalWizardPage> getPages(BaseExternalWizard wiz, int startOrdinal) {
		m_wizard = wiz;
		m_startOrdinal = startOrdinal;
		PropertyChangeSupport pcSupport = AdapterUtil.getAdapter(m_wizard, PropertyChangeSupport.class);
		pcSupport.addPropertyChangeListener(this);
		// Returns null because the page is added later through the listener, which reads the
		// fields set here.
		return null;
	}

	@Override
	public void propertyChange(PropertyChangeEvent pce) {
		String property = pce.getPropertyName();
		if(property.equals("BO_TYPE") && (pce.getNewValue()!=null)) {
			if (isPagetoBeAdded((String)pce.getNewValue())){
				WorkFlowPage wip = new WorkFlowPage(r.getString("WorFlowPage.name"), r.getString("WorFlowPage.Title"), "", null, null, null, m_startOrdinal);
				wip.setWizardId(m_wizard.getWizardId());
				m_page = wip;
				m_wizard.addPage(m_page);
			}
		}
	}
	/**
	 * Returns true for any type, so each non-null BO_TYPE event adds a page, and m_page keeps only
	 * the newest.
	 */
	private boolean isPagetoBeAdded(String newvalue) {
		return true;
	}

}
