/*
 * Builds the dates-and-template page on a scrolled white composite with absolutely placed widgets.
 * Each widget starts from the shared schedule page model and writes every change back to it
 * through a selection listener. The template combo is filled lazily: a saved query runs only when
 * the template checkbox is on, either while the page is built or on its first check. The fetched
 * array then indexes the combo entries one to one. The combo, shift date and background copy
 * checkbox are enabled only while the template checkbox is selected.
 */
package com.teamcenter.rac.schedule.wizardpages;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.commands.newschedule.NewScheduleHandler;
import com.teamcenter.rac.schedule.plugin.Activator;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Label;
import org.eclipse.wb.swt.SWTResourceManager;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Wizard page for the dates of a new schedule and, optionally, the schedule template it is copied
 * from: the template, the date the copy is shifted to and whether the copy runs in the
 * background. Every choice goes straight into the schedule page model.
 */
public class ScheduleTemplatePage extends BaseExternalWizardPage implements EventHandler {
	private static final Logger logger = Logger.getLogger(ScheduleTemplatePage.class);
	private Registry r = Registry.getRegistry(this);
	private final String boType;
	/**
	 * The model is taken once, when the page object is built, so values already in it appear in
	 * the widgets when the page is created.
	 */
	private final SchedulePageModel pageModel = NewScheduleHandler.getScheduleModel();
	/**
	 * Null means the query has not run yet. After loadTemplates this is an array, possibly empty,
	 * whose index i matches combo entry i, so an empty or failed search is not repeated.
	 */
	private TCComponent[] templates = null;

	public Button templateCheckbox;
	public Combo templateCombo;
	public Button backgroundCopyCheckbox;
	public DateTime shiftDateTime;
	public DateTime startDateTime;
	public DateTime finishDateTime;

	public ScheduleTemplatePage(String pageName, String title, String description, ImageDescriptor titleImage, int wizardType, String boType) {
		super(pageName, title, description, titleImage, wizardType);
		this.boType = boType;
	}

	@Override
	public void createControl(Composite parent) {
		ScrolledComposite scrolledComposite = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		scrolledComposite.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		Composite composite = new Composite(scrolledComposite, SWT.NONE);
		composite.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		// Fixed content bounds for the scrolled composite. Labels sit at x 10 and inputs at x 200,
		// on rows at y 10, 45, 85, 115, 150 and 190.
		composite.setBounds(10, 10, 460, 230);

		label(composite, "ScheduleTemplatePage.Label.startDate", 10);
		startDateTime = new DateTime(composite, SWT.DATE | SWT.DROP_DOWN);
		startDateTime.setBounds(200, 10, 120, 28);
		// A null model date leaves the widget as it was.
		setDate(startDateTime, pageModel.getStartDate());
		startDateTime.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Only year, month and day come from the widget; the time of day of the model's
				// previous start date is kept.
				pageModel.setStartDate(getDate(startDateTime, pageModel.getStartDate()));
			}
		});

		label(composite, "ScheduleTemplatePage.Label.finishDate", 45);
		finishDateTime = new DateTime(composite, SWT.DATE | SWT.DROP_DOWN);
		finishDateTime.setBounds(200, 45, 120, 28);
		setDate(finishDateTime, pageModel.getFinishDate());
		finishDateTime.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				pageModel.setFinishDate(getDate(finishDateTime, pageModel.getFinishDate()));
			}
		});

		templateCheckbox = new Button(composite, SWT.CHECK);
		templateCheckbox.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		templateCheckbox.setBounds(10, 85, 300, 20);
		templateCheckbox.setText(r.getString("ScheduleTemplatePage.Label.templateCheckbox"));
		// The checkbox state is restored from the model, and the template row enabling and the
		// template load below depend on it.
		templateCheckbox.setSelection(pageModel.getScheduleTempleteCheckbox());

		label(composite, "ScheduleTemplatePage.Label.template", 115);
		// Read-only, so only entries added by loadTemplates can be picked.
		templateCombo = new Combo(composite, SWT.READ_ONLY);
		templateCombo.setBounds(200, 115, 240, 28);

		label(composite, "ScheduleTemplatePage.Label.shiftDate", 150);
		shiftDateTime = new DateTime(composite, SWT.DATE | SWT.DROP_DOWN);
		shiftDateTime.setBounds(200, 150, 120, 28);
		setDate(shiftDateTime, pageModel.getShiftDate());

		backgroundCopyCheckbox = new Button(composite, SWT.CHECK);
		backgroundCopyCheckbox.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		backgroundCopyCheckbox.setBounds(10, 190, 300, 20);
		backgroundCopyCheckbox.setText(r.getString("ScheduleTemplatePage.Label.backgroundCopy"));
		backgroundCopyCheckbox.setSelection(pageModel.getBackgroundCopyCheckbox());

		// These listeners are attached only after every widget exists, because
		// enableTemplateControls touches the combo, the shift date and the background copy
		// checkbox.
		templateCheckbox.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				pageModel.setScheduleTempleteCheckbox(templateCheckbox.getSelection());
				// Templates load on the first check only; unchecking and checking again reuses the
				// loaded array.
				if (templateCheckbox.getSelection() && templates == null) {
					loadTemplates();
				}
				enableTemplateControls();
			}
		});
		templateCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				int index = templateCombo.getSelectionIndex();
				// No selection (index -1), or no loaded templates, clears the model's template to
				// null.
				pageModel.setScheduleTemplate(templates != null && index >= 0 && index < templates.length ? templates[index] : null);
			}
		});
		shiftDateTime.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				pageModel.setShiftDate(getDate(shiftDateTime, pageModel.getShiftDate()));
			}
		});
		backgroundCopyCheckbox.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				pageModel.setBackgroundCopyCheckbox(backgroundCopyCheckbox.getSelection());
			}
		});
		// When the model already has the template checkbox on, load the templates now so the combo
		// is not empty on first display.
		if (templateCheckbox.getSelection() && templates == null) {
			loadTemplates();
		}
		enableTemplateControls();

		scrolledComposite.setContent(composite);
		setControl(scrolledComposite);
	}

	private Label label(Composite composite, String key, int y) {
		Label label = new Label(composite, SWT.NONE);
		label.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		label.setBounds(10, y, 180, 20);
		label.setText(r.getString(key));
		return label;
	}

	private void enableTemplateControls() {
		boolean useTemplate = templateCheckbox.getSelection();
		templateCombo.setEnabled(useTemplate);
		shiftDateTime.setEnabled(useTemplate);
		backgroundCopyCheckbox.setEnabled(useTemplate);
	}

	/**
	 * The schedule templates, found with the schedules query; none are offered when the query is
	 * missing or fails.
	 */
	private void loadTemplates() {
		// Set to empty before the query, so an exception still leaves a non-null array; the load
		// then counts as done and the combo stays empty.
		templates = new TCComponent[0];
		try {
			TCSession session = (TCSession) Activator.getDefault().getSessionService().getDefaultSession();
			TCComponentQueryType queryType = (TCComponentQueryType) session.getTypeComponent("ImanQuery");
			TCComponentQuery query = queryType == null ? null : (TCComponentQuery) queryType.find("Schedules...");
			if (query != null) {
				// Criteria names and values pair by position: is_baseline with the first value,
				// is_template with the second.
				TCComponent[] found = query.execute(new String[] { "is_baseline", "is_template" }, new String[] { "false", "True" });
				if (found != null) {
					templates = found;
				}
			}
		} catch (Exception e) {
			logger.error("Exception finding schedule templates", e);
		}
		templateCombo.removeAll();
		for (TCComponent template : templates) {
			// Entries are added in query order, which keeps combo index i pointing at
			// templates[i].
			templateCombo.add(template.toString());
		}
	}

	private static void setDate(DateTime widget, Calendar date) {
		if (date != null) {
			// Calendar.MONTH and the SWT DateTime month are both zero-based, so the month passes
			// through unchanged.
			widget.setDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		}
	}

	/**
	 * The day picked in the widget at the time of day of the date it replaces.
	 */
	private static Calendar getDate(DateTime widget, Calendar previous) {
		Calendar date = new GregorianCalendar();
		if (previous != null) {
			// Copying the previous date carries its time of day over. Example: if the previous
			// date is at 09:30 and a new day is picked, the result is the new day at 09:30.
			// Without a previous date, the current time of day is kept.
			date.setTime(previous.getTime());
		}
		date.set(widget.getYear(), widget.getMonth(), widget.getDay());
		return date;
	}

	@Override
	public void handleEvent(Event event) {
	}
}
