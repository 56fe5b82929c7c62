package com.teamcenter.rac.querybuilder;

import com.teamcenter.rac.aif.AIFDesktop;

import javax.swing.JPanel;

/**
 * The property-finder builder's application panel as its property tree panel sees it: the
 * desktop its dialogs belong to, the clause panel the chosen properties go to, and the buttons to
 * revalidate when the clauses change.
 */
public abstract class PffBuilderApplicationPanel extends JPanel
{
    public abstract AIFDesktop getDesktop();

    public abstract PffClausePanel getPffClausePanel();

    public abstract void validateButtons();
}
