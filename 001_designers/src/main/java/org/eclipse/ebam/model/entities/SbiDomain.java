/*
 * Mutable bean of one domain row. id is the VALUE_ID that thresholds store as their type, and the
 * two codes come back exactly as stored in the table.
 */
package org.eclipse.ebam.model.entities;

/**
 * One value (valueCd) of a domain (domainCd), such as RANGE of THRESHOLD_TYPE; table SBI_DOMAINS.
 */
public class SbiDomain {

	private Integer id = null;
	private String domainCd = null;
	private String valueCd = null;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getDomainCd() {
		return domainCd;
	}

	public void setDomainCd(String domainCd) {
		this.domainCd = domainCd;
	}

	public String getValueCd() {
		return valueCd;
	}

	public void setValueCd(String valueCd) {
		this.valueCd = valueCd;
	}
}
