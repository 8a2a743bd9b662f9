package quavizo.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

import quavizo.models.TrustedResult;
import quavizo.models.UntrustedResult;

/**
 * Persists trusted and unclear search results in one SQLite file given by path. Every method opens
 * its own connection, and exceptions are printed rather than thrown, so callers learn that a step
 * failed only from the containsAll checks, which then answer false.
 */
public class SQLiteAdapter {

    private static String trustedResultsTable = "TRUSTEDRESULTS";
    private static String unclearResultsTable = "UNCLEARRESULTS";
    private String dbName;

    public SQLiteAdapter(String dbPath) {
        this.dbName = dbPath;
    }

    /**
     * Create SQLite db for the trusted and unclear Results.
     * If db or table has already been created this does not harm.
     */
    public void createDB() {
        try {
            // Loads the SQLite JDBC driver before the first DriverManager lookup. The insert
            // methods skip this and rely on createDB or a query having loaded it earlier.
            Class.forName("org.sqlite.JDBC");
            String dbUrl = "jdbc:sqlite:" + getDbname();
            Connection conn = DriverManager.getConnection(dbUrl);
            Statement stat = conn.createStatement();

            // TERM is UNIQUE here, which lets the "insert or replace" in insertIntoTrustedTable
            // overwrite an existing row for the same term instead of adding a second one.
            stat.executeUpdate(
                    "create table if not exists " + trustedResultsTable + "("
                            + "TRUSTED_ID integer primary key autoincrement,"
                            + "TERM varchar(32) NOT NULL UNIQUE, "
                            + "NAME varchar(32), "
                            + "abstract,"
                            + "url "
                            + ");");

            // TERM is not unique in this table because one term gets one row per candidate.
            stat.executeUpdate(
                    "create table if not exists " + unclearResultsTable + " ("
                            + "untrusted_id integer primary key autoincrement,"
                            + "TERM varchar(32) NOT NULL, "
                            + "candidate varchar (32), "
                            + "candidateurl varchar(120)"
                            + ");");
            conn.close();

        } catch (SQLException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * inserts a trusted result into the database
     * @param term
     * @param name
     * @param abstractText
     * @param url
     */
    public void insertTrustedResult(String term, String name, String abstractText, String url) {
        insertIntoTrustedTable(term, name, abstractText, url);
    }

    /**
     * inserts a trusted result into the database
     * @param term
     * @param name
     * @param abstractText
     * @param url
     */
    private void insertIntoTrustedTable(String term, String name, String abstractText, String url) {
        PreparedStatement prep = null;
        try {
            String dbUrl = "jdbc:sqlite:" + getDbname();
            Connection conn = DriverManager.getConnection(dbUrl);
            // The id column, parameter 1, is never bound, so it is inserted as NULL and SQLite
            // assigns the autoincrement key. With insert or replace, a repeated term deletes the
            // old row and takes a new id.
            prep = conn.prepareStatement(
                    "insert or replace into " + trustedResultsTable
                            + " values (?,?,?,?,?);");
            prep.setString(2, term);
            prep.setString(3, name);
            prep.setString(4, abstractText);
            prep.setString(5, url);
            prep.addBatch();
            // Autocommit is switched off only around the batch and restored afterwards. The batch
            // holds a single row, so it commits as one statement.
            conn.setAutoCommit(false);
            prep.executeBatch();
            conn.setAutoCommit(true);
            conn.close();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * insert one untrusted result
     * @param untrusted
     */
    public void insertUnclearResult(UntrustedResult untrusted) {
        insertIntoUnclearTable(untrusted);
    }

    /**
     * inserts one row per candidate of the untrusted result
     * @param untrusted
     */
    private void insertIntoUnclearTable(UntrustedResult untrusted) {
        PreparedStatement prep = null;
        try {
            String dbUrl = "jdbc:sqlite:" + getDbname();
            Connection conn = DriverManager.getConnection(dbUrl);
            // One prepared statement and one single-row batch are created per candidate. An empty
            // candidates map writes nothing, so the term is then absent from the table.
            Iterator it = untrusted.candidates.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();
                prep = conn.prepareStatement(
                        "insert into " + unclearResultsTable
                                + " values (?,?,?,?);");
                prep.setString(2, untrusted.term);
                // Each map key is stored as the candidate and its value as the candidate url. Both
                // must be Strings or the cast throws.
                prep.setString(3, (String) pair.getKey());
                prep.setString(4, (String) pair.getValue());
                prep.addBatch();
                conn.setAutoCommit(false);
                prep.executeBatch();
                conn.setAutoCommit(true);
            }
            conn.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void insertTrustedResult(TrustedResult t) {
        insertIntoTrustedTable(t.term, t.name, t.abtractText, t.url);
    }

    /**
     * Returns an open ResultSet whose statement and connection stay open until the caller closes
     * the connection, or null on any failure. Callers dereference the result without a null check.
     */
    private ResultSet getResultsetForQuery(String query) {
        Statement stmt = null;
        try {
            Class.forName("org.sqlite.JDBC");
            String dbUrl = "jdbc:sqlite:" + getDbname();
            Connection conn = DriverManager.getConnection(dbUrl);
            stmt = conn.createStatement();
            stmt.setQueryTimeout(30);  // set timeout to 30 sec.

            return stmt.executeQuery(query);

        } catch (SQLException e1) {
            e1.printStackTrace();
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        }
        return null;

    }

    /**
     * Checks that every input term appears at least once in the unclear table. The result is true
     * for an empty list, and both branches below also return true. On an SQLException it is false,
     * as nothing was checked.
     */
    public boolean containsAllUntrusted(List<UntrustedResult> untrustedResults) {
        ResultSet rs = getResultsetForQuery("Select * FROM unclearresults");
        try {
            ArrayList<String> input = new ArrayList<String>();
            for (UntrustedResult t : untrustedResults)
                input.add(t.term);

            ArrayList<String> untrustedInDb = new ArrayList<String>();
            while (rs.next()) {
                // Column lookup by "term" matches TERM because SQLite column names are
                // case-insensitive.
                untrustedInDb.add(rs.getString("term"));
            }
            rs.getStatement().getConnection().close();
            //zu diesem Zeitpunkt sind beide listen komplett
            for (String s : input) {
                if (untrustedInDb.contains(s)) {
                    //Ok!
                } else {
                    return false;
                }
            }
            /**
             * Hier entscheidet sich die Rückgabe
             */
            if (input.isEmpty())
                return true;
            else
                return true;

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same check against the trusted table: false if some input term is missing, or on an
     * SQLException.
     */
    public boolean containsAllTrusted(List<TrustedResult> trustedResults) {
        ResultSet rs = getResultsetForQuery("Select * FROM trustedresults");
        try {
            ArrayList<String> input = new ArrayList<String>();
            for (TrustedResult t : trustedResults)
                input.add(t.term);

            ArrayList<String> trustedInDb = new ArrayList<String>();
            while (rs.next()) {
                trustedInDb.add(rs.getString("term"));
            }
            rs.getStatement().getConnection().close();
            for (String s : input) {
                if (trustedInDb.contains(s)) {
                    //Ok!
                } else {
                    return false;
                }
            }
            if (input.isEmpty())
                return true;
            else
                return true;

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getDbname() {
        return dbName;
    }

    public void setDbname(String dbnameInput) {
        this.dbName = dbnameInput;
    }

    /**
     * Copies the database file byte by byte to dbPath, overwriting any file there. Streams are
     * closed only on success, in 1024-byte chunks.
     */
    public void copyDataBase(String dbPath) {
        try {
            InputStream assestDB = FileUtils.openInputStream(new File(getDbname()));
            OutputStream appDB = new FileOutputStream(dbPath, false);

            byte[] buffer = new byte[1024];
            int length;
            while ((length = assestDB.read(buffer)) > 0) {
                appDB.write(buffer, 0, length);
            }
            appDB.flush();
            appDB.close();
            assestDB.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the unclear table, then reinserts each result through a separate connection per
     * result. The delete and the inserts are not one transaction.
     */
    public void setUntrustedResults(List<UntrustedResult> untrustedResults) {
        PreparedStatement prep = null;
        try {
            String dbUrl = "jdbc:sqlite:" + getDbname();
            Connection conn = DriverManager.getConnection(dbUrl);
            prep = conn.prepareStatement(
                    "DELETE FROM " + unclearResultsTable);


            prep.execute();
            conn.close();
            for (UntrustedResult untrusted : untrustedResults)
                insertUnclearResult(untrusted);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the trusted table, then reinserts. Duplicate terms in the list keep only the last one
     * because of insert or replace.
     */
    public void setTrustedResults(List<TrustedResult> trustedResults) {
        PreparedStatement prep = null;
        try {
            String dbUrl = "jdbc:sqlite:" + getDbname();
            Connection conn = DriverManager.getConnection(dbUrl);
            prep = conn.prepareStatement(
                    "DELETE FROM " + trustedResultsTable);
            prep.execute();
            conn.close();
            for (TrustedResult trusted : trustedResults)
                insertTrustedResult(trusted);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
