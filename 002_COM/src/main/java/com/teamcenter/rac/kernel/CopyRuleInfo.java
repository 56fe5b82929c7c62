/*
 * Pairs a relation with a type and carries required and inherited flags. Rules are ordered by
 * their trimmed relation text, then by type. compareTo and equals treat a blank type or "*" as
 * matching any type, while compareRules compares types exactly.
 */
package com.teamcenter.rac.kernel;

public class CopyRuleInfo
	implements Comparable
{
	public static int AS_REFERENCE = 1;
	public static int AS_OBJECT = 2;
	public static int NOT_COPY = 3;
	public static String SAVE_AS_OPERATION = "SaveAs";
	public static String REVISE_OPERATION = "Revise";
	public static String ALL_TYPES = "*";
	protected Object relation;
	protected Object type;
	protected boolean bRequired = false;
	protected boolean bInherited = false;

	public CopyRuleInfo(Object relationValue, Object typeValue, boolean required)
	{
		relation = relationValue;
		type = typeValue;
		bRequired = required;
	}

	public CopyRuleInfo(Object relationValue, Object typeValue)
	{
		this(relationValue, typeValue, false);
	}

	public void setRelation(Object relationValue)
	{
		relation = relationValue;
	}

	public void setType(Object typeValue)
	{
		type = typeValue;
	}

	public boolean isRequired()
	{
		return bRequired;
	}

	public Object getRelation()
	{
		return relation;
	}

	public Object getType()
	{
		return type;
	}

	public void setRequired(boolean required)
	{
		bRequired = required;
	}

	public boolean isValid()
	{
		if(relation == null || type == null)
			return false;
		else
			return true;
	}

	/**
	 * Example: relation "R" with type "T" gives "R : T"; with a blank or null type it gives "R".
	 */
	public String toString()
	{
		if(relation == null && type == null)
			return "Empty";
		else
			return relation + ((type == null || type.toString().trim().length() == 0) ? "" : (" : " + type));
	}

	/**
	 * A non-CopyRuleInfo argument gives 1. Both relations must be non-null, and the other rule's
	 * type must be a String because it is cast. On equal relations, a blank or "*" type on either
	 * side gives 0, e.g. ("R", "*") against ("R", "X").
	 */
	public int compareTo(Object obj)
	{
		int result = 1;
		if((obj instanceof CopyRuleInfo))
		{
			result = getRelation().toString().trim().compareTo(((CopyRuleInfo)obj).getRelation().toString().trim());
			if(result == 0)
			{
				String otherType = ((String)((CopyRuleInfo)obj).getType()).trim();
				String ownType = getType().toString().trim();
				if(ownType.equals(ALL_TYPES) || ownType.length() == 0)
				{
					result = 0;
				} else
				{
					if(otherType.length() == 0 || otherType.equals(ALL_TYPES))
						result = 0;
					else
						result = ownType.compareTo(otherType);
				}
			}
		}
		return result;
	}

	/**
	 * Same relation ordering as compareTo but without the wildcard, so ("R", "*") against ("R",
	 * "X") is nonzero.
	 */
	public int compareRules(Object obj)
	{
		int result = 1;
		if((obj instanceof CopyRuleInfo))
		{
			result = getRelation().toString().trim().compareTo(((CopyRuleInfo)obj).getRelation().toString().trim());
			if(result == 0)
			{
				String otherType = ((String)((CopyRuleInfo)obj).getType()).trim();
				result = getType().toString().trim().compareTo(otherType);
			}
		}
		return result;
	}

	/**
	 * Throws NullPointerException unless relation is set.
	 */
	public int hashCode()
	{
		return relation.toString().trim().hashCode();
	}

	/**
	 * Rules with the same relation and a wildcard type on either side are equal; hashCode hashes
	 * only the relation, so equal rules share a hash.
	 */
	public boolean equals(Object obj)
	{
		if(obj == null || !(obj instanceof CopyRuleInfo))
			return false;
		return compareTo(obj) == 0;
	}

	public boolean isInherited()
	{
		return bInherited;
	}

	public void setInherited(boolean inherited)
	{
		bInherited = inherited;
	}
}
