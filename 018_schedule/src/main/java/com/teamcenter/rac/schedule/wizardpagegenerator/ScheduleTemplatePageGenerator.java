/*
 * Adds a schedule template page to an external wizard once a business object type is chosen.
 * getPages registers this generator as a listener on the wizard's property-change support and
 * returns no pages. Each later non-null BO_TYPE event builds a page at the stored start ordinal,
 * tags it with the wizard's id and adds it. getPages must run before any event, because it sets
 * the wizard and ordinal that propertyChange reads.
 */
package com.teamcenter.rac.schedule.wizardpagegenerator;

import com.teamcenter.rac.schedule.wizardpages.ScheduleTemplatePage;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizard;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;
import com.teamcenter.rac.util.wizard.extension.IWizardPageGenerator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

public class ScheduleTemplatePageGenerator implements IWizardPageGenerator, PropertyChangeListener{
	
	private Registry r = Registry.getRegistry(this);
	private BaseExternalWizard m_wizard;
	private int m_startOrdinal;
	private ScheduleTemplatePage m_page;
	@Override
	public List<? extends BaseExternalWizardPage> getPages(
			BaseExternalWizard m_wizard2, int startOrdinal) {
		m_wizard = m_wizard2;
		m_startOrdinal = startOrdinal;
		PropertyChangeSupport pcSupport = AdapterUtil.getAdapter(
				m_wizard, PropertyChangeSupport.class);
		pcSupport.addPropertyChangeListener(this);
		return null;
	}
	@Override
	public void propertyChange(PropertyChangeEvent pce) {
		String property = pce.getPropertyName();
		if (property.equals("BO_TYPE") && pce.getNewValue() != null) {
			if (isPagetoBeAdded((String) pce.getNewValue())) {
				// Unlike the other page constructors, this one also receives the selected type
				// string from the event.
				ScheduleTemplatePage wip = new ScheduleTemplatePage(r.getString("ScheduletemplatePage.name"), r
						.getString("ScheduletemplatePage.Title"), "", null,
						m_startOrdinal, (String) pce.getNewValue());
				wip.setWizardId(m_wizard.getWizardId());
				m_page = wip;
				m_wizard.addPage(m_page);
			}
		}
	}
	/**
	 * Returns true for every type, so each qualifying event adds a fresh page, and m_page holds
	 * only the most recent one.
	 */
	private boolean isPagetoBeAdded(String newvalue) {
		return true;
	}

}
