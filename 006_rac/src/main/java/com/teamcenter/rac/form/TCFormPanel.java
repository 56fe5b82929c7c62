package com.teamcenter.rac.form;

import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.swing.JPanel;

/**
 * TCFormPanel is a subclass of AbstractTCForm that defines the behavior for displaying or editing a Teamcenter form using
 * a custom form panel. This class calls the save methods for the children of the form panel that implement
 * InterfaceTCFormComponent.
 * @see AbstractTCForm
 * @deprecated  This class is deprecated.
<br>
 */
@Deprecated
public class TCFormPanel extends AbstractTCForm
{
    private JPanel formPanel;
    private LinkedList propertiesToSave;
    private ArrayList exceptionList;
    /**
     * Creates a form panel containing the specified custom form panel loaded with data from the form.
     * @param formPanel the custom form panel
     * @param component the TCComponentForm for the form
     * @exception Exception thrown when the form cannot be loaded.
     */
    public TCFormPanel(JPanel formPanel, TCComponentForm component) throws Exception
    {
        super(component);
        this.setLayout(new BorderLayout());
        this.formPanel = formPanel;
        // The custom panel is added before loadForm, because loading walks this panel's component
        // tree to find the beans.
        this.add("Center", this.formPanel);
        // checkForm runs before the beans are loaded, and any exception it raises aborts
        // construction.
        this.useCheckFormMethod();
        this.loadForm();
    }
    /**
     * Loads the form with data from the Teamcenter database.
     */
    public void loadForm()
    {
        this.loadFormBeans(this);
    }
    /**
     * Calls the checkForm method in the custom form panel if it is defined.
     * @exception Exception thrown if the checkForm method was detected, but there is a problem trying to call it.
     */
    public void useCheckFormMethod() throws Exception
    {
        if (this.formPanel != null)
        {
            Class cls = this.formPanel.getClass();
            Method method = null;
            try
            {
                // getMethod finds only a public checkForm with no parameters, declared or
                // inherited. The null argument list means no parameters.
                method = cls.getMethod("checkForm", null);
                if (method != null)
                {
                    method.invoke(this.formPanel, null);
                }
            }
            catch (NoSuchMethodException nsme)
            {//If method doesn't exist, then do nothing.
            }
            catch (Exception e)
            {
                throw e;
            }
        }
    }

    private void loadFormBeans(Container container)
    {
        TCComponentForm form = this.getFormComponent();
        // This local list shadows the field, and each recursive call builds its own. Failures are
        // therefore shown in a separate dialog for each container that had them.
        ArrayList exceptionList = new ArrayList();
        for (int i=0; i < container.getComponentCount(); i++)
        {
            Component comp = container.getComponent(i);
            if (comp instanceof InterfaceTCFormComponent)
            {
                InterfaceTCFormComponent refComp = (InterfaceTCFormComponent)comp;
                try
                {
                    refComp.load(form);
                }
                catch (Exception e)
                {
                    if (Debug.isOn("form,exception"))
                    {
                        Debug.printStackTrace(e);
                    }
                    exceptionList.add(e);
                }
            }
            // A component that is both a form bean and a container is loaded itself and then
            // searched for nested beans.
            if (comp instanceof Container)
            {
                this.loadFormBeans((Container)comp);
            }
        }
        if (!exceptionList.isEmpty())
        {
            ExceptionsDialog dialog = new ExceptionsDialog(exceptionList);
            dialog.setVisible(true);
        }
    }
    /**
     * Saves all of the form components that implements InterfaceTCFormComponent in the custom form panel to the
     * form component.  If it implements InterfaceBufferedTCFormComponent then the save method from that interface will
     * be called, otherwise the save method from the InterfaceTCFormComponent will be called.  Exceptions are collected
     * and shown together after the buffered properties have been saved.
     * @see InterfaceTCFormComponent
     * @see InterfaceBufferedTCFormComponent
     */
    public void saveForm()
    {
        propertiesToSave = new LinkedList();
        exceptionList = new ArrayList();

        try
        {
            // An exception from validateForm is shown and stops the save.
            this.useValidateFormMethod();
        }
        catch (Exception e)
        {
            exceptionList.add(e instanceof InvocationTargetException && e.getCause() != null ? e.getCause() : e);
            ExceptionsDialog dialog = new ExceptionsDialog(exceptionList);
            dialog.setVisible(true);
            return;
        }
        this.saveFormBeans(this);

        // Nothing is written when no buffered component returned a property. Collected exceptions
        // are shown afterwards in every case.
        if (propertiesToSave.size() > 0)
        {
            try
            {
                TCProperty[] props = new TCProperty[propertiesToSave.size()];
                for (int i=0; i < propertiesToSave.size(); i++)
                {
                    props[i] =(TCProperty)propertiesToSave.get(i);
                }
                this.getFormComponent().setTCProperties(props);
            }
            catch (TCException te)
            {
                MessageBox.post(te);
            }
        }
        if (!exceptionList.isEmpty())
        {
            ExceptionsDialog dialog = new ExceptionsDialog(exceptionList);
            dialog.setVisible(true);
        }
    }

    private void saveFormBeans(Container container)
    {
        TCComponentForm form = this.getFormComponent();
        for (int i=0; i < container.getComponentCount(); i++)
        {
            Component comp = container.getComponent(i);
            if (comp instanceof InterfaceTCFormComponent)
            {
                this.saveBean((InterfaceTCFormComponent)comp, form);
            }
            if (comp instanceof Container)
            {
                this.saveFormBeans((Container)comp);
            }
        }
    }
    private void saveBean(InterfaceTCFormComponent refComp, TCComponentForm form)
    {
        boolean useSaveMethod = this.useSaveMethod(refComp);
        try
        {
            // Buffered components hand back one property for the single batch write in saveForm;
            // the others write through their own save.
            if (refComp instanceof InterfaceBufferedTCFormComponent && !useSaveMethod)
            {
                InterfaceBufferedTCFormComponent refRef = (InterfaceBufferedTCFormComponent)refComp;
                TCProperty tcProp;
                tcProp = refRef.saveProperty(form);
                if (tcProp != null)
                {
                    propertiesToSave.add(tcProp);
                }
            }
            else
            {
                refComp.save(form);
            }
        }
        catch (Exception e)
        {
            if (Debug.isOn("form,exception"))
            {
                Debug.printStackTrace(e);
            }
            exceptionList.add(e);
        }
    }
    /**
     * Calls the validateForm method in the custom form panel if it is defined.
     * @exception Exception thrown if the validateForm method was detected, but there is a problem trying to call it.
     */
    public void useValidateFormMethod() throws Exception
    {
        if (this.formPanel != null)
        {
            Class cls = this.formPanel.getClass();
            Method method = null;
            try
            {
                method = cls.getMethod("validateForm", null);
                if (method != null)
                {
                    method.invoke(this.formPanel, null);
                }
            }
            catch (NoSuchMethodException nsme)
            {//If method doesn't exist, then do nothing.
            }
            catch (Exception e)
            {
                throw e;
            }
        }
    }

    /**
     * Returns true when the component should be saved through its own save method, and always true
     * for non-buffered components. For a buffered one, save(formClass) is looked up on its class
     * and on its direct superclass. If both resolve to the same declaring class, the component
     * declares no save of its own and saveProperty is used instead. Example: B extends A and only
     * A declares save, so both lookups give A and the result is false. If B also declares save,
     * they give B and A and the result is true.
     */
    private boolean useSaveMethod(InterfaceTCFormComponent refComp)
    {
        boolean doSave = true;
        if (refComp instanceof InterfaceBufferedTCFormComponent)
        {
            Class compClass = null;
            Method interfaceMethod = null;
            Method subclassMethod = null;
            compClass = refComp.getClass();
            Class superClass = compClass.getSuperclass();
            // getMethod matches parameter types exactly, so the declared type of save is used. If
            // either lookup fails, the buffered path is taken.
            Class argTypes[] = {TCComponentForm.class};
            try
            {
                interfaceMethod = compClass.getMethod("save", argTypes);
                subclassMethod = superClass.getMethod("save", argTypes);
            }
            catch (Exception ee)
            {
            }
            if (subclassMethod != null && interfaceMethod != null)
            {
                if (interfaceMethod.getDeclaringClass() == subclassMethod.getDeclaringClass())
                {
                    doSave = false;
                }
            }
            else
            {
                doSave = false;
            }
        }
        return doSave;
    }
}
