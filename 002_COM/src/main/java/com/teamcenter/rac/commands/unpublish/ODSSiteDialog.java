package com.teamcenter.rac.commands.unpublish;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSite;
import com.teamcenter.rac.kernel.TCComponentSiteType;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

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

import org.eclipse.core.runtime.Assert;

/**
 * Dialog that allows the user to select from available ODS sites.
 * Unpublish fires a property change with a list of sites. It is up to 
 * the listener of this change to handle and call the service operation to do the work.
 */
public class ODSSiteDialog extends AbstractAIFDialog
{
	private TCPreferenceService prefs;
	private TCSession           session;

	protected Object[] node;
	protected JList    completeList;
	protected JList    selectedList;
    protected JButton  addButton;
    protected JButton  removeButton;

    protected DefaultListModel completePrefsModel;
    protected DefaultListModel selectedPrefsModel;	

	protected JButton okButton;
	protected JButton applyButton;
	protected JButton cancelButton;
	
	protected static final int KEY   = 0;
    protected static final int VALUE = 1;
	
	private Registry r;
	
	public static final String PROP_SITE_ID   	  = "site_id";
	
	/**
	 * Holds the array built by the most recent fireChange, and is replaced on every OK or Apply.
	 */
	private TCComponentSite[] newSites;

    /**
     * Constructor. Modal.
     *
     * @param parent     the owning parent
     * @param theSession the active Teamcenter session
     * @param pTarget    the target component
     */
    public ODSSiteDialog( Frame parent, TCSession theSession, TCComponent pTarget )
    {
        super( parent, true );
		session = theSession;
		// The registry is resolved from this object's class.
		r = Registry.getRegistry(this);

		// The panel must be built first, because getSites fills completePrefsModel, which is
		// created there.
		setPropertyPanel();
		
		getSites(pTarget);
    }

    /**
     * Constructor. Uses null parent. Modal.
     *
     * @param theSession the active Teamcenter session  
     * @param pTarget    the target component
     */
    public ODSSiteDialog( TCSession theSession, TCComponent pTarget )
    {
        // No owner frame is given, so centerToScreen alone places the dialog.
        super( true );        		    	

		session = theSession;
		r = Registry.getRegistry(this);
		
		setPropertyPanel();
		
		getSites(pTarget);
    }
    
	/**
     * Set the property panel.
     */
    protected void setPropertyPanel()
    {
        setTitle( r.getString( "site.TITLE" ) );
    
        getContentPane().setLayout( new VerticalLayout() );
        
        // the main panel.
        //
        // - adds the list of available sites
        // - adds the list of selected (checked) sites 
        // - selected displayed on the right
        JPanel mainPanel = new JPanel( new HorizontalLayout() );
        mainPanel.setBorder( new TitledBorder( BorderFactory.createEtchedBorder(),
                                               r.getString( "odsPublicationSite.LABEL" )) );
        
        // the available prefs panel.  
        JPanel availPrefsPanel = new JPanel( new VerticalLayout() );
	    availPrefsPanel.setBorder( new TitledBorder( BorderFactory.createEtchedBorder(),  
	        									   	     r.getString("sites.available") ) );

	    // the selected prefs panel.  
        JPanel selPrefsPanel = new JPanel( new VerticalLayout() );
	    selPrefsPanel.setBorder( new TitledBorder( BorderFactory.createEtchedBorder(),  
	        									   	   r.getString("sites.selected") ) );

        
        // the button panel and buttons.
        JPanel buttonPanel = new JPanel( new ButtonLayout() );

        // OK button listener
        okButton = new JButton( r.getString( "ok" ) );
        // The mnemonic is the first character of the registry string, so that string must not be
        // empty.
        okButton.setMnemonic( r.getString( "ok.MNEMONIC" ).charAt( 0 ) );
        okButton.setEnabled( true );
        okButton.addActionListener( new ActionListener()
                                    {
                                        @Override
                                        public void actionPerformed( ActionEvent ae )
                                        {
											// OK fires and then closes. Apply fires and stays
											// open, so a listener may receive several events from
											// one dialog.
											fireChange();											
                                            disposeDialog();
                                        }
                                    } );

        // Apply button listener
        applyButton = new JButton( r.getString( "apply" ) );
        applyButton.setMnemonic( r.getString( "apply.MNEMONIC" ).charAt( 0 ) );
        applyButton.setEnabled( true );
        applyButton.addActionListener( new ActionListener()
                                       {
                                           @Override
                                           public void actionPerformed( ActionEvent ae )
                                           {
                                               fireChange();
                                           }
                                       } );

        // 5. Cancel button
        cancelButton = new JButton( r.getString( "cancel" ) );
        cancelButton.setMnemonic( r.getString( "cancel.MNEMONIC" ).charAt( 0 ) );
        // Cancel closes without firing any change.
        cancelButton.addActionListener( new IC_DisposeActionListener() );       

        // 6. Setup the button panel with buttons
        buttonPanel.add( okButton );
        buttonPanel.add( applyButton );
        buttonPanel.add( cancelButton );

        // *******************************************
        // The available list of preferences
        // *******************************************
        completePrefsModel = new DefaultListModel();
        // 1. The keys panel
        completeList = new JList( completePrefsModel );
        JScrollPane scrollPane = new JScrollPane( completeList );
        scrollPane.setPreferredSize(new Dimension(150,150));
        availPrefsPanel.add( "unbound.bind.left.top", scrollPane );

        // add a double click handler to mimic the add button.
        MouseAdapter mouseListener = new MouseAdapter()
        {
        	@Override
        	public void mouseClicked(MouseEvent event)
        	{
                // A double click does the same as the Add button.
                if (event.getClickCount() == 2)
                {
                	addToShownList( completeList, selectedList, selectedPrefsModel );
                	if (!selectedPrefsModel.isEmpty())
                	{
                		removeButton.setEnabled(true);
                	}
                }
        	}
        };
        completeList.addMouseListener(mouseListener);
        
        // *******************************************
        // The currently selected list of preferences
        // *******************************************
        selectedPrefsModel = new DefaultListModel();
        // 1. The keys panel
        selectedList = new JList( selectedPrefsModel );
        JScrollPane scrollPane2 = new JScrollPane( selectedList );
        scrollPane2.setPreferredSize(new Dimension(150,150));
        selPrefsPanel.add( "unbound.bind.left.top", scrollPane2 ); 

        // add a double click handler to mimic the remove button.
        MouseAdapter mouseListener2 = new MouseAdapter()
        {
        	@Override
        	public void mouseClicked(MouseEvent event)
        	{
                if (event.getClickCount() == 2)
                {
                	removeFromShownList(selectedList, selectedPrefsModel);
					// Remove is disabled only once the selected list is empty.
					if(selectedPrefsModel.isEmpty()) 
					{						
						removeButton.setEnabled(false);
					}					
                }
        	}
        };
        selectedList.addMouseListener(mouseListener2);

        // *******************************************
        // Add/Remove buttons panel.
        // *******************************************
        JPanel buttonsPanel = new JPanel( new VerticalLayout() );
        		
		addButton = new JButton( r.getImageIcon( "addButton.ICON" ) );		
		addButton.setFocusPainted( false );
		addButton.setMargin( new Insets( 0, 0, 0, 0 ) );

		removeButton = new JButton( r.getImageIcon( "removeButton.ICON" ) );		
		// Remove starts disabled because the selected list starts empty.
		removeButton.setEnabled( false );
		removeButton.setFocusPainted( false );
		removeButton.setMargin( new Insets( 0, 0, 0, 0 ) );

		buttonsPanel.add( "top.nobind.center.center", addButton );
		buttonsPanel.add( "top.nobind.center.center", removeButton );
		        		        		
		mainPanel.add( "left.bind.left.top", availPrefsPanel );
		mainPanel.add( "left.nobind.center.center", buttonsPanel);
		mainPanel.add( "unbound.bind.left.top", selPrefsPanel );

        getContentPane().add( "top.bind.center.center", mainPanel );
        getContentPane().add( "unbound", new Separator() );
        getContentPane().add( "bottom.bind.center.center", buttonPanel );

        pack();
        centerToScreen();
        
		// link up the add/remove buttons with the listeners
		addButton.addActionListener( new ActionListener()
							   {
								  @Override
								  public void actionPerformed( ActionEvent ae )
								  {
									  addToShownList( completeList, selectedList, selectedPrefsModel );
									  if (!selectedPrefsModel.isEmpty())
									  {
										  removeButton.setEnabled(true);
									  }									  	
								  }
							  } );

		removeButton.addActionListener( new ActionListener()
								  {
									  @Override
									  public void actionPerformed( ActionEvent ae )
									  {
										  removeFromShownList(selectedList, selectedPrefsModel);
										  if(selectedPrefsModel.isEmpty()) 
										  {						
											  removeButton.setEnabled(false);
										  }										
									  }
								  } );        
    }

	private void removeFromShownList( JList selectedList, 
			     	   			      DefaultListModel selPrefsModel )
	{
		Object[] items = selectedList.getSelectedValues();
		if( items == null || items.length == 0 )
		{
			return;
		}

		for( int i = 0; i < items.length; ++i )
		{
			// Add never inserts duplicates, so removing the first equal element removes the item
			// entirely.
			selPrefsModel.removeElement( items[i] );
		}

		selectedList.invalidate();
		selectedList.doLayout();
		selectedList.repaint();
	}


	private void addToShownList( JList allPrefsList,JList selectedList, 
			                     DefaultListModel selPrefsModel )
	{
		Object[] items = allPrefsList.getSelectedValues();
		if( items == null || items.length == 0 )
		{
			return;
		}
			
		for( int i = 0; i < items.length; ++i )
		{	
			// Items already selected are skipped, so each site appears at most once on the right.
			if( selPrefsModel.contains( items[i] ) == false )
			{
				selPrefsModel.addElement( items[i] );
			}			
		}
					
		selectedList.validate();
	}

	/**
	 * This method should called when the user elects to effect a change on the
	 * preferences. It fires a property change to notify the parent of a user
	 * selected event.  The property propagated is the list of selected sites.
	 */
	private void fireChange()
	{
		Object oldValue = null;

		// Take what is in the model and propagate it.
		newSites = new TCComponentSite[selectedPrefsModel.getSize()];
		for( int ii = 0; ii < selectedPrefsModel.getSize(); ++ii )
		{
			// The available list only ever receives TCComponentSite objects, so this cast holds.
			newSites[ii] = (TCComponentSite)selectedPrefsModel.elementAt( ii );
		}

		// With a null old value, the property change is always delivered, even when the selection
		// has not changed.
		firePropertyChange( "ODSSiteSelected", oldValue, newSites );
	}	
    
    private void getSites(TCComponent pTarget)
    {
		// The preference service is fetched once and reused on later calls.
		if (prefs==null) 
		{
			try 
			{
				prefs = session.getPreferenceService();
			}
			catch(Exception e)
			{
			}
		}
		
	    String defaultSite = null;
	    try
	    {
	    	Assert.isNotNull(prefs);
	    	// If this read fails, defaultSite stays null. Then no site matches the default test
	    	// and only listed sites are offered.
	    	defaultSite = prefs.getString(4, "ODS_site");	
	    }
	    catch(Exception e)
	    {
	    }
	    	    							
	    // try to get the list of sites
		String[] prefSites = null;
	    try
	    {
	    	Assert.isNotNull( prefs );
	    	prefSites = prefs.getStringArray( 4, "ODS_publication_sites" );
	    }
	    catch(Exception e)
	    {
	    }

		// Do we have publication sites we can add?
		if (prefSites != null && prefSites.length == 0) 
		{
        	MessageBox msgBox = new MessageBox( r.getString("noPublicationSites"),  // the message
	        								    r.getString("noPublicationSites.TITLE"), // the title
	        								    4 );  // the type of dialog to use
			msgBox.setModal( true );
			msgBox.setVisible( true );
			return;
		}

    	try 
		{
		    TCComponentSiteType typeRef = (TCComponentSiteType)session.getTypeComponent("POM_imc");
	        TCComponentSite[] arrSites = typeRef.ODSSites();
	        if( arrSites != null && arrSites.length > 0 )
	        {      
	           for( int iLoop = 0; iLoop < arrSites.length; iLoop++ )
                {                   	   
	              // The default site is always offered, even when it is not in the publication
	              // list.
	              if (arrSites[iLoop].getSiteInfo().getSiteName().equals(defaultSite))
	              {
			          completePrefsModel.addElement(arrSites[iLoop]);
	              }
	              else if (prefSites != null)
	              {
	            	  // only include those that are in the list. Without a publication site list, only
	            	  // the default site is offered.
	            	  for (int j=0;j<prefSites.length;j++)
	            	  {
	            		  // A site is added once per matching entry, so a name listed twice in the
	            		  // preference adds that site twice.
	            		  if (arrSites[iLoop].getSiteInfo().getSiteName().equals(prefSites[j]))
	            		  {
	            			  completePrefsModel.addElement(arrSites[iLoop]);
	            		  }
	            	  }
	              }
                }
           }
		}
		catch ( Exception e )
		{
        	// Any failure shows a modal error and keeps whatever sites were added before it.
        	MessageBox msgBox = new MessageBox( e );
			msgBox.setModal( true );
			msgBox.setVisible( true );	        
		} 			
    }
    
}
