/*
 * Implements the first page of the subscription wizard, where the user picks an object-based
 * subscription (the selected targets) or a class-based one (the targets' type) with two radio
 * buttons. The page reaches its model and the details page through the owning SubscriptionWizard,
 * which it looks up in createControl, so createControl must run before either radio handler or
 * getNextPage. Each mode switch updates the wizard's shared flags (search required, type based,
 * description string, combo values) and rebuilds the details page at index 1. getNextPage then
 * prepares that details page each time it is asked for.
 */
package com.teamcenter.rac.commands.subscribe;

import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;

import java.text.MessageFormat;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

class SelectTargetPage   extends WizardPage
{
	private SubscribeModel model;

	

	protected Registry getReg = null;
	private Button objectButton = null;
	private Button objectClassButton = null;
	private Label descLabel = null;
	private Label descValue = null;
	private Group descriptionGroup = null;
	private static final int OBJECT_BASED_SUBSCRTN =1;
	private static final int CLASS_BASED_SUBSCRTN =2;
	
	/**
	 * prev_subscrtn_selected is updated only inside the mode-switch branches and always ends equal
	 * to cur_subscrtn_selected, so it holds the mode that was active before a switch.
	 */
	private int prev_subscrtn_selected;
	private int cur_subscrtn_selected;
	private SubscriptionWizard pWizard = null;

	public SelectTargetPage(SubscribeModel model)
	{
		super("SelectTargetPage");
		getReg = Registry.getRegistry(this);
		// The "1" is a fallback page number for the title; setVisible replaces it with the
		// wizard's counter once pWizard is known.
		Object arrObject[] = new Object[] {"1" };
		setTitle(MessageFormat.format(getReg.getString("selectTarget.TITLE"), arrObject));
		setDescription(getReg.getString("selecttheTargetforSubscription.LABEL "));
		
		// Both trackers start object-based; createControl overwrites them according to whether the
		// model has targets.
		cur_subscrtn_selected = OBJECT_BASED_SUBSCRTN;
		prev_subscrtn_selected = OBJECT_BASED_SUBSCRTN;
	}
	
	
	
	/**
	 * Rebuilds the title before the page is shown so that it carries the wizard's current page
	 * number, which the dialog's next and back overrides update before the page change.
	 */
	public void  setVisible (boolean bVal)
	{
		Object arrObject[] = new Object[] {"1" };
		
		if(pWizard != null)
			arrObject[0] = Integer.toString(pWizard.getCurrentPageNumber());
		setTitle(MessageFormat.format(getReg.getString("selectTarget.TITLE"), arrObject));
		super.setVisible(bVal);
	}

	
	public void createControl(final Composite parent)
	{
		// The cast and the model lookup tie this page to SubscriptionWizard; the page works on the
		// wizard's model.
		pWizard = (SubscriptionWizard)getWizard();
		model = pWizard.model;
		GridData gd = SWTUIUtilities.defaultGridData(6, false, false);
		gd.widthHint = 750;
		parent.setLayoutData(gd);
		final Composite mainComposite = new Composite(parent, SWT.NONE);
		mainComposite.setLayout(SWTUIUtilities.defaultGridLayout(6));
		mainComposite.setLayoutData(SWTUIUtilities.defaultGridData(6, false, false));

		Group group = new Group(mainComposite, SWT.SHADOW_ETCHED_IN);
		group.setLayout(SWTUIUtilities.defaultGridLayout(6));
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 6;
		data.minimumWidth = 500;
		data.widthHint = 700;
		group.setLayoutData(data);
		group.setText(getReg.getString("detailsGroup.LABEL"));
		group.setSize(200, 200);
		
		objectButton = new Button(group, SWT.RADIO);
		objectButton.setText(getReg.getString("createSubscriptionforObject.LABEL"));
		objectButton.setLayoutData(SWTUIUtilities.defaultGridData(6, false, false));
		objectButton.addSelectionListener(new SelectionListener()
		{
			
		

		public void widgetSelected(SelectionEvent selectionevent)
		{
			// SWT also sends a selection event to the radio button being deselected, so the
			// getSelection check limits the handler to the button that was turned on.
			if(objectButton.getSelection())
			{
				// The guard makes repeated clicks on the already active mode do nothing.
				if(cur_subscrtn_selected!=OBJECT_BASED_SUBSCRTN)
				{
					pWizard.setSearchRequired(false);
					
					// The details page is taken to be the wizard's second page.
					SubscribeDetailsPage detailsPage = (SubscribeDetailsPage)pWizard.getPages()[1];
					detailsPage.clearAttachmentPanel();
					detailsPage.showObjectTypeSelectionPanel(false);
					if(model.target != null)
					{
	
						pWizard.setDescStr(getReg.getString("subscribeToObject.LABEL"));
						// SWT labels treat "&" as a mnemonic marker, so it is doubled to show a
						// literal ampersand, e.g. "A&B" becomes "A&&B" and displays as "A&B".
						descLabel.setText(pWizard.getDescStr().replace("&","&&"));
						// Joins every target's text with "; ", so targets X, Y and Z read "X; Y;
						// Z".
						StringBuilder s = new StringBuilder(model.target[0].toString());
						for(int i=1; i<model.target.length; i++)
						{
							s.append("; ");
							s.append(model.target[i].toString());
							
						}
						String descVal = s.toString();
						descValue.setText(descVal.replace("&","&&"));
						descValue.setToolTipText(descVal.replace("&","&&"));
						
						mainComposite.pack(true);
						
						
					}
					detailsPage.mainComposite.redraw();
					detailsPage.mainComposite.pack();
					detailsPage.initializeControls();
					pWizard.setTypeBased(false);
					cur_subscrtn_selected = OBJECT_BASED_SUBSCRTN;
					if(cur_subscrtn_selected != prev_subscrtn_selected)
					{
					// model.target is non-null here because the object button is disabled when
					// there are no targets.
					pWizard.setObjectTypeComboValue(model.target[0].toString());
					pWizard.setEventTypeComboValue("");
					prev_subscrtn_selected = cur_subscrtn_selected;
					}
					detailsPage.resetPage();
				}	
			}
			
		}


		public void widgetDefaultSelected(SelectionEvent selectionevent) {}
		});
		
		objectClassButton = new Button(group, SWT.RADIO);
		objectClassButton.setText(getReg.getString("createSubscriptionforObjectClass.LABEL"));
		objectClassButton.setLayoutData(SWTUIUtilities.defaultGridData(6, false, false));
		objectClassButton.addSelectionListener(new SelectionListener()
		{
			
		

		public void widgetSelected(SelectionEvent selectionevent)
		{
			if(objectClassButton.getSelection())
			{
				// Switching to class mode can only happen after object mode was active, which
				// needs targets, so model.target[0] below is present.
				if(cur_subscrtn_selected!=CLASS_BASED_SUBSCRTN)
				{
					pWizard.setSearchRequired(true);
					pWizard.setDescStr(getReg.getString("subscribeToObjectClass.LABEL"));
					descLabel.setText(pWizard.getDescStr());
					String descVal = model.target[0].getTypeComponent().getDisplayTypeName();
					descValue.setText(descVal);
					descValue.setToolTipText(descVal);
					mainComposite.pack();
					
					// This calls the getNextPage override below, which also runs onEnterPage on
					// the details page and copies the combo values into it.
					SubscribeDetailsPage detailsPage = (SubscribeDetailsPage)getNextPage();
					detailsPage.createObjectTypeCombo();
					
					detailsPage.clearAttachmentPanel();
					detailsPage.mainComposite.redraw();
					detailsPage.mainComposite.pack();
					pWizard.setTypeBased(true);
					cur_subscrtn_selected = CLASS_BASED_SUBSCRTN;
					if(cur_subscrtn_selected != prev_subscrtn_selected)
					{
						pWizard.setEventTypeComboValue("");
						pWizard.setObjectTypeComboValue("");
						prev_subscrtn_selected = cur_subscrtn_selected;
					}
					
					detailsPage.initializeControls();
				}		
			}
			
		}

		public void widgetDefaultSelected(SelectionEvent selectionevent){}
		});
					
		descriptionGroup = new Group(mainComposite, SWT.SHADOW_ETCHED_IN);
		descriptionGroup.setLayout(SWTUIUtilities.defaultGridLayout(6));
		GridData data1 = SWTUIUtilities.defaultGridData(6, false, false);
		data1.minimumWidth = 500;
		data1.widthHint = 710;
		descriptionGroup.setLayoutData(data1);
		descriptionGroup.setText(getReg.getString("subscriptionDescription.LABEL"));
		
		descLabel = new Label(descriptionGroup, SWT.LEFT);
		GridData data2 = SWTUIUtilities.defaultGridData(3, false, false);
		data2.minimumWidth = 100;
		data2.widthHint = 150;
		descLabel.setLayoutData(data2);
		
		descValue = new Label(descriptionGroup, SWT.LEFT);
		descValue.setLayoutData(SWTUIUtilities.defaultGridData(3, true, false));

		
		// With no targets, only the class-based mode is possible, so the object button is disabled
		// and both trackers start at class-based.
		if(model.target == null)
		{
			objectClassButton.setSelection(true);
			objectButton.setEnabled(false);
			pWizard.setDescStr(getReg.getString("subscribeToObjectClass.LABEL"));
			descLabel.setText(pWizard.getDescStr());
			pWizard.setTypeBased(true);
			cur_subscrtn_selected = CLASS_BASED_SUBSCRTN;
			prev_subscrtn_selected = CLASS_BASED_SUBSCRTN;

		}
		else
		{
			objectButton.setSelection(true);
			objectClassButton.setEnabled(true);
			pWizard.setDescStr(getReg.getString("subscribeToObject.LABEL"));
			descLabel.setText(pWizard.getDescStr().replace("&","&&"));
			StringBuilder s = new StringBuilder(model.target[0].toString());
			for(int i=1; i<model.target.length; i++)
			{
				s.append("; ");
				s.append(model.target[i].toString());
				
			}
			String descVal = s.toString();
			descValue.setText(descVal.replace("&","&&"));
			descValue.setToolTipText(descVal.replace("&","&&"));
			pWizard.setTypeBased(false);
			cur_subscrtn_selected = OBJECT_BASED_SUBSCRTN;
			prev_subscrtn_selected = OBJECT_BASED_SUBSCRTN;

		}

		setControl(mainComposite);
		// One radio button is always selected, so the page is complete as soon as it is built.
		setPageComplete(true);
		}
	
	
	/**
	 * Always returns the wizard's second page. JFace's WizardPage.canFlipToNextPage also calls
	 * getNextPage, so onEnterPage and the value copying below can run whenever the dialog
	 * refreshes its buttons, not only when Next is pressed.
	 */
	public IWizardPage getNextPage()
	{
		IWizardPage page = getWizard().getPages()[1];
		SubscribeDetailsPage detailsPage = (SubscribeDetailsPage)page;
		
		detailsPage.onEnterPage();
		// In class mode the details page's description shows the object type currently chosen in
		// its combo.
		if(pWizard.isSearchRequired())
		{
			detailsPage.getDescValue().setText(detailsPage.getObjectTypeComboSelectedText());
			detailsPage.getDescValue().setToolTipText(detailsPage.getObjectTypeComboSelectedText());
		}
		// The event value is copied only when the wizard holds one; an empty string from a mode
		// switch still clears the field.
		if(pWizard.getEventTypeComboValue()!= null)
		{
			detailsPage.getEventValue().setText(pWizard.getEventTypeComboValue());
		}
		
		return page;
	}
	

	
	public boolean isPageComplete()
	{
			return super.isPageComplete();
	}
	
	public Button getObjectButton() {
		return objectButton;
	}

	public Button getObjectClassButton() {
		return objectClassButton;
	}

}
