/*
 * Pairs an OAuth configuration reference and a User reference with four token strings, each read
 * by a fixed name through the inherited getPropertyObject. No state is held in this class.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Lis0OAuthUserTokens extends POM_object
{
	public Lis0OAuthUserTokens(final Type type, final String uid)
	{
		super(type, uid);
	}

	public Lis0OAuthAuthentication get_lis0OauthRef() throws NotLoadedException
	{ return (Lis0OAuthAuthentication)getPropertyObject("lis0OauthRef").getModelObjectValue(); }

	public User get_lis0UserRef() throws NotLoadedException
	{ return (User)getPropertyObject("lis0UserRef").getModelObjectValue(); }

	/**
	 * The access token and the request token each have a separate secret getter, and all four
	 * getters return the stored string as it is, with no decoding here.
	 */
	public String get_lis0AccessToken() throws NotLoadedException
	{ return getPropertyObject("lis0AccessToken").getStringValue(); }

	public String get_lis0AccessTokenSecret() throws NotLoadedException
	{ return getPropertyObject("lis0AccessTokenSecret").getStringValue(); }

	public String get_lis0RequestToken() throws NotLoadedException
	{ return getPropertyObject("lis0RequestToken").getStringValue(); }

	public String get_lis0RequestTokenSecret() throws NotLoadedException
	{ return getPropertyObject("lis0RequestTokenSecret").getStringValue(); }

}
