package com.teamcenter.rac.schedule.project.scheduling;

/**
 * A named option. Two options are equal when their names are, so a set of options keeps one
 * value per name. Each subclass answers the getter of its own type; the others give the empty
 * value of theirs.
 */
public abstract class AbstractOptionContainer implements OptionContainer
{
	private final String name;

	protected AbstractOptionContainer(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public boolean getLogicalOption()
	{
		return false;
	}

	public int getIntegerOption()
	{
		return 0;
	}

	public String getStringOption()
	{
		return null;
	}

	public boolean equals(Object other)
	{
		if (!(other instanceof AbstractOptionContainer))
		{
			return false;
		}
		String otherName = ((AbstractOptionContainer) other).name;
		return name == null ? otherName == null : name.equals(otherName);
	}

	public int hashCode()
	{
		return name == null ? 0 : name.hashCode();
	}
}
