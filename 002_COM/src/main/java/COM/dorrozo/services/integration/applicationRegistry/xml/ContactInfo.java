/*
 * Holds details of an external application as plain fields: identifying and descriptive strings,
 * network location strings, a launcher URL, two integer lifetimes and an array of ChooserInfo
 * entries. An instance is built with the no-argument constructor and filled through setters; no
 * method validates, parses or relates any value. It is Serializable, so every field type must stay
 * serializable. toString renders all fields on one bracketed line.
 */
package COM.dorrozo.services.integration.applicationRegistry.xml;

import COM.dorrozo.services.integration.objectChooser.xml.ChooserInfo;

import java.io.Serializable;

public class ContactInfo implements Serializable  {

    private String extAppGUID;
    private String extIconURL;
    private String extAppName;
    private String extAppDescription;
    private String extAppIP;
    /**
     * Kept as a String rather than a number, so any text is stored unchecked and callers must
     * parse it themselves.
     */
    private String extAppPort;
    private String extAppProtocol;
    private String extAppBaseURI;
    private String extAppLauncherURL;
    /**
     * Nothing in this class links this value to remainingTimeToLive or counts either one down;
     * both start at 0 and change only through their setters.
     */
    private int timeToLive;
    /**
     * Stored by reference: the setter keeps the caller's array and the getter returns that same
     * array, so element changes on either side are shared.
     */
    private ChooserInfo[] chooserInfoArray;
    private int remainingTimeToLive;

    private static final String RCSID =
    "@(#) Copyright (c) 1997 Example Software, Inc., $Id: ContactInfo.java,v 1.9 2003/04/18 00:31:26 devuser Exp $";
    private static final String CLASS = "ContactInfo";

    public ContactInfo() {
    }

    ////////////////////////     GETTERS AND SETTERS  //////////////////

    public String getExtAppGUID() {
        return this.extAppGUID;
    }

    public void setExtAppGUID(String extAppGUID) {
        this.extAppGUID = extAppGUID;
    }

    public String getExtIconURL() {
        return this.extIconURL;
    }

    public void setExtIconURL(String extIconURL) {
        this.extIconURL = extIconURL;
    }

    public String getExtAppName() {
        return this.extAppName;
    }

    public void setExtAppName(String extAppName) {
        this.extAppName = extAppName;
    }

    public String getExtAppDescription() {
        return this.extAppDescription;
    }

    public void setExtAppDescription(String extAppDescription) {
        this.extAppDescription = extAppDescription;
    }

    public String getExtAppIP() {
        return this.extAppIP;
    }

    public void setExtAppIP(String extAppIP) {
        this.extAppIP = extAppIP;
    }

    public String getExtAppPort() {
        return this.extAppPort;
    }

    public void setExtAppPort(String extAppPort) {
        this.extAppPort = extAppPort;
    }

    public String getExtAppProtocol() {
        return this.extAppProtocol;
    }

    public void setExtAppProtocol(String extAppProtocol) {
        this.extAppProtocol = extAppProtocol;
    }

    public int getTimeToLive() {
        return this.timeToLive;
    }

    public void setTimeToLive(int timeToLive) {
        this.timeToLive = timeToLive;
    }

    public String getExtAppBaseURI() {
        return this.extAppBaseURI;
    }

    public void setExtAppBaseURI(String extAppBaseURI) {
        this.extAppBaseURI = extAppBaseURI;
    }

    public String getExtAppLauncherURL() {
        return this.extAppLauncherURL;
    }

    public void setExtAppLauncherURL(String extAppLauncherURL) {
        this.extAppLauncherURL = extAppLauncherURL;
    }

    public int getRemainingTimeToLive() {
        return this.remainingTimeToLive;
    }

    public void setRemainingTimeToLive(int remainingTimeToLive) {
        this.remainingTimeToLive = remainingTimeToLive;
    }

    public ChooserInfo[] getChooserInfoArray() {
        return this.chooserInfoArray;
    }

    public void setChooserInfoArray(ChooserInfo[] chooserInfoArray) {
        this.chooserInfoArray = chooserInfoArray;
    }


    public String toString() {

        // 80 is only a starting capacity; the buffer grows as the appends need.
        StringBuffer buf = new StringBuffer(80);

        buf.append("[extAppGUID=" + extAppGUID);
        buf.append(", extAppName=" + extAppName + ", extAppDescription=" + extAppDescription);
        buf.append(", extAppIP=" + extAppIP + ", extAppPort=" + extAppPort + ", extAppProtocol=" + extAppProtocol);
        buf.append(", extAppBaseURI=" + extAppBaseURI + ", extIconURL=" + extIconURL);
        // The label printed here is extAppLaunchURI, not the field name, so any search of this
        // output must use this text.
        buf.append(", extAppLaunchURI=" + extAppLauncherURL);
        buf.append(", timeToLive=" + timeToLive + ", remainingTimeToLive=" + remainingTimeToLive);
        // A null array prints as chooserInfoArray=null, while an empty array adds nothing, so the
        // two cases stay distinguishable in the output.
        if(chooserInfoArray == null) {
            buf.append(", chooserInfoArray=null");
        }
        else {
            for (int i=0; i<chooserInfoArray.length; i++){
                // Concatenation calls each element's toString and prints null for a null element,
                // giving entries such as chooserInfoArray[0]=... in index order.
                buf.append(", chooserInfoArray[" + i + "]=" + chooserInfoArray[i]);
            }
        }
        buf.append("]");

        return buf.toString();

    }

}
