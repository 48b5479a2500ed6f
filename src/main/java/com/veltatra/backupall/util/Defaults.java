/*
 * Declares no fields or methods.
 */
package com.veltatra.backupall.util;

public class Defaults {

}
