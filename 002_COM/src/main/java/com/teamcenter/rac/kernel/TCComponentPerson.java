/*
 * Person component whose name and ten PA attributes are set by delegating to
 * TCComponentPersonType. Its picture is stored as an "Image" dataset named after the person's
 * user_name, with the file held under the "Image" named reference. getPersonImage loads and caches
 * the first file of the latest dataset version. setPersonImage replaces or creates that dataset
 * and clears the cache, so the next get reloads the picture from the server.
 */
package com.teamcenter.rac.kernel;

import java.io.File;

import javax.swing.ImageIcon;

public class TCComponentPerson extends TCComponent
{

    public static final String PROP_USER_NAME = "user_name";
    public static final String PROP_PA1 = "PA1";
    public static final String PROP_PA2 = "PA2";
    public static final String PROP_PA3 = "PA3";
    public static final String PROP_PA4 = "PA4";
    public static final String PROP_PA5 = "PA5";
    public static final String PROP_PA6 = "PA6";
    public static final String PROP_PA7 = "PA7";
    public static final String PROP_PA8 = "PA8";
    public static final String PROP_PA9 = "PA9";
    public static final String PROP_PA10 = "PA10";
    private ImageIcon personImage;

    public TCComponentPerson()
    {
    }

    /**
     * Each setter passes this component to the type component, which carries out the update.
     */
    public void setPersonName(String personName)
        throws TCException
    {
        ((TCComponentPersonType)getTypeComponent()).setPersonName(this, personName);
    }

    public void setPA1(String s)
        throws TCException
    {
        ((TCComponentPersonType)getTypeComponent()).setPA1(this, s);
    }

    public void setPA2(String s)
        throws TCException
    {
        ((TCComponentPersonType)getTypeComponent()).setPA2(this, s);
    }

    public void setPA3(String s)
        throws TCException
    {
        ((TCComponentPersonType)getTypeComponent()).setPA3(this, s);
    }

    public void setPA4(String s)
        throws TCException
    {
        ((TCComponentPersonType)getTypeComponent()).setPA4(this, s);
    }

    public void setPA5(String s)
        throws TCException
    {
        ((TCComponentPersonType)getTypeComponent()).setPA5(this, s);
    }

    public void setPA6(String s)
        throws TCException
    {
        ((TCComponentPersonType)getTypeComponent()).setPA6(this, s);
    }

    public void setPA7(String s)
        throws TCException
    {
        ((TCComponentPersonType)getTypeComponent()).setPA7(this, s);
    }

    public void setPA8(String s)
        throws TCException
    {
        ((TCComponentPersonType)getTypeComponent()).setPA8(this, s);
    }

    public void setPA9(String s)
        throws TCException
    {
        ((TCComponentPersonType)getTypeComponent()).setPA9(this, s);
    }

    public void setPA10(String s)
        throws TCException
    {
        ((TCComponentPersonType)getTypeComponent()).setPA10(this, s);
    }

    public ImageIcon getPersonImage()
        throws TCException
    {
        // A cached icon is returned without checking the server, so a picture changed elsewhere is
        // not seen until the cache is cleared.
        if(personImage != null)
        {
            return personImage;
        } else
        {
            String userName = getProperty("user_name");
            TCComponentDatasetType datasetType = (TCComponentDatasetType)getSession().getTypeComponent("Image");
            // The dataset is looked up by user name, so two people sharing a user_name would share
            // a picture.
            TCComponentDataset dataset = datasetType.find(userName);
            try
            {
                if(dataset != null)
                {
                    // latest() picks the newest version of the dataset, so the image shown matches
                    // the most recent upload.
                    dataset = datasetType.latest(dataset);
                    File files[] = dataset.getFiles("Image");
                    // With no files, the cache stays null and the next call searches again, and
                    // null is returned.
                    if(files != null && files.length > 0)
                        personImage = new ImageIcon(files[0].getAbsolutePath());
                }
            }
            catch(Exception exception)
            {
                throw TCComponent.handleException(exception);
            }
            return personImage;
        }
    }

    public void setPersonImage(String s)
        throws TCException
    {
        // A null or empty path does nothing: no dataset is changed and the cache is kept.
        if(s != null && s.length() > 0)
        {
            try
            {
                String userName = getProperty("user_name");
                String fileNames[] = {
                    s
                };
                String namedRefs[] = {
                    "Image"
                };
                String fileFormats[] = {
                    "BINARY"
                };
                String fileTypes[] = {
                    "Plain"
                };
                TCComponentDatasetType datasetType = (TCComponentDatasetType)getSession().getTypeComponent("Image");
                TCComponentDataset dataset = datasetType.find(userName);
                // An existing dataset has its old image files removed before the new file is
                // attached; without one, a new "Image" dataset named after the user is created.
                if(dataset != null)
                {
                    dataset.removeFiles(namedRefs[0]);
                } else
                {
                    dataset = datasetType.create(userName, "", "", "", "Image");
                }
                // The four arrays are parallel, so index 0 of each describes the single file being
                // uploaded.
                dataset.setFiles(fileNames, fileFormats, fileTypes, namedRefs);
                // Clearing the cache makes the next getPersonImage read the new file instead of
                // the old icon.
                personImage = null;
            }
            catch(TCException tcexception)
            {
                throw TCComponent.handleException(tcexception);
            }
        }
    }
}
