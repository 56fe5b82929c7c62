/*
 * Receives a criteria dialog's one-line summary, tagged with that dialog's type number.
 */
package com.teamcenter.rac.pse.search;

import java.util.EventListener;

public interface ISearchCriteriaListener extends EventListener
{
    void criteriaDialogClosed(int DIALOG_TYPE);
    void setSearchCriteria(String searchCriteria, int DIALOG_TYPE);
}
