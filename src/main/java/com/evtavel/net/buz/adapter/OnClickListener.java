/*
 * Callback carrying the position of a clicked list item.
 */
package com.evtavel.net.buz.adapter;

public interface OnClickListener {
	void onClick(int position);
}
