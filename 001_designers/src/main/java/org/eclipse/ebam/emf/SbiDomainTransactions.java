/*
 * Looks up the values of a named domain in SBI_DOMAINS. read maps one row to an SbiDomain and is
 * package-visible so that SbiThresholdsTransactions can build a threshold's type from the same
 * joined row.
 */
package org.eclipse.ebam.emf;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.eclipse.ebam.model.entities.SbiDomain;

public class SbiDomainTransactions {

	/**
	 * The query already ends with the domain filter, so callers append ORDER BY or another AND.
	 */
	private static final String SELECT = "SELECT VALUE_ID, DOMAIN_CD, VALUE_CD FROM SBI_DOMAINS WHERE DOMAIN_CD = ?";

	static SbiDomain read(ResultSet rs) throws SQLException {
		SbiDomain domain = new SbiDomain();
		domain.setId(rs.getInt("VALUE_ID"));
		domain.setDomainCd(rs.getString("DOMAIN_CD"));
		domain.setValueCd(rs.getString("VALUE_CD"));
		return domain;
	}

	/** The values of the domain, in the order they were stored. */
	public List<SbiDomain> getDomainByDomainCd(String domainCd) throws Exception {
		return EbamDatabase.query(SELECT + " ORDER BY VALUE_ID", SbiDomainTransactions::read, domainCd);
	}

	/** Null when the domain has no such value. */
	public SbiDomain getSbiDomainByCodeAndDomainCd(String valueCd, String domainCd) throws Exception {
		// Parameters follow the SQL order, domain then value, which is the reverse of the method's
		// arguments.
		return EbamDatabase.queryOne(SELECT + " AND VALUE_CD = ?", SbiDomainTransactions::read, domainCd, valueCd);
	}
}
