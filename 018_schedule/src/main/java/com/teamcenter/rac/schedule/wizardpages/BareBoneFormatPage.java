/*
 * A wizard page that shows only an empty form-styled composite. createControl builds a FormToolkit
 * on the parent's display, keeps it in a field and uses it to make the page's blank control.
 * dispose releases that toolkit before the base class disposes the page.
 */
package com.teamcenter.rac.schedule.wizardpages;

import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class BareBoneFormatPage extends BaseExternalWizardPage implements EventHandler 
{

	private static final Logger m_logger = Logger.getLogger(BareBoneFormatPage.class);

	/**
	 * Set only by createControl. dispose frees it and resets it to null, so a second dispose call
	 * skips it.
	 */
	private FormToolkit m_formToolkit;

	/**
	 * Create the wizard.
	 * 
	 * @wbp.parser.constructor
	 */
	public BareBoneFormatPage(String wizardtitle, String wizardname,
			String wizarddescription, ImageDescriptor imagedescriptor,
			TCComponentProject[] project, TCComponentProject[] project1,
			int seconddream) {

		// The two project arrays are accepted but not passed on.
		super(wizardtitle, wizardname, wizarddescription, imagedescriptor,
				seconddream);
	}

	/**
	 * Create contents of the wizard.
	 * 
	 * @param parent
	 */
	@Override
	public void createControl(Composite parent) 
	{
		
		FormToolkit formToolkit = new FormToolkit(parent.getDisplay());
		m_formToolkit = formToolkit;
		Composite composite = formToolkit.createComposite(parent);
		setControl(composite);
		
	}
	
	
	public void dispose() 
	{
		if (m_formToolkit != null)
		{
			m_formToolkit.dispose();
			m_formToolkit = null;
		}
		super.dispose();
	}

	@Override
	public void reRender() 
	{
		super.reRender();
	}

	
	public void handleEvent(Event event) 
	{
		
	}

	
}
