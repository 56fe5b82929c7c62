/*
 * Holds shared string and int constants for reporting: stylesheet names for each output type,
 * dataset reference names, export format names, report parameter keys, visual-report settings,
 * office-template relation and preference names, and the default list of valid report sources. The
 * class has only static final fields and no methods, so other code uses it purely by referring to
 * these names. Keeping the names in one place means a change here reaches every caller that reads
 * the constant instead of repeating the literal.
 */
package com.teamcenter.rac.crf.common;

public class CRFReportConstants
{
    public final static String  NULL_UID                       = "AAAAAAAAAAAAAA"; //$NON-NLS-1$
    public final static String  CRF_XML_REPORT_FORMATTER       = "CrfXmlStylesheet"; //$NON-NLS-1$
    public final static String  CRF_EXCEL_REPORT_FORMATTER     = "CrfExcelStylesheet"; //$NON-NLS-1$
    public final static String  CRF_HTML_REPORT_FORMATTER      = "CrfHtmlStylesheet"; //$NON-NLS-1$
    public final static String  CRF_TEXT_REPORT_FORMATTER      = "CrfTextStylesheet"; //$NON-NLS-1$
    public final static String  CRF_PDF_REPORT_FORMATTER       = "CrfPdfStylesheet"; //$NON-NLS-1$
    public final static String  CRF_MSWORD_REPORT_FORMATTER    = "CrfMSWordDocStylesheet"; //$NON-NLS-1$
    public final static String  XSL_REF                        = "XSL"; //$NON-NLS-1$
    public final static String  XLT_REF                        = "XLT"; //$NON-NLS-1$
    /**
     * Integer codes for the formatter kind; zero marks an invalid formatter, so an int field left
     * at its default value reads as invalid.
     */
    public final static int     INVALID_FORMATTER              = 0;
    public final static int     XML_FORMATTER                  = 1;
    public final static int     EXCEL_FORMATTER                = 2;
    public final static String  TcPLMXML_FORMAT                = "TcPLMXML";                 //$NON-NLS-1$
    public final static String  TCXML_FORMAT                   = "TCXML";                    //$NON-NLS-1$
    public final static String  PLMXML_FORMAT                  = "PLMXML";                   //$NON-NLS-1$
    public final static String  REPORT_FORMAT_PARAMETER        = "FORMAT";                   //$NON-NLS-1$
    public final static String  CLOSURE_RULE_PARAMETER         = "CLOSURE_RULE";             //$NON-NLS-1$
    public final static String  BOM_REPORT_PARAMETER           = "BOM_REPORT";               //$NON-NLS-1$
    //  Visual Reporting related.
    public final static String  PROCESS_PARAMETER              = "process";
    public final static String  OUTPUT_PARAMETER               = "output";
    public final static String  CUSTOM_VISUAL_REPORT           = "Visual Report";            //$NON-NLS-1$
    public final static String  VISUAL_REPORT_MSG_ID_TAG       = "message_id";               //$NON-NLS-1$
    public final static int     VISUAL_REPORT_MSG_NAME_LENGTH  = 240;
    public static final String  DEFAULT_OFFICETEMPLATE_RELATION_TYPE = "IMAN_reference"; //$NON-NLS-1$
    public static final String  DEFAULT_CRF_OFFICETEMPLATE_RELATION  = "Default_Crf_OfficeTemplate_relation"; //$NON-NLS-1$
    public static final String  ENABLE_REPORTBUILDER_REPORTS_BY_SOURCE = "Enable_ReportBuilder_Reports_By_Source"; //$NON-NLS-1$
    public static final String  VALID_REPORTBUILDER_SOURCES = "Valid_ReportBuilder_Sources"; //$NON-NLS-1$
    public static final String  TEAMCENTER = "Teamcenter"; //$NON-NLS-1$
    public static final String  TC_RA = "TcRA"; //$NON-NLS-1$
    public static final String  OFFICE_TEMPLATE = "Office Template"; //$NON-NLS-1$
    /**
     * Lists the three source names above in the order TEAMCENTER, TC_RA, OFFICE_TEMPLATE; because
     * it refers to those constants, changing one of them also changes this default list.
     */
    public static final String  [] DEFAULT_VALID_REPORT_SOURCES = { TEAMCENTER, TC_RA, OFFICE_TEMPLATE };
}
