package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Civ0DM4Revision extends DC_TopicRevision

{

    public Civ0DM4Revision(Type typeObject, String uid)
    {
        super(typeObject, uid);
    }

    /**
     * Gets the value of the skdmodelic property.<br>
     * <br>
     * The model identification code.
     *
     * @return the value of the skdmodelic property.
     *
     * @exception NotLoadedException
     *                The skdmodelic property was not loaded.
     */
    public String get_skdmodelic() throws NotLoadedException
    {
        return getPropertyObject("skdmodelic").getStringValue();
    }

    /**
     * Gets the value of the skdsdc property.<br>
     * <br>
     * The skdsdc property contains the SDC.
     *
     * @return the value of the skdsdc property.
     *
     * @exception NotLoadedException
     *                The skdsdc property was not loaded.
     */
    public String get_skdsdc() throws NotLoadedException
    {
        return getPropertyObject("skdsdc").getStringValue();
    }

    /**
     * Gets the value of the skdchapnum property.<br>
     * <br>
     * The chapter number.
     *
     * @return the value of the skdchapnum property.
     *
     * @exception NotLoadedException
     *                The skdchapnum property was not loaded.
     */
    public String get_skdchapnum() throws NotLoadedException
    {
        return getPropertyObject("skdchapnum").getStringValue();
    }

    /**
     * Gets the value of the skdsection property.<br>
     * <br>
     * The section number.
     *
     * @return the value of the skdsection property.
     *
     * @exception NotLoadedException
     *                The skdsection property was not loaded.
     */
    public String get_skdsection() throws NotLoadedException
    {
        return getPropertyObject("skdsection").getStringValue();
    }

    /**
     * Gets the value of the skdsubsection property.<br>
     * <br>
     * The subsection number.
     *
     * @return the value of the skdsubsection property.
     *
     * @exception NotLoadedException
     *                The skdsubsection property was not loaded.
     */
    public String get_skdsubsection() throws NotLoadedException
    {
        return getPropertyObject("skdsubsection").getStringValue();
    }

    /**
     * Gets the value of the skdsubject property.<br>
     * <br>
     * The subject number.
     *
     * @return the value of the skdsubject property.
     *
     * @exception NotLoadedException
     *                The skdsubject property was not loaded.
     */
    public String get_skdsubject() throws NotLoadedException
    {
        return getPropertyObject("skdsubject").getStringValue();
    }

    /**
     * Gets the value of the skddiscode property.<br>
     * <br>
     * The skddiscode property is used to contain the discipline of the Data
     * module within the DMC.
     *
     * @return the value of the skddiscode property.
     *
     * @exception NotLoadedException
     *                The skddiscode property was not loaded.
     */
    public String get_skddiscode() throws NotLoadedException
    {
        return getPropertyObject("skddiscode").getStringValue();
    }

    /**
     * Gets the value of the skddiscodev property.<br>
     *
     * @return the value of the skddiscodev property.
     *
     * @exception NotLoadedException
     *                The skddiscodev property was not loaded.
     */
    public String get_skddiscodev() throws NotLoadedException
    {
        return getPropertyObject("skddiscodev").getStringValue();
    }

    /**
     * Gets the value of the skdincode property.<br>
     * <br>
     * The skdincode property contains the information coding.
     *
     * @return the value of the skdincode property.
     *
     * @exception NotLoadedException
     *                The skdincode property was not loaded.
     */
    public String get_skdincode() throws NotLoadedException
    {
        return getPropertyObject("skdincode").getStringValue();
    }

    /**
     * Gets the value of the skdincodev property.<br>
     *
     * @return the value of the skdincodev property.
     *
     * @exception NotLoadedException
     *                The skdincodev property was not loaded.
     */
    public String get_skdincodev() throws NotLoadedException
    {
        return getPropertyObject("skdincodev").getStringValue();
    }

    /**
     * Gets the value of the skditemloc property.<br>
     *
     * @return the value of the skditemloc property.
     *
     * @exception NotLoadedException
     *                The skditemloc property was not loaded.
     */
    public String get_skditemloc() throws NotLoadedException
    {
        return getPropertyObject("skditemloc").getStringValue();
    }

    /**
     * Gets the value of the skdlanguage property.<br>
     * <br>
     * The language code.
     *
     * @return the value of the skdlanguage property.
     *
     * @exception NotLoadedException
     *                The skdlanguage property was not loaded.
     */
    public String get_skdlanguage() throws NotLoadedException
    {
        return getPropertyObject("skdlanguage").getStringValue();
    }

    /**
     * Gets the value of the skdissno property.<br>
     * <br>
     * The skdissno property contains the issue number for example 001 and 002.
     *
     * @return the value of the skdissno property.
     *
     * @exception NotLoadedException
     *                The skdissno property was not loaded.
     */
    public String get_skdissno() throws NotLoadedException
    {
        return getPropertyObject("skdissno").getStringValue();
    }

    /**
     * Gets the value of the civ0inwork property.<br>
     *
     * @return the value of the civ0inwork property.
     *
     * @exception NotLoadedException
     *                The civ0inwork property was not loaded.
     */
    public String get_civ0inwork() throws NotLoadedException
    {
        return getPropertyObject("civ0inwork").getStringValue();
    }

    /**
     * Gets the value of the skdissdate_year property.<br>
     * <br>
     * The publication date, the year in four digits format. Example 1995.
     *
     * @return the value of the skdissdate_year property.
     *
     * @exception NotLoadedException
     *                The skdissdate_year property was not loaded.
     */
    public String get_skdissdate_year() throws NotLoadedException
    {
        return getPropertyObject("skdissdate_year").getStringValue();
    }

    /**
     * Gets the value of the skdissdate_month property.<br>
     * <br>
     * The publication's date month. Example 10.
     *
     * @return the value of the skdissdate_month property.
     *
     * @exception NotLoadedException
     *                The skdissdate_month property was not loaded.
     */
    public String get_skdissdate_month() throws NotLoadedException
    {
        return getPropertyObject("skdissdate_month").getStringValue();
    }

    /**
     * Gets the value of the skdissdate_day property.<br>
     * <br>
     * The publication's date day. Example 15.
     *
     * @return the value of the skdissdate_day property.
     *
     * @exception NotLoadedException
     *                The skdissdate_day property was not loaded.
     */
    public String get_skdissdate_day() throws NotLoadedException
    {
        return getPropertyObject("skdissdate_day").getStringValue();
    }

    /**
     * Gets the value of the skdtechname property.<br>
     * <br>
     * This is the technical name of the data module.
     *
     * @return the value of the skdtechname property.
     *
     * @exception NotLoadedException
     *                The skdtechname property was not loaded.
     */
    public String get_skdtechname() throws NotLoadedException
    {
        return getPropertyObject("skdtechname").getStringValue();
    }

    /**
     * Gets the value of the skdinfoname property.<br>
     * <br>
     * The name of the information code.
     *
     * @return the value of the skdinfoname property.
     *
     * @exception NotLoadedException
     *                The skdinfoname property was not loaded.
     */
    public String get_skdinfoname() throws NotLoadedException
    {
        return getPropertyObject("skdinfoname").getStringValue();
    }

    /**
     * Gets the value of the skdiss_type property.<br>
     * <br>
     * The issue type, for example new, revised or changed.
     *
     * @return the value of the skdiss_type property.
     *
     * @exception NotLoadedException
     *                The skdiss_type property was not loaded.
     */
    public String get_skdiss_type() throws NotLoadedException
    {
        return getPropertyObject("skdiss_type").getStringValue();
    }

    /**
     * Gets the value of the skdsecurity_class property.<br>
     * <br>
     * The security classification.
     *
     * @return the value of the skdsecurity_class property.
     *
     * @exception NotLoadedException
     *                The skdsecurity_class property was not loaded.
     */
    public String get_skdsecurity_class() throws NotLoadedException
    {
        return getPropertyObject("skdsecurity_class").getStringValue();
    }

    /**
     * Gets the value of the skdrpc property.<br>
     * <br>
     * The skdrpc property is the Responsible Partner Company code.
     *
     * @return the value of the skdrpc property.
     *
     * @exception NotLoadedException
     *                The skdrpc property was not loaded.
     */
    public String get_skdrpc() throws NotLoadedException
    {
        return getPropertyObject("skdrpc").getStringValue();
    }

    /**
     * Gets the value of the civ0rpcname property.<br>
     * <br>
     * The civ0rpcname property is the Responsible Partner Company name.
     *
     * @return the value of the civ0rpcname property.
     *
     * @exception NotLoadedException
     *                The civ0rpcname property was not loaded.
     */
    public String get_civ0rpcname() throws NotLoadedException
    {
        return getPropertyObject("civ0rpcname").getStringValue();
    }

    /**
     * Gets the value of the skdorig property.<br>
     * <br>
     * The skdorig property is the Originator code.
     *
     * @return the value of the skdorig property.
     *
     * @exception NotLoadedException
     *                The skdorig property was not loaded.
     */
    public String get_skdorig() throws NotLoadedException
    {
        return getPropertyObject("skdorig").getStringValue();
    }

    /**
     * Gets the value of the civ0origname property.<br>
     * <br>
     * The civ0origname property is the Originator name.
     *
     * @return the value of the civ0origname property.
     *
     * @exception NotLoadedException
     *                The civ0origname property was not loaded.
     */
    public String get_civ0origname() throws NotLoadedException
    {
        return getPropertyObject("civ0origname").getStringValue();
    }

    /**
     * Gets the value of the skdqa property.<br>
     * <br>
     * The quality assurance source.
     *
     * @return the value of the skdqa property.
     *
     * @exception NotLoadedException
     *                The skdqa property was not loaded.
     */
    public String get_skdqa() throws NotLoadedException
    {
        return getPropertyObject("skdqa").getStringValue();
    }

    /**
     * Gets the value of the skdsbc property.<br>
     * <br>
     * The Service Bulletin code.
     *
     * @return the value of the skdsbc property.
     *
     * @exception NotLoadedException
     *                The skdsbc property was not loaded.
     */
    public String get_skdsbc() throws NotLoadedException
    {
        return getPropertyObject("skdsbc").getStringValue();
    }

    /**
     * Gets the value of the skdskill property.<br>
     * <br>
     * The skill level.
     *
     * @return the value of the skdskill property.
     *
     * @exception NotLoadedException
     *                The skdskill property was not loaded.
     */
    public String get_skdskill() throws NotLoadedException
    {
        return getPropertyObject("skdskill").getStringValue();
    }

    /**
     * Gets the value of the skdrfu property.<br>
     *
     * @return the value of the skdrfu property.
     *
     * @exception NotLoadedException
     *                The skdrfu property was not loaded.
     */
    public String get_skdrfu() throws NotLoadedException
    {
        return getPropertyObject("skdrfu").getStringValue();
    }

    /**
     * Gets the value of the skdremarks property.<br>
     * <br>
     * This is the free text field for remarks.
     *
     * @return the value of the skdremarks property.
     *
     * @exception NotLoadedException
     *                The skdremarks property was not loaded.
     */
    public String get_skdremarks() throws NotLoadedException
    {
        return getPropertyObject("skdremarks").getStringValue();
    }

    /**
     * Gets the value of the civ0dmeproducer property.<br>
     *
     * @return the value of the civ0dmeproducer property.
     *
     * @exception NotLoadedException
     *                The civ0dmeproducer property was not loaded.
     */
    public String get_civ0dmeproducer() throws NotLoadedException
    {
        return getPropertyObject("civ0dmeproducer").getStringValue();
    }

    /**
     * Gets the value of the civ0dmecode property.<br>
     * <br>
     * A string containing the dme code.
     *
     * @return the value of the civ0dmecode property.
     *
     * @exception NotLoadedException
     *                The civ0dmecode property was not loaded.
     */
    public String get_civ0dmecode() throws NotLoadedException
    {
        return getPropertyObject("civ0dmecode").getStringValue();
    }

	public String get_civ0country() throws NotLoadedException
	{
		return getPropertyObject("civ0country").getStringValue();
	}

    /**
     * Gets the value of the civ0LearnCode property.<br>
     * <br>
     * This property contains learning code.
     *
     * @return the value of the civ0LearnCode property.
     *
     * @exception NotLoadedException
     *                The civ0LearnCode property was not loaded.
     */
    public String get_civ0LearnCode() throws NotLoadedException
    {
        return getPropertyObject("civ0LearnCode").getStringValue();
    }

    /**
     * Gets the value of the civ0LearnEventCode property.<br>
     * <br>
     * This property contains learning event code.
     *
     * @return the value of the civ0LearnEventCode property.
     *
     * @exception NotLoadedException
     *                The civ0LearnEventCode property was not loaded.
     */
    public String get_civ0LearnEventCode() throws NotLoadedException
    {
        return getPropertyObject("civ0LearnEventCode").getStringValue();
    }

}
