/*
 * Empty class with no fields or methods.
 */
package com.solvarex;

public class DataBindingInfo {
}
