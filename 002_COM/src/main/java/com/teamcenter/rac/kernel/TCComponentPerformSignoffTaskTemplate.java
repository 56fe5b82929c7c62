/*
 * Task template that reads and writes a review quorum and returns its related signoff profiles.
 * getSignoffProfiles copies the related components into a TCComponentProfile array and, when the
 * debug flag is on, dumps each one first. dump adds a heading before the inherited dump and
 * reports, but does not rethrow, a TCException from it.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;

public class TCComponentPerformSignoffTaskTemplate extends TCComponentTaskTemplate
{

    public TCComponentPerformSignoffTaskTemplate()
    {
    }

    public int getQuorum()
        throws TCException
    {
        // getQuorum dereferences the property without checking for null, while setQuorum writes
        // only when the property exists.
        TCProperty tcproperty = getTCProperty(PROP_REVIEW_TASK_QUOROM);
        return tcproperty.getIntValue();
    }

    public void setQuorum(int i)
        throws TCException
    {
        TCProperty tcproperty = getTCProperty(PROP_REVIEW_TASK_QUOROM);
        if(tcproperty != null)
            tcproperty.setIntValue(i);
    }

    public TCComponentProfile[] getSignoffProfiles()
        throws TCException
    {
        TCComponent relatedComponents[] = getRelatedComponents(PROP_SIGNOFF_PROFILES);
        // Dumping runs only when debug is on and components exist; each element is cast to
        // TCComponentProfile, just as in the copy below.
        if(Debug.isOn("epmdump,SIGNOFF") && relatedComponents != null)
        {
            Debug.println(" Got " + relatedComponents.length + " signoff profiles for task definition [" + toString() + "]");
            TCComponent components[] = relatedComponents;
            int length = components.length;
            for(int j = 0; j < length; j++)
            {
                TCComponent component = components[j];
                ((TCComponentProfile)component).dump();
            }

        }
        TCComponentProfile profiles[] = null;
        // When there are no related components, null is returned, not an empty array.
        if(relatedComponents != null)
        {
            profiles = new TCComponentProfile[relatedComponents.length];
            for(int k = 0; k < relatedComponents.length; k++)
                profiles[k] = (TCComponentProfile)relatedComponents[k];

            return profiles;
        } else
        {
            return profiles;
        }
    }

    @Override
    public void dump()
        throws TCException
    {
        try
        {
            if(Debug.isOn("EPMDUMP"))
            {
                Debug.println("------------------------------------------------");
                Debug.println("====> Info. on  PerformSignoffTaskTemplate component...");
                super.dump();
            }
        }
        catch(TCException tcexception)
        {
            if(Debug.isOn("EPMDUMP"))
                Debug.println("*** caught exception [" + tcexception.toString() + "] in PerformSignoff task definition dump();");
            // The stack trace is passed to Debug outside the EPMDUMP check, while the message line
            // above is printed only when that flag is on.
            Debug.printStackTrace(tcexception);
        }
    }

    /**
     * These constants are declared after the methods that use them, which is legal for static
     * fields in Java.
     */
    public static final String TYPE_NAME = "EPMPerformSignoffTaskTemplate";
    public static final String PROP_REVIEW_TASK_QUOROM = "review_task_quorum";
    public static final String PROP_SIGNOFF_PROFILES = "signoff_profiles";
}
