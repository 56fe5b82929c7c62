/*
 * Holds one shared in-memory cart of material revisions, reached through a lazily created
 * singleton. It exposes the cart's name, icon, count and contents for the tree content provider.
 * Entries are added one at a time, with other types and duplicates filtered out, and can be
 * cleared all at once.
 */
package com.teamcenter.rac.imm.views.matcart;

import com.teamcenter.rac.imm.activator.Activator;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialRevision;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.util.Vector;

import org.eclipse.swt.graphics.Image;

class MDSMatCartNavigator {

    private Vector<TCComponentItemRevision> materials = new Vector<TCComponentItemRevision>();

    public final static Image m_CartImage = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/klipper.png").createImage();

    private static MDSMatCartNavigator cart;

    /**
     * Created on the first call and returned unchanged afterwards, so every caller shares one
     * cart.
     */
    static MDSMatCartNavigator getDefault() {
        if (cart == null) {
            cart = new MDSMatCartNavigator();
        }//end of cart == null
        return cart;
    }//end of cart


    public String getName() {
        return LocalizationMessages.MatCart_MDSClipboard;
    }

    public Image getImage() {
        return m_CartImage;
    }

    public int getCount() {
        return materials.size();
    }

    public Object[] getChildren() {
        return materials.toArray();
    }

    /**
     * Only material revisions are kept; other revisions and duplicates (by equals) are dropped
     * silently, so adding the same revision twice leaves the count at 1.
     */
    public void addChild(TCComponentItemRevision draged) {
        if (draged instanceof TCComponentMDS4_MaterialRevision) {
            if (!materials.contains(draged)) {
                materials.add(draged);
            }
        }
    }

    public void clear() {
        materials.clear();
    }//end of clear


    public TCComponent[] getComponents() {
        return materials.toArray(new TCComponent[0]);
    }

}//end of class
