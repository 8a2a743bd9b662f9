package quavizo.tools;

import com.hp.hpl.jena.query.ParameterizedSparqlString;
import com.hp.hpl.jena.query.Query;
import com.hp.hpl.jena.query.QueryExecution;
import com.hp.hpl.jena.query.QueryExecutionFactory;
import com.hp.hpl.jena.query.QueryFactory;
import com.hp.hpl.jena.query.ResultSet;
import com.hp.hpl.jena.query.ResultSetFactory;
import com.hp.hpl.jena.query.ResultSetRewindable;

/**
 * Helpers for querying the German DBpedia SPARQL endpoint.
 */
public final class DbPedia {
	public static final String SPARQL_PATH = "http://de.dbpedia.org/sparql";

	public final class Queries {

		public static final String CONCEPTS = "PREFIX p: <http://dbpedia.org/property/>\r\n"
				+ "PREFIX dbpedia: <http://dbpedia.org/resource/>\r\n"
				+ "PREFIX category: <http://dbpedia.org/resource/Category:>\r\n"
				+ "PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>\r\n"
				+ "PREFIX skos: <http://www.w3.org/2004/02/skos/core#>\r\n"
				+ "PREFIX geo: <http://www.georss.org/georss/>\r\n"
				+ "\r\n"
				+ "select distinct ?Concept where {[] a ?Concept} LIMIT 100";

		/**
		 * searches for abstracts of all companies where the name matches the
		 * parameter
		 */
		public static final String ABSTRACTS = "PREFIX dbo: <http://dbpedia.org/ontology/>\r\n"
				+ "SELECT ?name ?abstract WHERE {"
				+ "?name a dbo:Company ."
				+ "?name dbo:abstract ?abstract ."
				+ "FILTER ( lang(?abstract) = ?parameterlang && regex(?name, ?parametername, \"i\"))"
				+ "} LIMIT 100";

		public static final String ABSTRACTS_PER_LABEL = "PREFIX dbo: <http://dbpedia.org/ontology/>\r\n"
				+ "PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>\r\n"
				+ "SELECT ?name ?label ?abstract WHERE {"
				+ "?name a dbo:Company ."
				+ "?name rdfs:label ?label ."
				+ "?name dbo:abstract ?abstract ."
				+ "FILTER ( lang(?abstract) = ?parameterlang && regex(?label, ?parametername, \"i\"))"
				+ "} LIMIT 100";

		/**
		 * query run against dbpedia, the wildcard is the parameter: name
		 */
		public static final String ABSTRACTS_SIMPLE = "PREFIX dbo: <http://dbpedia.org/ontology/>\r\n"
				+ "PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>\r\n"
				+ "SELECT ?name ?abstract WHERE {"
				+ "?parametername dbo:abstract ?abstract ."
				+ "?parametername rdfs:label ?name} LIMIT 100";

	}

	/**
	 * extracts a resource name from an uri path with the following pattern
	 * "resource/Example_Resource"
	 * 
	 * @param path
	 *            uri path
	 * @return name of the resource, if the name in path is without a url prefix
	 */
	public static String extractResourceName(String path) {

		// One trailing slash is removed first, so "resource/Foo/" still gives "Foo". A path with
		// no slash is returned whole.
		if (path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}

		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * makes a query to the {@value #SPARQL_PATH} sparql endpoint with the
	 * parametrized queryString
	 * 
	 * @param queryString
	 *            query to be sent
	 * @return result as a ResultSetRewindable
	 */
	public static ResultSetRewindable makeQuery(
			ParameterizedSparqlString queryString) {
		Query query = QueryFactory.create(queryString.toString());

		// sparqlservice for executing sparql queries
		QueryExecution qexec = QueryExecutionFactory.sparqlService(SPARQL_PATH,
				query);
		try {
			// The results are copied into memory before qexec is closed in finally. A plain
			// ResultSet could not be read after the close.
			ResultSet results = qexec.execSelect();

			// rewindable Results, because the result needs to be accessed
			// multiple times
			return ResultSetFactory.copyResults(results);
		} finally {
			qexec.close();
		}
	}
}
