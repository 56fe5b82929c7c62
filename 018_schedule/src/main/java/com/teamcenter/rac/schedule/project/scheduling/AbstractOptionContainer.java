package com.teamcenter.rac.schedule.project.scheduling;

/**
 * A named option. Two options are equal when their names are, so a set of options keeps one
 * value per name. Each subclass answers the getter of its own type (see getType); asking an
 * option for a value of another type is a caller error and throws.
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
		throw new UnsupportedOperationException("option " + name + " is not a logical option");
	}

	public int getIntegerOption()
	{
		throw new UnsupportedOperationException("option " + name + " is not an integer option");
	}

	public String getStringOption()
	{
		throw new UnsupportedOperationException("option " + name + " is not a string option");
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
