/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.veltatra.backupall.adapter;

class EmptyHolder {

}
