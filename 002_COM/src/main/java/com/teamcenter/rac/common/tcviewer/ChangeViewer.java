/*
 * Viewer panel for a change item revision that also takes part in Eclipse save handling. setInput
 * queues a ChangeLoadOperation on the revision's session, which builds the change view panel by
 * class name and adds it to the centre. isDirty and doSave both fetch that panel's loaded forms by
 * reflection through the stored operation, so they need setInput to have run first. isFormModified
 * then scans the forms for edits and saveAllForms saves each modifiable one.
 */
package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.common.propertyrenderer.PropertyPanelRenderer;
import com.teamcenter.rac.common.propertyrenderer.PropertyRendererComponent;
import com.teamcenter.rac.form.AbstractTCForm;
import com.teamcenter.rac.form.AutomaticTCForm;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.viewer.AbstractViewPanel;
import com.teamcenter.rac.util.viewer.ViewerEvent;

import java.awt.BorderLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.JPanel;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.ISaveablePart;

public class ChangeViewer extends AbstractViewPanel implements ISaveablePart {
    /**
     * Last queued load operation; isDirty and doSave read its ecviewpanel field.
     */
    ChangeLoadOperation op = null;

    /**
     * Revision currently shown; isFormModified passes it to checkForSave.
     */
    TCComponentItemRevision ec = null;

    public ChangeViewer() {
        setLayout(new BorderLayout());
    }

    public class ChangeLoadOperation extends AbstractAIFOperation {
        /**
         * Revision this operation loads; it hides the outer field of the same name.
         */
        TCComponentItemRevision ec = null;

        /**
         * Stays null until executeOperation builds the panel.
         */
        JPanel ecviewpanel = null;

        public ChangeLoadOperation(TCComponentItemRevision ec) {
            this.ec = ec;
        }

        @Override
        public void executeOperation() {
            TCSession session = ec.getSession();
            try {
                // Built through Instancer with the session and revision as constructor arguments;
                // any failure is reported as a no-view-data event instead of an exception.
                ecviewpanel = (JPanel) Instancer.newInstance("com.teamcenter.rac.ecmanagement.ECViewPanel",
                        new Object[]{session, ec});
                add("Center", ecviewpanel);
                new ViewerEvent(ChangeViewer.this, "com/teamcenter/rac/util/viewer/ReloadView").queueEvent();

            } catch (Exception e) {
                new ViewerEvent(ChangeViewer.this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
            }

        }

    }

    @Override
    public void setInput(Object input) {
        // If the input cannot be adapted, nothing is queued and the else branch reports no view
        // data.
        TCComponentViewerInput object = (TCComponentViewerInput) AdapterUtil.getAdapter(input,
                TCComponentViewerInput.class);
        if (object != null) {
            ec = (TCComponentItemRevision) object.getViewableObj();
            setBusy(true);
            op = new ChangeLoadOperation(ec);

            op.addOperationListener(new InterfaceAIFOperationListener() {
                @Override
                public void startOperation(String name) {
                }

                @Override
                public void endOperation() {
                    /*
                     * When the operation is done we can set the state of the "busy icon" inside the viewer
                     */
                    setBusy(false);
                }
            });

            ec.getSession().queueOperation(op);

        } else
            new ViewerEvent(ChangeViewer.this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
    }

    @Override
    public void doSaveAs() {
    }

    /**
     * Save As is never offered, while closing the part still asks about saving.
     */
    @Override
    public boolean isSaveAsAllowed() {
        return false;
    }

    @Override
    public boolean isSaveOnCloseNeeded() {
        return true;
    }

    /**
     * This Method is used to enable the Save Button
     */
    @Override
    public boolean isDirty() {
        // Any reflection error is shown in a message box and the part then reports itself as not
        // dirty.
        Vector formpanels = null;
        boolean formModified = false;
        try {
            // Passing null as the parameter types looks up the no-argument method of that name on
            // the panel's own class.
            Method method = op.ecviewpanel.getClass().getMethod("getcurrentlyLoadedFormPanels", null);
            formpanels = (Vector) method.invoke(op.ecviewpanel, null);
            formModified = isFormModified(formpanels);
        } catch (SecurityException e) {
            MessageBox.post(e);
        } catch (NoSuchMethodException e) {
            MessageBox.post(e);
        } catch (IllegalAccessException e) {
            MessageBox.post(e);
        } catch (InvocationTargetException e) {
            MessageBox.post(e);
        }
        return formModified;
    }

    @Override
    public void doSave(IProgressMonitor monitor) {
        Vector formpanels = null;
        try {
            // setBusy(false) is repeated in the finally block, so the busy state is cleared
            // whether saving finishes or a reflection error is posted.
            setBusy(true);
            Method method = op.ecviewpanel.getClass().getMethod("getcurrentlyLoadedFormPanels", null);
            formpanels = (Vector) method.invoke(op.ecviewpanel, null);
            saveAllForms(formpanels);
            setBusy(false);
            // The monitor may be null; it is marked done only when saving reached this point.
            if (monitor != null) {
                monitor.done();
            }
        } catch (SecurityException e) {
            MessageBox.post(e);
        } catch (NoSuchMethodException e) {
            MessageBox.post(e);
        } catch (IllegalAccessException e) {
            MessageBox.post(e);
        } catch (InvocationTargetException e) {
            MessageBox.post(e);
        } finally {
            setBusy(false);
        }
    }

    /**
     * Stops at the first form that shows edits. An AutomaticTCForm counts as modified when any of
     * its property renderers returns a non-null editable value, and a rendering counts when
     * isRenderingModified is true. Other forms, and unmodified renderings, are passed to
     * checkForSave with the current revision without changing the result. Example: for an
     * AutomaticTCForm with no edited renderer followed by a modified rendering, the first gives
     * false, the second true, and the loop ends there.
     */
    private boolean isFormModified(Vector formpanels) {
        boolean formModified = false;
        for (int i = 0; i < formpanels.size(); i++) {
            AbstractTCForm abstractTCForm = null;
            AbstractRendering abstractRendering = null;
            Object obj = formpanels.elementAt(i);
            if (obj instanceof AbstractTCForm) {
                abstractTCForm = (AbstractTCForm) obj;
                if (abstractTCForm instanceof AutomaticTCForm) {
                    PropertyPanelRenderer panel = ((AutomaticTCForm) abstractTCForm).getPropertyPanelRenderer();
                    if (panel != null) {
                        PropertyRendererComponent[] rendererList = panel.getPropertyRendererArray();
                        // A null renderer array is treated as empty.
                        for (int j = 0; rendererList != null && j < rendererList.length; j++) {
                            if (rendererList[j].getEditableValue(true) != null) {
                                formModified = true;
                                break;
                            }
                        }
                    }
                } else {
                    abstractTCForm.checkForSave(ec);
                }
            } else if (obj instanceof AbstractRendering) {
                abstractRendering = (AbstractRendering) obj;
                if (abstractRendering.isRenderingModified()) {
                    formModified = true;
                } else {
                    abstractRendering.checkForSave(ec);
                }
            }
            if (formModified) {
                break;
            }
        }
        return formModified;
    }

    /**
     * Saves only elements that report themselves modifiable; every element that is not an
     * AbstractTCForm is handled as an AbstractRendering.
     */
    public void saveAllForms(Vector formpanels) {
        for (int i = 0; i < formpanels.size(); i++) {
            Object obj = formpanels.elementAt(i);
            if (obj instanceof AbstractTCForm) {
                if (((AbstractTCForm) obj).isModifiable()) {
                    ((AbstractTCForm) obj).saveForm();
                }
            } else {
                if (((AbstractRendering) obj).isModifiable()) {
                    ((AbstractRendering) obj).saveRendering();
                }
            }
        }
    }
}
