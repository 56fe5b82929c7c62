package com.teamcenter.rac.kernel;

/**
 * Value holder for one member collection of a task template: resources, profiles with one action
 * each, and the quorum and wait settings. Getters hand out the stored arrays themselves.
 */
public class ResourceMember {
    private TCComponentTaskTemplate taskTemplate = null;
    private TCComponent[] resources = null;
    private TCComponentProfile[] profiles = null;
    private Integer[] actions = null;
    /**
     * -100 marks an unset quorum and 0 an unset wait setting, matching the getter docs. These
     * defaults are overwritten by both constructors.
     */
    private int revQuorum = -100;
    private int ackQuorum = -100;
    private int waitForUndecidedReviewers = 0;

    /**
     * Constructor for ResourceMember object.
     * @param theTaskTemplate  <code>TCComponentTaskTemplate</code> in which this member resides.
     * @param theResources the member collection's resources.
     * @param theProfiles  the member collection's profiles, of type <code>TCComponentProfile</code>.
     * @param theActions   the action values associated with each reviewer
     * @param theReviewQuorum the review quorum for the member collection.
     * @param theAckQuoroum the acknowledge quorum for the member collection.
	 * @param waitForUndecidedReviewer  the wait-for-undecided-reviewers setting
	 *
     * @see com.teamcenter.rac.kernel.TCComponentTaskTemplate
     */
    public ResourceMember (TCComponentTaskTemplate theTaskTemplate, TCComponent[] theResources, TCComponentProfile[] theProfiles,
						   Integer[] theActions, int theReviewQuorum, int theAckQuoroum, int waitForUndecidedReviewer) {
        taskTemplate = theTaskTemplate;
        // Arrays are kept by reference, so later changes by the caller show through the getters.
        resources = theResources;
        profiles = theProfiles;
        actions = theActions;
        revQuorum = theReviewQuorum;
        ackQuorum = theAckQuoroum;
		waitForUndecidedReviewers = waitForUndecidedReviewer;
    }


    /**
     * Constructor for ResourceMember object.
     * @param theTaskTemplate  <code>TCComponentTaskTemplate</code> in which this member resides.
     * @param theResources the member collection's resources.
     * @param theProfiles  the member collection's profiles, each cast to <code>TCComponentProfile</code>.
     * @param theActions   the action values associated with each reviewer
     * @param theReviewQuorum the review quorum for the member collection.
     * @param theAckQuoroum the acknowledge quorum for the member collection.
	 * @param waitForUndecidedReviewer  the wait-for-undecided-reviewers setting

     * @see com.teamcenter.rac.kernel.TCComponentTaskTemplate
     */
    public ResourceMember (TCComponentTaskTemplate theTaskTemplate, TCComponent[] theResources, TCComponent[] theProfiles,
						   int[] theActions, int theReviewQuorum, int theAckQuoroum, int waitForUndecidedReviewer)
	{
        taskTemplate = theTaskTemplate;
        resources = theResources;
        // Both arrays take their own input's length but are filled by profile index. theActions
        // therefore needs at least theProfiles.length entries. For example, 3 profiles with 2
        // actions throws ArrayIndexOutOfBoundsException at i = 2, while 2 profiles with 3 actions
        // leaves actions[2] null.
        profiles = new TCComponentProfile[theProfiles.length];
        actions = new Integer[theActions.length];
        for (int i = 0; i < theProfiles.length; i++) {
            // Every element must be a TCComponentProfile or this throws ClassCastException.
            profiles[i] = (TCComponentProfile)theProfiles[i];
            actions[i] = theActions[i];
        }
        revQuorum = theReviewQuorum;
        ackQuorum = theAckQuoroum;
		waitForUndecidedReviewers = waitForUndecidedReviewer;
    }

	/**
     * Gets the <code>TCComponentTaskTemplate</code> in which this member resides.
     * @return the <code>TCComponentTaskTemplate</code> in which this member resides.
     */
    public TCComponentTaskTemplate getTaskTemplate() {
        return taskTemplate;
    }


	/**
	 * Returns the review quorum in this <code>ResourceMember</code>.
	 * @return the review quorum for this resource membership.  (-100 for not set)
	 */
	 public int getReviewQuorum() {
		 return revQuorum;
     }


	/**
	 * Returns the acknowledge quorum in this <code>ResourceMember</code>.
	 * @return the acknowledge quorum for this resource membership.  (-100 for not set)
	 */
	 public int getAcknowQuorum() {
		 return ackQuorum;
     }

	/**
	 * Returns the WaitForUndecidedReviewers setting in this <code>ResourceMember</code>.
	 * @return the wait-for-undecided-reviewers setting for this resource membership. (0 for not set)
	 */

	 public int getWaitForUndecidedReviewers()
	 {
		 return waitForUndecidedReviewers;
	 }


    /**
     * Gets the <code>TCComponent</code> array in this <code>ResourceMember</code>
     * @return the <code>TCComponent</code> array in this <code>ResourceMember</code>
     * @see com.teamcenter.rac.kernel.TCComponent
     */
    public TCComponent[] getResources() {
        return resources;
    }


    /**
     * Gets the <code>ith</code> <code>TCComponent</code> in this <code>ResourceMember</code>
     * @param i the index of the target <code>TCComponent</code> in this <code>ResourceMember</code>
     * @return the <code>ith</code> <code>TCComponent</code> in this <code>ResourceMember</code>
     * @see com.teamcenter.rac.kernel.TCComponent
     */
    public TCComponent getResources(int i) {
        // Only the upper bound is checked; a negative i still throws
        // ArrayIndexOutOfBoundsException.
        if (resources != null && resources.length > i) {
            return resources[i];
        } else {
            return null;
        }
    }


    /**
     * Gets the <code>TCComponentProfile[]</code> in this <code>ResourceMember</code>.
     * @return the <code>TCComponentProfile[]</code> in this <code>ResourceMember</code>
     * @see com.teamcenter.rac.kernel.TCComponentProfile
     */
    public TCComponentProfile[] getProfiles() {
        return profiles;
    }


    /**
     * Gets the whole <code>TCComponentProfile[]</code> array if it has an element at index <code>i</code>.
     * @param i the index to check
     * @return the <code>TCComponentProfile[]</code> array, or <code>null</code> if <code>i</code> is out of range
     */
    public TCComponentProfile[] getProfiles(int i) {
        // i only gates the result, which is the whole array rather than one profile.
        if (profiles != null && profiles.length > i) {
            return profiles;
        } else {
            return null;
        }
    }


    /**
     * Gets the <code>Integer[]</code> array in this <code>ResourceMember</code>
     * @return the <code>Integer[]</code> array in this <code>ResourceMember</code>
     */
    public Integer[] getActions() {
        return actions;
    }


    /**
     * Gets the action at index <code>i</code> in this <code>ResourceMember</code>
	 * @param i the index of the action
     * @return the action at index <code>i</code>, or <code>null</code> if <code>i</code> is out of range
     */
    public Integer getAction(int i) {
        // The result may be null either from the range check or from an unfilled slot. Unboxing it
        // into an int needs a null check.
        if (actions != null && actions.length > i) {
            return actions[i];
        } else {
            return null;
        }
    }
}
