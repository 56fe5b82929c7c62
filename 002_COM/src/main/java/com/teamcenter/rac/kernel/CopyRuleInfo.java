package com.teamcenter.rac.kernel;

/**
 * One copy rule, pairing a relation with a type. Either may be "*" or blank to mean every type.
 */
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

	public CopyRuleInfo(Object obj, Object obj1, boolean flag)
	{
		relation = obj;
		type = obj1;
		bRequired = flag;
	}

	public CopyRuleInfo(Object obj, Object obj1)
	{
		this(obj, obj1, false);
	}

	public void setRelation(Object obj)
	{
		relation = obj;
	}

	public void setType(Object obj)
	{
		type = obj;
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

	public void setRequired(boolean flag)
	{
		bRequired = flag;
	}

	public boolean isValid()
	{
		if(relation == null || type == null)
			return false;
		else
			return true;
	}

	public String toString()
	{
		if(relation == null && type == null)
			return "Empty";
		else
			return relation + ((type == null || type.toString().trim().length() == 0) ? "" : (" : " + type));
	}

	/**
	 * Relations match on their trimmed text. When they match, "*" or blank on either side makes
	 * the types equal. Otherwise the trimmed types are compared. Anything that is not a
	 * CopyRuleInfo gives 1. The other rule's type must be a String, or a ClassCastException is
	 * thrown.
	 */
	public int compareTo(Object obj)
	{
		int i = 1;
		if((obj instanceof CopyRuleInfo))
		{
			i = getRelation().toString().trim().compareTo(((CopyRuleInfo)obj).getRelation().toString().trim());
			if(i == 0)
			{
				String s = ((String)((CopyRuleInfo)obj).getType()).trim();
				String s1 = getType().toString().trim();
				if(s1.equals(ALL_TYPES) || s1.length() == 0)
				{
					i = 0;
				} else
				{
					if(s.length() == 0 || s.equals(ALL_TYPES))
						i = 0;
					else
						i = s1.compareTo(s);
				}
			}
		}
		return i;
	}

	/**
	 * Same ordering as compareTo but without the wildcard, so "*" only matches "*".
	 */
	public int compareRules(Object obj)
	{
		int i = 1;
		if((obj instanceof CopyRuleInfo))
		{
			i = getRelation().toString().trim().compareTo(((CopyRuleInfo)obj).getRelation().toString().trim());
			if(i == 0)
			{
				String s = ((String)((CopyRuleInfo)obj).getType()).trim();
				i = getType().toString().trim().compareTo(s);
			}
		}
		return i;
	}

	/**
	 * Throws NullPointerException unless relation is set.
	 */
	public int hashCode()
	{
		return relation.toString().trim().hashCode();
	}

	/**
	 * Uses the wildcard match, so a "*" rule equals any rule with the same relation.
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

	public void setInherited(boolean flag)
	{
		bInherited = flag;
	}
}
