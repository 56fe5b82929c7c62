/*
 * Describes a property change on a section component as a property name with old and new values.
 * The target is given either by component object or by string id. Each constructor sets only one
 * of the two targets, so for a given event either getTargetComponent or getTargetId returns null.
 */
package com.teamcenter.rac.aif.navigationpane;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

import java.util.EventObject;

public class SectionComponentChangeEvent  extends EventObject
{
	/**
	 * Second copy of the source; getSource returns it, and it holds the same object that was
	 * passed to super.
	 */
	private Object source     						= null;
	private InterfaceAIFComponent targetComp		= null;
	private String targetId     					= null;
	private String propName							= null;
	private Object oldValue							= null;
	private Object newValue							= null;
	
	/**
	 * Property name for tooltip changes, meant to be passed as propName.
	 */
	public static final String TOOLTIP				= "tooltip";
	
	//Constructor
	
	public SectionComponentChangeEvent(Object source, InterfaceAIFComponent component, 
			     String            propName, 
			     Object            oldValue, 
			     Object            newValue) 
	{
		     super(source);
		     this.source = source;
		     this.targetComp = component;
		     this.propName = propName;
		     this.oldValue = oldValue;
		     this.newValue = newValue;
	}

	public SectionComponentChangeEvent(Object source, String id, 
		     String            propName, 
		     Object            oldValue, 
		     Object            newValue) 
	{
		super(source);
		this.source = source;
		this.targetId = id;
		this.propName = propName;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public Object getSource() 
	{
		return this.source;
	}

	public InterfaceAIFComponent getTargetComponent() 
	{
		return this.targetComp;
	}

	public String getTargetId() 
	{
		return this.targetId;
	}

	public String getPropName() 
	{
		return this.propName;
	}
		
	public Object getOldValue() 
	{
		return this.oldValue;
	}

	public Object getNewValue() 
	{
		return this.newValue;
	}

}
