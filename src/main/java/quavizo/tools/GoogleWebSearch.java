package quavizo.tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.jena.atlas.json.JSON;
import org.apache.jena.atlas.json.JsonArray;
import org.apache.jena.atlas.json.JsonException;
import org.apache.jena.atlas.json.JsonObject;
import org.apache.jena.atlas.json.JsonValue;

/**
 * Uses the Google AJAX web search JSON API.
 */
public class GoogleWebSearch {

	/**
	 * performs a google web search for the searchTerm and generates a list of
	 * results
	 * 
	 * @param searchTerm
	 *            term to search for
	 * @param language
	 *            language code to restrict the results to
	 * @return list of search results
	 * @throws IOException
	 */
	public static List<String> performSearch(String searchTerm, String language)
			throws IOException {

		HttpURLConnection connection = null;

		try {
			// URLIdencoder applied to search term with chosen lang for web
			// adress later
			searchTerm = URLEncoder.encode(searchTerm, "UTF-8");

			// see google ajax api
			URL url = new URL("http://ajax.googleapis.com/ajax/services/search/web?v=1.0&lr=lang_"
					+ language + "&q=" + searchTerm + "&userip=unknown");

			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestProperty("Accept-Charset", "UTF-8");

			StringBuilder builder = new StringBuilder();

			// The response is decoded in the platform default charset, whatever Accept-Charset
			// requested.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));

			String line;
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}

			JsonObject json = JSON.parse(builder.toString());

			// the json returns a nested structure of different json objects which are
			// encapsulated in each other

			JsonArray results = json.get("responseData").getAsObject()
					.get("results").getAsArray();

			List<String> linkList = new ArrayList<>();

			for (JsonValue searchEntry : results) {
				// necessary casting for specific internal representation
				JsonObject result = searchEntry.getAsObject();
				// Each link uses unescapedUrl, so the links come back without percent-encoding.
				String googleUrl = result.get("unescapedUrl").getAsString()
						.value();
				linkList.add(googleUrl);
			}

			return linkList;
		} catch (JsonException e) {
			return new ArrayList<>();
		} finally {
			connection.disconnect();
		}
	}
}
