package com.teamcenter.schemas.core._2008_03.session;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * com.teamcenter.schemas.core._2008_03.session package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory
{
	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package:
	 * com.teamcenter.schemas.core._2008_03.session
	 * 
	 */
	public ObjectFactory()
	{
	}

	/**
	 * Create an instance of {@link GetFavoritesInput }
	 * 
	 */
	public GetFavoritesInput createGetFavoritesInput()
	{
		// Each call builds a new instance; nothing is shared or cached.
		return new GetFavoritesInput();
	}

	/**
	 * Create an instance of {@link ConnectResponse }
	 * 
	 */
	public ConnectResponse createConnectResponse()
	{
		// outputVal and serviceData both start null, so both isSet checks report false.
		return new ConnectResponse();
	}

	/**
	 * Create an instance of {@link SetFavoritesInput }
	 * 
	 */
	public SetFavoritesInput createSetFavoritesInput()
	{
		return new SetFavoritesInput();
	}

	/**
	 * Create an instance of {@link FavoritesInfo }
	 * 
	 */
	public FavoritesInfo createFavoritesInfo()
	{
		// Both FavoritesList fields start null. The schema requires them, so they must be set
		// before sending.
		return new FavoritesInfo();
	}

	/**
	 * Create an instance of {@link ConnectInput }
	 * 
	 */
	public ConnectInput createConnectInput()
	{
		return new ConnectInput();
	}

	/**
	 * Create an instance of {@link FavoritesResponse }
	 * 
	 */
	public FavoritesResponse createFavoritesResponse()
	{
		return new FavoritesResponse();
	}

	/**
	 * Create an instance of {@link FavoritesList }
	 * 
	 */
	public FavoritesList createFavoritesList()
	{
		// Both lists start null, so isSetContainers and isSetObjects are false until items are
		// added.
		return new FavoritesList();
	}

	/**
	 * Create an instance of {@link FavoritesContainer }
	 * 
	 */
	public FavoritesContainer createFavoritesContainer()
	{
		return new FavoritesContainer();
	}

	/**
	 * Create an instance of {@link FavoritesObject }
	 * 
	 */
	public FavoritesObject createFavoritesObject()
	{
		return new FavoritesObject();
	}

}
