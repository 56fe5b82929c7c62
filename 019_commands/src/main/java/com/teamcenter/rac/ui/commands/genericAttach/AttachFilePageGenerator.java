/*
 * Adds an attach-file page to an external wizard lazily: getPages builds no pages and only
 * subscribes this object to the wizard's PropertyChangeSupport adapter. When a non-empty
 * COMP_CONTEXT list arrives, the page is created once or re-rendered on the UI thread, then given
 * the list and added to the wizard. The wizard and the start ordinal saved in getPages are read by
 * that UI runnable, so getPages must run before any event is handled.
 */
package com.teamcenter.rac.ui.commands.genericAttach;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizard;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;
import com.teamcenter.rac.util.wizard.extension.IWizardPageGenerator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

public class AttachFilePageGenerator implements IWizardPageGenerator, PropertyChangeListener {
	
	private AttachFilePage m_page;
	
	private Registry m_reg = Registry.getRegistry(AttachFilePageGenerator.class);
	
	private BaseExternalWizard m_wizard;
	
	private List<AIFComponentContext> m_CompoundPropDatasetInfo;
	
	private int m_startOrdinal;
	
	@Override
	public List<? extends BaseExternalWizardPage> getPages(BaseExternalWizard wizard, int startOrdinal) {
		m_wizard = wizard;
		m_startOrdinal = startOrdinal;
		AdapterUtil.getAdapter(m_wizard, PropertyChangeSupport.class).addPropertyChangeListener(this);
		// Returning null means the framework gets no pages here; the page reaches the wizard only
		// through addPage in propertyChange.
		return null ;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if(evt.getPropertyName().equals("COMP_CONTEXT")) {
			Object newVal = evt.getNewValue();
			// A value that is not a List keeps the previously stored list, so the emptiness check
			// below can still pass on an older list.
			if(newVal instanceof List<?>) {
				m_CompoundPropDatasetInfo = (List<AIFComponentContext>)newVal;
			}
			if(m_CompoundPropDatasetInfo != null && !m_CompoundPropDatasetInfo.isEmpty()) {
				// The page is built and added inside an SWT asyncExec, which runs it on the UI
				// thread rather than on the thread that fired the event.
				SWTUIUtilities.asyncExec(new Runnable(){

					@Override
					public void run() {
						// The first event builds the page; each later event reuses it, calls
						// reRender, then sets the newer list.
						if(m_page == null) {
							AttachFilePage m_page = new AttachFilePage(m_reg.getString("AttachFilePage.NAME"), 
									m_reg.getString("AttachFilePage.TITLE"), m_reg.getString("AttachFilePage.DESCRIPTION"),
									"", m_startOrdinal);
							m_page.setWizardId(m_wizard.getWizardId());							
							AttachFilePageGenerator.this.m_page = m_page;
						} else {
							AttachFilePageGenerator.this.m_page.reRender();
						}
						AttachFilePageGenerator.this.m_page.set_compoundPropDatasetInfo(m_CompoundPropDatasetInfo);
						m_wizard.addPage(AttachFilePageGenerator.this.m_page);
					}
					
				});
			}
		}
	}

}
