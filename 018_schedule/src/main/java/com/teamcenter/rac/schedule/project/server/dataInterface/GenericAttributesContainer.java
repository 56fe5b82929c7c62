/*
 * Gathers key-value, string-value and typed string-value containers for one Proxy and turns them
 * into an UpdateContainer for that Proxy. Values can be added one by one or passed in as whole
 * collections. convertToUpdateContainer hands this container's three collections to the new
 * UpdateContainer's setters.
 */
package com.teamcenter.rac.schedule.project.server.dataInterface;

import com.teamcenter.rac.schedule.project.common.dataModel.Proxy;
import com.teamcenter.rac.schedule.project.scheduling.IntValuePair;

import java.util.ArrayList;
import java.util.Collection;

public class GenericAttributesContainer
{
	private Collection<KeyValueContainer> keyVals;
	private Collection<StringValueContainer> strVals;
	private Collection<TypedStringValueContainer> typedStrVals;
	private Proxy object = null;

	/**
	 * Starts with three empty ArrayLists, so every add method works at once.
	 */
	public GenericAttributesContainer(Proxy object)
	{
		this.object = object;
		keyVals = new ArrayList<KeyValueContainer>();
		strVals = new ArrayList<StringValueContainer>();
		typedStrVals = new ArrayList<TypedStringValueContainer>();
	}

	/**
	 * Uses the given collections themselves, so adds made here reach the caller's collections. A
	 * null collection makes its add method throw NullPointerException.
	 */
	public GenericAttributesContainer(Proxy object, Collection<KeyValueContainer> keyVals,
	        Collection<StringValueContainer> strVals,
	        Collection<TypedStringValueContainer> typedStrVals)
	{
		this.object = object;
		this.keyVals = keyVals;
		this.strVals = strVals;
		this.typedStrVals = typedStrVals;
	}

	public GenericAttributesContainer(Collection<KeyValueContainer> keyVals,
	        Collection<StringValueContainer> strVals,
	        Collection<TypedStringValueContainer> typedStrVals)
	{
		// Goes through the one-argument constructor to get fresh lists and a null Proxy, then
		// copies the elements in, so the caller's collections stay separate. A null argument makes
		// addAll throw NullPointerException.
		this(null);
		this.keyVals.addAll(keyVals);
		this.strVals.addAll(strVals);
		this.typedStrVals.addAll(typedStrVals);
	}

	public Collection<KeyValueContainer> getKeyValueContainers()
	{
		return keyVals;
	}

	public Collection<StringValueContainer> getStringValueContainers()
	{
		return strVals;
	}

	public Collection<TypedStringValueContainer> getTypedStringValueContainers()
	{
		return typedStrVals;
	}

	public void addKeyVal(KeyValueContainer container)
	{
		keyVals.add(container);
	}

	public void addKeyVal(int key, Object value)
	{
		// Wraps the key and value in an IntValuePair and then in a KeyValueContainer; for example,
		// key 3 with value "x" becomes one new entry in keyVals.
		addKeyVal(new KeyValueContainer(new IntValuePair(key, value)));
	}

	public void addStringVal(StringValueContainer container)
	{
		strVals.add(container);
	}

	public void addTypedStringVal(TypedStringValueContainer container)
	{
		typedStrVals.add(container);
	}

	public Proxy getObject()
	{
		return object;
	}

	public UpdateContainer convertToUpdateContainer()
	{
		UpdateContainer uc = new UpdateContainer(object);
		uc.setKeyValueContainer(keyVals);
		uc.setStringValueContainer(strVals);
		uc.setTypedStringValueContainer(typedStrVals);
		return uc;
	}
}
