/*
 * Pairs a stylesheet's text with its format, HTML or XRT, both fixed at construction and read back
 * through the two getters.
 */
package com.teamcenter.rac.viewer.stylesheet;

public class StylesheetResult 
{    
    public enum STYLESHEET_FORMAT
    {
        HTML,
        XRT;
    }
    
    private String m_ss;
    private STYLESHEET_FORMAT m_ssFormat;
    
    public StylesheetResult(String ss, STYLESHEET_FORMAT format)
    {
        m_ss = ss;
        m_ssFormat = format;
    }
    
    public String getSS()
    {
        return m_ss;
    }
    
    public STYLESHEET_FORMAT getFormat()
    {
       return m_ssFormat; 
    }
}
