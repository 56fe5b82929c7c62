package com.teamcenter.rac.pse.search;

public interface ISearchCriteriaListener
{
    void criteriaDialogClosed(int index);
    void setSearchCriteria(String text, int index);
}
