/*
 * Describes one or several components being opened, tied either to a perspective ID or to an
 * application. The single-component constructors fill both views: compOpened plus a one-element
 * array, a table mapping the component to its extra data, and a one-element tooltip array. The
 * array constructors fill the single-component fields only when exactly one component is passed.
 * As a result, getComponentOpened, getAdditionalInfo and getToolTip return null for a batch. The
 * concatString variants take one tooltip and leave the toolTips array null.
 */
package com.teamcenter.rac.aif.common;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

import java.util.EventObject;
import java.util.Hashtable;

public class ComponentOpenedEvent extends EventObject {

    private InterfaceAIFComponent  compOpened;
    private  InterfaceAIFComponent [] compOpenedArray;
    private AbstractAIFUIApplication application;
    /**
     * Package-private, unlike the other fields; it stays null for events built with an
     * application.
     */
    String perspective;
    private String toolTip;

    private String[] toolTips;

	private Object[] additionalInfo;
	private Hashtable additionalInfoTable;
	private String concatString;


    /**
     * Creates a ComponentOpenedEvent for the given perspective.
     * @param source  the <code> Object </code>that issued the event
     * @param compOpened the <code> InterfaceAIFComponent </code>that is going to
     * be opened
     */
	public ComponentOpenedEvent(Object source, InterfaceAIFComponent compOpened, String perspective)
    {
		// Delegates with null extra data and a null tooltip, so getToolTips returns a one-element
		// array holding null.
		this(source, compOpened, perspective, null, null);
    }

    /**
     * Creates a ComponentOpenedEvent for the given perspective.
     * @param source  the <code> Object </code>that issued the event
     * @param compOpened the <code> InterfaceAIFComponent </code>that is going to
     * be opened
	 */
	public ComponentOpenedEvent(Object source, InterfaceAIFComponent compOpened, String perspective, String tooltip)
    {
		this(source, compOpened, perspective, null, tooltip);
    }

    
    /**
     * Creates a ComponentOpenedEvent for the given perspective.
     * @param source  the <code> Object </code>that issued the event
     * @param compOpened the <code> InterfaceAIFComponent </code>that is going to
     * be opened
	 */
	public ComponentOpenedEvent(Object source, InterfaceAIFComponent compOpened, String perspective, Object[] additionalInfo)
    {
		this(source, compOpened, perspective, additionalInfo, null);
    }

  
   /**
     * Creates a ComponentOpenedEvent for the given perspective.
     * @param source  the <code> Object </code>that issued the event
     * @param compOpened the <code> InterfaceAIFComponent </code>that is going to
     * be opened
	 */
	public ComponentOpenedEvent(Object source, InterfaceAIFComponent compOpened, String perspective, Object[] additionalInfo, String toolTip)
    {
        super(source);
        this.perspective=perspective;
        this.compOpened = compOpened;
		// compOpenedArray always has exactly one element here, even when compOpened is null.
		this.compOpenedArray = new InterfaceAIFComponent[]{compOpened};
		this.additionalInfo = additionalInfo;
		// The table is created even when it stays empty. Hashtable rejects null keys, so passing
		// extra data requires a non-null component.
		this.additionalInfoTable = new Hashtable();
		if (this.additionalInfo != null) {
			this.additionalInfoTable.put(this.compOpened, this.additionalInfo);
		}

		this.toolTip = toolTip;
		// A null tooltip still yields a one-element array.
		this.toolTips = new String[]{toolTip};


    }



	public ComponentOpenedEvent(Object source, InterfaceAIFComponent[] compOpenedArray, String perspective, Hashtable additionalInfoTable, String[] toolTips)
	{
		super(source);
		this.perspective = perspective;
		this.compOpenedArray = compOpenedArray;
		// Example: an array of two components leaves compOpened, additionalInfo and toolTip null.
		// An array of one component pulls that component's extra data from the table.
		if (this.compOpenedArray != null && this.compOpenedArray.length == 1) {
			this.compOpened = this.compOpenedArray[0];
			if (additionalInfoTable != null && additionalInfoTable.containsKey(this.compOpened)) {
				this.additionalInfo = (Object[])additionalInfoTable.get(this.compOpened);
			}
			// The tooltip is taken only when the tooltips array also has exactly one entry.
			if (toolTips != null && toolTips.length == 1) {
				this.toolTip = toolTips[0];
			}
		}
		// The caller's table and array are stored as given, possibly null.
		this.additionalInfoTable = additionalInfoTable;
		this.toolTips = toolTips;
	}
	
	/**
	 * This form keeps a single tooltip for the whole batch and leaves toolTips null; concatString
	 * is only stored and returned.
	 */
	public ComponentOpenedEvent(Object source, InterfaceAIFComponent[] compOpenedArray, String perspective, Hashtable additionalInfoTable, String toolTip, String concatString)
	{
		super(source);
		this.perspective = perspective;
		this.compOpenedArray = compOpenedArray;
		if (this.compOpenedArray != null && this.compOpenedArray.length == 1) {
			this.compOpened = this.compOpenedArray[0];
			if (additionalInfoTable != null && additionalInfoTable.containsKey(this.compOpened)) {
				this.additionalInfo = (Object[])additionalInfoTable.get(this.compOpened);
			}
		}
		this.additionalInfoTable = additionalInfoTable;
		this.toolTip = toolTip;
		this.concatString = concatString;
	}
	


    /**
     * The application constructors mirror the perspective ones, with the same single-component and
     * batch rules, and leave perspective null.
     */
    public ComponentOpenedEvent (Object source, InterfaceAIFComponent compOpened, AbstractAIFUIApplication application)
    {
		this(source, compOpened, application, null, null);
	}
	
    public ComponentOpenedEvent (Object source, InterfaceAIFComponent compOpened, AbstractAIFUIApplication application, String toolTip)
    {
		this(source, compOpened, application, null, toolTip);
	}

	
    public ComponentOpenedEvent (Object source, InterfaceAIFComponent compOpened, AbstractAIFUIApplication application, Object[] additionalInfo)
    {
		this(source, compOpened, application, additionalInfo, null);
	}

    public ComponentOpenedEvent (Object source, InterfaceAIFComponent compOpened, AbstractAIFUIApplication application, Object[] additionalInfo, String toolTip)
    {
        super(source);
        this.application = application;
        this.compOpened = compOpened;
		this.compOpenedArray = new InterfaceAIFComponent[]{compOpened};
        this.additionalInfo = additionalInfo;
		this.additionalInfoTable = new Hashtable();
		if (this.additionalInfo != null) {
			this.additionalInfoTable.put(this.compOpened, this.additionalInfo);
		}

		this.toolTip = toolTip;
		this.toolTips = new String[]{toolTip};

    }


	public ComponentOpenedEvent(Object source, InterfaceAIFComponent[] compOpenedArray, AbstractAIFUIApplication application, Hashtable additionalInfoTable, String[] toolTips)
	{
		super(source);
		this.application = application;
		this.compOpenedArray = compOpenedArray;
		if (this.compOpenedArray != null && this.compOpenedArray.length == 1) {
			this.compOpened = this.compOpenedArray[0];
			if (additionalInfoTable != null && additionalInfoTable.containsKey(this.compOpened)) {
				this.additionalInfo = (Object[])additionalInfoTable.get(this.compOpened);
			}
			if (toolTips != null && toolTips.length == 1) {
				this.toolTip = toolTips[0];
			}
		}
		this.additionalInfoTable = additionalInfoTable;
		this.toolTips = toolTips;
	}

	/**
	 * As with the concatString perspective form, there is one tooltip for the batch and toolTips
	 * stays null.
	 */
	public ComponentOpenedEvent(Object source, InterfaceAIFComponent[] compOpenedArray, AbstractAIFUIApplication application, Hashtable additionalInfoTable, String toolTip, String concatString)
	{
		super(source);
		this.application = application;
		this.compOpenedArray = compOpenedArray;
		if (this.compOpenedArray != null && this.compOpenedArray.length == 1) {
			this.compOpened = this.compOpenedArray[0];
			if (additionalInfoTable != null && additionalInfoTable.containsKey(this.compOpened)) {
				this.additionalInfo = (Object[])additionalInfoTable.get(this.compOpened);
			}
		}
		this.additionalInfoTable = additionalInfoTable;
		this.toolTip = toolTip;
		this.concatString = concatString;
	}

	/**
	 * Null whenever the event was built from a null array or from an array whose length is not
	 * one.
	 */
	public  InterfaceAIFComponent  getComponentOpened()
	{
		return compOpened;
	}

	public  InterfaceAIFComponent[] getComponentOpenedArray()
	{
		return compOpenedArray;
	}


    public  AbstractAIFUIApplication getApplication(){
        return application;

    }

    public  String getPerspectiveId()
    {
        return perspective;
    }
	
	public  Object[] getAdditionalInfo()
	{
		return additionalInfo;
	}

	/**
	 * An empty table rather than null for single-component events without extra data; for batch
	 * events it is the caller's table.
	 */
	public Hashtable getAdditionalInfoTable()
	{
		return additionalInfoTable;
	}

    public String getToolTip()
	{
        return toolTip;
	}


	public String[] getToolTips()
	{
        return toolTips;
	}
	
	public String getConcatString(){
        return concatString;
	}
	
}
