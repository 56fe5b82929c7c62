/*
 * Adds a schedule task date page to an external wizard in response to type selection. getPages
 * only stores the wizard and start ordinal, subscribes this generator to the wizard's property
 * changes and returns no pages. Each non-null BO_TYPE event then creates the page, with name,
 * title and description taken from the registry, and adds it to the wizard under the wizard's id.
 */
package com.teamcenter.rac.schedule.wizardpagegenerator;

import com.teamcenter.rac.schedule.wizardpages.ScheduleTaskDatePage;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizard;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;
import com.teamcenter.rac.util.wizard.extension.IWizardPageGenerator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

public class ScheduletaskDatePageGenerator implements IWizardPageGenerator, PropertyChangeListener{

	private Registry r = Registry.getRegistry(this);
	private BaseExternalWizard m_wizard;
	private int m_startOrdinal;
	private ScheduleTaskDatePage m_page;
	@Override
	public List<? extends BaseExternalWizardPage> getPages(BaseExternalWizard m_wizard2, int startOrdinal) {
		m_wizard = m_wizard2;
		m_startOrdinal = startOrdinal;
		PropertyChangeSupport pcSupport = AdapterUtil.getAdapter(m_wizard, PropertyChangeSupport.class);
		pcSupport.addPropertyChangeListener(this);
		// Returns null because the page is added from propertyChange once a type arrives; any
		// other property name is ignored there.
		return null;
	}
	@Override
	public void propertyChange(PropertyChangeEvent pce) {
		String property = pce.getPropertyName();
		if(property.equals("BO_TYPE") && (pce.getNewValue()!=null)) {
			if (isPagetoBeAdded((String)pce.getNewValue())){
				ScheduleTaskDatePage wip = new ScheduleTaskDatePage(r.getString("ScheduleTaskDatePage.name"), r.getString("ScheduleTaskDatePage.Title"), r.getString("ScheduleTaskDatePage.description"), null, m_startOrdinal);
				wip.setWizardId(m_wizard.getWizardId());
				m_page = wip;
				m_wizard.addPage(m_page);
			}
		} 
	}
	/**
	 * Always true, so every non-null BO_TYPE change builds and adds another page, and m_page keeps
	 * the last one.
	 */
	private boolean isPagetoBeAdded(String newvalue) {
	
		return true;
	}
}
