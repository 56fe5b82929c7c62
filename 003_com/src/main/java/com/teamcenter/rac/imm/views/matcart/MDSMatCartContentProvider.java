/*
 * Supplies tree content for the material cart. When the element is the cart navigator, its
 * children and its child test come from the navigator's own list. Every other element falls
 * through to the inherited component provider. A null element yields null children instead of
 * reaching the superclass.
 */
package com.teamcenter.rac.imm.views.matcart;

import com.teamcenter.rac.providers.TCComponentContentProvider;

public class MDSMatCartContentProvider extends TCComponentContentProvider {

    private MDSMatCartNavigator navigator;

    public MDSMatCartContentProvider() {
    }//end of constructor


    @Override
    public Object[] getChildren(Object element) {
        if (element == null) {
            return null;
        } else if (element instanceof MDSMatCartNavigator) {
            navigator = (MDSMatCartNavigator) element;
            return navigator.getChildren();
        }
        return super.getChildren(element);
    }//end of getChildren

    @Override
    public boolean hasChildren(Object element) {
        if (element instanceof MDSMatCartNavigator) {
            navigator = (MDSMatCartNavigator) element;
            if (navigator.getCount() > 0) {
                return true;
            } else {
                return false;
            }
        }
        return super.hasChildren(element);
    }

}//end of class
