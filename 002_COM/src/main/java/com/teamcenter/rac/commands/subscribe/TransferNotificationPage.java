/*
 * Builds a wizard page for transferring notifications of a subscription to another user, either
 * permanently or for a date range. Radio buttons pick the mode: permanent shows only the user
 * group, and temporary shows both the user and date groups. A user is chosen through a Swing
 * search button, and start and end dates through two Swing date buttons. All three are embedded
 * into SWT composites through SWT_AWT frames. Their callbacks run off the SWT thread, so each one
 * marshals onto the display thread to fill a read-only text field and recompute page completion.
 * The getters expose these widgets and the chosen subscription.
 */
package com.teamcenter.rac.commands.subscribe;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.genericselection.SelectComponentEvent;
import com.teamcenter.rac.common.openbyname.OpenByNameButton;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;

import java.awt.Frame;
import java.awt.Insets;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class TransferNotificationPage extends WizardPage {

	/**
	 * Set from getWizard() in createControl, so it stays null until the page's control is built.
	 */
	private TransferNotificationWizard pWizard = null;
	
	/**
	 * Resource registry for this class; it supplies every label, tooltip, title, icon and the date
	 * format pattern used on the page.
	 */
	protected Registry getReg = null;
	private Button permanentNotificationButton;
	private Button temporaryNotificationButton;
	/**
	 * Id of the most recently picked user. It is written from the user button's selection callback
	 * and then copied into userNameText on the SWT thread.
	 */
	private String user;
	private TCSession session = null;
	/**
	 * The component whose notifications are transferred; the constructor takes the first element
	 * of the array passed to it.
	 */
	private TCComponent subscription;

	private Text userNameText;
	private Text enddate_text;
	private Text startdate_text;
	
	private DateTimeButton enddate_button;
	private DateTimeButton startdate_button;
	private Group permanentTransferGroup;
	private Group temporaryTransferGroup;
	private Group notificationTransferGroup;
	
	/**
	 * @return the enddate_button
	 */
	public DateTimeButton getEnddate_button() {
		return enddate_button;
	}

	/**
	 * @param enddateButton the enddate_button to set
	 */
	public void setEnddate_button(DateTimeButton enddateButton) {
		enddate_button = enddateButton;
	}

	/**
	 * @return the startdate_button
	 */
	public DateTimeButton getStartdate_button() {
		return startdate_button;
	}

	/**
	 * @param startdateButton the startdate_button to set
	 */
	public void setStartdate_button(DateTimeButton startdateButton) {
		startdate_button = startdateButton;
	}

	public Button getPermanentNotificationButton() {
		return permanentNotificationButton;
	}

	public void setPermanentNotificationButton(Button permanentNotificationButton) {
		this.permanentNotificationButton = permanentNotificationButton;
	}

	public Button getTemporaryNotificationButton() {
		return temporaryNotificationButton;
	}

	public void setTemporaryNotificationButton(Button temporaryNotificationButton) {
		this.temporaryNotificationButton = temporaryNotificationButton;
	}

	/**
	 * @return the subscription
	 */
	public TCComponent getSubscription() {
		return subscription;
	}

	/**
	 * @param subscription the subscription to set
	 */
	public void setSubscription(TCComponent subscription) {
		this.subscription = subscription;
	}

	/**
	 * @return the userNameText
	 */
	public Text getUserNameText() {
		return userNameText;
	}

	/**
	 * @param userNameText the userNameText to set
	 */
	public void setUserNameText(Text userNameText) {
		this.userNameText = userNameText;
	}

	/**
	 * @return the enddate_text
	 */
	public Text getEnddate_text() {
		return enddate_text;
	}

	/**
	 * @param enddateText the enddate_text to set
	 */
	public void setEnddate_text(Text enddateText) {
		enddate_text = enddateText;
	}

	/**
	 * @return the startdate_text
	 */
	public Text getStartdate_text() {
		return startdate_text;
	}

	/**
	 * @param startdateText the startdate_text to set
	 */
	public void setStartdate_text(Text startdateText) {
		startdate_text = startdateText;
	}

	public TransferNotificationPage(TCSession session,TCComponent[] comps)
	{
		super("TransferSubscriptionPage");
		this.session = session;
		
		// Only comps[0] is kept, so the array must hold at least one element; an empty array
		// throws ArrayIndexOutOfBoundsException here.
		this.subscription = comps[0];

		getReg = Registry.getRegistry(this);
		setTitle(getReg.getString("transferNotificationPage.TITLE"));
		setDescription(getReg.getString("entertheDetailsForTransferNotification.LABEL"));
		// The page starts incomplete; completion is recomputed only by the radio, user and date
		// callbacks in createControl.
		setPageComplete(false);
	}
	@Override
	public void createControl(Composite parent)
	{
		// The cast requires this page to belong to a TransferNotificationWizard; any other wizard
		// gives a ClassCastException.
		pWizard = (TransferNotificationWizard)getWizard();

		final Composite mainComposite = new Composite(parent, SWT.NONE);
		// The grid uses six columns, and every row fills them: the groups span 6, and each field
		// row is a label of 2, a text of 3 and an embedded button composite of 1.
		mainComposite.setLayout(SWTUIUtilities.defaultGridLayout(6));
		mainComposite.setLayoutData(SWTUIUtilities.defaultGridData(6,true,false));
		
		// Selection of Notification Transfer -- Permanent and Temporary
        // --------------------------------------------------------        
        notificationTransferGroup = new Group(mainComposite, SWT.SHADOW_ETCHED_IN);
        notificationTransferGroup.setLayout(SWTUIUtilities.defaultGridLayout(6));
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.horizontalSpan = 6;
        gridData.minimumWidth = 500;
        notificationTransferGroup.setLayoutData(gridData);
        notificationTransferGroup.setText(getReg.getString("transferNotification.LABEL"));
        notificationTransferGroup.setSize(200, 200);
        
        // Permanent Transfer Button
        // --------------------------------------------------------
        permanentNotificationButton = new Button(notificationTransferGroup, SWT.RADIO);
        permanentNotificationButton.setText(getReg.getString("permanentNotificationTransfer.LABEL"));
        permanentNotificationButton.setLayoutData(SWTUIUtilities.defaultGridData(6,true,false));
        
        // TempraryTransfer Button
        // --------------------------------------------------------
        temporaryNotificationButton = new Button(notificationTransferGroup, SWT.RADIO);
        temporaryNotificationButton.setText(getReg.getString("temporaryNotificationTransfer.LABEL")); 
        temporaryNotificationButton.setLayoutData(SWTUIUtilities.defaultGridData(6,true,false));

        // Transfer to -- Select User
        // --------------------------------------------------------
        permanentTransferGroup = new Group(mainComposite, SWT.SHADOW_ETCHED_IN);
        permanentTransferGroup.setLayout(SWTUIUtilities.defaultGridLayout(6));
        permanentTransferGroup.setLayoutData(SWTUIUtilities.defaultGridData(6,true,false));
		permanentTransferGroup.setText(getReg.getString(" transferTo.LABEL "));
        // Lable For User Name (to)
        // --------------------------------------------------------
        Label userNamelabel = new Label(permanentTransferGroup,SWT.LEFT | SWT.SHADOW_IN);
		userNamelabel.setText(getReg.getString( " to.LABEL "));
		GridData data = SWTUIUtilities.defaultGridData(2,false,false);
		data.verticalIndent = 0;
		userNamelabel.setLayoutData(data);
		// Test Box For User Name
		// --------------------------------------------------------
		userNameText = new Text(permanentTransferGroup,SWT.SINGLE | SWT.BORDER);
		userNameText.setLayoutData(SWTUIUtilities.defaultGridData(3,true,false));
		// The text is read-only, so the user name can only come from the search button callback.
		userNameText.setEditable(false);
		
		// Button For selecting the user name
		// --------------------------------------------------------
		final Composite userComposite = new Composite(permanentTransferGroup,SWT.EMBEDDED);
		// This composite is created with SWT.EMBEDDED so that SWT_AWT can later host an AWT Frame
		// holding the Swing user button.
		userComposite.setLayout(SWTUIUtilities.defaultGridLayout(1));
		userComposite.setLayoutData(SWTUIUtilities.defaultGridData(1,false,false));
		// Swing search button over User objects keyed by user_id. Its overrides keep the popup on
		// top, copy the picked user back into the SWT page, and reactivate the SWT shell when the
		// popup closes.
		OpenByNameButton user_button = new OpenByNameButton(session,"User","user_id")
		{
			public void postUp()
			{
				super.postUp();
				// After the popup is posted, it is forced to the top and torn off, so the search
				// panel shows as its own window over the wizard shell.
				forceTearoffToTop();
			    tearoff();
			}
			public void processSelectComponent(SelectComponentEvent selectcomponentevent)
			{ 
				InterfaceAIFComponent component = selectcomponentevent.getComponent();
				// The popup is closed before the selection is processed, whether or not a
				// component was picked.
				postDown();
				if(component != null) 
				{
					try
					{
						// A selection that is not a TCComponentUser throws ClassCastException,
						// which the outer catch prints, leaving the user field and the page state
						// unchanged.
						TCComponentUser user = (TCComponentUser)selectcomponentevent.getComponent();
						TransferNotificationPage.this.user = user.getUserId();

						try
						{
							// The callback runs on the Swing side, but SWT widgets may only be
							// touched on the display thread. syncExec runs the update there and
							// waits for it before returning.
							Display.getDefault().syncExec( new Runnable()
							{
								public void run(){

									userNameText.setText(TransferNotificationPage.this.user);
									// In permanent mode a user alone completes the page. Otherwise
									// both date buttons must hold a non-empty date string as well.
									if(permanentNotificationButton.getSelection() == true)
										TransferNotificationPage.this.setPageComplete(true);
									else
									{
										if(!enddate_button.getDateString().equals("") && !startdate_button.getDateString().equals("") )
											TransferNotificationPage.this.setPageComplete(true);
										else
											TransferNotificationPage.this.setPageComplete(false);
									}
									// Reactivating the wizard shell returns focus to it from the
									// Swing popup.
									TransferNotificationPage.this.getShell().setActive();
								}
							});
						}catch(Exception e){e.printStackTrace();}
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			public void closeDialog()
			{
				super.closeDialog();
				// asyncExec defers the reactivation until after the dialog has closed, so the
				// closing popup does not take focus back.
				SWTUIUtilities.asyncExec(new Runnable()
				{
					public void run(){TransferNotificationPage.this.getShell().setActive();}
				}
				);
			}
			
		};
		// The result table shows two columns, user_id and user_name, each given width "20".
		user_button.setTableColumn(new String[] {
				"user_id", "user_name" }, "User");
		user_button.setTableColumnWidths(new String[] {
				"20", "20" });
		user_button.setSuggestedVerticalAlignment(SwingConstants.TOP);
		user_button.setSuggestedHorizontalAlignment(SwingConstants.LEFT);
		user_button.setPopupTitle(getReg.getString( " user.TITLE "));
		user_button.setToolTipText(getReg.getString( " user.TOOLTIP "));
		// This passes the current value of the user field, which is still null when the page is
		// first built.
		user_button.setSearch(user);
		user_button.setNameLabelText(getReg.getString("user.LABEL "));
		user_button.getOpenByNamePanel().setNameFieldFocus();
		user_button.setIcon(getReg.getImageIcon("user.ICON"));
		user_button.setMargin(new Insets(0, 0, 0, 0));
		user_button.forceTearoffToTop();

		// Date range group
		// --------------------------------------------------------
		temporaryTransferGroup = new Group(mainComposite, SWT.SHADOW_ETCHED_IN);
        temporaryTransferGroup.setLayout(SWTUIUtilities.defaultGridLayout(6));
        temporaryTransferGroup.setLayoutData(SWTUIUtilities.defaultGridData(6,true,false));
        temporaryTransferGroup.setText(getReg.getString("dateRange.LABEL "));
        
		// Start Date Label
		// --------------------------------------------------------
        Label startdatelable = new Label(temporaryTransferGroup,SWT.NONE);
		startdatelable.setText(getReg.getString(" startDate.LABEL "));
		data = SWTUIUtilities.defaultGridData(2,false,false);
		startdatelable.setLayoutData(data);
		
		// Start Date Text Box
		// --------------------------------------------------------
        startdate_text = new Text(temporaryTransferGroup,SWT.BORDER);
        startdate_text.setEditable(false);
        data = SWTUIUtilities.defaultGridData(3,true,false);
        startdate_text.setLayoutData(data);
        startdate_text.setToolTipText(getReg.getString( "nullDate.TIP"));        
		
        // Start Date Button
        // --------------------------------------------------------
		final Composite startdateComposite = new Composite(temporaryTransferGroup,SWT.EMBEDDED);
		startdateComposite.setLayout(SWTUIUtilities.defaultGridLayout(1));
		startdateComposite.setLayoutData(SWTUIUtilities.defaultGridData(1,false,false));
		getReg.getString(  "date.DEFAULT");
		// The overridden closeDialog reactivates the wizard shell after the date picker closes,
		// the same way the user button does.
		startdate_button=new DateTimeButton(true,null,getReg.getString( "dateFormat"))
		{
	        public void closeDialog() 
	        {
	            super.closeDialog();
				SWTUIUtilities.asyncExec(new Runnable()
				{
					public void run(){TransferNotificationPage.this.getShell().setActive();}
				}
				);
	        }
		};
		startdate_button.setToolTipText(getReg.getString("startDate.TIP"));
		startdate_button.setVisible(true);
		// The text is seeded with whatever date string the button holds at creation.
		startdate_text.setText(startdate_button.getDateString());
		
		// End Date Label
		// --------------------------------------------------------
        Label enddatelabel = new Label(temporaryTransferGroup,SWT.NONE);
		enddatelabel.setText(getReg.getString("endDate.LABEL "));
		data = SWTUIUtilities.defaultGridData(2,false,false);
		enddatelabel.setLayoutData(data);
		
		// End Date Text Box
		// --------------------------------------------------------
        enddate_text = new Text(temporaryTransferGroup,SWT.BORDER);
        enddate_text.setEditable(false);
        data = SWTUIUtilities.defaultGridData(3,true,false);
        enddate_text.setLayoutData(data);
        enddate_text.setToolTipText(getReg.getString( "nullDate.TIP"));
        
        // End Date Button
        // --------------------------------------------------------
		final Composite enddateComposite = new Composite(temporaryTransferGroup,SWT.EMBEDDED);
		enddateComposite.setLayout(SWTUIUtilities.defaultGridLayout(1));
		enddateComposite.setLayoutData(SWTUIUtilities.defaultGridData(1,false,false));
		enddate_button=new DateTimeButton(true,null,getReg.getString( "dateFormat"))
		{
	        public void closeDialog() 
	        {
	            super.closeDialog();
				SWTUIUtilities.asyncExec(new Runnable()
				{
					public void run(){TransferNotificationPage.this.getShell().setActive();}
				}
				);
	        }
		};
		enddate_button.setToolTipText(getReg.getString("endDate.TIP"));
		enddate_button.setVisible(true);

		setPageComplete(false);

		// Fires on the Swing side whenever the start date changes. Both branches post their work
		// to the SWT display thread with asyncExec.
		startdate_button.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent changeevent) 
			{
				// The Swing button can still fire after the page's SWT widgets are disposed, so
				// the change is ignored in that case.
				if(startdate_text.isDisposed())
					return;
				if( startdate_button.getDateString().equals("") )
				{
					Display.getDefault().asyncExec(new Runnable()
						{						
							public void run()
							{
								// A cleared date shows the registry's null-date text and makes the
								// page incomplete.
								startdate_text.setText(getReg.getString( "nulldate.TEXT"));							
								setPageComplete(false);
								getShell().setActive();
							}
						});					
				}
				else
				{
					Display.getDefault().asyncExec(new Runnable()
						{
							public void run()
							{
								SimpleDateFormat dataformat = new SimpleDateFormat(getReg.getString( "dateFormat"));
								getShell().setActive();
								// A start date is rejected only if it is before now and also
								// formats differently from now. For example, with a day-only
								// pattern and today's date picked at an earlier hour, before() is
								// true but the strings match, so the date is accepted. Yesterday's
								// date fails both tests, so the dialog is shown and the date is
								// cleared.
								if( startdate_button.getDate().before(new Date())
										&& !dataformat.format(startdate_button.getDate()).equals(dataformat.format(new Date())) )
								{
									MessageBox.post(parent.getShell(),getReg.getString( "incorrectStartDate.TEXT"),getReg.getString( "invalidDate.TITLE"),1);
									// On rejection, both the text and the button's date are reset,
									// so the page cannot go on to completion with a past date.
									startdate_text.setText("");
									startdate_button.setDate(null);							
									setPageComplete(false);
									return;
								}
								startdate_text.setText(startdate_button.getDateString());
								// A valid start date completes the page only if an end date and a
								// user are also present.
								if(enddate_button.getDateString().equals("") || userNameText.getText().equals(""))
									setPageComplete(false);
								else
									setPageComplete(true);
							}
						});

				}
					
			}
		});			
		
		startdate_button.forceTearoffToTop();
		// Mirrors the start date listener: it ignores changes after disposal, shows the null text
		// for a cleared date, rejects a day before today, and otherwise completes the page only
		// when a start date and a user are set.
		enddate_button.addChangeListener(new ChangeListener()
											{
											    public void stateChanged(ChangeEvent changeevent) 
											    {
													if(enddate_text.isDisposed())
														  return;
													if(enddate_button.getDateString().equals(""))
													{
														Display.getDefault().asyncExec(new Runnable(){	
															public void run(){
																enddate_text.setText(getReg.getString( "nulldate.TEXT"));
																setPageComplete(false);
																getShell().setActive();
															}});					
													}
													else
													{
														Display.getDefault().asyncExec(new Runnable()
														{
															public void run()
															{
																SimpleDateFormat dataformat = new SimpleDateFormat(getReg.getString( "dateFormat"));
																getShell().setActive();
																	// The same test as for the start date. A past
																	// instant on today's date (when the format shows
																	// only the day) passes, and an earlier day is
																	// rejected.
																	if(enddate_button.getDate().before(new Date()) && !dataformat.format(enddate_button.getDate()).equals(dataformat.format(new Date())))
																	{
																		MessageBox.post(parent.getShell(),getReg.getString( "incorrectEndDate.TEXT"),getReg.getString( "invalidDate.TITLE"),1);
																		
																		enddate_text.setText("");
																		enddate_button.setDate(null);
																		setPageComplete(false);
																		return;
																	}
																enddate_text.setText(enddate_button.getDateString());
																if(startdate_button.getDateString().equals("") || userNameText.getText().equals(""))
																	setPageComplete(false);
																else
																	setPageComplete(true);
															}
														});

													}
													}
		});
		enddate_text.setText(enddate_button.getDateString());
		enddate_button.forceTearoffToTop();
		// Only an SWTException thrown while posting the runnable is caught here; exceptions raised
		// inside run() are not.
		try
		{
			// Embed the Swing buttons into their SWT composites
			Display.getDefault().asyncExec(new Runnable()
			{
				// These hold the AWT frames created inside the SWT composites, one for each Swing
				// button.
				private Frame frame1;
							
				private Frame frame2;
				private Frame frame3;
				
				public void run()
				{
					// Each embedded composite is given a 20 by 20 size before SWT_AWT.new_Frame
					// wraps it. The Swing buttons built above are then added to their frames.
					startdateComposite.setSize(20,20);
					enddateComposite.setSize(20,20);
					userComposite.setSize(20,20);
					frame1 = SWT_AWT.new_Frame(startdateComposite);
					frame2 = SWT_AWT.new_Frame(enddateComposite);
					frame1.add(startdate_button);
					frame2.add(enddate_button);
					frame3 = SWT_AWT.new_Frame(userComposite);
					frame3.add(user_button);
				}
			});
		}
		catch(SWTException e)
		{
			e.printStackTrace();
		}
		// Selecting permanent shows and enables the user group, hides and disables the date group,
		// and repacks the composite to the new size. Page completion is left as it is.
		permanentNotificationButton.addSelectionListener( new SelectionListener()
		{
			public void widgetDefaultSelected(SelectionEvent selectionevent)
			{
			}

			public void widgetSelected(SelectionEvent selectionevent)
			{
				EnablePermantTransferGroup();
				mainComposite.redraw();
				mainComposite.pack(true);
			}
		});

		temporaryNotificationButton.addSelectionListener( new SelectionListener()
		{
			public void widgetDefaultSelected(SelectionEvent selectionevent)
			{
			}

			public void widgetSelected(SelectionEvent selectionevent)
			{
				// Both groups are made visible and enabled, so temporary mode collects a user and
				// a date range.
				permanentTransferGroup.setEnabled(true);
                permanentTransferGroup.setVisible(true);
	            temporaryTransferGroup.setEnabled(true);
	            temporaryTransferGroup.setVisible(true);
				// SWT also sends a selection event to a radio button when it loses its selection.
				// When permanent is chosen, this branch sets completion from the user name alone.
				if(temporaryNotificationButton.getSelection())
					setPageComplete(!userNameText.getText().equals("") && !startdate_button.getDateString().equals("")
							&& !enddate_button.getDateString().equals(""));
				else
					setPageComplete(!userNameText.getText().equals(""));
			}
		});
		// A programmatic setSelection fires no selection event in SWT, so the group visibility for
		// the default permanent mode is applied by the explicit call that follows.
		permanentNotificationButton.setSelection(true);
		EnablePermantTransferGroup();
		setControl(mainComposite);
	}	
	        
	/**
	 * Acts only while permanent is selected: it shows the user group and hides the date group.
	 * When permanent is not selected, both groups keep their current state.
	 */
	private void EnablePermantTransferGroup()
	{
		if(permanentNotificationButton.getSelection())
		{
			permanentTransferGroup.setEnabled(true);
			permanentTransferGroup.setVisible(true);
            temporaryTransferGroup.setEnabled(false);	
            temporaryTransferGroup.setVisible(false);
		}

	}
}
