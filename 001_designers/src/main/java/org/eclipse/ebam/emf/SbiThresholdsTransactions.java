/*
 * Stores thresholds in SBI_THRESHOLD, each joined to its type row in SBI_DOMAINS, through
 * EbamDatabase. read fills an SbiThreshold from a joined row and builds its SbiDomain from that
 * same row with SbiDomainTransactions.read. Create and merge store the type as the domain's id, so
 * a threshold passed in needs a domain with an id set.
 */
package org.eclipse.ebam.emf;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.eclipse.ebam.model.entities.SbiThreshold;

public class SbiThresholdsTransactions {

	/**
	 * The inner join leaves out any threshold whose type id has no domain row, both from the list
	 * and from the lookup.
	 */
	private static final String SELECT = "SELECT * FROM SBI_THRESHOLD T JOIN SBI_DOMAINS D ON D.VALUE_ID = T.THRESHOLD_TYPE_ID";

	private static SbiThreshold read(ResultSet rs) throws SQLException {
		SbiThreshold threshold = new SbiThreshold();
		threshold.setId(rs.getInt("THRESHOLD_ID"));
		threshold.setCode(rs.getString("CODE"));
		threshold.setName(rs.getString("NAME"));
		threshold.setDescription(rs.getString("DESCRIPTION"));
		threshold.setSbiDomain(SbiDomainTransactions.read(rs));
		// getObject with Double keeps a SQL NULL as null, where getDouble would give 0.0.
		threshold.setMinValue(rs.getObject("MIN_VALUE", Double.class));
		threshold.setMaxValue(rs.getObject("MAX_VALUE", Double.class));
		threshold.setColour(rs.getString("COLOUR"));
		return threshold;
	}

	public List<SbiThreshold> getSbiThresholdList() throws Exception {
		return EbamDatabase.query(SELECT + " ORDER BY THRESHOLD_ID", SbiThresholdsTransactions::read);
	}

	/** Null when no threshold has that id. */
	public SbiThreshold getSbiThresholdById(Integer id) throws Exception {
		return EbamDatabase.queryOne(SELECT + " WHERE THRESHOLD_ID = ?", SbiThresholdsTransactions::read, id);
	}

	/** Stores the threshold and sets its new id on it. */
	public void createNewSbiThreshold(SbiThreshold t) throws Exception {
		// The generated id is set on t, and the caller uses it as the new table row's data.
		t.setId(EbamDatabase.update("INSERT INTO SBI_THRESHOLD (CODE, NAME, DESCRIPTION, THRESHOLD_TYPE_ID, MIN_VALUE,"
				+ " MAX_VALUE, COLOUR) VALUES (?, ?, ?, ?, ?, ?, ?)", t.getCode(), t.getName(), t.getDescription(),
				t.getSbiDomain().getId(), t.getMinValue(), t.getMaxValue(), t.getColour()));
	}

	public void mergeSbiThreshold(SbiThreshold t) throws Exception {
		// Every column is overwritten from t, so any field left null becomes NULL in the row.
		EbamDatabase.update("UPDATE SBI_THRESHOLD SET CODE = ?, NAME = ?, DESCRIPTION = ?, THRESHOLD_TYPE_ID = ?,"
				+ " MIN_VALUE = ?, MAX_VALUE = ?, COLOUR = ? WHERE THRESHOLD_ID = ?", t.getCode(), t.getName(),
				t.getDescription(), t.getSbiDomain().getId(), t.getMinValue(), t.getMaxValue(), t.getColour(), t.getId());
	}
}
