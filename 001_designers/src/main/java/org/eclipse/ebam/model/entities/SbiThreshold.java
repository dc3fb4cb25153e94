/*
 * Mutable bean filled by SbiThresholdsTransactions from a row joined with its type, and by the
 * threshold tabs before a save. Every field starts null, and the id stays null until the threshold
 * is inserted, when the generated key is set on it.
 */
package org.eclipse.ebam.model.entities;

/**
 * A threshold of a type (its THRESHOLD_TYPE domain value), with its values and colour; table
 * SBI_THRESHOLD.
 */
public class SbiThreshold {

	private Integer id = null;
	private String code = null;
	private String name = null;
	private String description = null;
	/**
	 * Saving reads only this domain's id, which is written as THRESHOLD_TYPE_ID.
	 */
	private SbiDomain sbiDomain = null;
	/**
	 * Null means no stored value. The value tab shows null as 0, and saving always writes back a
	 * number from the spinner.
	 */
	private Double minValue = null;
	private Double maxValue = null;
	/** Hexadecimal, such as "#00ff00". */
	private String colour = null;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public SbiDomain getSbiDomain() {
		return sbiDomain;
	}

	public void setSbiDomain(SbiDomain sbiDomain) {
		this.sbiDomain = sbiDomain;
	}

	public Double getMinValue() {
		return minValue;
	}

	public void setMinValue(Double minValue) {
		this.minValue = minValue;
	}

	public Double getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(Double maxValue) {
		this.maxValue = maxValue;
	}

	public String getColour() {
		return colour;
	}

	public void setColour(String colour) {
		this.colour = colour;
	}
}
