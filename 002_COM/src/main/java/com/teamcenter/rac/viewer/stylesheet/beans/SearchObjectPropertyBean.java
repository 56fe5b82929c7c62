/*
 * Edits a reference property through a label that shows the current object and a button beside it
 * that opens a search-by-name dialog. The constructor builds the button and dialog, then init
 * wires the button so the first TCComponent picked becomes refComp. setRefComp and setUIFValue
 * keep refComp and the shown text in step. The load methods set whether the button is enabled.
 * Subclasses can change the dialog by overriding getClassNames, getPropertyName, getTitle,
 * getTooltip and getIconString.
 */
package com.teamcenter.rac.viewer.stylesheet.beans;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.openbyname.OpenByNameDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.stylesheet.StylesheetRenderingService;
import com.teamcenter.rac.viewer.stylesheet.viewer.Messages;

import java.util.Map;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Property value widget which contains a label to display the string
 * representation of the current property value plus a button which opens a
 * search dialog for selecting an object.
 *
 *
 * @see ReferencePropertyBean
 */
public class SearchObjectPropertyBean extends ReferencePropertyBean
{

    /**
     * Null when the inherited control is null; every later use checks for that.
     */
    private Button m_button;
    private TCComponent refComp;
    /**
     * Created together with m_button, so it is non-null whenever the button listener can fire.
     */
    protected SelectionDialog m_dialog;

    /**
     * Has an effect only once the constructor has built the button; without a button no listener
     * is added.
     */
    public void init() {
        if (m_button != null) {
            m_button.addListener(SWT.Selection, new Listener() {
                public void handleEvent(Event e) {
                    if (m_dialog.open() == Window.OK) {
                        // get results
                        Object[] resultObject = m_dialog.getResult();
                        // Only the first result is used; extra selections and non-TCComponent
                        // results are ignored.
                        if (resultObject != null && resultObject.length > 0) {
                            Object obj = resultObject[0];
                            if (obj instanceof TCComponent) {
                                setRefComp((TCComponent) obj);
                                setDirty(true);
                                if (descriptor != null) {
                                    // The old value is always passed as null, and no event is
                                    // fired until a descriptor has been loaded.
                                    firePropertyChange(SearchObjectPropertyBean.this, descriptor.getName(), getRefComp(),
                                            null);
                                }

                            }
                        }
                    }
                }
            });
        }
    }

    protected String getTitle() {
        return Messages.getString("openConfigurationContextByName.TITLE"); //$NON-NLS-1$
    }

    protected String[] getClassNames() {
        return new String[] { "ConfigurationContext" }; //$NON-NLS-1$

    }

    /**
     * Constructs like all PropertyBean: a FormToolkit and a Composite parent
     * are required as first two arguments.
     *
     * The third argument isLocalized is required, but not used.
     *
     * The last argument map is required, but not used.
     *
     */
    public SearchObjectPropertyBean(FormToolkit toolkit, Composite parent, boolean isLocalized, Map map) {
        super(toolkit, parent);

        // The button goes into the control's parent, not the control, so it sits next to the label
        // in the same layout.
        Control cntrl = getControl();
        if (cntrl != null) {
            // create button
            m_button = toolkit.createButton(cntrl.getParent(), "", SWT.NONE);

            // set layout data
            GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true,
                    false);
            // A fixed 20 by 20 size keeps the icon-only button small.
            gridData.heightHint = 20;
            gridData.widthHint = 20;
            m_button.setLayoutData(gridData);
            setImage();

            TCSession session = (TCSession) AIFUtility.getDefaultSession();

            // The overridable getters run here, during construction, so a subclass override must
            // not depend on its own fields.
            m_dialog = new OpenByNameDialog(parent.getShell(), session, getClassNames(), getPropertyName());
            m_dialog.setTitle(getTitle());

        }

        // Runs last because the listener needs the button and dialog that were just built.
        init();
    }

    protected String getPropertyName() {
        return "object_name"; //$NON-NLS-1$
    }

    protected String getTooltip() {
        return Messages.getString("openConfigurationContextByName.TOOLTIP"); //$NON-NLS-1$
    }

    protected String getIconString() {
        return "configurationcontext.ICON"; //$NON-NLS-1$
    }

    @Override
    public Object getEditableValue() {
        return refComp;
    }

    @Override
    public void load(TCProperty tcProperty) throws Exception {
        super.load(tcProperty);

        if (m_button != null) {
            // Can only disable the button; enabling is left to load(TCPropertyDescriptor).
            if (tcProperty.isEnabled() == false) {
                m_button.setEnabled(false);
            }
        }

    }

    @Override
    public void load(TCPropertyDescriptor desc) throws Exception {
        super.load(desc);

        // enable the button only if the property can be modified
        if (m_button != null) {
            // Example: an enabled descriptor on a bean marked read-only still leaves the button
            // disabled.
            if (desc.isEnabled() && modifiable) {
                m_button.setEnabled(true);
            } else {
                m_button.setEnabled(false);
            }
        }
    }

    @Override
    public void setModifiable(boolean modifiable) {
        // Only stores the flag; the button changes when the next load(TCPropertyDescriptor) runs.
        this.modifiable = modifiable;
    }

    @Override
    public void setUIFValue(Object newObject) {
        // A component updates refComp, and setRefComp calls back here with a String, which goes
        // straight to the superclass, so there is no loop.
        if (newObject instanceof TCComponent) {
            setRefComp((TCComponent) newObject);
        }
        super.setUIFValue(newObject);
    }

    public TCComponent getRefComp() {

        return refComp;
    }

    public void setRefComp(TCComponent tcComp) {
        this.refComp = tcComp;
        // Null shows the localized no-value text instead of an empty label.
        if (tcComp == null) {
            this.setUIFValue(Messages.getString("noValue")); //$NON-NLS-1$
        } else {
            this.setUIFValue(tcComp.toString());
        }
    }

    private void setImage() {

        StylesheetRenderingService service = OSGIUtil.getService(
                Activator.getDefault(), StylesheetRenderingService.class);

        // Without the rendering service the button keeps no icon and no tooltip.
        if (service != null) {
            //set the image to the button:
            if (m_button!= null){
                m_button.setImage(service.getImage(getIconString()));
                m_button.setToolTipText(getTooltip());
             }
        }
    }

	@Override
	public Control getControl() {
		return super.getControl();
	}
}
