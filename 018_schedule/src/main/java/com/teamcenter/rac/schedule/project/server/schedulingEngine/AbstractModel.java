package com.teamcenter.rac.schedule.project.server.schedulingEngine;

import com.teamcenter.rac.schedule.project.scheduling.ReferenceIDContainer;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingEnginePrefs;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.schedule.project.server.dataInterface.PLMServerFactory;
import com.teamcenter.rac.schedule.project.server.dataInterface.ServiceDataInterface;
import com.teamcenter.rac.schedule.project.server.dataModel.PersistenceModel;

/**
 * This class provides all of the base functionality for the inheriting model classes.
 */
public abstract class AbstractModel {
	/**
	 * A flag indicating if an atomic operation is being performed. If true, starting another
	 * operation will throw an error.
	 */
	private static boolean performingOperation = false;

	/**
	 * A lock/counter for the above flag.
	 */
	private static int performing_lock = 0;

	/** Preferences to be passed to the constructors of the newly created *Impl objects */
	protected SchedulingEnginePrefs prefs;
	
	/** PersistenceModel on which the newly created *Impl objects will operate */
	protected PersistenceModel persistenceModel;
	
	/**
	 * Empty ReferenceIDContainer object used when returning an Exception. 
	 * 
	 */
	protected static final ReferenceIDContainer EMPTY_CONTAINER = new ReferenceIDContainer();
	
	public AbstractModel(SchedulingEnginePrefs prefs) {
		this.prefs = prefs;
	}
	
	/**
	 * This method checks to see if another scheduling engine atomic operation is being executed. 
	 * If not, this is the starting point for an atomic operation.
	 * 
	 * @return An integer indicating the ID of the current atomic operation
	 * @throws SchedulingException If a scheduling engine atomic operation is currently executing
	 */
	protected static synchronized int startOperation(String classname) throws SchedulingException {
		// Only one operation may run at a time. A second start before the matching finish throws
		// MULT_OPER_ERR, even from the same thread.
		if (performingOperation)
			throw new SchedulingException("MULT_OPER_ERR");
		
		performingOperation = true;
		// The counter rises on every successful start, so each operation gets a new id. That id
		// must be handed back to finishOperation to clear the flag.
		performing_lock++;

		return performing_lock;
	}
	
	/**
	 * This method is used to signal the end of a scheduling operation in the module.
	 * 
	 * @param operation
	 * The id of this atomic operation.
	 */
	protected static synchronized void finishOperation(int operation) {		
		// Only the most recently issued id clears the flag. A stale or wrong id returns silently
		// and leaves later starts blocked.
		if (performing_lock != operation)
			return;
			
		performingOperation = false;
	}
	
/** 
 * Fills the container from the service data according to the server type and model type.
 *  
 * @param object
 * The session used to determine the server type.
 * @param newContainer
 * The container to be filled.
 * @param sdi
 * The service data holding the object IDs.
 * @param modelType
 * Which IDs to copy: 1 updated, 2 deleted, 3 created, 4 all.
 * @return
 * The filled container.
 */
  protected ReferenceIDContainer setModelStateData(Object object, ReferenceIDContainer newContainer, ServiceDataInterface sdi, int modelType) 
  {
    // For server type 4 the whole service data is handed over and modelType is ignored. For other
    // types the matching ID list is copied instead.
    switch( PLMServerFactory.getType( object ) )
    {
      case 4:
        newContainer.setServiceDataInterface( sdi );
        break;
      default:
                // A null service data, or a modelType outside 1 to 4, leaves the container
                // unchanged.
                if (sdi != null) {
                        switch(modelType) 
                        {
                                case 1:
                                        newContainer.setObjectIDs(sdi.getUpdatedObjectIDs());
                                        break;
                                case 2:
                                        newContainer.setObjectIDs(sdi.getDeletedObjectIDs());
                                        break;
                                case 3:
                                        newContainer.setObjectIDs(sdi.getCreatedObjectIDs());
                                        break;
                                case 4:
                                        newContainer.setObjectIDs(sdi.getAllIDs());
                                        break;
                        }
                }
    }

    // The container passed in is filled in place and returned, not copied.
    return newContainer;
  }

}
