/*
 * Wraps a view's content in an outer and an inner SWT composite and, while the shared margin size
 * is positive, paints the inner composite's margin with the view's cycle-index color. The
 * constructor builds both composites and registers the manager as the inner composite's resize
 * listener, so each resize redraws the margin image. Services are looked up lazily from the
 * plug-in activator and cached. Callers route active-part changes, drags, color changes and
 * composite resets through the public methods, and call dispose to release the last margin image.
 */
package com.teamcenter.rac.vns.listeners;

import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.vns.Activator;
import com.teamcenter.rac.vns.services.IViewCompositeService;
import com.teamcenter.rac.vns.services.IViewDefinitionService;
import com.teamcenter.rac.vns.services.IViewPresentationService;
import com.teamcenter.rac.vns.services.IViewRelationService;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;

public class ViewNetworkMarginManager implements Listener
{
    /**
     * Margin in pixels for network views; while it is zero, processMarginChange returns at once,
     * no margin image is generated and setupInitialMargin sets zero margins.
     */
    private static int VIEW_NETWORK_MARGIN = 0;

    /**
     * Margin image currently set as the inner composite's background; each regeneration disposes
     * the previous one, and dispose releases the last.
     */
    private Image m_oldMarginImage;
    /**
     * Holds the view content; resetMarginComposite replaces it, so a reference obtained earlier
     * from getMarginComposite then points to a disposed widget.
     */
    private Composite m_parentCompositeInner;
    private Composite m_parentCompositeOutter;
    private IViewPart m_parentViewPart;
    private Image m_savedBGImage;
    private IViewCompositeService m_viewCompositeService;
    private IViewDefinitionService m_viewDefinitionService;
    private IViewPresentationService m_viewPresentationService;
    private IViewRelationService m_viewRelationService;

    public ViewNetworkMarginManager( IViewPart parentViewPartIn, Composite parentComposite )
    {
        m_parentViewPart = parentViewPartIn;
        createOutterComposite( parentComposite );
        // Each resize of the inner composite calls handleEvent, which redraws the margin image at
        // the new client-area size.
        m_parentCompositeInner.addListener( SWT.Resize, this );
    }

    /**
     * Releases only the margin image; the composites are not disposed here.
     */
    public void dispose()
    {
        if( m_oldMarginImage != null )
        {
            m_oldMarginImage.dispose();
            m_oldMarginImage = null;
        }
    }
    
    /**
     * Swaps the margin image for a plain fill of the view's cycle-index color while a drag is over
     * the view; dragLeave must follow to put the saved image back, otherwise the image stays
     * cleared.
     */
    public void dragEnter()
    {
        m_savedBGImage = m_parentCompositeInner.getBackgroundImage();
        m_parentCompositeInner.setBackgroundImage( null );
        m_parentCompositeInner.setBackground( getViewPresentationService().getCycleIndexColor( m_parentViewPart ) );
    }

    public void dragLeave()
    {
        m_parentCompositeInner.setBackground( getViewPresentationService().getCycleIndexColor( m_parentViewPart ) );
        m_parentCompositeInner.setBackgroundImage( m_savedBGImage );
        // Clearing the saved reference means a second dragLeave without a new dragEnter sets a
        // null background image.
        m_savedBGImage = null;
    }

    public void generateCycleColorImage()
    {
        // Skipped while margins are disabled; otherwise the returned image replaces the stored
        // one, and the helper disposes the old image.
        if( VIEW_NETWORK_MARGIN > 0 )
        {
            m_oldMarginImage = generateCycleColorImage( m_parentViewPart, m_parentCompositeInner, m_oldMarginImage );
        }
    }

    public Composite getMarginComposite()
    {
        return m_parentCompositeInner;
    }

    public void handleEvent( Event eventIn )
    {
        generateCycleColorImage();
    }

    public void layout()
    {
        m_parentCompositeOutter.layout( true );
    }

    /**
     * A primary active view's cycle index takes precedence, otherwise the parent view's own index
     * is used; -1 means no cycle and gives a zero margin. For example, with margin 5, a
     * non-primary active part and a parent at index 2, the margins become 5 by 5.
     */
    public void processMarginChange( IWorkbenchPart activePart )
    {
        if( VIEW_NETWORK_MARGIN == 0 )
        {
            return;
        }

        Layout layout = m_parentCompositeInner.getLayout();
        Color currentInnerBackground = m_parentCompositeInner.getBackground();
        int[] marginSize = getMarginSize( layout );
        int newMarginHeight = 0;
        int newMarginWidth = 0;
        int cycleIndex = -1;
        if( ( activePart instanceof IViewPart ) )
        {
            IViewPart viewPart = (IViewPart) activePart;
            if( getViewDefinitionService().isPrimaryView( viewPart ) )
            {
                cycleIndex = getViewPresentationService().getCycleIndex( viewPart );
            }
        }
        if( cycleIndex == -1 )
        {
            cycleIndex = getViewPresentationService().getCycleIndex( m_parentViewPart );
        }
        if( cycleIndex != -1 )
        {
            newMarginHeight = VIEW_NETWORK_MARGIN;
            newMarginWidth = VIEW_NETWORK_MARGIN;
        }

        Color cycleIndexColor = getViewPresentationService().getCycleIndexColor( cycleIndex );
        // The index is pushed to the parent view only when its color is non-null and is not the
        // same Color instance as the current background.
        if( ( ( currentInnerBackground != cycleIndexColor )
                || ( ( currentInnerBackground != null ) && ( cycleIndexColor != null ) && !currentInnerBackground
                        .equals( cycleIndexColor ) ) )
                && ( cycleIndexColor != null ) )
        {
            getViewPresentationService().setCycleIndex( m_parentViewPart, cycleIndex );
        }
        // The layout is reapplied and laid out only when a margin value changes; for a layout
        // other than Fill or Grid, getMarginSize reports 2 by 2 while setMarginSize leaves that
        // layout untouched.
        if( ( marginSize[0] != newMarginHeight ) || ( marginSize[1] != newMarginWidth ) )
        {
            setMarginSize( layout, newMarginHeight, newMarginWidth );
            m_parentCompositeInner.setLayout( layout );
            m_parentCompositeInner.layout();
        }
    }

    /**
     * Children go first, then the inner composite itself; the new inner composite gets a
     * FillLayout with the initial margin, and the resize listener is added again because it was
     * registered on the disposed widget.
     */
    public void resetMarginComposite()
    {
        Control[] marginChildren = m_parentCompositeInner.getChildren();
        for( Control oldChild : marginChildren )
        {
            oldChild.dispose();
        }
        m_parentCompositeInner.dispose();
        createInnerComposite( new FillLayout() );
        m_parentCompositeInner.addListener( SWT.Resize, this );
    }

    /**
     * The image is regenerated after the background is set, because it falls back to that
     * background when the view has no cycle color.
     */
    public void setCycleColor(Color color)
    {
        m_parentCompositeInner.setBackground( color );
        generateCycleColorImage();
    }

    /**
     * Margins and the cycle-color background are applied only to network views, but the layout is
     * installed on the inner composite for every view.
     */
    public void setupInitialMargin( Layout initialLayout )
    {
        if( getViewDefinitionService().isNetworkView( m_parentViewPart ) )
        {
            setMarginSize( initialLayout, VIEW_NETWORK_MARGIN, VIEW_NETWORK_MARGIN );
            Color cycleIndexColor = getViewPresentationService().getCycleIndexColor( m_parentViewPart );
            if( cycleIndexColor != null )
            {
                m_parentCompositeInner.setBackground( cycleIndexColor );
            }
        }
        m_parentCompositeInner.setLayout( initialLayout );
    }

    private void createInnerComposite( Layout layout )
    {
        m_parentCompositeInner = new Composite( m_parentCompositeOutter, SWT.NONE );
        setupInitialMargin( layout );
    }

    private void createOutterComposite( Composite parentComposite )
    {
        m_parentCompositeOutter = new Composite( parentComposite, SWT.NONE );
        m_parentCompositeOutter.setLayout( new FillLayout() );
        createInnerComposite( new FillLayout() );
    }

    /**
     * Generates and sets the background image for the supplied parent component.
     */
    private Image generateCycleColorImage( IViewPart parentViewPart, Composite innerParentComposite, Image oldImage )
    {
        Image newImage = null;
        if( innerParentComposite == null )
        {
            Logger.getLogger( ViewNetworkMarginManager.class ).warn( "innerParentComposite is unset!" );
            return null;
        }

        int margin_height = 0;
        int margin_width = 0;
        // Margins come from the inner composite field's layout, not from the passed composite; a
        // layout other than Fill or Grid counts as no margin, so no image is drawn.
        Layout layout = m_parentCompositeInner.getLayout();
        if( layout instanceof FillLayout )
        {
            margin_height = ( (FillLayout) layout ).marginHeight;
            margin_width = ( (FillLayout) layout ).marginWidth;
        }
        else if( layout instanceof GridLayout )
        {
            margin_height = ( (GridLayout) layout ).marginHeight;
            margin_width = ( (GridLayout) layout ).marginWidth;
        }
        if( ( margin_height > 0 ) || ( margin_width > 0 ) )
        {
            Display display = innerParentComposite.getDisplay();
            Rectangle clientArea = innerParentComposite.getClientArea();
            // Each dimension is at least 1 pixel, since SWT rejects a zero-sized Image, as happens
            // before the composite is first sized.
            newImage = new Image( display, Math.max( clientArea.width, 1 ), Math.max( clientArea.height, 1 ) );
            GC gc = new GC( newImage );

            if( getViewDefinitionService().isCompositeView( parentViewPart ) )
            {
                List<String> primaryContributionIDs = getViewCompositeService().getPrimaryContributionIDs(
                        parentViewPart );
                if( !primaryContributionIDs.isEmpty() )
                {
                    IWorkbenchPage workbenchPage = parentViewPart.getSite().getPage();
                    // Integer division splits the width evenly and drops the remainder: width 301
                    // with 3 contributions and client x 0 gives strips 100 wide at x 0, 100 and
                    // 200, leaving the last pixel column unfilled.
                    int contributionWidth = clientArea.width / Math.max( 1, primaryContributionIDs.size() );
                    int contributionX = clientArea.x;
                    for( String primaryContributionID : primaryContributionIDs )
                    {
                        IViewReference primaryContributionRef = getViewRelationService()
                                .getFirstPrimaryViewReference( workbenchPage, primaryContributionID );
                        // A contribution with no primary view reference leaves its strip
                        // unpainted, but x still advances so later strips keep their positions.
                        if( primaryContributionRef != null )
                        {
                            gc.setForeground( display.getSystemColor( 32 ) );
                            gc.setBackground( getViewPresentationService().getCycleIndexColor( workbenchPage,
                                    primaryContributionRef ) );
                            gc.fillRectangle( contributionX, clientArea.y, contributionWidth, clientArea.height );
                        }
                        contributionX += contributionWidth;
                    }
                }
                else
                {
                    Color background = getViewPresentationService().getCycleIndexColor( parentViewPart );
                    if( background == null )
                    {
                        background = innerParentComposite.getBackground();
                    }
                    gc.setForeground( display.getSystemColor( 32 ) );
                    gc.setBackground( background );
                    gc.fillRectangle( clientArea.x, clientArea.y, clientArea.width, clientArea.height );
                }
            }
            else
            {
                Color background = getViewPresentationService().getCycleIndexColor( parentViewPart );
                if( background == null )
                {
                    background = innerParentComposite.getBackground();
                }
                gc.setForeground( display.getSystemColor( 32 ) );
                gc.setBackground( background );
                gc.fillRectangle( clientArea.x, clientArea.y, clientArea.width, clientArea.height );
            }
            gc.dispose();
        }

        // With zero margins newImage is still null, so this clears any background image; the old
        // image is disposed only after the new one is installed, so the composite never holds a
        // disposed image.
        innerParentComposite.setBackgroundImage( newImage );
        if( oldImage != null )
        {
            oldImage.dispose();
        }
        return newImage;
    }

    // return a two element integer array of [marginHeight, marginWidth].
    private int[] getMarginSize( Layout layout )
    {
        // Layouts other than Fill or Grid report a fixed 2 by 2 margin.
        int[] result = new int[2];
        if( layout instanceof FillLayout )
        {
            result[0] = ( (FillLayout) layout ).marginHeight;
            result[1] = ( (FillLayout) layout ).marginWidth;
        }
        else if( layout instanceof GridLayout )
        {
            result[0] = ( (GridLayout) layout ).marginHeight;
            result[1] = ( (GridLayout) layout ).marginWidth;
        }
        else
        {
            result[0] = 2;
            result[1] = 2;
        }
        return result;
    }

    /**
     * Each service getter looks its service up through the activator on first use and caches it;
     * if the activator is gone or the service is not registered, Assert throws and the next call
     * tries the lookup again.
     */
    private IViewCompositeService getViewCompositeService()
    {
        if( m_viewCompositeService == null )
        {
            Activator activator = Activator.getDefault();
            if( activator != null )
            {
                m_viewCompositeService = OSGIUtil.getService( activator,
                        IViewCompositeService.class );
            }
            Assert.isNotNull( m_viewCompositeService, "Unable to locate required service" );
        }
        return m_viewCompositeService;
    }

    private IViewDefinitionService getViewDefinitionService()
    {
        if( m_viewDefinitionService == null )
        {
            Activator activator = Activator.getDefault();
            if( activator != null )
            {
                m_viewDefinitionService = OSGIUtil.getService( activator,
                        IViewDefinitionService.class );
            }
            Assert.isNotNull( m_viewDefinitionService, "Unable to locate required service" );
        }
        return m_viewDefinitionService;
    }

    private IViewPresentationService getViewPresentationService()
    {
        if( m_viewPresentationService == null )
        {
            Activator activator = Activator.getDefault();
            if( activator != null )
            {
                m_viewPresentationService = OSGIUtil.getService( activator,
                        IViewPresentationService.class );
            }
            Assert.isNotNull( m_viewPresentationService, "Unable to locate required service" );
        }
        return m_viewPresentationService;
    }

    private IViewRelationService getViewRelationService()
    {
        if( m_viewRelationService == null )
        {
            Activator activator = Activator.getDefault();
            if( activator != null )
            {
                m_viewRelationService = OSGIUtil.getService( activator,
                        IViewRelationService.class );
            }
            Assert.isNotNull( m_viewRelationService, "Unable to locate required service" );
        }
        return m_viewRelationService;
    }

    /**
     * Writes the margins only into a FillLayout or GridLayout; any other layout is left unchanged.
     */
    private void setMarginSize( Layout layout, int newMarginHeight, int newMarginWidth )
    {
        if( layout instanceof FillLayout )
        {
            ( (FillLayout) layout ).marginHeight = newMarginHeight;
            ( (FillLayout) layout ).marginWidth = newMarginWidth;
        }
        else if( layout instanceof GridLayout )
        {
            ( (GridLayout) layout ).marginHeight = newMarginHeight;
            ( (GridLayout) layout ).marginWidth = newMarginWidth;
        }
    }
}
