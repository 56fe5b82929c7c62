package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.util.log.Debug;

import java.util.Arrays;

/**
 * GCSConnectionPoint
 * 
 * This class holds the values of a connection point together with
 * its attribute ids and attribute values.
 *  
 */
public class GCSConnectionPoint 
{					
	//Instance Variables
	protected String m_CPUid = null;
	protected String m_ComponentUid = null;	
	protected String m_CPDUid = null;
	protected String m_CTUid = null;
	/**
	 * Both indexes default to 0. A point built with the no-argument constructor reports index 0
	 * until it is set.
	 */
	protected int m_CPDIndex = 0;
	protected int m_CPIndex = 0;	
	protected String m_Direction = null;
	protected String m_Shape = null;	
	/**
	 * Holds the caller's arrays, not copies. The no-argument constructor leaves both arrays null.
	 */
	protected int m_AttributeIds[];
	protected String m_AttributeValues[];
	
	//Constructors
	
	/**
	 * GCSConnectionPoint()
	 * 
	 * Default constructor for GCSConnectionPoint.
	 */	
	public GCSConnectionPoint()
	{		
	    // Leaves every field null or 0, and callers fill them through the setters.
	    Debug.println( "GCS", "GCSConnectionPoint.GCSConnectionPoint()" );
	}//End GCSConnectionPoint()
	
	/**
	 * GCSConnectionPoint()
	 * 
	 * This constructor sets the values of all instance
	 * variables based on the parameter values passed in.
	 *
	 * @param cpUidParm
	 * @param componentUidParm
	 * @param cpdUidParm
	 * @param ctUidParm
	 * @param cpdIndexParm
	 * @param cpIndexParm
	 * @param directionParm
	 * @param shapeParm
	 * @param attributeIdsParm
	 * @param attributeValuesParm
	 */
	public GCSConnectionPoint(String cpUidParm,
							  String componentUidParm,
							  String cpdUidParm,
							  String ctUidParm,
							  int cpdIndexParm,
							  int cpIndexParm,
							  String directionParm,
							  String shapeParm,
							  int attributeIdsParm[],
							  String attributeValuesParm[])
	{				    
	    // Arrays.toString prints "null" for a null array, so the log line accepts absent ids or
	    // values.
	    Debug.println( "GCS", "GCSConnectionPoint.GCSConnectionPoint( " + cpUidParm +
	                       ", " + componentUidParm + 
	                       ", " + cpdUidParm + 
	                       ", " + ctUidParm +
	                       ", " + cpdIndexParm +
	                       ", " + cpIndexParm +
	                       ", " + directionParm +
	                       ", " + shapeParm +
	                       ", " + Arrays.toString( attributeIdsParm ) +
	                       ", " + Arrays.toString( attributeValuesParm ) +
	                        " )" );
	    
		//Set instance variable values		
	 	setCPUid( cpUidParm );
	 	setComponentUid( componentUidParm );	    	
	 	setCPDUid( cpdUidParm );
	 	setCTUid( ctUidParm );
	 	setCPDIndex( cpdIndexParm );
	 	setCPIndex( cpIndexParm );
		setDirection( directionParm );
		setShape( shapeParm );		
		// Both arrays are stored without copying. Later changes the caller makes to them show in
		// this point.
		setAttributeIds( attributeIdsParm );
		setAttributeValues( attributeValuesParm );
	}//End GCSConnectionPoint()
	
	//Access routines
	
	/**
	 * getCPUid()
	 * 
	 * This method gets the string value of m_CPUid.
	 * 
	 * @return String m_CPUid
	 */
	public String getCPUid()
	{				
		return( m_CPUid );
	}//End getCPUid()
	
	/**
	 * getComponentUid()
	 * 
	 * This method gets the string value of m_ComponentUid.
	 * 
	 * @return String m_ComponentUid
	 */
	public String getComponentUid()
	{				
		return( m_ComponentUid );
	}//End getComponentUid()
	
	/**
	 * getCPDUid()
	 * 
	 * This method gets the string value of m_CPDUid.
	 * 
	 * @return String m_CPDUid
	 */
	public String getCPDUid()
	{		
		return( m_CPDUid );
	}//End getCPDUid()
	
	/**
	 * getCTUid()
	 * 
	 * This method gets the string value of m_CTUid.
	 * 
	 * @return String m_CTUid
	 */
	public String getCTUid()
	{		
		return( m_CTUid );
	}//End getCTUid()
	
	/**
	 * getCPDIndex()
	 * 
	 * This method gets the int value of m_CPDIndex.
	 * 
	 * @return int m_CPDIndex
	 */
	public int getCPDIndex()
	{		
		return( m_CPDIndex );
	}//End getCPDIndex()
	
	/**
	 * getCPIndex()
	 * 
	 * This method gets the int value of m_CPIndex.
	 * 
	 * @return int m_CPIndex
	 */
	public int getCPIndex()
	{		
		return( m_CPIndex );
	}//End getCPIndex()
	
	/**
	 * getDirection()
	 * 
	 * This method gets the string value of m_Direction.
	 * 
	 * @return String m_Direction
	 */
	public String getDirection()
	{		
		return( m_Direction );
	}//End getDirection()	
	
	/**
	 * getShape()
	 * 
	 * This method gets the string value of m_Shape.
	 * 
	 * @return String m_Shape
	 */
	public String getShape()
	{		
		return( m_Shape );
	}//End getShape()	
	
	/**
	 * getAttributeIds()
	 * 
	 * This method gets the int[] value of m_AttributeIds.
	 * 
	 * @return int[] m_AttributeIds
	 */
	public int[] getAttributeIds()
	{		
		// Returns the stored array itself, so writing into it changes this point.
		return( m_AttributeIds );
	}//End getAttributeIds()	
	
	/**
	 * getAttributeValues()
	 * 
	 * This method gets the String[] value of m_AttributeValues.
	 * 
	 * @return String[] m_AttributeValues
	 */
	public String[] getAttributeValues()
	{		
		// Returns the stored array itself, so writing into it changes this point.
		return( m_AttributeValues );
	}//End getAttributeValues()
	
	//Set routines
	
	/**
	 * setCPUid()
	 * 
	 * This method sets the string value of m_CPUid.
	 * 
	 * @param m_CPUidParm String value for m_CPUid
	 */
	public void setCPUid(String m_CPUidParm)
	{				
		m_CPUid = m_CPUidParm;
	}//End setCPUid()
	
	/**
	 * setComponentUid()
	 * 
	 * This method sets the string value of m_ComponentUid.
	 * 
	 * @param m_ComponentUidParm String value for m_ComponentUid
	 */
	public void setComponentUid(String m_ComponentUidParm)
	{				
		m_ComponentUid = m_ComponentUidParm;
	}//End setComponentUid()
	
	/**
	 * setCPDUid()
	 * 
	 * This method sets the string value of m_CPDUid.
	 * 
	 * @param m_CPDUidParm String value for m_CPDUid
	 */
	public void setCPDUid(String m_CPDUidParm)
	{		
		m_CPDUid = m_CPDUidParm;
	}//End setCPDUid()
	
	/**
	 * setCTUid()
	 * 
	 * This method sets the string value of m_CTUid.
	 * 
	 * @param m_CTUidParm String value for m_CTUid
	 */
	public void setCTUid(String m_CTUidParm)
	{		
		m_CTUid = m_CTUidParm;
	}//End setCTUid()
	
	/**
	 * setCPDIndex()
	 * 
	 * This method sets the int value of m_CPDIndex.
	 * 
	 * @param m_CPDIndexParm int value for m_CPDIndex
	 */
	public void setCPDIndex(int m_CPDIndexParm)
	{		
		m_CPDIndex = m_CPDIndexParm;
	}//End setCPDIndex()
	
	/**
	 * setCPIndex()
	 * 
	 * This method sets the int value of m_CPIndex.
	 * 
	 * @param m_CPIndexParm int value for m_CPIndex
	 */
	public void setCPIndex(int m_CPIndexParm)
	{		
		m_CPIndex = m_CPIndexParm;
	}//End setCPIndex()
	
	/**
	 * setDirection()
	 * 
	 * This method sets the string value of m_Direction.
	 * 
	 * @param m_DirectionParm String value for m_Direction
	 */
	public void setDirection(String m_DirectionParm)
	{		
		m_Direction = m_DirectionParm;
	}//End setDirection()	
	
	/**
	 * setShape()
	 * 
	 * This method sets the string value of m_Shape.
	 * 
	 * @param m_ShapeParm String value for m_Shape
	 */
	public void setShape(String m_ShapeParm)
	{		
		m_Shape = m_ShapeParm;
	}//End setShape()	
	
	/**
	 * setAttributeIds()
	 * 
	 * This method sets the int[] value of m_AttributeIds.
	 * 
	 * @param m_AttributeIdsParm int[] value for m_AttributeIds
	 */
	public void setAttributeIds(int m_AttributeIdsParm[])
	{		
		// Keeps the reference passed in, and null is accepted.
		m_AttributeIds = m_AttributeIdsParm;
	}//End setAttributeIds()	
	
	/**
	 * setAttributeValues()
	 * 
	 * This method sets the String[] value of m_AttributeValues.
	 * 
	 * @param m_AttributeValuesParm String[] value for m_AttributeValues
	 */
	public void setAttributeValues(String m_AttributeValuesParm[])
	{		
		// Keeps the reference passed in, and null is accepted.
		m_AttributeValues = m_AttributeValuesParm;
	}//End setAttributeValues()	

}//End GCSConnectionPoint
