/*
 * Declares an empty public class with no fields or methods.
 */
package jp.co.renralix;

public class FilterEngineViewSecond {
	
}
