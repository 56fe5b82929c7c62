/*
 * Shows the named ACLs of one kind, system or workflow, in an editable searchable combo box, lists
 * the selected ACL's accessor rows with one column per privilege, and writes edits back to the
 * server. A queued load fetches the ACLs through IRMService and fills the combo. Picking an item
 * first caches the outgoing ACL's edited rows in currentAccess, then fills the table from
 * currentAccess, else originalAccess, else the server. Both caches map an ACL to a Hashtable of
 * accessor to row list plus an "Accessors" key holding the accessor array. Saving runs
 * SaveOperation, which compares the two caches and updates every cached ACL.
 */
package com.teamcenter.rac.common.acl;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.ACLLine;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentACL;
import com.teamcenter.rac.kernel.TCComponentACLType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.stylesheet.LocalizePopupDialog;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.FontHelper;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.scombobox.SearchableComboBox;
import com.teamcenter.services.internal.rac.administration.IRMService;
import com.teamcenter.services.internal.rac.administration._2008_06.IRM;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * This class provides ACL data view and management capability.
 *
 * @see SearchableComboBox
 *
 */

public class NamedACLPanel extends AbstractACLPanel
{ 

    /**
     * Creates a new named ACL from the combo editor text; the key listener enables it only while
     * the trimmed text is not blank.
     */
    private javax.swing.JButton addACLButton;
    private javax.swing.JButton deleteACLButton;
    private javax.swing.JButton localizationButton;
	/**
	 * Read only inside initialization, so only the constructor that takes isLocalized can turn it
	 * on; when false, localizationButton stays null.
	 */
	private boolean showLocalizationButtonFlag = false;
	/**
	 * When set, isCellEditable lets the accessor id column of existing accessors be edited.
	 */
	private boolean isInAMApplicatoin = false;
    private SearchableComboBox nameACLCombo;
    /**
     * Pending edits per ACL, in the same accessor-to-row layout as originalAccess; each load
     * replaces it, discarding anything not saved.
     */
    private Hashtable currentAccess;
	/**
	 * Server state per ACL, filled lazily by populateNameACLToTable; isChanged, isAccessorExisted
	 * and SaveOperation all compare against it.
	 */
	private Hashtable originalAccess;
    /**
     * The ACL whose rows are in the table; null while the empty placeholder entry is selected.
     */
    private TCComponentACL currentSelectedACLComponent;
	/**
	 * Set by the load operation; the create button does nothing until it is non-null.
	 */
	private TCComponentACLType aclType;
	/**
	 * Placeholder inserted at index 0 of the combo model to stand for "no ACL"; the item listener
	 * maps it to null.
	 */
	private String emptyACL;
	
	/**
	 * Created on the first addSelectACLListener call, so fireACLChange must tolerate null.
	 */
	private List listeners;
	/**
	 * True lists ACLs of type 1 from getACLsByType and creates new ACLs with !bWorkflowACL passed
	 * to create; false uses type 0.
	 */
	private boolean bWorkflowACL = false;
	/**
	 * Name compared with each loaded ACL's toString after a load to choose the initial selection.
	 */
	private String selectedACL;
	
	/**
	 * Grouped so exactly one stays selected; both start hidden until setTypePanelChangable(true).
	 */
	private JToggleButton buttonSystem, buttonWorkflow;

    public NamedACLPanel(TCSession tcsession)
    {
        super(tcsession, true);
        
        this.initialization();
    }
    
    public NamedACLPanel(boolean isLocalized, TCSession tcsession)
    {
        super(tcsession, true);
        
        showLocalizationButtonFlag= isLocalized;        
        this.initialization();
    }
    
    /**
     * Despite the parameter name, true here selects workflow ACLs, because the value goes straight
     * into bWorkflowACL.
     */
    public NamedACLPanel(TCSession tcsession,boolean system)
    {
        super(tcsession, true);
        bWorkflowACL = system;        
        this.initialization();
    }
    
    public NamedACLPanel(TCSession tcsession,boolean system, String selectedACL)
    {
        super(tcsession, true);
        this.bWorkflowACL = system;
        this.selectedACL = selectedACL;
        // A null name becomes a one-space string, which is not empty, so the load takes the
        // name-matching path instead of plain index 0.
        if (selectedACL == null)
            this.selectedACL = " ";
        this.initialization();
    }
    
	/**
	 * Only affects later isCellEditable calls; nothing is redrawn here.
	 */
	public void setInAMApplicatoin(boolean isInAMApplication)
	{
		this.isInAMApplicatoin = isInAMApplication;
	}

	
    /**
     * Besides hiding the edit buttons, this discards every pending edit in currentAccess, so call
     * it before the user starts editing.
     */
    public void setReadWrite(boolean b)
    {
        bChangable = b;
        deleteButton.setVisible(b);
        addButton.setVisible(b);
        addACLButton.setVisible(b);
        deleteACLButton.setVisible(b);
        saveButton.setVisible(b);
    	currentAccess.clear();
    }
    
    public TCComponentACL getCurrentSelectedACL()
    {
        return currentSelectedACLComponent;
    }
    
    public void setCurrentSelectedACL(TCComponentACL acl)
    {
        // Moving to index 0 first guarantees a selection change, so the item listener fires even
        // when the target is already selected.
        if(nameACLCombo.getItemCount() != 0)
            nameACLCombo.setSelectedIndex(0);
        if(acl == null)
            nameACLCombo.setSelectedItem(emptyACL);
        else
            nameACLCombo.setSelectedItem(acl);
    }
    
    
    public void addSelectACLListener(SelectACLListener l)
    {
    	if(listeners == null)
    		listeners = new ArrayList();
    	// A listener already registered is not added twice.
    	if(!listeners.contains(l))
    		listeners.add(l);
    }

    public void removeSelectACLListener(SelectACLListener l)
    {
    	if(listeners != null)
    		listeners.remove(l);    	
    }
    
    /**
     * Only shows or hides the kind toggles; it does not change which kind is loaded.
     */
    public void setTypePanelChangable(boolean bChangable)
    {
	    buttonSystem.setVisible(bChangable);
	    buttonWorkflow.setVisible(bChangable);
	}

	/**
	 * Save current access entries.
	 */
    @Override
    public boolean saveAccessChanges()
    {
    	// Null means the ACL currently shown in the table.
    	return saveAccessChanges(null);
    }
    
    /**
     * Does nothing and returns true while read-only or before the first load enables the combo.
     * Otherwise it caches the table rows for the chosen ACL, then saves every ACL that has pending
     * edits, not just that one.
     */
    protected boolean saveAccessChanges(TCComponentACL aclToUse)
    {
        boolean ok = true;
        TCComponentACL aclToSave = aclToUse == null ?currentSelectedACLComponent:aclToUse;
        if(bChangable  && nameACLCombo.isEnabled())
        {       	    	
        	try
        	{
        	    if(aclToSave != null)
        		{
        			Hashtable currentData = getAccessesFromTable();
        			if (currentData != null)
    				{
        			    currentAccess.put(aclToSave, currentData);
    				}
        		}
    			try
    			{
    				(new SaveOperation(r.getString("saveACLMsg"), originalAccess, currentAccess)).executeOperation();
    			}
    			catch(Exception es ){
                    ok = false;
    				MessageBox.post(UIUtilities.getParentFrame(this), es);
                }
        	}
        	catch(Exception es)
        	{
        	    // Failures while reading the table are reported only through the false result,
        	    // with no message.
        	    ok = false;
        	}
        }
        if(saveButton != null)   
        	saveButton.setEnabled(!ok && isChanged(currentSelectedACLComponent));
        return ok;
    }
	/**
	 * Switches between system and workflow ACLs and reloads the combo; a call with the current
	 * kind does nothing.
	 */
	protected void setWorkflowNamedACL(boolean system)
	{
		if (system == bWorkflowACL)
		{
			return;
		}
		// only a result of 2 from the confirmation dialog saves the pending changes
		int result = 1;
		// Only unsaved edits on the shown ACL trigger the prompt; any answer other than 2 reloads,
		// which drops all pending edits.
		boolean isDirty = isChanged(currentSelectedACLComponent);
		if (isDirty) 
		{
		    result = ConfirmationDialog.post(getParentFrame(), 
            									r.getString("saveChange.TITLE"), 
            									r.getString("saveChange.MSG"));
		}
		// Disabled before the reload because populateNameACLToTable recomputes it once rows are
		// shown.
		saveButton.setEnabled(false);
		if (result == 2)
		{
    		if(saveAccessChanges())
    		{
    			bWorkflowACL = system;
    			loadNameACLDataOperation();
    		}
    		else
    		{
    			// The ButtonGroup already moved the selection to the clicked toggle, so both are
    			// set back to match the unchanged kind.
    			buttonWorkflow.setSelected(bWorkflowACL);
    			buttonSystem.setSelected(!bWorkflowACL);				
    			saveButton.setEnabled(isDirty);
    		}
		}
		else 
		{
			bWorkflowACL = system;
			loadNameACLDataOperation();
		}
	}
    
    @Override
	protected boolean isCellEditable(int row, int col)
    {

    	boolean isEditable  = true;

    	if(!bChangable)
    		return false;

    	if(col >= accessName.length+2)
        	isEditable =  false;
    	
	    // The view index can differ from the model index when columns are reordered; the rules
	    // below use model positions, where 0 is type, 1 is accessor and 2 onward are privileges.
	    int convertedCol = accessTable.convertColumnIndexToModel(col);
		if(convertedCol <= 1) 
		{
			   TableModel tm = accessTable.getModel();
	    	   // Existence is checked only against the baseline, so rows added since the last load
	    	   // count as new and stay editable.
	    	   boolean isExisted = isAccessorExisted(currentSelectedACLComponent, tm.getValueAt(row, 1));

	    	   if(convertedCol == 0)
	    	   {
	    		   if(isExisted )
	    		   {
	    			   isEditable = false;
	    		   }
	    	   }
			   else if(convertedCol == 1)
			   {
				   // In this mode an existing accessor's id may still be changed, provided its
				   // type has members.
				   if(isInAMApplicatoin  )
				   {
					   String strValue = tm.getValueAt(row, 0).toString(); 
						if (strValue == null || strValue.length() == 0)
						{
						   isEditable = false;	
						}
						else
						{
							List members = getMembers(strValue.toString());
							if (members == null || members.isEmpty()) 
							{
								// The warning is posted on every attempt to edit such a cell,
								// because this check runs each time editability is asked.
								MessageBox.post(getParentFrame(), r.getString("noMemberMsg"), r.getString("warning.TITLE"), 4);
								isEditable = false;
							}
						}
				   }
				   else if( isExisted ) 
				   {
					   isEditable = false; 
				   }
				   else
				   {
					   String strValue = tm.getValueAt(row, 0).toString();
						if (strValue == null || strValue.length() == 0)
						{
						   isEditable = false;	
						}
						else
						{
							List members = getMembers(strValue.toString());
							if (members == null || members.isEmpty()) 
							{
								MessageBox.post(getParentFrame(), r.getString("noMemberMsg"), r.getString("warning.TITLE"), 4);
								isEditable = false;
							}
						}
				   }
			   }
		}
		else if(convertedCol > 2)
		{
			    // Privilege columns use model index 3 and up here, so model column 2 gets no extra
			    // rule.
			    String strAccName = accessTable.getModel().getValueAt(row, 0).toString();
				// Vendor accessors cannot be edited in the privilege columns
				if(strAccName.matches(".*\\bVendor\\b.*"))
				{
						isEditable = false;
				}
		}
		// Passing here does not guarantee editability; the superclass makes the final decision.
		if(isEditable)
			return super.isCellEditable(row, col);
		
		return isEditable;

    }
    
    
    protected void fireACLChange(SelectACLEvent e)
    {
    	if(listeners == null)
    		return;
  	
    	ArrayList dest = null ; 
    		  	        
		// Iterates over a copy so a listener that adds or removes listeners during its callback
		// does not disturb the loop.
		dest = new ArrayList(listeners);
        for( int i = 0; i < dest.size(); i++)
        {
            SelectACLListener listener = (SelectACLListener)dest.get(i);
            listener.aclSelectionChange(e);
        }
        
    }

    /**
     * Builds the widgets and queues the first load; it reads showLocalizationButtonFlag and
     * bWorkflowACL, so constructors set those first.
     */
    protected void initialization()
    {
		// Must exist before the load inserts it at index 0.
		emptyACL = " ";
        // Created here so setReadWrite and the listeners can use them before the first load
        // replaces them.
        originalAccess= new Hashtable();
        currentAccess = new Hashtable();
    	

        //Make main window

        setLayout(new VerticalLayout());
        
        JLabel topLabel = new JLabel(r.getString("nameAclList.TITLE"));
        TitledBorder nameACLListTitle = new TitledBorder(BorderFactory.createEtchedBorder(),
                							r.getString("nameAclList.TITLE"));
        nameACLListTitle.setTitleFont(FontHelper.getItalicFont(topLabel.getFont(), Font.PLAIN));
        setBorder(nameACLListTitle);

        //Context buttons
        JPanel topPanel = new JPanel(new HorizontalLayout(2, 2, 30, 2, 2));
        
        nameACLCombo = new SearchableComboBox();
        // Stays disabled until the queued load finishes, which also keeps saveAccessChanges from
        // acting on a half-built panel.
        nameACLCombo.setEnabled(false);
        nameACLCombo.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent id)
            {
                // Each change fires a DESELECTED event for the old item as well; only the SELECTED
                // one is handled.
                if(id.getStateChange() != ItemEvent.SELECTED)
                    return;
                Object selectedACL = nameACLCombo.getSelectedItem();
                // Text typed in the editor arrives as a plain String, which is ignored unless it
                // is the placeholder.
                if(!(selectedACL instanceof TCComponentACL) && !selectedACL.equals(emptyACL))
                    return;
                else if(selectedACL.equals(NamedACLPanel.this.emptyACL))
                    selectedACL = null;
                // Re-selecting the same ACL is ignored, but re-selecting the placeholder still
                // runs and clears the table.
                if((TCComponentACL)selectedACL == currentSelectedACLComponent && 
                   selectedACL != null)
                    return;
                deleteACLButton.setEnabled(selectedACL != null);
                addButton.setEnabled(selectedACL != null);
                if(showLocalizationButtonFlag)
                	localizationButton.setEnabled(selectedACL != null);
                try
                {
                    // The outgoing ACL's rows must be cached before populateNameACLToTable clears
                    // the table, or those edits are lost. An empty result is not stored.
                    if(currentSelectedACLComponent != null && isChanged(currentSelectedACLComponent))
                    {
                		Hashtable currentData = getAccessesFromTable();
                		if (currentData != null && !(currentData.isEmpty()))
                		{
                		    currentAccess.put(currentSelectedACLComponent, currentData);
                		}                        
                    }
                    populateNameACLToTable(selectedACL);
                    // Updated only after the table is filled, so a failure below leaves the
                    // previous ACL current.
                    currentSelectedACLComponent = (TCComponentACL)selectedACL;
                    
                    fireACLChange(  new SelectACLEvent(currentSelectedACLComponent));
                }
                catch(Exception ex)
                {
                    // Restores the previous item; that nested event is then ignored by the
                    // same-ACL check above.
                    if(currentSelectedACLComponent != null)
                        nameACLCombo.setSelectedItem(currentSelectedACLComponent);
                }
            }
         });
        ComboBoxRenderer renderer = new ComboBoxRenderer();
        nameACLCombo.setRenderer(renderer);
        nameACLCombo.setMaximumRowCount(6);
        // Editable so the user can search by typing and can enter the name of a new ACL.
        nameACLCombo.setEditable(true);
        
        // The same editor field feeds both the key listener and the create button.
        final JTextField jtf = ((JTextField)nameACLCombo.getEditor().getEditorComponent());
        jtf.addKeyListener(new KeyAdapter()
        {

            public void keyReleased(KeyEvent ke)
            {
				// the create button is only enabled while the editor holds a name
				String newItem = ((JTextField)ke.getSource()).getText();
				if (newItem == null)
				{
				    newItem = "";
				}
				else
				{
				    newItem = newItem.trim();
				}
                
                if(newItem.length() > 0)
                    addACLButton.setEnabled(true);
                else
                    addACLButton.setEnabled(false);
            }
        });
        
        addACLButton = new JButton(r.getImageIcon("create.ICON"));
        addACLButton.setEnabled(false);
        addACLButton.setMargin(new Insets(0,0,0,0));
        addACLButton.setToolTipText(r.getString("addNameACL.TIP"));
        addACLButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
				String newItem = jtf.getText().trim();

				if(aclType != null && newItem != null && newItem.length() > 0)
				{
				    try
				    {
						// The ACL is created on the server immediately, before any save.
						TCComponentACL newACL = aclType.create(newItem, !bWorkflowACL);
						// Caches the currently shown ACL's edits before the table is replaced.
						recordAccessChanges();
						
						populateNameACLToTable(newACL);
						addACLButton.setEnabled(false);
						if(newACL != null)
						{
						    // Inserted after the placeholder, then sorted. Selecting it runs the
						    // item listener, which sets currentSelectedACLComponent and notifies
						    // listeners.
						    nameACLCombo.insertItemAt(newACL, 1);
						    nameACLCombo.sort();
						    nameACLCombo.setSelectedItem(newACL);
						}
				    }
				    catch(Exception ex)
				    {
				        ex.printStackTrace();
				        MessageBox.post(getParentFrame(), ex);
				    }
				}
		}
        });

        deleteACLButton = new JButton(r.getImageIcon("delete.ICON"));
        deleteACLButton.setEnabled(false);
        deleteACLButton.setMargin(new Insets(0,0,0,0));
        deleteACLButton.setToolTipText(r.getString("deleteNameACL.TIP"));
        deleteACLButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
				// Deletes the ACL on the server and selects whatever now sits at its old index.
				// Example: items [empty, A, B] with A at 1; after deleting A, B is at 1 and gets
				// selected. Deleting B at 2 leaves two items, so the index becomes -1 and the
				// placeholder stays.
				if (currentSelectedACLComponent != null)
				{
					ComboBoxModel cbm = nameACLCombo.getModel();
					DefaultComboBoxModel model = (DefaultComboBoxModel)cbm;
					// The index is taken before removal so the neighbour can be selected
					// afterwards.
					int indexOfACL = model.getIndexOf(currentSelectedACLComponent);
				    try
				    {
						currentSelectedACLComponent.delete();
						originalAccess.remove(currentSelectedACLComponent);
						currentAccess.remove(currentSelectedACLComponent);
						nameACLCombo.removeItem(currentSelectedACLComponent);
						// Cleared before selecting the placeholder so the item listener does not
						// try to cache rows of the deleted ACL.
						currentSelectedACLComponent = null;
						setCurrentSelectedACL(null);
				    }
	            	catch (Exception excp)
					{
		            	// On failure nothing is removed from the caches or the combo.
		            	MessageBox.post(excp);
		            	return;
					}
	            	
	            	nameACLCombo.validate();
	            	if (indexOfACL >= nameACLCombo.getItemCount())
	            	{
	            		indexOfACL = -1;
	            	}
	            	if (indexOfACL >= 0)
	            	{
	            		Object newACL = nameACLCombo.getItemAt(indexOfACL);
	            		nameACLCombo.setSelectedItem(newACL);
	            	}
	            	nameACLCombo.repaint();
				}


            }
        });
        if( showLocalizationButtonFlag ){
	        localizationButton = new JButton(r.getImageIcon("LocalizationButton.ICON"));
	        localizationButton.setEnabled(false);
	        localizationButton.setVisible(true);
	        localizationButton.setMargin(new Insets(0,0,0,0));
	        localizationButton.addActionListener(new ActionListener()
	        {
				public void actionPerformed(ActionEvent e)
	            {
    			    // Runs on the SWT display thread. A modal shell opens the localization dialog
    			    // for the ACL_Name property of the current ACL, then the runnable pumps events
    			    // until the shell is disposed.
    			    Display.getDefault().asyncExec(new Runnable() {
    			        public void run()
    			        {
    			            Display d = Display.getDefault();
    			            Shell s = new Shell(d, SWT.APPLICATION_MODAL);
    			            LocalizePopupDialog dialog = null;
    			            
    			            if( currentSelectedACLComponent != null)
    			            {
    			    			dialog = new LocalizePopupDialog(s, "ACL_Name", currentSelectedACLComponent, 1);
    			            }
    			            if (dialog != null)
    			            {
    			                dialog.open();
    			            }
    			            while (!s.isDisposed()) 
    			            {
    			                if (!d.readAndDispatch())
    			                {
    			                    d.sleep();
    			                }
    			            }
    			        }
    			    });
	            }
	        });
        }
        // Initial selection mirrors bWorkflowACL, so the toggles match the kind the first load
        // will fetch.
        buttonSystem = new JToggleButton( r.getImageIcon("systemNamedACL.ICON"), !bWorkflowACL);
        buttonSystem.setMargin(new Insets(0,0,0,0));
        buttonSystem.setVisible(false);
        buttonSystem.setToolTipText(r.getString("systemNamedACL.TIP"));
        buttonSystem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	setWorkflowNamedACL(false);
            }
        });
        buttonWorkflow = new JToggleButton( r.getImageIcon("workflowNamedACL.ICON"), bWorkflowACL);
        buttonWorkflow.setMargin(new Insets(0,0,0,0));
        buttonWorkflow.setVisible(false);
        buttonWorkflow.setToolTipText(r.getString("workflowNamedACL.TIP"));
        buttonWorkflow.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	setWorkflowNamedACL(true);
            }
        });
        ButtonGroup group = new ButtonGroup();
        group.add(buttonSystem);
        group.add(buttonWorkflow);

        
        // Build up top panel 
		topPanel.add("left", new JLabel(r.getString("aclName")));
        topPanel.add("left", nameACLCombo);
        topPanel.add("left", addACLButton);
        topPanel.add("left", deleteACLButton);
        if( showLocalizationButtonFlag)
        	topPanel.add("left", localizationButton);	    
        topPanel.add("right", saveButton);
        topPanel.add("right", new Separator());
        topPanel.add("right", buttonWorkflow);
        topPanel.add("right", buttonSystem);
        
        JPanel accessorButtonPanel = new JPanel(new VerticalLayout());
        addButton = new JButton(r.getImageIcon("addButton.ICON"));
        addButton.setEnabled(false);
        addButton.setMargin(new Insets(0,0,0,0));
        addButton.setToolTipText(r.getString("add.TIP"));
        addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	// Adds a blank row; the save button stays off until the user fills in the
            	// accessor.
            	createNewACL();
            	// We have added an empty record
            	// In order to trigger a save the we must enter the accessor info
            	saveButton.setEnabled(false);
            }
        });
        deleteButton = new JButton(r.getImageIcon("removeButton.ICON"));
        deleteButton.setEnabled(false);
        deleteButton.setMargin(new Insets(0,0,0,0));
        deleteButton.setToolTipText(r.getString("deleteACL.TIP"));
        deleteButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // After removing the selected row, the row now at that index is selected, or the
                // previous one if the last row went. Example: with three rows, deleting index 2
                // selects index 1; deleting the only row disables the button.
                if(accessTable.getModel() instanceof DefaultTableModel)
                {
                    int curIndex = accessTable.getSelectedRow();
                    dataModel.removeRow(curIndex);
                    if(curIndex >= accessTable.getRowCount())
                        curIndex--;
                    if(curIndex >= 0)
                        accessTable.setRowSelectionInterval(curIndex, curIndex);
                    else
                        deleteButton.setEnabled(false);
                    accessTable.validate();
                    saveButton.setEnabled(isChanged(currentSelectedACLComponent));                    
                }
            }

        });
        
        accessorButtonPanel.add("top", addButton);
        accessorButtonPanel.add("top", deleteButton);
        // Columns are type and accessor id followed by one per privilege name, which matches the
        // row list layout used in the caches.
        constructTable(new String[] {"AccessorType","AccessorId"}, accessName);
        JScrollPane scrollPane = new JScrollPane(accessTable);
        JPanel tablePanel = new JPanel(new HorizontalLayout());
        tablePanel.add("unbound.bind", scrollPane);
        tablePanel.add("right.bind.center.center", accessorButtonPanel);
       	add("top.bind", topPanel);
        add("unbound", tablePanel);
        // The combo stays disabled until this queued load completes.
        loadNameACLDataOperation();
        if(saveButton != null)   
        	saveButton.setEnabled(false);
    }

    public boolean recordAccessChanges()
    {
        boolean ok = true;
	    if(currentSelectedACLComponent != null)
	   	{
        	try
        	{
        	    Hashtable currentData = getAccessesFromTable();
        	    if (currentData != null)
        		{
            	    if (!(currentData.isEmpty()) && isChanged(currentSelectedACLComponent))
            	    {
            	        currentAccess.put(currentSelectedACLComponent, currentData);
            	    }            	    
        		}
           }
        	catch(Exception es )
        	{
        	    ok = false;
        	}
        }
	    
        return ok;
    }   
    /*
     * Clears the table and cached access data, then loads the
     * named ACLs of the current kind into the combo box.
     */
    protected void loadNameACLDataOperation()
    {
        // Replacing both caches drops every pending edit without asking; setWorkflowNamedACL
        // prompts before calling this.
        originalAccess = new Hashtable();
        currentAccess = new Hashtable();
        accessTable.clearSelection();
        // Rows are removed from last to first so the remaining indices stay valid.
        for(int i = dataModel.getRowCount() - 1; i >= 0; i--)
            dataModel.removeRow(i);

        session.queueOperation(new AbstractAIFOperation(r.getString("loadNameACLData"))
        {
            public void executeOperation()
                throws Exception
            {
            	TCComponentACL tcComponent = null;
                try
                {
                    aclType = (TCComponentACLType)session.getTypeComponent("AM_ACL");
                    TCComponentACL tccomponentacl[] = getACLObjects();
                    if (tccomponentacl != null)
			        {
                        // Sorted first, then the placeholder goes in at index 0, which
                        // setSelectedIndex(0) and setCurrentSelectedACL rely on.
                        ArraySorter.sort(tccomponentacl);
                        DefaultComboBoxModel cbModel = new DefaultComboBoxModel(tccomponentacl);
                        cbModel.insertElementAt(emptyACL, 0);
                        nameACLCombo.setModel(cbModel);
                        nameACLCombo.revalidate();
					}

                    // The name is matched against each ACL's toString; if nothing matches,
                    // tcComponent stays null and the placeholder is selected.
                    if (selectedACL != null && !(selectedACL.isEmpty())) 
					{
						for (TCComponentACL acl : tccomponentacl)
						{
							if (selectedACL.equals(acl.toString()))
							{
								tcComponent = acl;
								break;
							}
						}
					}

                }
                catch(Exception ex)
                {
                    // Errors are only printed; the selection and enabling below still run, so the
                    // panel becomes usable even after a failed fetch.
                    ex.printStackTrace();
                }
                
                if (selectedACL != null && !(selectedACL.isEmpty()))
				{
					setCurrentSelectedACL(tcComponent);
				}
				else
				{
	                nameACLCombo.setSelectedIndex(0);
				}
                // Enabling the combo also enables saveAccessChanges, which checks isEnabled.
                nameACLCombo.setEnabled(true);
                // Read-only panels hide the edit buttons again after each load.
                if(!bChangable)
                {
                 	addButton.setVisible(false);
                 	deleteButton.setVisible(false);
                 	addACLButton.setVisible(false);
                 	deleteACLButton.setVisible(false);                   		
                }
            }

 
        }
        );
    }

	/**
	 * Asks the IRM service for ACLs of type 1 (workflow) or 0 (system). It returns the ACL objects
	 * in response order, each given the name reported alongside it.
	 */
	private TCComponentACL[] getACLObjects()
	{
		IRMService service = IRMService.getService(session);
		IRM.ACLNameInfo nameInfos[]= null;
		IRM.ACLInfoResponse succ = null;
		if (bWorkflowACL)
		{
			succ= service.getACLsByType(1);//for workflowACLs
			nameInfos = succ.aclNameInfos;
		}
		else
		{
			succ =service.getACLsByType(0);//for SystemACLs
			nameInfos = succ.aclNameInfos;
		}
		TCComponentACL tccomponentacl[] = new TCComponentACL[nameInfos.length];
		for (int i = 0; i < nameInfos.length; i++)
		{
			TCComponentACL acl = (TCComponentACL) nameInfos[i].aclObject;
            acl.setName(nameInfos[i].aclName);
			tccomponentacl[i] = acl;
		}
		return tccomponentacl;
	}
	    
	/**
	 * Entry point if user presses the add button
	 * This new ACL record does not really exist
	 * until the user fills out all the info, then presses the
	 * save button.
	 */
	protected void createNewACL()
	{
	    // A new row holds an empty type, a null accessor and "unset" for every privilege, so it
	    // matches the column layout and the cache row lists.
	    Vector data = new Vector();
	    data.add("");
	    data.add(null);
	    for (int i = 2; i < 2+ accessName.length; i++)
	        data.add("unset");
        int rowCount = dataModel.getRowCount();
        dataModel.addRow(data);
       dataModel.fireTableRowsInserted(rowCount, rowCount);

        // The new row is selected so the user can fill it in or delete it at once.
        setSelectedRow(rowCount);
	    
	}

	/**
	 * Reads the accessors and their privileges of the given ACL.
	 */
	@Override
	protected Hashtable getOriginalNameACL(TCComponentACL acl)
	{
	    // The result maps "Accessors" to the accessor array and each accessor to its row list. If
	    // a call fails, the entries collected so far are returned, possibly none.
	    Hashtable originalFSAccess = new Hashtable();
		try
		{
		    
	        // Fetched once from the session and reused on later calls.
	        if(accessControlService == null)
	            accessControlService = session.getTCAccessControlService();

		    TCComponent accessors[] = acl.getAccessors();
		    int numOfAccessor = 0;
		    if(accessors != null)
		    {
		        numOfAccessor = accessors.length;
		        originalFSAccess.put("Accessors", accessors);
		    }
		    ArrayList aclLines = new ArrayList();

		    for(int i = 0; i < numOfAccessor; i++)
		    {
		        ACLLine line = acl.getAccessorPrivileges(accessors[i]);
		        
				aclLines.add(line);		       
		    }
		    updateTableWithAccessorEntries(aclLines,originalFSAccess);
		}
		catch(Exception es)
		{
		    es.printStackTrace();
		}
		return originalFSAccess;
	}

    /**
     * Gathers the non-null accessors so their types come from a single getACLTypesForAccessors
     * call, then stores one row list per ACL line, keyed by accessor.
     */
    private void updateTableWithAccessorEntries(ArrayList aclLines,Hashtable originalFSAccess)
    {
        ArrayList accessors = new ArrayList();
        for (Iterator it = aclLines.iterator(); it.hasNext();)
        {
            ACLLine line = (ACLLine) it.next();
            if (line != null && line.getAccessor()!=null)
                accessors.add(line.getAccessor());
        }
        Map aclTypes = getACLTypesForAccessors((TCComponent[]) accessors
                .toArray(new TCComponent[accessors.size()]));
        for (Iterator it = aclLines.iterator(); it.hasNext();)
        {
            ACLLine line = (ACLLine) it.next();
            TCComponent accessor = line.getAccessor();
            List entry = getAccessorEntry(
                    accessor,
                    (String) aclTypes.get(accessor),
                    line.getGrantedPrivileges(),
                    line.getRevokedPrivileges());
            originalFSAccess.put(accessor, entry);
        }
    }    
	/**
	 * Builds [type, accessor, one value per accessName entry] with getRight deciding each value
	 * from the granted and revoked names. Returns null when accessor or type is missing, or when
	 * both privilege arrays are null.
	 */
	protected List getAccessorEntry(TCComponent accessor, String type,
			String[] granted, String[] revoked)
	{
			
	    if (accessor == null || type == null ||
	           ( granted == null && revoked == null))
	        return null;
	 
	    List entry = new ArrayList();
	    entry.add(type);
	    entry.add(accessor);
	    
	    // Sets give getRight a quick membership test; duplicate privilege names collapse.
	    TreeSet grantedGroups = new TreeSet();
	    TreeSet revokedGroups = new TreeSet();
	    
	    if (granted != null)
	    {
		    for (String str : granted)
		    	grantedGroups.add(str);
	    }

	    if (revoked != null)
	    {
		    for (String str : revoked)
		    	revokedGroups.add(str);
	    }
	    
	    for( String str : accessName)
	    {
	    	entry.add(this.getRight(str, grantedGroups, revokedGroups));
	    }
	    
	    return entry;
	}


    /**
     * Clears the table and accessorHashtable; a null argument leaves the table empty. Otherwise
     * rows come from pending edits when they carry an "Accessors" array, else from the baseline,
     * else from the server, which also seeds the baseline.
     */
    protected void populateNameACLToTable(Object object) {

        accessTable.clearSelection();
        accessorHashtable.clear();
		Hashtable accessorData = null;
        for (int i = accessTable.getRowCount() - 1; i >= 0; i--)
            dataModel.removeRow(i);
        accessTable.validate();
        accessTable.repaint();
        if (object == null)
            return;

		
		if (currentAccess != null)
		{
			accessorData = (Hashtable)currentAccess.get(object);
		}

		if (accessorData == null || accessorData.isEmpty() || accessorData.get("Accessors") == null)
		{
			accessorData = (Hashtable)originalAccess.get(object);
		}
		
		if (accessorData == null)
		{
			accessorData = getOriginalNameACL((TCComponentACL) object);
			originalAccess.put(object, accessorData);
		}
		Object accessors[] = (Object[])accessorData.get("Accessors");
	    if(accessors != null) 
		{ 
	    	// Rows follow the order of the "Accessors" array; accessors with no entry or a null
	    	// type are skipped.
	    	for (int i = 0, n = accessors.length; i < n; i++) 
	    	{
				if(accessors[i] != null)
				{
					Object key = accessors[i];
					List value = (List)accessorData.get(key);
					if(value != null)
					{
					    
						String accessType = (String)value.get(0);
						if (accessType != null)
						{
							String newAccessType = null;
							// The three approver types get display labels. value.set changes the
							// cached list itself, so the cached entry keeps the label from then
							// on.
							if (accessType.equals("CR_approver_role"))
							{
								newAccessType = "Approver(Role)";
							}
							else if (accessType.equals("CR_approver_rig"))
							{
								newAccessType = "Approver(RIG)";
							}
							else if (accessType.equals("CR_approver_group"))
							{
								newAccessType = "Approver(Group)";
							}
							if (newAccessType != null)
							{
								value.set(0, newAccessType);
							}
							// addRow takes a Vector, and copying keeps the table row separate from
							// the cached list.
							Vector newValue = new Vector(value);
							dataModel.addRow(newValue);
							
						}
					}
				}
            }
        }
	    dataModel.fireTableDataChanged();
	    // The save button reflects whether the freshly shown rows differ from the baseline.
	    saveButton.setEnabled(isChanged((TCComponentACL)object));
	}
	/**
	 * Save the current accessor to the ACL.
	 *
	 * This method will save one accessor and is called by the
	 * SaveOperation method to coordinate all of the entries to
	 * the ACL.
	 */
    protected boolean saveAccessEntry(TCComponentACL acl, TCComponent accessor,
            List originAccess_level, List modifiedAccess_level)
            throws TCException
    {
        // The return value is true only when a previously absent accessor was added, which tells
        // SaveOperation to reload that ACL's data.
        boolean isNewAccessor = false;
	    if(acl == null || accessor == null)
	        return isNewAccessor;
        
        // Adding an accessor: "yes" cells are granted and "no" cells revoked in one call each;
        // other values are skipped. Example: row [type, acc, "yes", "unset", "no"] with privileges
        // {A, B, C} grants A, revokes C and leaves B untouched.
        if((originAccess_level == null ||originAccess_level.isEmpty()) &&
                modifiedAccess_level != null)
        {
            isNewAccessor = true;
            List grants = new ArrayList();
            List revokes = new ArrayList();
            int accesslevel = modifiedAccess_level.size();
            for(int i = 0; i < accesslevel - 2; i++)
            {
                if(modifiedAccess_level.get(i + 2) == "yes")
                    grants.add(accessName[i]);
                else if(modifiedAccess_level.get(i + 2) == "no")
                    revokes.add(accessName[i]);
            }

            if(!grants.isEmpty())
            {
                int numOfGrants = grants.size();
                String grantArray[] = new String[numOfGrants];
                for(int i = 0; i < numOfGrants; i++)
                 grantArray[i] = (String)grants.get(i);
    			if (numOfGrants >= 0)
    			{
    			    acl.grantPrivileges(accessor, grantArray);
    			}
            }

            if(!revokes.isEmpty())
            {
                int numOfRevokes = revokes.size();
                String revokeArray[] = new String[numOfRevokes];
                for(int i = 0; i < numOfRevokes; i++)
                    revokeArray[i] = (String)revokes.get(i);
    			if (numOfRevokes >= 0)
    			{
    			    acl.revokePrivileges(accessor, revokeArray);
    			}
            }
        }
        else if(modifiedAccess_level == null)
        {
            acl.removeAccessor(accessor);
        }
        else
        {
            // Existing accessor: only privileges whose cell differs from the baseline are sent.
            // Example: baseline "yes" now "unset" calls unsetPrivileges for that privilege.
            for(int i = 0; i < accessName.length; i++)
                if(originAccess_level.get(i + 2) != modifiedAccess_level.get(i + 2))
                {
                    if(modifiedAccess_level.get(i + 2) == "yes")
                        acl.grantPrivilege(accessor, accessName[i]);
                    else if(modifiedAccess_level.get(i + 2) == "no")
                        acl.revokePrivilege(accessor, accessName[i]);
                    else
                        acl.unsetPrivileges(accessor, accessName[i]);
                }
        }
        
        return isNewAccessor;
    }

  
    
	/**
	 * Only the baseline counts, so accessors added but not yet saved report false.
	 */
	protected boolean isAccessorExisted(TCComponentACL acl, Object accessorID)
	{
	    boolean exist = false;
	    if(acl == null || accessorID == null) 
	        return exist;
	    Hashtable accessSet = (Hashtable)originalAccess.get(acl);
	    if(accessSet != null && accessSet.get(accessorID) != null) {
	        exist = true;
	    }
	    
	    return exist;
	}
	
    /**
     * Returns false when read-only (save button hidden) or with no ACL. Otherwise it compares each
     * baseline accessor's row from position 1 on with the table row. Any leftover table accessor
     * means a row was added. Example: baseline X:[t, X, "yes"] against table X:[t, X, "no"]
     * differs at position 2.
     */
    protected boolean isChanged(TCComponentACL acl)
    {
        boolean isChanged = false;
        if(!saveButton.isVisible() || acl == null)
            return isChanged;
        Hashtable originalAccessSet = (Hashtable)originalAccess.get(acl);
        Hashtable tableSet = getAccessorTable();

        if (originalAccessSet != null)
        {
            Object keySet[] = originalAccessSet.keySet().toArray();
            int length = keySet.length;
            for (int i = 0; !isChanged && i < length; ++i)
            {
                Object key = keySet[i];
                // The "Accessors" entry is an array, not a row, so it is skipped.
                if (key == "Accessors")
                {
                	continue;
                }
                List originalLevelArray = (List)originalAccessSet.get(key);
                // Removing matched accessors leaves only table rows absent from the baseline,
                // which the check after the loop treats as a change.
                List tableLevelArray = tableSet == null ? null : (List) tableSet.remove(key);
                // An accessor present on only one side counts as a change, for example a row
                // deleted from the table.
                if ((originalLevelArray==null)&&(tableLevelArray==null))
                    continue;
                else if ((originalLevelArray==null)||(tableLevelArray==null))
                    isChanged = true;
                else
                {
                    for (int j = 1; j < originalLevelArray.size(); ++j)
                    {
                        if (originalLevelArray.get(j) != tableLevelArray.get(j))
                        {
                            isChanged = true;
                            break;
                        }
                    }
                }
            }
        }     
        if (!isChanged && tableSet != null && !tableSet.isEmpty())
            isChanged = true;
        return isChanged;
    }


	public String getSelectedACL()
	{
		return selectedACL;
	}
	
	/**
	 * Only the next load uses this name; the current combo selection is not changed.
	 */
	public void setSelectedACL(String selectedACL)
	{
		this.selectedACL =  selectedACL;
	}
	
	
    /**
     * Holds the panel's own two caches and updates them in place as each ACL is saved, so the
     * panel sees the new baseline afterwards.
     */
    protected class SaveOperation extends AbstractAIFOperation
    {

       protected Hashtable oldAccessTable;
	   protected Hashtable newAccessTable;
        public SaveOperation(String op, Hashtable hashtable, Hashtable hashtable1)
        {
            super(op);
            oldAccessTable = hashtable;
            newAccessTable = hashtable1;
       }

        /**
         * Visits each ACL in the baseline that also has pending data. For each, it sends
         * per-accessor changes, removes accessors whose rows are gone, then locks, saves and
         * unlocks. A TCException on one ACL does not stop the others; the last one is rethrown at
         * the end.
         */
        public void executeOperation()
            throws Exception
        {
            Enumeration oldTables = oldAccessTable.keys();
            TCException errorTC = null;
            while(oldTables.hasMoreElements())
            {
                TCComponentACL acl = (TCComponentACL)oldTables.nextElement();
                Hashtable oldHash = (Hashtable)oldAccessTable.get(acl);

                // Cloned so removing matched accessors below does not alter the cached baseline.
                if(oldHash == null)
                    oldHash = new Hashtable();
                else
                    oldHash = (Hashtable)oldHash.clone();
                
                Hashtable hashTable = (Hashtable)newAccessTable.get(acl);
                if(hashTable== null)
                    continue;
                boolean altered = true;
                try 
                {
					// set when an accessor was newly added, so the cached data gets reloaded
					boolean errTolerance = false;
					// Cloned for the same reason; "Accessors" is dropped from both copies so only
					// accessor keys are walked.
					hashTable = (Hashtable)hashTable.clone();

					oldHash.remove("Accessors");
					hashTable.remove("Accessors");
                	for(Enumeration ble = hashTable.keys(); ble.hasMoreElements();) 
                	{
                	    TCComponent accessor = (TCComponent)ble.nextElement();
                    	// The call comes before || so every accessor is saved even after one has
                    	// already set the flag.
                    	errTolerance = saveAccessEntry(acl, accessor, (List)oldHash.remove(accessor), (List)hashTable.remove(accessor)) || errTolerance;
                	}

                	// Accessors left in the old copy had no pending row, meaning their rows were
                	// removed, so each is deleted from the ACL; position 1 of the row holds the
                	// accessor.
                	for(Enumeration abs = oldHash.elements(); abs.hasMoreElements();) 
                	{
                	    List val = (List)abs.nextElement();
                	    TCComponent accessor = (TCComponent)val.get(1);
                	    saveAccessEntry(acl, accessor, val, null);
                	}
                    // All entry changes have been sent; a failure from here on no longer reloads
                    // the table.
                    altered = false;
                    acl.lock();
                    try
                    {
                        acl.save();
                    }
                    finally
                    {
                        // Unlocked even when save throws.
                        acl.unlock();
                    }
    				if (errTolerance) 
    				{
                        // Dropping both entries forces the next display to read the ACL fresh from
                        // the server, including any newly added accessor.
                        oldAccessTable.remove(acl);
                        newAccessTable.remove(acl);
                        if (acl == currentSelectedACLComponent)
                        {
                            populateNameACLToTable(acl);                            
                        }
                        continue;
    				}

                    // Pending data becomes the new baseline, so isChanged compares against what
                    // was just saved.
                    if(newAccessTable.get(acl) != null)
                        oldAccessTable.put(acl, newAccessTable.remove(acl));
                }
                catch(TCException tcError)
                {
                    errorTC = tcError;
                    if(altered)
                    {
                        // A failure while sending entries drops this ACL's caches and reloads its
                        // table from the server, but only when it is the ACL on screen.
                        if (acl == currentSelectedACLComponent)
                        {
                            //removing 'acl' entry from original 
                            //  and current access tables--they 
                            //  hold old values.
                            //  In next load get new values.
                            //
                            oldAccessTable.remove(acl);
                            newAccessTable.remove(acl);
                            populateNameACLToTable(acl);
                        }
                    }
                }
            }
            // Only the last TCException is reported, after all ACLs have been attempted.
            if(errorTC != null)
                throw errorTC;
        }         
    }   
}
