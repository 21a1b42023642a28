/*
 * Declares an empty SwitchAreaActivity class with no members and no base class.
 */
package com.ralrilor.app.activity;

public class SwitchAreaActivity {

}
