/*
 * Holds two strings and a list of strings, each stored exactly as the constructor receives it, the
 * list uncopied.
 */
package com.teamcenter.rac.designcontext.util;

import java.util.List;

public class OccurrenceNotesSearchParameterClause
{
    private String text;
    private List<String> list;
    private String text2;

    public OccurrenceNotesSearchParameterClause(String text, List<String> list, String text2)
    {
        this.text = text;
        this.list = list;
        this.text2 = text2;
    }
}
