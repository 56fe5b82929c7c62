/*
 * Builds a wizard page for choosing a milestone's date, its time and an auto-complete flag, and
 * writes each choice straight into the shared task page model from NewTaskHandler. createControl
 * lays out a white, absolutely positioned panel inside a scrolled composite. Selection listeners
 * on the date and time pickers combine both pickers into one Calendar and store it as both start
 * and finish, while the checkbox listener mirrors its state into the model. validatePage lets the
 * base class validate only after the model accepts the page.
 */
package com.teamcenter.rac.schedule.wizardpages;

import com.teamcenter.rac.schedule.commands.newtask.NewTaskHandler;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;

import java.util.Calendar;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Label;
import org.eclipse.wb.swt.SWTResourceManager;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class MileStoneDatePage extends BaseExternalWizardPage implements EventHandler
{

	private static final Logger logger = Logger.getLogger(MileStoneDatePage.class);
	/**
	 * Supplies the label and checkbox texts by key.
	 */
	private Registry r = Registry.getRegistry(this);
	private DateTime milestoneDate;
	private DateTime milestoneTime;
	private Button autoCompleteCheckButton;
	/**
	 * Fetched once when the page is constructed. validatePage reads this one, while
	 * createControl's listeners use the model fetched again at the start of that method.
	 */
	private TaskPageModel pageModel = NewTaskHandler.getTaskPageModel();

	public MileStoneDatePage(String wizardtitle, String wizardname, String wizarddescription, ImageDescriptor imagedescriptor,
			int seconddream)
	{
		super(wizardtitle, wizardname, wizarddescription, imagedescriptor, seconddream);
	}

	
	
	@Override
	public void createControl(Composite parent)
	{
		try
		{
			TaskPageModel pageModel = NewTaskHandler.getTaskPageModel();
			
			ScrolledComposite scrollComposite = new ScrolledComposite(parent,
					(SWT.H_SCROLL | SWT.V_SCROLL));
			scrollComposite.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
			Composite ScheduleTaskMileStoneCmp = new Composite(scrollComposite,SWT.NONE);
			ScheduleTaskMileStoneCmp.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
			// With no layout, this fixed 446 by 445 size is the area the scrolled composite
			// scrolls over.
			ScheduleTaskMileStoneCmp.setBounds(10, 10, 446, 445);
			
			Composite milestoneComp = new Composite(ScheduleTaskMileStoneCmp, SWT.NONE);
			milestoneComp.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
			milestoneComp.setBounds(30, 50, 394, 385);

			// The date picker and the time picker each hold half of one timestamp. Every listener
			// below reads both, so changing either one keeps the model in step.
			milestoneDate = new DateTime(milestoneComp, SWT.DATE | SWT.DROP_DOWN);
			milestoneDate.setBounds(153, 72, 102, 28);

			Label lblMilestoneDate = new Label(milestoneComp, SWT.NONE);
			lblMilestoneDate.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
			lblMilestoneDate.setBounds(23, 72, 114, 28);
			lblMilestoneDate.setText(r.getString("MileStoneDatepage.Label.lblMilestoneDate.TITLE"));

			milestoneTime = new DateTime(milestoneComp, SWT.TIME | SWT.DROP_DOWN);
			milestoneTime.setBounds(283, 72, 112, 28);

			autoCompleteCheckButton = new Button(milestoneComp, SWT.CHECK);
			autoCompleteCheckButton.setBounds(23, 10, 264, 20);
			autoCompleteCheckButton.setText(r.getString("MileStoneDatepage.CheckBurron.autoCompleteCheckButton"));
			autoCompleteCheckButton.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
			
			milestoneDate.addSelectionListener(new SelectionListener() {
				
				@Override
				public void widgetSelected(SelectionEvent arg0) {
					
					// Day, month and year come from the date picker, and hour, minute and second
					// from the time picker. DateTime months count from 0 like Calendar.MONTH, so
					// no adjustment is needed: picking 3 March at 14:30:00 sets MONTH to 2 and
					// HOUR_OF_DAY to 14.
					Calendar date = Calendar.getInstance();
					date.set(Calendar.DAY_OF_MONTH, milestoneDate.getDay());
					date.set(Calendar.MONTH, milestoneDate.getMonth());
					date.set(Calendar.YEAR, milestoneDate.getYear());

					date.set(Calendar.HOUR_OF_DAY, milestoneTime.getHours());
					date.set(Calendar.MINUTE, milestoneTime.getMinutes());
					date.set(Calendar.SECOND, milestoneTime.getSeconds());

					// Start and finish receive the same Calendar object, giving the milestone zero
					// duration.
					pageModel.setStartDate(date);
					pageModel.setFinishDate(date);
				}
				
				@Override
				public void widgetDefaultSelected(SelectionEvent arg0) {
					
					// Default selection in the date picker stores the same value as a plain
					// selection.
					Calendar date = Calendar.getInstance();
					date.set(Calendar.DAY_OF_MONTH, milestoneDate.getDay());
					date.set(Calendar.MONTH, milestoneDate.getMonth());
					date.set(Calendar.YEAR, milestoneDate.getYear());

					date.set(Calendar.HOUR_OF_DAY, milestoneTime.getHours());
					date.set(Calendar.MINUTE, milestoneTime.getMinutes());
					date.set(Calendar.SECOND, milestoneTime.getSeconds());

					pageModel.setStartDate(date);
					pageModel.setFinishDate(date);
				}
			});
			milestoneTime.addSelectionListener(new SelectionListener() {
				
				@Override
				public void widgetSelected(SelectionEvent e) {
					
					// Same combination as the date picker's listener, so either widget can be
					// changed first.
					Calendar date = Calendar.getInstance();
					date.set(Calendar.DAY_OF_MONTH, milestoneDate.getDay());
					date.set(Calendar.MONTH, milestoneDate.getMonth());
					date.set(Calendar.YEAR, milestoneDate.getYear());

					date.set(Calendar.HOUR_OF_DAY, milestoneTime.getHours());
					date.set(Calendar.MINUTE, milestoneTime.getMinutes());
					date.set(Calendar.SECOND, milestoneTime.getSeconds());

					pageModel.setStartDate(date);
					pageModel.setFinishDate(date);
				}
				
				@Override
				public void widgetDefaultSelected(SelectionEvent e) {
					
					Calendar date = Calendar.getInstance();
					date.set(Calendar.DAY_OF_MONTH, milestoneDate.getDay());
					date.set(Calendar.MONTH, milestoneDate.getMonth());
					date.set(Calendar.YEAR, milestoneDate.getYear());

					date.set(Calendar.HOUR_OF_DAY, milestoneTime.getHours());
					date.set(Calendar.MINUTE, milestoneTime.getMinutes());
					date.set(Calendar.SECOND, milestoneTime.getSeconds());

					pageModel.setStartDate(date);
					pageModel.setFinishDate(date);
				}
			});
			autoCompleteCheckButton.addSelectionListener(new SelectionAdapter()
			{
				
				@Override
				public void widgetSelected(SelectionEvent e) 
				{			    
				  // After each click the model's flag matches the checkbox.
				  if( autoCompleteCheckButton.getSelection())
				  {
					pageModel.setAutocompletCheckbox(true);
				  }
				  else
				  {
					pageModel.setAutocompletCheckbox(false);
				  }
				}
			});
			
			scrollComposite.setContent(ScheduleTaskMileStoneCmp);
			setControl(scrollComposite);
		}
		catch (Exception e)
		{
			// A failure before setControl leaves the page without a control, and the error is only
			// logged.
			logger.error("Exception::ScheduleTaskDatePage::createControl", e);
		}
	}

	@Override
	public void dispose()
	{
		super.dispose();
	}

	@Override
	public void reRender()
	{
		super.reRender();
	}

	@Override
	public void handleEvent(Event event)
	{

	}

	@Override
	public void validatePage()
	{
		// When the model rejects the page, the base validation is skipped entirely.
		if(pageModel.validatePage())
		{
			super.validatePage();	
		}
		
	}

	
}
