package com.teamcenter.rac.productdata;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.SwingUtilities;

/**
 * Allows the user to select an Item and load all of the revisions of the Item.
 */
public class RevisionSelectionButton extends AbstractPopupButton
{
	/**
	 * Index 0 always holds the "All Revisions" string; RevisionRule components follow from index
	 * 1.
	 */
	private javax.swing.JComboBox revisionRuleComboBox;
	private javax.swing.JToggleButton releasedButton;
	private javax.swing.JToggleButton inProcessButton;
	private javax.swing.JToggleButton workingButton;
	// Hidden button that is selected to de-select all of
	// the visible filter buttons
	private javax.swing.JToggleButton dummyButton;
	private javax.swing.ButtonGroup buttonGroup;
	private javax.swing.JList revisionListBox;
	private javax.swing.DefaultListModel revListModel = null;
	private javax.swing.JLabel messageText;
	private javax.swing.JButton copyButton;
	private ProductDataApplication app = null;
	private TCSession session;
	// 'registry' holds the values in the localized resources file
	private Registry registry;
	private TCComponentItem itemComponent = null;
	private LoadRevisionOperation currentLoad;

	// These values hold the potential
	// revisions filtering options.
	private static final short RELEASED = 0;
	/**
	 * These values select the branch in LoadRevisionOperation.executeOperation, so they must stay
	 * distinct.
	 */
	private static final short INPROCESS = 1;
	private static final short WORKING = 2;
	private static final short CONFIGURED = 3;
	private static final short ALL = 4;

	/**
	 * Static, so every instance shares it and each new button overwrites it.
	 */
	private static javax.swing.ImageIcon revIcon;
	
	/**
	 * @param app A reference to the application, which is
	 * used to access the session and other information.
	 */
	public RevisionSelectionButton(ProductDataApplication app)
	{
		super();
		registry = Registry.getRegistry(this);
		// app must be non-null; the session is captured once, at construction.
		session = app.getSession();
		this.app = app;
		setIcon(registry.getImageIcon("revisionSelection.ICON"));
		setMargin(new java.awt.Insets(0, 0, 0, 0));
		setToolTipText(registry.getString("revisionSelection.TIP"));	
		revIcon = registry.getImageIcon("itemRevison.ICON");
				
	}

	/**
	 * This method initializes the popup window when the popup button is pressed.
	 */
	public void initPopupWindow()
	{
		javax.swing.JPanel mainPanel = new javax.swing.JPanel(true);
		mainPanel.setLayout(new VerticalLayout(2, 2, 2, 2, 2));
		
		// Create the top panel, which will hold the revision
		// rule options and buttons.
		javax.swing.JPanel topPanel = new javax.swing.JPanel(new HorizontalLayout(
				2, 2, 2, 2, 2));
		
		// Get the localized revision rule filter text
		javax.swing.JLabel revisionRuleFilterLabel = new javax.swing.JLabel(
				registry.getString("revisionRuleFilter") + "   ");
		// Create the revsion rule combo box
		revisionRuleComboBox = new javax.swing.JComboBox();
		// This action listener calls getRevisions() when the 
		// selection in the combo box is changed.
		revisionRuleComboBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				JComboBox comboBox = (JComboBox) event.getSource();
				
				// Relies on index 0 being the string added at 740. Every other entry is cast to
				// TCComponent.
				if (comboBox.getSelectedIndex() == 0)
				{
					// If the user selected "All Revisions" from the revision
					// rule combo box, get all of the revisions.
					getRevisions(ALL, null);
				}
				else
				{
					// If the user selected a particular revision rule
					// filter the revisions using the specific revision 
					// rule.
					getRevisions(CONFIGURED, 
							(TCComponent) comboBox.getSelectedItem());
				}

				// De-select any of the revisions filter buttons
				// by selecting the hidden dummy button.
				dummyButton.setSelected(true);
			}
		});
		// Create the revisions filter buttons along with the 
		// appropriate tooltips.
		releasedButton = new javax.swing.JToggleButton(registry
				.getImageIcon("released.ICON"));
		releasedButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		releasedButton.setFocusPainted(false);
		releasedButton.setToolTipText(registry
				.getString("releasedFilter.TIP"));
		// This action listener calls getRevisions() to filter out only released
		// revision of the selected Item.
		releasedButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionevent)
			{
				// Reacts only when the click leaves this button selected.
				if (releasedButton.isSelected()) 
				{
					getRevisions(RELEASED, null);
				}
			}
		});

		inProcessButton = new javax.swing.JToggleButton(registry
				.getImageIcon("inProcess.ICON"));
		inProcessButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		inProcessButton.setFocusPainted(false);

		inProcessButton.setToolTipText(registry
				.getString("inProcessFilter.TIP"));
		// This action listener calls getRevisions() to filter out only in-process
		// revision of the selected Item. 
		inProcessButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionevent)
			{
				if (inProcessButton.isSelected())
				{
					getRevisions(INPROCESS, null);
				} 
			}
		});

	
		workingButton = new javax.swing.JToggleButton(registry
				.getImageIcon("working.ICON"));
		workingButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		workingButton.setFocusPainted(false);
		workingButton.setToolTipText(registry.getString("workingFilter.TIP"));
		// This action listener calls getRevisions() to filter out only working
		// revisions of the selected Item. 
		workingButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionevent)
			{
				if (workingButton.isSelected())
				{
					getRevisions(WORKING, null);
				} 
			}
		});

		// Never shown. Because it shares the button group, selecting it clears the visible filter
		// buttons.
		dummyButton = new javax.swing.JToggleButton();
		dummyButton.setVisible(false);

		// Create a button group to ensure that only one of the
		// buttons is selected at a time
		buttonGroup = new javax.swing.ButtonGroup();
		// Add all of the buttons to the button group.
		buttonGroup.add(releasedButton);
		buttonGroup.add(inProcessButton);
		buttonGroup.add(workingButton);
		buttonGroup.add(dummyButton);

		
		// Add the combo box and button to the top panel.
		topPanel.add("left", revisionRuleFilterLabel);
		topPanel.add("unbound.bind", revisionRuleComboBox);
		topPanel.add("right", workingButton);
		topPanel.add("right", inProcessButton);
		topPanel.add("right", releasedButton);
		
		// Create the list box, but do not populate yet. The
		// Items will be added by a queued operation at a
		// later time.
		revListModel = new DefaultListModel();
		revisionListBox = new javax.swing.JList(revListModel);
		revisionListBox
				.setCellRenderer(new RevisionListCellRenderer());
		
		// This mouse adpater listens for double-click mouse 
		// events and calls the startOpenOperation() from the 
		// application's panel class. 
		revisionListBox.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent mouseevent)
			{
				if (mouseevent.getClickCount() == 2)
				{
						if (revisionListBox.getSelectedValue() == null)
						{
							// Don't do anything if there isn't a valid object
							// selected
							return;
						}

						// The cast holds because LoadRevisionOperation only adds
						// TCComponentItemRevision objects to the model.
						TCComponentItemRevision revisionToOpen = 
							(TCComponentItemRevision) revisionListBox.getSelectedValue();
						((ProductDataApplicationPanel) app.getApplicationPanel())
							.startOpenOperation(revisionToOpen);
						// Close the popup menu
						postDown();
				}
			}
		});

		// Add the listbox to a new JScrollPane
		javax.swing.JScrollPane listScrollPane = new javax.swing.JScrollPane(
				revisionListBox);

		// Create the bottom panel that will hold the message text
		// and copy button
		javax.swing.JPanel bottomPanel = new javax.swing.JPanel(
				new HorizontalLayout(2, 2, 2, 2, 2));
		// JLabel that will holds the feedback text messages
		messageText = new javax.swing.JLabel(registry.getString("selectToLoad"));
		// Create a lowered bevel border to give a simplified
		// JLabel that looks more like a text box.
		messageText.setBorder(BorderFactory.createLoweredBevelBorder());

		// Create the copy button
		copyButton = new javax.swing.JButton(registry
				.getImageIcon("copyButton.ICON"));
		copyButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		copyButton.setFocusPainted(false);
		copyButton.setToolTipText(registry.getString("copyButton.TIP"));
		// This action listener is used to call the 
		// copy operation.
		copyButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(
					ActionEvent actionevent)
			{
				// JList allows multiple selection by default, so several revisions can be copied
				// at once.
				Object rev1[] = revisionListBox
						.getSelectedValues();
				if (rev1 != null && rev1.length > 0)
				{
					InterfaceAIFComponent[] comp = new InterfaceAIFComponent[rev1.length];
					for (int i = 0; i < comp.length; i++)
						comp[i] = (InterfaceAIFComponent) rev1[i];

					try
					{
						// The array is wrapped so that it reaches the command registered under
						// copyCommand as a single constructor argument.
						AbstractAIFCommand copyCommand = (AbstractAIFCommand) registry
								.newInstanceFor("copyCommand",
										new Object[]
										{ comp });
						copyCommand.executeModal();
					}
					catch (Exception e)
					{
						// Any failure creating or running the copy is shown to the user rather
						// than thrown.
						MessageBox.post(app.getDesktop(), e);
					}
				}
			}
		});

		// Add the copy button to the right side
		bottomPanel.add("right", copyButton);
		// Add the message text to the bottom panel
		bottomPanel.add("unbound", messageText);
		
		// Now allow the main layout of the panel to fill the frame
		// with the various panels created above
		mainPanel.add("top", topPanel);
		mainPanel.add("top", new com.teamcenter.rac.util.Separator());
		mainPanel.add("unbound", listScrollPane);
		mainPanel.add("bottom", bottomPanel);
		mainPanel.add("bottom", new com.teamcenter.rac.util.Separator());
		// 'panel' is the popup window. Add the mainPanel to it.
		javax.swing.JPanel panel = getPanel();
		// Set the title of the panel
		setPopupTitle(registry.getString("revisionSelection.TITLE"), true,
				true);
		panel.add("Center", mainPanel);
		
		// Adding the first entry selects it, and that fires the combo's action listener, which
		// starts an All Revisions load. It must come after the list model, message label and dummy
		// button exist.
		revisionRuleComboBox.addItem(registry.getString("allRevisions"));

		// Call the method to load all of the revision rules
		// for the combo box.
		loadRevisionRuleComboBox();

        // Set the popup window to a predetermined size.
        panel.setPreferredSize(new Dimension(400, 200));
        
	}

	// <summary>
	// This method is called before the window is posted. If a
	// different root Item is now selected, clear the old values.
	// </summary>
	//	 
	public void postUp()
	{
		// The base class runs first. The reset below happens only after the popup has been built
		// once.
		super.postUp();

		// Nothing to reset until the popup window has been
		// initialized.
		if (revListModel == null)
		{
			// revListModel is null until initPopupWindow has run.
			return;
		}

		// Get a reference to the root Item
		TCComponentItem rootItem = ((ProductDataApplicationPanel) app
				.getApplicationPanel()).getRootItem();

		// Identity comparison: any different root object resets the list. A null root leaves the
		// current contents alone.
		if (rootItem != null && rootItem != itemComponent)
		{
			// Clear the list since the selection has been changed
			// and select the first item in the combo box.
			revListModel.removeAllElements();
			// Selecting index 0 fires the combo's listener, which reloads all revisions for the
			// new root.
			revisionRuleComboBox.setSelectedIndex(0);
		}

	}

	// <summary>
	// This is the method that populates the list with 
	// the revisions of a selected Item. 
	// </summary>
	//	 
	//	
	// @param short revisionsfilter This parameter defines which
	// revisions (released, in process, working, etc.) that will
	// be found for an Item. The values are defined as constants
	// in this class.
	//	
	// @param TCComponent revisionRule This parameter is a reference
	// to a RevisionRule. It is only used when the CONFIGURED
	// option is selected.
	//	
	private void getRevisions(short revisionsfilter, TCComponent revisionRule)
	{
		// Get a reference to the Item used by the application
		TCComponentItem rootItem = ((ProductDataApplicationPanel) app
				.getApplicationPanel()).getRootItem();

		// With no root item, the list and the cached item are left unchanged.
		if (rootItem == null)
		{
			setMessageText(registry.getString("itemNotValid"));
			return;
		}

		// Cache the selected Item.
		itemComponent = rootItem;

		// Cleared on the calling thread before queuing, so the list stays empty until the
		// operation fills it.
		revListModel.removeAllElements();

		currentLoad = new LoadRevisionOperation(
				registry.getString("loadingRevisions"), 
				rootItem, revisionsfilter, revisionRule);
		// Loading runs through the session queue, not on the caller's thread.
		session.queueOperation(currentLoad);

	}

	// <summary>
	// This method queues an operation that loads
	// all of the revisions rules for the combo box.
	// </summary>
	//	 
	private void loadRevisionRuleComboBox()
	{
		AbstractAIFOperation loadOperation = 
			new AbstractAIFOperation(registry.getString("loadingRevRule"))
		{
			// A field rather than a local, so the Runnable below can read it after it is assigned.
			private TCComponent revRules[] = null;

			public void executeOperation()
			{

				// Set the cursor to the wait cursor
				revisionListBox.setCursor(
						Cursor.getPredefinedCursor(
								Cursor.WAIT_CURSOR));
				// Load all of the revision rules from the server
				try
				{
					// Fetches every RevisionRule object known to the server.
					revRules = session.getTypeService()
							.getTypeComponent("RevisionRule").extent();
				}
				catch (TCException e)
				{
					// After a failure revRules stays null, and the method returns below.
					MessageBox.post(app.getDesktop(),e);
				}

				// With no rules, the combo keeps only the "All Revisions" entry.
				if (revRules == null)
				{
					// Reset the cursor
					revisionListBox.setCursor(
							Cursor.getPredefinedCursor(
									Cursor.DEFAULT_CURSOR));
					return;
				}

				// Since the data is loaded at this point, add each
				// of the revision rules to the combo box on the
				// event dispatch thread.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						// Runs on the event dispatch thread, so the combo box is changed only
						// there.
						int count = revRules.length;

						for (int i = 0; i < count; i++)
						{
							revisionRuleComboBox.addItem(revRules[i]);
						}

						// Reset the cursor
						revisionListBox.setCursor(
								Cursor.getPredefinedCursor(
										Cursor.DEFAULT_CURSOR));

					}
				});
			}
		};
		
		session.queueOperation(loadOperation);
	}

	// <summary>
	// This is a helper method used to show a message in the
	// message text area at the bottom of the window.
	// </summary>
	//	 
	private void setMessageText(String message)
	{
		// Validate and repaint make the new text show at once.
		messageText.setText(message);
		messageText.validate();
		messageText.repaint();
	}

	// <inner class>
	// This is an inner class which extends AbstractAIFOperation.
	// This class is used to load the revisions of a selected Item.
	// The filter applied to the revisions is supplied through
	// the short type parameter. 
	private class LoadRevisionOperation extends AbstractAIFOperation
	{
		private short type;
		private TCComponent revRule;
		private TCComponentItem item;
		/**
		 * Filled by executeOperation and later read by the Runnable it posts.
		 */
		TCComponentItemRevision[] rev;

		public LoadRevisionOperation(String s,
				TCComponentItem comp1, short type,
				TCComponent comp2)
		{
			super(s);
			this.type = type;
			this.revRule = comp2;
			this.item = comp1;
			rev = null;
		}

		public void executeOperation()
		{

			// Set the cursor to the wait cursor
			revisionListBox.setCursor(Cursor.getPredefinedCursor(
					Cursor.WAIT_CURSOR));

			try
			{
				// This is the switch method which uses the filter type
				// to determine how to gather the revisions.
				switch (type)
				{
					case RELEASED:
						rev = item.getReleasedItemRevisions();
						break;

					case INPROCESS:
						rev = item.getInProcessItemRevisions();
						break;

					case WORKING:
						rev = item.getWorkingItemRevisions();
						break;

					// Yields at most one revision. A null rule, or no configured revision, leaves
					// rev null and reports 0 found.
					case CONFIGURED:
						if (revRule != null)
						{
							TCComponentItemRevision configRev = item
									.getConfiguredItemRevision(
											revRule);
							if (configRev != null)
							{
								
								rev = new TCComponentItemRevision[1];
								rev[0] = configRev;
							}
						}
						break;
						
					// Reads every revision of the Item from the revision_list property. Each
					// reference is expected to be a TCComponentItemRevision.
					case ALL:
						TCComponent comp[] = item.getTCProperty(
								"revision_list")
								.getReferenceValueArray();
						if (comp != null)
						{
							rev = new TCComponentItemRevision[comp.length];
							for (int i = 0; i < comp.length; i++)
							{
								rev[i] = (TCComponentItemRevision) comp[i];
							}
						}
						break;
				}
			}
			catch (TCException exception)
			{
				// On a server error the list stays empty and the count shows 0.
				MessageBox.post(app.getDesktop(),exception);
				setMessageText("0 " + registry.getString("numberFound"));
				// Reset the cursor
				revisionListBox.setCursor(Cursor.getPredefinedCursor(
						Cursor.DEFAULT_CURSOR));
				return;
			}

			// An empty result leaves the cleared list empty.
			if (rev == null || rev.length == 0)
			{
				setMessageText("0 " + registry.getString("numberFound"));
				// Reset the cursor
				revisionListBox.setCursor(
						Cursor.getPredefinedCursor(
								Cursor.DEFAULT_CURSOR));
				return;
			}

			// Populate the list.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					// Runs on the event dispatch thread. The message reads as the count plus the
					// localized word, e.g. "3 found" style text.
					int revisionCount = rev.length;
						
					// A load replaced by a later filter choice adds nothing.
					if (currentLoad == LoadRevisionOperation.this)
					{
						setMessageText(revisionCount + " " + registry.getString(
										"numberFound"));

						for (int i = 0; i < revisionCount; i++)
						{
							revListModel.addElement(rev[i]);
						}
					}

					revisionListBox.validate();
					// Reset the cursor
                        revisionListBox.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			});
			
		}
	}

	
	// <inner class>
	// This is an inner class which extends DefaultListCellRenderer
	// It allows us to set the icon for the revision objects.
	private class RevisionListCellRenderer extends DefaultListCellRenderer
	{

		public RevisionListCellRenderer()
		{
			super();
		}

		/**
		 * The text comes from the super call; only the icon is replaced, and every row gets the
		 * same revision icon.
		 */
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean hasFocus)
		{
			// This calls the super-class, which configures the 
			// renderer component. We will modify
			// its properties and then return it.
			super.getListCellRendererComponent(list, value, index, isSelected,hasFocus);
			
			// Use the revision icon
			setIcon(revIcon);
			
			// The renderer itself is the component painted for each cell.
			return this;
		}
	}

}
