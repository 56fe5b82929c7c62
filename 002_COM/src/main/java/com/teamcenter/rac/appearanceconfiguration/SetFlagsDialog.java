package com.teamcenter.rac.appearanceconfiguration;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Sets the tracking flags of an end item in one configuration context: track with spatial data,
 * pre-release (instead of released) and published. The flags start from the cell's current ones
 * (Byte 1 is set). When appearances exist the spatial flag can no longer be taken away, and the
 * published flag is offered only where the site allows publishing. OK sets ok; getSumTotal gives
 * the flags as the table stores them (spatial 4 + pre-release 2 + published 1).
 */
public class SetFlagsDialog extends AbstractAIFDialog
{
    private static final long serialVersionUID = 1L;

    /** True when the dialog was closed with OK. */
    public boolean ok;

    private final JCheckBox spatialBox = new JCheckBox();
    private final JCheckBox preReleaseBox = new JCheckBox();
    private final JCheckBox publishedBox = new JCheckBox();

    /**
     * @param flags      state, pre-release, published (entries may be null: not set)
     * @param hasApps    true when the roots already hold appearances
     * @param canPublish true when the site allows publishing (TC_appr_allow_remote_query)
     */
    public SetFlagsDialog( ApprSetTable table, String itemId, String viewId, String contextHeader, Byte[] flags,
                           boolean hasApps, Boolean canPublish )
    {
        super( SwingUtilities.getWindowAncestor( table ) instanceof java.awt.Frame
                   ? (java.awt.Frame) SwingUtilities.getWindowAncestor( table ) : null, true );
        Registry registry = Registry.getRegistry( this );
        setTitle( registry.getString( "ApprSetFlags.TITLE", "Tracking Flags" ) );

        spatialBox.setText( registry.getString( "ApprWithSpatial.TEXT", "With spatial data" ) );
        preReleaseBox.setText( registry.getString( "ApprPreRelease.TEXT", "Pre-release" ) );
        publishedBox.setText( registry.getString( "ApprPublished.TEXT", "Published" ) );
        spatialBox.setSelected( isSet( flags, 0 ) );
        preReleaseBox.setSelected( isSet( flags, 1 ) );
        publishedBox.setSelected( isSet( flags, 2 ) );
        spatialBox.setEnabled( !( hasApps && spatialBox.isSelected() ) );
        publishedBox.setEnabled( canPublish == null || canPublish.booleanValue() );

        JPanel labels = new JPanel( new GridLayout( 3, 1 ) );
        labels.add( new JLabel( itemId + " / " + viewId ) );
        labels.add( new JLabel( contextHeader ) );
        JPanel boxes = new JPanel( new GridLayout( 3, 1 ) );
        boxes.add( spatialBox );
        boxes.add( preReleaseBox );
        boxes.add( publishedBox );

        JButton okButton = new JButton( registry.getString( "ok", "OK" ) );
        okButton.addActionListener( e -> {
            ok = true;
            disposeDialog();
        } );
        JButton cancelButton = new JButton( registry.getString( "cancel", "Cancel" ) );
        cancelButton.addActionListener( e -> {
            ok = false;
            disposeDialog();
        } );
        JPanel buttons = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
        buttons.add( okButton );
        buttons.add( cancelButton );

        JPanel content = new JPanel( new BorderLayout( 5, 5 ) );
        content.add( labels, BorderLayout.NORTH );
        content.add( boxes, BorderLayout.CENTER );
        content.add( buttons, BorderLayout.SOUTH );
        getContentPane().add( content );
    }

    private static boolean isSet( Byte[] flags, int index )
    {
        return flags != null && flags.length > index && flags[index] != null && flags[index].byteValue() == 1;
    }

    /** The chosen flags: spatial 4 + pre-release 2 + published 1. */
    public Byte getSumTotal()
    {
        int sum = ( spatialBox.isSelected() ? 4 : 0 ) + ( preReleaseBox.isSelected() ? 2 : 0 )
            + ( publishedBox.isSelected() ? 1 : 0 );
        return Byte.valueOf( (byte) sum );
    }
}
