package COM.dorrozo.services.integration.objectChooser.xml;

import java.io.Serializable;

/**
 * A simple bean class to represent the attribute info defined in the XML Chooser configuration.
 */
public class ChooserInfo implements Serializable {
    
    private static final String RCSID = "@(#) Copyright (c) 1997 Acme Corp., $Id: ChooserInfo.java,v 1.7 2003/04/18 00:31:26 someuser Exp $";
    
    private static final String CLASS = "ChooserInfo";
    
    /**
     * Fields are public, so they can change without the setters; the default constructor leaves
     * all three null.
     */
    public String chooserURL;
    public String chooserName;
    public String chooserType;
    
    /** Creates a new instance of ChooserInfo */
    public ChooserInfo() {
    }
    
    /**
     * Stores the arguments as given, with no null or empty checks.
     */
    public ChooserInfo(String chooserURL, String chooserName, String chooserType) {
        this.chooserURL = chooserURL;
        this.chooserName = chooserName;
        this.chooserType = chooserType;
    }

    public String getChooserURL() {
        return chooserURL;
    }

    public void setChooserURL(String chooserURL) {
        this.chooserURL = chooserURL;
    }

    public String getChooserName() {
        return chooserName;
    }

    public void setChooserName(String chooserName) {
        this.chooserName = chooserName;
    }

    public String getChooserType() {
        return chooserType;
    }

    public void setChooserType(String chooserType) {
        this.chooserType = chooserType;
    }
    
    /**
     * Outputs the Object versus simply using the implementation of the default toString.
     *
     * @return the String representation of this Object
     */
    public String toString() {
       // Fields print in the order name, URL, type, and null prints as "null", e.g.
       // [chooserName=a, chooserURL=null, chooserType=b].
       StringBuffer logBuffer = new StringBuffer();
       logBuffer.append("[chooserName="+ chooserName);
       logBuffer.append(", chooserURL="+ chooserURL +", chooserType="+ chooserType);
       logBuffer.append("]");
       return logBuffer.toString();
    }
    
}
