/*
 * Paints each row of the defining and complying trace trees as a label with the row's text and a
 * compound icon. The icon is the object's type icon plus an overlay marking it as a direct or
 * indirect tracelink, with an extra note overlay for direct relations that carry custom notes. The
 * tree's name and the Show_Tracelink_Mode preference decide which controller render list is used
 * to judge "indirect". Rendering also writes back into the TracelinkTreeLine: it stores the built
 * icon on the line and, for indirect non-relation rows, clears the line's target or source context
 * name, which TracelinkTreeLine.getProperty later reports for the context columns.
 */
package com.teamcenter.rac.tracelinks;

import com.teamcenter.rac.aif.common.AIFTreeLine;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentMEAppearancePathNode;
import com.teamcenter.rac.kernel.TCComponentTcRelation;
import com.teamcenter.rac.kernel.TCComponentTraceLink;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.CompoundIcon;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.core._2014_06.DataManagement;

import java.awt.Component;
import java.awt.SystemColor;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

public class TracelinkTreeCellRenderer extends JLabel implements 
        TreeCellRenderer {

    private Registry reg = Registry.getRegistry(this);

    /**
     * Set from the tree name on each render and reset to 0 only after an indirect non-relation row
     * clears its context. In a tree named neither "DefiningTree" nor "ComplyingTree" it keeps the
     * value from the previous call.
     */
    private int   reportType = 0;   

    public TracelinkTreeCellRenderer() {

    }

    public Component getTreeCellRendererComponent(
            JTree tree,
            Object value,
            boolean selected,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus) {
        
        // When the line's string form is empty, a trace link row falls back to its "name"
        // property; a failed lookup is logged and the empty text stays.
        String eValue = value.toString();

        if ( eValue == null || eValue.length() < 1 ) {
                
            if (((AIFTreeLine) value).getComponent() instanceof TCComponentTraceLink) {
                try {
                    eValue = ((AIFTreeLine) value).getComponent().getProperty("name");
                }
                catch (Exception e) {
                    Logger.getLogger(TracelinkTreeCellRenderer.class).error(e.getLocalizedMessage(), e);
                }
            }
            
        }

        setText(eValue);
        // Selection only switches the foreground color; this label paints no background of its
        // own.
        if (selected)
        {
            setForeground(SystemColor.activeCaptionText);
        } 
        else 
        {
            setForeground(UIManager.getColor("Tree.textForeground"));
        }

        TracelinkTreeLine line = null;
        // Any AIFTreeLine is cast to TracelinkTreeLine. Without object info or a component, the
        // label is returned with its text and no icon.
        if (value instanceof AIFTreeLine) {
            
            line = (TracelinkTreeLine) value;
            DataManagement.ObjectInfoLegacy info = line.getObjectInfo();
            if(info == null) {
            	setIcon(null);
            	return this;
            }
            // Appearance path nodes are shown through their displayObj, so from here on comp is
            // the displayed object, while info.object still decides which overlay family, occ or
            // plain, to use.
            TCComponent comp = info.object;
            
            TCSession session = comp.getSession();
            if (comp instanceof TCComponentMEAppearancePathNode) {
                
                comp = info.displayObj;
            }
            
            if(comp==null) {
            	setIcon(null);
            	return this;
            }

            ImageIcon typeIcon = TCTypeRenderer.getIcon(comp);
            CompoundIcon sIcon = new CompoundIcon(typeIcon);
    
            int source_context_flag = 0;
            // isFalse on Show_Tracelink_Mode means show mode is off. When it is on, the
            // WithShowMode lists are used, and parent relations can also make a row indirect.
            boolean isShowDisabled = session.getPreferenceService( ).isFalse( 0, "Show_Tracelink_Mode" );
            TracelinkController controller = TracelinkController.getTracelinkObject(session);
            Vector vector = null;
            if (tree.getName().equals("DefiningTree")) {
                if ( !isShowDisabled ) {
                    vector = controller.getDefiningRenderDataWithShowMode();
                }
                else {
                    vector = controller.getDefiningRenderDataWithoutShowMode();
                }
                
                reportType = TracelinkController.DEFINING_TRACE_REPORT;
            }
            else if (tree.getName().equals("ComplyingTree")) {
                
                if ( !isShowDisabled ) {
                    vector = controller.getComplyingRenderDataWithShowMode();
                }
                else {
                    vector = controller.getComplyingRenderDataWithoutShowMode();
                }
                
                reportType = TracelinkController.COMPLYING_TRACE_REPORT;
            }
            String nodeState = "direct";
            // A row is indirect when its component is in the report type's render list, compared
            // by identity. For example, an item revision present in
            // getDefiningRenderDataWithShowMode() gets the indirect overlay in the DefiningTree.
            if(( vector != null)&& isCompExistsInVector(vector, comp))
            {
                nodeState = "indirect";
            }
            
            // With show mode on, a non-relation row whose parent is a relation row in the render
            // list is also marked indirect, so children follow their indirect parent link.
            if( !isShowDisabled && !(comp instanceof TCComponentTcRelation))
            {
                TreeNode parentNode = line.getParent();
                DataManagement.ObjectInfoLegacy parentInfo = null;
                if(parentNode != null)
                	 parentInfo = ((TracelinkTreeLine)parentNode).getObjectInfo();
                if((parentInfo != null)
                    &&( parentInfo.object instanceof TCComponentTcRelation)
                    && ( vector != null)
                    && (isCompExistsInVector( vector, parentInfo.object)) )
                {
                    nodeState = "indirect";
                }
            }
            
            
            if ( nodeState.equals( "indirect" ) ) {
                if (comp instanceof TCComponentTcRelation) {
                    sIcon.add(reg.getImageIcon("indirectTracelink.ICON"));
                }
                else if (info.object instanceof TCComponentMEAppearancePathNode) {
                    sIcon.add(reg.getImageIcon("occIndirectTracelink.ICON"));
                }
                else {
                    sIcon.add(reg.getImageIcon("indirectTracelink.ICON"));
                }
                
                // Indirect rows in the defining report lose their target context, and in the
                // complying report their source context, so those columns render empty for them.
                if( !(comp instanceof TCComponentTcRelation))
                {
                	if( reportType == TracelinkController.DEFINING_TRACE_REPORT )
                	{
                	    line.setTargetContextName(null);
                	}
                	else if( reportType == TracelinkController.COMPLYING_TRACE_REPORT )
                	{
                	    line.setSourceContextName(null);
                	}
                   reportType = 0;
                }
            }
            else {
                
                if (comp instanceof TCComponentTcRelation) {
                    sIcon.add(reg.getImageIcon("directTracelink.ICON"));
                    ImageIcon icon = reg.getImageIcon("directTracelinkNote.ICON");
                    // Trace link notes check start.
                    TCComponent notes[] = null;
                    try {
                         // A direct relation gets the note overlay only when fnd0CustomNotes holds
                         // at least one reference; a failed property read is logged and leaves the
                         // overlay off.
                         TCProperty prop = comp.getTCProperty("fnd0CustomNotes");
                         if (prop != null) {
                             notes = prop.getReferenceValueArray();
                         }
                     } catch (TCException ex) {
                         Logger.getLogger(TracelinkTreeCellRenderer.class).error(ex.getClass().getName(), ex);
                     }
                     if (notes != null && notes.length > 0)
                         sIcon.add(icon);
                     // Trace link notes check end.
                }
                else if (info.object instanceof
                            TCComponentMEAppearancePathNode)
                {
                    sIcon.add(reg.getImageIcon("occDirectTracelink.ICON"));
                }
                else
                {
                    sIcon.add(reg.getImageIcon("directTracelink.ICON"));
                }
            }
            
            // The icon is cached on the line as well as set on the label, so other users of the
            // line see the same overlay as the tree.
            line.setNodeIcon(sIcon);

            setIcon(sIcon);
        }
        return this;
    }

    /**
     * Scans the render list of ObjectInfoLegacy entries by reference identity. Entries whose
     * object is an appearance path node are matched on displayObj and others on object, mirroring
     * how the renderer picks comp. An empty list yields false.
     */
    private boolean isCompExistsInVector(Vector vector, TCComponent comp) {

        for (int ii = 0; ii < vector.size(); ii++ ) {
            
            DataManagement.ObjectInfoLegacy info = (DataManagement.ObjectInfoLegacy) vector.get(ii);
            
            if (!(info.object instanceof TCComponentMEAppearancePathNode)) {
                if (info.object == comp) {
                    return true;
                }
            }
            else {
                if (info.displayObj == comp) {
                    return true;
                }
            }
        }

        return false;
    }

}
