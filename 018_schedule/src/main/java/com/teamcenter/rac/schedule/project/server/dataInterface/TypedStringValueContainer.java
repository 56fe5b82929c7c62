/*
 * Wraps a typed group of key/value pairs, converting each pair into a StringValueContainer so
 * every value is held as text; convert does this for a whole collection.
 */
package com.teamcenter.rac.schedule.project.server.dataInterface;

import com.teamcenter.rac.schedule.project.scheduling.StringValueConstants;
import com.teamcenter.rac.schedule.project.scheduling.StringValuePair;
import com.teamcenter.rac.schedule.project.scheduling.TypedStringValuePair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class TypedStringValueContainer implements StringValueConstants
{
	private String type = "";
	private Collection<StringValueContainer> stringValueContainers;
	
	public TypedStringValueContainer(TypedStringValuePair tsvp)
	{
		this.type=tsvp.getType();
		Collection<StringValuePair> s=tsvp.getStringValueContainers();
		// An ArrayList keeps the pairs in the source's iteration order. A null source leaves the
		// list empty rather than null.
		stringValueContainers=new ArrayList<StringValueContainer>();
		if (s!=null)
		{
			for(StringValuePair sv:s)
			{
				stringValueContainers.add(new StringValueContainer(sv));
			}
		}
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public Collection<StringValueContainer> getStringValueContainers()
	{
		return stringValueContainers;
	}

	public void setStringValueContainers(
			Collection<StringValueContainer> stringValueContainers)
	{
		this.stringValueContainers = stringValueContainers;
	}

	public static Collection<TypedStringValueContainer> convert(
			Collection<TypedStringValuePair> tspv)
	{
		// A HashSet, so the result has no defined order. Unlike StringValueContainer.convert, a
		// null input gives an empty set instead of an exception.
		Collection<TypedStringValueContainer> typedStringValueContainer = new HashSet<TypedStringValueContainer>();
		
		if (tspv != null)
		{
			for (TypedStringValuePair t : tspv)
			{
				typedStringValueContainer.add(new TypedStringValueContainer(t));
			}
		}

		return typedStringValueContainer;
	}
}
