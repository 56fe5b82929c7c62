/*
 * A StructuredViewer that shows the root's sorted children as a vertical column of form-toolkit
 * image hyperlinks in one composite. Each link stores its element as data and is registered with
 * mapElement, so doFindItem and the viewer's update calls can find it. Refreshing the root (or a
 * new input) disposes every link and rebuilds the column, while refreshing any other element only
 * relabels that element's link. Selection is at most one element, held in m_selected. Mouse-down
 * and link activation set it, and a refresh clears it when its link is gone. Activation also
 * notifies open listeners.
 */
package com.teamcenter.rac.viewer.stylesheet.viewer;

import com.teamcenter.rac.providers.PropertySourceHelper;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

/**
 * Shows the input's children as a column of links, one per child, with the child's icon and
 * text. Clicking a link selects its object; activating it opens the object (open listeners).
 */
public class TCLinkViewer extends StructuredViewer
{
    private final FormToolkit         m_toolkit;
    private final Composite           m_composite;
    private final List<ImageHyperlink> m_links = new ArrayList<ImageHyperlink>();
    /**
     * The single selected element; null means an empty selection.
     */
    private Object                    m_selected;

    public TCLinkViewer(FormToolkit toolkit, Composite parent)
    {
        m_toolkit = toolkit;
        m_composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 2;
        layout.marginWidth = 2;
        m_composite.setLayout(layout);
        m_composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // Lets the viewer react to the composite's disposal like any other viewer control.
        hookControl(m_composite);
    }

    @Override
    public Control getControl()
    {
        return m_composite;
    }

    /** The number of links shown. */
    public int getItemCount()
    {
        return m_links.size();
    }

    @Override
    protected void inputChanged(Object input, Object oldInput)
    {
        refresh();
    }

    @Override
    protected void internalRefresh(Object element)
    {
        // A non-root element only relabels its own link and rebuilds nothing. An element without a
        // link is ignored.
        if (element != null && !equals(element, getRoot()))
        {
            Widget link = doFindItem(element);
            if (link != null)
            {
                doUpdateItem(link, element, false);
            }
            return;
        }
        // Links are unmapped before disposal so the element map never points at disposed widgets.
        for (ImageHyperlink link : m_links)
        {
            if (link.getData() != null)
            {
                unmapElement(link.getData(), link);
            }
            link.dispose();
        }
        m_links.clear();
        // getSortedChildren applies the viewer's filters and sorter, so the links appear in that
        // order. Null children get no link.
        Object[] children = getSortedChildren(getRoot());
        for (Object child : children)
        {
            if (child != null)
            {
                createLink(child);
            }
        }
        // A selection whose element lost its link is dropped here without firing a
        // selection-changed event.
        if (m_selected != null && doFindItem(m_selected) == null)
        {
            m_selected = null;
        }
        m_composite.layout(true);
        if (children.length > 0)
        {
            // The input-changed event is posted only when at least one link was built.
            ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/viewer/AbstractDisplay/InputChanged", "Input", getRoot());
        }
    }

    private void createLink(final Object element)
    {
        final ImageHyperlink link = m_toolkit.createImageHyperlink(m_composite, SWT.NONE);
        link.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        link.addHyperlinkListener(new HyperlinkAdapter()
        {
            @Override
            public void linkActivated(HyperlinkEvent e)
            {
                // Selecting first means the open event carries the activated element as its
                // selection.
                select(link.getData());
                fireOpen(new OpenEvent(TCLinkViewer.this, getSelection()));
            }
        });
        // A plain mouse-down selects the element but does not open it.
        link.addListener(SWT.MouseDown, event -> select(link.getData()));
        m_links.add(link);
        updateItem(link, element);
    }

    private void select(Object element)
    {
        m_selected = element;
        fireSelectionChanged(new SelectionChangedEvent(this, getSelection()));
    }

    @Override
    protected void doUpdateItem(Widget widget, Object element, boolean fullMap)
    {
        if (!(widget instanceof ImageHyperlink))
        {
            return;
        }
        ImageHyperlink link = (ImageHyperlink) widget;
        Object data = link.getData();
        // When a link is reused for a different element, the old element's mapping is removed
        // first.
        if (data != null && data != element)
        {
            unmapElement(data, link);
        }
        link.setData(element);
        mapElement(element, link);
        IBaseLabelProvider base = getLabelProvider();
        // Only an exact plain LabelProvider counts as no provider; subclasses are used. Otherwise
        // the label comes from the element's property source through "object_string". With no
        // provider at all, the link keeps its text and image.
        ILabelProvider provider = base instanceof ILabelProvider && !(base.getClass() == org.eclipse.jface.viewers.LabelProvider.class)
                ? (ILabelProvider) base : PropertySourceHelper.getLabelProvider(element, "object_string");
        if (provider != null)
        {
            String text = provider.getText(element);
            link.setText(text == null ? "" : text);
            link.setImage(provider.getImage(element));
        }
    }

    @Override
    protected Widget doFindInputItem(Object element)
    {
        // Only the root maps to a widget, the composite itself.
        return equals(element, getRoot()) ? m_composite : null;
    }

    @Override
    protected Widget doFindItem(Object element)
    {
        for (ImageHyperlink link : m_links)
        {
            if (!link.isDisposed() && equals(link.getData(), element))
            {
                return link;
            }
        }
        return null;
    }

    @Override
    protected List getSelectionFromWidget()
    {
        // A new list is returned on each call, so callers may change it.
        return m_selected == null ? new ArrayList<Object>() : new ArrayList<Object>(Collections.singletonList(m_selected));
    }

    @Override
    protected void setSelectionToWidget(List elements, boolean reveal)
    {
        m_selected = null;
        if (elements != null)
        {
            for (Object element : elements)
            {
                // The first listed element that has a link wins. For [a, b] where only b has a
                // link, b is selected. No selection-changed event is fired here.
                if (doFindItem(element) != null)
                {
                    m_selected = element;
                    break;
                }
            }
        }
        if (reveal && m_selected != null)
        {
            reveal(m_selected);
        }
    }

    /** Gives the element's link the focus, so an enclosing scrolled composite shows it. */
    @Override
    public void reveal(Object element)
    {
        Widget link = doFindItem(element);
        if (link instanceof ImageHyperlink)
        {
            ((ImageHyperlink) link).setFocus();
        }
    }
}
