package com.teamcenter.rac.classification.common.dialogs;

import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.common.G4MInstanceViewer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;

import org.apache.log4j.Logger;

/**
 * Shared steps of the graphics-creating classification dialogs and jobs (single graphics, map
 * multiple ICOs): copying the 3D (DirectModel) datasets to a new object, reloading the instance
 * image, and putting the classification cursor back where the user was.
 */
public class G4MCreateGraphicsHelper
{
    private static final Logger logger = Logger.getLogger( G4MCreateGraphicsHelper.class );

    /** Dataset type of the JT (3D) data attached to a classified object. */
    static final String DIRECT_MODEL_TYPE = "DirectModel";

    /** The relations DirectModel datasets hang under. */
    static final String[] DIRECT_MODEL_RELATIONS = { "IMAN_Rendering", "IMAN_specification" };

    private G4MCreateGraphicsHelper()
    {
    }

    /**
     * Copies every DirectModel dataset attached to the source under one of
     * {@link #DIRECT_MODEL_RELATIONS} to the target, under the same relation and with the same
     * name. A dataset that fails to copy is logged and skipped; the others are still copied.
     */
    public static void copyDirectModelDS( TCComponent source, TCComponent target )
    {
        if( source == null || target == null )
        {
            return;
        }
        for( String relation : DIRECT_MODEL_RELATIONS )
        {
            TCComponent[] related;
            try
            {
                related = source.getRelatedComponents( relation );
            }
            catch( Exception e )
            {
                logger.error( "Cannot read " + relation + " of " + source, e );
                continue;
            }
            if( related == null )
            {
                continue;
            }
            for( TCComponent comp : related )
            {
                if( !( comp instanceof TCComponentDataset ) || !DIRECT_MODEL_TYPE.equals( comp.getType() ) )
                {
                    continue;
                }
                try
                {
                    TCComponentDataset copy = ( (TCComponentDataset) comp ).saveAs( comp.getProperty( "object_name" ) );
                    target.add( relation, copy );
                }
                catch( TCException e )
                {
                    logger.error( "Cannot copy dataset " + comp + " to " + target, e );
                }
            }
        }
    }

    /**
     * Reloads the image of the current instance in the context's instance viewer (after graphics
     * were created for it). Nothing happens when the context shows no instance viewer.
     */
    public static void refreshInstanceViewer( AbstractG4MContext context )
    {
        if( context == null )
        {
            return;
        }
        G4MInstanceViewer viewer = context.getG4MInstanceViewer();
        if( viewer != null )
        {
            viewer.instanceChanged( true, true );
        }
    }

    /**
     * Reads the instance at the given cursor position again, so the context shows the instance the
     * user was on before a create or map run moved the cursor. Positions start at 1; a position
     * outside the instances the context holds, or the position already shown, does nothing.
     */
    public static void resetContextCursorPosition( AbstractG4MContext context, int position )
    {
        if( context == null )
        {
            return;
        }
        ICSApplicationObject appObject = context.getICSApplicationObject();
        if( appObject == null || position < 1 || position > appObject.getCursorCount()
            || appObject.getCursorPosition() == position )
        {
            return;
        }
        try
        {
            context.read( position );
        }
        catch( TCException e )
        {
            logger.error( "Cannot read the instance at cursor position " + position, e );
        }
    }

    /**
     * The part family template name shown for a template file: the file name without its
     * directory and its extension ("C:/tmp/bolt_pft.prt" gives "bolt_pft"). Null gives "".
     */
    public static String getPFTNameOnly( String text )
    {
        if( text == null )
        {
            return "";
        }
        String name = text;
        int slash = Math.max( name.lastIndexOf( '/' ), name.lastIndexOf( '\\' ) );
        if( slash >= 0 )
        {
            name = name.substring( slash + 1 );
        }
        int dot = name.lastIndexOf( '.' );
        return dot > 0 ? name.substring( 0, dot ) : name;
    }
}
