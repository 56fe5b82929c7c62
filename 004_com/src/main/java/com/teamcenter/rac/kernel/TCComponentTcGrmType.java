/*
 * Wraps the remote GRM stub with calls that create, find, match and destroy relation rules between
 * object types, plus static helpers that turn a rule's constraint bits into display labels. Each
 * remote method takes its stub from getStub(), passes types as UIDs (null when a type is absent),
 * and rebuilds components from the UID and type holders the stub fills. Every failure passes
 * through TCComponent.handleException, so callers only ever see TCException. The bit constants
 * define the flags that the label helpers test with literal masks.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTTcGrm;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.util.Collections;
import java.util.List;

public class TCComponentTcGrmType extends TCComponentType
{
	/**
	 * Attribute names used for rule components; createRule clears the cached cardinality and
	 * constraint values under these names.
	 */
	public static String PRIM_OBJ_NAME = "primary_object";
	public static String SECO_OBJ_NAME = "secondary_object";
	public static String RELATION_NAME = "iman_relation_type";
	public static String PRIM_CAR_NAME = "primaryCardinality";
	public static String SECO_CAR_NAME = "secondaryCardinality";
	public static String CONSTRAINT_NAME = "bitwiseConstraints";
	public static String SECURED_NAME = "secured";
	/**
	 * Changeability flags; askChangeabilityString tests masks 1, 2 and 4, which match these
	 * values.
	 */
	public static final short GRM_changable = 1;
	public static final short GRM_add_only = 2;
	public static final short GRM_frozen = 4;
	/**
	 * Attach and detach flags; the label helpers test 8, 0x10, 0x20 and 0x40, which match these
	 * values.
	 */
	public static final short GRM_attach_unrest = 8;
	public static final short GRM_attach_rest = 16;
	public static final short GRM_detach_unrest = 32;
	public static final short GRM_detach_rest = 64;
	/**
	 * With all bits set, -1 makes every mask test succeed, so askChangeabilityString returns
	 * "Changable" for it.
	 */
	public static final short GRM_null_const = -1;
	public static final short GRM_match_all = -1;
	/**
	 * Equal to Integer.MAX_VALUE.
	 */
	public static final int GRM_unconstrained_multiplicity = 2147483647;

	/**
	 * Appends the rules the server created to newComponents, which must be non-null because
	 * Collections.addAll writes into it on both success and failure.
	 */
	public void createRule(TCComponentType primaryObjectType, TCComponentType secondaryObjectTypes[], TCComponentTcRelationType relationType, int primaryCardinality, int secondaryCardinality, 
			int constraints, List<TCComponent> newComponents)
		throws TCException
	{
		uidSeqValue_uHolder uidHolder = new uidSeqValue_uHolder();
		uidSeqValue_uHolder typeHolder = new uidSeqValue_uHolder();
		ICCTTcGrm grmStub = (ICCTTcGrm)getStub();
		String secondaryTypes[] = componentToUids(secondaryObjectTypes);
		try
		{
			// The null check on relationType comes before relationUid.length(), so a missing
			// relation type never dereferences a null UID.
			String relationUid = relationType != null ? relationType.getUid() : null;
			int relatedFlag;
			// The flag is 0 only for a real relation UID, one that is non-null, not NULLUID and
			// non-empty. Otherwise it is -1, for example for an empty UID.
			if(relationType != null && !TCComponent.NULLUID.equals(relationUid) && relationUid.length() > 0)
				relatedFlag = 0;
			else
				relatedFlag = -1;
			grmStub.createRule(primaryObjectType.getUid(), secondaryTypes, relationUid, relatedFlag, primaryCardinality,
					secondaryCardinality, constraints, uidHolder, typeHolder);
			// Clears the cardinality and constraint attributes on each new component, so later
			// reads fetch the server's values rather than stale cached ones.
			TCComponent componentArray[] = componentArray(uidHolder, typeHolder);
			String attrNames[] = {
				PRIM_CAR_NAME, SECO_CAR_NAME, CONSTRAINT_NAME };
			TCComponent components[] = componentArray;
			int count = components.length;
			for(int index = 0; index < count; index++)
			{
				TCComponent component = components[index];
				component.clearCache(attrNames);
			}
			Collections.addAll(newComponents, components);

		}
		catch(Exception e)
		{
			// Whatever the holders already contain is still handed back before the exception is
			// rethrown, so the caller can see rules made before the failure.
			Collections.addAll(newComponents, componentArray(uidHolder, typeHolder));
			throw TCComponent.handleException(e);
		}
	}

	/**
	 * Null type or relation arguments are sent as null UIDs. Each result is cast to
	 * TCComponentTcGrm inside the try, so a wrong type also ends up as a TCException.
	 */
	public TCComponentTcGrm[] findRule(TCComponentType primaryObjectType, TCComponentType secondaryObjectType, TCComponentTcRelationType relationType, int primaryCardinality, int secondaryCardinality, 
			int constraints, int myPrimaryCardinality)
		throws TCException
	{
		Object unused = null;
		uidSeqValue_uHolder uidHolder = new uidSeqValue_uHolder();
		uidSeqValue_uHolder typeHolder = new uidSeqValue_uHolder();
		ICCTTcGrm grmStub = (ICCTTcGrm)getStub();
		try
		{
			grmStub.findRule(primaryObjectType != null ? primaryObjectType.getUid() : null, secondaryObjectType != null ? secondaryObjectType.getUid() : null, relationType != null ? relationType.getUid() : null, primaryCardinality, secondaryCardinality, 
					constraints, myPrimaryCardinality, uidHolder, typeHolder);
			TCComponent tcComponent[] = componentArray(uidHolder, typeHolder);
			TCComponentTcGrm grmArray[] = new TCComponentTcGrm[tcComponent.length];
			for(int i = 0; i < tcComponent.length; i++)
				grmArray[i] = (TCComponentTcGrm)tcComponent[i];

			return grmArray;
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
	}

	public void destroyRule(TCComponentTcGrm grm)
		throws TCException
	{
		ICCTTcGrm grmStub = (ICCTTcGrm)getStub();
		try
		{
			grmStub.destroyRule(grm.getUid());
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
	}

	/**
	 * The stub also fills the cardinality and bit holders, but this method discards them and
	 * returns only the component named by the UID holder.
	 */
	public TCComponentTcGrm findConstraint(TCComponentType primaryObjectType, TCComponentType secondaryObjectType, TCComponentTcRelationType relation, int constraints)
		throws TCException
	{
		StringHolder uidHolder = new StringHolder();
		IntHolder primaryCardinality = new IntHolder();
		IntHolder secondaryCardinality = new IntHolder();
		IntHolder bits = new IntHolder();
		ICCTTcGrm grmStub = (ICCTTcGrm)getStub();
		try
		{
			grmStub.findConstraint(primaryObjectType != null ? primaryObjectType.getUid() : null, secondaryObjectType != null ? secondaryObjectType.getUid() : null, relation != null ? relation.getUid() : null, constraints, primaryCardinality, 
					secondaryCardinality, bits, uidHolder);
			return (TCComponentTcGrm)getTCComponent(uidHolder);
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
	}

	/**
	 * Differs from findConstraint only in the stub operation it calls; the cardinality and bits
	 * outputs are discarded here too.
	 */
	public TCComponentTcGrm matchConstraint(TCComponentType primaryObjectType, TCComponentType secondaryObjectType, TCComponentTcRelationType relation, int constraints)
		throws TCException
	{
		StringHolder uidHolder = new StringHolder();
		IntHolder primaryCardinality = new IntHolder();
		IntHolder secondaryCardinality = new IntHolder();
		IntHolder bits = new IntHolder();
		ICCTTcGrm grmStub = (ICCTTcGrm)getStub();
		try
		{
			grmStub.matchConstraint(primaryObjectType != null ? primaryObjectType.getUid() : null, secondaryObjectType != null ? secondaryObjectType.getUid() : null, relation != null ? relation.getUid() : null, constraints, primaryCardinality, 
					secondaryCardinality, bits, uidHolder);
			return (TCComponentTcGrm)getTCComponent(uidHolder);
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
	}

	/**
	 * Same shape as findRule, with fewer criteria sent to the stub.
	 */
	public TCComponentTcGrm[] findRedundancy(TCComponentType primaryType, TCComponentType secondaryType, TCComponentTcRelationType relation, int primaryCardinality)
		throws TCException
	{
		Object unused = null;
		uidSeqValue_uHolder uidHolder = new uidSeqValue_uHolder();
		uidSeqValue_uHolder typeHolder = new uidSeqValue_uHolder();
		ICCTTcGrm grmStub = (ICCTTcGrm)getStub();
		try
		{
			grmStub.findRedundancy(primaryType != null ? primaryType.getUid() : null, secondaryType != null ? secondaryType.getUid() : null, relation != null ? relation.getUid() : null, primaryCardinality, uidHolder, typeHolder);
			TCComponent component[] = componentArray(uidHolder, typeHolder);
			TCComponentTcGrm grmArray[] = new TCComponentTcGrm[component.length];
			for(int i = 0; i < component.length; i++)
				grmArray[i] = (TCComponentTcGrm)component[i];

			return grmArray;
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
	}

	/**
	 * The first matching flag wins, in the order 1, 2, 4. For example, bits 6 gives "Add Only",
	 * and bits with none of these set give an empty string.
	 */
	public static String askChangeabilityString(int bits)
	{
		String changeability = "";
		if((bits & 1) > 0)
			changeability = "Changable";
		else
		if((bits & 2) > 0)
			changeability = "Add Only";
		else
		if((bits & 4) > 0)
			changeability = "Frozen";
		return changeability;
	}

	/**
	 * Bit 8 takes precedence over 0x10, so 24 gives "Unrestricted"; with neither bit set the
	 * result is empty.
	 */
	public static String askAttachabilityString(int bits)
	{
		String attachability = "";
		if((bits & 8) > 0)
			attachability = "Unrestricted";
		else
		if((bits & 0x10) > 0)
			attachability = "Write Access Req.";
		return attachability;
	}

	/**
	 * Same scheme as attachability, but on bits 0x20 and 0x40; for example, 96 gives
	 * "Unrestricted".
	 */
	public static String askDetachabilityString(int bits)
	{
		String attachability = "";
		if((bits & 0x20) > 0)
			attachability = "Unrestricted";
		else
		if((bits & 0x40) > 0)
			attachability = "Write Access Req.";
		return attachability;
	}

}
