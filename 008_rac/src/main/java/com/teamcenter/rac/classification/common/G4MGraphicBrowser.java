package com.teamcenter.rac.classification.common;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreeNode;

import com.teamcenter.rac.classification.common.tree.G4MTree;
import com.teamcenter.rac.classification.common.tree.G4MTreeNode;
import com.teamcenter.rac.classification.common.tree.InterfaceG4MTreeUser;
import com.teamcenter.rac.kernel.ics.ICSHierarchyNodeDescriptor;
import com.teamcenter.rac.util.Registry;

/**
 * Graphical browser of the classification hierarchy, shown as a tab next to the hierarchy tree. It
 * shows the children of the current node as tiles: a click on a tile makes that child current, the
 * "Up" button goes back to the parent. When the tab is shown the browser starts at the node
 * selected in the tree; when the user goes back to the tree tab, the tree expands to the browser's
 * current node ({@link #getCurrentNodeId()}).
 */
public class G4MGraphicBrowser extends JPanel implements ChangeListener
{
    /** Child count option passed to the tree user, the same the tree uses for instance counts. */
    private static final int COUNT_OPTIONS = 7;
    private static final int TILE_WIDTH = 140;
    private static final int TILE_HEIGHT = 70;

    private final InterfaceG4MTreeUser m_treeUser;
    private final G4MTree m_tree;
    private final Registry m_registry = Registry.getRegistry( "com.teamcenter.rac.classification.common.common" ); //$NON-NLS-1$
    /** The way down from the top: [type, id, label] per level; the last entry is the current node. */
    private final List<String[]> m_path = new ArrayList<String[]>();
    private final JLabel m_pathLabel = new JLabel();
    private final JButton m_upButton;
    private final JPanel m_tiles = new JPanel( new FlowLayout( FlowLayout.LEFT, 8, 8 ) );

    public G4MGraphicBrowser( InterfaceG4MTreeUser treeUser, G4MTree tree )
    {
        super( new BorderLayout() );
        m_treeUser = treeUser;
        m_tree = tree;
        m_upButton = new JButton( m_registry.getString( "g4mGraphicBrowserUp.NAME", "Up" ) ); //$NON-NLS-1$
        m_upButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e )
            {
                goUp();
            }
        } );
        JPanel north = new JPanel( new BorderLayout( 5, 0 ) );
        north.setBorder( BorderFactory.createEmptyBorder( 4, 4, 4, 4 ) );
        north.add( m_upButton, BorderLayout.WEST );
        north.add( m_pathLabel, BorderLayout.CENTER );
        add( north, BorderLayout.NORTH );
        add( new JScrollPane( m_tiles ), BorderLayout.CENTER );
        rebuild();
    }

    /**
     * The id of the browser's current node, or null when nothing is shown yet.
     */
    public String getCurrentNodeId()
    {
        return m_path.isEmpty() ? null : m_path.get( m_path.size() - 1 )[1];
    }

    /**
     * Follows the tabbed pane: when this browser's tab is selected it starts at the node selected
     * in the tree.
     */
    public void stateChanged( ChangeEvent e )
    {
        if( e.getSource() instanceof JTabbedPane && ( ( JTabbedPane )e.getSource() ).getSelectedComponent() == this ) {
            syncFromTree();
        }
    }

    /** Takes the path of the tree's selected node (or its root) as the browser path. */
    public void syncFromTree()
    {
        G4MTreeNode node = m_tree == null ? null : m_tree.getSelectedNode();
        if( node == null && m_tree != null ) {
            node = m_tree.getRootNode();
        }
        m_path.clear();
        if( node != null ) {
            for( TreeNode n : node.getPath() ) {
                if( n instanceof G4MTreeNode ) {
                    G4MTreeNode g = ( G4MTreeNode )n;
                    m_path.add( new String[] { g.getNodeType(), g.getNodeName(), g.toString() } );
                }
            }
        }
        rebuild();
    }

    private void goUp()
    {
        if( m_path.size() > 1 ) {
            m_path.remove( m_path.size() - 1 );
            rebuild();
        }
    }

    private void open( ICSHierarchyNodeDescriptor child )
    {
        String label = child.getName() != null ? child.getName() : child.getId();
        m_path.add( new String[] { child.getType(), child.getId(), label } );
        rebuild();
    }

    private void rebuild()
    {
        m_tiles.removeAll();
        StringBuilder sb = new StringBuilder();
        for( String[] level : m_path ) {
            if( sb.length() > 0 ) {
                sb.append( " > " ); //$NON-NLS-1$
            }
            sb.append( level[2] );
        }
        m_pathLabel.setText( sb.toString() );
        m_upButton.setEnabled( m_path.size() > 1 );
        if( !m_path.isEmpty() && m_treeUser != null ) {
            String[] current = m_path.get( m_path.size() - 1 );
            ICSHierarchyNodeDescriptor[] children = m_treeUser.getChildren( current[0] + ";" + current[1], COUNT_OPTIONS ); //$NON-NLS-1$
            if( children == null || children.length == 0 ) {
                m_tiles.add( new JLabel( m_registry.getString( "g4mGraphicBrowserNoChildren.TEXT", "No subclasses" ) ) ); //$NON-NLS-1$
            }
            else {
                for( final ICSHierarchyNodeDescriptor child : children ) {
                    m_tiles.add( createTile( child ) );
                }
            }
        }
        m_tiles.revalidate();
        m_tiles.repaint();
    }

    private JButton createTile( final ICSHierarchyNodeDescriptor child )
    {
        String name = child.getName() != null ? child.getName() : child.getId();
        if( child.getInstanceCount() > 0 ) {
            name = name + " (" + child.getInstanceCount() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
        }
        JButton tile = new JButton( "<html><center>" + escape( name ) + "</center></html>" ); //$NON-NLS-1$ //$NON-NLS-2$
        tile.setToolTipText( child.getId() );
        tile.setIcon( iconFor( child.getType() ) );
        tile.setVerticalTextPosition( SwingConstants.BOTTOM );
        tile.setHorizontalTextPosition( SwingConstants.CENTER );
        tile.setPreferredSize( new Dimension( TILE_WIDTH, TILE_HEIGHT ) );
        tile.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e )
            {
                open( child );
            }
        } );
        return tile;
    }

    private Icon iconFor( String type )
    {
        Hashtable icons = m_tree == null ? null : m_tree.getIcons();
        Object icon = ( icons == null || type == null ) ? null : icons.get( type );
        return icon instanceof Icon ? ( Icon )icon : null;
    }

    private static String escape( String s )
    {
        return s.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
    }
}
