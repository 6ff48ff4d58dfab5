/*
 * Integer codes naming list kinds; NONE is -1 and the others run from 0 to 5.
 */
package sojo.mobile.sbh.lists;

public class ListType
{
	public static final int NONE = -1;
	public static final int TOP = 0;
	public static final int NEW_REGISTRATION = 1;
	public static final int UNREGISTRATION = 2;
	public static final int UPDATES = 3;
	public static final int OWNER_CHANGES = 4;
	public static final int GALLERY_LIST = 5;
}
