package com.teamcenter.rac.common.ic;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCAccessControlService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentIncrementalChangeElementType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;

public class EffectivityChangeModel {

    protected TCComponent activeChangeComp= null;
    /**
     * Replaced in initialize by the stored preference.
     */
    private int iconLevel = EffectivityChangeControl.ICONS_ALL_IC;
    private boolean hideRemoves = false;
    protected String levelKey=null;
    protected String hideKey=null;

    protected TCSession session;
    protected Registry reg;
    
    protected ArrayList<InterfaceIncrementalChangePanel> changePanelList; 
    
    public EffectivityChangeModel(TCSession session, String applicationId) {
        initialize(session,applicationId);
    }
    
    private void initialize(TCSession session,String applicationId) {
        reg = Registry.getRegistry(this);
        this.session = session;
        // The shown code never reassigns this list after it is created here.
        this.changePanelList = new ArrayList<>();
        // The keys must be set before the two preference reads that use them.
        hideKey = IncrementalChangeUtil.getHideKey(applicationId);
        levelKey = IncrementalChangeUtil.getLevelKey(applicationId);
        hideRemoves = IncrementalChangeUtil.getHideRemoves(session, hideKey);
        iconLevel = IncrementalChangeUtil.getIconLevel(session, levelKey);
    }
    
    public TCComponent getICRev()
    {
        return activeChangeComp;
    }

    public void setICRev(TCComponent tcComp)
    {
        setActiveChangeComponent(tcComp);
    }
    
    /**
     * Every panel must accept the new value before it becomes active; otherwise the previous value
     * stays. A null argument is passed to the panels as is. The write check below warns but does
     * not block, and it checks whichever component ends up active.
     */
    public void setActiveChangeComponent(TCComponent changeComponent)
    {
        try
        {
            TCComponent effRev=null;

            // if it is an item, use the latest item revision
            if (changeComponent instanceof TCComponentItem)
            {
                // A TCException here or from the panels is shown in the modal box below, and
                // activeChangeComp keeps its previous value.
                effRev = ((TCComponentItem) changeComponent).getLatestItemRevision();
            }
            else
            {
                // else just use the component
                effRev = changeComponent;
            }

            // Set the Change object on all the Incremental Change Panels
            if(setChangeOrderOnICPanels(effRev))
            {
                activeChangeComp = effRev;
            }

            TCAccessControlService dm = session.getTCAccessControlService();
            if(activeChangeComp != null && dm != null)
            {
                if(!dm.checkPrivilege(activeChangeComp,"WRITE"))
                {
                    // Warning only; the change stays active.
                    MessageBox.post(reg.getString("icRevNoWriteAccess.DESC"), reg.getString("icWarning.TITLE"), 4);                        
                }
            }
        }
        catch (TCException e)
        {
            MessageBox mb = new MessageBox(e);
            mb.setModal(true);
            mb.setVisible(true);
        }

    }

    public TCComponent getActiveChangeComponent()
    {
        return activeChangeComp;
    }
    
    /**
     * Sets the field only: no panel is told and no access is checked.
     */
    public void setCachedActiveChangeComponent(TCComponent tcComp)
    {
    	activeChangeComp = tcComp;
    }

    /**
     * Level 1 always needs a refresh. Other levels need one only if a shown column preference ends
     * with "current_ic".
     */
    public boolean refreshNeededOnCtxtChange()
    {
        boolean res = false;
        if(getIconLevel() != EffectivityChangeControl.ICONS_CURRENT_IC) // Icon is going to get refreshed anyways.
        {
            String str[] = session.getPreferenceService().getStringArray(0, "PortalPSEColumnsShownPref");        
            for(String wordVal: str) 
            {
                if(wordVal.endsWith("current_ic"))
                {
                    res = true; // property present, refresh needed.
                    break;
                }
            } 
        }
        else
        {
            res = true; // Already needs Refresh
        }
        return res;
    }
    
    /**
     * Gets the icon level int value
     * 
     * @return
     */
    public int getIconLevel()
    {
        return iconLevel;
    }
    
    /**
     * Gets icon level preference key
     * 
     * @return
     */
    public String getLevelKey()
    {
        return levelKey;
    }
    
    /**
     * Gets the hide-removes preference key
     * 
     * @return
     */
    public String getHideKey()
    {
        return hideKey;
    }
    
    
    /**
     * Gets a string equivalent of the iconLevel
     * 
     * @return
     */
    public String getIconLevelString()
    {
        return IncrementalChangeUtil.getIconLevelString(getIconLevel());
    }

    /**
     * Sets the iconLevel
     * 
     * @param iconLevelIn: int value of the icon level.
     * 0:- not to show icons
     * 1:- show icon of current Incr. Change
     * 2:- show icons of all Incr. Change
     */
    public void setIconLevel(int iconLevelIn)
    {
        iconLevel = iconLevelIn;
        // The level is stored first, so panels refreshed next see the new value.
        setIconLevelOnPanels();
    }

 
    /**
     * Sets the Icon Level on All Panels.
     */
    public void setIconLevelOnPanels()
    {
        if(changePanelList != null)
        {
            for(int i=0; i < changePanelList.size(); i++)
            {
                InterfaceIncrementalChangePanel panel = changePanelList.get(i);
                setIconLevelOnPanel(panel);
            }
        }
    
    }

    /**
     * Sets the Icon Level on one IncrementalChange EffectivityChange Panel.
     */
    public void setIconLevelOnPanel(InterfaceIncrementalChangePanel panel)
    {
        panel.refreshIncrementalChangeIcons(false);
    }

    /**
     * Hide/Show Remove type icon.
     */
    public void toggleHideRemoveIcons()
    {
        // The flag flips before the refresh so panels see the new value.
        hideRemoves = !hideRemoves;
        setIconLevelOnPanels();
    }

    /**
     * Returns if Remove Icons should be hidden or not
     * 
     * @return boolean hideRemoves
     */
    public boolean hideRemoveIcons()
    {
        return hideRemoves;
    }
    
    
    /**
     * This method gets the compContext from the Structure Panel. It then for each
     * selected component:
     *  - Get the root component
     *  - Form the context string
     *  - Call the Teamcenter Create IncrementalChangeElement function with each component
     *    in the compContext.
     * 
     * @param AIFComponentContext[] compContext
     * @param pcType
     */
    public void createIncrementalChangeElement(AIFComponentContext[] compContext, int pcType)
    {
        // With no active change nothing is queued; the user gets a message instead.
        if(activeChangeComp == null)
        {
            MessageBox.post(reg.getString("noActiveChange"), reg.getString("ICNoSelection.TITLE"), 4);
            return;
        }
        
        try
        {
            // The operation keeps the change active at queue time; later changes to the active
            // change do not affect it.
            IncrementalChangeOperation op = new IncrementalChangeOperation(activeChangeComp,compContext, pcType);
            session.queueOperation(op);
        }
        catch(Exception exception) {
            MessageBox.post(exception);
        }
    }

    /** 
     * Registers a view as a listener.
     * 
     * @param incrChangePanel
     */
    public void registerIncrementalChangePanel(InterfaceIncrementalChangePanel incrChangePanel)
    {
        // Duplicates are ignored, so registering twice is harmless, and notification follows
        // registration order.
        if(changePanelList.contains(incrChangePanel) == false)
        {
            changePanelList.add(incrChangePanel);
        }
    }

    /** 
     * De-registers a view as a listener.
     * 
     * @param incrChangePanel
     */
    public void deRegisterIncrementalChangePanel(InterfaceIncrementalChangePanel incrChangePanel)
    {
        changePanelList.remove(incrChangePanel);
    }
    
    public ArrayList getIncrementalChangeListeners()
    {
        return changePanelList;
    }

    /**
     * Sets the input argument revision object as the Active Change on the
     * Incremental Change Panels.
     * @param icRev the effectivity Revision object input object
     */
    public boolean setChangeOrderOnICPanels(TCComponent icRev)
    {
        // All or nothing. Panels are set in list order; at the first refusal the loop stops and
        // panels 0..index-1 are restored to activeChangeComp. That field still holds the previous
        // value because the caller assigns it only after success. The refusing panel and later
        // panels are not touched. An empty list returns true.
        boolean exceptionCaught  = false;
        int index = 0;
        for(; index < changePanelList.size(); index++ )
        {
            InterfaceIncrementalChangePanel panel = changePanelList.get(index);
            if(panel.setActiveChangeOrder(icRev) == false)
            {
                exceptionCaught  = true;
                break;
            }
            // Refresh incremental change icons if needed on this context change.
            panel.refreshIncrementalChangeIcons(refreshNeededOnCtxtChange());
        }
        
        if(exceptionCaught)
        {
            for(int i = 0; i < index; i++ )
            {
                // Restore the previous state on the panels.
                changePanelList.get(i).setActiveChangeOrder(this.activeChangeComp);
            }
        }
       return !exceptionCaught;   
    }

    /**
     * Tell registered Incremental Change Panels that they must under go the save process.
     * Return true if they did, false if saving wasnt complete.
     * @return boolean
     */
    public boolean saveChangesToICPanels()
    {
        // Two passes: first collect the panels needing a save, where a panel whose isSaveNeeded
        // throws is skipped. Then confirm each in order, stopping at the first false, so later
        // panels are not asked. With nothing to save this returns true and shows no message.
        boolean havebeenSaved = true;
        
        // Get list of icPanels that need saving
        ArrayList<InterfaceIncrementalChangePanel> needSave = new ArrayList<>();
        for(int idx = 0; idx < changePanelList.size(); idx++)
        {
            InterfaceIncrementalChangePanel panel = changePanelList.get(idx);
            try {
                // Get list of changePanels that need saved.
                if (panel.isSaveNeeded()) {
                    needSave.add(panel);
                }                
            } 
            catch (TCException e)
            {                
            }
        }
        
        // Process happens on points which need to be saved.
        for(int idx =0; idx < needSave.size() && havebeenSaved; idx++)
        {
            InterfaceIncrementalChangePanel panel = needSave.get(idx);
            havebeenSaved = panel.confirmSaved();
        }
        
        if(havebeenSaved == false)
        {
            StringBuffer pageName = new StringBuffer();
            pageName.append(reg.getString("needSave.MSG"));
            MessageBox.post(pageName.toString(), reg.getString("needSave.TITLE"), 2);
        }
        

        return havebeenSaved;
    }

    /**
     * A non-static inner class that uses the outer session and reg. Its own activeChangeComp field
     * hides the outer one.
     */
    public class IncrementalChangeOperation extends AbstractAIFOperation
    {

        private TCComponent activeChangeComp = null;
        private AIFComponentContext[] compContext;
        private int pcType = 0;
        private boolean successFlag = true;

        /**
         * Create a job for adding an IC Element
         * 
         * @param icRev
         * @param compnts
         * @param type
         */
        public IncrementalChangeOperation(TCComponent icRev, AIFComponentContext compnts[], int type)
        {
            compContext = compnts;
            activeChangeComp = icRev;
            pcType = type;
        }

        /**
         * The actual jobs work
         */
        @Override
        public synchronized void executeOperation() throws TCException
        {
            try
            {
                TCComponentIncrementalChangeElementType icET = (TCComponentIncrementalChangeElementType)session.getTypeComponent("IncrementalChangeElement");
   
                for(int jj=0; jj < compContext.length; jj++)
                {
                    TCComponent tcComp = null;
                    TCComponent rootComp = null;
                    String ctxString = null;
          
                    
                    tcComp = (TCComponent)compContext[jj].getComponent();
                    rootComp = (TCComponent)compContext[jj].getParentComponent();
                    ctxString = (String)compContext[jj].getContext();
                    
                    // BOM lines use only pcType (1 add, 2 remove). Any other value posts a message
                    // for that line and the loop continues. Other components are created with the
                    // active change, root and context string.
                    if(tcComp instanceof TCComponentBOMLine)
                    {
                        TCComponentBOMLine tcc = (TCComponentBOMLine)tcComp;
                        switch(pcType)
                        {
                            case 1: // add element
                                tcc.createAddIce();
                                break;
                            case 2: // remove element
                                tcc.createRemoveIce();
                                break;
                            default:
                                MessageBox.post(reg.getString("invalidOnStructure"), reg.getString("ICNoSelection.TITLE"), 4);
                                break;
                        }
                    }
                    else
                    {
                        icET.create(activeChangeComp, tcComp, rootComp, ctxString, pcType);
                    }
                }
            }
            catch(TCException tc)
            {
                MessageBox mb = new MessageBox(tc);
                mb.setVisible(true);
                mb.setModal(true);
                // successFlag becomes true only when the first error code equals 33086. A null
                // code array counts as 0. The exception is rethrown either way.
                int codes[] = tc.getErrorCodes();
                int code = codes == null ? 0 : codes[0];
                this.successFlag = code == 33086 ? true : false;
                throw tc;
            }
        }
        
        public boolean getSuccessFlag()
        {
            return successFlag;
        }
    }

}
