package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * <b>Class Description</b>
 * <p>
 * A  TCComponentMECfgWindow  component represents a window of 
 * configuration lines and attachment lines
 */
public class TCComponentMECfgWindow extends TCComponent{

	/**
	 * Window property that holds the configured incremental change revision.
	 */
	private static final String INCREMENTAL_CHANGE_REV_PROPERTY = "me_cfg_change_order";

	private static final Logger logger = Logger.getLogger(TCComponentMECfgWindow.class);
	
    /**
     * Set only by closeWindow and never reset, so a closed window stays closed.
     */
    protected boolean isWindowClosed = false ;
	
	private TCComponentBOMWindow bomWindow;
	
    /**
     * Registered only when initConfigurationSettings enables synchronization. Otherwise it stays
     * null.
     */
    InterfaceAIFComponentEventListener compEventListener = null ;
	/**
	 * When true, changes to the BOM window are copied into this window, both from BOM window
	 * events and from updateBOMWindow.
	 */
	private boolean syncAttachmentWinToBOMWind;
	
	/**
     * \~english This method is called to create the top line in the window.
     *
     * @param paramTCComponent : that will be loaded as an MECfgLine
     *
     * @return The newly created TCComponentMECfgLine instance
     *
     * @exception TCException
     *
     * @see
     *	TCComponentMECfgLine 
     */

	public TCComponentMECfgLine createTopLine ( TCComponent paramTCComponent ) throws TCException 
	{
	    return ((TCComponentMECfgWindowType)this.getTypeComponent()).createTopLine(this, paramTCComponent);
	}
	
    /**
     * \~english This method is called to create the top line in the window and, if
     * a line was created, updates the BOM window from the given line.
     *
     * @param paramTCComponent : that will be loaded as an MECfgLine
     *
     * @param paramInterfaceComponentLine : line used to update the BOM window
     *
     * @return The newly created TCComponentMECfgLine instance
     *
     * @exception TCException
     *
     * @see
     *	TCComponentMECfgLine 
     */

	public TCComponentMECfgLine createTopLine ( TCComponent paramTCComponent, InterfaceComponentLine paramInterfaceComponentLine) throws TCException 
	{
		TCComponentMECfgLine localTCComponentMECfgLine = ((TCComponentMECfgWindowType)this.getTypeComponent()).createTopLine(this, paramTCComponent);
		// The BOM window is updated only if the server returned a line.
		if(localTCComponentMECfgLine != null)
	    {
			updateBOMWindow(paramInterfaceComponentLine);
	    }
	    return localTCComponentMECfgLine;
	}
	
	/**
     * \~english Gets the BOMWindow instance associated with this attachment window
     * 
     * @return a TCComponentBOMWindow object.
     */
	
	public TCComponentBOMWindow getBomWindow(){
		return bomWindow;
	}
	
    /**
     * \~english This method packs all lines of this window.
     *
     * @exception TCException: Raised if the operation fails
     * 
     * @see
     *	com.teamcenter.rac.kernel.TCComponentMECfgLine
     */

	public void packAll ( ) throws TCException 
	{
		((TCComponentMECfgWindowType)this.getTypeComponent()).packAll(this);
	}
	
    /**
     * \~english This method unpacks all lines of this window.
     *
     * @exception TCException: Raised if the operation fails
     *
     * @see
     * 	com.teamcenter.rac.kernel.TCComponentMECfgLine
     */

	public void unpackAll ( ) throws TCException 
	{
		((TCComponentMECfgWindowType)this.getTypeComponent()).unpackAll(this);
	}
	
    /**
     * \~english Loads the object specified into the configuration window.
     *
     * \~english
     * \~\if SNIPPETS \code
     * \~ {
     * 			TCComponentMECfgLine itemRevLine =
     * 			(TCComponentMECfgLine)meCfgWindow.loadObjectToWindow(itemRev);
     * \~ }
     * \~\endif
     * \~\if HTML \code
     * \~\verbatim
     * 
     * \^{
     * 			TCComponentMECfgLine itemRevLine =
     * 			(TCComponentMECfgLine)meCfgWindow.loadObjectToWindow(itemRev);
     * \^}
     * 			\endverbatim
     * \~\endif
     * @param paramTCComponent The object to be loaded into the configuration window.
     * 
     * @return The configuration-line containing the specified object.
     * 
     * @exception TCException
     * 
     * @TCWrapper
     */

	public TCComponentMECfgLine loadObjectToWindow ( TCComponent paramTCComponent ) throws TCException 
	{
		TCComponentMECfgLine result = ((TCComponentMECfgWindowType) this.getTypeComponent()).loadObjectToWindow(this, paramTCComponent);
	    // A null result fires no change event.
	    if(result != null)
	    {
	        fireComponentChangeEvent();
	    }
	    return result;
	}
	
    /**
     * \~english Loads all occurrences corresponding to the specified object.
     *
     * \~english
     * \~\if SNIPPETS \code
     * \~ {
     * \~ TCComponentMECfgLine[] lines = meCfgwindow.loadAllObjectsToWindow(component);
     * \~ }
     * \~\endif
     * \~\if HTML \code
     * \~\verbatim
     * \^{
     * \^ TCComponentMECfgLine[] lines = meCfgwindow.loadAllObjectsToWindow(component);
     * \^}
     * \endverbatim
     * \~\endif
     * @param paramTCComponent The object to be loaded as an MECfgLine
     * 
     * @return The list of newly created MECfgLine instances
     * 
     * @exception TCException
     * 
     * @TCWrapper
     */

	public TCComponentMECfgLine[] loadAllObjectsToWindow ( TCComponent paramTCComponent ) throws TCException 
	{
		TCComponentMECfgLine[] result = ((TCComponentMECfgWindowType) this.getTypeComponent()).loadAllObjectsToWindow(this, paramTCComponent);
	    if(result != null)
	    {
	        fireComponentChangeEvent();
	    }
	    return result;
	}
	
    /**
     * \~english This method closes the attachment window.
     * 
     * \~english Closes the server window if it is still valid and destroys 
     * all cached attachment lines of this window
     *
     * @exception TCException
     */

	public void closeWindow ( ) throws TCException 
	{
    			// The window is marked closed and the listener detached first. This makes lines
    			// report themselves destroyed and stops BOM events from coming back in during the
    			// close.
    			preCloseWindow();
    			try {
    				// Server close failures are only logged, so local cleanup always runs.
    				if(isValidUid())
    					closeServerWinodw();
				} catch (Exception localException) 
				{
					logger.error(localException.getLocalizedMessage(), localException);
				}
    			postCloseWindow();
	}
	
	private void preCloseWindow() {
		isWindowClosed = true ;
		removeBOMWindowEventListener() ;
	}

	private void postCloseWindow() {
		List<TCComponentCfgAttachmentLine> linelist = gatherAllAttachmentLines() ;
		postDestroyLines(linelist);
	}

	private List<TCComponentCfgAttachmentLine> gatherAllAttachmentLines() {
		//gather all components and find all the attachment lines associated with current window
		List<TCComponentCfgAttachmentLine> templist = new ArrayList<TCComponentCfgAttachmentLine>() ;
		// Scans every cached component and matches by identity on the cached window. Lines whose
		// window is not yet cached are not destroyed.
		for(TCComponent component : getComponentManager().getAllCachedComponents()){
			if(component instanceof TCComponentCfgAttachmentLine){
				TCComponentCfgAttachmentLine line = (TCComponentCfgAttachmentLine) component ;
				if(line.getCachedWindow()==this){
					templist.add(line) ;
				}
			}
		}
		return templist ;
	}

    /**
     * @param linelist
     */
	private void postDestroyLines(List<TCComponentCfgAttachmentLine> linelist) {
		for(TCComponentCfgAttachmentLine subline : linelist){
			subline.destroy();
		}
		// The window deregisters itself only after all of its attachment lines are destroyed.
		getComponentManager().removeComponent(this) ;
	}

    /**
     * 
     * @throws TCException
     */
	public void closeServerWinodw() throws TCException {
        ((TCComponentMECfgWindowType)getTypeComponent()).closeWindow(this);
    }
	
	/**
     * 
     * @return whether the current window has been closed.
     */
	public boolean isWindowClosed(){
		return isWindowClosed ;
	}
	
	/**
     * indicate whether current attachment window is valid, this valid is different from 
     * {@link TCComponent#isValidUid()}, just compares the current window with it's underlying bom window.
     * @return whether the current window is still valid
     */
	public boolean isWindowValid() {
		// This is a local check only and makes no server call.
		if(isWindowClosed()){
			return false ;
		}else{
			TCComponentBOMWindow bomwindow = getBomWindow() ;
			if(bomwindow==null || bomwindow.isWindowClosed()){
				return false ;
			}else{
				return true ;
			}
		}
	}
	
    /**
     * \~english Sets the effectivity of the MECfgWindow using the specified date and unit information.
     *
     * @param paramDate Effectivity date.
     *
     * @param paramInt Unit information.
     *
     * @param paramTCComponentItem The item used for the effectivity.
     *
     * @see
     * 	com.teamcenter.rac.kernel.TCComponentMECfgLine
     */

	public void setEffectivity(Date paramDate, int paramInt,TCComponentItem paramTCComponentItem) 
	{
		try {
			((TCComponentMECfgWindowType) this.getTypeComponent()).setEffectivity(this, paramDate, paramInt, paramTCComponentItem);
		} catch (Exception localException) {
			logger.error(localException.getClass().getName(),localException);
		}
		fireComponentChangeEvent() ;
	}
	
	/**
     * Fires a component change event for this window.
     */
	public void fireChangeEvent() {
		fireComponentChangeEvent();
	}

    /**
     * \~english This method sets the flag whether to show unconfigured changes or not 
     *
     * @param value This boolean value is true if unconfigured changes are to be shown.
     * @exception TCException
     */
	public void showUnconfiguredChanges(boolean value)throws TCException {
		// The server is called only when the value differs. The local property is then set to
		// match without re-reading it.
		if (value != getLogicalProperty("me_cfg_show_ic_unconfigured")) {
			((TCComponentMECfgWindowType) getTypeComponent()).showUnconfiguredChanges(this, value);
			this.updateTCProperty("me_cfg_show_ic_unconfigured", Boolean.toString(value));
		}

	}
	
	/**
	 * Initializes the window by copying the configuration in the BOM window.
	 */
	public void initConfigurationSettings(TCComponentBOMWindow bomwindow, boolean flag) throws TCException{
		// The BOM window is stored even when synchronization is off. When the flag is true,
		// bomwindow must be non-null, because copyShowUnconfiguredChanges dereferences it.
		bomWindow = bomwindow;
		syncAttachmentWinToBOMWind = flag;
		if(syncAttachmentWinToBOMWind){
			syncConfiguration();  
			copyICRev();
			addBOMWindowEventListener();			
		}
	}
	
	public void syncConfiguration() throws TCException{
		// synchronize some of the configuration properties
		copyShowUnconfiguredChanges();
	}
	
	/**
	 * Copies the Incremental Change Rev from the BOM window
	 */
	private void copyICRev(){
		try{
			// Skipped when the BOM window is missing or closed. Errors are logged.
			if((getBomWindow()!=null) && !getBomWindow().isWindowClosed()){
				setIncrementalChangeRev(getBomWindow().getIncrementalChangeRev());
			}
		}catch (Exception e) {
    		Logger.getLogger(getClass()).error(e.getClass().getName(), e);
		}
	}
	/**
	 * Sets the configured incremental change rev.
	 * 
	 * @param rev
	 * @throws TCException
	 */
	public void setIncrementalChangeRev(TCComponent rev) throws TCException
	{
		getTCProperty(INCREMENTAL_CHANGE_REV_PROPERTY).setReferenceValue(rev);
	}
	/**
	 * Copies the show unconfigured changes property from the BOM window.
	 * 
	 * @throws TCException
	 */
	protected void copyShowUnconfiguredChanges() throws TCException {
		// Requires a non-null BOM window.
		showUnconfiguredChanges(getBomWindow().isShowingUnconfiguredChanges());
	}

	public void addBOMWindowEventListener(){
		// The session delivers events for every component, so each event is filtered by identity
		// against the current BOM window.
		compEventListener = new InterfaceAIFComponentEventListener() {
			public void processComponentEvents ( AIFComponentEvent[] handledEvents )
            {
				for(AIFComponentEvent aifComponentEvent : handledEvents)
				{
					TCComponent bomWin = (TCComponent) aifComponentEvent.getComponent();
					if(bomWin == bomWindow)
					{
					    if(aifComponentEvent instanceof AIFComponentChangeEvent)
	                    {
	    					String[] propnames = aifComponentEvent.getEventStrings();
	    					// Change events without property names are ignored.
	    					if(propnames.length > 0){
	    						try {
	    							List<String> proplist = Arrays.asList(propnames) ;
	    							
	    							// Only these two BOM properties are copied. Other changes are
	    							// ignored.
	    							if(proplist.contains("show_unconfigured_changes")){
	    								copyShowUnconfiguredChanges();
									}
	    							
	    							if(proplist.contains("incr_change_rev")){
	    								copyICRev();
									}
								} catch (TCException e) {
		    						Logger.getLogger(getClass()).error(e.getLocalizedMessage(), e);
								}
	    					}
	                    }
					    //when window is being deleted, need to close the attachment lines as well.
					    else if(aifComponentEvent instanceof AIFComponentDeleteEvent){
					    	try {
								// closeWindow also unregisters this listener, and the delete event
								// for this window fires after the close.
								closeWindow() ;
								fireComponentDeleteEvent();
							} catch (Exception localException) {
								Logger.getLogger(getClass()).error(localException.getLocalizedMessage(), localException);
							}
					    }
					}
                }
            }
		};
		getSession().addAIFComponentEventListener(compEventListener) ;
	}
	
	public void removeBOMWindowEventListener(){
		// There is no listener when synchronization was never enabled. The field is kept after
		// removal, so a later call removes it again.
		if(compEventListener!=null){
			getSession().removeAIFComponentEventListener(compEventListener) ;
		}
	}
	
	/** 
	 * 
	 * @param intfCompLine
	 * @throws TCException 
	 */
	public void updateBOMWindow(InterfaceComponentLine intfCompLine) throws TCException 
	{
		// The previous window is kept so a resync happens only when the window actually changes.
		// Other line types leave the window unchanged.
		TCComponentBOMWindow tempBomWindow = bomWindow;
		if(intfCompLine instanceof TCComponentBOMLine)
		{
			bomWindow = ((TCComponentBOMLine)intfCompLine).window();
		}
		else if(intfCompLine instanceof TCComponentCfgAttachmentLine)
		{
			// For an attachment line, the BOM window is read from its window's
			// "attach_source_bom_win" property.
			bomWindow = (TCComponentBOMWindow)
           ((TCComponentCfgAttachmentLine)intfCompLine).window().getReferenceProperty("attach_source_bom_win");
		}
		
		if(tempBomWindow!=bomWindow && syncAttachmentWinToBOMWind)
		{
			syncConfiguration();
			copyICRev();
		}
	}
	
}
