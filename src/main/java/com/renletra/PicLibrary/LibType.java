/*
 * Integer codes that select which picture library is browsed, MINE or ZPW.
 */
package com.renletra.PicLibrary;

public class LibType{
	public static final int MINE = 0;
	public static final int ZPW = 1;
}
