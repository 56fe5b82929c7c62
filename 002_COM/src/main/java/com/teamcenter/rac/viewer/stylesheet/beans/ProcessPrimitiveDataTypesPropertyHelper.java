package com.teamcenter.rac.viewer.stylesheet.beans;

import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;

import java.util.Date;
import java.util.HashMap;

public final class ProcessPrimitiveDataTypesPropertyHelper
{
    private Object realValue = null;
    private Object[] realValuesArray = null;
    
    public ProcessPrimitiveDataTypesPropertyHelper()
    {
    }
    
    //****************************************************************************
    // SAVING OF THE PROPERTY VALUES
    //****************************************************************************
    
    /**
     * Determines the savability of the char type property value depending upon the
     * true or modified value and sets the value into the property bean so that later
     * this can be saved into the il writable.
     *
     * @params property <code>TCProperty</code>
     * @params savableValue <code>Object</code>
     * @return savable <code>boolean</code>
     */
    public boolean isCharTypePropertySavable(TCProperty property,
                                                Object savableValue)
    {
        final boolean isScalar = property.isNotArray();
        final boolean isNullVerdict = property.getNullVerdict();

        char singleValueScalar = '\u0000';
        char[] setToCharValue = null;
        
        //----- Get the real values from the supplied objects
        getValues(savableValue);
        
        StringBuffer debugInfo;
        boolean savable = false;
        
        //----- Check the scalar property
        if (isScalar && realValue != null)
        {
            //----- Get the modified value
            singleValueScalar = ((Character)realValue).charValue();
            
            //----- Save when the property is set to null or the value has changed
            if (isNullVerdict || property.getPropertyValue() == null
                    || singleValueScalar != property.getPropertyValue().toString().charAt(0))
            {
                savable = true;
            }
            
            //----- Set the value only if it is savable
            if (savable)
            {
                property.setCharValueData(singleValueScalar);

                if (Debug.isOn("stylesheet,form,property,properties"))
                {
                    Debug.println("ProcessPrimitiveDataTypeshelper: save propName=" + property + 
                                ", set char=" + singleValueScalar);
                }
            }
        }
        //----- Check the non scalar property
        else
        {
            //----- Get all the values for the property to add
            if (realValuesArray != null)
            {
                Object propValuesObject = property.getPropertyValue();
                
                //----- Compare the old and new value array
                savable = !Utilities.isSame(propValuesObject, realValuesArray);
                
                //----- Get the modified values as string for debugging
                debugInfo = constructDebugString(realValuesArray);
                
                //----- Should it be saved?
                if (savable)
                {
                    setToCharValue = new char[realValuesArray.length];
                    
                    for (int index = 0; index < realValuesArray.length; index++ )
                    {
                        setToCharValue[index] = ((Character)realValuesArray[index]).charValue();
                    }
                    
                    //----- Modify the property array
                    property.setCharValueArrayData(setToCharValue);

                    if (Debug.isOn("stylesheet,form,property,properties"))
                    {
                        Debug.println("ProcessPrimitiveDataTypeshelper: save propName=" + property + 
                                    ", set chars=" + debugInfo.toString());
                    }
                }
            }
        }
        
        return savable;
    }

    /**
     * Determines the savability of the date type property value depending upon the
     * true or modified value and sets the value into the property bean so that later
     * this can be saved into the il writable.
     *
     * @params property <code>TCProperty</code>
     * @params savableValue <code>Object</code>
     * @return savable <code>boolean</code>
     */
    public boolean isDateTypePropertySavable(TCProperty property, 
                                                Object savableValue)
    {
        final boolean isScalar = property.isNotArray();
        
        Date singleValueScalar = null;
        Date[] multipleValueScalar = null;
        
        //----- Get the real values from the supplied objects
        getValues(savableValue);
        
        StringBuffer debugInfo;
        boolean savable = false;
        
        if (isScalar && realValue != null)
        {
            //----- Get the modified value
            singleValueScalar = (Date)realValue;
            
            //----- Check the changes in the values
            Object propertyValue = property.getPropertyValue();
            
            //----- If there is a single change in the value than save it
            if ( !singleValueScalar.equals(propertyValue) )
            {
                //----- Set the value only if it is not same as the one on the property
                property.setDateValueData(singleValueScalar);
                savable = true;
                
                if (Debug.isOn("stylesheet,form,property,properties"))
                {
                    Debug.println("ProcessPrimitiveDataTypeshelper: save propName=" + property + 
                                ", set date=" + realValue);
                }
            }
        }
        //----- Check the non scalar property
        else if (realValuesArray != null)
        {
            //----- Get all the values for the property to add
            Object propValuesObject = property.getPropertyValue();
            
            //----- Compare the old and new value array
            savable = !Utilities.isSame(propValuesObject, realValuesArray);
            
            //----- Get the modified values as string for debugging
            debugInfo = constructDebugString(realValuesArray);
            
            multipleValueScalar = new Date[realValuesArray.length];
            
            for (int index = 0; index < realValuesArray.length; index++ )
            {
                multipleValueScalar[index] = (Date)realValuesArray[index];
            }
            
            //----- Should it be saved?
            if (savable)
            {
                //----- Modify the property array
                property.setDateValueArrayData(multipleValueScalar);

                if (Debug.isOn("stylesheet,form,property,properties"))
                {
                    Debug.println("ProcessPrimitiveDataTypeshelper: save propName=" + property + 
                                ", set dates=" + debugInfo.toString());
                }
            }
        }
        
        //----- Return the savable status
        return savable;
    }
    
    /**
     * Determines the savability of the double type property value depending upon the
     * true or modified value and sets the value into the property bean so that later
     * this can be saved into the il writable.
     *
     * @params property <code>TCProperty</code>
     * @params savableValue <code>Object</code>
     * @return savable <code>boolean</code>
     */
    public boolean isDoubleTypePropertySavable(TCProperty property, Object savableValue)
    {
        final boolean isScalar = property.isNotArray();
        
        double singleValueScalar = 0;
        double[] multipleValueScalar = null;
        
        //----- Get the real values from the supplied objects
        getValues(savableValue);
        
        StringBuffer debugInfo;
        boolean savable = false;
        
        //----- Check the scalar property
        if (isScalar && realValue != null)
        {
            //----- Get the modified value
            singleValueScalar = ((Double)realValue).doubleValue();
            
            //----- Check the changes in the values
            Object propertyValue = property.getPropertyValue();
            
            //----- If there is a single change in the value than save all the value
            if ( !((Double)realValue).equals(propertyValue))
            {
                //----- Set the value only if it is not same as the one on the property
                property.setDoubleValueData(singleValueScalar);
                savable = true;

                if (Debug.isOn("stylesheet,form,property,properties"))
                {
                    Debug.println("ProcessPrimitiveDataTypeshelper: save propName=" + property + 
                                ", set double=" + singleValueScalar);
                }
            }
        }
        //----- Check the non scalar property
        else
        {
            //----- Get all the values for the property to add
            if (realValuesArray != null)
            {
                Object propValuesObject = property.getPropertyValue();
                
                //----- Compare the old and new value array
                savable = !Utilities.isSame(propValuesObject, realValuesArray);
                
                //----- Get the modified values as string for debugging
                debugInfo = constructDebugString(realValuesArray);
                
                //----- Should it be saved?
                if (savable)
                {
                    multipleValueScalar = new double[realValuesArray.length];
                    
                    for (int i = 0; i < realValuesArray.length; i++ )
                    {
                        multipleValueScalar[i] = ((Double)realValuesArray[i]).doubleValue();
                    }
                    
                    //----- Modify the property array
                    property.setDoubleValueArrayData(multipleValueScalar);

                    if (Debug.isOn("stylesheet,form,property,properties"))
                    {
                        Debug.println("ProcessPrimitiveDataTypeshelper: save propName=" + property + 
                                    ", set doubles=" + debugInfo.toString());
                    }
                }
            }
        }

        //----- Return the savable status
        return savable;
    }

    /**
     * Determines the savability of the float type property value depending upon the
     * true or modified value and sets the value into the property bean so that later
     * this can be saved into the il writable.
     *
     * @params property <code>TCProperty</code>
     * @params savableValue <code>Object</code>
     * @return savable <code>boolean</code>
     */
    public boolean isFloatTypePropertySavable(TCProperty property,
                                                Object savableValue)
    {
        final boolean isScalar = property.isNotArray();
        
        double singleValueScalar = 0;
        double[] multipleValueScalar = null;
        
        //----- Get the real values from the supplied objects
        getValues(savableValue);
        
        StringBuffer debugInfo;
        boolean savable = false;
        
        //----- Check the scalar property
        if (isScalar && realValue != null)
        {
            //----- Get the modified value
            singleValueScalar = ((Float)realValue).floatValue();
            
            //----- Check the changes in the values
            Object propertyValue = property.getPropertyValue();
            
            //----- If there is a single change in the value than save all the value
            if (!((Float)realValue).equals(propertyValue))
            {
                //----- Set the value only if it is not same as the one on the property
                property.setFloatValueData(singleValueScalar);
                savable = true;

                if (Debug.isOn("stylesheet,form,property,properties"))
                {
                    Debug.println("ProcessPrimitiveDataTypeshelper: save propName=" + property + 
                                ", set double=" + singleValueScalar);
                }
            }
        }
        //----- Check the non scalar property
        else
        {
            //----- Get all the values for the property to add
            if (realValuesArray != null)
            {
                Object propValuesObject = property.getPropertyValue();
                
                //----- Compare the old and new value array
                savable = !Utilities.isSame(propValuesObject, realValuesArray);
                
                //----- Get the modified values as string for debugging
                debugInfo = constructDebugString(realValuesArray);
                
                //----- Should it be saved?
                if (savable)
                {
                    multipleValueScalar = new double[realValuesArray.length];
                    
                    for (int i = 0; i < realValuesArray.length; i++ )
                    {
                        multipleValueScalar[i] = ((Float)realValuesArray[i]).floatValue();
                    }
                    
                    //----- Modify the property array
                    property.setFloatValueArrayData(multipleValueScalar);

                    if (Debug.isOn("stylesheet,form,property,properties"))
                    {
                        Debug.println("ProcessPrimitiveDataTypeshelper: save propName=" + property + 
                                    ", set doubles=" + debugInfo.toString());
                    }
                }
            }
        }

        //----- Return the savable status
        return savable;
    }

    /**
     * Determines the savability of the integert type property value depending upon the
     * true or modified value and sets the value into the property bean so that later
     * this can be saved into the il writable.
     *
     * @params property <code>TCProperty</code>
     * @params savableValue <code>Object</code>
     * @return savable <code>boolean</code>
     */
    public boolean isIntegerTypePropertySavable(TCProperty property,
                                                Object savableValue)
    {
        final boolean isScalar = property.isNotArray();
        
        int singleValueScalar = 0;
        int[] multipleValueScalar = null;
        
        //----- Get the real values from the supplied objects
        getValues(savableValue);
        
        StringBuffer debugInfo;
        boolean savable = false;
        
        //----- Check the scalar property
        if (isScalar && realValue != null)
        {
            //----- Get the modified value
            singleValueScalar = ((Integer)realValue).intValue();
            
            //----- Check if the value is new?
            Object oldPropValue = property.getPropertyValue();
            
            //----- If there is a single change in the value than save all the value
            if ( !((Integer)realValue).equals(oldPropValue))
            {
                //----- Set the value only if it is not same as the one on the property
                property.setIntValueData(singleValueScalar);
                savable = true;

                if (Debug.isOn("stylesheet,form,property,properties"))
                {
                    Debug.println("ProcessPrimitiveDataTypeshelper: save propName=" + property + 
                                ", set int=" + singleValueScalar);
                }
            }
        }
        //----- Check the non scalar property
        else
        {
            //----- Get all the values for the property to add
            if (realValuesArray != null)
            {
                Object propValuesObject = property.getPropertyValue();
                
                //----- Compare the old and new value array
                savable = !Utilities.isSame(propValuesObject, realValuesArray);
                
                //----- Get the modified values as string for debugging
                debugInfo = constructDebugString(realValuesArray);
                
                //----- Should it be saved?
                if (savable)
                {
                    multipleValueScalar = new int[realValuesArray.length];
                    
                    for (int i = 0; i < realValuesArray.length; i++ )
                    {
                        multipleValueScalar[i] = ((Integer)realValuesArray[i]).intValue();
                    }

                    //----- Modify the property array
                    property.setIntValueArrayData(multipleValueScalar);

                    if (Debug.isOn("stylesheet,form,property,properties"))
                    {
                        Debug.println("ProcessPrimitiveDataTypeshelper: save propName=" + property + 
                                    ", set ints=" + debugInfo.toString());
                    }
                }
            }
        }

        //----- Return the savable status
        return savable;
    }

    /**
     * Determines the savability of the short type property value depending upon the
     * true or modified value and sets the value into the property bean so that later
     * this can be saved into the il writable.
     *
     * @params property <code>TCProperty</code>
     * @params savableValue <code>Object</code>
     * @return savable <code>boolean</code>
     */
    public boolean isShortTypePropertySavable(TCProperty property,
                                                Object savableValue)
    {
        final boolean isScalar = property.isNotArray();
        
        short singleValueScalar = 0;
        short[] multipleValueScalar = null;
        
        //----- Get the real values from the supplied objects
        getValues(savableValue);
        
        StringBuffer debugInfo;
        boolean savable = false;
        
        //----- Check the scalar property
        if (isScalar && realValue != null)
        {
            //----- Get the modified value
            singleValueScalar = ((Short)realValue).shortValue();
            
            //----- Check if the value is new
            Object oldPropValue = property.getPropertyValue();
            
            //----- If there is a single change in the value than save all the value
            if ( !((Short)realValue).equals(oldPropValue))
            {
                property.setShortValueData(singleValueScalar);
                savable = true;

                if (Debug.isOn("stylesheet,form,property,properties"))
                {
                    Debug.println("ProcessPrimitiveDataTypeshelper: save propName=" + property + 
                                ", set short=" + singleValueScalar);
                }
            }
        }
        //----- Check the non scalar property
        else 
        {
            //----- Get all the values for the property to add
            if (realValuesArray != null)
            {
                Object propValuesObject = property.getPropertyValue();
                
                //----- Compare the old and new value array
                savable = !Utilities.isSame(propValuesObject, realValuesArray);
                
                //----- Get the modified values as string for debugging
                debugInfo = constructDebugString(realValuesArray);
                
                //----- Should it be saved?
                if (savable)
                {
                    multipleValueScalar = new short[realValuesArray.length];
                    
                    for (int i = 0; i < realValuesArray.length; i++ )
                    {
                        multipleValueScalar[i] = ((Short)realValuesArray[i]).shortValue();
                    }
                    
                    //----- Modify the property array
                    property.setShortValueArrayData(multipleValueScalar);

                    if (Debug.isOn("stylesheet,form,property,properties"))
                    {
                        Debug.println("ProcessPrimitiveDataTypeshelper: save propName=" + property + 
                                    ", set shorts=" + debugInfo.toString());
                    }
                }
            }
        }

        //----- Return the savable status
        return savable;
    }

    /**
     * Determines the savability of the string type property value depending upon the
     * true or modified value and sets the value into the property bean so that later
     * this can be saved into the il writable.
     *
     * @params property <code>TCProperty</code>
     * @params savableValue <code>Object</code>
     * @return savable <code>boolean</code>
     */
    public boolean isStringTypePropertySavable(TCProperty property,
                                                Object savableValue)
    {
        final boolean isScalar = property.isNotArray();
        String singleValueScalar = null;
        String[] multipleValueScalar = null;
        
        //----- Get the real values from the supplied objects
        getValues(savableValue);
        
        StringBuffer debugInfo;
        boolean savable = false;
        
        //----- Check the scalar property
        if (isScalar && realValue != null)
        {
            //----- Get the modified value
            singleValueScalar = (String)realValue;
            
            //----- Check the property value
            Object oldPropValue = property.getPropertyValue();
            
            //----- If there is a single change in the value than save all the value
            if ( !singleValueScalar.equals(oldPropValue))
            {
                property.setStringValueData(singleValueScalar);
                savable = true;

                if (Debug.isOn("stylesheet,form,property,properties"))
                {
                    Debug.println("ProcessPrimitiveDataTypeshelper:save propName=" + property + 
                                ", set string=" + singleValueScalar);
                }
            }
        }
        //----- Check the non scalar property
        else if (realValuesArray != null)
        {
            multipleValueScalar = new String[realValuesArray.length];
            
            for (int i = 0; i < realValuesArray.length; i++)
            {
                multipleValueScalar[i] = (String)realValuesArray[i];
            }
            
            //----- Compare the old and new value array
            Object propValuesObject = property.getPropertyValue();
            savable = !Utilities.isSame(propValuesObject, multipleValueScalar);
            
            //----- Get the modified values as string for debugging
            debugInfo = constructDebugString(realValuesArray);
            
            //----- Should it be saved?
            if (savable)
            {
                //----- Modify the property array
                property.setStringValueArrayData(multipleValueScalar);

                if (Debug.isOn("stylesheet,form,property,properties"))
                {
                    Debug.println("ProcessPrimitiveDataTypeshelper: save propName=" + property + 
                                ", set strings=" + debugInfo.toString());
                }
            }
        }

        //----- Return the savable status
        return savable;
    }
    
    /**
     * Determines the savability of the reference type property value depending upon the
     * true or modified value and sets the value into the property bean so that later
     * this can be saved into the il writable.
     *
     * @params property <code>TCProperty</code>
     * @params savableValue <code>Object</code>
     * @return savable <code>boolean</code>
     * @throws TCException 
     */
    public boolean isReferenceAndRelationTypePropertySavable(TCProperty property,
                                                Object savableValue) throws TCException
    {
        final boolean isScalar = property.isNotArray();
        
        TCComponent singleValueScalar = null;        
        StringBuffer debugInfo;
        boolean savable = false;
        
        //----- Get the real values from the supplied objects
        getValues(savableValue);
        
        //----- Check the scalar property
        if (isScalar && realValue != null)
        {
            //----- Get the modified value
            singleValueScalar = (TCComponent)realValue;
            
            //----- Check the property value and the modified value
            Object oldValue = property.getPropertyValue();
            
            if (!singleValueScalar.equals(oldValue))
            {
                property.setReferenceValue(singleValueScalar);
                savable = true;

                if (Debug.isOn("stylesheet,form,property,properties"))
                {
                    Debug.println("ProcessPrimitiveDataTypeshelper: save propName=" + property + 
                                ", set ref=" + singleValueScalar);
                }
            }
        }
        //----- Check the non scalar property
        else if (realValuesArray != null)
        {
            //----- Get the modified values as string for debugging
            debugInfo = constructDebugString(realValuesArray);
            
            //----- Get all the values for the property to add
            TCComponent[] propValuesObject = (TCComponent[])property.getPropertyValue();
            
            //----- Get the modified value array
            TCComponent[] multipleValueScalar = new TCComponent[realValuesArray.length];
            
            for (int i = 0; i < realValuesArray.length; i++ )
            {
                multipleValueScalar[i] = (TCComponent)realValuesArray[i];
            }
            
            //----- Compare the old and new value array
            savable = !Utilities.isSame(propValuesObject, multipleValueScalar);
            
            //----- Should it be saved?
            if (savable)
            {
                property.setReferenceValueArrayData(multipleValueScalar);

                if (Debug.isOn("stylesheet,form,property,properties"))
                {
                    Debug.println("ProcessPrimitiveDataTypeshelper: Save propName=" + property +
                                ", set refs=" + debugInfo.toString());
                }
            }
        }

        //----- Return the savable status
        return savable;
    }

    /**
     * Determines the savability of the note type property value depending upon the
     * true or modified value and sets the value into the property bean so that later
     * this can be saved into the il writable.
     *
     * @params property <code>TCProperty</code>
     * @params savableValue <code>Object</code>
     * @return savable <code>boolean</code>
     * @throws TCException 
     */
    public boolean isNoteTypePropertySavable(TCProperty property, Object savableValue) throws TCException
    {
        final boolean isScalar = property.isNotArray();
        
        String singleValueScalar = "";
        String[] multipleValueScalar = null;
        
        //----- Get the real values from the supplied objects
        getValues(savableValue);

        StringBuffer debugInfo;
        boolean savable = false;
        
        //----- Check the scalar property
        if (isScalar && realValue != null)
        {
            //----- Get the modified value
            singleValueScalar = (String)realValue;
            
            //----- Get the property value and the modified value
            Object oldValue = property.getPropertyValue();
            
            if (!singleValueScalar.equals(oldValue))
            {
                property.setNoteValue(singleValueScalar);
                savable = true;

                if (Debug.isOn("stylesheet,form,property,properties"))
                {
                    Debug.println("ProcessPrimitiveDataTypeshelper: Save propName=" + property + 
                                ", set note=" + singleValueScalar);
                }
            }
        }
        //----- Check the non scalar property
        else if (realValuesArray != null)
        {
            //----- Get the modified values as string for debugging
            debugInfo = constructDebugString(realValuesArray);
            
            //----- Get the modified array value
            multipleValueScalar = new String[realValuesArray.length];
            
            for (int i = 0; i < realValuesArray.length; i++ )
            {
                multipleValueScalar[i] = (String)realValuesArray[i];
            }
            
            //----- Compare the old and new value array
            Object propValues = property.getPropertyValue();
            savable = !Utilities.isSame(propValues, multipleValueScalar);
            
            //----- Should it be saved?
            if (savable)
            {
                property.setNoteValueArrayData(multipleValueScalar);

                if (Debug.isOn("stylesheet,form,property,properties"))
                {
                    Debug.println("ProcessPrimitiveDataTypeshelper: Save propName=" + property + 
                                ", set notes=" + debugInfo.toString());
                }
            }
        }

        //----- Return the savable status
        return savable;
    }

    /**
     * Get the property information for scalar and non scalar char type property. It returns the information
     * in a HashMap with single string reference or a string array reference.
     *
     * @params property <code>TCProperty</code>
     * @params lov <code>ListOfValuesInfo</code>
     * @params isDisplayable boolean
     * @returns propStringMap <code>HashMap</code>
     */
    public HashMap<String, String[]> getPropertyDataForCharTypeProperty(TCProperty property, ListOfValuesInfo lov, 
                                                                        boolean isDisplayable)
    {
        String singleValueChar = null;
        String[] multipleValueChar = null;
        
        HashMap<String, String[]> propStringMap = new HashMap<String, String[]>();
        
        if (property.isNotArray() && isDisplayable)
        {
            //----- Get the single value
            singleValueChar = lov.getDisplayableValue(property.getCharValue());
        }
        else
        {
            //----- Get the array of values
            char[] multipleValueCharObj = property.getCharValueArray();
            
            if (isDisplayable && multipleValueCharObj != null && multipleValueCharObj.length > 0)
            {
                int length = multipleValueCharObj.length;
                
                multipleValueChar = new String[length];
            
                for (int i = 0; i < multipleValueCharObj.length; i++)
                {
                    multipleValueChar[i] = lov.getDisplayableValue(multipleValueCharObj[i]);
                }
            }
        }

        //----- Inset the values in to the HashMap for returning
        propStringMap.put(singleValueChar, multipleValueChar);
        
        //----- Return the get property switch data
        return propStringMap;
    }

    /**
     * Get the property information for scalar and non scalar date type property. It returns the information
     * in a HashMap with single string reference or a string array reference.
     *
     * @params property <code>TCProperty</code>
     * @params lov <code>ListOfValuesInfo</code>
     * @params isDisplayable boolean
     * @returns propStringMap <code>HashMap</code>
     */
    public HashMap<String, String[]> getPropertyDataForDateTypeProperty(TCProperty property, ListOfValuesInfo lov,
                                                                        boolean isDisplayable)
    {
        String singleValueDate = null;
        String[] multipleValueDate = null;
        
        //----- Construct the property map for returning the values
        HashMap<String, String[]> propStringMap = new HashMap<String, String[]>();
        
        if (property.isNotArray() && isDisplayable)
        {
            //----- Get the single value
            singleValueDate = lov.getDisplayableValue(property.getDateValue());
        }
        else
        {
            //----- Get the array of values
            Date[] multipleValueDateObj = property.getDateValueArray();

            if (isDisplayable && multipleValueDateObj != null && multipleValueDateObj.length > 0)
            {
                multipleValueDate = new String[multipleValueDateObj.length];
                
                for (int i = 0; i < multipleValueDateObj.length; i++)
                {
                    multipleValueDate[i] = lov.getDisplayableValue(multipleValueDateObj[i]);
                }
            }
        }

        //----- Inset the values in to the HashMap for returning
        propStringMap.put(singleValueDate, multipleValueDate);
        
        //----- Return the get property switch data
        return propStringMap;
    }

    /**
     * Get the property information for scalar and non scalar double type property. It returns the information
     * in a HashMap with single string reference or a string array reference.
     *
     * @params property <code>TCProperty</code>
     * @params lov <code>ListOfValuesInfo</code>
     * @params isDisplayable boolean
     * @returns propStringMap <code>HashMap</code>
     */
    public HashMap<String, String[]> getPropertyDataForDoubleTypeProperty(TCProperty property, 
                                                                            ListOfValuesInfo lov, 
                                                                            boolean isDisplayable)
    {
        String singleValueDouble = null;
        String[] multipleValueDouble = null;
        
        //----- Construct the property map for returning the values
        HashMap<String, String[]> propStringMap = new HashMap<String, String[]>();
        
        if (property.isNotArray() && isDisplayable)
        {
            //----- Get the single value
            singleValueDouble = lov.getDisplayableValue(property.getDoubleValue());
        }
        else
        {
            //----- Get the array of values
            double[] multipleValueDoubleObj = property.getDoubleValueArray();

            if (isDisplayable && multipleValueDoubleObj != null && multipleValueDoubleObj.length > 0)
            {
                multipleValueDouble = new String[multipleValueDoubleObj.length];
                
                for (int i = 0; i < multipleValueDoubleObj.length; i++)
                {
                    multipleValueDouble[i] = lov.getDisplayableValue(multipleValueDoubleObj[i]);
                }
            }
        }

        //----- Inset the values in to the HashMap for returning
        propStringMap.put(singleValueDouble, multipleValueDouble);
        
      //----- Return the get property switch data
        return propStringMap;
    }
    
    /**
     * Get the property information for scalar and non scalar float type property. It returns the information
     * in a HashMap with single string reference or a string array reference.
     *
     * @params property <code>TCProperty</code>
     * @params lov <code>ListOfValuesInfo</code>
     * @params isDisplayable boolean
     * @returns propStringMap <code>HashMap</code>
     */
    public HashMap<String, String[]> getPropertyDataForFloatTypeProperty(TCProperty property, 
                                                                            ListOfValuesInfo lov, 
                                                                            boolean isDisplayable)
    {
        String singleValueFloat = null; 
        String[] multipleValueFloat = null;
        
        //----- Construct the property map for returning the values
        HashMap<String, String[]> propStringMap = new HashMap<String, String[]>();
        
        if (property.isNotArray() && isDisplayable)
        {
            //----- Get the single value
            singleValueFloat = lov.getDisplayableValue(property.getFloatValueAsDouble());
        }
        else
        {
            //----- Get the array of values
            double[] multipleValueFloatObj = property.getFloatArrayValueAsDoubles();

            if (isDisplayable && multipleValueFloatObj != null && multipleValueFloatObj.length > 0)
            {
                multipleValueFloat = new String[multipleValueFloatObj.length];
                
                for (int i = 0; i < multipleValueFloatObj.length; i++)
                {
                    multipleValueFloat[i] = lov.getDisplayableValue(multipleValueFloatObj[i]);
                }
            }
        }
        
        //----- Inset the values in to the HashMap for returning
        propStringMap.put(singleValueFloat, multipleValueFloat);
        
      //----- Return the get property switch data
        return propStringMap;
    }

    /**
     * Get the property information for scalar and non scalar integer type property. It returns the information
     * in a HashMap with single string reference or a string array reference.
     *
     * @params property <code>TCProperty</code>
     * @params lov <code>ListOfValuesInfo</code>
     * @params isDisplayable boolean
     * @params isFullNameRequired boolean
     * @returns propStringMap <code>HashMap</code>
     */
    public HashMap<String, String[]> getPropertyDataForIntegerTypeProperty(TCProperty property, 
                                                                            ListOfValuesInfo lov, 
                                                                            boolean isDisplayable, 
                                                                            boolean isFullNameRequired)
    {
        String singleValueInt = null;
        String[] multipleValueInt = null;
        
        //----- Construct the property map for returning the values
        HashMap<String, String[]> propStringMap = new HashMap<String, String[]>();
        
        if (property.isNotArray() && isDisplayable)
        {
            //----- Get the single value
            int intValue = property.getIntValue();
            singleValueInt = lov.getDisplayableValue(intValue);

            if (isFullNameRequired)
            {
                singleValueInt = lov.getValueFullName(intValue, false);
            }
        }
        else
        {
            //----- Get the array of values
            int[] multipleValueIntObj = property.getIntValueArray();

            if (isDisplayable && multipleValueIntObj != null && multipleValueIntObj.length > 0)
            {
                multipleValueInt = new String[multipleValueIntObj.length];
                
                for (int i = 0; i < multipleValueIntObj.length; i++)
                {
                    multipleValueInt[i] = lov.getDisplayableValue(multipleValueIntObj[i]);
                }
            }
        }
        
        //----- Inset the values in to the HashMap for returning
        propStringMap.put(singleValueInt, multipleValueInt);
        
        //----- Return the get property switch data
        return propStringMap;
    }

    /**
     * Get the property information for scalar and non scalar short type property. It returns the information
     * in a HashMap with single string reference or a string array reference.
     *
     * @params property <code>TCProperty</code>
     * @params lov <code>ListOfValuesInfo</code>
     * @params isDisplayable boolean
     * @returns propStringMap <code>HashMap</code>
     */
    public HashMap<String, String[]> getPropertyDataForShortTypeProperty(TCProperty property,
                                                                            ListOfValuesInfo lov, 
                                                                            boolean isDisplayable)
    {
        String singleValueShort = null;
        String[] multipleValueShort = null;
        
        //----- Construct the property map for returning the values
        HashMap<String, String[]> propStringMap = new HashMap<String, String[]>();
        
        if (property.isNotArray() && isDisplayable)
        {
            //----- Get the single value
            singleValueShort = lov.getDisplayableValue((int)property.getShortValue());
        }
        else
        {
            //----- Get the array of values
            short[] multipleValueShortObj = property.getShortValueArray();

            if (isDisplayable && multipleValueShortObj != null && multipleValueShortObj.length > 0)
            {
                multipleValueShort = new String[multipleValueShortObj.length];
                
                for (int i = 0; i < multipleValueShortObj.length; i++)
                {
                    multipleValueShort[i] = lov.getDisplayableValue(multipleValueShortObj[i]);
                }
            }
        }
        //----- Inset the values in to the HashMap for returning
        propStringMap.put(singleValueShort, multipleValueShort);
        
      //----- Return the get property switch data
        return propStringMap;
    }

    /**
     * Get the property information for scalar and non scalar string type property. It returns the information
     * in a HashMap with single string reference or a string array reference.
     *
     * @params property <code>TCProperty</code>
     * @params lov <code>ListOfValuesInfo</code>
     * @params isDisplayable boolean
     * @returns propStringMap <code>HashMap</code>
     */
    public HashMap<String, String[]> getPropertyDataForStringTypeProperty(TCProperty property, 
                                                                            ListOfValuesInfo lov, 
                                                                            boolean isDisplayable)
    {
        String singleValueString = null; 
        String[] multipleValueString = null;
        
        //----- Construct the property map for returning the values
        HashMap<String, String[]> propStringMap = new HashMap<String, String[]>();
        
        if (property.isNotArray() && isDisplayable)
        {
            //----- Get the single value
            singleValueString = lov.getDisplayableValue(property.getStringValue());
        }
        else
        {
            //----- Get the array of values
            String[] multipleValueStringObj = property.getStringValueArray();

            if (isDisplayable && multipleValueStringObj != null && multipleValueStringObj.length > 0)
            {
                multipleValueString = new String[multipleValueStringObj.length];
                
                for (int i = 0; i < multipleValueStringObj.length; i++)
                {
                    multipleValueString[i] = lov.getDisplayableValue(multipleValueStringObj[i]);
                }
            }
        }

        //----- Inset the values in to the HashMap for returning
        propStringMap.put(singleValueString, multipleValueString);
        
        //----- Return the get property switch data
        return propStringMap;
    }

    /**
     * Get the property information for scalar and non scalar note type property. It returns the information
     * in a HashMap with single string reference or a string array reference.
     *
     * @params property <code>TCProperty</code>
     * @params lov <code>ListOfValuesInfo</code>
     * @params isDisplayable boolean
     * @returns propStringMap <code>HashMap</code>
     */
    public HashMap<String, String[]> getPropertyDataForNoteTypeProperty(final TCProperty property, 
                                                                        ListOfValuesInfo lov, 
                                                                        boolean isDisplayable)
    {
        String singleValueNote = null;
        String[] multipleValueNote = null;
        
        //----- Construct the property map for returning the values
        final HashMap<String, String[]> propStringMap = new HashMap<String, String[]>();
        
        if (property.isNotArray() && isDisplayable)
        {
            //----- Get the single value
            singleValueNote = lov.getDisplayableValue(property.getNoteValue());
        }
        else
        {
            //----- Get the array of values
            String[] multipleValueNoteObj = property.getNoteValueArray();

            if (isDisplayable && multipleValueNoteObj != null && multipleValueNoteObj.length > 0)
            {
                multipleValueNote = new String[multipleValueNoteObj.length];
                
                for (int i = 0; i < multipleValueNoteObj.length; i++)
                {
                    multipleValueNote[i] = lov.getDisplayableValue(multipleValueNoteObj[i]);
                }
            }
        }
            
        //----- Inset the values in to the HashMap for returning
        propStringMap.put(singleValueNote, multipleValueNote);
        
        //----- Return the get property switch data
        return propStringMap;
    }

    /**
     * Get the property information for scalar and non scalar reference type property. It returns the information
     * in a HashMap with single string reference or a string array reference.
     *
     * @params property <code>TCProperty</code>
     * @params lov <code>ListOfValuesInfo</code>
     * @params isDisplayable boolean
     * @returns propStringMap <code>HashMap</code>
     */
    public HashMap<String, String[]> getPropertyDataForReferenceAndRelationTypeProperty(TCProperty property, 
                                                                                        ListOfValuesInfo lov,
                                                                                        boolean isDisplayable)
    {
        String singleValueRefRel = null;
        String[] multipleValueRefRel = null;
        
        //----- Construct the property map for returning the values
        HashMap<String, String[]> propStringMap = new HashMap<String, String[]>();
        
        if (property.isNotArray() && isDisplayable)
        {
            //----- Get the single value
            singleValueRefRel = lov.getDisplayableValue(property.getReferenceValue());
        }
        else
        {
            //----- Get the array of values
            TCComponent[] multipleValueRefRelObj = property.getReferenceValueArray();

            if (isDisplayable && multipleValueRefRelObj != null && multipleValueRefRelObj.length > 0)
            {
                multipleValueRefRel = new String[multipleValueRefRelObj.length];
                
                for (int i = 0; i < multipleValueRefRelObj.length; i++)
                {
                    multipleValueRefRel[i] = lov.getDisplayableValue(multipleValueRefRelObj[i]);
                }
            }
        }
        
        //----- Inset the values in to the HashMap for returning
        propStringMap.put(singleValueRefRel, multipleValueRefRel);
        
        //----- Return the get property switch data
        return propStringMap;
    }

    //****************************************************************************
    // MODIFIED OF THE PROPERTY VALUES
    //****************************************************************************

    /**
     * Determines the modifiability of the char type property value depending upon the
     * true or modified value.
     *
     * @params property <code>TCProperty</code>
     * @params savableValue <code>Object</code>
     * @return modifiable <code>boolean</code>
     */
    public boolean isCharTypePropertyModified(TCProperty property, Object savableValue)
    {      
        boolean isModified = false;
        
        final boolean isScalar = property.isNotArray();
        final Object oldValue = property.getPropertyValue();
        final boolean isNull = (oldValue == null) ? true: false;
        
        getValues(savableValue);
        
        if (isScalar || oldValue != null)
        {
            //----- Process the scalar property
            if (isScalar && realValue != null)
            {
                char newValue = ((Character)realValue).charValue();
                
                //----- Compare the machine values
                if (isNull || newValue != oldValue.toString().charAt(0))
                {
                    isModified = true;
                }
            }
            //----- Process the non scalar property
            else
            {
                if (realValuesArray != null)
                {
                    //----- Compare the old and new value array
                    boolean isSame = Utilities.isSame(oldValue, realValuesArray);
                    
                    if ( !isSame)
                    {
                        isModified = true;
                    }
                }
            }
        }
        

        return isModified;
    }
    
    /**
     * Determines the modifiability of the date type property value depending upon the
     * true or modified value.
     *
     * @params property <code>TCProperty</code>
     * @params savableValue <code>Object</code>
     * @return modifiable <code>boolean</code>
     */
    public boolean isDateTypePropertyModified(TCProperty property, 
                                                Object savableValue)
    {      
        boolean isModified = false;
        
        final boolean isScalar = property.isNotArray();
        final Object oldValue = property.getPropertyValue();
        
        getValues(savableValue);
        
        //----- Process the scalar property
        if (isScalar && realValue != null)
        {
            Date date = (Date) realValue;
            
            if ( !date.equals(oldValue))
            {
                isModified = true;
            }
        }
        //----- Process the non scalar property
        else if (realValuesArray != null)
        {
            Date dt[] = new Date[realValuesArray.length];
            
            for (int i = 0; i < realValuesArray.length; i++ )
            {
                dt[i] = (Date) realValuesArray[i];
            }
            
            //----- Compare the old and new value array
            boolean isSame = Utilities.isSame(oldValue, dt);
            
            if ( !isSame)
            {
                isModified = true;
            }
        }
        

        return isModified;
    }
    
    /**
     * Determines the modifiability of the double type property value depending upon the
     * true or modified value.
     *
     * @params property <code>TCProperty</code>
     * @params savableValue <code>Object</code>
     * @return modifiable <code>boolean</code>
     */
    public boolean isDoubleTypePropertyModified(TCProperty property, Object savableValue)
    {      
        boolean isModified = false;
        final boolean isScalar = property.isNotArray();
        final Object oldValue = property.getPropertyValue();
        
        getValues(savableValue);

        //----- Process the scalar property
        if (isScalar && realValue != null)
        {
            Double newValue = ((Double)realValue);
            
            if ( !newValue.equals(oldValue))
            {
                isModified = true;
            }
        }
        //----- Process the non scalar property
        else if (realValuesArray != null)
        {
            //----- Compare the old and new value array
            boolean isSame = Utilities.isSame(oldValue, realValuesArray);
            
            if ( !isSame)
            {
                isModified = true;
            }
        }
        

        return isModified;
    }

    /**
     * Determines the modifiability of the float type property value depending upon the
     * true or modified value.
     *
     * @params property <code>TCProperty</code>
     * @params savableValue <code>Object</code>
     * @return modifiable <code>boolean</code>
     */
    public boolean isFloatTypePropertyModified(TCProperty property, 
                                                Object savableValue)
    {      
        boolean isModified = false;
        
        final boolean isScalar = property.isNotArray();
        final Object oldValue = property.getPropertyValue();

        getValues(savableValue);

        //----- Process the scalar property
        if (isScalar && realValue != null)
        {
            Float newValue = ((Float)realValue);
            
            if ( !newValue.equals(oldValue))
            {
                isModified = true;
            }
        }
        //----- Process the non scalar property
        else if (realValuesArray != null)
        {
            //----- Compare the old and new value array
            boolean isSame = Utilities.isSame(oldValue, realValuesArray);
            
            if ( !isSame)
            {
                isModified = true;
            }
        }
        

        return isModified;
    }

    /**
     * Determines the modifiability of the integert type property value depending upon the
     * true or modified value.
     *
     * @params property <code>TCProperty</code>
     * @params savableValue <code>Object</code>
     * @return modifiable <code>boolean</code>
     */
    public boolean isIntegerTypePropertyModified(TCProperty property,
                                                Object savableValue)
    {      
        boolean isModified = false;
        
        final boolean isScalar = property.isNotArray();
        final Object oldValue = property.getPropertyValue();
        
        getValues(savableValue);

        //----- Process the scalar property
        if (isScalar && realValue != null)
        {
            Integer newValue = (Integer)realValue;
            
            if ( !newValue.equals(oldValue))
            {
                isModified = true;
            }
        }
        //----- Process the non scalar property
        else if (realValuesArray != null)
        {
            //----- Compare the old and new value array
            boolean isSame = Utilities.isSame(oldValue, realValuesArray);
            
            if ( !isSame)
            {
                isModified = true;
            }
        }
        

        return isModified;
    }

    /**
     * Determines the modifiability of the short type property value depending upon the
     * true or modified value.
     *
     * @params property <code>TCProperty</code>
     * @params savableValue <code>Object</code>
     * @return modifiable <code>boolean</code>
     */
    public boolean isShortTypePropertyModified(TCProperty property, 
                                                Object savableValue)
    {      
        boolean isModified = false;
        
        final boolean isScalar = property.isNotArray();
        final Object oldValue = property.getPropertyValue();
        
        getValues(savableValue);

        //----- Process the scalar property
        if (isScalar && realValue != null)
        {
            Short newValue = (Short)realValue;
            
            if ( !newValue.equals(oldValue))
            {
                isModified = true;
            }
        }
        //----- Process the non scalar property
        else if (realValuesArray != null)
        {
            //----- Compare the old and new value array
            boolean isSame = Utilities.isSame(oldValue, realValuesArray);
            
            if ( !isSame)
            {
                isModified = true;
            }
        }
        
        return isModified;
    }
    
    /**
     * Determines the modifiability of the string type property value depending upon the
     * true or modified value.
     *
     * @params property <code>TCProperty</code>
     * @params savableValue <code>Object</code>
     * @return modifiable <code>boolean</code>
     */
    public boolean isStringOrNoteTypePropertyModified(TCProperty property, 
                                                Object savableValue)
    {      
        boolean isModified = false;
        
        final boolean isScalar = property.isNotArray();
        final Object oldValue = property.getPropertyValue();

        getValues(savableValue);
        
        //----- Process the scalar property
        if (isScalar && realValue != null)
        {
            String newValue = (String) realValue;
            
            //----- Compare the machine values
            if ( !newValue.equals(oldValue))
            {
                isModified = true;
            }
        }
        //----- Process the non scalar property
        else if (realValuesArray != null)
        {
            String strValuesArray[] = new String[realValuesArray.length];
            
            for (int i = 0; i < realValuesArray.length; i++ )
            {
                strValuesArray[i] = (String) realValuesArray[i];
            }
            
            //----- Compare the old and new value array
            boolean isSame = Utilities.isSame(oldValue, strValuesArray);
            
            if ( !isSame)
            {
                isModified = true;
            }
        }
       

        return isModified;
    }
    
    /**
     * Determines the modifiability of the reference type property value depending upon the
     * true or modified value.
     *
     * @params property <code>TCProperty</code>
     * @params savableValue <code>Object</code>
     * @return modifiable <code>boolean</code>
     */
    public boolean isReferenceAndRelationTypePropertyModified(TCProperty property, Object savableValue)
    {      
        boolean isModified = false;
        
        final boolean isScalar = property.isNotArray();
        final Object oldValue = property.getPropertyValue();

        getValues(savableValue);

        //----- Process the scalar property
        if (isScalar && realValue != null)
        {
            TCComponent newValue = (TCComponent) realValue;

            if ( !newValue.equals(oldValue))
            {
                isModified = true;
            }
        }
        //----- Process the non scalar property
        else if (realValuesArray != null)
        {
            TCComponent refValuesArray[] = new TCComponent[realValuesArray.length];

            for (int i = 0; i < realValuesArray.length; i++)
            {
                refValuesArray[i] = (TCComponent) realValuesArray[i];
            }
            
            //----- Compare the old and new value array
            boolean isSame = Utilities.isSame(oldValue, refValuesArray);
            
            if ( !isSame)
            {
                isModified = true;
            }
        }
        

        return isModified;
    }
    
    /**
     * Determines the null checking of the primitive data type property values. 
     * This method signals the caller objects to make a property null.
     *
     * @params property <code>TCProperty</code>
     * @return modifiable <code>boolean</code>
     */
    public boolean validatePropertyForSave(TCProperty property)
    {      
        final boolean modfiable = property.getNullVerdict() ? false : true;
        
        if (modfiable)
        {
            if (Debug.isOn("stylesheet,form,property,properties"))
            {
                Debug.println("Save propName=" + property + " to null.");
            }
            
            //----- Set true to register the null checking of the property
            property.setNullVerdict(true);
        }
        
        return modfiable;
    }
    
    //---------------------------------------------------------------------------
    //  P R I V A T E    M E T H O D S 
    //---------------------------------------------------------------------------
    private StringBuffer constructDebugString(final Object[] objectArray)
    {
        StringBuffer debugInfo = new StringBuffer();
        final int indexLast = objectArray.length;
        
        if (Debug.isOn("stylesheet,form,property,properties"))
        {
            for (int i = 0; i < indexLast; i++)
            {
                if (i == indexLast - 1)
                {
                    debugInfo.append(objectArray[i]);
                }
                else
                {
                    debugInfo.append(objectArray[i]).append(",");
                }
            }
        }
        
        return debugInfo;
    }
    
    private void getValues(final Object savableValue)
    {
        realValue = null;
        realValuesArray = null;
        
        if (savableValue != null)
        {
            if (savableValue instanceof Object[])
            {
                realValuesArray = (Object[]) savableValue;
            }
            else
            {
                realValue = savableValue;
            }
        }
    }
}
