/*
 * Shows a set of objects related to the model component, named by the stylesheet's "source"
 * attribute. initialize reads that source and builds an AttachmentsNode from the component, the
 * source and the property list, then passes the source to child displays. renderCurrentDisplay
 * renders the selected display once and sets that node as its viewer input. getCommandContext
 * exposes the source to commands, and addDropSupport pastes dropped components under the component
 * using the same source. initialize must run first, because it creates attachmentsNode.
 */
package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.ComponentTransfer;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.SwtTCDropTargetAdapter;
import com.teamcenter.rac.common.SwtTCDropTargetEffect;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.viewer.contextpaste.PerformContextPaste;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;
import com.teamcenter.rac.viewer.stylesheet.viewer.XMLStylesheetHelper;

import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Composite;
import org.w3c.dom.Node;

public class ObjectSet extends AbstractObjectSet
{
    private String                 source;

    protected AttachmentsNode       attachmentsNode = null;

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public void initialize(StylesheetRenderingViewer m_viewer, TCComponent m_model,
            IBOCreateDefinition ibocreatedefinition, Node node)
    {

        // Base initialization comes first; the lines after it read component, propertyList and
        // childElements.
        super.initialize(m_viewer, m_model, ibocreatedefinition, node);

        // Get the required attributes
        source = XMLStylesheetHelper.getAttribute(node, "source");

        this.attachmentsNode = new AttachmentsNode();
        this.attachmentsNode.setObject(component);
        this.attachmentsNode.setContentString(source);
        // The property list is copied into an array sized exactly to the list.
        this.attachmentsNode.setPropertyNames(propertyList.toArray(new String[propertyList.size()]));

        // set the source for any child displays that can use it
        for (XMLStylesheetElement e : childElements )
        {
            // Only AbstractDisplay children take a source string; other child elements are left
            // unchanged.
            if ( e instanceof AbstractDisplay )
            {
                AbstractDisplay display = (AbstractDisplay)e;
                display.setSourceString(this.source);
            }
        }


    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void renderCurrentDisplay()
    {
        // With no selected display or no component, nothing is rendered and nothing is logged.
        if ( currentDisplay == null || component == null)
        {
            return;
        }

        // Rendering happens only when the display state is on and the display has not been loaded
        // yet. Otherwise the else branch just logs "already loaded", even when the display state
        // is off.
        if ( getDisplayState() && !currentDisplay.getIsLoaded() )
        {
            // The node is given the display before render, so it knows the display it feeds.
            attachmentsNode.setCurrentDisplay(currentDisplay);
            currentDisplay.render(toolkit, composite);

            ContentViewer viewer =  currentDisplay.getContentViewer();
            if ( viewer != null )
            {
                viewer.setInput(attachmentsNode);
                // The layout update is skipped during a viewer-wide UI render pass and only
                // logged.
                if ( !getViewer().isUIRenderInProgress() )
                    currentDisplay.updateLayout();
                else
                    Logger.getLogger(ObjectSet.class).debug("ObjectSet::renderCurrentDisplay: inUIRenderingProgress, skip updateLayout." +
                        " [source="+source);
            }
            // Marking the display loaded makes later calls skip re-rendering until the flag is
            // cleared.
            currentDisplay.setIsLoaded(true);

        }
        else
        {
            Logger.getLogger(ObjectSet.class).debug("ObjectSet::renderCurrentDisplay: display already loaded." +
                " [source="+source+"]");
        }

    } // renderCurrentDisplay()

    @Override
    public Map<String, Object>  getCommandContext()
    {
    	// Returns null when there is no source. Otherwise it returns a one-entry map keyed
    	// "source".
    	if ( (source == null) || (source.isEmpty())) return null;

    	Map<String, Object> context = new HashMap<String, Object>();
    	context.put("source", source);

        return context;
    }

    @Override
    protected void addDropSupport() {
        final Composite dropTarget = composite;
        int op = DND.DROP_DEFAULT | DND.DROP_MOVE | DND.DROP_COPY;
        Transfer[] transfer = new Transfer[] { ComponentTransfer.getInstance(), FileTransfer.getInstance() };
        // The drop target accepts component and file transfers, for default, move and copy
        // operations.
        final SwtTCDropTargetAdapter dntarget = new SwtTCDropTargetAdapter()
        {

            @Override
            protected InterfaceAIFComponent getTargetComponent(DropTargetEvent dropevent)
            {
                // The drop target is always this set's component, whatever the drop position.
                return AdapterUtil.getAdapter(component, InterfaceAIFComponent.class);
            }


            @Override
            public void drop(DropTargetEvent dropevent)
            {
                if ( processDropOk(dropevent) )
                {
                    // get the target comp for the drop
                    InterfaceAIFComponent ifcomps[] = {getTargetComponent(dropevent)};

                    Frame frame = AIFDesktop.getActiveDesktop().getFrame();
                    TCComponent sourceComps[] = getSourceComponents(dropevent);

                    // Pasting happens only when source components could be taken from the event.
                    if ( sourceComps != null && ifcomps != null )
                    {
                        // The set's source is passed to the paste, so items attach under the same
                        // source the set displays.
                        PerformContextPaste performcontextpaste = new PerformContextPaste(sourceComps, ifcomps, ObjectSet.this.source, null, frame);
                        performcontextpaste.startContextPaste();
                    }

                }
            }

        };

        SwtTCDropTargetEffect swttcdroptargeteffect = new SwtTCDropTargetEffect(dropTarget);
        DropTarget droptarget = new DropTarget(dropTarget, op);
        droptarget.setTransfer(transfer);
        droptarget.addDropListener(dntarget);
        droptarget.setDropTargetEffect(swttcdroptargeteffect);

    }

}
