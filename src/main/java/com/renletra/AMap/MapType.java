/*
 * Integer constants naming two map modes, 0 and 1.
 */
package com.renletra.AMap;

public class MapType {

	public static final int BOUNDING = 0;

    public static final int PROPERTY_BOUNDING = 1;

}
