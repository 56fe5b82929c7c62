/*
 * Stores named options of three kinds (logical, integer and string), each kind in its own hash set
 * of containers. The addOption overloads choose the set by argument type and replace an equal
 * container already present, so the latest value is kept. Lookups scan the matching set by name
 * and return a fixed fallback when nothing matches. The collection getters hand out copies.
 */
package com.teamcenter.rac.schedule.project.scheduling;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public class OptionsContainer
{
	private Collection<LogicalOptionContainer> logicalOptions = new HashSet<LogicalOptionContainer>();
	private Collection<IntegerOptionContainer> integerOptions = new HashSet<IntegerOptionContainer>();
	private Collection<StringOptionContainer>  stringOptions  = new HashSet<StringOptionContainer>();
	
	public void addOption(String name, boolean option)
	{
		// HashSet.add returns false and keeps the old element when an equal one is present. The
		// old container is therefore removed and the new one added, so the new value wins. Whether
		// two containers are equal is decided by LogicalOptionContainer.
		boolean successfullyAdded = logicalOptions.add(new LogicalOptionContainer(name, option));
		
		if(!successfullyAdded)
		{
			LogicalOptionContainer container = new LogicalOptionContainer(name, option);
			
			logicalOptions.remove(container);
			logicalOptions.add(container);
		}
	}
	
	public Collection<LogicalOptionContainer> getLogicalOptions()
	{
		// A copy, so adding to or removing from the result leaves this container unchanged. The
		// option objects themselves are shared.
		Collection<LogicalOptionContainer> returnValue = new HashSet<LogicalOptionContainer>();
		returnValue.addAll(logicalOptions);
		return returnValue;
	}
	
	public boolean getLogicalOption(String name)
	{
		Iterator<LogicalOptionContainer> iter = logicalOptions.iterator();
		
		LogicalOptionContainer logicalContainer;
		
		while(iter.hasNext())
		{
			logicalContainer = iter.next();
			if(logicalContainer.getName().equals(name))
				return logicalContainer.getLogicalOption();
		}
		
		// An absent name reads as false, the same as a stored false.
		return false;
	}
	
	public void addOption(String name, int option)
	{
		// Same replace-on-duplicate handling as the logical overload.
		boolean successfullyAdded = integerOptions.add(new IntegerOptionContainer(name, option));
		
		if(!successfullyAdded)
		{
			IntegerOptionContainer container = new IntegerOptionContainer(name, option);
			
			integerOptions.remove(container);
			integerOptions.add(container);
		}
	}
	
	public Collection<IntegerOptionContainer> getIntegerOptions()
	{
		Collection<IntegerOptionContainer> returnValue = new HashSet<IntegerOptionContainer>();
		returnValue.addAll(integerOptions);
		return returnValue;
	}
	
	public int getIntegerOption(String name)
	{
		Iterator<IntegerOptionContainer> iter = integerOptions.iterator();
		IntegerOptionContainer intContainer;
		
		while(iter.hasNext())
		{
			intContainer = iter.next();
			if(intContainer.getName().equals(name))
				return intContainer.getIntegerOption();
		}
		
		// An absent name returns -1, which cannot be told apart from a stored -1.
		return -1;
	}
	
	public void addOption(String name, String option)
	{
		boolean successfullyAdded = stringOptions.add(new StringOptionContainer(name, option));
		
		if(!successfullyAdded)
		{
			StringOptionContainer container = new StringOptionContainer(name, option);
			
			stringOptions.remove(container);
			stringOptions.add(container);
		}
	}
	
	public Collection<StringOptionContainer> getStringOptions()
	{
		Collection<StringOptionContainer> returnValue = new HashSet<StringOptionContainer>();
		returnValue.addAll(stringOptions);
		return returnValue;
	}
	
	public String getStringOption(String name)
	{
		Iterator<StringOptionContainer> iter = stringOptions.iterator();
		StringOptionContainer container;
		
		while(iter.hasNext())
		{
			container = iter.next();
			
			if(container.getName().equals(name))
				return container.getStringOption();
		}
		
		// An absent name returns null.
		return null;
	}
}
