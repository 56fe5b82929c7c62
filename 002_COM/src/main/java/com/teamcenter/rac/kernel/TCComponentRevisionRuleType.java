package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTRevisionRule;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.longSeq_tHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

/**
 * This component type object represents a type of
 * {@link com.teamcenter.rac.kernel.TCComponentRevisionRule}objects.  By
 * returning a <A HREF="TCComponentRevisionRuleType.html">
 * <CODE>TCComponentRevisionRuleType </CODE></A> using a
 * {@link com.teamcenter.rac.kernel.TCSession#getTypeComponent(java.lang.String)}, a user
 * can create and obtain the Revision Rules loaded in this session.
 * <P>
 * See
 * {@link com.teamcenter.rac.kernel.TCComponentRevisionRule} for additional information about operating on
 * Revision Rules.
 *
 */
public class TCComponentRevisionRuleType extends TCComponentType
{
    /**
     * returns the object containing the default Revision Rule for this user.
     *
     * @return  The default Revision Rule.
     * @exception com.teamcenter.rac.kernel.TCException Thrown if get failed.
     */
    public TCComponentRevisionRule getDefaultRule() throws TCException
    {
		// Both holders are filled by the stub call and then resolved into a component.
		StringHolder uid = new StringHolder();				// Empty uid for output
		StringHolder objClassName = new StringHolder(); 	// Empty class name for output
        try
        {
			ICCTRevisionRule rrclient = (ICCTRevisionRule) this.getStub();
			rrclient.defaultRule(uid, objClassName);

    		// The cast sits inside the try, so a ClassCastException is also routed through
    		// handleException.
    		TCComponentRevisionRule rule = (TCComponentRevisionRule)this.getTCComponent(uid, objClassName);

    		return rule;
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }


    /**
     * Creates a new empty Revision Rule object, setting the name and description to the corresponding
     * arguments, which may be null.
     *
     * @param name  the desired name for the object (which may be null).
     * @param description   text associated with the new Revision Rule.
     * @return  The newly created Revision Rule object.
     * @exception com.teamcenter.rac.kernel.TCException Thrown if create failed.
     */
    public TCComponentRevisionRule create(String name, String description) throws TCException
    {
		StringHolder uid = new StringHolder();				// Empty uid for output
		StringHolder objClassName = new StringHolder(); 	// Empty class name for output
        try
        {
			ICCTRevisionRule rrclient = (ICCTRevisionRule) this.getStub();
			// name and description are passed to the server exactly as given, including null.
			rrclient.create(name, description, uid, objClassName);

    		TCComponentRevisionRule rule = (TCComponentRevisionRule)this.getTCComponent(uid, objClassName);

    		return rule;
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }



    /**
     * Create an entry and return it. Does not add the entry to this rule.
     * @return RevRuleEntry a user must add a useful entry to the revision rule.
     * A user may want to then modify the entry before adding it.
     * @exception com.teamcenter.rac.kernel.TCException Thrown if create failed.
     */
    public RevisionRuleEntry createEntry(int arrayIndex) throws TCException
    {
		StringHolder uid = new StringHolder();						// Empty uid for output
		StringHolder objClassName = new StringHolder(); 			// Empty class name for output
        try
        {
			ICCTRevisionRule rrclient = (ICCTRevisionRule) this.getStub();
			// arrayIndex is sent to the server and is also passed into the new entry's
			// constructor.
			rrclient.createEntry(arrayIndex, uid, objClassName);

    		TCComponent comp = this.getTCComponent(uid, objClassName);

    		// The type itself is the entry's first constructor argument. getGroupEntries passes
    		// the group entry there instead.
    		RevisionRuleEntry rule = new RevisionRuleEntry(this, comp, arrayIndex);

    		return rule;
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }


    /**
     * Given a <A HREF="TCComponentItem.html#TCComponentItem">TCComponentItem</A>, return the
     * revision which matches
     * the revision rule, along with a human-readable string describing
     * <I>how</I> the revision was found.
     *
     * @param rule  The Revision Rule to use to qualify the item.
     * @param item  The <A HREF="TCComponentItem.html#TCComponentItem">TCComponentItem</A> to qualify.
     * @return  The class to hold the revision
     * which matches the revision rule, along with description.
     * @exception com.teamcenter.rac.kernel.TCException Thrown if configuredRevision failed.
     */
    TCComponentRevisionRule.RevRuleConfiguration configuredRevision(TCComponentRevisionRule rule, TCComponentItem item)
        throws TCException
    {
        // These checks run before the try, so an IllegalArgumentException reaches the caller
        // directly instead of passing through handleException.
        if( rule == null || item == null)
            throw new IllegalArgumentException( "Null argument passed to TCComponentRevisionRuleType.configuredRevision");
        
		StringHolder uid = new StringHolder(); 				// Empty uid for output
		StringHolder objClassName = new StringHolder(); 	// Empty class name for output
		StringHolder description = new StringHolder(); 		// Empty description for output
        try
        {
			ICCTRevisionRule rrclient = (ICCTRevisionRule) this.getStub();
			// The server fills description with how the revision was chosen, and it is stored
			// unchanged in the returned pair.
			rrclient.configuredRevision(rule.getUid(), item.getUid(), uid, objClassName, description);

    		TCComponentItemRevision irev = (TCComponentItemRevision)this.getTCComponent(uid, objClassName);

    		TCComponentRevisionRule.RevRuleConfiguration r = new TCComponentRevisionRule.RevRuleConfiguration(irev, description.value);

    		return r;
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }


    /**
     *  Creates a new Revision Rule which is a copy of the given one under a new name.
     *
     * @param rule      The original Revision Rule to copy.
     * @param newName   The name to give to the copy.
     * @return  The new Revision Rule object.  If an error occurs, an exception is thrown.
     * @exception com.teamcenter.rac.kernel.TCException Thrown if copy failed.
     */
    TCComponentRevisionRule copy(TCComponentRevisionRule rule, String newName) throws TCException
    {
        // Rejects a null rule or a null name before any server call.
        if( rule == null || newName == null)
            throw new IllegalArgumentException( "Null argument passed to TCComponentRevisionRuleType.copy");

		StringHolder uid = new StringHolder(); 				// Empty uid for output
		StringHolder objClassName = new StringHolder(); 	// Empty class name for output
        try
        {
			ICCTRevisionRule rrclient = (ICCTRevisionRule) this.getStub();
			rrclient.copy(rule.getUid(), newName, uid, objClassName);

    		TCComponentRevisionRule copy = (TCComponentRevisionRule)this.getTCComponent(uid, objClassName);

    		return copy;
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }


    /**
     *
     *  Makes one Revision Rule a copy of another.
     *
     * @param cloneTo  The rule to copy into, losing any previous contents of this rule.
     *
     * @param cloneFrom     The RevisionRule to copy from
     * @exception com.teamcenter.rac.kernel.TCException Thrown if cloneInstance failed.
     */
    void cloneInstance(TCComponentRevisionRule cloneTo, TCComponentRevisionRule cloneFrom) throws TCException
    {
        // There are no null checks here. A null argument fails inside the try and is then
        // converted by handleException.
        try
        {
			ICCTRevisionRule rrclient = (ICCTRevisionRule) this.getStub();
			rrclient.cloneInstance(cloneTo.getUid(), cloneFrom.getUid());
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }


    /**
     *  Gets whether this <CODE>RevisionRule</CODE> is equivalent to another <CODE>RevisionRule</CODE>
     *
     * @param rule1     one of the rules to compare for equivalence
     * @param rule2     the other rule to compare for equivalence
     * @return  true if the server reports the rules as equivalent.
     * @exception com.teamcenter.rac.kernel.TCException Thrown if isEquivalentPlusDateAndOrUnitNo failed.
     */
    boolean isEquivalentPlusDateAndOrUnitNo(TCComponentRevisionRule rule1, TCComponentRevisionRule rule2) throws TCException
    {
        if( rule1 == null || rule2 == null)
            throw new IllegalArgumentException( "Null argument passed to TCComponentRevisionRuleType.isEquivalentPlusDateAndOrUnitNo");

        // Only resp is read. The other holders are supplied because the stub's signature requires
        // them, and their values are discarded.
        BooleanHolder resp = new BooleanHolder();				// Empty boolean for output
        BooleanHolder reason = new BooleanHolder();				// Empty boolean for output
        BooleanHolder reason1 = new BooleanHolder();			// Empty boolean for output
        StringHolder uid = new StringHolder();					// Empty string for output
        BooleanHolder reason2 = new BooleanHolder();			// Empty boolean for output
        IntHolder reason3 = new IntHolder();					// Empty int for output

        try
        {
			ICCTRevisionRule rrclient = (ICCTRevisionRule) this.getStub();
			rrclient.isEquivalentPlusDateAndOrUnitNo(rule1.getUid(), rule2.getUid(), resp, reason, reason1, uid, reason2, reason3);
			return resp.value;
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }



    /**
     * Obtains all the entries of this <CODE>RevisionRule</CODE>.
     * @param r     the RevisionRule to query.
     * @return Array of <CODE>RevisionRuleEntry</CODE> that make up this rule.
     * @exception com.teamcenter.rac.kernel.TCException Thrown if getEntries cannot be obtained.
     */
    RevisionRuleEntry[] getEntries(TCComponentRevisionRule r) throws TCException
    {
    	RevisionRuleEntry entries[] = null;

    	uidSeq_tHolder entryUids = new uidSeq_tHolder();							// Empty entry uids for output
        uidSeq_tHolder objClassNames = new uidSeq_tHolder();						// Empty class names for output
        longSeq_tHolder unitNos = new longSeq_tHolder();							// Empty unit numbers for output
        try
        {
			ICCTRevisionRule rrclient = (ICCTRevisionRule) this.getStub();
			// The three output arrays are parallel, and index i of each describes the same entry.
			// The loop is sized by entryUids, so the other two must be at least as long.
			rrclient.getEntries(r.getUid(), entryUids, objClassNames, unitNos);

			entries = new RevisionRuleEntry[entryUids.value.length];
			for (int i=0; i < entryUids.value.length; i++)
			{
	    		// The component manager resolves each uid from the arrays, since getTCComponent
	    		// takes holders rather than plain strings.
	    		TCComponent comp = getComponentManager().getTCComponentGivenUid(entryUids.value[i], objClassNames.value[i]);
	    		entries[i] = new RevisionRuleEntry(this, comp, unitNos.value[i]);
			}
            return entries;
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }


    /**
     *  Adds a possibly modified entry previously constructed with createEntry() to the end of the revision rule.
     */
    void addEntry(TCComponentRevisionRule r, RevisionRuleEntry e) throws TCException
    {
        try
        {
			ICCTRevisionRule rrclient = (ICCTRevisionRule) this.getStub();
			rrclient.add(r.getUid(), e.getUid());
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }


    /**
     *  Replaces an entry with another entry in the <CODE>RevisionRule</CODE>.
     * @param  rule	    the <CODE>TCComponentRevisionRule</CODE> to be modified
     * @param  oldEntry     the <CODE>RevisionRuleEntry</CODE> to be replaced.
     * @param  newEntry     the <CODE>RevisionRuleEntry</CODE> to put in the place of oldEntry.
     * @exception com.teamcenter.rac.kernel.TCException Thrown if replace failed.
     */
    void replaceEntry(TCComponentRevisionRule rule, RevisionRuleEntry oldEntry, RevisionRuleEntry newEntry) throws TCException
    {
        try
        {
			ICCTRevisionRule rrclient = (ICCTRevisionRule) this.getStub();
			rrclient.replace(rule.getUid(), oldEntry.getUid(), newEntry.getUid());
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }


    /**
     *  inserts an entry before a given entry in the <CODE>RevisionRule</CODE>.
     * @param rule                  the <CODE>TCComponentRevisionRule</CODE> insert into
     * @param  tobeinserted     the <CODE>RevisionRuleEntry</CODE> to be inserted.
     * @param  before           the <CODE>RevisionRuleEntry</CODE> before which tobeinserted will be put.
     * @exception com.teamcenter.rac.kernel.TCException Thrown if insert failed.
     */
    void insertEntry(TCComponentRevisionRule rule, RevisionRuleEntry tobeinserted, RevisionRuleEntry before) throws TCException
    {
        try
        {
			ICCTRevisionRule rrclient = (ICCTRevisionRule) this.getStub();
			rrclient.insert(rule.getUid(), tobeinserted.getUid(), before.getUid());
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }


    /**
     *  Removes a <CODE>RevisionRuleEntry</CODE> from the <CODE>RevisionRule</CODE>.
     *
     */
    void removeEntry(TCComponentRevisionRule rule, RevisionRuleEntry e) throws TCException
    {
        try
        {
			ICCTRevisionRule rrclient = (ICCTRevisionRule) this.getStub();
			// This sends the uid of the entry's component. add, replace and insert send e.getUid()
			// instead.
			rrclient.remove(rule.getUid(), e.getTCComponent().getUid());
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }


    /**
     *  Moves a <CODE>RevisionRuleEntry</CODE> one position up in the <CODE>RevisionRule</CODE>.
     *
     */
    void moveUp(TCComponentRevisionRule rule, RevisionRuleEntry e) throws TCException
    {
        try
        {
			ICCTRevisionRule rrclient = (ICCTRevisionRule) this.getStub();
			rrclient.moveUp(rule.getUid(), e.getTCComponent().getUid());
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }


    /**
     *  Moves a <CODE>RevisionRuleEntry</CODE> one position down in the <CODE>RevisionRule</CODE>.
     *
     */
    void moveDown(TCComponentRevisionRule rule, RevisionRuleEntry e) throws TCException
    {
        try
        {
			ICCTRevisionRule rrclient = (ICCTRevisionRule) this.getStub();
			rrclient.moveDown(rule.getUid(), e.getTCComponent().getUid());
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }


    /*
     * Obtains all the group members of a group entry.
     * @param e     the group entry whose members are requested.
     * @return      the member entries, marked as first and last where applicable.
     */
    RevisionRuleEntry[] getGroupEntries(RevisionRuleEntry e) throws TCException
    {
		RevisionRuleEntry entries[] = null;

    	uidSeq_tHolder entryUids = new uidSeq_tHolder();							// Empty entry uids for output
        uidSeq_tHolder objClassNames = new uidSeq_tHolder();						// Empty class names for output
        longSeq_tHolder unitNos = new longSeq_tHolder();							// Empty unit numbers for output
        try
        {
			ICCTRevisionRule rrclient = (ICCTRevisionRule) this.getStub();
			// Each member is built with the group entry as its parent and flagged as first (i ==
			// 0) and last (i == length - 1). A single member is both first and last. An empty
			// reply gives an empty array.
			rrclient.groupAskEntries(e.getUid(), entryUids, objClassNames, unitNos);

			entries = new RevisionRuleEntry[entryUids.value.length];
			for (int i=0; i < entryUids.value.length; i++)
			{
	    		TCComponent comp = getComponentManager().getTCComponentGivenUid(entryUids.value[i], objClassNames.value[i]);
	    		entries[i] = new RevisionRuleEntry(e, comp, unitNos.value[i],
	    				(i == 0), (i == entryUids.value.length - 1));
			}
            return entries;
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }


    /**
     * Adds a member entry to a group entry
     */
    void groupAddEntry(RevisionRuleEntry group, RevisionRuleEntry member) throws TCException
    {
        try
        {
			ICCTRevisionRule rrclient = (ICCTRevisionRule) this.getStub();
			rrclient.groupAddEntry(group.getUid(), member.getUid());
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }


    /**
     * removes a member entry from a group entry
     */
    void groupRemoveEntry(RevisionRuleEntry group, RevisionRuleEntry member) throws TCException
    {
        try
        {
			ICCTRevisionRule rrclient = (ICCTRevisionRule) this.getStub();
			rrclient.groupRemoveEntry(group.getUid(), member.getUid());
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }


    /**
     * create and return the <CODE>Intent</CODE> object.
     * It can be later attached to a <CODE>RevisionRule</CODE> object.
     * @param name          the desired name for the object
     * @param description   text associated with the Intent
     * @return Intent
     * @exception com.teamcenter.rac.kernel.TCException Thrown if createIntent failed.
     */
    public TCComponent createIntent(String name, String description) throws TCException
    {
		StringHolder uid = new StringHolder();				// Empty uid for output
		StringHolder objClassName = new StringHolder(); 	// Empty class name for output
        try
        {
			ICCTRevisionRule rrclient = (ICCTRevisionRule) this.getStub();
        	rrclient.createIntent(name, description, uid, objClassName);
			// Returned as a plain TCComponent with no cast, so any class the server reports is
			// accepted.
			return this.getTCComponent(uid, objClassName);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }


    /**
     * set the Intent property of the Revision Rule.
     *  Without any intents, a single null uid is sent.
     *
     * @param rule			the <CODE>TCComponentRevisionRule</CODE> to be set with intents.
     * @param   intents     An array of <CODE>TCComponent</CODE>.
     * @exception com.teamcenter.rac.kernel.TCException Thrown if setIntent failed.
     */
    void setIntents(TCComponentRevisionRule rule, TCComponent[] intents) throws TCException
    {
        try
        {
			ICCTRevisionRule rrclient = (ICCTRevisionRule) this.getStub();
        	String[] intentUids = componentToUids(intents);
            // When componentToUids yields null, a one-element array holding NULLUID is sent, so
            // the server always receives at least one uid.
            if (intentUids == null)
            {
            	intentUids = new String[1];
            	intentUids[0] = TCComponent.NULLUID;
            }
			rrclient.setIntents(rule.getUid(), intentUids);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }


}
