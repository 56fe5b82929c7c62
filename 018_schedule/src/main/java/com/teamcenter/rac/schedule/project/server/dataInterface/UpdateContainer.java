/*
 * Gathers a Proxy and three collections (key/value, string and typed string containers) for one
 * update, and hands them out together as a GenericAttributesContainer. Callers fill it through a
 * constructor or the add methods. getGenericAttributesContainer then builds a new container from
 * whichever collections are current when it is called.
 */
package com.teamcenter.rac.schedule.project.server.dataInterface;

import com.teamcenter.rac.schedule.project.common.dataModel.Proxy;
import com.teamcenter.rac.schedule.project.server.dataModel.Aggregate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class UpdateContainer
{
	private Proxy object = null;
	/**
	 * Only the Aggregate constructors keep these initial HashSets. The Proxy constructor swaps
	 * them for ArrayLists, and the four-argument constructor swaps them for the given collections.
	 */
	private Collection<KeyValueContainer> keyValueContainer = new HashSet<KeyValueContainer>();
	private Collection<StringValueContainer> stringValueContainer = new HashSet<StringValueContainer>();
	private Collection<TypedStringValueContainer> typedStringValueContainer = new HashSet<TypedStringValueContainer>();

	public UpdateContainer(Aggregate a)
	{
		// Delegates with no reset fields. The two-argument constructor leaves the proxy null and
		// the three empty sets in place.
		this(a, null);
	}

	public UpdateContainer(Aggregate a, Collection<Integer> resetFields)
	{
	}

	public UpdateContainer(
			Proxy p, 
			Collection<KeyValueContainer> keyValueContainer, 
			Collection<StringValueContainer> stringValueContainer, 
			Collection<TypedStringValueContainer> typedStringValueContainer)
	{		
		this.object = p;
		// The given collections are stored as they are, not copied. A null one makes the matching
		// add method throw NullPointerException.
		this.keyValueContainer = keyValueContainer;
		this.stringValueContainer = stringValueContainer;
		this.typedStringValueContainer = typedStringValueContainer;
	}

	public UpdateContainer(Proxy p)
	{
		this.object=p;
		keyValueContainer=new ArrayList<KeyValueContainer>();
		stringValueContainer=new ArrayList<StringValueContainer>();
		typedStringValueContainer=new ArrayList<TypedStringValueContainer>();

	}

	public Proxy getProxy()
	{
		return object;
	}

	public void setProxy(Proxy object)
	{
		this.object = object;
	}

	public Collection<KeyValueContainer> getKeyValueContainer()
	{
		return keyValueContainer;
	}

	public Collection<StringValueContainer> getStringValueContainer()
	{
		return stringValueContainer;
	}

	public Collection<TypedStringValueContainer> getTypedStringValueContainer()
	{
		return typedStringValueContainer;
	}

	public void setKeyValueContainer(
			Collection<KeyValueContainer> keyValueContainer)
	{
		this.keyValueContainer = keyValueContainer;
	}

	public void setStringValueContainer(
			Collection<StringValueContainer> stringValueContainer)
	{
		this.stringValueContainer = stringValueContainer;
	}

	public void setTypedStringValueContainer(
			Collection<TypedStringValueContainer> typedStringValueContainer)
	{
		this.typedStringValueContainer = typedStringValueContainer;
	}

	/**
	 * Adds go to whichever collection is current, so after a setter call they land in the newly
	 * set one.
	 */
	public void addStingValueContainer(StringValueContainer svc)
	{
		stringValueContainer.add(svc);
	}

	public void addKeyValueContainer(KeyValueContainer kvc)
	{
		keyValueContainer.add(kvc);
	}

	public void addTypedStingValueContainer(TypedStringValueContainer svc)
	{
		typedStringValueContainer.add(svc);
	}

	public GenericAttributesContainer getGenericAttributesContainer()
	{
		return new GenericAttributesContainer(
				object,
				keyValueContainer,
				stringValueContainer,
				typedStringValueContainer);
	}
}
