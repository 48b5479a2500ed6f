/*
 * Organization part of a Contact: company, title, department, job description, symbol, phonetic
 * name and office location as independent strings, plus a numeric type and a label.
 */
package com.veltatra.backupall.contacts.model;

public class Organization {
	private final String className = this.getClass().getSimpleName();
	private int type;
	private String label;
	private String company;
	private String title;
	private String department;
	private String jobDescription;
	private String symbol;
	private String phoneticName;
	private String officeLocation;

	public String getCompany() {
		return company;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getDepartment() {
		return department;
	}

	public void setJobDescription(String jobDescription) {
		this.jobDescription = jobDescription;
	}

	public String getJobDescription() {
		return jobDescription;
	}

	public void setOfficeLocation(String officeLocation) {
		this.officeLocation = officeLocation;
	}

	public String getOfficeLocation() {
		return officeLocation;
	}

	public void setPhoneticName(String phoneticName) {
		this.phoneticName = phoneticName;
	}

	public String getPhoneticName() {
		return phoneticName;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getSymbol() {
		return symbol;
	}
	
	/**
	 * Three checks must all pass: the argument's company is null or equal to this company, the
	 * argument's title is null or equal to this title, and the types are equal. Department, job
	 * description, symbol, phonetic name, office location and label are never compared. Example:
	 * this company "North" with title "Manager" against an argument with company "North" and a
	 * null title matches. With the two objects swapped it fails, because "Manager".equals(null) is
	 * false.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o != null) {
			if (this.getClass() == o.getClass()) {
				Organization myOrganization = (Organization)o;
				
				if (myOrganization.getCompany() == null || ((myOrganization.getCompany().equals("") && "".equals(this.getCompany())) || (myOrganization.getCompany().equals(this.getCompany())))) {
					if (myOrganization.getTitle() == null || ((myOrganization.getTitle().equals("") && "".equals(this.getTitle())) || (myOrganization.getTitle().equals(this.getTitle())))) {
						if (this.getType() == myOrganization.getType()) {
							result = true;
						}
					}
				}
			}
			
		}
		return result;
	}
}
