package com.evtavel.net.buz.ui.widget.pickerview.adapter;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter<T> {

	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
	int getItemsCount();
	
	/**
	 * Gets a wheel item by index.
	 * @param index the item index
	 * @return the wheel item text or null
	 */
	T getItem(int index);
	
	/**
	 * Returns the position of the given item among the wheel items.
	 */
	int indexOf(T item);
	
}
