/*
 * Declares a fixed set of constants with no fields or methods; each is known only by its name.
 */
package sojo.mobile.sbh.utilities;

public enum LogTags
{
    SBH, SBH_Main, SBH_Service, SBH_JsonIO, SBH_BusListScreen, SBH_BusScreen, SBH_GalleryHeader, SBH_SearchResultScreen, SBH_WorkThread, SBH_BusAdapter, SBH_DataService, SBH_FileWriter, SBH_FileReader, SBH_InternalCache, SBH_ExternalCache, SBH_CacheFileHandler, SBH_Controller, SBH_ListActivity
}
