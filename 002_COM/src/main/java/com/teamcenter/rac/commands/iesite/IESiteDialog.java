/*
 * Shows a modal dialog where the user picks remote sites, copying them from a list of available
 * sites into a list of chosen sites, and publishes the chosen sites as an "IESiteSelected"
 * property change on OK or Apply. Most constructors store the mode flags and the import/export
 * service, then call initDialog. initDialog reads the registry and dialog type, builds the panels
 * and list models through setPropertyPanel, and only then fills the models in getSites. The two
 * models and the remove button are shared between the list listeners, the buttons and getSites. In
 * remote checkout and transfer ownership mode, fireChange rejects a choice of more than one site.
 */
package com.teamcenter.rac.commands.iesite;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSite;
import com.teamcenter.rac.kernel.TCComponentSiteType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.services.rac.globalmultisite.ImportExportService;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class IESiteDialog extends AbstractAIFDialog
{
    /** Session */
    protected TCSession session;

    /** Registry */
    protected Registry r;

    /** Node */
    protected Object[] node;

    /** Complete prefs list */
    protected JList completeList;

    /** Selected prefs list */
    protected JList selectedList;

    /** Add button */
    protected JButton addButton;

    /** Remove button */
    protected JButton removeButton;

    /** Complete prefs model */
    protected DefaultListModel completePrefsModel;

    /** Selected prefs model */
    protected DefaultListModel selectedPrefsModel;
    
    /** OK button */
    protected JButton okButton;

    /** Apply button */
    protected JButton applyButton;

    /** Cancel button */
    protected JButton cancelButton;

    
    /** Key-value prefs constants */
    protected final static int KEY = 0, VALUE = 1;

    /** Parent frame */
    protected Frame parentFrame;
    
    /** Define boolean for determining type of dialog */
    private boolean isRemoteCheckout = false;
    /**
     * At most one of the two mode flags is set by initDialog; when both stay false the dialog runs
     * in general mode, where any number of sites may be chosen.
     */
    private boolean isTransferOwnership = false;
    
    public static final String PROP_SITE_ID = "site_id";
    
    /**
     * Holds the array built by the most recent successful fireChange; each call replaces it with a
     * new array.
     */
    private TCComponentSite newSites[];
    
    /**
     * When true, getSites asks the import/export service for remote sites instead of reading every
     * site of the "POM_imc" type.
     */
    private boolean nonPlmSites = false;
	/**
	 * Only read when nonPlmSites is true; picks the "OfflineGMS" query instead of "GMS" and,
	 * unless isPDXExport is set, turns off the dbms filtering.
	 */
	private boolean offLineSites = false;
    /**
     * With offline sites, setting this keeps the dbms filter on, so PDX export still skips flagged
     * sites.
     */
    private boolean isPDXExport = false;

	/**
	 * Only used when nonPlmSites is true; the constructors that leave it null also leave that flag
	 * false.
	 */
	private ImportExportService  service;
    
    /**
     * Creates an empty modal dialog: no panels or lists are built, and the session and registry
     * fields stay null.
     */
    public IESiteDialog(Frame frame)
    {
        super(frame, true);    
    }

    /** IESiteDialog constructor */
	public IESiteDialog(boolean modal)
    {
        // Builds no content either; the modality comes from the argument.
        super(modal);
        
    }
	
	/**
	 * Same as the six-argument frame constructor, with offline sites turned off.
	 */
	public IESiteDialog(Frame frame, TCSession tcsession, TCComponent components[], String dialogType, boolean nonPlmSites)
    {
        this(frame, tcsession, components, dialogType, nonPlmSites, false);
    }

    /**
     * Frameless variant with offline sites off; parentFrame stays null, so message boxes get a
     * null owner.
     */
    public IESiteDialog(TCSession tcsession, TCComponent components[], String dialogType, boolean nonPlmSites)
    {
        this(tcsession, components, dialogType, nonPlmSites, false);
    }
    
    /** IESiteDialog constructor */
    public IESiteDialog(Frame frame, TCSession session, TCComponent components[], String dialogType, boolean nonPlmSites, boolean offLineSites)
    {
        super(frame, true);
        parentFrame = frame;
        this.nonPlmSites = nonPlmSites;
        this.offLineSites = offLineSites;
    	// The service must be created before initDialog, because getSites reads it when
    	// nonPlmSites is true.
    	service =ImportExportService.getService(session);
        initDialog(session, components, dialogType);
    }
    
    /** IESiteDialog constructor */
    public IESiteDialog(Frame frame, TCSession session, TCComponent components[], String dialogType, boolean nonPlmSites, boolean offLineSites, boolean isPDXExport)
    {
        super(frame, true);
        parentFrame = frame;
        this.nonPlmSites = nonPlmSites;
        this.offLineSites = offLineSites;
        this.isPDXExport = isPDXExport;
    	service =ImportExportService.getService(session);
        initDialog(session, components, dialogType);
    }
    
    public IESiteDialog(TCSession session, TCComponent components[], String dialogType, boolean nonPlmSites, boolean offLineSites)
    {
        super(true);
        this.nonPlmSites = nonPlmSites;
        this.offLineSites = offLineSites;
    	service =ImportExportService.getService(session);
        initDialog(session, components, dialogType);
    }
    
    public IESiteDialog(TCSession session, TCComponent components[], String dialogType, boolean nonPlmSites, boolean offLineSites, boolean isPDXExport)
    {
        super(true);
        this.nonPlmSites = nonPlmSites;
        this.offLineSites = offLineSites;
        this.isPDXExport = isPDXExport;
    	service =ImportExportService.getService(session);
        initDialog(session, components, dialogType);
    }

	
    /** IESiteDialog constructor */
	public IESiteDialog(Frame frame, TCSession session, TCComponent components[], String dialogType)
    {
        // Leaves nonPlmSites false, so getSites takes the "POM_imc" path and never touches the
        // unset service.
        super(frame, true);
        parentFrame = frame;
        initDialog(session, components, dialogType);
    }
    
    public IESiteDialog(TCSession session, TCComponent components[], String dialogType)
    {
        super(true);
        initDialog(session, components, dialogType);
    }

    /**
     * dialogType is matched exactly against two strings; null or any other value leaves both flags
     * false, which selects the general titles and allows multiple sites.
     */
    protected void initDialog(TCSession session, String dialogType)
    {
        // The session must be stored first: getSites reads the current site through it.
        this.session = session;

        // Use preferences registry
        r = Registry.getRegistry(this);
        
        // Set boolean appropriately
        if(dialogType != null)
        {
            if(dialogType.equals("REMOTE CHECKOUT"))
            {
                isRemoteCheckout = true;
            }
            else if(dialogType.equals("TRANSFER SITE OWNERSHIP"))
            {
                isTransferOwnership = true;
            }        
        }


        // Set preference dialog properties
        setPropertyPanel();
    }
    
    /**
     * setPropertyPanel has to run before getSites, since getSites writes into the list models and
     * enables removeButton, which are only created while the panel is built.
     */
    private void initDialog(TCSession session, TCComponent components[], String dialogType)
    {
        initDialog(session, dialogType);
        getSites(components);
        
    }

    /** Set properties panel for this dialog */
    protected void setPropertyPanel()
    {
        // Set title
        setTitle(r.getString("site.TITLE"));
        
        // Define main panel layout
        getContentPane().setLayout(new VerticalLayout());
        
        // Define bound panel, for grouping of widgets (see below)
        JPanel bigPanel = new JPanel(new HorizontalLayout());
        // The group border title follows the mode flags set by initDialog.
        if(isRemoteCheckout)
        {
            bigPanel.setBorder(
                new TitledBorder(BorderFactory.createEtchedBorder(), 
                r.getString("remoteCheckoutSite.LABEL")));
        }
        else if(isTransferOwnership)
        {
            bigPanel.setBorder(
                new TitledBorder(BorderFactory.createEtchedBorder(), 
                r.getString("remoteTransferSite.LABEL")));
        }
        else
        {
            bigPanel.setBorder(
                new TitledBorder(BorderFactory.createEtchedBorder(), 
                r.getString("remoteSites.LABEL")));
        }

        // Define layout for available and chosen site panels
        JPanel availablePanel = new JPanel(new VerticalLayout());
        availablePanel.setBorder(
            new TitledBorder(BorderFactory.createEtchedBorder(), 
            r.getString("remoteSites.available")));

        JPanel chosenPanel = new JPanel(new VerticalLayout());
        chosenPanel.setBorder(
            new TitledBorder(BorderFactory.createEtchedBorder(), 
            r.getString("remoteSites.selected")));

        // Button panel
		JPanel buttonPanel = new JPanel(new ButtonLayout());

        // OK button
        okButton = new JButton(r.getString("ok"));
        // The mnemonic is the first character of the registry string, so each mnemonic entry must
        // be non-empty or charAt throws.
        okButton.setMnemonic(r.getString("ok.MNEMONIC").charAt(0));
        okButton.setEnabled(true);
        okButton.addActionListener(
            new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Publishes the selected sites, unless the mode allows one site and more are
                    // chosen.
                    fireChange();
                    // The dialog stays open when fireChange rejected the selection, so it can be corrected.
                    if(selectedPrefsModel.getSize() <= 1 || !(isRemoteCheckout || isTransferOwnership))
                    {
                        disposeDialog();
                    }
                }
            }
        );

        // Apply button
        applyButton = new JButton(r.getString("apply"));
        applyButton.setMnemonic(r.getString("apply.MNEMONIC").charAt(0));
        applyButton.setEnabled(true);
        applyButton.addActionListener(
            new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Publishes the current selection without closing, so pressing Apply
                    // repeatedly fires a change each time.
                    fireChange();
                }
            }
        );
       
        // Cancel button
        cancelButton = new JButton(r.getString("cancel"));
        cancelButton.setMnemonic(r.getString("cancel.MNEMONIC").charAt(0));
        cancelButton.addActionListener(new IC_DisposeActionListener());

        // Add buttons to button panel
        buttonPanel.add(okButton);
        buttonPanel.add(applyButton);
        buttonPanel.add(cancelButton);

        // Now add lists to available panel
        
        // Get all prefs and set to list widget
        completePrefsModel = new DefaultListModel();

        completeList = new JList(completePrefsModel);
        JScrollPane completeScrollPane = new JScrollPane(completeList);
        // Both lists request 150 by 150 pixels, which pack uses as their starting size.
        completeScrollPane.setPreferredSize(new Dimension(150, 150));
        availablePanel.add("unbound.bind.left.top", completeScrollPane);
        
        // Add mouse-listener for list
        MouseAdapter completeListener = new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                // A double click copies the highlighted sites just like the add button; the click
                // also keeps its normal selection effect first.
                if (e.getClickCount() == 2)
                {
                    addToShownList(completeList, selectedList, selectedPrefsModel);
                    
                    if(selectedPrefsModel.isEmpty() == false)
                    {
                        // The remove button is only useful while the chosen list has entries, so
                        // it is turned on here and off again when the list empties.
                        removeButton.setEnabled(true);
                    }
                }
            }
        };
        completeList.addMouseListener(completeListener);
        
        // Set up the selected sites list widget
        selectedPrefsModel = new DefaultListModel();
        
        selectedList = new JList(selectedPrefsModel);
        JScrollPane selectedScrollPane = new JScrollPane(selectedList);
        selectedScrollPane.setPreferredSize(new Dimension(150, 150));
        chosenPanel.add("unbound.bind.left.top", selectedScrollPane);
    

        // Add mouse-listener for list
        MouseAdapter selectedListener = new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                if (e.getClickCount() == 2)
                {
                    // A double click on the chosen list removes every highlighted site, like the
                    // remove button.
                    removeFromShownList(selectedList, selectedPrefsModel);
                    if(selectedPrefsModel.isEmpty())
                    {
                        removeButton.setEnabled(false);
                    }
                }
            }
        };
        selectedList.addMouseListener(selectedListener);
     
        // Add buttons for adding/removing from list
        JPanel logicButtonPanel = new JPanel(new VerticalLayout());

        addButton = new JButton(r.getImageIcon("addButton.ICON"));
        addButton.setFocusPainted(false);
        addButton.setMargin(new Insets(0, 0, 0, 0));

        removeButton = new JButton(r.getImageIcon("removeButton.ICON"));
        // Starts disabled because the chosen list is empty; getSites enables it if initial sites
        // are supplied.
        removeButton.setEnabled(false);
        removeButton.setFocusPainted(false);
        removeButton.setMargin(new Insets(0, 0, 0, 0));

        // Add buttons to panel
        logicButtonPanel.add("top.nobind.center.center", addButton);
        logicButtonPanel.add("top.nobind.center.center", removeButton);

        // Add lists to big panel
        bigPanel.add("left.bind.left.top", availablePanel);
        bigPanel.add("left.nobind.center.center", logicButtonPanel);
        bigPanel.add("unbound.bind.left.top", chosenPanel);

        // Add component to main layout
        getContentPane().add("top.bind.center.center", bigPanel);

        // Add separator
        getContentPane().add("unbound", new Separator());
        
        // Add button panel
        getContentPane().add("bottom.bind.center.center", buttonPanel);

        // pack sizes the dialog from the preferred sizes set above; centering afterwards uses that
        // final size.
        pack();
        centerToScreen();

        // Add listener to add button
        addButton.addActionListener(
            new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Copies, rather than moves: the sites stay in the available list and can be
                    // picked again, but addToShownList skips ones already chosen.
                    addToShownList(completeList, selectedList, selectedPrefsModel);
                    
                    if(selectedPrefsModel.isEmpty() == false)
                    {
                        removeButton.setEnabled(true);
                    }
                }
            }
        );

        // Add listener to remove button
        removeButton.addActionListener(
            new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    removeFromShownList(selectedList, selectedPrefsModel);

                    if(selectedPrefsModel.isEmpty())
                    {
                        removeButton.setEnabled(false);
                    }
                }
            }
        );
    }

    /** Remove selected items from list */
    private void removeFromShownList(JList list, DefaultListModel model)
    {
        // All highlighted values are removed, so a multi-row selection is removed in one step.
        Object selection[] = list.getSelectedValues();

        // Return if no selection
        if (selection == null || selection.length == 0)
        {
            return;
        }
        
        // Iterate through selection and remove from model
        for (int i = 0; i < selection.length; i++)
        {
            // removeElement drops only the first equal entry, so a site that appears twice in the
            // chosen list (possible through getSites' initial selection) needs two removals.
            model.removeElement(selection[i]);
        }
        
        // Invalidate and repaint
        list.invalidate();
        list.doLayout();
        list.repaint();        
    }

    /** Add selected items to the target model */
    private void addToShownList(JList sourceList, JList targetList, DefaultListModel targetModel)
    {
        // Nothing is taken from the source model; only the target model grows.
        Object selection[] = sourceList.getSelectedValues();

        // Return if no selection
        if (selection == null || selection.length == 0)
        {
            return;
        }
        
        // Iterate through selection and add to model, skipping duplicates
        for (int i = 0; i < selection.length; i++)
        {
            // contains compares with equals, so selecting a site already in the chosen list, or
            // selecting it twice, adds it once.
            if(targetModel.contains(selection[i]) == false)
            {
                targetModel.addElement(selection[i]);
            }
        }
        
        // Validate target list
        targetList.validate();
    }

    
    /** Commit change */
    private void fireChange()
    {
        MessageBox mb;
    	boolean error = false;
        
        // The count limit applies only in the two single-site modes; in general mode zero, one or
        // many sites pass, and zero fires an empty array.
        if(selectedPrefsModel.getSize() > 1)
        {
            if(isRemoteCheckout)
            {
                // The last argument selects the message box style; the dialog is modal, so
                // fireChange waits until the user closes it and then returns without firing.
                mb = new MessageBox(parentFrame, r.getString("errorOneSiteOnRemoteCheckout"), r.getString("errorOneSiteOnRemoteCheckout.TITLE"), 1);
                mb.setModal(true);
                mb.setVisible(true);
                error = true;
            }
            else if(isTransferOwnership)
            {
                mb = new MessageBox(parentFrame, r.getString("errorInSettings"), r.getString("errorInSettings.TITLE"), 1);
                mb.setModal(true);
                mb.setVisible(true);
                error = true;
            }
        }
        
        // Old value is passed as null
        if(error == false)
        {
            // Every entry is cast to TCComponentSite, so each site put into the chosen model,
            // including the initial ones from getSites, must be that type.
            newSites = new TCComponentSite[selectedPrefsModel.getSize()];
            for(int i = 0; i < selectedPrefsModel.getSize(); i++)
            {
                newSites[i] = (TCComponentSite) selectedPrefsModel.elementAt(i);
            }            
            // With a null old value the property change is always delivered, even if the same
            // sites are published again by Apply or OK.
            firePropertyChange("IESiteSelected", null, newSites);
        }
    }
    
    /** This method will get all of the available sites and put them in the available sites panel.
     * @param always 	Sites that are initially shown in the selected site panel.
     * */
    private void getSites(TCComponent always[])
    {
        // Holds the error messages 
        MessageBox mb;
            
        // TCComponentSite for each site
    	TCComponent[] remoteSites = null;
        
        // Clear off all elements if they exist
        completePrefsModel.removeAllElements();
        // Both models are emptied first, so calling this again rebuilds both lists from scratch
        // instead of appending.
        selectedPrefsModel.removeAllElements();
        
        try
        {
        	// Get current site id, so that it may be excluded from the list
            int currSiteId = session.getCurrentSite().getSiteID();
                        
            if(nonPlmSites==true)
            {
            	ServiceData returnData=null;
            	int dbmsValue=0;
            	if (offLineSites)
            		returnData=service.getRemoteSites("OfflineGMS");
            	else
            		returnData=service.getRemoteSites("GMS");
            	String dbms = "dbms";
            	
            	// The array gets one slot per returned object; slots skipped by the filter below
            	// stay null and are dropped when the model is filled.
            	int nCount=returnData.sizeOfPlainObjects();
            	remoteSites= new TCComponent[nCount];
            	for (int i=0;i<nCount;i++)
            	{
            		// Offline queries for non-PDX export take every returned object unfiltered;
            		// all other cases check the dbms property.
            		if (offLineSites && !isPDXExport)
            			remoteSites[i]=returnData.getPlainObject(i);
            		else
            		{
            			// Skip sites whose dbms value has the 0x80 flag set
            			dbmsValue=returnData.getPlainObject(i).getIntProperty(dbms);
            			// Example: a dbms value of 0x81 gives 0x81 & 0x80 = 0x80, so that slot
            			// stays null; a value of 0x01 gives 0 and the site is kept.
            			if ((dbmsValue & 0x80) == 0)
            				remoteSites[i]=returnData.getPlainObject(i);
            		}
            	}
            }
            else
            {
	            // Get site type component
	            TCComponentSiteType siteType = (TCComponentSiteType)session.getTypeComponent("POM_imc");
	            // Get all sites
	            remoteSites = siteType.extent();
            }
            // Check to make sure exists
            if(remoteSites == null || remoteSites.length == 0)
            {
                // The message only informs; the method goes on with an empty array, leaving the
                // available list empty.
                mb = new MessageBox(parentFrame, r.getString("errorNoSites"), r.getString("errorNoSites.TITLE"), 1);
                mb.setModal(true);
                mb.setVisible(true);
            }

            if(remoteSites == null)
            {
            	// Replacing null with an empty array lets the fill loop below run without a null
            	// check on the array itself.
            	remoteSites = new TCComponent[0];
            }

            
            // Each site is compared with the current site by this integer property, read from the
            // site component.
            String siteID = "site_id";
            
            // Fill model
            for (int i = 0; i < remoteSites.length; i++)
            {
                // Exclude site if it is equal to current site
                if(remoteSites[i] != null && currSiteId != remoteSites[i].getIntProperty(siteID))
                	completePrefsModel.addElement(remoteSites[i]);
            }
            
            // Display given sites in selected sites list
            if(always != null)
            {
            	// Initial sites go straight into the chosen list with no duplicate check and
            	// without removing them from the available list or excluding the current site.
            	for(TCComponent tcc : always)
            	{
            		selectedPrefsModel.addElement(tcc);
                    // Enabled inside the loop, so a null or empty initial array leaves the remove
                    // button disabled.
                    removeButton.setEnabled(true);
            	}
            }
        }
        catch (Exception e)
        {
           	// Any failure, such as reading the current site or a site property, ends filling at
           	// that point; whatever was added to the models before it stays shown.
           	mb = new MessageBox(e);
            mb.setModal(true);
            mb.setVisible(true);
        }
    }
}
