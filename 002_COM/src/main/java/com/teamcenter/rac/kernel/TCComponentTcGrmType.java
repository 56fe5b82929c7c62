package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTTcGrm;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.util.List;

/**
 * The type of <tt>TCComponentTcGrm</tt>. Creates, finds and destroys generic
 * relationship rules between primary and secondary object types.
 *
 * @see        TCComponent
 * @see        TCComponentTcRelationType
 * @see        TCComponentTcGrm
 * @see        TCComponentType
 */

@SuppressWarnings("serial")
public class TCComponentTcGrmType extends TCComponentType
{

	/**
	 * Property names of a <tt>TCComponentTcGrm</tt> rule.
	 */
	public static String PRIM_OBJ_NAME = "primary_object";
	public static String SECO_OBJ_NAME = "secondary_object";
	public static String RELATION_NAME = "iman_relation_type";
	public static String PRIM_CAR_NAME = "primaryCardinality";
	public static String SECO_CAR_NAME = "secondaryCardinality";
	public static String CONSTRAINT_NAME = "bitwiseConstraints";
	public static String SECURED_NAME = "secured";

	// Changeability constraint flags
	public static final short GRM_changable = 1;
	public static final short GRM_add_only = 2;
	public static final short GRM_frozen = 4;

	// Attach and detach constraint flags
	public static final short GRM_attach_unrest = 8;
	public static final short GRM_attach_rest = 16;
	public static final short GRM_detach_unrest = 32;
	public static final short GRM_detach_rest = 64;

	/**
	 * Both sentinels are -1, so as an int they set every flag bit. The ask helpers then return
	 * "Changable", "Unrestricted" and "Unrestricted".
	 */
	public static final short GRM_null_const = -1;
	public static final short GRM_match_all = -1;

	/**
	 * This equals Integer.MAX_VALUE.
	 */
	public static final int GRM_unconstrained_multiplicity = 2147483647;

	/**
	 * Creates relationship rules between the primary type and the given secondary types.
	 * The created rules are appended to <tt>data</tt>, also when the server call fails.
	 *
	 * @param primaryType  the primary object type.
	 * @param secondaryTypes  the secondary object types.
	 * @param relationType  the relation type; may be null.
	 * @param primaryCardinality  the primary object cardinality.
	 * @param secondaryCardinality  the secondary object cardinality.
	 * @param bitwiseConstraints  the constraint flags.
	 * @param data  the list to which the created rules are appended.
	 * @exception TCException  if the request fails.
	 */
	public void createRule(TCComponentType primaryType, TCComponentType[] secondaryTypes, TCComponentTcRelationType relationType,
			int primaryCardinality, int secondaryCardinality, int bitwiseConstraints, List<TCComponent> data) throws TCException
	{
		// The output holders are created before the try block so that the catch block can still
		// read whatever rules they hold.
		uidSeqValue_uHolder primaryComponent = new uidSeqValue_uHolder();
		uidSeqValue_uHolder secondaryComponent = new uidSeqValue_uHolder();
		ICCTTcGrm iGRM = (ICCTTcGrm) getStub();
		String[] uids = componentToUids(secondaryTypes);
		int added = 0;
		try
		{
			String componentID = null;
			String uids2 = relationType == null ? null : relationType.getUid();
			componentID = uids2;
			// -1 when no usable relation type is given
			int flag = 0;
			// The null check must come first, since componentID.length() would fail on a null
			// relation type. A usable relation type sends flag 0 together with its UID.
			if (relationType == null || componentID == TCComponent.NULLUID || componentID.length() <= 0)
			{
				flag = -1;
			}
			iGRM.createRule(primaryType.getUid(), uids, componentID, flag, primaryCardinality, secondaryCardinality,
					bitwiseConstraints, primaryComponent, secondaryComponent);
			TCComponent[] children = componentArray(primaryComponent, secondaryComponent);
			// These properties are dropped from each new rule's cache so that the next read
			// fetches the values the server stored.
			String[] instanceProps =
			{ PRIM_CAR_NAME, SECO_CAR_NAME, CONSTRAINT_NAME };
			for (TCComponent tccomponenttcgrm : children)
			{
				data.add(tccomponenttcgrm);
				added++;
				tccomponenttcgrm.clearCache(instanceProps);
			}

		}
		catch (Exception exception)
		{
			// On failure, the rules already returned are still appended to data before the
			// exception is raised.
			TCComponent acomponent[] = componentArray(primaryComponent, secondaryComponent);
			for (int i = added; i < acomponent.length; i++)
			{
				data.add(acomponent[i]);
			}
			throw TCComponent.handleException(exception);
		}
	}

	/**
	 * Finds the relationship rules that match the given values.
	 *
	 * @param primaryType  the primary object type, or null.
	 * @param secondaryType  the secondary object type, or null.
	 * @param relationTypeComponent  the relation type, or null.
	 * @param primaryCardinality  the primary object cardinality.
	 * @param secondaryCardinality  the secondary object cardinality.
	 * @param bitwiseConstraints  the constraint flags.
	 * @param mode  the match mode.
	 * @exception TCException  if the request fails.
	 * @return  the matching rules.
	 */
	public TCComponentTcGrm[] findRule(TCComponentType primaryType, TCComponentType secondaryType, TCComponentTcRelationType relationTypeComponent,
			int primaryCardinality, int secondaryCardinality, int bitwiseConstraints, int mode) throws TCException
	{
		// Each returned component is cast to TCComponentTcGrm, so a component of another class
		// fails the call through handleException.
		uidSeqValue_uHolder primaryRule = new uidSeqValue_uHolder();
		uidSeqValue_uHolder secondaryRule = new uidSeqValue_uHolder();
		TCComponentTcGrm atccomponenttcgrm[] = null;
		ICCTTcGrm iGRM = (ICCTTcGrm) getStub();
		try
		{
			String pType = primaryType == null ? null : primaryType.getUid();
			String sType = secondaryType == null ? null : secondaryType.getUid();
			String relationUid = relationTypeComponent == null ? null : relationTypeComponent.getUid();
			iGRM.findRule(pType, sType, relationUid, primaryCardinality, secondaryCardinality, bitwiseConstraints, mode,
					primaryRule, secondaryRule);
			TCComponent[] children = componentArray(primaryRule, secondaryRule);
			atccomponenttcgrm = new TCComponentTcGrm[children.length];
			for (int i = 0; i < children.length; i++)
			{
				atccomponenttcgrm[i] = (TCComponentTcGrm) children[i];
			}

		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		return atccomponenttcgrm;
	}

	/**
	 * Deletes the given relationship rule.
	 *
	 * @param servercomponent  the rule to delete.
	 * @exception TCException  if the request fails.
	 */
	public void destroyRule(TCComponentTcGrm servercomponent) throws TCException
	{
		// Only the server object is removed. No local list or cache is touched here.
		ICCTTcGrm iGRM = (ICCTTcGrm) getStub();

		try
		{
			iGRM.destroyRule(servercomponent.getUid());
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
	}

	/**
	 * Finds the rule that holds the constraint for the given types and relation.
	 *
	 * @param primaryType  the primary object type, or null.
	 * @param secondaryType  the secondary object type, or null.
	 * @param relationTypeComponent  the relation type, or null.
	 * @param bitwiseConstraints  the constraint flags.
	 * @exception TCException  if the request fails.
	 * @return  the found rule.
	 */
	public TCComponentTcGrm findConstraint(TCComponentType primaryType, TCComponentType secondaryType, TCComponentTcRelationType relationTypeComponent,
			int bitwiseConstraints) throws TCException
	{
		// The server fills the three cardinality outputs, but they are discarded and only the rule
		// UID is used.
		StringHolder intermediateUid = new StringHolder();
		IntHolder primaryCardinality = new IntHolder();
		IntHolder secondaryCardinality = new IntHolder();
		IntHolder cardinality = new IntHolder();
		ICCTTcGrm iGRM = (ICCTTcGrm) getStub();
		try
		{
			String pType = primaryType == null ? null : primaryType.getUid();
			String sType = secondaryType == null ? null : secondaryType.getUid();
			String relationUid = relationTypeComponent == null ? null : relationTypeComponent.getUid();
			iGRM.findConstraint(pType, sType, relationUid, bitwiseConstraints, primaryCardinality, secondaryCardinality,
					cardinality, intermediateUid);
			return (TCComponentTcGrm) getTCComponent(intermediateUid);
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
	}

	/**
	 * Finds the rule whose constraint matches the given types and relation.
	 *
	 * @param primaryType  the primary object type, or null.
	 * @param secondaryType  the secondary object type, or null.
	 * @param relationTypeComponent  the relation type, or null.
	 * @param bitwiseConstraints  the constraint flags.
	 * @exception TCException  if the request fails.
	 * @return  the matching rule.
	 */
	public TCComponentTcGrm matchConstraint(TCComponentType primaryType, TCComponentType secondaryType, TCComponentTcRelationType relationTypeComponent,
			int bitwiseConstraints) throws TCException
	{
		// As in findConstraint, only the rule UID is used from the outputs.
		StringHolder intermediateUid = new StringHolder();
		IntHolder primaryCardinality = new IntHolder();
		IntHolder secondaryCardinality = new IntHolder();
		IntHolder cardinality = new IntHolder();
		ICCTTcGrm iGRM = (ICCTTcGrm) getStub();
		try
		{
			String pType = primaryType == null ? null : primaryType.getUid();
			String sType = secondaryType == null ? null : secondaryType.getUid();
			String relationUid = relationTypeComponent == null ? null : relationTypeComponent.getUid();
			iGRM.matchConstraint(pType, sType, relationUid, bitwiseConstraints, primaryCardinality, secondaryCardinality,
					cardinality, intermediateUid);
			return (TCComponentTcGrm) getTCComponent(intermediateUid);
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
	}

	/**
	 * Finds redundant rules for the given types and relation.
	 *
	 * @param primaryType  the primary object type, or null.
	 * @param secondaryType  the secondary object type, or null.
	 * @param relationTypeComponent  the relation type, or null.
	 * @param constraintFlags  the constraint flags.
	 * @exception TCException  if the request fails.
	 * @return  the redundant rules.
	 */
	public TCComponentTcGrm[] findRedundancy(TCComponentType primaryType, TCComponentType secondaryType,
			TCComponentTcRelationType relationTypeComponent, int constraintFlags) throws TCException
	{
		// The same cast rule as findRule applies to every returned component.
		uidSeqValue_uHolder primaryRule = new uidSeqValue_uHolder();
		uidSeqValue_uHolder secondaryRule = new uidSeqValue_uHolder();
		TCComponentTcGrm atccomponenttcgrm[] = null;
		ICCTTcGrm iGRM = (ICCTTcGrm) getStub();
		try
		{
			String pType = primaryType == null ? null : primaryType.getUid();
			String sType = secondaryType == null ? null : secondaryType.getUid();
			String relationUid = relationTypeComponent == null ? null : relationTypeComponent.getUid();
			iGRM.findRedundancy(pType, sType, relationUid, constraintFlags, primaryRule, secondaryRule);
			TCComponent[] children = componentArray(primaryRule, secondaryRule);
			atccomponenttcgrm = new TCComponentTcGrm[children.length];
			for (int i = 0; i < children.length; i++)
			{
				atccomponenttcgrm[i] = (TCComponentTcGrm) children[i];
			}

		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		return atccomponenttcgrm;
	}

	/**
	 * Returns the changeability text for the given constraint flags.
	 *
	 * @param constraintFlags  the constraint flags.
	 * @return  "Changable", "Add Only", "Frozen" or an empty string.
	 */
	public static String askChangeabilityString(int constraintFlags)
	{
		String s = "";
		// The checks are ordered, so the lowest set bit of the group wins. Flags 3 (1|2) give
		// "Changable" and flags 6 (2|4) give "Add Only". A value with none of these bits gives "".
		if ((constraintFlags & 1) > 0)
		{
			s = "Changable";
		}
		else if ((constraintFlags & 2) > 0)
		{
			s = "Add Only";
		}
		else if ((constraintFlags & 4) > 0)
		{
			s = "Frozen";
		}
		return s;
	}

	/**
	 * Returns the attachability text for the given constraint flags.
	 *
	 * @param constraintFlags  the constraint flags.
	 * @return  "Unrestricted", "Write Access Req." or an empty string.
	 */
	public static String askAttachabilityString(int constraintFlags)
	{
		String s = "";
		// For flags 49 (1|16|32) this gives "Write Access Req.", and the lowest bit wins if both 8
		// and 16 are set.
		if ((constraintFlags & 8) > 0)
		{
			s = "Unrestricted";
		}
		else if ((constraintFlags & 16) > 0)
		{
			s = "Write Access Req.";
		}
		return s;
	}

	/**
	 * Returns the detachability text for the given constraint flags.
	 *
	 * @param constraintFlags  the constraint flags.
	 * @return  "Unrestricted", "Write Access Req." or an empty string.
	 */
	public static String askDetachabilityString(int constraintFlags)
	{
		String s = "";
		// For flags 49 (1|16|32) this gives "Unrestricted". If both 32 and 64 are set, 32 wins.
		if ((constraintFlags & 32) > 0)
		{
			s = "Unrestricted";
		}
		else if ((constraintFlags & 64) > 0)
		{
			s = "Write Access Req.";
		}
		return s;
	}

}
