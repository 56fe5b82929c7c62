/*
 * Adds a WBS format page to an external wizard after a business object type is set. getPages
 * records the wizard and start ordinal, registers this generator for the wizard's property changes
 * and returns no pages. Each non-null BO_TYPE event constructs the page from registry strings with
 * an empty description, tags it with the wizard's id and adds it. getPages must be called first,
 * since the listener relies on the fields it sets.
 */
package com.teamcenter.rac.schedule.wizardpagegenerator;

import com.teamcenter.rac.schedule.wizardpages.WBSFormatPage;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizard;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;
import com.teamcenter.rac.util.wizard.extension.IWizardPageGenerator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

public class WBSFormatPageGenerator implements IWizardPageGenerator, PropertyChangeListener{

	
	private Registry r = Registry.getRegistry(this);
	private BaseExternalWizard m_wizard;
	private int m_startOrdinal;
	private WBSFormatPage m_page;
	@Override
	public List<? extends BaseExternalWizardPage> getPages(BaseExternalWizard m_wizard1, int startOrdinal) {
		m_wizard = m_wizard1;
		m_startOrdinal = startOrdinal;
		PropertyChangeSupport pcSupport = AdapterUtil.getAdapter(m_wizard, PropertyChangeSupport.class);
		pcSupport.addPropertyChangeListener(this);
		// Returns null because the page is added later through the listener rather than returned.
		return null;
	}
	@Override
	public void propertyChange(PropertyChangeEvent pce) {
		String property = pce.getPropertyName();
		if(property.equals("BO_TYPE") && (pce.getNewValue()!=null)) {
			if (isPagetoBeAdded((String)pce.getNewValue())){
				WBSFormatPage wip = new WBSFormatPage(r.getString("WBSFormatPage.name"), r.getString("WBSFormatPage.Title"), "", null, m_startOrdinal);
				wip.setWizardId(m_wizard.getWizardId());
				m_page = wip;
				m_wizard.addPage(m_page);
			}
		}
	}
	/**
	 * Returns true for any type, so a page is added on every non-null BO_TYPE event, and m_page
	 * points to the newest one.
	 */
	private boolean isPagetoBeAdded(String newvalue) {
		return true;
	}

}
