/*
 * Wraps another AbstractPropertyBean and forwards every method shown, including loading, saving,
 * dirty and mandatory state, listeners and the control, to that wrapped instance unchanged. The
 * state this class inherits is not touched by these overrides, so callers always see the wrapped
 * bean's control, value and flags. A subclass that overrides one of these methods changes only
 * that call, while all the others still reach the wrapped bean.
 */
package com.teamcenter.rac.viewer.stylesheet.beans;

import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;

import java.util.Map;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;

public abstract class AbstractDecoratorPropertyBean extends AbstractPropertyBean
{

    /**
     * The bean that receives every forwarded call; it is set once in the constructor.
     */
    private AbstractPropertyBean m_propertyBean;
    /**
     * The argument is stored without a null check, and every forwarding method dereferences it.
     */
    public AbstractDecoratorPropertyBean(AbstractPropertyBean propertyBean)
    {
        m_propertyBean=propertyBean;
    }

    public TCProperty getPropertyToSave(TCProperty target) throws Exception
    {
        return m_propertyBean.getPropertyToSave(target);
    }

    public boolean isPropertyModified(TCProperty prop) throws Exception
    {
        return m_propertyBean.isPropertyModified(prop);
    }

    public void load(TCProperty source) throws Exception
    {
        m_propertyBean.load(source);
    }

    public void load(TCPropertyDescriptor descriptor) throws Exception
    {
        m_propertyBean.load(descriptor);
    }

    public void setModifiable(boolean modifiable)
    {
        m_propertyBean.setModifiable(modifiable);
    }

    public void setProperty(String property)
    {
        m_propertyBean.setProperty(property);
    }

    public String getProperty()
    {
        return m_propertyBean.getProperty();
    }

    public boolean getMandatory()
    {
        return m_propertyBean.getMandatory();
    }

    public void setMandatory(boolean value)
    {
        m_propertyBean.setMandatory(value);
    }

    public boolean isMandatory()
    {
        return m_propertyBean.isMandatory();
    }

    public boolean getModifiable()
    {
        return m_propertyBean.getModifiable();
    }

    public Object getEditableValue()
    {
        return m_propertyBean.getEditableValue();
    }

    public boolean isPropertyModified(TCComponent component) throws Exception
    {
        return m_propertyBean.isPropertyModified(component);
    }

    public void load(TCComponent source) throws Exception
    {
        m_propertyBean.load(source);
    }

    public void load(TCComponentType source) throws Exception
    {
        m_propertyBean.load(source);
    }

    public void save(TCComponent target) throws Exception
    {
        m_propertyBean.save(target);
    }

    public TCProperty getPropertyToSave(TCComponent target) throws Exception
    {
       return m_propertyBean.getPropertyToSave(target);
    }

    public void save(TCProperty target) throws Exception
    {
        m_propertyBean.save(target);
    }

    public void setUIFValue(Object value)
    {
        m_propertyBean.setUIFValue(value);
    }

    public void setVisible(boolean visible)
    {
        m_propertyBean.setVisible(visible);
    }

    public TCProperty saveProperty(TCComponent target) throws Exception
    {
        return m_propertyBean.saveProperty(target);
    }

    public TCProperty saveProperty(TCProperty target) throws Exception
    {
       return m_propertyBean.saveProperty(target);
    }

    public boolean isDirty()
    {
        return m_propertyBean.isDirty();
    }

    public void setDirty(boolean dirty)
    {
        m_propertyBean.setDirty(dirty);
    }

    /**
     * Events are fired from the wrapped bean, so listeners registered through
     * addPropertyChangeListener, which are also placed on the wrapped bean, receive them.
     */
    protected void firePropertyChange(Object source, String property, Object oldValue, Object newValue)
    {
        m_propertyBean.firePropertyChange(source, property, oldValue, newValue);
    }

    public void addPropertyChangeListener(IPropertyChangeListener changeListener)
    {
        m_propertyBean.addPropertyChangeListener(changeListener);
    }

    public void removePropertyChangeListener(IPropertyChangeListener changeListener)
    {
        m_propertyBean.removePropertyChangeListener(changeListener);
    }

    /**
     * Change events arriving at the decorator are handled by the wrapped bean's own logic.
     */
    public void propertyChange(PropertyChangeEvent p)
    {
       m_propertyBean.propertyChange(p);
    }

    public Control getControl()
    {
        return m_propertyBean.getControl();
    }

    /**
     * Sets the control on the wrapped bean, so a later getControl returns it from there as well.
     */
    public void setControl(Control control)
    {
        m_propertyBean.setControl(control);
    }

    public void setCreateDefintion(IBOCreateDefinition createDefinition)
    {
       m_propertyBean.setCreateDefintion(createDefinition);
    }

    public IBOCreateDefinition getCreateDefintion()
    {
      return m_propertyBean.getCreateDefintion();
    }

    public String getDefaultValue()
    {
      return m_propertyBean.getDefaultValue();
    }

    public boolean setDefaultAsUIFvalue()
    {
        return m_propertyBean.setDefaultAsUIFvalue();
    }

    public void processPropertyInfo(Map map)
    {
        m_propertyBean.processPropertyInfo(map);
    }

    public void addListener(Listener listener)
    {
       m_propertyBean.addListener(listener);
    }

    /**
     * The as_target flag is passed through unchanged; its meaning is defined by the wrapped bean's
     * implementation.
     */
    public void load(Object source, boolean as_target)
    {
        m_propertyBean.load(source, as_target);
    }

    /**
     * Disposing the decorator disposes the wrapped bean it was given.
     */
    public void dispose()
    {
        m_propertyBean.dispose();
    }

    public void addFocusListener()
    {
        m_propertyBean.addFocusListener();
    }

}
