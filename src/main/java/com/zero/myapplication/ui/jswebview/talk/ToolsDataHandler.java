/*
 * Declares an empty public class with no fields or methods.
 */
package com.zero.myapplication.ui.jswebview.talk;

public class ToolsDataHandler {
}
