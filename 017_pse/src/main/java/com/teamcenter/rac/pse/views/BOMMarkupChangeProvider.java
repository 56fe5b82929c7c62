/*
 * Feeds a five-column JFace table with markup-change objects and lets the user edit only their
 * note. inputChanged fills the shared markupChangeList from one of three input kinds, and
 * getElements hands that list to the viewer. getColumnText and getValue read the same server
 * properties, one by column index and one by property key. A BOM line input also stores the line
 * and its session, which createGeneralMarkupChange and deleteMarkupChange later use to queue
 * background operations that create or delete markups on the server. Note edits go through modify,
 * which writes the note and refreshes the row.
 */
package com.teamcenter.rac.pse.views;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.bom.BOMMarkupHelper;
import com.teamcenter.rac.pse.Messages;
import com.teamcenter.rac.pse.common.BOMLineMarkupNode;
import com.teamcenter.services.internal.rac.structuremanagement.BOMMarkupService;
import com.teamcenter.services.internal.rac.structuremanagement._2010_04.BOMMarkup;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;

public class BOMMarkupChangeProvider implements IStructuredContentProvider, ITableLabelProvider, ICellModifier {   
	
	/**
	 * Column order here must match both fromInt and tableColumnProperties, since getColumnText
	 * maps a table index through fromInt.
	 */
	public static enum MarkupChangeColumnHeader
    {                        
        MARKUP_TYPE_COL,
        MARKUP_DESC_COL,
        LAST_UPDATE_DATE_COL,
        LAST_UPDATE_USER_COL,
        COMMENT_COL;       

        /**
         * Maps a zero-based column index to its header: 4 gives COMMENT_COL, and any index outside
         * 0 to 4 gives null.
         */
        public static MarkupChangeColumnHeader fromInt( int x )
        {
            switch( x )
            {
                case 0:
                    return MarkupChangeColumnHeader.MARKUP_TYPE_COL;
                case 1:
                    return MarkupChangeColumnHeader.MARKUP_DESC_COL;           
                case 2:
                    return MarkupChangeColumnHeader.LAST_UPDATE_DATE_COL;
                case 3:
                    return MarkupChangeColumnHeader.LAST_UPDATE_USER_COL;
                case 4:
                    return MarkupChangeColumnHeader.COMMENT_COL;
            }
            return null;
        }
    };
    
    private static final Logger         logger                     = Logger.getLogger( BOMMarkupChangeProvider.class );
    
    /** The session. */
    
    private TCSession                           session                               = null;
    
    /** The m_viewer. */
    private ColumnViewer                m_viewer;
    
    /** The bomline. */
    
    private TCComponentBOMLine                  bomline                               = null;
    
    /** Whether the markup change is editable. */
    
    private boolean                             markupChangeEditable                  = true;
    
    /** The markup change. */
    
    private ArrayList<TCComponent>              markupChangeList                      = new ArrayList<TCComponent>();

    /** Identifies the MARKUP_TYPE_COL_PROP column. */
    
    private static final String                 MARKUP_TYPE_COL_PROP                  = "MARKUP_TYPE_COL_PROP";

    /** Identifies the MARKUP_DESC_COL_PROP column. */
    
    private static final String                 MARKUP_DESC_COL_PROP                  = "MARKUP_DESC_COL_PROP";
   
    /** Identifies the LAST_UPDATE_DATE_COL_PROP column. */
    
    private static final String                 LAST_UPDATE_DATE_COL_PROP             = "LAST_UPDATE_DATE_COL_PROP";

    /** Identifies the LAST_UPDATE_USER_COL_PROP column. */
    
    private static final String                 LAST_UPDATE_USER_COL_PROP             = "LAST_UPDATE_USER_COL_PROP";

    /** Identifies the COMMENT_COL_PROP column. */
    
    private static final String                 COMMENT_COL_PROP                      = "COMMENT_COL_PROP";
    /**
     * Returned by getColumnProperties in the same order as MarkupChangeColumnHeader; canModify,
     * getValue and modify compare their property argument against these keys.
     */
    private static final String[] tableColumnProperties =
    {
        MARKUP_TYPE_COL_PROP, 
        MARKUP_DESC_COL_PROP,   
        LAST_UPDATE_DATE_COL_PROP,
        LAST_UPDATE_USER_COL_PROP,
        COMMENT_COL_PROP,
    };
    
    /**
     * Instantiates a new BOM markup change provider.
     * 
     * @param viewer the viewer
     */
    
    public BOMMarkupChangeProvider( ColumnViewer viewer )
    {
        // The viewer is kept only so that modify can refresh an edited row.
        setViewer( viewer );
    }
    
    /**
     * Gets the elements.
     *
     * @param element the element
     * @return the elements
     */
    public Object[] getElements( Object element )
    {
        // The argument is ignored. Rows always come from markupChangeList as last filled by
        // inputChanged, and toArray gives the viewer a new array, not the live list.
        return markupChangeList.toArray();
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.IContentProvider#dispose()
     */
    @Override
    public void dispose()
    {
    }
    
    /**
     * Input changed.
     *
     * @param viewer the viewer
     * @param oldInput the old input
     * @param newInput the new input
     */
    @Override
    public void inputChanged( Viewer viewer, Object oldInput, Object newInput )
    {        
        // Each branch below replaces the list contents, so rows from an earlier input never
        // remain.
        try
        {             
            // A markup node gives a single row holding its one markup change, and bomline and
            // session keep their earlier values.
            if(newInput instanceof BOMLineMarkupNode)
            { 
                TCComponent markupChang = ((BOMLineMarkupNode)newInput).getMarkupChange();
                markupChangeList.clear();
                markupChangeList.add(markupChang);
                setmarkupChangeEditable( true );
            }
            else if(newInput instanceof TCComponentBOMLine)
            {
                // Only this branch records bomline and session, which the create and delete
                // operations depend on.
                bomline = (TCComponentBOMLine)newInput;
                session = bomline.getSession();  
                setmarkupChangeEditable( true );
                try
                {
                    // The active changes are fetched, their properties are cached ahead of the
                    // per-cell reads in getColumnText, and then the list is filled.
                    TCComponent[] markupChangeArray = bomline.getReferenceListProperty( "fnd0bl_active_changes" );
                    cacheMarkupChangeProperties( markupChangeArray );
                    setMarkupChangeList( markupChangeArray );
                }
                catch( TCException e )
                {
                    // A failed fetch leaves an empty table rather than the previous rows.
                    logger.error( e.getClass().getName(), e );
                    markupChangeList.clear();
                }
            }
            else if(newInput instanceof TCComponent && ((TCComponent) newInput).getClassType().equals("Fnd0MarkupChange"))
            {
                // A bare component whose class type is Fnd0MarkupChange is shown as a single row.
                markupChangeList.clear();
                markupChangeList.add( ((TCComponent)newInput) );
                setmarkupChangeEditable( true );
            }
            else
            {
                // Any other input, including null, empties the table.
                markupChangeList.clear();
            }
        }
        catch( TCException e )
        {
            // A TCException while reading the new input also empties the table.
            markupChangeList.clear();
        }
        
    }
    
    /**
     * No column shows an image.
     */
    @Override
    public Image getColumnImage( Object arg0, int arg1 )
    {
        return null;
    }
    
    /**
     * Gets the column text.
     *
     * @param element the element
     * @param columnIndex the column index
     * @return the column text
     */
    @Override
    public String getColumnText( Object element, int columnIndex )
    {
        // Elements are expected to be the TCComponent rows supplied by getElements.
        TCComponent comp = (TCComponent) element;
        try
        {
            // The index goes through fromInt, so column 0 shows the markup type and column 4 the
            // note.
            switch( MarkupChangeColumnHeader.fromInt( columnIndex ) )
            {
                
                case MARKUP_TYPE_COL:
                    // The stored integer markup type is turned into display text by
                    // BOMMarkupHelper.
                    int markupType = comp.getIntProperty( "fnd0markup_type" );
                    return BOMMarkupHelper.getMarkupType( markupType );
                case MARKUP_DESC_COL:
                    return comp.getProperty( "object_string" );
                case LAST_UPDATE_DATE_COL:
                    return comp.getProperty( "last_mod_date" );
                case LAST_UPDATE_USER_COL:
                    // The user name is read from the last modifying user that the change
                    // references; for BOM line input, cacheMarkupChangeProperties has already
                    // cached that name.
                    return comp.getReferenceProperty( "last_mod_user" ).getProperty( "user_name" );
                case COMMENT_COL:
                    return comp.getProperty( "fnd0note" );
            }
        }
        catch( TCException e )
        {
            // A server error is logged and the cell is left blank through the null return below.
            logger.error( e.getClass().getName(), e );
        }
        return null;
    }
    
    @Override
    public void addListener( ILabelProviderListener arg0 )
    {
        
    }
    
    @Override
    public boolean isLabelProperty( Object arg0, String arg1 )
    {
        return false;
    }
    
    @Override
    public void removeListener( ILabelProviderListener arg0 )
    {
    }
    
    //cell modifier
    
    /**
     * Can modify.
     *
     * @param element the element
     * @param property the property
     * @return true, if successful
     */
    @Override
    public boolean canModify( Object element, String property )
    {
        // Only the note column is editable, and only while markupChangeEditable is true; every
        // branch of inputChanged that fills rows sets it to true.
        if( property.equals( COMMENT_COL_PROP ) && ismarkupChangeEditable() )
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Gets the value.
     *
     * @param element the element
     * @param property the property
     * @return the value
     */
    
    @Override
    public Object getValue( Object element, String property )
    {
        TCComponent comp = (TCComponent) element;
        try
        {
            // Mirrors getColumnText but is keyed by the property string, so the note editor starts
            // from the stored fnd0note text.
            if( property.equals( MARKUP_TYPE_COL_PROP ) )
            {
                int markupType = comp.getIntProperty( "fnd0markup_type" );
                return BOMMarkupHelper.getMarkupType( markupType );
            }           
            else if( property.equals( MARKUP_DESC_COL_PROP ) )
            {
                return comp.getProperty( "object_string" );
            }
            else if( property.equals( LAST_UPDATE_DATE_COL_PROP ) )
            {
                return comp.getProperty( "last_mod_date" );
            }
            else if( property.equals( LAST_UPDATE_USER_COL_PROP ) )
            {
                return comp.getReferenceProperty( "last_mod_user" ).getProperty( "user_name" );
            }
            else if( property.equals( COMMENT_COL_PROP ) )
            {
                return comp.getProperty( "fnd0note" );
            }
        }
        catch( TCException e )
        {
            // Both a server error and an unknown key end in a null value.
            logger.error( e.getClass().getName(), e );
        }
        return null;
    }
    
    /**
     * Modify.
     *
     * @param element the element
     * @param property the property
     * @param value the value
     */
    
    @Override
    public void modify( Object element, String property, Object value )
    {
        // Here the element is the table item, so the markup change is taken from its data, not
        // from the item itself.
        if( element instanceof TableItem )
        {
            TableItem item = ( ( TableItem )element );
            if( property.equals( COMMENT_COL_PROP ) )
            {
                // The active shell of the item's display parents any error dialog.
                Shell parentShell = item.getDisplay().getActiveShell();
                // The value is cast to String, and the note is written on the calling thread, not
                // in a queued operation.
                setMarkupChangeComment( parentShell, ( TCComponent )item.getData(), ( String )value );
                
            }
            // The row is refreshed after any property reaching this method, including after a
            // failed note write.
            if( getViewer() != null )
            {
                getViewer().update(item.getData(), null);
            }
        }
    }
    
    /**
     * Gets the column properties.
     *
     * @return the column properties
     */
    
    public static String[] getColumnProperties()
    {
        // The shared static array itself is returned, so callers must not change it.
        return tableColumnProperties;
    }
    
    /**
     * Creates the general markup change.
     * 
     * @param parentShell the parent shell of BOM tree.
     */
    
    public void createGeneralMarkupChange( final Shell parentShell )
    {
        // Relies on the session and bomline set by an earlier BOM line input. The work runs as a
        // queued session operation, so this method returns before the markup exists.
        session.queueOperation( new AbstractAIFOperation( Messages.getString( "bomMarkupChangeProviderCreateGeneralMarkupChange.TITLE" ) )
        {
            @Override
            public void executeOperation() throws Exception
            {
                try
                {
                	// One request with one parameter: the current line and the comment markup
                	// type.
                	BOMMarkup.CreateBOMMarkupParam[] createParams = new BOMMarkup.CreateBOMMarkupParam[] { new BOMMarkup.CreateBOMMarkupParam() };                    
                    createParams[0].bomLine = bomline;
                    createParams[0].markupType = BOMMarkupHelper.MarkupType.PS_MARKUP_COMMENT.toInt();
                    BOMMarkup.CreateBOMMarkupResponse result  = BOMMarkupService.getService( session ).createBOMMarkup(createParams);
                    // Partial errors come back in serviceData rather than as an exception and are
                    // shown through SoaUtil; thrown exceptions are logged and shown through
                    // BOMMarkupHelper.
                    if (result.serviceData.sizeOfPartialErrors() > 0 )
                    {
                        SoaUtil.handlePartialErrors(result.serviceData, null, Messages.getString("bomMarkupChangeProviderCreateGeneralMarkupChange.TITLE"));
                    }
                }
                catch( Exception e )
                {
                    logger.error( e.getClass().getName(), e );     
                    BOMMarkupHelper.displayError(parentShell,  Messages.getString("bomMarkupChangeProviderCreateGeneralMarkupChange.TITLE"), new TCException(e));
                }                
            }
        });
    }   
    
    /**
     * Delete markup change.
     * 
     * @param parentShell the parent shell of BOM tree.
     * @param items the selected items need to be deleted
     */
    
    public void deleteMarkupChange( final Shell parentShell, final TableItem[] items )
    {
        // The markup components are read from the table items at once on the calling thread, into
        // a local list apart from the field, because the queued operation runs later.
        final List<TCComponent> markupChangeList = new ArrayList<TCComponent>( items.length );
        TableItem[] itemArray;
        int count = ( itemArray = items ).length;
        for( int i = 0; i < count; i++ )
        {
            TableItem item = itemArray[ i ];
            markupChangeList.add( ( TCComponent )item.getData() );
        }
        session.queueOperation( new AbstractAIFOperation( Messages.getString( "bomMarkupDelete.TITLE" ) )
        {
            @Override
            public void executeOperation() throws Exception
            {                
                ArrayList<TCException> errors = new ArrayList<TCException>();
                // Each deletion is tried on its own, and a failure is collected while the loop
                // goes on, so one bad item does not stop the rest.
                for( TCComponent markupChange : markupChangeList )
                {
                    try
                    {
                        markupChange.delete();
                    }
                    catch( TCException e )
                    {
                        errors.add( e );
                        logger.error( e.getClass().getName(), e );
                    }
                }
                // All failures are reported together in one dialog after the loop.
                if (!errors.isEmpty())
                {
                    BOMMarkupHelper.displayError( parentShell, Messages.getString( "bomMarkupDeleteChange.TITLE" ), errors );
                }
            }
        });
    }
    
    /**
     * Cache markup change properties.
     * 
     * @param markupChangeArray the markup change array
     */
    
    private void cacheMarkupChangeProperties( TCComponent[] markupChangeArray )
    {
        // Null or empty input does nothing.
        if( markupChangeArray == null || markupChangeArray.length == 0 )
        {
            return;
        }
        try
        {
            // Markup properties are cached first, and then the last modifying users are gathered
            // and their user_name is cached in a second batch. A TCException at any step is only
            // logged.
            TCComponentType.cachePropertiesSet( markupChangeArray, BOMMarkupHelper.MARKUP_CHANGE_PROPS, true );
            ArrayList<TCComponent> userArray = new ArrayList<TCComponent>();
            for( TCComponent markupChangeComp : markupChangeArray )
            {
                userArray.add( markupChangeComp.getReferenceProperty( "last_mod_user" ) );
            }
            TCComponentType.cachePropertiesSet( userArray.toArray(), new String[]
                    { "user_name" } );
        }
        catch( TCException e )
        {
            logger.error( e.getClass().getName(), e );
        }
    }
    
    /**
     * Sets the markup change list.
     * 
     * @param markupChangeArray the new markup change list
     */
    
    private void setMarkupChangeList( TCComponent[] markupChangeArray )
    {
        // Replaces rather than appends, so a null array leaves the table empty.
        markupChangeList.clear();
        if( markupChangeArray != null )
        {
            TCComponent[] componentArray;
            int count = ( componentArray = markupChangeArray ).length;
            for( int i = 0; i < count; i++ )
            {
                TCComponent markupChangeComp = componentArray[ i ];
                markupChangeList.add( markupChangeComp );                
            }
        }        
    }
    
    /**
     * Sets the markup change comment.
     * 
     * @param parentShell the parent shell of BOM tree.
     * @param markupChange the markup change
     * @param text the text
     */
    private void setMarkupChangeComment( final Shell parentShell, TCComponent markupChange, String text )
    {
        try
        {
            // Writes the note straight to the component; a failure is logged and shown in a dialog
            // parented by the given shell.
            markupChange.setProperty( "fnd0note", text );
        }
        catch( TCException e )
        {
            logger.error( e.getClass().getName(), e );
            BOMMarkupHelper.displayError( parentShell, Messages.getString( "bomMarkupEditComment.TITLE" ), e );
        }
    }
    
    /**
     * Checks whether there are any markup changes.
     *
     * @return true, if the markup change list is not empty
     */
    
    public boolean getIsMarkupChange()
    {
        // True when inputChanged left at least one row.
        if( markupChangeList.isEmpty() )
        {
            return false;
        }
        else
        {
            return true;
        }       
    }
    
    /**
     * Sets the markup change editable.
     *
     * @param selected the new markup change editable
     */
    
    public void setmarkupChangeEditable(boolean selected)
    {
      this.markupChangeEditable = selected;
    }
    
    /**
     * Checks if is markup change editable.
     *
     * @return true, if is markup change editable
     */
    
    public boolean ismarkupChangeEditable()
    {
        return markupChangeEditable;
    }
    /**
     * Set only from the constructor and read only by modify.
     */
    private void setViewer(ColumnViewer viewer)
    {
        this.m_viewer = viewer;
    }
    private ColumnViewer getViewer()
    {
        return this.m_viewer;
    }
   
}
