/*
 * Wraps one center-of-mass rollup template component and exposes its string properties (input
 * coordinates, mass, transform matrix, asserted value, output coordinates) as getters and setters,
 * plus its parent-template reference. Each accessor looks its property up by a fixed name held in
 * the static fields at the bottom and works on the wrapped component directly, with nothing cached
 * here. Errors never escape: setters, save and delete post the exception in a MessageBox, string
 * getters return an empty string and the parent getter returns null. The display name lives only
 * in this Java object and is not written to the component.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.MessageBox;

public class TCComponentRollupTemplateCofMass
{

    /**
     * Keeps the component exactly as given; nothing is read or checked until an accessor runs.
     */
    public TCComponentRollupTemplateCofMass(TCComponent template)
    {
        cofmTemplate = template;
    }

    /**
     * When getTCProperty returns null the value is dropped without notice, and a thrown error is
     * only shown in a MessageBox, so the caller gets no signal in either case. Every string setter
     * in this class follows the same pattern.
     */
    public void setXOutput(String xOut)
    {
        try
        {
            TCProperty pXValue = cofmTemplate.getTCProperty(baseOutXPropName);
            if(pXValue != null)
                pXValue.setStringValue(xOut);
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }

    /**
     * A failed read returns an empty string instead of throwing, and validateForSave treats that
     * the same as an unset value. The other string getters behave the same way.
     */
    public String getXOutput()
    {
        try
        {
            return cofmTemplate.getStringProperty(baseOutXPropName);
        }
        catch(Exception e)
        {
            return "";
        }
    }

    public void setYOutput(String yOut)
    {
        try
        {
            TCProperty pYValue = cofmTemplate.getTCProperty(baseOutYPropName);
            if(pYValue != null)
                pYValue.setStringValue(yOut);
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }

    public String getYOutput()
    {
        try
        {
            return cofmTemplate.getStringProperty(baseOutYPropName);
        }
        catch(Exception e)
        {
            return "";
        }
    }

    public void setZOutput(String zOut)
    {
        try
        {
            TCProperty pZValue = cofmTemplate.getTCProperty(baseOutZPropName);
            if(pZValue != null)
                pZValue.setStringValue(zOut);
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }

    public String getZOutput()
    {
        try
        {
            return cofmTemplate.getStringProperty(baseOutZPropName);
        }
        catch(Exception e)
        {
            return "";
        }
    }

    public void setXInput(String xIn)
    {
        try
        {
            TCProperty pXValue = cofmTemplate.getTCProperty(baseInXPropName);
            if(pXValue != null)
                pXValue.setStringValue(xIn);
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }

    public String getXInput()
    {
        try
        {
            return cofmTemplate.getStringProperty(baseInXPropName);
        }
        catch(Exception e)
        {
            return "";
        }
    }

    public void setYInput(String yIn)
    {
        try
        {
            TCProperty pYValue = cofmTemplate.getTCProperty(baseInYPropName);
            if(pYValue != null)
                pYValue.setStringValue(yIn);
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }

    public String getYInput()
    {
        try
        {
            return cofmTemplate.getStringProperty(baseInYPropName);
        }
        catch(Exception e)
        {
            return "";
        }
    }

    public void setZInput(String zIn)
    {
        try
        {
            TCProperty pZValue = cofmTemplate.getTCProperty(baseInZPropName);
            if(pZValue != null)
                pZValue.setStringValue(zIn);
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }

    public String getZInput()
    {
        try
        {
            return cofmTemplate.getStringProperty(baseInZPropName);
        }
        catch(Exception e)
        {
            return "";
        }
    }

    public void setMassInput(String mDef)
    {
        try
        {
            TCProperty pValue = cofmTemplate.getTCProperty(baseInMassName);
            if(pValue != null)
                pValue.setStringValue(mDef);
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }

    public String getMassInput()
    {
        try
        {
            return cofmTemplate.getStringProperty(baseInMassName);
        }
        catch(Exception e)
        {
            return "";
        }
    }

    public void setTMatrixInput(String tDef)
    {
        try
        {
            TCProperty pValue = cofmTemplate.getTCProperty(baseInMatrixName);
            if(pValue != null)
                pValue.setStringValue(tDef);
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }

    public String getTMatrixInput()
    {
        try
        {
            return cofmTemplate.getStringProperty(baseInMatrixName);
        }
        catch(Exception e)
        {
            return "";
        }
    }

    public void setAssertedInput(String assertedDef)
    {
        try
        {
            TCProperty pValue = cofmTemplate.getTCProperty(baseAssertedPropName);
            if(pValue != null)
                pValue.setStringValue(assertedDef);
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }

    public String getAssertedInput()
    {
        try
        {
            return cofmTemplate.getStringProperty(baseAssertedPropName);
        }
        catch(Exception e)
        {
            return "";
        }
    }

    /**
     * Writes a component reference rather than a string, using setReferenceValue on the template
     * property.
     */
    public void setParent(TCComponent parent)
    {
        try
        {
            TCProperty pValue = cofmTemplate.getTCProperty(baseParentPropName);
            if(pValue != null)
                pValue.setReferenceValue(parent);
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }

    /**
     * A failed read returns null instead of throwing, so callers must handle a null result.
     */
    public TCComponent getParent()
    {
        try
        {
            return cofmTemplate.getReferenceProperty(baseParentPropName);
        }
        catch(Exception e)
        {
            return null;
        }
    }

    /**
     * Returns the local display name, so anything that shows this wrapper through toString
     * displays Center of Mass unless setName changed it.
     */
    public String toString()
    {
        return getName();
    }

    /**
     * Changes only the in-memory label; the component is not touched, and the label is gone once
     * this wrapper is discarded.
     */
    public void setName(String theName)
    {
        name = theName;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Requires eight properties to be non-empty, checked in order and stopping at the first empty
     * one: three outputs, three input coordinates, mass, then transform matrix. The asserted value
     * and the parent reference are not checked. Because getters turn read errors into an empty
     * string, a failed read also gives false; for example, if in_mass cannot be read, this returns
     * false without reading in_tmatrix.
     */
    public boolean validateForSave()
    {
        if(getXOutput().length() == 0)
            return false;
        if(getYOutput().length() == 0)
            return false;
        if(getZOutput().length() == 0)
            return false;
        if(getXInput().length() == 0)
            return false;
        if(getYInput().length() == 0)
            return false;
        if(getZInput().length() == 0)
            return false;
        if(getMassInput().length() == 0)
            return false;
        return getTMatrixInput().length() != 0;
    }

    /**
     * Unlock runs only if save returned normally, because both calls share one try; a failed save
     * skips unlock and shows the error.
     */
    public void save()
    {
        try
        {
            cofmTemplate.save();
            cofmTemplate.unlock();
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }

    /**
     * The error is shown in a MessageBox and not rethrown, so the caller cannot tell from this
     * call whether the delete happened.
     */
    public void delete()
    {
        try
        {
            cofmTemplate.delete();
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }

    /**
     * Property names used by the accessors; each name serves exactly one getter and setter pair.
     */
    private TCComponent cofmTemplate;
    private static String baseInXPropName = "in_x";
    private static String baseInYPropName = "in_y";
    private static String baseInZPropName = "in_z";
    private static String baseInMassName = "in_mass";
    private static String baseInMatrixName = "in_tmatrix";
    private static String baseAssertedPropName = "in_asserted";
    private static String baseOutXPropName = "out_x";
    private static String baseOutYPropName = "out_y";
    private static String baseOutZPropName = "out_z";
    private static String baseParentPropName = "template";
    /**
     * Public, and not read anywhere in this class.
     */
    public static String enum_CALC_COFM = "ROLLUPCalcCofm";
    /**
     * Default label returned by getName and toString until setName is called.
     */
    private String name = "Center of Mass";

}
