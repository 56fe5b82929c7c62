/*
 * Holds the material properties of a surface: four colours, an integer shininess and a
 * transparency value. It can be built from Color objects or from float RGB arrays, and it returns
 * each colour either as a Color or as a new float component array.
 */
package com.teamcenter.rac.util.viewer;

import java.awt.Color;

public class MaterialInformation
{
	private float transparency;
	private Color ambient;
	private Color diffuse;
	private Color emission;
	private Color specular;
	private int shininess;

	public MaterialInformation(Color ambient, Color diffuse, Color emission, Color specular, int shininess, float transparency)
	{
		this.ambient = ambient;
		this.diffuse = diffuse;
		this.emission = emission;
		this.specular = specular;
		this.shininess = shininess;
		this.transparency = transparency;
	}

	public MaterialInformation(float[] ambient, float[] diffuse, float[] emission, float[] specular, int shininess, float transparency)
	{
		// Only the first three elements of each array are read, and each must be between 0 and 1,
		// or the Color constructor throws IllegalArgumentException.
		this.ambient = new Color(ambient[0], ambient[1], ambient[2]);
		this.diffuse = new Color(diffuse[0], diffuse[1], diffuse[2]);
		this.emission = new Color(emission[0], emission[1], emission[2]);
		this.specular = new Color(specular[0], specular[1], specular[2]);
		this.shininess = shininess;
		this.transparency = transparency;
	}

	public Color getAmbientColor()
	{
		return ambient;
	}

	public Color getDiffuseColor()
	{
		return diffuse;
	}

	public Color getEmissionColor()
	{
		return emission;
	}

	public Color getSpecularColor()
	{
		return specular;
	}

	public float[] getAmbient()
	{
		// getColorComponents(null) allocates a new array on every call, so callers cannot change
		// the stored colour through it.
		return ambient.getColorComponents(null);
	}

	public float[] getDiffuse()
	{
		return diffuse.getColorComponents(null);
	}

	public float[] getEmission()
	{
		return emission.getColorComponents(null);
	}

	public float[] getSpecular()
	{
		return specular.getColorComponents(null);
	}

	public int getShininess()
	{
		return this.shininess;
	}

	public float getTransparency()
	{
		// Returns the complement of the stored value: a transparency of 0.25 passed to the
		// constructor comes back as 0.75.
		return 1.0f - this.transparency;
	}
}
