/*
 * Shows an item revision's change view in a Swing panel and lets the workbench save it as a
 * saveable part. setInput adapts the input, marks the viewer busy and queues a ChangeLoadOperation
 * on the revision's session. That operation builds the change panel by class name and swaps it
 * into the center slot, and its listener clears the busy flag when it ends. isDirty and doSave
 * reach the loaded forms through a reflective call on that panel, then scan them for edits or save
 * each modifiable one. The op field links the load step to these later checks.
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

public class ChangeViewer extends AbstractViewPanel  implements ISaveablePart
{ 
       	/**
       	 * The revision last passed to setInput; it is handed to checkForSave while forms are
       	 * scanned.
       	 */
       	TCComponentItemRevision ec=null;
        /**
         * The last load operation queued; isDirty and doSave read its panel, so they see no forms
         * until it has run.
         */
        ChangeLoadOperation op=null;

		public void setInput(Object obj)
        {
                TCComponentViewerInput cvi = AdapterUtil.getAdapter(obj, TCComponentViewerInput.class);

                // An input that cannot be adapted queues a NoViewDataFound event instead of
                // loading.
                if(cvi!=null)
                {
                        ec = (TCComponentItemRevision) cvi.getViewableObj();

                        setBusy(true);
                        op = new ChangeLoadOperation(ec);
                        op.addOperationListener(new InterfaceAIFOperationListener()
                        {
                                public void startOperation(String s)
                                {
                                }
                                public void endOperation()
                                {
                                        // The busy flag set above is cleared only here, when the
                                        // queued operation reports its end.
                                        setBusy(false);
                                }
                        }
                        );
                        ec.getSession().queueOperation( op );
                }
                else
                {
                        ViewerEvent viewerEvent = new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound");
                        viewerEvent.queueEvent();
                }

        }
        public void doSaveAs() 
        {
		}

		/* 
		 * Operation not supported
		 * */
		public boolean isSaveAsAllowed() {
			return false;
		}

		/* 
		 * Always returns true
		 * */
		public boolean isSaveOnCloseNeeded() {
			return true;
		}

		/**
		 * Returns false before a panel has been loaded. Any reflection failure is shown in a
		 * message box and also gives false.
		 */
		public boolean isDirty() 
		{
			boolean dirty = false;
			if (op == null || op.ecviewpanel == null)
				return dirty;
			try 
			{
				Method  m1;
				// The form accessor is looked up by name at run time, because here the panel is
				// only known as a JPanel. The returned Vector holds forms or renderings.
				m1 = op.ecviewpanel.getClass().getMethod("getcurrentlyLoadedFormPanels", null );
				Vector forms = (Vector) (m1.invoke( op.ecviewpanel, null ));
				dirty = isFormModified(forms);
			} catch (SecurityException e) {
				MessageBox.post( e );
			} catch (NoSuchMethodException e) {
				MessageBox.post( e );
			} catch (IllegalAccessException e) {
				MessageBox.post( e );
			} catch (InvocationTargetException e) {
				MessageBox.post( e );

			}
			return dirty;
		}

		/**
		 * Needs a finished load, as op and its panel are used directly. Busy is reset in finally,
		 * so a reflection error shown in a message box does not leave the viewer busy.
		 */
		public void doSave(IProgressMonitor progressMonitor) 
		{
			try 
			{
				setBusy(true);
				Method  m1;
				m1 = op.ecviewpanel.getClass().getMethod("getcurrentlyLoadedFormPanels", null );
				Vector forms = (Vector) (m1.invoke( op.ecviewpanel, null ));
				saveAllForms(forms);
				setBusy(false);
				if( progressMonitor != null )
					progressMonitor.done();
			} catch (SecurityException e) {
				MessageBox.post( e );
			} catch (NoSuchMethodException e) {
				MessageBox.post( e );
			} catch (IllegalAccessException e) {
				MessageBox.post( e );
			} catch (InvocationTargetException e) {
				MessageBox.post( e );

			}
			finally
			{
				setBusy(false);
			}

		}
		
		/**
		 * Stops at the first modified element. An AutomaticTCForm counts as modified when any
		 * renderer component returns a non-null editable value. Other AbstractTCForm instances
		 * only get checkForSave(ec) and never set the flag. An AbstractRendering counts when
		 * isRenderingModified is true; otherwise it also gets checkForSave(ec). Elements of other
		 * types are skipped.
		 */
		private boolean isFormModified(Vector forms)
		{
			boolean modified = false; 
			for(int i=0; i<forms.size(); i++)
			{
				AbstractTCForm tabForm = null;
				PropertyPanelRenderer propertyRenderPanel = null;
				PropertyRendererComponent renderComps[]   = null;
				Object  formobject = null;
				Object renders = null;

				formobject = forms.elementAt(i);
				if (formobject instanceof AbstractTCForm)
				{
					tabForm = (AbstractTCForm) formobject;

					if(tabForm instanceof AutomaticTCForm )
					{
						propertyRenderPanel = ((AutomaticTCForm)tabForm).getPropertyPanelRenderer();
						if(propertyRenderPanel != null)
						{
							renderComps = propertyRenderPanel.getPropertyRendererArray();
							for (int j=0; renderComps != null && j<renderComps.length; j++)
							{
								if (renderComps[j].getEditableValue(true) !=null)
								{
									modified =true;
									break;
								}
							}
						}
					}
					else
					{
						tabForm.checkForSave(ec);
					}
				}
				else if (formobject instanceof AbstractRendering)
				{
					renders = forms.elementAt(i);
					if (((AbstractRendering)renders).isRenderingModified())
						modified = true;
					else
						((AbstractRendering)renders).checkForSave(ec);
				}
				if (modified ==true)
					break;
			}
			return modified;
		}		
        /**
         * Each element that is not an AbstractTCForm is cast to AbstractRendering, so the vector
         * must hold only these two kinds. Only modifiable ones are saved.
         */
        public void saveAllForms(Vector forms)
        {

			for(int i=0; i<forms.size(); i++)
			{
				Object  formobject = forms.elementAt(i);
				if (formobject instanceof AbstractTCForm)
				{
					if( ((AbstractTCForm) formobject).isModifiable() )
					{
						((AbstractTCForm)formobject).saveForm();
					}
				}
				else 
				{
					if( ((AbstractRendering) formobject).isModifiable() )
					{	
						((AbstractRendering)formobject).saveRendering();
					}
				}
			}
        }
        public ChangeViewer()
        {
                setLayout(new BorderLayout());
        }

        public class ChangeLoadOperation extends AbstractAIFOperation
        {

        		TCComponentItemRevision ec = null;
                JPanel ecviewpanel =null;

                public ChangeLoadOperation( TCComponentItemRevision ec  )
                {
                		this.ec = ec;
                }

                public void executeOperation()
                {
                        TCSession session = ec.getSession();

                        try
                        {
                        	// The panel class is created by name, with the session and the
                        	// revision as constructor arguments.
                        	ecviewpanel = (JPanel)Instancer.newInstance(
                                "com.teamcenter.rac.ecmanagement.ECViewPanel",
                                new Object[]{
                                session, ec
                                });

                                // Removing the previous center component keeps a single change
                                // panel when setInput runs again.
                                java.awt.Component oldPanel = ((BorderLayout)ChangeViewer.this.getLayout()).getLayoutComponent(BorderLayout.CENTER);
                                if (oldPanel != null)
                                        ChangeViewer.this.remove(oldPanel);
                                ChangeViewer.this.add("Center", ecviewpanel);
                                ViewerEvent viewerEvent = new ViewerEvent(ChangeViewer.this, "com/teamcenter/rac/util/viewer/ReloadView");
                                viewerEvent.queueEvent();
                        }
                        catch(Exception e )
                        {
                                // Any failure, including an unavailable panel class, queues
                                // NoViewDataFound. ecviewpanel then stays null, so isDirty reports
                                // false.
                                ViewerEvent viewerEvent = new ViewerEvent(ChangeViewer.this, "com/teamcenter/rac/util/viewer/NoViewDataFound");
                                viewerEvent.queueEvent();
                        }
                }
        }

}
