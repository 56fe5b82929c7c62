/*
 * Finds files stored next to given local files: for each input path it scans the file's parent
 * directory and that directory's immediate subdirectories. Mode "1" keeps files sharing the
 * input's base name before the first dot but with a different extension; mode "2" keeps every file
 * whose name has a dot after its first character, skipping in the parent directory only the
 * input's own name. Results are absolute paths, each listed once, in the order found; any other
 * mode gives an empty list.
 */
package com.teamcenter.rac.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalFileSearch
{
	private List<String> localFiles;
    private static final String SEARCH_MODE_SAME = "1";
    private static final String SEARCH_MODE_ALL = "2";
    private String searchMode = null; 
    

	public LocalFileSearch(String searchMode, List<String> localFiles )
	{
		this.localFiles = localFiles;
		this.searchMode = searchMode;
	}

	public List<String> doSearch()
	{
		List<String> ret = new ArrayList<String>();
		if ( searchMode.equals( SEARCH_MODE_SAME )  || searchMode.equals( SEARCH_MODE_ALL ) )
		{
			for ( int i = 0; i < localFiles.size(); i++ )
			{
				String fileName = localFiles.get(i);
				File file = new File( fileName );
				String name = file.getName();
				String shortName = "";
				String extName = "";
				// Names split at their first dot, so part.v2.prt gives base part and extension
				// .v2.prt; an input or a found file whose name has no dot, or starts with one, is
				// skipped.
				int p = name.indexOf(".");
				if ( p > 0 )
				{
					extName = name.substring(p);
					shortName = name.substring(0, p);

					String path = file.getParent();
					File f2 = new File( path );
					File[] files = f2.listFiles();
					if( files != null )
					{
						for ( int j = 0; j < files.length; j++ )
						{
							//check all archivy files in sub folders
							if( files[j].isDirectory() )
							{
								File[] files2 = files[j].listFiles();
								if( files2 != null )
								{
									for ( int k = 0; k < files2.length; k++ )
									{
										if( !files2[k].isDirectory() )
										{
											String name2 = files2[k].getName();
											int p2 = name2.indexOf(".");
											String shortName2 = "";
											String extName2 = "";
											if ( p2 > 0 )
											{
												extName2 = name2.substring(p2);
												shortName2 = name2.substring(0, p2);

												if ( searchMode.equals( SEARCH_MODE_SAME ) )
												{
													// Example with input part.prt: part.jt and
													// part.v2.jt qualify, while part.prt and parts.jt do
													// not.
													if (  shortName.equals( shortName2 ) && !extName.equals( extName2 ) )
													{
														if ( !ret.contains( files2[k].getAbsolutePath() ) )
															ret.add(files2[k].getAbsolutePath());
													}
												}
												else if ( searchMode.equals( SEARCH_MODE_ALL ) )
												{
													if ( !ret.contains( files2[k].getAbsolutePath() ) )
														ret.add(files2[k].getAbsolutePath());
												}
											}
										}
									}
								}
							}
							else
							{
								String name2 = files[j].getName();
								int p2 = name2.indexOf(".");
								String shortName2 = "";
								String extName2 = "";
								if ( p2 > 0 )
								{
									extName2 = name2.substring(p2);
									shortName2 = name2.substring(0, p2);

									if ( searchMode.equals( SEARCH_MODE_SAME ) )
									{
										if (  shortName.equals( shortName2 ) && !extName.equals( extName2 ) )
										{
											if ( !ret.contains( files[j].getAbsolutePath() ) )
												ret.add(files[j].getAbsolutePath());
										}
									}
									else if ( searchMode.equals( SEARCH_MODE_ALL ) )
									{
										// Only here is the input's own name excluded; a file of
										// that name inside a subdirectory is still listed.
										if ( !name.equals(name2) && !ret.contains( files[j].getAbsolutePath() ) )
											ret.add(files[j].getAbsolutePath());
									}
								}
							}
						}
					}
				}
			}
		}
		return ret;
	}

}
