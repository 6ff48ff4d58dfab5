/*
 * Callback fired by BusAdapter once the last row has been drawn.
 */
package sojo.mobile.sbh.adapterhandling;

public interface OnLastItemReachedListener {

	public void onLastItemReached(BusAdapter adapter, int index);
	
}
