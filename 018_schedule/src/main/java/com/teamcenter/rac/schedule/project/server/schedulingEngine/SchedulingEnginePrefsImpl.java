package com.teamcenter.rac.schedule.project.server.schedulingEngine;

import com.teamcenter.rac.schedule.project.common.l10n.DisplayNameCache;
import com.teamcenter.rac.schedule.project.common.utils.TaskUtil;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingEnginePrefs;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.schedule.project.server.dataInterface.PLMServer;

import java.util.ArrayList;
import java.util.Vector;

/**
 * This class implements the SchedulingEnginePrefs interface. As the interface name suggests, this 
 * class stores the preferences used by the engine.
 */
public class SchedulingEnginePrefsImpl implements SchedulingEnginePrefs 
{
	/** Impacts the behavior of the Assignment models requests. Configuration from TC */
	private boolean defaultActualToSystem;

	/** Indicates a recalculate operation */
	private boolean isRecalc;

	/** Configuration from TC */
	private boolean enforceActualsBeforeNow;

	/** Flag indicating if the critical path is being viewed; shared by all instances */
	private static boolean isViewCriticalPath = false;

	/** 
	 * This flag indicates if a subschedule can be deleted from a scheduule working in "identity"
	 * mode if only one copy of that subschedule still exists. 
	 */
	private boolean allowInProcessRemovalOfSubSchedule;

	/** limits the browse option to filter to only show one master schedule in the browser */
	private boolean limitScheduleToOneMaster;

	/** Cache of display names */
	private DisplayNameCache nameCache;

	/** Custom preference to allow control of what task 'locked' states are 'locked' */
	private String deleteLockedRulePref = "SM_PREVENT_DELETE_STATES";

	/** Custom preference to allow control of what task 'locked' states are 'locked' */
	private String changeLockedRulePref = "SM_PREVENT_UPDATE_STATES";
	
	/** Custom preference to allow control of what task 'locked' states are 'locked' */
	private String startDateLockedRulePref = "SM_PREVENT_TASK_START_UPDATE_STATES";

	/** Custom preference to allow control of what tasks are 'locked' */
	private String preventExecutionUpdateOverride = "SM_PREVENTION_OVERRIDE";

	/** A configuration setting in TC to indicate if objects should be demand loaded; 0 disables it. */
	private int demandLoad;
	
	/**
	 * The preference scope passed when reading the locked rule preferences.
	 */
	private static final int TC_preference_site = 4;
	
	
	/**
	 * This is a private constructor.
	 * 
	 * @param nameCache
	 * The display name cache; a new one is created if null.
	 * 
	 * @param defaultActualToSystem
	 * Sets the defaultActualToSystem field.
	 * 
	 * @param isRecalc
	 * Sets the isRecalc field.
	 * 
	 * @param enforceActualsBeforeNow
	 * Sets the enforceActualsBeforeNow field.
	 * 
	 * @param demandLoad
	 * Sets the demandLoad field.
	 */
	private SchedulingEnginePrefsImpl(DisplayNameCache nameCache, boolean defaultActualToSystem, boolean isRecalc, boolean enforceActualsBeforeNow, 
			int demandLoad )
	{
		// Fields with no constructor parameter (sub-schedule removal, one-master limit, WBS code)
		// start false.
		this.defaultActualToSystem = defaultActualToSystem;
		this.isRecalc = isRecalc;
		this.enforceActualsBeforeNow = enforceActualsBeforeNow;
		
		// After this the cache is never null. The setter also ignores null, so getDisplayNameCache
		// always returns an instance.
		if (nameCache == null) {
			nameCache = new DisplayNameCache( ); 
		}
		
		this.nameCache = nameCache;
		
		this.demandLoad = demandLoad;		
	}
	
	
	/**
	 * This is the public constructor. It will make the call to the private constructor with a 
	 * null nameCache.
	 */
	public SchedulingEnginePrefsImpl() 
	{
		// Defaults: all flags false and demandLoad 0, so demand loading is off.
		this( null, false, false, false, 0 );
	}

	/**
	 * This method is used to set the Impacts the behavior of the Assignment models requests. 
	 * Configuration from TC.
	 * 
	 * @param value
	 * The Impacts the behavior of the Assignment models requests Configuration setting.
	 */
	public void setDefaultActualToSystem( boolean value ) 
	{
		this.defaultActualToSystem = value;
	}
	
	
	/**
	 * This method is used to set the enforceActualsBeforeNow configuration setting.
	 * 
	 * @param enforceActualsBeforeNow
	 * The new value.
	 */
	public void setEnforceActualsBeforeNow( boolean enforceActualsBeforeNow ) 
	{
		this.enforceActualsBeforeNow = enforceActualsBeforeNow;
	}
	
	
	/**
	 * This method returns a new instance of this class with the isRecalc flag set.
	 * 
	 * @return
	 * The new instance of this class.
	 */
	@Override
	public SchedulingEnginePrefsImpl setIsRecalculateOption( ) 
	{
		// The copy shares this instance's name cache rather than a new one. Sub-schedule removal,
		// the one-master limit and the WBS code flag are copied after construction.
		SchedulingEnginePrefsImpl newImpl = new SchedulingEnginePrefsImpl( this.nameCache, this.defaultActualToSystem, true, this.enforceActualsBeforeNow, demandLoad );
		newImpl.setAllowInProcessRemovalOfSubSchedule( this.allowInProcessRemovalOfSubSchedule );
		newImpl.setlimitScheduleToOneMaster( this.limitScheduleToOneMaster );
		newImpl.setWBSCodeEnabled( this.wbsCodeEnabled );
		// The critical-path flag is static and shared by every instance, so the copy already sees
		// the same value.
		newImpl.setViewCriticalPath( isViewCriticalPath );
		
		return newImpl;
	}
		
	/**
	 * This method will return defaultActualToSystem field.
	 * 
	 * @return
	 * Returns the Impacts the behavior of the Assignment models requests Configuration setting.
	 */
	@Override
	public boolean getDefaultActualToSystem( ) 
	{
		return this.defaultActualToSystem;
	}
	
	/**
	 * This method will return enforceActualsBeforeNow field.
	 * 
	 * @return
	 * Returns the enforceActualsBeforeNow configuration setting.
	 */
	@Override
	public boolean enforceActualsBeforeNow( ) 
	{
		return this.enforceActualsBeforeNow;
	}
	
	/**
	 * This method will return isRecalc field.
	 * 
	 * @return
	 * Returns isRecalc field.
	 */
	@Override
	public boolean isRecalculateOperation( )
	{
		return isRecalc;
	}

	 /**
     * This method is used to determine if the critical path is being viewed or not.
     * @return
     * Returns true if the critical path is being viewed; false otherwise.
     */
    @Override
    public boolean isViewCriticalPath()
    {
        return isViewCriticalPath;
    }

    /**
     * This method is used to set the flag that indicates if the critical path is being viewed.
     * @param is_critical_path
     * The new value of the flag.
     */
    @Override
    public void setViewCriticalPath(boolean is_critical_path)
    {
        // Changes the flag for every instance, including copies made by setIsRecalculateOption.
        isViewCriticalPath = is_critical_path;
    }

	/**
	 * This flag indicates if a subschedule can be deleted from a scheduule working in "identity"
	 * mode if only one copy of that subschedule still exists. 
	 */
	@Override
	public boolean allowInProcessRemovalOfSubSchedule()
	{
		return this.allowInProcessRemovalOfSubSchedule;
	}

	/**
	 * This flag indicates if a subschedule can be deleted from a scheduule working in "identity"
	 * mode if only one copy of that subschedule still exists. 
	 */
	@Override
	public void setAllowInProcessRemovalOfSubSchedule( boolean val )
	{
		this.allowInProcessRemovalOfSubSchedule = val;
	}
	
	/**
	 *  limits the browse option to filter to only show one master schedule in the browser
	 */
	@Override
	public boolean isLimitScheduleToOneMaster() {
		return this.limitScheduleToOneMaster;
	}

    /**
     *  limits the browse option to filter to only show one master schedule in the browser
     */
	@Override
	public void setlimitScheduleToOneMaster( boolean val) {
		this.limitScheduleToOneMaster = val;
	}	
	
	
	/**
	 * This method is used to set the demandLoad field.
	 * 
	 * @param demandLoad
	 * The demand load setting; 0 disables demand loading.
	 */
	@Override
	public void setDemandLoad( int demandLoad )
	{
		this.demandLoad = demandLoad;
	}

	
	/**
	 * This method will determine if the scheduling engine should or shouldn't use partial
	 * load options when it processes data.
	 * 
     * @return
     * true if demandLoad is non-zero, false otherwise.
     * 
	 */
	@Override
	public boolean isDemandLoad( )
	{
		// Any non-zero value, negative included, turns demand loading on.
		if( this.demandLoad != 0 )
		{
			return true;
		}
		
		return false;
	}

	/**
	 * This method will return the DisplayNameCache instance.
	 * 
     * @return
     * The DisplayNameCache instance.
     * 
	 */
	@Override
	public DisplayNameCache getDisplayNameCache()
	{
		return nameCache;
	}

	/**
	 * This method will set the DisplayNameCache instance; a null value is ignored.
	 * 
     * @param dispNameCache
     * The DisplayNameCache instance.
     * 
	 */
	@Override
	public void setDisplayNameCache( DisplayNameCache dispNameCache )
	{
		// A null argument keeps the current cache, so the cache never becomes null.
		if( dispNameCache != null )
		{
			this.nameCache = dispNameCache;
		}
	}
	
	/**
	 * This method is used to handle the loading of the locked rules from TC
	 * 
	 * @param plmServer
	 * An object implementing the PLMServer interaface.
	 * 
	 */
	@Override
	public void setLockedInfo(final PLMServer plmServer )
	{
		// Reads the update, delete and start-date lock preferences at site scope. A
		// SchedulingException is printed and swallowed, so callers cannot tell that loading
		// failed. A null plmServer throws NullPointerException, which is not caught.
		try
		{
    		// TC_preference_site (4) is passed as the preference scope for all three reads.
    		Vector<String> changeLockedRulePrefVect = plmServer.getArrayPreference( changeLockedRulePref, TC_preference_site );
    		Vector<String> deleteLockedRulePrefVect = plmServer.getArrayPreference( deleteLockedRulePref, TC_preference_site );
    		Vector<String> changeStartLockedRulePrefVect = plmServer.getArrayPreference( startDateLockedRulePref, TC_preference_site );

    		// Sized to the number of preference entries, an upper bound since not_started entries
    		// are dropped.
    		ArrayList<Integer> changeLockedRuleArray = new ArrayList<Integer>( changeLockedRulePrefVect.size() );
    		for( String entry : changeLockedRulePrefVect )
    		{
    			// Entries equal to not_started in any letter case are left out. Every other entry
    			// is converted with TaskUtil.convertStateString.
    			if( entry.equalsIgnoreCase("not_started") == false ) changeLockedRuleArray.add( TaskUtil.convertStateString( entry ) );
    		}
    		
    		ArrayList<Integer> deleteLockedRuleArray = new ArrayList<Integer>( deleteLockedRulePrefVect.size() );
    		for( String entry : deleteLockedRulePrefVect )
    		{
    			if( entry.equalsIgnoreCase("not_started") == false ) deleteLockedRuleArray.add( TaskUtil.convertStateString( entry ) );
    		}

    		ArrayList<Integer> changeStartLockedRuleArray = new ArrayList<Integer>( changeStartLockedRulePrefVect.size() );
    		for( String entry : changeStartLockedRulePrefVect )
    		{
    			if( entry.equalsIgnoreCase("not_started") == false ) changeStartLockedRuleArray.add( TaskUtil.convertStateString( entry ) );
    		}
    		
    		plmServer.getPreference( preventExecutionUpdateOverride );
		}
		catch( SchedulingException ex )
		{
			ex.printStackTrace();
		}
	}

	/**
	 * This method is used to handle returns if WBSCode is to be enabled.
	 * 
     * @return
     * A boolean indicating if wbsCode is enabled or not
     * 
	 */
    @Override
    public boolean isWBSCodeEnabled()
    {
        // False unless setWBSCodeEnabled has been called, since the field has no initialiser.
        return wbsCodeEnabled;
    }

    /**
     * This method is used to handle the setting for WBSCode to be enabled.
     * 
     */
    @Override
    public void setWBSCodeEnabled( boolean wbsCodeEnabled )
    {
        this.wbsCodeEnabled = wbsCodeEnabled;
    }

	/** A boolean indicating if wbsCode is enabled or not */
    private boolean wbsCodeEnabled;
	
}
