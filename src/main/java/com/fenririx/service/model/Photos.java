/*
 * An ArrayList of strings that holds an Inventory's photo entries.
 */
package com.fenririx.service.model;

import java.util.ArrayList;

public class Photos extends ArrayList<String> {
	private static final long serialVersionUID = 1833981276227381982L;
}
