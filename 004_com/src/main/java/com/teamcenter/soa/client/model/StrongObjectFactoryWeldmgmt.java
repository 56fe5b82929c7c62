/*
 * Registers, once, the reflective (Type, String) constructors of the eight WdM0SurfaceAdd classes
 * in the objConstructorMap inherited from StrongObjectFactory, keyed by class simple name. It
 * follows the same order as the other factory init: base init, lookups and puts, then setting
 * inited, all under this class's lock.
 */
package com.teamcenter.soa.client.model;

import com.teamcenter.soa.client.model.strong.WdM0SurfaceAdd;
import com.teamcenter.soa.client.model.strong.WdM0SurfaceAddAttributeForm;
import com.teamcenter.soa.client.model.strong.WdM0SurfaceAddFormClass;
import com.teamcenter.soa.client.model.strong.WdM0SurfaceAddMaster;
import com.teamcenter.soa.client.model.strong.WdM0SurfaceAddMasterS;
import com.teamcenter.soa.client.model.strong.WdM0SurfaceAddRevMasterS;
import com.teamcenter.soa.client.model.strong.WdM0SurfaceAddRevision;
import com.teamcenter.soa.client.model.strong.WdM0SurfaceAddRevisionMaster;

public class StrongObjectFactoryWeldmgmt extends StrongObjectFactory implements ModelObjectFactory
{	
   static boolean inited = false;

	public static synchronized void init()
	{
		if(!inited)
		{
			// Base entries are registered before this module's own.
			StrongObjectFactory.init();

			Class[] cArgs = {
				Type.class, // Type
				String.class };  // UID 
			try
			{
	         objConstructorMap.put("WdM0SurfaceAdd", WdM0SurfaceAdd.class.getConstructor( cArgs ) );
	         objConstructorMap.put("WdM0SurfaceAddAttributeForm", WdM0SurfaceAddAttributeForm.class.getConstructor( cArgs ) );
	         objConstructorMap.put("WdM0SurfaceAddFormClass", WdM0SurfaceAddFormClass.class.getConstructor( cArgs ) );
	         objConstructorMap.put("WdM0SurfaceAddMaster", WdM0SurfaceAddMaster.class.getConstructor( cArgs ) );
	         objConstructorMap.put("WdM0SurfaceAddMasterS", WdM0SurfaceAddMasterS.class.getConstructor( cArgs ) );
	         objConstructorMap.put("WdM0SurfaceAddRevMasterS", WdM0SurfaceAddRevMasterS.class.getConstructor( cArgs ) );
	         objConstructorMap.put("WdM0SurfaceAddRevision", WdM0SurfaceAddRevision.class.getConstructor( cArgs ) );
	         objConstructorMap.put("WdM0SurfaceAddRevisionMaster", WdM0SurfaceAddRevisionMaster.class.getConstructor( cArgs ) );
			}
			catch( NoSuchMethodException e)
			{
				// A failed lookup leaves inited false, so the next call retries; entries put
				// before the failure stay in the map.
				throw new IllegalArgumentException( e.getMessage() );
			}
			catch( SecurityException e )
			{
				throw new IllegalArgumentException( e.getMessage() );
			}

			// Set only after all eight lookups succeed.
			inited = true;
		}
	}
}
