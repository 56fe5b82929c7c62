/*
 * Lays out one bordered cell per input object, each a title label above a Thumbnail2DFileViewer,
 * inside a fixed container and top composite that the constructor builds. setInput caps the list
 * by a preference and places cells either directly in the top composite or, above 16 objects,
 * inside a vertically scrolling composite. It then grows or shrinks three index-aligned lists of
 * cells, titles and viewers, and fills each cell from the content provider. The viewer listens to
 * session component events and reloads itself when the first input object changes. closeSignal
 * detaches that listener and disposes the cells.
 */
package com.teamcenter.rac.viewer.thumbnail;

import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.view.AbstractSwtSubViewer;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * Shows one bordered cell per input object, each holding a title label above a
 * Thumbnail2DFileViewer. Cells are reused across setInput calls while they stay in the same
 * composite, and only the difference in count is added or disposed.
 */
public class ThumbnailSubViewer extends AbstractSwtSubViewer
{
    /**
     * Preference key read in setInput for the highest number of thumbnails to show; values above
     * 500 are cut to 500.
     */
    private static final String TC_MAX_DISPLAY_THUMBNAILS = "TC_max_display_thumbnails"; //$NON-NLS-1$
    /**
     * The three lists stay index-aligned: entry i of each belongs to the same cell, and the size
     * of m_imageViewers is taken as the current cell count.
     */
    private List<Composite> m_imageCells = new ArrayList<Composite>();
    private List<CLabel> m_imageTitles = new ArrayList<CLabel>();
    private List<Thumbnail2DFileViewer> m_imageViewers = new ArrayList<Thumbnail2DFileViewer>();
    /**
     * Outermost widget, returned by getControl; its only child is m_topComposite.
     */
    private Composite m_container;
    /**
     * Parent of the cells in direct mode, or of the single ScrolledComposite in scrolled mode.
     */
    private Composite m_topComposite;
    private ScrolledComposite m_scrolledComposite;
    /**
     * Content of m_scrolledComposite and parent of the cells in scrolled mode; it is created
     * lazily by addImageCellOnScrolledComposite.
     */
    private Composite m_scrolledContentComposite;
    /**
     * Inputs with more objects than this switch cells into the scrolled composite: 16 objects stay
     * direct, 17 scroll.
     */
    private static final int MiniInputNumberForUseScrolledComposite = 16;
    private static final int MaxInputNumberForUseScrolledComposite = 500;

    private static final Logger logger = Logger.getLogger(ThumbnailSubViewer.class);

    /**
     * Builds the container and the top composite with zero spacing and margins, with the top
     * composite filling all space, then registers for session component events.
     */
    public ThumbnailSubViewer(Composite parent)
    {
        m_container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.horizontalSpacing = 0;
        layout.verticalSpacing = 0;
        layout.marginBottom = 0;
        layout.marginHeight = 0;
        layout.marginLeft = 0;
        layout.marginRight = 0;
        layout.marginTop = 0;
        layout.marginWidth = 0;
        layout.makeColumnsEqualWidth = true;
        m_container.setLayout(layout);
        m_topComposite = new Composite(m_container, SWT.NONE);
        layout = new GridLayout();
        layout.horizontalSpacing = 0;
        layout.verticalSpacing = 0;
        layout.marginBottom = 0;
        layout.marginHeight = 0;
        layout.marginLeft = 0;
        layout.marginRight = 0;
        layout.marginTop = 0;
        layout.marginWidth = 0;
        layout.makeColumnsEqualWidth = true;
        m_topComposite.setLayout(layout);
        GridData gd = new GridData();
        gd.horizontalAlignment = SWT.FILL;
        gd.verticalAlignment = SWT.FILL;
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;
        m_topComposite.setLayoutData(gd);
        setupListener();
    }

    @Override
    public void setInput(Object input)
    {
        super.setInput(input);

        int useScrolledComposite = 0;

        // Input must be a non-null List; anything else fails at this cast or at the size call
        // below.
        @SuppressWarnings("unchecked")
        List<Object> list = (List<Object>) input;
        TCPreferenceService prefService = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
        int maxThumbnails = prefService.getIntegerValue(TC_MAX_DISPLAY_THUMBNAILS);
        // Too many objects only schedules an informational message; asyncExec runs it after
        // setInput returns, and Display.getCurrent is non-null only on the UI thread.
        if (list.size() > maxThumbnails)
        {
            Display.getCurrent().asyncExec(new Runnable()
            {
                @Override
                public void run()
                {
                    MessageBox.post(getControl().getShell(), Messages.Thumbnail2DFileViewer_TooManyObjects, Messages.Thumbnail2DFileViewer_Info,
                                    2);
                }
            });
        }
        //But if maxThumbnails is larger than 500, use 500 as default value
        if (maxThumbnails > MaxInputNumberForUseScrolledComposite)
            maxThumbnails = MaxInputNumberForUseScrolledComposite;

        //when the item larger than 16, use ScrolledComposite.
        if (list.size() > MiniInputNumberForUseScrolledComposite)
            useScrolledComposite = 1;

        // Example: 600 objects with a preference of 1000 cap at 500, so objects 500 to 599 get no
        // cell.
        if (list.size() > maxThumbnails)
            list = list.subList(0, maxThumbnails);
        int newCount = list.size();
        int oldCount = m_imageViewers.size();
        // Example: 10 objects put cells in m_topComposite and 20 put them in
        // m_scrolledContentComposite, which is still null before the first scrolled use.
        Composite cellParent = (useScrolledComposite == 1) ? m_scrolledContentComposite : m_topComposite;
        // Cells under the other parent cannot be reused, so all of them are disposed and rebuilt
        // from zero. This runs before the scrolled composite is disposed below, so the lists no
        // longer hold its disposed children.
        if ((oldCount > 0) && (m_imageCells.get(0).getParent() != cellParent))
        {
            makeViewerBlank();
            oldCount = 0;
        }
        // Leaving scrolled mode disposes the scrolled composite together with its content
        // composite.
        if ((useScrolledComposite == 0) && (m_scrolledComposite != null) && !m_scrolledComposite.isDisposed())
            m_scrolledComposite.dispose();
        if (newCount != oldCount)
        {
            GridLayout topLayout = (GridLayout) m_topComposite.getLayout();
            if (newCount > oldCount)
            {
                // New cells are appended at the end, so existing cells at lower indices are reused
                // unchanged.
                for (int i = oldCount; i < newCount; ++i)
                {
                    if (useScrolledComposite == 1)
                        addImageCellOnScrolledComposite();
                    else
                        addImageCell(m_topComposite);
                }
            }
            else
            {
                // Removes from the highest index down so lower indices stay valid while the lists
                // shrink. Each viewer control and title is disposed before the cell that holds
                // them.
                for (int i = oldCount - 1; i >= newCount; --i)
                {
                    m_imageViewers.remove(i).getControl().dispose();
                    m_imageTitles.remove(i).dispose();
                    m_imageCells.remove(i).dispose();
                }
            }

            // Column example: one object gives one column; 5 objects in direct mode give two
            // columns in the top composite; 20 objects in scrolled mode keep one column in the top
            // composite for the scrolled composite and two in the content composite.
            if (newCount <= 1)
                topLayout.numColumns = 1;
            else
            {
                // add two columns grid layout when using scrolledComposite
                if ((useScrolledComposite == 0) || (m_scrolledComposite == null) || (m_scrolledContentComposite == null))
                {
                    topLayout.numColumns = 2;
                }
                else
                {
                    topLayout.numColumns = 1;
                    GridLayout glayout = (GridLayout) m_scrolledContentComposite.getLayout();
                    glayout.numColumns = 2;
                    // Min size is recomputed after the cells change so the scroll range covers the
                    // new grid.
                    setScrolledCompositeCorrectMinSize();
                }
            }
            m_topComposite.layout();
        }

        // Every cell is refilled, including reused ones; the cast needs the content provider to be
        // a ThumbnailSubViewerContentProvider, which the factory sets.
        for (int i = 0; i < newCount; ++i)
        {
            Object object = list.get(i);
            Thumbnail2DFileViewer viewer = m_imageViewers.get(i);
            viewer.setInput(object);
            CLabel titleLabel = m_imageTitles.get(i);
            ThumbnailSubViewerContentProvider myProvider = (ThumbnailSubViewerContentProvider) getContentProvider();
            titleLabel.setText(myProvider.getHeaderText(object));
            titleLabel.setImage(myProvider.getHeaderImage(object));
            // pack(true) resizes the label to its new text and image.
            titleLabel.pack(true);
        }
    }

    /**
     * Builds a one-column bordered cell: a title label at the top that fills the width, then the
     * viewer control with tree theme colours filling the rest. All three lists get their entry
     * together, which keeps them aligned.
     */
    private void addImageCell(Composite topComposite)
    {
        Composite cell = new Composite(topComposite, SWT.BORDER);
        cell.setLayout(SWTUIUtilities.tightGridLayout(1));
        cell.setVisible(true);
        GridData gd = new GridData();
        gd.horizontalAlignment = SWT.FILL;
        gd.verticalAlignment = SWT.FILL;
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;
        cell.setLayoutData(gd);
        CLabel titleLabel = new CLabel(cell, SWT.NONE);
        gd = new GridData();
        gd.horizontalAlignment = SWT.FILL;
        gd.verticalAlignment = SWT.TOP;
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = false;
        titleLabel.setLayoutData(gd);
        Thumbnail2DFileViewer viewer = new Thumbnail2DFileViewer();
        viewer.initialize(cell, SWT.NONE);
        Control control = viewer.getControl();
        control.setBackground(AppThemeHelper.getTreeBackground());
        control.setForeground(AppThemeHelper.getTreeForeground());
        control.setVisible(true);
        gd = new GridData();
        gd.horizontalAlignment = SWT.FILL;
        gd.verticalAlignment = SWT.FILL;
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;
        control.setLayoutData(gd);
        m_imageViewers.add(viewer);
        m_imageCells.add(cell);
        m_imageTitles.add(titleLabel);
    }

    /**
     * Creates the scrolled composite and its content composite on first use or after disposal,
     * then adds the cell to the content composite.
     */
    private void addImageCellOnScrolledComposite()
    {
        if ((m_scrolledComposite == null) || m_scrolledComposite.isDisposed())
        {
            // Only a vertical scroll bar is requested.
            m_scrolledComposite = new ScrolledComposite(m_topComposite, SWT.V_SCROLL);
            m_scrolledComposite.setLayout(SWTUIUtilities.tightGridLayout(1));
            m_scrolledComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
            m_scrolledContentComposite = new Composite(m_scrolledComposite, SWT.NONE);
            m_scrolledContentComposite.setLayout(SWTUIUtilities.tightGridLayout(1));
            m_scrolledContentComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
            m_scrolledComposite.setContent(m_scrolledContentComposite);
            m_scrolledComposite.setShowFocusedControl(true);
            m_scrolledComposite.setExpandVertical(true);
            m_scrolledComposite.setExpandHorizontal(true);
            // initial minSize just for m_scrolledContentComposite, not with twice
            m_scrolledComposite.setMinSize(m_scrolledContentComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        }
        addImageCell(m_scrolledContentComposite);
    }

    @Override
    public Control getControl()
    {
        return m_container;
    }

    @Override
    public void refresh()
    {
        // In direct mode the min-size update returns early and only the layout runs.
        setScrolledCompositeCorrectMinSize();
        m_topComposite.layout();
    }

    /**
     * Keeps the computed width and doubles the height, so content of 400x300 yields a min size of
     * 400x600. Does nothing when either scrolled widget is null or disposed.
     */
    private void setScrolledCompositeCorrectMinSize()
    {
        // correct the minSize of scrolledComposite by compute the size of content composite.
        // the width is correct, but use twice size of content's height.
        if ((m_scrolledComposite == null) || m_scrolledComposite.isDisposed())
            return;
        if ((m_scrolledContentComposite == null) || m_scrolledContentComposite.isDisposed())
            return;
        Point size = m_scrolledContentComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        Point twiceSize = new Point(size.x, size.y * 2);
        m_scrolledComposite.setExpandVertical(true);
        m_scrolledComposite.setExpandHorizontal(true);
        m_scrolledComposite.setMinSize(twiceSize);
    }

    @Override
    public void closeSignal()
    {
        // The listener is removed first, so no further change events reach this viewer. The loops
        // then dispose titles, viewer controls and cells without clearing the lists.
        cleanupListener();

        for (CLabel label : m_imageTitles)
        {
            label.dispose();
        }

        for (Thumbnail2DFileViewer viewer : m_imageViewers)
        {
            viewer.getControl().dispose();
        }

        for (Composite composite : m_imageCells)
        {
            composite.dispose();
        }

        super.closeSignal();
    }

    /**
     * Discards viewer content by disposing currently available label titles and image viewers.
     */
    public void makeViewerBlank()
    {
        // Clearing the lists resets the cell count to zero, which setInput relies on after
        // switching cell parents.
        for (CLabel titleLabel : m_imageTitles)
        {
            titleLabel.dispose();
        }
        m_imageTitles.clear();

        for (Thumbnail2DFileViewer imageViewer : m_imageViewers)
        {
            imageViewer.getControl().dispose();
        }
        m_imageViewers.clear();

        for (Composite imageCell : m_imageCells)
        {
            imageCell.dispose();
        }
        m_imageCells.clear();
    }

    @Override
    public void processComponentEvents(AIFComponentEvent[] event)
    {
        // Null or empty event arrays are ignored.
        if ((event == null) || (event.length <= 0))
            return;

        for (AIFComponentEvent evt : event)
        {
            if (evt instanceof AIFComponentChangeEvent)
            {
                // Only change events are handled. Each one is compared with the first input object
                // adapted to TCComponent; later objects in the input are never compared.
                TCComponent targetComp = (TCComponent) evt.getComponent();
                TCComponent inputComp = null;
                Object objInput = getInput();
                if ((objInput instanceof List<?>) && !((List<?>) objInput).isEmpty())
                {
                    List<?> objList = (List<?>) objInput;
                    inputComp = AdapterUtil.getAdapter(objList.iterator().next(), TCComponent.class);
                }

                // On a match the input becomes a one-element list of that component. With input
                // [A, B, C], a change to A reloads the viewer showing only A, while a change to B
                // is ignored.
                if ((targetComp != null) && targetComp.equals(inputComp))
                {
                    ArrayList<TCComponent> compList = new ArrayList<TCComponent>(1);
                    compList.add(targetComp);

                    // setInput runs only while the container exists and is not disposed.
                    if ((getControl() != null) && !(getControl().isDisposed()))
                        setInput(compList);
                }
            }
        }
    }

    private void setupListener()
    {
        // Failures to reach the session are only logged, and the viewer then works without change
        // events.
        try
        {
            ISessionService as = OSGIUtil.getService(Activator.getDefault(), ISessionService.class);
            TCSession session = (TCSession) as.getSession(TCSession.class.getName());
            if (session != null)
            {
                session.addAIFComponentEventListener(this);
            }
        }
        catch (Exception ex)
        {
            logger.error(ex.getLocalizedMessage());
        }
    }

    /**
     * Counterpart of setupListener, called from closeSignal.
     */
    private void cleanupListener()
    {
        try
        {
            ISessionService as = OSGIUtil.getService(Activator.getDefault(), ISessionService.class);
            TCSession session = (TCSession) as.getSession(TCSession.class.getName());
            if (session != null)
            {
                session.removeAIFComponentEventListener(this);
            }
        }
        catch (Exception ex)
        {
            logger.error(ex.getLocalizedMessage());
        }
    }
}
