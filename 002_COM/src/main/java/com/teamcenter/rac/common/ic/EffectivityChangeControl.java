package com.teamcenter.rac.common.ic;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.genericselection.SelectComponentEvent;
import com.teamcenter.rac.common.genericselection.SelectComponentListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.incrementalchange.AbstractICSelectorPanel;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;

public class EffectivityChangeControl extends AbstractICSelectorPanel implements SelectComponentListener, IEffectivityChangeControl
{
    
    /**
     * Icon levels stored by the model: 0 shows no icons, 1 the current change only, 2 all changes.
     */
    public static final int ICONS_NONE = 0;
    public static final int ICONS_CURRENT_IC = 1;
    public static final int ICONS_ALL_IC = 2;

    // Data Model
    protected EffectivityChangeModel model;
    
	/**
	 * Constructor that sets up UI
	 */
	public EffectivityChangeControl(AbstractAIFUIApplication app)
	{
		// initialize is protected and called from this constructor, so a subclass override runs
		// before the subclass's own field initializers.
		super(app);
	    initialize(app);
	}

	/**
	 * Use same Data Model for effectivity control as for incremental 
	 * change control.  
	 *
	 * @param app
	 */
    protected void initialize(AbstractAIFUIApplication app)
    {
        reg = Registry.getRegistry(this);
        
        // The model must exist before setIconLevelOnPanels below, which delegates to it. A new
        // model has no panels yet, so that call refreshes nothing at construction.
        model = new EffectivityChangeModel((TCSession)app.getSession(),app.getApplicationId());
        
        changeIDLabel.setText(reg.getString("ChangeID"));
        changeIDLabel.setToolTipText(reg.getString("ChangeID.TOOLTIP", null));
        icRevLabel.setComponent((TCComponent)null);

        setIconLevelOnPanels();
        // This hook runs during construction, before any subclass constructor body.
        setHideToolbarBtnCheck();
    }
    
    @Override
    public TCComponent getICRev()
    {
    	return model.getICRev();
    }

    /**
     * Goes through setActiveChangeComponent, so an Item becomes its latest revision and every
     * panel must accept it.
     */
    @Override
    public void setICRev(TCComponent tcComp)
    {
        model.setActiveChangeComponent(tcComp);
    }
    
	/**
	 * Implementation of the select component listener interface.  This way
	 * other applications can update the PCI [main] panel by firing selection
	 * changed events (via SelectComponentEvent's),
	 * 
	 * @param component
	 */
    @Override
    public void processSelectComponent(SelectComponentEvent component)
    {
    	// The event's component is cast, so a component that is not a TCComponent throws
    	// ClassCastException.
    	setActiveChangeComponent((TCComponent)component.getComponent());
    }

    /**
     * @param activeChange - the active Change component
	 */
    @Override
    public void setActiveChangeComponent(TCComponent activeChange)
    {
        model.setActiveChangeComponent(activeChange);
    }

    /**
     * @return TCComponent 
	 */
    @Override
    public TCComponent getActiveChangeComponent()
    {
        return model.getActiveChangeComponent();
    }

    /**
     * Gets the ChangeID text from the Item
     * 
     * @return string containing the item ChangeID
     */
    @Override
    public String getChangeIDText()
    {
        String changeIDText = null;
        TCComponent activeChange = model.getActiveChangeComponent();
        if (activeChange != null)
        {
            // Null when no change is active; otherwise the component's toString.
            changeIDText = activeChange.toString();
        }
        return changeIDText;
    }

    /**
     * This sets the button's selected state, not whether it is enabled.
     */
    public void setNewChangeButtonStatus(boolean enable)
    {
        newChangeButton.setSelected(enable);
    }

    public void setInfoChangeButtonStatus(boolean enable)
    {
        infoChangeButton.setSelected(enable);
    }


    @Override
    public void createIncrementalChangeElement(
            AIFComponentContext[] compContext, int pcType)
    {
        model.createIncrementalChangeElement(compContext, pcType);
    }

    /** 
     * Registers a view as a listener.
     * 
     * @param incrChangePanel
     */
    @Override
    public void registerIncrementalChangePanel(
            InterfaceIncrementalChangePanel incrChangePanel)
    {
        // The control is enabled only when a panel not already registered arrives; re-registering
        // the same panel changes nothing.
        ArrayList<InterfaceIncrementalChangePanel> activeChangeList = model.getIncrementalChangeListeners();
        if(activeChangeList != null)
        {
            if(activeChangeList.contains(incrChangePanel) == false)
            {
                setEnabled(true);
            }
        }
        
        model.registerIncrementalChangePanel(incrChangePanel);
        
        //Init: set it's current Active Change into the new panel.
        TCComponent activeChangeComp = model.getActiveChangeComponent();
        // A newly registered panel gets the current active change at once instead of waiting for
        // the next change.
        if(activeChangeComp != null)
            incrChangePanel.setActiveChangeOrder(activeChangeComp);
        
        // Init the icon level.
        setIconLevelOnPanel(incrChangePanel);
    }

    /** 
     * De-registers a view as a listener.
     * 
     * @param incrChangePanel
     */
    @Override
    public void deRegisterIncrementalChangePanel(InterfaceIncrementalChangePanel incrChangePanel)
    {
            // The control is disabled once the last registered panel is removed.
            model.deRegisterIncrementalChangePanel(incrChangePanel);
            
            ArrayList<InterfaceIncrementalChangePanel> activeChangeList = model.getIncrementalChangeListeners();
            if(activeChangeList != null)
            {
                int size = activeChangeList.size();
                if(size == 0)
                {
                    setEnabled(false);
                }
            }
    }

    /**
     * Sets the input argument revision object as the Active Change on the
     * Incremental Change Panels.
     * @param icRev the effectivity Revision object input object
     */
    @Override
    public boolean setChangeOrderOnICPanels(TCComponent icRev)
    {
    	return model.setChangeOrderOnICPanels(icRev);
    }
    
    /**
     * This method checks if a refresh is necessary on the context change of the 
     * Call out and look in for the Incremental Change properties. The refresh is 
     * needed iff the properties are present else no. Calling refresh necessarily 
     * on every call out causes a lengthy time to update the icon.
     * 
     * @return boolean whether a refresh on call out is needed or not
     */
	@Override
    public boolean refreshNeededOnCtxtChange()
    {
    	return model.refreshNeededOnCtxtChange();
    }

    /**
     * Tell registered Incremental Change Panels that they must under go the save process.
     * Return true if they did, false if saving wasnt complete.
     * @return boolean
     */
    @Override
    public boolean saveChangesToICPanels()
    {
    	return model.saveChangesToICPanels();
    }

    // Currently a facade for Model

    /**
     * Gets the icon level int value
     * 
     * @return
     */
    @Override
    public int getIconLevel()
    {
    	return model.getIconLevel();
    }
    
    /**
     * Gets icon level preference key
     * 
     * @return
     */
    @Override
    public String getLevelKey()
    {
    	return model.getLevelKey();
    }
    
    /**
     * Gets the hide-removes preference key
     * 
     * @return
     */
    @Override
    public String getHideKey()
    {
    	return model.getHideKey();
    }
    
    /**
     * Gets a string equivalent of the iconLevel
     * 
     * @return
     */
    @Override
    public String getIconLevelString()
    {
    	return model.getIconLevelString();
    }

    /**
     * Sets the iconLevel
     * 
     * @param iconLevel: int value of the icon level.
     * 0:- not to show icons
     * 1:- show icon of current Incr. Change
     * 2:- show icons of all Incr. Change
     */
    @Override
    public void setIconLevel(int iconLevel)
    {
    	model.setIconLevel(iconLevel);
    }

    /**
     * Hook for extending this in View.  Does not do anything 
     */
    public void setLevelToolbarBtnCheck() {
    }

    /**
     * Sets the Icon Level on All Panels.
     */
    @Override
    public void setIconLevelOnPanels()
    {
        model.setIconLevelOnPanels();
    }

    /**
     * Sets the Icon Level on one IncrementalChange EffectivityChange Panel.
     */
    @Override
    public void setIconLevelOnPanel(InterfaceIncrementalChangePanel panel)
    {
        model.setIconLevelOnPanel(panel);
    }

    /**
     * Hide/Show Remove type icon.
     */
    @Override
    public void toggleHideRemoveIcons()
    {
    	model.toggleHideRemoveIcons();
    }

    /**
     * Hook for extending this in View.  Does not do anything.  
     * This can be used as a hook into View to hide the remove buttons on the toolbar
     * for controls that are panels instead of views and that do not have a toolbar
     * of their own. 
     */
    protected void setHideToolbarBtnCheck() {
    }

    /**
     * Returns if Remove Icons should be hidden or not
     * 
     * @return boolean hideRemoves
     */
    @Override
    public boolean hideRemoveIcons()
    {
    	return model.hideRemoveIcons();
    }
    
    
    /**
     * Getter for Data Model
     * @return ic model
     */
    /**
     * Re-reads the active change from the server and sets it again on the registered panels, so
     * that they refresh their incremental change icons (after the windows or the configuration
     * changed); the change shown in the control follows.
     */
    public void refresh()
    {
        TCComponent active = model.getActiveChangeComponent();
        if (active != null)
        {
            try
            {
                active.refresh();
            }
            catch (com.teamcenter.rac.kernel.TCException e)
            {
                com.teamcenter.rac.util.MessageBox.post(e);
            }
        }
        model.setChangeOrderOnICPanels(active);
        icRevLabel.setComponent(active);
        revalidate();
        repaint();
    }

    public EffectivityChangeModel getModel() {
        return model;
    }
}
