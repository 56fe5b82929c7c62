package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTBOMWorldService;
import com.teamcenter.soaictstubs.ICCTException;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;

/**
 * Wraps all BOM World Service operations.
 *
 *
 */
public class TCBOMWorldService extends AbstractTCService
{

	private static final Logger logger = Logger.getLogger(TCBOMWorldService.class);

    public TCBOMWorldService()
    {
    }

    /**
     * getStub casts the base class's stub to ICCTBOMWorldService, so the stub it holds must be the
     * type built here.
     */
    protected ICCTBOMWorldService fetchStub()
    {
        return new ICCTBOMWorldService(getSession().getSoaConnection());
    }

    protected ICCTBOMWorldService getStub()
    {
        return (ICCTBOMWorldService)super.getStub();
    }

    /**
     * Resets the cached formatted title fields for all BOMLine objects loaded in memory.
     */
    public void resetFormattedBOMLineTitles()
    	{
    	// Any failure is logged and not rethrown, so a caller cannot tell whether the titles were
    	// reset.
    	try
    		{
    		getStub().resetFormattedBOMLineTitles();
    		}
    	catch (Exception ex)
    		{
    		logger.error(ex.getClass().getName(), ex);
    		}
    	}

    /**
     * Notifies all open BOMWindow objects that all their BOMLine components should be refreshed in memory.
     */
    public void changedAllLines()
    	{
    	// As with the title reset, failures are only logged and the caller carries on.
    	try
    		{
    		getStub().changedAllLines();
    		}
    	catch (Exception ex)
    		{
    		logger.error(ex.getClass().getName(), ex);
    		}
    	}

    /**
     * Returns all open BOMWindow objects.
     *
     * @return the open BOM windows
     * @throws TCException
     */
    public TCComponentBOMWindow[] getAllBOMWindows() throws TCException
        {
        try
            {
            uidSeq_tHolder bomWindowListHolder = new uidSeq_tHolder();
            StringHolder   seqHolder           = new StringHolder();

            // The server fills both holders. The single seqHolder value is passed with every uid
            // when the components are resolved.
            getStub().getAllBOMWindows(bomWindowListHolder, seqHolder);

            // The result keeps the length and order of the returned uid list. An empty list gives
            // an empty array.
            TCComponentBOMWindow[] openBOMWindowList = new TCComponentBOMWindow[bomWindowListHolder.value.length];

            for (int n = 0; n < bomWindowListHolder.value.length; n++)
                {
                // The cast assumes that every returned uid resolves to a BOM window component.
                openBOMWindowList[n] = (TCComponentBOMWindow)getComponentManager().getTCComponentGivenUid(bomWindowListHolder.value[n], seqHolder.value);
                }

            return openBOMWindowList;
            }
        catch (Exception ex)
            {
            throw handleException(ex);
            }
        }
    
    /**
     * Notifies the server that the given item has changed.
     * 
     * @param theItem
     * @throws TCException
     */
    public void notifyIcItemChanged(TCComponent theItem) throws TCException
	    {
	    try
	        {
	        // A null theItem raises a NullPointerException, which falls to the last catch and is
	        // only logged.
	        getStub().notifyIcItemChanged(theItem.getUid());
	        }
	    catch (org.omg.CORBA.SystemException ex)
	        {
	        throw handleException(ex);
	        }
	    catch (UnsupportedEncodingException ex)
	    	{
	        throw handleException(ex);
			}
	    catch (ICCTException ex)
	        {
	        throw handleException(ex);
	        }
	    // Any other failure is only logged
	    catch (Exception ex)
	    	{
    		logger.error(ex.getClass().getName(), ex);
	    	}
	    }
    
    /**
     * Notifies the server that the given components have changed.
     * 
     * @param theIces
     * @throws TCException
     */
    public void notifyIcesChanged(TCComponent[] theIces) throws TCException
	    {
	    try
	        {
	        // A null array or element fails here and is only logged, so the server is not
	        // notified. An empty array sends an empty uid list.
	        String[] iceUids = new String[theIces.length];
	        for (int n = 0; n < theIces.length; n++)
	        	{
	        	iceUids[n] = theIces[n].getUid();
	        	}
	        
	        getStub().notifyIcesChanged(iceUids);
	        }
	    catch (org.omg.CORBA.SystemException ex)
	        {
	        throw handleException(ex);
	        }
	    catch (UnsupportedEncodingException ex)
	    	{
	        throw handleException(ex);
			}
	    catch (ICCTException ex)
	        {
	        throw handleException(ex);
	        }
	    // Any other failure is only logged
	    catch (Exception ex)
	    	{
    		logger.error(ex.getClass().getName(), ex);
	    	}
	    }
    
    }
