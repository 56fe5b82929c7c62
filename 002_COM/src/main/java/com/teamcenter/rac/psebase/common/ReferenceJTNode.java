/*
 * Wraps a path to a JT file on disk as a tree-table node that the viewer can display through the
 * Viewable interface. The node has no backing component or route, always renders with the identity
 * transform, and hands out the path itself as both its URL and its DakObid. The viewer's
 * visibility and load calls are mapped onto tree state: visibility becomes the node's checked
 * flag, which in turn picks the state icon, and unloading detaches the node from its container.
 */
package com.teamcenter.rac.psebase.common;

import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.Registry;

import java.io.File;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import org.eclipse.core.runtime.Assert;

/**
 @ingroup Nodes
 @{
 A TreeTableNode wrapper for a JT file.
 @}
 */
@SuppressWarnings("serial")
public class ReferenceJTNode extends TreeTableNode implements Viewable {

    private String fileName;
    private TCSession session;

    private static final Icon checkedStateIcon = new CheckIcon(true);
    private static final Icon uncheckedStateIcon = new CheckIcon(false);

    /**
     * Wraps a JT filename on disk
     */
    public ReferenceJTNode(String fileName, TCSession session) {
        // Construction fails through an Eclipse assertion when the path is not a valid path
        // string; the message is the registry's invalid-path text followed by the path.
        Assert.isTrue(FileUtility.isValidPathString(fileName),
                Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage()) + " - "
                        + fileName);
        this.fileName = fileName;
        this.session = session;
    }

    @Override
    public String getJTUrl() {
        return fileName;
    }

    @Override
    public double[] getTransform() {
        // A new 16-element identity matrix is built on every call, so a caller that changes the
        // returned array does not change what other callers get.
        return new double[]
        { 1.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
    }

    public TCSession getSession() {
        return session;
    }

    @Override
    public void setLoaded(boolean loaded) {
        if (!loaded) {
            // Only unloading has an effect, and the removal is queued on the Swing event thread;
            // the parent is expected to be a ReferenceContainerNode, and a node already detached
            // is left alone.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    ReferenceContainerNode parent = (ReferenceContainerNode) getParent();
                    if (parent != null) {
                        parent.remove(ReferenceJTNode.this);
                    }
                }
            });

        }
    }

    @Override
    public void setVisible(boolean visible)
    {
        setChecked(visible);
    }

    @Override
    public String getProperty(String propertyName) {
        // Only the model's tree-property column shows the file path; every other column is blank.
        if (propertyName.equals(getModel().getTreeProperty())) {
            return fileName;
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        return "JTFile: " + fileName;
    }

    @Override
    public Icon getStateIcon() {
        // No icon at all when the model hides state icons; otherwise the checked flag set by
        // setVisible chooses between the two shared icons.
        if (!getModel().getShowsStateIcons()) {
            return null;
        }

        if (getChecked()) {
            return checkedStateIcon;
        } else {
            return uncheckedStateIcon;
        }
    }

    public String debugString() {
        return toString();
    }

    @Override
    public String getName() {
        // Only the last path segment is returned, so "/work/jt/part.jt" gives "part.jt".
        File file = new File(fileName);
        return file.getName();
    }

    @Override
    public TCComponent getComponent() {
        return null;
    }

    @Override
    public String getRoute() {
        return null;
    }

    @Override
    public Viewable.Type getViewableType() {
        return Viewable.Type.DATASET;
    }

    @Override
    public String getDakObid() {
        return getJTUrl();
    }
}
