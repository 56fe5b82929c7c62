package com.teamcenter.rac.querybuilder;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCSession;

import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * The query builder's application panel as its parts see it: the panels it holds (type button,
 * property tree, clause tables) and the query definition it edits. The parts read a loaded query
 * into it and ask it to revalidate its buttons when the clauses change.
 */
public abstract class AbstractQueryBuilderApplicationPanel extends JPanel
{
    public abstract TCSession getTcSession();

    public abstract AIFDesktop getDesktop();

    public abstract PropertyTreePanel getAttributeTreePanel();

    public abstract QueryClausePanel getQueryClausePanel();

    public abstract TypeSelectionButton getSelectTypeButton();

    /** The saved query being edited, or null for a new one. */
    public abstract TCComponentQuery getCurrentSelectedQuery();

    /** Enables the panel's buttons for the current state of the query definition. */
    public abstract void validateButtons();

    public abstract void setQueryName(String name);

    public abstract void setQueryDescription(String description);

    public abstract void setQueryFlag(String flag);

    public abstract void setQueryResultsType(String resultsType);

    public abstract void setRevisionRule(String revisionRule);

    public abstract void setImportWithTranslations(boolean importWithTranslations);

    /** Query names by locale. */
    public abstract void setQueryNameMap(HashMap nameMap);

    /** Query descriptions by locale. */
    public abstract void setQueryDescriptionMap(HashMap descriptionMap);

    public abstract void setQueryNameMasterLanguage(String language);

    public abstract void setQueryDescMasterLanguage(String language);

    /** Shows the localized user entry name for a criteria row's key. */
    public abstract void setUserEntryNameForCriteriaTable(String l10nKey, int row);

    /** Shows the localized user entry name for a sort row's key. */
    public abstract void setUserEntryNameForSortTable(String l10nKey, int row);

    /** Shows the localized user entry name for a row's key in the given clause table's name column. */
    public abstract void setUserEntryNameForTable(JTable table, String l10nKey, int row, int nameColumn);
}
