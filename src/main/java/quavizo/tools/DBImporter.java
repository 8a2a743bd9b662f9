/*
 * Loads stored results from an SQLite file into result objects. The constructor opens the
 * connection into a static field shared by all instances, so it must run before either getter, and
 * a later instance replaces it. Resolved rows map one to one onto TrustedResult; unresolved rows
 * are grouped by term into one UntrustedResult each.
 */
package quavizo.tools;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import quavizo.models.TrustedResult;
import quavizo.models.UntrustedResult;

public class DBImporter {

	/**
	 * If connecting fails, this keeps its previous value, which is null before the first success.
	 */
	private static Connection conn;

	public DBImporter(String path) {
		// load the sqlite-JDBC driver using the current class loader
		try {
			Class.forName("org.sqlite.JDBC");

			// create a database connection
			conn = DriverManager.getConnection("jdbc:sqlite:" + path);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		} catch (SQLException e2) {
			e2.printStackTrace();
		}

	}

	public ArrayList<TrustedResult> getTrustedResults() {
		ArrayList<TrustedResult> trustedResults = new ArrayList<>();

		// If the query failed, rs is null and the list stays empty.
		ResultSet rs = getResultsetForQuery("Select * FROM trustedresults");
		try {
			while (rs != null && rs.next()) {
				trustedResults.add(new TrustedResult(rs.getString("term"), rs
						.getString("name"), rs.getString("abstract"), rs
						.getString("url")));
			}
			// Closing the statement also closes its result set.
			if (rs != null)
				rs.getStatement().close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return trustedResults;
	}

	public ArrayList<UntrustedResult> getUntrustedResults() {
		ArrayList<UntrustedResult> untrustedResults = new ArrayList<>();
		// Each unresolved row holds one candidate, so a term can appear on several rows; the
		// linked set keeps each term once, in first-seen order.
		Set<String> terms = new LinkedHashSet<>();

		ResultSet rs = getResultsetForQuery("Select * FROM unclearresults");

		try {
			while (rs != null && rs.next()) {
				terms.add(rs.getString("term"));
			}
			if (rs != null)
				rs.getStatement().close();

			for (String term : terms) {
				rs = getResultsetForTerm(term);
				// Keeps candidates in row order; a repeated candidate keeps its first position but
				// takes the last URL. Rows (X,a),(X,b),(Y,c) give X with a and b, then Y with c.
				Map<String, String> candidates = new LinkedHashMap<>();

				while (rs.next()) {
					candidates.put(rs.getString("candidate"),
							rs.getString("candidateurl"));
				}
				rs.getStatement().close();

				UntrustedResult untrusted = new UntrustedResult(term);
				untrusted.candidates.putAll(candidates);
				untrustedResults.add(untrusted);
			}

		} catch (SQLException e) {
			// An error stops the loop and returns the results built so far.
			e.printStackTrace();
		}
		return untrustedResults;
	}

	private static ResultSet getResultsetForQuery(String query) {
		ResultSet rs = null;
		try {
			Statement stmt = conn.createStatement();
			stmt.setQueryTimeout(30); // set timeout to 30 sec.

			rs = stmt.executeQuery(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return rs;

	}

	// term is bound as a parameter so quotes in it don't break the query
	private static ResultSet getResultsetForTerm(String term) {
		ResultSet rs = null;
		try {
			PreparedStatement stmt = conn
					.prepareStatement("Select * from unclearresults where term = ?;");
			stmt.setQueryTimeout(30); // set timeout to 30 sec.
			stmt.setString(1, term);

			rs = stmt.executeQuery();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return rs;
	}

}
