/*
 * Enumerates the kinds of payload a service result can carry.
 */
package sojo.mobile.sbh.utilities.service;

public enum DataType {
	NONE,
	NOTIFICATION,
	IMAGE,
	IMAGE_LIST,
	BUS,
	BUSLIST,
	BUS_STATISTICS,
	INTEGER,
	EVALUATE_RESULT;
}
