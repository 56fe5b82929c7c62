package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.tcservices.TcPartBOMService;
import com.teamcenter.rac.services.ICadBomAlignmentService;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * <code>TCComponentLOUProxy</code> implements the Line Object Usage
 * (LOU) proxy functionality of the Teamcenter Client-Server extended
 * component framework.  <code>TCComponentLOUProxy</code> is a convenience
 * wrapper over the <code>TCComponent</code> class which provides access to
 * the Teamcenter server object represented by the proxy.
 * <p>
 */

public class TCComponentLOUProxy extends TCComponent
{
    private static final Logger logger = Logger.getLogger(TCComponentLOUProxy.class);

    private String SUBUSAGES_PROPERTY = "subusages";
    private String SUBUSAGES_DELIMITER = ", ";
    private AIFComponentContext compCtx;    
    private static final String ALIGNED_STATE = "alignedState";

    public void setContext(AIFComponentContext componentcontext)
    {
        compCtx = componentcontext;
       
    }

    public AIFComponentContext getContext()
    {
        return compCtx;
    }

    //---------------------------------------------------------------------------------------------
    // Instance Methods
    //---------------------------------------------------------------------------------------------

    /**
     * Pastes the given components onto this component.
     * 
     * @param contexts  context components to paste onto this component
     * @exception TCException if an error occurs during the call
     */
    @Override
    public Object pasteOperation( AIFComponentContext contexts[] ) throws TCException
    {
        TCComponent[] designElements = new TCComponent[contexts.length];

        // Add each component to this line of usages object
        for( int ii=0; ii < contexts.length; ii++ )
        {
            // Every pasted component must be a TCComponent, or the cast throws ClassCastException.
            designElements[ii] = (TCComponent)contexts[ii].getComponent();
        }

        // Determine parent assembly
        TCComponent[] parentAssemblies = new TCComponent[1];
        // The parent comes from the first context only, so all pasted elements link to that one
        // assembly. An empty array throws ArrayIndexOutOfBoundsException here.
        parentAssemblies[0] = (TCComponent)contexts[0].getParentComponent();

        // Link the pasted components to the parent assembly
        //              using the TcPartBOMService linkDesignOccToUsage method which is built from
        //              the server function linkDesignOccToUsage
        try
        {
            TcPartBOMService.linkDesignOccToUsage( getSession(), designElements, parentAssemblies );           
            // The proxy is refreshed after the link so the new subusages show up before listeners
            // are told.
            refresh();
            fireChildCountChange("_update_all_");
            return contexts;
        }
        catch (Exception e)
        {
        	logger.error(e.getClass().getName(), e);
            throw TCComponent.handleException(e);
        }
    }
   
    /**
     * Gets the number of entries in the subusages property.
     *
     * @return number of subusages
     */
    public int getNumberOfSubusages()
    {
        // Get subusages
        String throughLinesString = null;

        try
        {
            throughLinesString = getProperty(SUBUSAGES_PROPERTY);
        }
        catch (TCException e)
        {
        	logger.error(e.getClass().getName(), e);
            // A failed property read counts as zero subusages.
            return 0;
        }

        // A null or empty property counts as zero subusages.
        if ((throughLinesString == null) || (throughLinesString.length() == 0))
        {
            return 0;
        }

        // Split subusages
        String[] throughLines = getStringDelimitedValues( throughLinesString, SUBUSAGES_DELIMITER );
        return throughLines.length;

    }
    
    /**
     * Gets string separated property into array.
     *
     * @param stringProperty   string separated properties
     * @param delimiter  delimiter used to separate
     *
     */

    private String[] getStringDelimitedValues( String stringProperty, String delimiter )
    {
        String subject = stringProperty;
        Vector<String> objectStrings = new Vector<String>();

        // Check input parameters
        if (subject == null)
        {
            subject = "";
        }

        // A missing delimiter or empty text returns the text as the only element.
        if ((delimiter == null) || (delimiter.length() == 0) || (subject.length() == 0))
        {
            // If the delimiter is empty or the stringdata is empty return the subject
            objectStrings.addElement( subject );
        }
        else
        {
            boolean processing = true;
            int start = 0;
            int position = 0;

            while( processing )
            {
                position = subject.indexOf( delimiter, start );
                if( position == -1 )
                {
                    processing = false;
                    position = subject.length();
                }

                // Strip out substring
                objectStrings.addElement( subject.substring( start, position ) );

                // Scanning resumes one character after the start of the delimiter. "a, b" with ",
                // " gives "a" and " b", so the count is right but later pieces keep a leading
                // space.
                start = position + 1;
            }
        }

        // Copy string values into array
        String[] values = new String[objectStrings.size()];
        objectStrings.copyInto( values );
        objectStrings.clear();

        return values;
    }
    /**
     * Determines if object cannot be modified in client.
     */

    @Override
    public boolean okToModify()
    {
        return false;
    }

    /**
     * Fires a child count change and refreshes the proxy through the alignment service.
     * 
     * @param level  at which level will refresh be performed
     * @exception TCException if an error occurs during the call.
    */
    @Override
    protected void refresh( int level ) throws TCException
    {
        // The child count event is fired before the alignment refresh and is fired even if that
        // refresh fails.
        fireChildCountChange("_update_all_");
        try
        {
            TCComponent subusages[] = new TCComponent[1];
            subusages[0] = this;
            KernelPlugin kernelPlugin = KernelPlugin.getDefault();

            ICadBomAlignmentService alignmentService = (ICadBomAlignmentService)OSGIUtil
                    .getService(kernelPlugin, ICadBomAlignmentService.class.getName());
            // If no alignment service is registered, only the event is fired. Service errors are
            // logged, not thrown.
            if (alignmentService != null)
            {
                alignmentService.refreshProxies(subusages);
            }
        }
        catch (Exception e)
        {
        	logger.error(e.getClass().getName(), e);
        }
    }

    /**
     * Removes the component reference and deletes the line of usages this proxy
     * belongs to. This is done by using the TcPartBOMService deleteLineOfUsages
     * for the server function deleteLineOfUsages.  Finally, the remove super method is 
     * called to remove the reference of the components usages proxy from the parent.
     *
     * @param reference     reference type
     * @param objectName    name passed to the super remove method
     * @param parent   parent component
     *
     * @exception TCException if an error occurs
     */

    public void removeAndDestroy( String reference, String objectName, TCComponent parent ) throws TCException
    {
        // Delete the line of usages from the Teamcenter database
        TCComponent[] subusages = new TCComponent[1];
        subusages[0] = this;
        try
        {
            // The server delete runs before the local detach; on failure the proxy stays attached.
            TcPartBOMService.deleteLineOfUsages(getSession(), reference, subusages);
            
        }
        catch (Exception e)
        {
        	logger.error(e.getClass().getName(), e);
            throw TCComponent.handleException(e);
        }

        // Detach this component
        super.removeAndDestroy(objectName, null);

        // Fire component change with the previous parent component
        if (parent != null)
        {
            parent.fireComponentChangeEvent();
        }
    }

    public String getAlignState()
    {
        String alignState = null;

        try
        {
            alignState = getProperty(ALIGNED_STATE);
        }
        catch (TCException e)
        {
            // A failed read is only printed, and null is returned.
            e.printStackTrace();
        }

        return alignState;
    }
}
