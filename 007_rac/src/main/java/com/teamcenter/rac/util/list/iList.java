/*
 * Extends JList with a DefaultListModel and optional check-box behaviour for entries implementing
 * InterfaceCheckable. While the current renderer is an iListRenderer that displays checks, a click
 * in its check area flips the clicked entry's flag and calls the elementChecked hook. The bulk
 * getters scan the model for checked checkable entries, and setCheckedElements sets the flags from
 * a given array. The add methods and the constructors cast the model to DefaultListModel, so the
 * model must stay of that type.
 */
package com.teamcenter.rac.util.list;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

public class iList extends JList {
    /**
     * Holds the current renderer only when it is an iListRenderer, otherwise null. While it is
     * null, click toggling, setCheckDisplay and drawSelection do nothing to the renderer.
     */
    protected iListRenderer render;

    /**
     * Copies the array into a new DefaultListModel; a null array gives an empty list.
     */
    public iList(Object[] data) {
        DefaultListModel model = new DefaultListModel();
        if (data != null) {
            for (Object object : data) {
                model.addElement(object);
            }
        }

        this.setModel(model);
        this.initializeList();
    }

    public iList() {
        this.setModel(new DefaultListModel());
        this.initializeList();
    }

    public iList(Collection data) {
        DefaultListModel model = new DefaultListModel();
        if (data != null) {
            for (Object element : data) {
                model.addElement(element);
            }
        }

        this.setModel(model);
        this.initializeList();
    }

    private void initializeList() {
        this.render = new iListRenderer();
        this.setCellRenderer(this.render);
        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A click inside the check area toggles the element's checked state.
                if (iList.this.isEnabled() && iList.this.render != null && iList.this.render.isDisplayingCheck()) {
                    Point p = e.getPoint();
                    int index = iList.this.locationToIndex(p);
                    // locationToIndex returns -1 for an empty list, so the index check prevents a
                    // lookup. The check area is the leftmost getCheckWidth pixels of the row.
                    if (index >= 0 && p.getX() >= 0.0D && p.getX() < iList.this.render.getCheckWidth()) {
                        Object element = iList.this.getModel().getElementAt(index);
                        if (element instanceof InterfaceCheckable) {
                            InterfaceCheckable item = (InterfaceCheckable) element;
                            item.setChecked(!item.isChecked());
                            iList.this.repaint();
                            // The hook runs after the flag has flipped, so it sees the new state.
                            iList.this.elementChecked(item);
                        }
                    }
                }

            }
        });
    }

    public void addElements(Object[] data) {
        DefaultListModel model = (DefaultListModel) this.getModel();
        if (data != null) {
            for (Object object : data) {
                model.addElement(object);
            }
        }

    }

    /**
     * A null argument is ignored, whereas the bulk addElements methods add null entries that sit
     * inside a non-null array or collection.
     */
    public void addElement(Object data) {
        if (data != null) {
            ((DefaultListModel) this.getModel()).addElement(data);
        }

    }

    public void addElements(Collection data) {
        DefaultListModel model = (DefaultListModel) this.getModel();
        if (data != null) {
            for (Object element : data) {
                model.addElement(element);
            }
        }

    }

    /**
     * True when the model has no elements.
     */
    public boolean isEmpty() {
        return this.getModel().getSize() < 1;
    }

    /**
     * Returns the ascending indices of checked checkable entries, or an empty array, never null,
     * when none are checked.
     */
    public int[] getCheckedIndices() {
        List arr = new ArrayList();
        ListModel model = this.getModel();
        int size = model.getSize();

        for (int i = 0; i < size; ++i) {
            Object element = model.getElementAt(i);
            if (element instanceof InterfaceCheckable && ((InterfaceCheckable) element).isChecked()) {
                arr.add(Integer.valueOf(i));
            }
        }

        Object ar = null;
        int[] indices;
        if (!arr.isEmpty()) {
            indices = new int[arr.size()];

            for (int i = 0; i < indices.length; ++i) {
                indices[i] = ((Integer) arr.get(i)).intValue();
            }
        } else {
            indices = new int[0];
        }

        return indices;
    }

    /**
     * Returns null rather than an empty array when nothing is checked, unlike getCheckedIndices.
     */
    public InterfaceCheckable[] getCheckedElements() {
        List arr = new ArrayList();
        ListModel model = this.getModel();
        int size = model.getSize();

        for (int i = 0; i < size; ++i) {
            Object element = model.getElementAt(i);
            if (element instanceof InterfaceCheckable && ((InterfaceCheckable) element).isChecked()) {
                arr.add(element);
            }
        }

        InterfaceCheckable[] elements = null;
        if (!arr.isEmpty()) {
            elements = new InterfaceCheckable[arr.size()];
            elements = (InterfaceCheckable[]) arr.toArray(elements);
        }

        return elements;
    }

    /**
     * Names come from each element's toString. Returns null when nothing is checked.
     */
    public String[] getCheckedElementNames() {
        List arr = new ArrayList();
        ListModel model = this.getModel();
        int size = model.getSize();

        for (int i = 0; i < size; ++i) {
            Object element = model.getElementAt(i);
            if (element instanceof InterfaceCheckable && ((InterfaceCheckable) element).isChecked()) {
                arr.add(element.toString());
            }
        }

        String[] elementNames = null;
        if (!arr.isEmpty()) {
            elementNames = new String[arr.size()];
            elementNames = (String[]) arr.toArray(elementNames);
        }

        return elementNames;
    }

    /**
     * Checkable entries with no match are unchecked, and non-checkable entries are left alone.
     * Matching uses the list element's equals. For example, list [X, X, Y] with elements [X]
     * checks the first X and unchecks the second X and Y.
     */
    public void setCheckedElements(Object[] elements) {
        List arr = new ArrayList();
        if (elements != null) {
            for (Object object : elements) {
                arr.add(object);
            }
        }

        ListModel model = this.getModel();
        int size = model.getSize();

        // Each given element checks at most one matching list entry.
        for (int i = 0; i < size; ++i) {
            Object element = model.getElementAt(i);
            if (element instanceof InterfaceCheckable) {
                int len = arr.size();
                boolean exist = false;

                for (int j = 0; !exist && j < len; ++j) {
                    exist = element.equals(arr.get(j));
                    if (exist) {
                        arr.remove(j);
                    }
                }

                ((InterfaceCheckable) element).setChecked(exist);
            }
        }

        this.revalidate();
        this.repaint();
    }

    /**
     * Has no effect on the check area unless the renderer is an iListRenderer.
     */
    public void setCheckDisplay(boolean display) {
        if (this.render != null) {
            this.render.setDisplayingCheck(display);
        }

        this.repaint();
    }

    public void drawSelection(boolean draw) {
        if (this.render != null) {
            this.render.drawSelection(draw);
        }

        this.repaint();
    }

    /**
     * Empty hook for subclasses, called after a click toggles an entry's checked state.
     */
    protected void elementChecked(InterfaceCheckable item) {
    }

    /**
     * Keeps the render field in step with the installed renderer. For example, DoubleListPanel's
     * TypeListCellRenderer sets it to null, which turns off click toggling.
     */
    @Override
    public void setCellRenderer(ListCellRenderer renderer) {
        super.setCellRenderer(renderer);
        if (renderer instanceof iListRenderer) {
            this.render = (iListRenderer) renderer;
        } else {
            this.render = null;
        }

    }
}
