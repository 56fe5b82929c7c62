/*
 * Lists the selectable locales. Each constant's name becomes a radio button label, and its code,
 * such as "fr_FR", is the value written after osgi.nl=.
 */
package com.teamcenter.rac.ui.commands.changelocalization;

public enum Locale
{
    Chinese_Simplified("zh_CN"), Chinese_Traditional("zh_TW"), Czech("cs_CZ"), English("en_US"), French("fr_FR"), German("de_DE"), Italian("it_IT"), Japanese("ja_JP"), Korean("ko_KR"), Russian("ru_RU"), Spanish("es_ES");
    
    private String localeCode;

    Locale(String localCode)
    {
        this.localeCode = localCode;
    }

    public String getLocaleCode()
    {
        return localeCode;
    }
}
