package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;

public class TCComponentProfile extends TCComponent
{

    /**
     * The select-signoff template that owns this profile. Setters fire a change event on it so its
     * views reflect profile edits.
     */
    private TCComponentSelectSignoffTaskTemplate selectSignoffTaskTemplateComp;

    /** Teamcenter server type name */
    public static final String TYPE_NAME = "EPMSignoffProfile";
    /** TCPropertyDescription group_name Teamcenter server property name */
    public static final String PROP_GROUP_NAME = "group_name";
    /** TCPropertyDescription role_name Teamcenter server property name */
    public static final String PROP_ROLE_NAME = "role_name";
    /** TCPropertyDescription number_of_signoffs Teamcenter server property name */
    public static final String PROP_NUMBER_TO_SIGNOFF = "number_of_signoffs";
    /** TCPropertyDescription allow_subgroups Teamcenter server property name */
    public static final String PROP_ALLOW_SUBGROUPS = "allow_subgroups";

    /**
     * TCPropertyDescription group Teamcenter server relation_name, Teamcenter server type name
     * 
     * @see com.teamcenter.rac.kernel.TCComponentGroup
     */
    public static final String PROP_GROUP = "group";
    /** TCPropertyDescription role Teamcenter server relation_name, Teamcenter server type name */
    public static final String PROP_ROLE = "role";

    /**
     * Does nothing for a profile.
     * 
     * @exception TCException
     *                on error
     */
    public void save() throws TCException
    {

    }

    /**
     * Get the group name specified for this profile.
     * 
     * @exception TCException
     *                on error
     * @return the group name
     */
    public String getGroupName() throws TCException
    {
        return getProperty(PROP_GROUP_NAME);
    }

    /**
     * Get the role value specified for this profile.
     * 
     * @exception TCException
     *                on error
     * @return the role value
     */
    public String getRoleName() throws TCException
    {
        return getProperty(PROP_ROLE_NAME);
    }

    /**
     * Get the value in number of signoffs required to advance task if using profile or if it is a simple diffusion node, just ignore.
     * 
     * @exception TCException
     *                on error
     * @return the number to sign off
     */
    public int getNumberToSignoff() throws TCException
    {
        return getTCProperty(PROP_NUMBER_TO_SIGNOFF).getIntValue();
    }

    /**
     * Set the number required signoffs to advance task if using profile or if it is a simple diffusion node, just ignore.
     * 
     * @param numberToSignoff
     *            input int value to set
     * @exception TCException
     *                on error
     */
    public void setNumberToSignoff(int numberToSignoff) throws TCException
    {
        // The owning template is notified only after the property is set. No event fires if no
        // template was attached through setTaskDefinition.
        getTCProperty(PROP_NUMBER_TO_SIGNOFF).setIntValue(numberToSignoff);
        if (selectSignoffTaskTemplateComp != null)
        {
            this.getComponentManager().fireAIFComponentChangeEvent(selectSignoffTaskTemplateComp);
        }

    }

    /**
     * Is it OK to modify this Teamcenter object (returns false, overwritten by derived objects)
     * 
     * @see com.teamcenter.rac.kernel.TCComponent#okToModify()
     * @exception TCException
     *                on error
     * @return true if OK to modify
     */
    public boolean okToModify() throws TCException
    {
        // Always false for a profile. Only subclasses can allow edits.
        return false;
    }

    /**
     * Get whether this profile allows subgroups or not (for group moms).
     * 
     * @exception TCException
     *                on error
     * @return true if subgroups allowed
     */
    public boolean isSubgroupAllowed() throws TCException
    {
        return getTCProperty(PROP_ALLOW_SUBGROUPS).getLogicalValue();
    }

    /**
     * Set whether this profile allows subgroups or not (must be group mom).
     * 
     * @param isAllowed
     *            input boolean, true if allowed
     * @exception TCException
     *                on error
     */
    public void setSubgroupAllowed(boolean isAllowed) throws TCException
    {
        getTCProperty(PROP_ALLOW_SUBGROUPS).setLogicalValue(isAllowed);
        if (selectSignoffTaskTemplateComp != null)
        {
            this.getComponentManager().fireAIFComponentChangeEvent(selectSignoffTaskTemplateComp);
        }
    }

    /**
     * Get the current group with which this profile is associated.
     * 
     * @exception TCException
     *                on error
     * @return the group
     * @see com.teamcenter.rac.kernel.TCComponentGroup
     */
    public TCComponentGroup getGroup() throws TCException
    {
        TCComponent[] comps = getRelatedComponents(PROP_GROUP);
        // Returns the first related group, or null when none is related.
        return (comps.length > 0 ? (TCComponentGroup) comps[0] : null);
    }

    /**
     * Set the current group with which this profile is associated.
     * 
     * @param group
     *            input group
     * @exception TCException
     *                on error
     */
    public void setGroup(TCComponentGroup group) throws TCException
    {
        // Adds through the group relation. A null group is passed as given.
        add(PROP_GROUP, group);
        if (selectSignoffTaskTemplateComp != null)
        {
            this.getComponentManager().fireAIFComponentChangeEvent(selectSignoffTaskTemplateComp);
        }
    }

    /**
     * Get the current role with which this profile is associated.
     * 
     * @exception TCException
     *                on error
     * @return the role
     */
    public TCComponentRole getRole() throws TCException
    {
        TCComponent[] comps = getRelatedComponents(PROP_ROLE);
        // Returns the first related role, or null when none is related.
        return (comps.length > 0 ? (TCComponentRole) comps[0] : null);
    }

    /**
     * Set the current role with which this profile is associated.
     * 
     * @param role
     *            input role
     * @exception TCException
     *                on error
     */
    public void setRole(TCComponentRole role) throws TCException
    {
        add(PROP_ROLE, role);
        if (selectSignoffTaskTemplateComp != null)
        {
            this.getComponentManager().fireAIFComponentChangeEvent(selectSignoffTaskTemplateComp);
        }
    }

    /**
     * Get the signoffs corresponding to this profile/ task/ template.
     * 
     * @param parentTask
     *            parent task
     * @exception TCException
     *                on error
     * @return the matching signoffs
     */
    public TCComponentSignoff[] getSignoffs(TCComponentTask parentTask) throws TCException
    {
        int matchedSignoffsCount = 0;
        // Entries that do not match are set to null in this array, so the second pass can copy out
        // the matches.
        TCComponentSignoff[] signoffs = parentTask.getValidSignoffs();
        // A task with no valid signoffs gives an empty array, never null.
        if (signoffs == null || signoffs.length == 0)
        {
            return new TCComponentSignoff[0];
        }

        // step through signoffs using the tc component profile
        // associated with this signoff's task definition (template)
        // prune all but valid signoffs associated with that task
        // definition
        //
        // set the matched signoffs count
        // prune signoffs not associated with this profile
        for (int i = 0; i < signoffs.length; i++)
        {
            // Only signoffs that come from a profile can match. Other origin types are discarded.
            if (signoffs[i].getOriginType() != TCSignoffOriginType.PROFILE)
            {
                signoffs[i] = null;
                continue;
            }
            // check for profile and if so, look for a profile
            // with a group and role the same as this profile
            TCComponent origin = signoffs[i].getRelatedComponent("origin");
            // A profile origin that does not resolve to a profile component is discarded.
            if (!(origin instanceof TCComponentProfile))
            {
                signoffs[i] = null;
                continue;
            }
            TCComponentGroup grpComparand = ((TCComponentProfile) origin).getGroup();
            TCComponentRole roleComparand = ((TCComponentProfile) origin).getRole();
            // Matches on group and role of the origin profile against this profile, not on the
            // profile object itself.
            if (profilesMatch(getGroup(), getRole(), grpComparand, roleComparand))
            {
                // comparison candidate are a match
                // increment the count of matched profiles
                matchedSignoffsCount++;
            }
            else
            {
                // comparison candidate are not a match
                // throw the candidate out
                signoffs[i] = null;
            }
        }
        //
        // if no matches, return empty signoff list
        if (matchedSignoffsCount > 0)
        {
            TCComponentSignoff[] rtnSignoffs = new TCComponentSignoff[matchedSignoffsCount];
            // Copies the kept entries in their original order. Example: 5 signoffs with matches at
            // 1 and 3 give a 2-element array of those two.
            for (int i = 0, j = 0; i < signoffs.length && j < matchedSignoffsCount; i++)
            {
                if (signoffs[i] != null)
                {
                    rtnSignoffs[j++] = signoffs[i];
                }
            }
            return rtnSignoffs;
        }
        else
        {
            return new TCComponentSignoff[0];
        }
    }

    /*
     * Compare two profiles for a match. Groups and roles are treated as strings to allow for the "*" match all wildcard string. True only if both group and role strings are an exact match.
     */
    private boolean profilesMatch(TCComponentGroup group1, TCComponentRole role1, TCComponentGroup group2, TCComponentRole role2)
    {
        String gName = null;
        String rName = null;
        String tgName = null;
        String trName = null;
        boolean gMatch = false;
        boolean rMatch = false;
        boolean tReturn = false;

        try
        {
            // A missing group or role becomes "*". Names are compared by plain equality, so "*"
            // equals only another missing value or a name that is literally "*".
            gName = (group1 == null ? "*" : group1.getGroupName());
            // Roles are compared by their toString value, and groups by getGroupName.
            rName = (role1 == null ? "*" : role1.toString());
            tgName = (group2 == null ? "*" : group2.getGroupName());
            trName = (role2 == null ? "*" : role2.toString());

            if (gName.equals(tgName))
            {
                gMatch = true;
            }

            if (rName.equals(trName))
            {
                rMatch = true;
            }
            if (gMatch && rMatch)
            {
                tReturn = true;
            }
        }
        catch (TCException e)
        {
            // A lookup error counts as no match instead of propagating.
            Debug.printStackTrace(e);
        }
        return tReturn;
    }

    /*
     * Remember the select-signoff task template this profile belongs to and notify listeners of it.
     */
    void setTaskDefinition(TCComponentSelectSignoffTaskTemplate selectSignoffTaskTemplateCompParm)
    {
        // A null argument detaches the profile, and later setters then fire no events.
        selectSignoffTaskTemplateComp = selectSignoffTaskTemplateCompParm;
        if (selectSignoffTaskTemplateComp != null)
        {
            this.getComponentManager().fireAIFComponentChangeEvent(selectSignoffTaskTemplateComp);
        }

    }

    /*
     * Print this profile's details when SIGNOFF debugging is on.
     */
    public void dump()
    {
        try
        {
            // Every property is read only when SIGNOFF debugging is on. Otherwise the method does
            // nothing.
            if (Debug.isOn("SIGNOFF"))
            {
                String aString = null;

                TCComponentGroup aGroupComp = null;
                TCComponentRole aRoleComp = null;

                int iNeed = 0;
                Debug.println("------------------------------------------------");
                Debug.println("====> Info. on  Profile component [" + toString() + "], uid " + getUid());

                aString = getGroupName();
                Debug.println("    getGroupName(): [" + (aString == null ? "null" : aString) + "]");

                aString = getRoleName();
                Debug.println("    getRoleName(): [" + (aString == null ? "null" : aString) + "]");

                aGroupComp = getGroup();
                Debug.println("    getGroup(): [" + (aGroupComp == null ? "null" : aGroupComp.toString()) + "], uid " + (aGroupComp == null ? NULLUID : aGroupComp.getUid()));

                aRoleComp = getRole();
                Debug.println("    getRole(): [" + (aRoleComp == null ? "null" : aRoleComp.toString()) + "], uid " + (aRoleComp == null ? NULLUID : aRoleComp.getUid()));

                iNeed = getNumberToSignoff();
                Debug.println("    getNumberToSignoff(): [" + iNeed + "]");
            }
        }
        catch (TCException ex)
        {
            // Errors are never thrown out of dump. The stack trace is printed even when SIGNOFF is
            // off.
            if (Debug.isOn("SIGNOFF"))
            {
                Debug.println("*** caught exception [" + ex.toString() + "] in SelectSignoff task definition dump();");
            }
            Debug.printStackTrace(ex);
        }
    }
}
