package com.teamcenter.rac.pse.search;

import java.util.EventListener;

public interface ISearchCriteriaListener extends EventListener
{
    void criteriaDialogClosed(int index);
    void setSearchCriteria(String text, int index);
}
