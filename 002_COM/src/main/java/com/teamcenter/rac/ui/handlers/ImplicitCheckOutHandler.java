/*
 * Saves the content view behind the active part when the command runs with a selection. Before
 * saving, it locates that view's stylesheet viewer, suspends the viewer's event handling and
 * registers itself for the stylesheet SaveComplete topic. The viewer is resumed when that event
 * reaches handleEvent, or right away if save throws. The two fields carry the viewer and the
 * registration from execute to resumeEventHandle, which clears both.
 */
package com.teamcenter.rac.ui.handlers;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.common.InterfaceSavable;
import com.teamcenter.rac.ui.views.BrowserSummaryViewPart;
import com.teamcenter.rac.ui.views.ViewerViewPart;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.viewer.ISubViewer;
import com.teamcenter.rac.viewer.stylesheet.viewer.HTMLStyleSheetViewer;
import com.teamcenter.rac.viewer.view.TCPanelViewer;
import com.teamcenter.rac.vns.model.IContentView;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class ImplicitCheckOutHandler extends AbstractHandler implements EventHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        IWorkbenchPart part = HandlerUtil.getActivePart(event);
        
        Object adapter = part.getAdapter(IContentView.class);
        // get selected component from context menu
        ISelection sel = HandlerUtil.getCurrentSelection(event);
        // Null targets end the command with no save; an empty array still goes on.
        AIFComponentContext[] targets = SelectionHelper.getTargetContexts(sel);
        if (null != targets) {
            // do save to check out for modified object
            IContentView contentView = (IContentView) adapter;
            adapter = contentView.getAdapter(InterfaceSavable.class);            
            InterfaceSavable savable = (InterfaceSavable) adapter;
            if (null != savable) {
    
                // A BrowserSummaryViewPart hands over its viewer directly. A ViewerViewPart is
                // adapted to its panel viewer and then to the sub-viewer, which is kept only if it
                // is an HTMLStyleSheetViewer. For example, a ViewerViewPart whose sub-viewer is of
                // another type assigns nothing here.
                if (contentView instanceof BrowserSummaryViewPart) {
                    m_ssViewer = ((BrowserSummaryViewPart)contentView).getViewer();
                } else if(contentView instanceof ViewerViewPart) {
                    TCPanelViewer panelViewer = (TCPanelViewer) ((ViewerViewPart)contentView).getAdapter(TCPanelViewer.class);
    
                    if (null != panelViewer) {
                        Object viewer = panelViewer.getAdapter(ISubViewer.class);
                        if (viewer instanceof HTMLStyleSheetViewer) {
                            m_ssViewer = (HTMLStyleSheetViewer) viewer;
                        }
                    }
                }
    
                // suspend the stylesheet viewer's event handling until the
                // save-complete event arrives
                if (null != m_ssViewer) {
                    Logger.getLogger(ImplicitCheckOutHandler.class).debug(
                            "ImplicitCheckOutHandler: suspend event handler");
                    m_ssViewer.suspendEventHandler();
                }
    
                // Registering before save lets a SaveComplete event fired while save runs reach
                // this handler.
                m_serviceReg = ClientEventDispatcher.addEventHandler(this,
                        "com/teamcenter/rac/viewer/stylesheet/viewer/StylesheetRenderingViewer/SaveComplete");
                try {
                    savable.save();
                } catch (Exception ex) {
                    resumeEventHandle();
                    Logger.getLogger(ImplicitCheckOutHandler.class).error(ex.getLocalizedMessage(), ex);
                    printMessage(ex);
                }
            }
        }
        return null;
    }
    
    private void printMessage(Exception ex) {
        // Title and message come from the implicitco registry by key; the exception's own message
        // is the detail text.
        Registry reg = Registry.getRegistry("com.teamcenter.rac.common.implicitco.implicitco");
        MessageBox.post(null, reg.getString("unableimplicitCO.MESSAGE"), ex.getMessage(), reg
                .getString("implicitCO.TITLE"), 1, true);
    }
    
    /**
     * This resumes the viewer when one was captured, and drops the event registration.
     */
    private void resumeEventHandle() {
        // Both fields are set to null after use, so a second call finds nothing to undo.
        if (null != m_ssViewer) {
            Logger.getLogger(ImplicitCheckOutHandler.class).debug(
                    "ImplicitCheckOutHandler: resume event handler");
            m_ssViewer.resumeEventHandler();
            m_ssViewer = null;
        }
        if (null != m_serviceReg) {
            ClientEventDispatcher.removeEventHandler(m_serviceReg);
            m_serviceReg = null;
        }
    }
    
    @Override
    public void handleEvent(Event event) {
        // Only the exact SaveComplete topic triggers the resume; other topics are ignored.
        if (event.getTopic().equals(
                "com/teamcenter/rac/viewer/stylesheet/viewer/StylesheetRenderingViewer/SaveComplete")) {
            resumeEventHandle();
        }
    }
    
    /**
     * Viewer suspended by the last execute; null when none was found or after it was resumed.
     */
    private HTMLStyleSheetViewer m_ssViewer;
    private ServiceRegistration m_serviceReg;
}
