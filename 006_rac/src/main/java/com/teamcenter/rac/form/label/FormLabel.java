package com.teamcenter.rac.form.label;

import com.teamcenter.rac.form.InterfaceTCFormComponent;
import com.teamcenter.rac.kernel.TCComponentForm;

import javax.swing.JLabel;

/**
 * FormLabel is a JLabel, so it is follow JLabel usage method.
 *
 * <p> <b>Function description:</b>
 * <br>this class can display a TcProperty according to the formProperty of this class.
 * <br>if the useStorageClass property is true, will use method getFormTCProperty,
 * otherwise getTCProperty.
 */
@Deprecated
public class FormLabel extends JLabel implements InterfaceTCFormComponent
{
    private String           formProperty   = null;
    private boolean          useStorageClass = true;

    /**
     * property{@code String formProperty}: The formProperty in form component<BR>
     */
    public FormLabel()
    {
        // formProperty starts as an empty string, not null, so load() still passes it to the
        // lookup. Only setFormProperty(null) makes load() skip.
        formProperty = new String();
        useStorageClass = true;
    }

    /**
     * @param formProperty set formProperty
     */
    public void setFormProperty(String formProperty)
    {
        this.formProperty = formProperty;
    }

    /**
     * @return formProperty
     */
    public String getFormProperty()
    {
        return formProperty;
    }

    /**
     * 
     * @return true : use the father form storage class.
     *       False : use the father form class.
     */
    public boolean getUseStorageClass()
    {
    	return useStorageClass;
    }
    
    /**
     * Decide to use the father form storage class or use the form class self. 
     * @param useStorageClass 
     */
    public void setUseStorageClass(boolean useStorageClass)
    {
    	this.useStorageClass = useStorageClass;
    }
    
    /**
     * will convert tcproperty value to String , and display it.
     * @param form the father form{@code TCComponentForm form} 
     */
    public void load(TCComponentForm form) throws Exception
    {
        // A null property name leaves the current text as it is.
        if (formProperty != null)
        {
        	// Defaults to getFormTCProperty. False uses getTCProperty instead. Either result is
        	// shown through toString(), and lookup exceptions reach the caller.
        	if ( useStorageClass )
        		setText(form.getFormTCProperty(formProperty).toString());
        	else
            	setText(form.getTCProperty(formProperty).toString());
        }
    }

    /**
     * Not need handle
     * @param form the father form{@code TCComponentForm form} 
     */
    public void save(TCComponentForm form) throws Exception
    {
    }
}
