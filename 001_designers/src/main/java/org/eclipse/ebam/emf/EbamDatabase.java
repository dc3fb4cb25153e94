/*
 * Opens H2 connections and runs parameterised SQL for the transaction classes of this package.
 * Every query or update opens its own connection through connect and closes it at the end. connect
 * reads the settings file on every call. The first successful connect since the class loaded
 * applies the schema, and synchronized keeps two first calls from applying it at once. Rows are
 * mapped one by one through the Row callback.
 */
package org.eclipse.ebam.emf;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * JDBC access to the eBAM database, whose settings are database.properties beside this class. The
 * first connection applies schema.sql.
 */
public class EbamDatabase {

	/** System property that, when set, replaces the url of database.properties. */
	public static final String URL_PROPERTY = "ebam.database.url";

	private static boolean schemaApplied = false;

	/**
	 * Maps the result set's current row to one object. Callers pass method references such as the
	 * transaction classes' read methods.
	 */
	interface Row<T> {
		T read(ResultSet rs) throws SQLException;
	}

	static synchronized Connection connect() throws Exception {
		Properties settings = new Properties();
		try (InputStream in = EbamDatabase.class.getResourceAsStream("database.properties")) {
			settings.load(in);
		}
		// A set system property wins; otherwise the file's url key is used, which is null if the
		// key is missing.
		String url = System.getProperty(URL_PROPERTY, settings.getProperty("url"));
		// The driver is called directly: under OSGi, DriverManager does not see this bundle's driver.
		Connection connection = org.h2.Driver.load().connect(url, settings);
		// The static flag is set only after every statement has run, so a schema that fails is
		// tried again on the next connect.
		if (!schemaApplied) {
			try (InputStream in = EbamDatabase.class.getResourceAsStream("schema.sql");
					Statement statement = connection.createStatement()) {
				// Strips each -- comment to the end of its line and splits the text at every
				// semicolon. So "CREATE A; ;CREATE B;" runs two statements, and the blank pieces
				// are skipped.
				for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("--.*", "").split(";")) {
					if (!sql.isBlank()) {
						statement.execute(sql);
					}
				}
			}
			schemaApplied = true;
		}
		return connection;
	}

	static <T> List<T> query(String sql, Row<T> row, Object... params) throws Exception {
		try (Connection connection = connect(); PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				// JDBC parameters count from 1, so params[0] binds the first ?.
				statement.setObject(i + 1, params[i]);
			}
			List<T> rows = new ArrayList<T>();
			// All rows are read before the connection closes, so callers get a plain list with no
			// open resources.
			try (ResultSet rs = statement.executeQuery()) {
				while (rs.next()) {
					rows.add(row.read(rs));
				}
			}
			return rows;
		}
	}

	/** The first row, or null when there is none. */
	static <T> T queryOne(String sql, Row<T> row, Object... params) throws Exception {
		List<T> rows = query(sql, row, params);
		// With several matches the extra rows are read and dropped; which row comes first depends
		// on the caller's SQL.
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** Runs an insert, update or delete; returns the key that an insert generated, else null. */
	static Integer update(String sql, Object... params) throws Exception {
		try (Connection connection = connect();
				PreparedStatement statement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			for (int i = 0; i < params.length; i++) {
				statement.setObject(i + 1, params[i]);
			}
			statement.executeUpdate();
			// The key set is read before the statement and connection close at the end of the
			// outer try.
			try (ResultSet keys = statement.getGeneratedKeys()) {
				return keys.next() ? keys.getInt(1) : null;
			}
		}
	}
}
