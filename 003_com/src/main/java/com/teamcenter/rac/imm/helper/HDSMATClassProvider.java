/*
 * Builds a classification tree for JFace viewers. The root holds two fixed string folders, "Global
 * Classes" and "Catalog Classes"; each folder holds top-level classification components, and each
 * class holds its subclasses. getElements stores any catalog passed as input in the static
 * selectedCatalog, and getChildren uses that catalog to choose which classes go under "Catalog
 * Classes". All classifications are fetched once into the static Activator.m_ClassTCComps, shared
 * across instances. Every child lookup scans that whole array and reads reference properties from
 * each entry. hasChildren calls getChildren, so each expandability check repeats that scan.
 */
package com.teamcenter.rac.imm.helper;

import com.teamcenter.rac.imm.activator.Activator;
import com.teamcenter.rac.imm.kernel.MDSTCComponentComperator;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MatCatalog;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialClass;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.util.Arrays;
import java.util.Vector;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class HDSMATClassProvider implements ITreeContentProvider, ILabelProvider, ITableLabelProvider {

    /**
     * This field is static, so the last catalog passed to any instance's getElements applies to
     * all instances. Passing a non-catalog input leaves the previous value in place.
     */
    public static TCComponentMDS4_MatCatalog selectedCatalog = null;

    // Set by getChildren: whether the last folder lookup found any classes.
    public boolean catalogHasChildren = false;

    TCSession session;

    public static final Image m_ClassImage = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", //$NON-NLS-1$
            "icons/class.png").createImage(); //$NON-NLS-1$

    /**
     * When false, both folders come back empty, but subclasses under an already shown class are
     * still listed.
     */
    private boolean showClassFlag = true;

    public HDSMATClassProvider(TCSession session) {
        this.session = session;

    }

    public void showClassTree(boolean show) {
        showClassFlag = show;
    }

    /**
     * The two folder names are returned whatever the input is; the input only updates
     * selectedCatalog.
     */
    public String[] getElements(Object cat) {
        if (cat != null && cat instanceof TCComponentMDS4_MatCatalog) {
            selectedCatalog = (TCComponentMDS4_MatCatalog) cat;
        }
        return new String[] { "Global Classes", "Catalog Classes" }; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public void dispose() {

    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

    }

    public Object[] getChildren(Object parentElement) {
        Vector<TCComponent> ret_val = new Vector<TCComponent>();
        TCComponent catalog = null;
        if (parentElement instanceof String) {
            String classFolder = (String) parentElement;
            // Folder names are matched ignoring case, and "Catalog Classes" yields no classes
            // until some catalog has been selected.
            if (classFolder.equalsIgnoreCase("Global Classes") || (classFolder.equalsIgnoreCase("Catalog Classes") //$NON-NLS-1$ //$NON-NLS-2$
                    && selectedCatalog != null)) {
                try {
                    // If this query throws, the cache stays null and the folder gets no classes;
                    // the next call tries again.
                    if (Activator.m_ClassTCComps == null) {
                        Activator.m_ClassTCComps = HDSMdsUtility.queryTCObjects("object_name", "==", "*", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                                "Mat1MatClassification", -1);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // To sort the list.
                if (Activator.m_ClassTCComps != null) {
                    // The in-place sort of the shared array also sets the order of subclasses,
                    // because the subclass branch below scans the same array.
                    Arrays.sort(Activator.m_ClassTCComps, new MDSTCComponentComperator("object_name")); //$NON-NLS-1$

                    for (TCComponent ltcCmp : Activator.m_ClassTCComps) {
                        try {
                            catalog = ltcCmp.getReferenceProperty("mat1MatCatalog");
                            // A class goes in a folder only if it has no parent classification.
                            // Example: a parentless class with no catalog goes under "Global
                            // Classes". A parentless class whose catalog equals selectedCatalog
                            // goes under "Catalog Classes". A class with a parent is listed only
                            // beneath that parent.
                            if (ltcCmp.getReferenceProperty("mat1ParentClassification") == null
                                && showClassFlag
                                && ((catalog == null && classFolder.equalsIgnoreCase("Global Classes")) || (catalog != null //$NON-NLS-1$
                                        && catalog.equals(selectedCatalog) && classFolder.equalsIgnoreCase("Catalog Classes")))) { //$NON-NLS-1$
                                ret_val.add(ltcCmp);
                            }
                        } catch (Exception exception) {
                            // A class whose properties cannot be read is left out, and the loop
                            // moves on to the next class.
                            catalog = null;
                            exception.printStackTrace();
                        }
                    }
                }
                // catalogHasChildren changes only here, so a lookup that skips the folder branch
                // leaves its earlier value in place. An empty folder falls through and ends up
                // returning null.
                if (ret_val.size() > 0) {
                    catalogHasChildren = true;
                    return ret_val.toArray(new TCComponent[ret_val.size()]);
                } else {
                    catalogHasChildren = false;
                }
            }
        }

        // check sub classes
        if (parentElement instanceof TCComponent) {
            TCComponent tcCmp = (TCComponent) parentElement;
            // This branch needs Activator.m_ClassTCComps to be already filled by a folder lookup,
            // because it does not query on its own.
            for (TCComponent ltcCmp : Activator.m_ClassTCComps) {
                try {
                    // Parents are matched by UID, not by equals, so two distinct component objects
                    // for the same classification still count as the same parent.
                    if (ltcCmp.getReferenceProperty("mat1ParentClassification") != null
                        && ltcCmp.getReferenceProperty("mat1ParentClassification").getUid()
                                .equals(tcCmp.getUid())) {
                        ret_val.add(ltcCmp);
                    }
                } catch (TCException exception) {
                    exception.printStackTrace();
                }
            }
            if (ret_val.size() > 0) {
                return ret_val.toArray(new TCComponent[ret_val.size()]);
            } else {
                // Null rather than an empty array is what hasChildren tests to decide that a class
                // is a leaf.
                return null;
            }
        }

        return null;
    }

    public Object getParent(Object tcCmp) {
        if (tcCmp instanceof TCComponent) {
            TCComponent ltcCmp = (TCComponent) tcCmp;
            try {
                // A top-level class returns null here instead of the folder string it appears
                // under.
                return ltcCmp.getReferenceProperty("mat1ParentClassification"); //$NON-NLS-1$
            } catch (TCException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public boolean hasChildren(Object element) {
        if (element instanceof String) {
            // Folder strings always show as expandable, even when getChildren would return nothing
            // for them.
            return true;
        }

        if (getChildren(element) != null) {
            return true;
        }

        return false;
    }

    public void addListener(ILabelProviderListener listener) {

    }

    public boolean isLabelProperty(Object element, String property) {
        if (element instanceof TCComponent) {
            TCComponent comp = (TCComponent) element;
            return comp.isValidPropertyName(property);
        }
        return false;
    }

    public void removeListener(ILabelProviderListener listener) {

    }

    public Image getColumnImage(Object element, int columnIndex) {
        // Folders and classes share one icon, since the element is never checked.
        return m_ClassImage;
    }

    public String getColumnText(Object element, int columnIndex) {

        if (element instanceof TCComponent) {
            TCComponent comp = (TCComponent) element;
            try {
                return comp.getProperty("object_name"); //$NON-NLS-1$
            } catch (TCException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public Image getImage(Object element) {
        return m_ClassImage;
    }

    public String getText(Object element) {

        // Only material-class components get their name; other components return null, and a
        // failed read gives an empty label.
        if (element != null && element instanceof TCComponentMDS4_MaterialClass) {
            try {
                return ((TCComponentMDS4_MaterialClass) element).getStringProperty("object_name"); //$NON-NLS-1$
            } catch (TCException e) {
                e.printStackTrace();
                return ""; //$NON-NLS-1$
            }
        } else if (element != null && element instanceof String) {
            return (String) element;
        }

        return null;
    }
}
