/*
 * Wraps one inertia rollup template component and gives string getters and setters for its
 * properties: six output and six input inertia values (xx, yy, zz, xz, yz, xy), three
 * center-of-mass input coordinates, mass, transform matrix and an asserted value. It also gives
 * access to a reference to a parent template. Every accessor resolves a fixed property name from
 * the static fields and works on the wrapped component directly, with no values cached here.
 * Failures are absorbed: writes, save and delete post the exception in a MessageBox, string reads
 * return an empty string and the parent read returns null. The display name is kept only on this
 * Java object.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.MessageBox;

public class TCComponentRollupTemplateInertia
{

    /**
     * Stores the component exactly as given; nothing is fetched until an accessor runs, and all
     * later reads and writes go to this one object.
     */
    public TCComponentRollupTemplateInertia(TCComponent template)
    {
        inertiaTemplate = template;
    }

    /**
     * When getTCProperty returns null the value is dropped without notice, and any thrown error is
     * only shown in a MessageBox, so the caller gets no signal in either case. Every string setter
     * below follows this pattern.
     */
    public void setIXXOutput(String Ixx)
    {
        try
        {
            TCProperty pIXXValue = inertiaTemplate.getTCProperty(baseOutIXXPropName);
            if(pIXXValue != null)
                pIXXValue.setStringValue(Ixx);
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }

    /**
     * A failed read returns an empty string instead of throwing, and validateForSave counts that
     * as unset. Every string getter below does the same.
     */
    public String getIXXOutput()
    {
        try
        {
            return inertiaTemplate.getStringProperty(baseOutIXXPropName);
        }
        catch(Exception e)
        {
            return "";
        }
    }

    public void setIYYOutput(String Iyy)
    {
        try
        {
            TCProperty pIYYValue = inertiaTemplate.getTCProperty(baseOutIYYPropName);
            if(pIYYValue != null)
                pIYYValue.setStringValue(Iyy);
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }

    public String getIYYOutput()
    {
        try
        {
            return inertiaTemplate.getStringProperty(baseOutIYYPropName);
        }
        catch(Exception e)
        {
            return "";
        }
    }

    public void setIZZOutput(String Izz)
    {
        try
        {
            TCProperty pIZZValue = inertiaTemplate.getTCProperty(baseOutIZZPropName);
            if(pIZZValue != null)
                pIZZValue.setStringValue(Izz);
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }

    public String getIZZOutput()
    {
        try
        {
            return inertiaTemplate.getStringProperty(baseOutIZZPropName);
        }
        catch(Exception e)
        {
            return "";
        }
    }

    /**
     * The cross terms follow the order xz, yz, xy, both here and in the input accessors and
     * validateForSave.
     */
    public void setIXZOutput(String Ixz)
    {
        try
        {
            TCProperty pIXZValue = inertiaTemplate.getTCProperty(baseOutIXZPropName);
            if(pIXZValue != null)
                pIXZValue.setStringValue(Ixz);
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }

    public String getIXZOutput()
    {
        try
        {
            return inertiaTemplate.getStringProperty(baseOutIXZPropName);
        }
        catch(Exception e)
        {
            return "";
        }
    }

    public void setIYZOutput(String Iyz)
    {
        try
        {
            TCProperty pIYZValue = inertiaTemplate.getTCProperty(baseOutIYZPropName);
            if(pIYZValue != null)
                pIYZValue.setStringValue(Iyz);
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }

    public String getIYZOutput()
    {
        try
        {
            return inertiaTemplate.getStringProperty(baseOutIYZPropName);
        }
        catch(Exception e)
        {
            return "";
        }
    }

    public void setIXYOutput(String Ixy)
    {
        try
        {
            TCProperty pIXYValue = inertiaTemplate.getTCProperty(baseOutIXYPropName);
            if(pIXYValue != null)
                pIXYValue.setStringValue(Ixy);
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }

    public String getIXYOutput()
    {
        try
        {
            return inertiaTemplate.getStringProperty(baseOutIXYPropName);
        }
        catch(Exception e)
        {
            return "";
        }
    }

    /**
     * Input counterparts of the six output values, stored under names with the in_ prefix instead
     * of out_. The setter and getter behave the same way as the output pairs.
     */
    public void setIXXInput(String Ixx)
    {
        try
        {
            TCProperty pIXXValue = inertiaTemplate.getTCProperty(baseInIXXPropName);
            if(pIXXValue != null)
                pIXXValue.setStringValue(Ixx);
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }

    public String getIXXInput()
    {
        try
        {
            return inertiaTemplate.getStringProperty(baseInIXXPropName);
        }
        catch(Exception e)
        {
            return "";
        }
    }

    public void setIYYInput(String Iyy)
    {
        try
        {
            TCProperty pIYYValue = inertiaTemplate.getTCProperty(baseInIYYPropName);
            if(pIYYValue != null)
                pIYYValue.setStringValue(Iyy);
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }

    public String getIYYInput()
    {
        try
        {
            return inertiaTemplate.getStringProperty(baseInIYYPropName);
        }
        catch(Exception e)
        {
            return "";
        }
    }

    public void setIZZInput(String Izz)
    {
        try
        {
            TCProperty pIZZValue = inertiaTemplate.getTCProperty(baseInIZZPropName);
            if(pIZZValue != null)
                pIZZValue.setStringValue(Izz);
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }

    public String getIZZInput()
    {
        try
        {
            return inertiaTemplate.getStringProperty(baseInIZZPropName);
        }
        catch(Exception e)
        {
            return "";
        }
    }

    public void setIXZInput(String Ixz)
    {
        try
        {
            TCProperty pIXZValue = inertiaTemplate.getTCProperty(baseInIXZPropName);
            if(pIXZValue != null)
                pIXZValue.setStringValue(Ixz);
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }

    public String getIXZInput()
    {
        try
        {
            return inertiaTemplate.getStringProperty(baseInIXZPropName);
        }
        catch(Exception e)
        {
            return "";
        }
    }

    public void setIYZInput(String Iyz)
    {
        try
        {
            TCProperty pIYZValue = inertiaTemplate.getTCProperty(baseInIYZPropName);
            if(pIYZValue != null)
                pIYZValue.setStringValue(Iyz);
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }

    public String getIYZInput()
    {
        try
        {
            return inertiaTemplate.getStringProperty(baseInIYZPropName);
        }
        catch(Exception e)
        {
            return "";
        }
    }

    public void setIXYInput(String Ixy)
    {
        try
        {
            TCProperty pIXYValue = inertiaTemplate.getTCProperty(baseInIXYPropName);
            if(pIXYValue != null)
                pIXYValue.setStringValue(Ixy);
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }

    public String getIXYInput()
    {
        try
        {
            return inertiaTemplate.getStringProperty(baseInIXYPropName);
        }
        catch(Exception e)
        {
            return "";
        }
    }

    /**
     * The center-of-mass input coordinates use in_x, in_y and in_z. These are the same property
     * names TCComponentRollupTemplateCofMass uses for its coordinate inputs, so the two wrappers
     * read matching fields on their own components.
     */
    public void setXCofMInput(String xCofM)
    {
        try
        {
            TCProperty pXValue = inertiaTemplate.getTCProperty(baseInXPropName);
            if(pXValue != null)
                pXValue.setStringValue(xCofM);
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }

    public String getXCofMInput()
    {
        try
        {
            return inertiaTemplate.getStringProperty(baseInXPropName);
        }
        catch(Exception e)
        {
            return "";
        }
    }

    public void setYCofMInput(String yCofM)
    {
        try
        {
            TCProperty pYValue = inertiaTemplate.getTCProperty(baseInYPropName);
            if(pYValue != null)
                pYValue.setStringValue(yCofM);
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }

    public String getYCofMInput()
    {
        try
        {
            return inertiaTemplate.getStringProperty(baseInYPropName);
        }
        catch(Exception e)
        {
            return "";
        }
    }

    public void setZCofMInput(String zCofM)
    {
        try
        {
            TCProperty pZValue = inertiaTemplate.getTCProperty(baseInZPropName);
            if(pZValue != null)
                pZValue.setStringValue(zCofM);
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }

    public String getZCofMInput()
    {
        try
        {
            return inertiaTemplate.getStringProperty(baseInZPropName);
        }
        catch(Exception e)
        {
            return "";
        }
    }

    /**
     * Mass and transform matrix use in_mass and in_tmatrix, the same names as in the
     * center-of-mass wrapper.
     */
    public void setMassInput(String mDef)
    {
        try
        {
            TCProperty pValue = inertiaTemplate.getTCProperty(baseInMassName);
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
            return inertiaTemplate.getStringProperty(baseInMassName);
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
            TCProperty pValue = inertiaTemplate.getTCProperty(baseInMatrixName);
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
            return inertiaTemplate.getStringProperty(baseInMatrixName);
        }
        catch(Exception e)
        {
            return "";
        }
    }

    /**
     * This pair is named setAsserted and getAsserted rather than setAssertedInput and
     * getAssertedInput as in the center-of-mass wrapper, but it targets the same in_asserted
     * property name.
     */
    public void setAsserted(String asserted)
    {
        try
        {
            TCProperty pValue = inertiaTemplate.getTCProperty(baseAssertedPropName);
            if(pValue != null)
                pValue.setStringValue(asserted);
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }

    public String getAsserted()
    {
        try
        {
            return inertiaTemplate.getStringProperty(baseAssertedPropName);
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
            TCProperty pValue = inertiaTemplate.getTCProperty(baseParentPropName);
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
            return inertiaTemplate.getReferenceProperty(baseParentPropName);
        }
        catch(Exception e)
        {
            return null;
        }
    }

    /**
     * Returns the local display name, Inertia by default, so anything that shows this wrapper
     * through toString uses that label.
     */
    public String toString()
    {
        return getName();
    }

    /**
     * Changes only the in-memory label; the component itself is not touched.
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
     * Requires 17 properties to be non-empty, checked in order: six outputs, six inertia inputs,
     * three center-of-mass coordinates, mass, then the transform matrix. The first empty one
     * returns false, and the asserted value and parent reference are never checked. Because
     * getters turn read errors into an empty string, a failed read of in_ixz, for example, returns
     * false after nine successful reads, before in_iyz or anything later is read.
     */
    public boolean validateForSave()
    {
        if(getIXXOutput().length() == 0)
            return false;
        if(getIYYOutput().length() == 0)
            return false;
        if(getIZZOutput().length() == 0)
            return false;
        if(getIXZOutput().length() == 0)
            return false;
        if(getIYZOutput().length() == 0)
            return false;
        if(getIXYOutput().length() == 0)
            return false;
        if(getIXXInput().length() == 0)
            return false;
        if(getIYYInput().length() == 0)
            return false;
        if(getIZZInput().length() == 0)
            return false;
        if(getIXZInput().length() == 0)
            return false;
        if(getIYZInput().length() == 0)
            return false;
        if(getIXYInput().length() == 0)
            return false;
        if(getXCofMInput().length() == 0)
            return false;
        if(getYCofMInput().length() == 0)
            return false;
        if(getZCofMInput().length() == 0)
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
            inertiaTemplate.save();
            inertiaTemplate.unlock();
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
            inertiaTemplate.delete();
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }

    /**
     * Property names used by the accessors; each name serves exactly one getter and setter pair,
     * and in_x, in_y, in_z, in_mass, in_tmatrix, in_asserted and template match the center-of-mass
     * wrapper's names.
     */
    private TCComponent inertiaTemplate;
    private static String baseInXPropName = "in_x";
    private static String baseInYPropName = "in_y";
    private static String baseInZPropName = "in_z";
    private static String baseInIXXPropName = "in_ixx";
    private static String baseInIYYPropName = "in_iyy";
    private static String baseInIZZPropName = "in_izz";
    private static String baseInIXZPropName = "in_ixz";
    private static String baseInIYZPropName = "in_iyz";
    private static String baseInIXYPropName = "in_ixy";
    private static String baseInMassName = "in_mass";
    private static String baseInMatrixName = "in_tmatrix";
    private static String baseAssertedPropName = "in_asserted";
    private static String baseOutIXXPropName = "out_ixx";
    private static String baseOutIYYPropName = "out_iyy";
    private static String baseOutIZZPropName = "out_izz";
    private static String baseOutIXZPropName = "out_ixz";
    private static String baseOutIYZPropName = "out_iyz";
    private static String baseOutIXYPropName = "out_ixy";
    private static String baseParentPropName = "template";
    /**
     * Public, and not read anywhere in this class.
     */
    public static String enum_CALC_INERTIA = "ROLLUPCalcInertia";
    /**
     * Default label returned by getName and toString until setName is called.
     */
    private String name = "Inertia";

}
