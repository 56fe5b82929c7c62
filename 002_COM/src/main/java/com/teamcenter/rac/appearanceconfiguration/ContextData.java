package com.teamcenter.rac.appearanceconfiguration;

import com.teamcenter.rac.kernel.TCComponentAppearanceConfigContext;
import com.teamcenter.rac.kernel.TCComponentAppearanceRoot;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;

import java.util.Iterator;
import java.util.Vector;

/*
 * This class encodes information about a context
 * A context is contained in one or more roots
 */
class ContextData implements Comparable
{
		/**
		 * When a TCException carries exactly this pair of codes, the root is unreadable. The
		 * constructor then returns quietly and leaves the remaining fields unset.
		 */
		static final int	ACCESS_DENIED	= 515001;
		static final int	NO_READ_ACCESS	= 2010;

    public String header; 			// UI entry info

    public TCComponentAppearanceConfigContext 	context;
    public TCComponentRevisionRule   			rule;
    public TCComponentAppearanceRoot[] 			roots;
        				
    public Byte	stateFlag;
    public Byte preReleaseFlag;
    public Byte publishedFlag;
    
    boolean savedAndFrozen = false;
    boolean destroy = false;
    
    // make from an array of roots
    public ContextData(Vector rootVector)
   	{     	
   		try
   		{
   			// extract roots and take context and rule from first root
   			roots = new TCComponentAppearanceRoot[rootVector.size()];
   			int i = 0;
   			Iterator iter = rootVector.iterator();
   			while(iter.hasNext())
   			{
   				roots[i] = (TCComponentAppearanceRoot)iter.next();
   				i++;
   			}
   			
   			// An empty vector leaves context, rule, header and all flags null. encodeFlags then
   			// returns null.
   			if (i==0)
   			{
   				return;
   			}
   			
   			context = (TCComponentAppearanceConfigContext)roots[0].getRelatedComponent("config_context");  
   			rule    = (TCComponentRevisionRule)context.getRelatedComponent("revision_rule");
   				
   			TCComponentAppearanceRoot displayRoot = null;
   			// Starts true and turns false only once the chosen display root is active.
   			savedAndFrozen = true;
   			boolean foundAvailable = false;
		
   			// try to find first available root first
   			for(i=0; i<roots.length;i++)
   			{
   				// The first available root wins, and its active state alone decides
   				// savedAndFrozen.
   				if (roots[i].getLogicalProperty("is_available"))
   				{
   					displayRoot = roots[i];
   					savedAndFrozen = !displayRoot.getLogicalProperty("is_active");
   					foundAvailable = true;
   					break;
   				}
   			}
   			
   			// no available root: walk roots until an active one is found
   			if (!foundAvailable)
   			{
   				// Stops right after the first active root, leaving it as displayRoot. If no root
   				// is active, the last root is used and savedAndFrozen stays true.
   				for(i=0; i<roots.length && savedAndFrozen;i++)
   				{
   					displayRoot = roots[i];
   					savedAndFrozen = !displayRoot.getLogicalProperty("is_active");
   				}   				
   			}

				// none of the above use first root
				if (displayRoot == null)
				{
	   			displayRoot = roots[0];
				}

				// All three flags come from the display root only, not from the other roots.
				stateFlag      = getSpatialFlag(displayRoot);
				preReleaseFlag = getPreReleaseFlag(displayRoot);
				publishedFlag  = getPublishedFlag(displayRoot);

   			if (rule != null)
   			{
   				header = rule.toString();
   			}
   			
   		}
   		catch(TCException e)
   		{
   			// Only that exact two-code denial is swallowed; any other error is shown to the user.
   			// Fields assigned before the failure keep their values.
   			if (e.errorCodeCount==2 && e.errorCodes[0]==ACCESS_DENIED && e.errorCodes[1]==NO_READ_ACCESS)
   			{
   				return;
   			}
				MessageBox.post(e);
   		}    	    	
    }    
    
    
    // construct with context
    public ContextData(TCComponentAppearanceConfigContext context)
   	{     	
   		try
   		{
   			this.context = context;
   				
   			rule = (TCComponentRevisionRule)this.context.getRelatedComponent("revision_rule");
   			if (rule != null)
   			{
   				header = rule.toString();
   			}
   			
   		}
   		catch(TCException e)
   		{
   			MessageBox.post(e);
   		}    	    	
    }    
    
    // make from a rule
    public ContextData(TCComponentRevisionRule inRule)
   	{     	
   		rule 		= inRule;
   		
   		if (rule != null)
   		{
   			header = rule.toString();
   		}    	    	
    }
    
    /**
     * Constructor for compare etc.
     * 
     * @param str String
     */
    public ContextData(String str) {
    	header = str;
    }

    // allows comparison by rule header (revision rule string).
    public int compareTo(Object o)
    {
    	ContextData cd = (ContextData)o;
    	// Both headers must be non-null. Objects built from no roots, or from a context without a
    	// rule, have none and cannot be ordered.
    	return header.compareTo(cd.header);
    }

    // allows comparison of rules
    public boolean equals(Object o)
    {
    	// Equality depends only on the rule. Two objects without a rule are never equal, even the
    	// same instance, and an argument that is not a ContextData throws ClassCastException.
    	ContextData cd = (ContextData)o;
    	if (cd == null || cd.rule == null || rule == null)
    	{
    		return false;
    	}
    	
    	return rule.equals(cd.rule);
	    	
    }
    
    Byte getSpatialFlag(TCComponentAppearanceRoot root) throws TCException
    {
	    boolean isSpatial = root.getLogicalProperty("has_spatial_data");
	    // Stored as 1 for true and 0 for false, which keeps encodeFlags within 0 to 7.
	    return new Byte(isSpatial ? (byte)1 : (byte)0);
    }	        

    Byte getPreReleaseFlag(TCComponentAppearanceRoot root) throws TCException
    {
	    boolean isPreRelease = root.getLogicalProperty("is_for_pre_release");
	    return new Byte(isPreRelease ? (byte)1 : (byte)0);
    }	        

    Byte getPublishedFlag(TCComponentAppearanceRoot root) throws TCException
    {
        boolean isPublished = root.getLogicalProperty("is_published");
        return new Byte(isPublished ? (byte)1 : (byte)0);
    }

	/*
	  Packs the flags into one byte:
	    state flag shifted left by 2,
	    plus pre-release flag shifted left by 1,
	    plus published flag.
	  Returns null when no state flag is set.
	*/
    public Byte encodeFlags()
    {
        Byte b = null;
        if(stateFlag != null)
        {	
        	// Worked example: state 1, pre-release 0, published 1 gives 4 + 0 + 1 = 5.
        	byte bb = (byte)((stateFlag.byteValue()) << 2);
        	
        	if (preReleaseFlag != null)
        	{
        		bb += ((preReleaseFlag.byteValue()) << 1);        		
        	}
        	
        	if (publishedFlag != null)
        	{
        		bb += (publishedFlag.byteValue());        		
        	}

        	b = new Byte(bb);
        }
        
        return b;
    }

    public Byte[] decodeFlags()
    {
        Byte[] flags = new Byte[3];
        
       	// The order is state, pre-release, published, matching encodeFlags from the high bit to
       	// the low bit. Any entry may be null.
       	flags[0] = stateFlag;
        flags[1] = preReleaseFlag;
        flags[2] = publishedFlag;
    	
        return flags;
    }
    
}
