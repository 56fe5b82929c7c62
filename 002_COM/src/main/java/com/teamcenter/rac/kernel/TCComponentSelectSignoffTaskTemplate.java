package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;

/**
 * Task template for the select-signoff task, which holds candidate signoff profiles and a review
 * quorum.
 */
public class TCComponentSelectSignoffTaskTemplate extends TCComponentTaskTemplate {
    	public static final String	TYPE_NAME				= "EPMSelectSignoffTaskTemplate";
    	public static final String PROP_SIGNOFF_PROFILES = "signoff_profiles";
    	public static final String PROP_REVIEW_TASK_QUOROM = "review_task_quorum";

        /**
         * Get the quorum for the select signoff task.
         * @return  quorum value
         * @throws TCException
         */
    	public int getQuorum() throws TCException {
    		// The quorum is read from the review_task_quorum view attribute.
    		return getTCProperty(PROP_REVIEW_TASK_QUOROM).getIntValue();
    	}
  
        /**
         * Set the quorum for the select signoff task.
         * Note:  this is a view attribute that must also be updated on the task when it is created.
         * @param quorum     the quorum value to set
         * @throws TCException
         */
    	public void setQuorum (int quorum) throws TCException {
    		// If the template lacks the quorum property, the call silently does nothing.
    		TCProperty prop = getTCProperty(PROP_REVIEW_TASK_QUOROM);
    		if (prop != null) {
    			if (Debug.isOn("signoff,epm")) {
    				Debug.println("Set quorum to " + quorum + " for task def " + getUid() + " [" + toString() + "]");
    			}
    			prop.setIntValue(quorum);
    		}
    	}
    	
        /**
         * Get the list of connected candidate signoff profiles for the select signoff task.
         * @return     array of candidate profiles
         * @throws TCException
         */
    	public TCComponentProfile[] getSignoffProfiles() throws TCException {
    		// Profiles are dumped only when this debug flag is on.
    		TCComponent[] profiles = getRelatedComponents(PROP_SIGNOFF_PROFILES);
            if (profiles != null && Debug.isOn("epmdump,SIGNOFF")) {
                Debug.println(" Got " + profiles.length + " signoff profiles for task definition [" + toString() + "]");
                for (TCComponent profile : profiles) {
                	((TCComponentProfile)profile).dump();
                }
            }

			// The result is copied into a typed array. Every related component must be a
			// TCComponentProfile, or the cast throws ClassCastException.
			TCComponentProfile profileArray[] = new TCComponentProfile[profiles.length];
			for (int i = 0; i < profiles.length; i++) {
				profileArray[i] = (TCComponentProfile) profiles[i];
			}			
            return profileArray;
    	}
    
    	@Override
    	public void dump() throws TCException {
            try {

                // The whole dump is skipped unless one of these debug flags is on.
                if ( ! Debug.isOn("EPMDUMP,SelectSignoff") ) {
                    return;
                }

                Debug.println("------------------------------------------------");
                Debug.println("====> Info. on  SelectSignoffTaskTemplate component...");
              
                // Analyze property :
                try {
                	// signoff profiles
					TCComponentProfile[] profiles = getSignoffProfiles();
					// A failure reading the profiles or the quorum is only logged, and
					// super.dump() still runs afterwards.
					Debug.println("    getSignoffProfiles(): " + profiles.length + " profiles");
					for (TCComponentProfile profile : profiles) {
						Debug.println("        [" + profile.toString() + "]");
					}

		        	// quorum
		        	if ((profiles!= null) && (profiles.length > 0)) {
						// The quorum is printed only when at least one profile is connected.
						int quorum = getQuorum();
						Debug.println("    getQuorum(): " + quorum);
		        	}

                } catch ( TCException e ) {
                	Debug.printStackTrace(e);
                }

                // Dump super :
                super.dump();

            } catch ( TCException e ) {
                // This catch covers failures from super.dump(). The stack trace is printed whether
                // or not EPMDUMP is on.
                if ( Debug.isOn("EPMDUMP") ) {
        			Debug.println("*** caught exception [" + e.toString() + "] in SelectSignoff task definition dump();");
                }
                Debug.printStackTrace(e);
            }
    	}
}
