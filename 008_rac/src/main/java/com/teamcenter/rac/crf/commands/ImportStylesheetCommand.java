/*
 * Exposes a modeless entry point, executeModeless, whose body performs no work.
 */
package com.teamcenter.rac.crf.commands;

public class ImportStylesheetCommand
{
    public void executeModeless()
    {
    }
}
