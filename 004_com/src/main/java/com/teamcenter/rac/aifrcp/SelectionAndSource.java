/*
 * Pairs a workbench part with a structured selection and keeps the selection non-null: each
 * constructor turns a null selection or list into the empty selection, so every getter can read it
 * without a null check. The source part is not checked and may be null.
 */
package com.teamcenter.rac.aifrcp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Class for storing a selection, and the view it originates from.
 */
public class SelectionAndSource {
    /**
     * Starts as the empty selection so the no-argument constructor also gives a usable, empty
     * object; no method ever sets this to null.
     */
    private IStructuredSelection m_selection = StructuredSelection.EMPTY;
    private IWorkbenchPart       m_sourcePart;

    public SelectionAndSource() {
    }

    public SelectionAndSource(IWorkbenchPart source, IStructuredSelection selection) {
        setSourcePart(source);
        if (selection == null) {
            m_selection = StructuredSelection.EMPTY;
        }
        else {
            m_selection = selection;
        }
    }

    public SelectionAndSource(IWorkbenchPart source, List<Object> sltnObjects) {
        setSourcePart(source);
        if (sltnObjects == null) {
            m_selection = StructuredSelection.EMPTY;
        }
        else {
            // A non-null list is wrapped as is; an empty list gives an empty selection, so
            // isEmpty() is true.
            m_selection = new StructuredSelection(sltnObjects);
        }
    }

    public Object getFirstElement() {
        Object obj = null;
        // An empty selection returns null rather than failing.
        if (!m_selection.isEmpty() ) {
            obj = m_selection.getFirstElement();
        }
        return obj;
    }

    public List<Object> getSelectedObjects() {
        List<Object> list;
        if (m_selection.isEmpty()) {
            list = new ArrayList<Object>(0);
        }
        else {
            // A non-empty selection gives a fixed-size list, where add or remove throws
            // UnsupportedOperationException, while an empty one gives a new resizable list.
            list = Arrays.asList(m_selection.toArray());
        }
        return list;
    }

    /**
     * Get the selection associated with this object.
     */
    public IStructuredSelection getSelection() {
        return m_selection;
    }

    /**
     * @return The part that is the source of this object.
     */
    public IWorkbenchPart getSourcePart() {
        return m_sourcePart;
    }

    /**
     * @return <b>true</b> if this object is empty.
     */
    public boolean isEmpty() {
        return this.m_selection.isEmpty();
    }

    /**
     * Set the part that is the source of this object.
     */
    public void setSourcePart(IWorkbenchPart part) {
        this.m_sourcePart = part;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Source   : ");
        builder.append(m_sourcePart);
        builder.append("\n");
        builder.append("Selection: ");
        builder.append(m_selection);
        return builder.toString();
    }
}
