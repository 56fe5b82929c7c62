/*
 * Adds a milestone date page to an external wizard lazily. getPages registers this generator as a
 * property-change listener on the wizard and returns no pages. Each later BO_TYPE change with a
 * non-null value then builds a page at the stored start ordinal, tags it with the wizard's id and
 * adds it to the wizard. getPages has to run first, because it stores the wizard and ordinal that
 * the listener uses.
 */
package com.teamcenter.rac.schedule.wizardpagegenerator;

import com.teamcenter.rac.schedule.wizardpages.MileStoneDatePage;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizard;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;
import com.teamcenter.rac.util.wizard.extension.IWizardPageGenerator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

public class MileStonePageGenerator implements IWizardPageGenerator, PropertyChangeListener{


	private Registry r = Registry.getRegistry(this);
	private BaseExternalWizard m_wizard;
	private int m_startOrdinal;
	private MileStoneDatePage m_page;
	@Override
	public List<? extends BaseExternalWizardPage> getPages( BaseExternalWizard wiz, int startOrdinal) {
		m_wizard = wiz;
		m_startOrdinal = startOrdinal;
		PropertyChangeSupport pcSupport = AdapterUtil.getAdapter(m_wizard, PropertyChangeSupport.class);
		pcSupport.addPropertyChangeListener(this);
		// Returns null because the page is added later from propertyChange, not returned here.
		return null;
	}
	@Override
	public void propertyChange(PropertyChangeEvent pce) {
		String property = pce.getPropertyName();
		if(property.equals("BO_TYPE") && (pce.getNewValue()!=null)) {
			if (isPagetoBeAdded((String)pce.getNewValue())){
				MileStoneDatePage wip = new MileStoneDatePage(r.getString("MileStoneDatePage.name"), r.getString("MileStoneDatePage.Title"), "", null, m_startOrdinal);
				wip.setWizardId(m_wizard.getWizardId());
				m_page = wip;
				m_wizard.addPage(m_page);
			}
		}
	}
	/**
	 * Returns true for every type, so each non-null BO_TYPE event adds another page, and m_page
	 * keeps only the latest one.
	 */
	private boolean isPagetoBeAdded(String newvalue) {
		return true;
	}

}
