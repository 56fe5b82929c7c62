/*
 * Supplies a toolbar search box whose typed text filters a JFace structured viewer, plus a toggle
 * button that shows or hides the box. Each key release copies the text into a shared inner filter
 * and schedules a delayed refresh. A timestamp field lets only the latest scheduled refresh run,
 * so rapid typing causes a single refresh. The filter is attached to the viewer only while the box
 * is exposed, both when the control is built and when setViewer swaps viewers. The filter keeps
 * its text when the control is rebuilt, so the box is refilled.
 */
package com.teamcenter.rac.viewer.view;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.providers.PropertySourceHelper;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.Messages;
import com.teamcenter.rac.viewer.provider.node.IContentNode;

import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.ControlContribution;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class DynamicFindFilterContributionItem extends ControlContribution
{
    /**
     * Whether the search box is visible and the filter attached; it starts false, so the box is
     * hidden until the toggle is first pressed.
     */
    private boolean m_expose;
    private IC_FindFilter m_findFilter;
    private StructuredViewer m_viewer;
    /**
     * Event time of the latest key release; each pending refresh runnable compares against it to
     * drop outdated refreshes.
     */
    private int m_timeStamp;
    private static final String SEARCH_ICON = "icons/search_16.png";

    private class IC_FindFilter extends ViewerFilter
    {
        private String m_findText;

        /**
         * Stars become spaces, so "ab*cd" becomes the tokens "ab" and "cd", and each must match;
         * null or empty input clears the text and turns filtering off.
         */
        private void setText(String text)
        {
            if (text != null && !text.isEmpty())
            {
                m_findText = text.replace('*', ' ');
            }
            else
            {
                m_findText = null;
            }
        }

        private String getText()
        {
            return m_findText;
        }

        @Override
        public boolean select(Viewer viewer, Object parentElement, Object element)
        {
            // Text that is null or only whitespace passes every element, so the viewer shows
            // everything.
            if (m_findText != null && !m_findText.trim().isEmpty())
            {
                // If we have a column viewer, we choose to iterate the column
                // properties so that we look at the same columns the user is
                // seeing.
                if (viewer instanceof ColumnViewer)
                {
                    // We want to break as soon as we have one positive result
                    boolean foundMatch = true;
                    Object[] columns = ((ColumnViewer) viewer).getColumnProperties();

                    // This loop allows typing multiple strings separated by spaces;
                    // every token has to match one of the columns.
                    StringTokenizer tokenizer = new StringTokenizer(m_findText);
                    while (foundMatch && tokenizer.hasMoreTokens())
                    {
                        // Reset the boolean
                        foundMatch = false;
                        String subText = tokenizer.nextToken();

                        for (Object prop : columns)
                        {
                            // Fetch the text as it would appear to the user
                            String cellText = PropertySourceHelper.getText(element, (String) prop);
                            // Matching is a case-sensitive substring test; e.g. token "bolt"
                            // matches "M6 bolt" but not "Bolt".
                            if (cellText != null && !cellText.isEmpty() && cellText.contains(subText))
                            {
                                foundMatch = true;
                                break;
                            }
                        }
                    }

                    if (foundMatch)
                    {
                        return true;
                    }

                    // Recursively try to match any children of the element we're looking at
                    if (viewer instanceof AbstractTreeViewer)
                    {
                        // We have two different ways to get to the children
                        IContentNode contentNode = AdapterUtil.getAdapter(element, IContentNode.class);
                        if (contentNode != null)
                        {
                            if (contentNode.hasChildren())
                            {
                                // Children are fetched through the m_viewer field, not the viewer
                                // argument.
                                for (Object child : contentNode.getChildren(m_viewer, false))
                                {
                                    if (select(viewer, element, child))
                                    {
                                        return true;
                                    }
                                }
                            }
                        }
                        else
                        {
                            TCComponent comp = AdapterUtil.getAdapter(element, TCComponent.class);
                            if (comp != null && comp.getPreviousChildren() != null)
                            {
                                for (Object child : comp.getPreviousChildren())
                                {
                                    if (select(viewer, element, child))
                                    {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                    return false;
                }
                else
                {
                    // Viewers without columns compare the whole text, spaces included, against the
                    // element's toString, with no tokenizing.
                    return element.toString().contains(m_findText);
                }
            }
            return true;
        }
    }

    // This class monitors the time of the model changes and compares it to the time
    // it was instantiated. If they match we can safely refresh the model, otherwise
    // we assume the user has pressed keys since this was instantiated and we will
    // wait for that one to trigger the refresh instead
    private class IC_KeyEventRunnable implements Runnable
    {
        private final int m_myTimeStamp;

        private IC_KeyEventRunnable(int timeStamp)
        {
            m_myTimeStamp = timeStamp;
        }

        @Override
        public void run()
        {
            // Example: releases at times 1000 and 1200 schedule two runnables; the first fires
            // near 1500, sees 1200 and does nothing, and the second fires near 1700 and refreshes.
            if (m_myTimeStamp == m_timeStamp)
            {
                refreshViewer();
            }
        }
    }

    public DynamicFindFilterContributionItem(String id, StructuredViewer viewer, IToolBarManager manager)
    {
        super(id);
        m_findFilter = new IC_FindFilter();
        m_viewer = viewer;
    }

    @Override
    protected Control createControl(Composite parent)
    {
        Composite composite = new Composite(parent, SWT.FLAT | SWT.MULTI);
        composite.setLayout(SWTUIUtilities.tightGridLayout(2));
        composite.setForeground(AppThemeHelper.getGeneralForeground());
        composite.setBackground(AppThemeHelper.getGeneralBackground());
        final Text textControl = new Text(composite, SWT.SEARCH);
        SWTUIUtilities.addFocusListener(textControl, false, false);
        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
        data.widthHint = 70;
        data.horizontalSpan = 1;
        data.verticalIndent = 2;
        // While the filter is off, the hidden box takes no layout space.
        data.exclude = !m_expose;
        textControl.setLayoutData(data);
        textControl.setEditable(isEnabled());

        textControl.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent e)
            {
                m_findFilter.setText(textControl.getText());
                // The timestamp is stored before scheduling, so the runnable below compares
                // against the newest release.
                m_timeStamp = e.time;

                // timerExec runs the runnable on the UI thread after 500 ms, so the refresh
                // touches the viewer there.
                Display.getCurrent().timerExec(500, new IC_KeyEventRunnable(e.time));
            }
        });
        textControl.setMessage(Messages.DynamicFindFilterContributionItem_DynamicFilter_findText);

        // Brings the viewer's filter set in line with m_expose each time the control is built,
        // including after a toggle.
        if (m_viewer != null)
        {
            if (m_expose)
            {
                m_viewer.addFilter(m_findFilter);
            }
            else
            {
                m_viewer.removeFilter(m_findFilter);
            }
        }

        // The filter object outlives the control, so text typed before a rebuild is put back and
        // applied at once.
        String existingFindText = m_findFilter.getText();
        if (existingFindText != null)
        {
            textControl.setText(existingFindText);
            refreshViewer();
        }

        ToolBar searchToolBar = new ToolBar(composite, SWT.FLAT);
        searchToolBar.setLayoutData(new GridData(16777228));

        ToolItem tb = new ToolItem(searchToolBar, SWT.CHECK);
        // The icon image is created once and kept in the shared JFace registry, keyed by its path,
        // so later rebuilds reuse it instead of creating new images.
        ImageRegistry imgRegistry = JFaceResources.getImageRegistry();
        Image searchImage = imgRegistry.get(SEARCH_ICON);
        if (searchImage == null)
        {
            ImageDescriptor searchLogoImgDesc = Activator.getDefault().getImageDescriptor(SEARCH_ICON);
            searchImage = searchLogoImgDesc.createImage();
            imgRegistry.put(SEARCH_ICON, searchImage);
        }
        tb.setImage(searchImage);
        tb.setToolTipText(Messages.DYNAMIC_FIND_TOOLTIP);

        tb.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // Flipping the flag alone changes nothing visible; update lets the manager rebuild
                // the item, and createControl then applies the new state.
                m_expose = !m_expose;
                update();
            }
        });
        return composite;
    }

    @Override
    public void update()
    {
        // Asks the owning manager to update only when a parent exists and this item reports itself
        // dirty.
        if (getParent() != null && isDirty())
        {
            getParent().update(false);
        }
    }

    /**
     * Moves the filter from the old viewer to the new one; a null viewer only detaches it.
     */
    public void setViewer(StructuredViewer viewer)
    {
        // Remove the filter from the old viewer if not null
        if (m_viewer != null && m_findFilter != null)
        {
            m_viewer.removeFilter(m_findFilter);
        }
        m_viewer = viewer;
        // Add the find filter to the new viewer if not null and the field is shown
        if (m_viewer != null && m_findFilter != null && m_expose)
        {
            m_viewer.addFilter(m_findFilter);
        }
    }

    @Override
    public boolean isDynamic()
    {
        // Marks the item dynamic, so the toolbar manager treats its control as one that can be
        // rebuilt.
        return true;
    }

    private void refreshViewer()
    {
        if (m_viewer != null)
        {
            try
            {
                m_viewer.refresh();
            }
            catch (Throwable t)
            {
                // Any failure during refresh, including errors thrown while filtering, is logged
                // instead of escaping the timer callback or createControl.
                Logger.getLogger(DynamicFindFilterContributionItem.class).error(t.getLocalizedMessage(), t);
            }
        }
    }
}
