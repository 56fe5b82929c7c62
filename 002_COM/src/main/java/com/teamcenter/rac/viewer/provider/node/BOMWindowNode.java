/*
 * Node for a BOM window whose only child is the node for the window's top BOM line, loaded from
 * the server.
 */
package com.teamcenter.rac.viewer.provider.node;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.viewer.provider.ContentNodeFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.ColumnViewer;

public class BOMWindowNode extends ComponentNode {

    private static final Logger logger = Logger.getLogger( BOMWindowNode.class );

    @Override
    public void setObject( Object object ) {
        // Assert.isTrue throws at once for any other type, so the cast in getComponent holds for
        // objects set here.
        Assert.isTrue( object instanceof TCComponentBOMWindow );
        super.setObject( object );
    }

    @Override
    protected TCComponentBOMWindow getComponent() {
        return (TCComponentBOMWindow) super.getComponent();
    }

    @Override
    protected void loadChildren_server( ColumnViewer viewer ) {
        if (logger.isDebugEnabled()) {
            logger.debug( this );
        }
        try {
            TCComponentBOMLine topLine = getComponent().getTopBOMLine();
            IContentNode node = ContentNodeFactory.getInstance().createNode( topLine );
            node.setParent( this );
            // Loads the viewer's property values for the top line in one call; this step is
            // skipped when no properties are returned.
            String properties[] = getProperties( viewer );
            if (properties != null) {
                topLine.getTCProperties( properties );
            }
            List<IContentNode> children = new ArrayList<IContentNode>( 1 );
            children.add( node );
            // Replaces any earlier children with this single node. A TCException is only logged,
            // leaving the children as they were.
            addChildren( children, true );

        } catch (TCException e) {
            logger.error( e.getClass().getName(), e );
        }
    }

}
