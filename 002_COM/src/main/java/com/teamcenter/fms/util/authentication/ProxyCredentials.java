/*
 * Value record of one proxy login (host key, realm, user, password) plus a mutable timestamp.
 * Equality and hashing use only the four strings, so refreshing the timestamp leaves hash-table
 * keys intact. ProxyCredentialsStore compares timestamps to judge whether a cached entry predates
 * a new challenge.
 */
package com.teamcenter.fms.util.authentication;

public class ProxyCredentials 
{
    private final String mHost;
    private final String mRealm;
    private final String mUserid;
    private final String mPassword;
    private long mTimestamp;

    // precomputed string form and hash code
    private final String tostring;
    private final int hashcode;

    public ProxyCredentials(String hostURL, String realmName) {
        this(hostURL, realmName, "", "");
    }

    public ProxyCredentials(String hostURL, String realmName, String userName) {
        this(hostURL, realmName, userName, "");
    }

    public ProxyCredentials(String hostURL, String realmName, String userName, String password) {
        // null arguments are stored as empty strings

        if (null != hostURL) {
            mHost = hostURL;
        }
        else {
            mHost = "";
        }

        if (null != realmName) {
            mRealm = realmName;
        }
        else {
            mRealm = "";
        }

        if (null != userName) {
            mUserid = userName;
        }
        else {
            mUserid = "";
        }

        if (null != password) {
            mPassword = password;
        }
        else {
            mPassword = "";
        }

        // Set at creation, so a challenge built in FMSHttpState carries the time of the request.
        mTimestamp = System.currentTimeMillis();

        // Precomputed because every field used here is final; equal strings give an equal tostring
        // and so an equal hash code, keeping hashCode consistent with equals.
        tostring = mHost + "," + mRealm + "," + mUserid + "," + mPassword;
        hashcode = tostring.hashCode();
    }

    public ProxyCredentials(ProxyCredentials that)
    {
        this.mHost = that.mHost;
        this.mRealm = that.mRealm;
        this.mUserid = that.mUserid;
        this.mPassword = that.mPassword;
        // The copy keeps the source's timestamp rather than taking a new one.
        this.mTimestamp = that.mTimestamp;
        this.tostring = that.tostring;
        this.hashcode = that.hashcode;
    }

    @Override
    public boolean equals(Object obj)
    {
        if( (null==obj) || !(obj instanceof ProxyCredentials) ) return false;

        ProxyCredentials that = (ProxyCredentials)obj;

        return( this.mHost.equals(that.mHost) &&
                this.mRealm.equals(that.mRealm) &&
                this.mUserid.equals(that.mUserid) &&
                this.mPassword.equals(that.mPassword) );
    }

    @Override
    public int hashCode()
    {
        return hashcode;
    }

    @Override
    public String toString()
    {
        return tostring;
    }

    /**
     * Positive when this object is newer: one created at 1500 ms against one created at 1000 ms
     * gives 500.
     */
    public long timespan(ProxyCredentials that)
    {
        return this.getTimestamp() - that.getTimestamp();
    }

    public String getHost() {
        return mHost;
    }

    public String getRealm() {
        return mRealm;
    }

    public String getUserid() {
        return mUserid;
    }

    public String getPassword() {
        return mPassword;
    }

    public long getTimestamp()
    {
        return mTimestamp;
    }

    /**
     * Used by the store to mark a cached entry that SSO returned again; equality and the hash code
     * are unaffected.
     */
    public void updateTimestamp()
    {
        mTimestamp = System.currentTimeMillis();
    }
}
