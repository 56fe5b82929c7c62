/*
 * Edits a Teamcenter property in a cell through an LOV displayer, and gathers values for other
 * properties of the same object that arrive as dynamic LOV value-changed events. The constructor
 * subscribes to that topic, and setProperty binds the displayer to a property and its owning
 * object. doGetValue writes the selection together with any gathered values back to that object in
 * one queued operation. Picking a value applies it and closes an active editor, and dispose
 * unsubscribes.
 */
package com.teamcenter.rac.viewer.edit;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.lov.common.LOVPropertyValue;
import com.teamcenter.rac.common.lov.view.controls.LOVDisplayer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

@SuppressWarnings("unchecked")
public class LOVCellEditor extends CellEditor implements EventHandler {

    private String            m_propertyName;
    private TCComponent        m_owningObject;
    private LOVDisplayer         m_lovDisplayer;
    private ServiceRegistration m_serviceReg;
    /**
     * Pending dependent values keyed by property name. handleEvent fills it and doGetValue empties
     * it once the values are written.
     */
    private final Map<String, Object> m_depPropValues = new HashMap<String, Object>(0);

    public LOVCellEditor(Composite parent, int style) {
        super(parent, style);
        m_serviceReg = ClientEventDispatcher
            .addEventHandler(this, "com/teamcenter/rac/common/dynamiclov/valueChanged");
    }

    @Override
    protected Control createControl(Composite parent) {
        m_lovDisplayer = new LOVDisplayer(parent, getStyle());
        m_lovDisplayer.addPropertyChangeListener(new IPropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent event) {
                if (isActivated()) {
                    fireApplyEditorValue();
                    deactivate();
                }
            }
        });
        return m_lovDisplayer;
    }

    /**
     * Must run before the value is read or set, because doGetValue and doSetValue look the
     * property up by this name on this object.
     */
    public void setProperty(TCProperty property, TCComponent owningObject) {
        m_propertyName = property.getPropertyName();
        m_owningObject = owningObject;
        m_lovDisplayer.initialize(m_owningObject, property.getPropertyDescriptor(), m_owningObject);
        m_lovDisplayer.setSelectedValue(property);
    }

    @Override
    protected Object doGetValue() {
        // Dependent property values received from LOV events are saved together with the edited property
        m_depPropValues.remove(m_propertyName);
        if (!m_depPropValues.isEmpty()) {
            final List<TCProperty> modifiedTCProps = new ArrayList<TCProperty>(0);
            try {
                final TCProperty property = m_owningObject.getTCProperty(m_propertyName);
                // Each property is compared before it is set, so only changed ones enter the
                // batch. If none changed, no operation is queued.
                if (!property.equalsValue(m_lovDisplayer.getSelectedValue())) {
                    property.setPropertyData(m_lovDisplayer.getSelectedValue(), false);
                    modifiedTCProps.add(property);
                }
                for (String propertyName : m_depPropValues.keySet()) {
                    final TCProperty depProperty = m_owningObject.getTCProperty(propertyName);
                    if (!depProperty.equalsValue(m_depPropValues.get(propertyName))) {
                        depProperty.setPropertyData(m_depPropValues.get(propertyName), false);
                        modifiedTCProps.add(depProperty);
                    }
                }
                // Cleared before queuing so the same dependent values are not applied again on the
                // next read.
                m_depPropValues.clear();
                if (!modifiedTCProps.isEmpty()) {
                    m_owningObject.getSession().queueOperation(new AbstractAIFOperation() {
                        @Override
                        public void executeOperation() throws Exception {
                            m_owningObject.setTCProperties(modifiedTCProps
                                .toArray(new TCProperty[modifiedTCProps.size()]));
                        }
                    });
                }
            } catch (Exception e) {
                // A failure is only logged, and the selection is still returned. If it happens
                // before the clear, the pending values stay for the next read.
                Logger.getLogger(LOVCellEditor.class).error(e.getLocalizedMessage(), e);
            }
        }
        return m_lovDisplayer.getSelectedValue();
    }

    @Override
    protected void doSetFocus() {
        m_lovDisplayer.setFocus();
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.CellEditor#getLayoutData()
     */
    @Override
    public LayoutData getLayoutData() {
        LayoutData layoutData = super.getLayoutData();
        if ((m_lovDisplayer == null) || m_lovDisplayer.isDisposed()) {
            layoutData.minimumWidth = 60;
        } else {
            // make the displayer wide enough for about ten average characters
            GC gc = new GC(m_lovDisplayer);
            // Example: an average character width of 7 pixels gives 70, padded to 80. A missing or
            // disposed displayer falls back to 60.
            int largestItem = gc.getFontMetrics().getAverageCharWidth() * 10;
            gc.dispose();
            layoutData.minimumWidth = largestItem + 10; // pad
        }
        return layoutData;
    }

    @Override
    protected void doSetValue(Object value) {
        try {
            // The passed value is ignored, and the displayer is reloaded from the owning object's
            // current property.
            m_lovDisplayer.setSelectedValue(m_owningObject.getTCProperty(m_propertyName));
        } catch (TCException e) {
            Logger.getLogger(LOVCellEditor.class).error(e.getLocalizedMessage(), e);
        }
    }

    /* (non-Javadoc)
     * @see org.osgi.service.event.EventHandler#handleEvent(org.osgi.service.event.Event)
     */
    @Override
    public void handleEvent(Event event) {
        if ("com/teamcenter/rac/common/dynamiclov/valueChanged".equals(event.getTopic())) {
            // Only events whose formIdentifier equals the owning object are kept. A later event
            // for the same property name overwrites the earlier value.
            if (m_owningObject != null && m_owningObject.equals(event.getProperty("formIdentifier"))) {
                final Map<String, LOVPropertyValue> propValues = (Map<String, LOVPropertyValue>) event.getProperty("modifiedPropertyValueMap");
                for (Map.Entry<String, LOVPropertyValue> entry : propValues.entrySet()) {
                    final LOVPropertyValue lovPropValue = entry.getValue();
                    m_depPropValues.put(entry.getKey(), lovPropValue.getValue());
                }
            }
        } else {
            // Any other topic is rejected with an exception.
            throw new IllegalArgumentException("Unexcepted event: " + event);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Removes the handler registered in the constructor, so a disposed editor stops gathering
        // events.
        ClientEventDispatcher.removeEventHandler(m_serviceReg);
        m_serviceReg = null;
    }
}
