/*
 * Wizard page that shows a WBS format and initial value taken from the SM_WBS_FORMAT_PREF and
 * SM_WBS_INITIAL_PREF preferences, using "N.N" and "1" when a preference is empty. On creation it
 * writes these values into the shared schedule model returned by
 * NewScheduleHandler.getScheduleModel. Both text fields are read-only; the button opens a
 * WBSDefinitionDialog and, unless it is canceled, copies the result into the fields, this page and
 * the model. handleEvent does nothing.
 */
package com.teamcenter.rac.schedule.wizardpages;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.commands.newschedule.NewScheduleHandler;
import com.teamcenter.rac.schedule.commands.wbs.WBSDefinitionDialog;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * USED to set a WBS format
 *
 * 
 *
 */
public class WBSFormatPage extends BaseExternalWizardPage implements EventHandler {
	private static final Logger m_logger = Logger.getLogger("com.teamcenter.rac.schedule.wizardpages.properties.properties");
	private Registry r = Registry.getRegistry(this);
	private String wbsFormat = null;
	private String wbsInitial = null;
	public WBSDefinitionDialog wbsDialog;
	public TCSession session;
	private Text format_text;
	private Text initial_text;
	public static final String WBS_FORMAT_TEXT = "N.N";
	public static final String WBS_INITIAL_TEXT = "1";


	public WBSFormatPage(String pageName, String title,
			String description, ImageDescriptor titleImage, int wizardType) {

		super(pageName, title, description, titleImage, wizardType);
	}



	@Override
	public void createControl(Composite parent) {

		// The same model instance is shared by the other new-schedule pages and is read when the
		// schedule is created.
		SchedulePageModel pageModel = NewScheduleHandler.getScheduleModel();
		try {

		 // The preference lookups below use session, so they depend on this call succeeding.
		 session = (TCSession)RACUICommandsActivator.getDefault().getSession();
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
		// The getters called below overwrite these with the preference values.
		wbsFormat = WBS_FORMAT_TEXT;				
		wbsInitial = WBS_INITIAL_TEXT;
		
		ScrolledComposite scrolledComposite = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		scrolledComposite.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));

		Composite parentComposite = new Composite(scrolledComposite, SWT.NONE);
		parentComposite.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		parentComposite.setBounds(10, 10, 411, 117);

		Label formatLabel = new Label(parentComposite, SWT.NONE);
                formatLabel.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		formatLabel.setBounds(10, 10, 70, 20);
		formatLabel.setText(r.getString("WBSFormatPage.Label.formatLabel"));

		Label initialValueLabel = new Label(parentComposite, SWT.NONE);
                initialValueLabel.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		initialValueLabel.setText(r.getString("WBSFormatPage.Label.initialValueLabel"));
		initialValueLabel.setBounds(10, 42, 120, 20);

		format_text = new Text(parentComposite, SWT.BORDER);
		format_text.setBounds(130, 10, 192, 26);
		format_text.setEditable(false);
		format_text.setEnabled(false);
		format_text.setText(getWBSFormat());

		initial_text = new Text(parentComposite, SWT.BORDER);
		initial_text.setBounds(130, 42, 192, 26);
		initial_text.setEditable(false);
		initial_text.setEnabled(false);
		initial_text.setText(getWBSInitialValue());
		
		// The model gets the defaults even if the user never opens the dialog.
		pageModel.setWBSFormat(getWBSFormat());
		pageModel.setWBSInitalValue(getWBSInitialValue());

		Button addButton = new Button(parentComposite, SWT.NONE);
		addButton.addSelectionListener(new SelectionAdapter() {
			@Override public void widgetSelected(SelectionEvent e) {
				// The dialog is seeded from the preferences read again at this point, not from an
				// earlier dialog result, because the getters re-read them on every call.
				wbsDialog = WBSDefinitionDialog.post(getWBSFormat(), getWBSInitialValue());
				if(!wbsDialog.wasCanceled())
				{
					format_text.setText(wbsDialog.getWBSFormat());
					initial_text.setText(wbsDialog.getWBSInitialValue());
					wbsFormat = wbsDialog.getWBSFormat();
		    		wbsInitial = wbsDialog.getWBSInitialValue();
		    		pageModel.setWBSFormat(wbsDialog.getWBSFormat());
		    		pageModel.setWBSInitalValue(wbsDialog.getWBSInitialValue());
				}
			}

		});

		addButton.setBounds(170, 77, 90, 30);
		addButton.setText(r.getString("WBSFormatPage.Button.AddButton"));


		scrolledComposite.setContent(parentComposite);
		setControl(scrolledComposite);

	}

	@Override
	public void dispose() {

		super.dispose();
	}

	@Override
	public void handleEvent(Event arg0) {

	}


	@Override
	public void reRender() {
		super.reRender();
	}

	
	/**
	 * Each call replaces wbsFormat with the preference value, overwriting any value that came from
	 * the dialog.
	 */
	public String getWBSFormat() {
		wbsFormat = findWBSFormatPreference();
		return wbsFormat;
	}

	
	public String getWBSInitialValue() {
		wbsInitial = findWBSInitialPreference();
		return wbsInitial;
	}

	
	
	/**
	 * A missing or empty preference falls back to WBS_FORMAT_TEXT.
	 */
	protected String findWBSFormatPreference() {
		String format = 
			session.getPreferenceService().getString(1, "SM_WBS_FORMAT_PREF");
		if (format == null || format.length() <= 0)
			format = WBS_FORMAT_TEXT;
		return format;
	}

	/**
	 * A missing or empty preference falls back to WBS_INITIAL_TEXT.
	 */
	protected String findWBSInitialPreference() {
		String format = 
			session.getPreferenceService().getString(1,"SM_WBS_INITIAL_PREF");
		if (format == null || format.length() <= 0)
			format = WBS_INITIAL_TEXT;
		return format;
	}

	
}
