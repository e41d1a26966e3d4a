/*
 * Callback interface whose single method receives an integer client id.
 */
package com.renletra.listener;

public interface EditeLeavaOnClickListener {

	public void EditLeavaChangeListener(int clientid);
	
}
