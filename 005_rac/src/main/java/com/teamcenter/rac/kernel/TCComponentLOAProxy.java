package com.teamcenter.rac.kernel;

import com.teamcenter.rac.kernel.tcservices.TcPartBOMService;
import com.teamcenter.rac.kernel.tcservices.TcResponseHelper;

import org.apache.log4j.Logger;

/**
 * <code>TCComponentLOAProxy</code> implements the Line Object Assembly
 * (LOA) proxy functionality of the Teamcenter Client-Server extended
 * component framework.  <code>TCComponentLOAProxy</code> is a convenience
 * wrapper over the <code>TCComponent</code> class which provides access to
 * the Teamcenter server object represented by the proxy.
 * <p>
 */

public class TCComponentLOAProxy extends TCComponent
{
    private static final Logger logger = Logger.getLogger(TCComponentLOAProxy.class);

    //---------------------------------------------------------------------------------------------
    // Instance Methods
    //---------------------------------------------------------------------------------------------

    /**
     * Determines if object cannot be modified in client.
     */

    @Override
    public boolean okToModify()
    {
        // Proxies are never edited in the client; changes go through the server services.
        return false;
    }

    /**
     * Gets where used always valid.
     *
     * @return true
     */

    @Override
    public boolean isWhereUsedValid()
    {
        return true;
    }

    /**
     * Gets where used list.
     *
     * @return where used list
     */

    public TCComponent[] whereUsed()
    {
        TcResponseHelper responseHelper = null;

        try
        {
            // Service failures are only logged, and callers then get an empty array.
            responseHelper = TcPartBOMService.whereUsed( getSession(), this );
        }
        catch (Exception e)
        {
        	logger.error(e.getClass().getName(), e);
        }

        if( responseHelper == null )
        {
            // Callers always get an array, never null.
            return new TCComponent[0];
        }

        return responseHelper.getReturnedObjects();
    }

    /**
     * Gets top level where used list.
     *
     * @return where used list
     */

    public TCComponent[] whereUsedTopLevel()
    {
        TcResponseHelper responseHelper = null;

        try
        {
            responseHelper = TcPartBOMService.whereUsedTopLevel(getSession(), this);
            
        }
        catch (Exception e)
        {
        	logger.error(e.getClass().getName(), e);
        }

        if( responseHelper == null )
        {
            return new TCComponent[0];
        }

        return responseHelper.getReturnedObjects();
    }  

    /**
     * Removes the component reference and deletes the line of assemblies this proxy
     * belongs to. This is done by using the TcPartBOMService deleteLineOfAssemblies
     * for the server function deleteLineOfAssemblies.  Finally, the remove super method is 
     * called to remove the reference of the component from the parent.
     *
     * @param reference     reference type
     * @param objectName    name passed to the super remove method
     * @param parent   parent component
     *
     * @exception TCException if an error occurs
     */

    public void removeAndDestroy( String reference, String objectName, TCComponent parent )
                        throws TCException
    {
      
        // Delete the line of assemblies from Teamcenter database
        TCComponent[] designElementObjects = new TCComponent[1];
        designElementObjects[0] = this;
        try
        {
            // The server delete runs before the local detach, so a failure leaves the proxy
            // attached and is rethrown as a TCException.
            TcPartBOMService.deleteLineOfAssemblies( getSession(), reference, designElementObjects );
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }

        // Detach this component
        super.removeAndDestroy(objectName, null);

        // Fire component change with the previous parent component
        if ( parent != null )
        {
            // The parent is told only after the detach, so listeners see the child list without
            // this proxy.
            parent.fireComponentChangeEvent();
        }
    }
}
