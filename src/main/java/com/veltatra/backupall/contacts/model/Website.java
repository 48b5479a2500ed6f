/*
 * Website part of a Contact: a URL with a numeric type and a label.
 */
package com.veltatra.backupall.contacts.model;

public class Website {
	private int type;
	private String label;
	private String url;

	public String getUrl() {
		return url;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
	
	/**
	 * Equal on type plus URL text, where a null URL on the argument matches any URL. Strings are
	 * compared exactly, so a trailing slash or a change of letter case makes two URLs differ.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result =  false;
		if (o != null) {
			if (this.getClass() == o.getClass()) {
				Website myUrl = (Website)o;
				
				if (myUrl.getUrl() == null || ((myUrl.getUrl().equals("") && "".equals(this.getUrl())) || (myUrl.getUrl().equals(this.getUrl())))) {
					if (this.getType() == myUrl.getType()) {
						result = true;
					}
				}
			}
		}
		
		return result;
	}
}
