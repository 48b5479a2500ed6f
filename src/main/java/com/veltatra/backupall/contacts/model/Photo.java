/*
 * Pairs a Bitmap with a label string; getData is a second name for getBitmap, and getFileName a
 * second name for getLabel.
 */
package com.veltatra.backupall.contacts.model;

import android.graphics.Bitmap;

public class Photo {

	private Bitmap bitmap;
	private String label;
	
	public String getLabel() {
		return label;
	}
	
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}

	public Bitmap getData() {
		return bitmap;
	}

	/** The stored path, relative to BackupPaths.contactDir. */
	public String getFileName() {
		return label;
	}
	
}
