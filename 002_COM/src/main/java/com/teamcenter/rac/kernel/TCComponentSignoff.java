package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.util.Date;

public class TCComponentSignoff extends TCComponent
{
    /** Logical TC type name of signoff */
    public static final String TYPE_NAME = "Signoff";

    protected String signoffToString = "";

    /** Relation name of Signoff to its GroupMember */
    public static final String PROP_GROUP_MEMBER = "group_member";

    /** Relation name of Signoff to its signoff_member Target Component */
    public static final String PROP_MEMBER = "signoff_member";

    /** Property that holds the index of the Signoff in a Task's Signoff list */
    public static final String PROP_INDEX = "index";

    /** Property that holds the comments of the Signoff */
    public static final String PROP_COMMENTS = "comments";

    /** Property that holds the decision */
    public static final String PROP_DECISION = "decision";

    /** Date when a decision was made, like an approval or rejection */
    public static final String PROP_DECISION_DATE = "decision_date";

    /** Int property indicating where the signoff originated from. */
    public static final String PROP_ORIGIN_TYPE = "originated_from";

    /** Property relating signoff to its origin object */
    public static final String PROP_ORIGIN_PROFILE = "origin";

    /** property value that decision is optional */
    public static final String OPTIONAL_REAL_VAL = "Optional";

    /** property value that decision is required and cannot be changed */
    public static final String REQUIRED_UNMODIFIABLE_REAL_VAL = "RequiredUnmodifiable";

    /** property value that decision is required and can be changed */
    public static final String REQUIRED_MODIFIABLE_REAL_VAL = "RequiredModifiable";

    /** Icon key returned by getIconKey() when no decision was made. */
    public static final String NODECISION = "noDecision";

    /** Icon key returned by getIconKey() for an approval. */
    public static final String APPROVEDECISION = "approveDecision";

    /** Icon key returned by getIconKey() for a rejection. */
    public static final String REJECTDECISION = "rejectDecision";

    /**
     * property name to set/get the active surrogate on the Signoff object
     */
    public static final String PROP_ACTIVE_SURROGATE = "active_surrogate";

    /**
     * Registry key of the error message thrown by getApproveDecision, getRejectDecision,
     * getNoDecision and getIconKey when no matching decision code exists.
     */
    private String INVALID_DECISION_STRING_KEY = "invalidDecision.MSG";

    /**
     * Initializes this signoff from the given component on the server and
     * fires a change event.
     */
    public void initializeSignoff(TCComponent pTarget) throws TCException
    {
        // The type component makes the server call. This method fires the manager event itself,
        // because this class's own fireComponentChangeEvent does nothing.
        TCComponentSignoffType type = (TCComponentSignoffType) this.getTypeComponent();
        type.initializeSignoff(this, pTarget);
        this.getComponentManager().fireAIFComponentChangeEvent(this);
    }

    /**
     * Perform delegation of this signoff to the desired Target, and then fires
     * the event.
     */
    public void delegate(TCComponent pTarget) throws TCException
    {
        // TCComponentSignoffType.delegate only reaches the empty fireComponentChangeEvent
        // override, so the manager event fired next is the one listeners receive.
        TCComponentSignoffType type = (TCComponentSignoffType) this.getTypeComponent();
        type.delegate(this, pTarget);
        this.getComponentManager().fireAIFComponentChangeEvent(this);
    }

    /**
     * Returns this signoff's current decision.
     */
    public TCCRDecision getDecision() throws TCException
    {
        // The display value and the integer code come from the same property read, so the returned
        // decision carries both.
        TCProperty lProperty = this.getTCProperty(PROP_DECISION);
        return new TCCRDecision(lProperty.getDisplayValue(), lProperty
                .getIntValue());
    }

    /**
     * Returns the approve decision from this signoff's decision LOV, or an
     * empty decision when there is no LOV. Throws when the LOV has no approve
     * value.
     */
    public TCCRDecision getApproveDecision() throws TCException
    {
        // Each call reads the LOV again; no decision values are cached on this object.
        TCProperty lProperty = this.getTCProperty("fnd0DecisionSetLOV");
        if (lProperty != null)
        {
            TCComponentListOfValues lov = (TCComponentListOfValues) lProperty
                    .getReferenceValue();
            if (lov != null)
            {
                ListOfValuesInfo info = lov.getListOfValues();
                int[] vals = info.getIntegerListOfValues();
                String[] lovs = info.getDispDescription();
                // Display descriptions are indexed in parallel with the integer values, so lovs[i]
                // labels vals[i].
                for (int i = 0; i < vals.length; i++)
                {
                    // The char literal widens to its character code, so the approve entry is the
                    // one whose integer value equals the code of 'Y'.
                    if (vals[i] == 'Y')
                    {
                        return new TCCRDecision(lovs[i], vals[i]);
                    }
                }
                // An LOV that exists but has no approve entry is an error, unlike a missing LOV,
                // which yields an empty decision.
                throw TCComponent.handleException(Registry.getRegistry(this)
                        .getString(INVALID_DECISION_STRING_KEY));
            }
            else
            {
                // This is an empty label with code 0, which equals the code of '\0'. Without an
                // LOV this value therefore matches what getNoDecision returns.
                return new TCCRDecision("", 0);
            }
        }
        else
        {
            return new TCCRDecision("", 0);
        }
    }

    /**
     * Returns the reject decision from this signoff's decision LOV, or an
     * empty decision when there is no LOV. Throws when the LOV has no reject
     * value.
     */
    public TCCRDecision getRejectDecision() throws TCException
    {
        TCProperty lProperty = this.getTCProperty("fnd0DecisionSetLOV");
        if (lProperty != null)
        {
            TCComponentListOfValues lov = (TCComponentListOfValues) lProperty
                    .getReferenceValue();
            if (lov != null)
            {
                ListOfValuesInfo info = lov.getListOfValues();
                int[] vals = info.getIntegerListOfValues();
                String[] lovs = info.getDispDescription();
                for (int i = 0; i < vals.length; i++)
                {
                    // The reject entry is the one whose integer value equals the code of 'N'.
                    if (vals[i] == 'N')
                    {
                        return new TCCRDecision(lovs[i], vals[i]);
                    }
                }
                throw TCComponent.handleException(Registry.getRegistry(this)
                        .getString(INVALID_DECISION_STRING_KEY));
            }
            else
            {
                return new TCCRDecision("", 0);
            }
        }
        else
        {
            return new TCCRDecision("", 0);
        }
    }

    /**
     * Returns the "no decision" value from this signoff's decision LOV, or an
     * empty decision when there is no LOV. Throws when the LOV has no such
     * value.
     */
    public TCCRDecision getNoDecision() throws TCException
    {
        TCProperty lProperty = this.getTCProperty("fnd0DecisionSetLOV");
        if (lProperty != null)
        {
            TCComponentListOfValues lov = (TCComponentListOfValues) lProperty
                    .getReferenceValue();
            if (lov != null)
            {
                ListOfValuesInfo info = lov.getListOfValues();
                int[] vals = info.getIntegerListOfValues();
                String[] lovs = info.getDispDescription();
                for (int i = 0; i < vals.length; i++)
                {
                    // The "no decision" entry is the one with code 0.
                    if (vals[i] == '\0')
                    {
                        return new TCCRDecision(lovs[i], vals[i]);
                    }
                }
                throw TCComponent.handleException(Registry.getRegistry(this)
                        .getString(INVALID_DECISION_STRING_KEY));
            }
            else
            {
                return new TCCRDecision("", 0);
            }
        }
        else
        {
            return new TCCRDecision("", 0);
        }
    }

    /**
     * Returns date that the Signoff Decision was made.
     */
    public java.util.Date getDecisionDate() throws TCException
    {
        return this.getTCProperty(PROP_DECISION_DATE).getDateValue();
    }

    /**
     * Returns the String comments attached to the signoff. These may pertain to
     * the decision.
     */
    public String getComments() throws TCException
    {
        return this.getProperty(PROP_COMMENTS);
    }

    /**
     * Returns index in Task's Signoff attachments.
     */
    public int getIndex() throws TCException
    {
        return this.getTCProperty(PROP_INDEX).getIntValue();
    }

    /**
     * Any value other than "Optional" counts as required, including an unrecognized string.
     */
    public boolean isDecisionRequired() throws TCException
    {
        String lReal = getDecisionRequired();
        if (lReal.equals(OPTIONAL_REAL_VAL))
        {
            return false;
        }
        return true;
    }

    /**
     * This is true only for "RequiredUnmodifiable"; "RequiredModifiable" and "Optional" both
     * return false.
     */
    public boolean isDecisionRequiredUnModifiable() throws TCException
    {
        String lReal = getDecisionRequired();
        if (lReal.equals(REQUIRED_UNMODIFIABLE_REAL_VAL))
        {
            return true;
        }
        return false;
    }

    /**
     * Sets the decision-required value; values other than the three known
     * ones are ignored.
     */
    public void setDecisionRequired(String pReal) throws TCException
    {
        // A null pReal throws NullPointerException here. An unrecognized string is dropped
        // silently and raises no error.
        if (pReal.equals(REQUIRED_MODIFIABLE_REAL_VAL)
                || pReal.equals(REQUIRED_UNMODIFIABLE_REAL_VAL)
                || pReal.equals(OPTIONAL_REAL_VAL))
        {
            this.setStringProperty("fnd0DecisionRequired", pReal);
        }
    }

    public String getDecisionRequired() throws TCException
    {
        String lDecisionRequired = this.getTCProperty("fnd0DecisionRequired")
                .getStringValue();
        return lDecisionRequired;
    }

    public void setDecisionRequiredUnmodifiable() throws TCException
    {
        setDecisionRequired(REQUIRED_UNMODIFIABLE_REAL_VAL);
    }

    /**
     * Returns the signoff's GroupMember.
     * 
     * @return signoff's GroupMember, or null if there is none.
     */
    public TCComponentGroupMember getGroupMember() throws TCException
    {
        // Only the first related member is returned. A related object that is not a group member
        // fails the cast with ClassCastException.
        TCComponent[] lMembers = this.getRelatedComponents(PROP_GROUP_MEMBER);
        if (lMembers != null && lMembers.length > 0)
            return (TCComponentGroupMember) lMembers[0];
        return null;
    }

    /**
     * Returns the signoff's attached member
     * 
     * @return TCComponent
     * @throws TCException
     */
    public TCComponent getMember() throws TCException
    {
        return this.getRelatedComponent(PROP_MEMBER);
    }

    /**
     * Returns the decision Icon key based on this Signoff's current Decision
     * value. Throws when the decision matches none of the known decisions.
     * 
     * @return Registry key of Icon for this Signoff's current Decision.
     */
    public String getIconKey() throws TCException
    {
        // The check order is none, approve, reject. Without a decision LOV all three getters
        // return code 0, so a stored 0 gives NODECISION and any other stored value throws. Each
        // getter reads the LOV again, so one call may read it three times.
        int nDecision = this.getTCProperty(PROP_DECISION).getIntValue();
        if (getNoDecision().getIntValue() == nDecision)
        {
            return NODECISION;
        }
        else if (getApproveDecision().getIntValue() == nDecision)
        {
            return APPROVEDECISION;
        }
        else if (getRejectDecision().getIntValue() == nDecision)
        {
            return REJECTDECISION;
        }
        else
        {
            throw TCComponent.handleException(Registry.getRegistry(this)
                    .getString(INVALID_DECISION_STRING_KEY));
        }
    }

    /**
     * Sets the decision property to the given decision's value.
     */
    public void setDecision(TCCRDecision pDecision) throws TCException
    {
        // Only the integer code is written; the display text of pDecision is not stored. This sets
        // the property locally, whereas updateDecision goes to the server.
        this.getTCProperty(PROP_DECISION).setIntValue(pDecision.getIntValue());
    }

    /**
     * Sets a new decision on the server, passing the two given strings along.
     */
    public void updateDecision(TCCRDecision pDecision, String pMessage,
                               String pLogin) throws TCException
    {
        TCComponentSignoffType type = (TCComponentSignoffType) this
                .getTypeComponent();
        type.updateDecision(this, pDecision, pMessage, pLogin);
    }

    /**
     * Provides interface for setting the date of the Decision. You may want to
     * update the Date only.
     */
    public void setDecisionDate(java.util.Date pDate) throws TCException
    {
        this.getTCProperty(PROP_DECISION_DATE).setDateValue(pDate);
    }

    /**
     * Provides interface for attaching the decision comment to the Signoff.
     */
    public void setComments(String pComments) throws TCException
    {
        this.setProperty(PROP_COMMENTS, pComments);
    }

    /**
     * Sets the index of the signoff in the Task's signoff list.
     */
    public void setIndex(int pIndex) throws TCException
    {
        this.getTCProperty(PROP_INDEX).setIntValue(pIndex);
    }

    /**
     * Adds the given group member to the Signoff's group_member relation.
     * 
     * @param pMember
     *            the Group Member
     */
    public void setGroupMember(TCComponentGroupMember pMember)
            throws TCException
    {
        // getGroupMember reads back only the first member of this relation.
        this.add(PROP_GROUP_MEMBER, pMember);
    }

    /**
     * Adds the given component as the Signoff's member.
     */
    public void setMember(TCComponent pMember) throws TCException
    {
        this.add(PROP_MEMBER, pMember);
    }

    /**
     * Returns the Signoff's originating type, or null when the stored value is
     * unknown.
     */
    public TCSignoffOriginType getOriginType() throws TCException
    {
        // The result stays null when the property is missing or holds a value outside 0 to 4.
        TCSignoffOriginType retval = null;
        TCProperty property = this.getTCProperty(PROP_ORIGIN_TYPE);

        if (property != null)
        {
            int type = property.getIntValue();
            // The stored codes are 0 profile, 1 ad hoc user, 2 ad hoc resource pool, 3 alias list
            // and 4 ad hoc all resource pools. No stored code maps to ADDRESSLIST here.
            switch (type)
            {
            case 0:
                retval = TCSignoffOriginType.PROFILE;
                break;
            case 1:
                retval = TCSignoffOriginType.ADHOC_USER;
                break;
            case 2:
                retval = TCSignoffOriginType.ADHOC_RESOURCEPOOL;
                break;
            case 3:
                retval = TCSignoffOriginType.ALIASLIST;
                break;
            case 4:
                retval = TCSignoffOriginType.ADHOC_ALL_RESOURCEPOOL;
                break;
            default:
                if (Debug.isOn("signoff,epm"))
                {
                    Debug.println("INVALID TCSignoffOriginType");
                }
                break;
            }
        }

        return retval;
    }

    /**
     * If a group member is passed in, it is set as the Active Surrogate of
     * the Signoff object. If null is passed in, the surrogate is removed from
     * the Signoff.
     **/
    public void setActiveSurrogate(TCComponentGroupMember aSurrogate)
            throws TCException
    {
        // A non-null surrogate is added without first removing the current one.
        if (aSurrogate != null)
        {
            add(PROP_ACTIVE_SURROGATE, aSurrogate);
        }
        else
        {
            // Null clears the relation by removing the surrogate that is currently related. If
            // none is related, nothing happens.
            TCComponentGroupMember surrogate = this.getActiveSurrogate();
            if (surrogate != null)
            {
                remove(PROP_ACTIVE_SURROGATE, surrogate);
            }
        }
    }

    /**
     * Sets a stand-in for this signoff on the server.
     * 
     * @param aGroupMember
     *            the group member to act as stand-in.
     * @param onVacation
     *            flag passed on to the server.
     * @return array of Components affected by the change, as returned by the
     *         server.
     **/
    public TCComponent[] setStandIn(TCComponentGroupMember aGroupMember,
                                    boolean onVacation) throws TCException
    {
        TCComponentSignoffType type = (TCComponentSignoffType) this
                .getTypeComponent();
        TCComponent[] components = type.setStandIn(this, aGroupMember,
                onVacation);
        return components;
    }

    public TCComponentGroupMember getActiveSurrogate() throws TCException
    {
        TCComponentGroupMember surrogate = null;
        // This is null when no surrogate is related. A related object that is not a group member
        // fails the cast.
        TCComponent surrogateComp = this.getRelatedComponent(PROP_ACTIVE_SURROGATE);
        if (surrogateComp != null)
        {
            surrogate = (TCComponentGroupMember) surrogateComp;
        }
        return surrogate;
    }

    /**
     * Releases the stand-in of this signoff on the server.
     * 
     * @param aSuspendNotify
     *            flag passed on to the server.
     * @return array of Components affected by the change, as returned by the
     *         server.
     */
    public TCComponent[] releaseStandIn(boolean aSuspendNotify)
            throws TCException
    {
        TCComponentSignoffType type = (TCComponentSignoffType) this
                .getTypeComponent();
        TCComponent[] components = type.releaseStandIn(this, aSuspendNotify);
        return components;
    }

    /**
     * Does nothing; component change events are not fired for signoffs.
     */
    @Override
    public void fireComponentChangeEvent()
    {
    }

    /**
     * Fires property change events for every property except "comments".
     */
    @Override
    public void firePropertyChangeEvent(String pName)
    {
        // Changes to comments raise no property event, so listeners are not told about comment
        // edits. A null pName throws NullPointerException.
        if (pName.equals(PROP_COMMENTS) == false)
        {
            // Only allow property change event fire when it's not comments
            super.firePropertyChangeEvent(pName);
        }
    }

    /**
     * Debug function prints out fully formatted Signoff, for this Signoff object only.
     */
    public void dump()
    {
        try
        {
            // Everything below, including the server reads, runs only when one of these debug
            // flags is on. Otherwise dump does nothing.
            if (Debug.isOn("epmdump,SIGNOFF"))
            {
                Debug.println("------------------------------------------------");
                Debug.println("====> Info. on  Signoff component [" + this.toString()
                        + "], Uid " + this.getUid());

                Debug.println("    getComments(): [" + this.getComments() + "]");

                Debug.println("    getIndex(): [" + this.getIndex() + "]");

                Debug.println("    getDecision(): [" + this.getDecision().toString() + "]");

                // The date may be null, and it is then left out of the output.
                Date dt = this.getDecisionDate();
                if (dt != null)
                {
                    Debug.println("    getDecisionDate(): [" + dt.toString() + "]");
                }

                AIFComponentContext[] c;
                c = this.getChildren();

                TCComponent child = null;
                String role = null;

                Debug.println("    getChildren():  " + c.length + " children");
                for (int i = 0; i <  c.length; i++)
                {
                    // The context is cast to String and printed as the child's role.
                    role = (String)c[i].getContext();
                    child = (TCComponent) c[i].getComponent();
                    Debug.println("          Child uid " + child.getUid() + ", ["
                                + child.toString() + "], TC type [" + child.getType()
                                + "] for context [" + role + "]");
                }

                TCComponent member = this.getMember();
                if (member != null)
                {
                    Debug.println("    getMember(): uid " + member.getUid() + ", ["
                                + member.toString() + "]");
                    if (member instanceof TCComponentGroupMember)
                    {
                        TCComponentGroupMember gm = (TCComponentGroupMember) member;
                        gm.dump();
                    }
                    else if (member instanceof TCComponentResourcePool)
                    {
                        TCComponentResourcePool rp = (TCComponentResourcePool) member;
                        rp.dump();
                    }
                    else
                    {
                        Debug.println("INVALID Signoff member type");
                    }
                }

                int int_type = 0;
                TCProperty property = this.getTCProperty(PROP_ORIGIN_TYPE);

                if (property != null)
                {
                    int_type = property.getIntValue();
                    TCComponent comp = null;
                    String camType = null;
                    TCSignoffOriginType stype = null;
                    switch (int_type)
                    {
                    case 0:
                        stype = TCSignoffOriginType.PROFILE;
                        camType = stype.toString();

                        // For a profile origin the origin object is used as a plain component. For
                        // an alias-list origin (case 3) it is cast to an alias list.
                        comp = this.getRelatedComponent(PROP_ORIGIN_PROFILE);
                        if (comp != null)
                        {
                            Debug.println("    Origin ResourcePool "
                                    + comp.getUid() + " [" + comp.toString() + "]");
                        }
                        break;
                    case 1:
                        stype = TCSignoffOriginType.ADHOC_USER;
                        camType = stype.toString();
                        break;
                    case 2:
                        stype = TCSignoffOriginType.ADHOC_RESOURCEPOOL;
                        camType = stype.toString();
                        break;
                    case 3:
                        stype = TCSignoffOriginType.ALIASLIST;
                        camType = stype.toString();

                        comp = (TCComponentAliasList) this.getRelatedComponent(PROP_ORIGIN_PROFILE);
                        if (comp != null)
                        {
                            Debug.println("    Origin AliasList "
                                    + comp.getUid() + " [" + comp.toString() + "]");
                        }
                        break;
                    default:
                        Debug.println("INVALID TCSignoffOriginType");
                        break;
                    }
                    if (camType != null)
                    {
                        Debug.println("    Signoff Origin type is [" + camType + "]");
                    }
                }

                Debug.println("End-- Signoff component [" + this.toString() + "], uid "
                            + this.getUid()
                            + " -----------------\n");

            }
        }
        catch (TCException ex)
        {
            // Exceptions are logged and swallowed, so dump never throws to its caller.
            if (Debug.isOn("epmdump,SIGNOFF"))
            {
                Debug.println("*** caught exception [" + ex.toString() + "] in SelectSignoff task definition dump();");
            }
            Debug.printStackTrace(ex);
        }
        catch (Exception ex)
        {
            Debug.printStackTrace(ex);
        }
    }
}
