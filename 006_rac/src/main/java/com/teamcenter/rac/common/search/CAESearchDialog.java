/*
 * A modal search dialog that wraps a search panel built through the registry. OK is enabled only
 * while the panel's list model holds entries. On OK the chosen objects go to a
 * CAESearchDlgSelection callback. Which panel constructor is used depends on decisionFlag and
 * m_UseSearchStringAsItIs. For the "ItemRevision" type, OK filters and trims the list before
 * handing it over; other types pass the panel's list as is. The divider positions of the panel's
 * two split panes are saved to a cookie along with the base display parameters.
 */
package com.teamcenter.rac.common.search;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.apache.log4j.Logger;

public class CAESearchDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener, PropertyChangeListener
{
	
	public CAESearchDialogPanel searchPanel;
    public Frame parentFrame;
    public String typeString;
    
    public TCSession session;
    
    public JButton okButton;
    public JButton cancelButton;
    
    public JPanel okCancelBtnPanel;
    public JPanel dialogPanel;
    
	public  String itemTypeRel = null;
	
	public CAESearchDlgSelection localSearchDlgSel;
	
	/**
	 * When true, the panel gets the selection callback and the flag as extra arguments, and OK
	 * adds the panel's selectedComponentVal ahead of the list entries.
	 */
	private Boolean decisionFlag;

	/**
	 * saveDisplayParameters builds its cookie keys by appending QUERY_KEY or SELECTED_KEY to
	 * COOKIE_PREFIX.
	 */
	public final static String COOKIE_FILE_NAME = "CAESearchDialog";   //$NON-NLS-1$
	public final static String COOKIE_PREFIX    = "CAESearchDialogKey"; //$NON-NLS-1$
	public final static String QUERY_KEY        = ".lx"; //$NON-NLS-1$
	public final static String SELECTED_KEY     = ".ry"; //$NON-NLS-1$
	
	/**
	 * Only the third constructor sets this; the others leave it at the default false.
	 */
	private boolean m_UseSearchStringAsItIs;
	   
    /**
     * decisionFlag must be set before initUI, because initUI and the OK handler both read it.
     */
    public CAESearchDialog(Frame paramFrame, TCSession paramTCSession, String itemTypeRel, String type, Integer selectIRExpected, CAESearchDlgSelection sDlgS) 			
			
    {    	    	
    	super(paramFrame, true);
    	this.parentFrame = paramFrame;
        this.session = paramTCSession;
        this.itemTypeRel = itemTypeRel;
        this.typeString = type;
        this.decisionFlag = false;
        this.localSearchDlgSel = sDlgS;
        
        initUI(type, selectIRExpected);
    }
    
    /**
     * The caller's flag is stored first, so initUI picks the seven-argument panel constructor when
     * it is true.
     */
    public CAESearchDialog(Frame paramFrame, TCSession paramTCSession, String itemTypeRel, String type, Integer selectIRExpected, CAESearchDlgSelection sDlgS, Boolean flag) 			
			
    {    	    	
    	super(paramFrame, true);
    	this.decisionFlag = flag;
    	this.parentFrame = paramFrame;
        this.session = paramTCSession;
        this.itemTypeRel = itemTypeRel;
        this.typeString = type;
        this.localSearchDlgSel = sDlgS;
        
        initUI(type, selectIRExpected);
    }
    
    /**
     * itemTypeRel doubles as typeString and as the type given to initUI, so OK filters to item
     * revisions only when itemTypeRel equals "ItemRevision" in any case.
     */
    public CAESearchDialog(Frame paramFrame, TCSession paramTCSession, String itemTypeRel, Integer selectIRExpected, CAESearchDlgSelection sDlgS, boolean p_UseSearchStringaAsItIs) 			
			
    {    	    	
    	super(paramFrame, true);
    	this.parentFrame = paramFrame;
        this.session = paramTCSession;
        this.itemTypeRel = itemTypeRel;
        this.typeString = itemTypeRel;
        this.decisionFlag = false;
        this.localSearchDlgSel = sDlgS;
        this.m_UseSearchStringAsItIs = p_UseSearchStringaAsItIs;
        
        initUI(itemTypeRel, selectIRExpected);
    }

	public void startOperation(String operationDesc)
    {
    }

    /**
     * Method to end the operation.
     */
	public void endOperation()
    {
    }

    /**
     * Method to handle property changes - required by PropertyChangeListener interface.
     */
	public void propertyChange(PropertyChangeEvent pce)
    {
    }
    
    public void initUI(String type, Integer selectIRExpected)   
    {       
        // Points the base class's persisted size and position at the same cookie file and prefix
        // that saveDisplayParameters writes to.
        setPersistentDisplayCookieFileName(COOKIE_FILE_NAME);
        setPersistendDisplayCookiePrefix(COOKIE_PREFIX);
        setPersistentDisplay(true);
        setOptimalDisplay(true);
        
    	setModal(true);
    	Registry registry = Registry.getRegistry(this);
    	setTitle(registry.getString("search.TITLE"));   
    	
    	// The registry builds the class registered under "searchPanel" from the argument array, so
    	// each array must match one of that class's constructors: seven, five or five arguments in
    	// these branches.
    	if(decisionFlag)
    		searchPanel = (CAESearchDialogPanel)registry.newInstanceFor("searchPanel", new Object[] { parentFrame, session, itemTypeRel, type, selectIRExpected, localSearchDlgSel, decisionFlag}); //$NON-NLS-1$
    	else if(decisionFlag==false && m_UseSearchStringAsItIs)
    		searchPanel = (CAESearchDialogPanel)registry.newInstanceFor("searchPanel", new Object[] { parentFrame, session,type, selectIRExpected, true}); //$NON-NLS-1$
    	else
    		searchPanel = (CAESearchDialogPanel)registry.newInstanceFor("searchPanel", new Object[] { parentFrame, session, itemTypeRel, type, selectIRExpected }); //$NON-NLS-1$
    	
        dialogPanel = new JPanel();
        dialogPanel.setLayout(new VerticalLayout(5, 2, 2, 2, 5));
        dialogPanel.setPreferredSize(new Dimension(650, 450));
        
        okButton = new JButton(registry.getString("OK"));
        // OK starts disabled; the list listener below is what enables it.
        okButton.setEnabled(false);
        // Any addition enables OK, and each removal re-checks the size. Clearing a non-empty
        // DefaultListModel fires intervalRemoved, which disables OK again; contentsChanged leaves
        // the state unchanged.
        searchPanel.listModel.addListDataListener(new ListDataListener()
        {
            public void intervalAdded(ListDataEvent lde)
            {
            	okButton.setEnabled(true);
            }

            public void intervalRemoved(ListDataEvent lde)
            {
            	okButton.setEnabled(searchPanel.listModel.size() > 0);
            }

            public void contentsChanged(ListDataEvent lde)
            {
            }
        });
       
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	// The dialog is closed first, and the result is then delivered only through
            	// localSearchDlgSel.
            	setVisible(false);
            	dispose();
            	
            	if(typeString.equalsIgnoreCase("ItemRevision"))    	//$NON-NLS-1$
            	{	           	
	            	DefaultListModel Model = new DefaultListModel();
	            		
	            	// Example: for list [A, B] of revisions with no flag, -1 gives [A, B] and 1
	            	// gives [A]; any other selectIRExpected value adds nothing. With decisionFlag
	            	// set, entries of any kind pass. The target is added once by the contains
	            	// check, so with a non-null target and a count of 1 the model is already
	            	// non-empty and no list entry is added.
	            	for(int i = 0; i < searchPanel.listModel.size(); i++)
	                {
	            		Object add = searchPanel.listModel.getElementAt(i);
	                   if(add instanceof TCComponentItemRevision || decisionFlag)        
	                	{   
	                	   if(decisionFlag)
	                	   {
	                		   AIFComponentContext addDecisionTarget = searchPanel.selectedComponentVal;
	                		   if(addDecisionTarget!=null && !Model.contains(addDecisionTarget))
	                			   Model.addElement(addDecisionTarget);
	                	   }
	                	   // -1 takes every match, 1 keeps only the first
	                		 if(selectIRExpected == -1)
	                            Model.addElement(add);
	                         else
	                        	 if(Model.isEmpty() && selectIRExpected == 1)
	                        		 Model.addElement(add);
	                	}
	                }
	            	// The callback gets a freshly built model here, but the panel's own listModel
	            	// object in the other branch.
	            	localSearchDlgSel.updateSelectedIRsList(Model);             	
            	}
            	else
            		localSearchDlgSel.updateSelectedIRsList(searchPanel.listModel);
            }
        });     

        cancelButton = new JButton(registry.getString("Cancel"));
        cancelButton.setEnabled(true);
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	// Cancel closes the dialog without calling the selection callback.
            	setVisible(false);
            	dispose();
            }
        });     
       
        okCancelBtnPanel = new JPanel();
        okCancelBtnPanel.setLayout(new ButtonLayout(1, 1, 20));
        okCancelBtnPanel.add(okButton);
        okCancelBtnPanel.add(cancelButton);      
   
        dialogPanel.add("unbound.bind.center.center", searchPanel);        //$NON-NLS-1$
        dialogPanel.add("bottom.bind", okCancelBtnPanel);                  //$NON-NLS-1$  
        getContentPane().add(dialogPanel);        
    }
    
    /**
     * pack sizes the dialog from its preferred sizes before centring. Since the dialog is modal,
     * setVisible blocks the caller until OK or Cancel disposes it.
     */
    public void run()
    {
        pack();
        validate();
        UIUtilities.centerToScreen(this);
        setVisible(true);
    }

    
    /**
     * Divider locations are stored as decimal strings under the prefixed keys. An IOException is
     * logged rather than rethrown, so closing the dialog still succeeds.
     */
    protected void saveDisplayParameters()
    {
        super.saveDisplayParameters();      
        try
        {
            Cookie cookie = Cookie.getCookie(COOKIE_FILE_NAME, true);
            double queryLocation = searchPanel.queryResultsPane.getDividerLocation();
            double selectedLocation = searchPanel.resultAddPane.getDividerLocation();

            cookie.setString(COOKIE_PREFIX + QUERY_KEY, Double.toString(queryLocation));
            cookie.setString(COOKIE_PREFIX + SELECTED_KEY, Double.toString(selectedLocation));
            cookie.close();
        }
        catch(IOException ex)
        {
            Logger.getLogger(CAESearchDialog.class).error(ex.getLocalizedMessage(), ex);
        }                   
    }

}
