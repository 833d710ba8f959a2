/*
 * Declares an empty bean with no fields or methods, so instances carry no data.
 */
package com.zero.myapplication.bean;

public class FormType1Bean {
}
