/*
 * Looks up Wikipedia article titles for a search term through the MediaWiki web API of one
 * language edition, with one method for title suggestions and one for a full-text search. Both
 * encode the term as UTF-8 into a query URL, read the whole reply into one string, parse it with
 * Jena's JSON reader and return only the titles, disconnecting in a finally block.
 */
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
import org.apache.jena.atlas.json.JsonObject;
import org.apache.jena.atlas.json.JsonValue;

public class WikipediaWebSearch {


    public static List<String> getRelevantSuggestions(String searchTerm, String language) throws IOException {
        HttpURLConnection connection = null;

        try {
            String encodedSearchTerm = URLEncoder.encode(searchTerm, "UTF-8");
            // The language code becomes the subdomain, so "de" targets the German edition; an
            // opensearch reply is a JSON array whose element 1 holds the matching titles.
            URL url = new URL("http://" + language + ".wikipedia.org/w/api.php?format=json&action=opensearch&search=" + encodedSearchTerm);


            connection = (HttpURLConnection) url.openConnection();

            StringBuilder builder = new StringBuilder();
            // Read the output from the server
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            // parseAny is needed because the top level of an opensearch reply is an array, not an
            // object.
            JsonArray json = JSON.parseAny(builder.toString()).getAsArray();
            JsonArray resultSet = json.get(1).getAsArray();
            List<String> result = new ArrayList<String>();
            for (JsonValue v : resultSet) {
                result.add(v.getAsString().value());
            }

            return result;
        } finally {
            connection.disconnect();
        }
    }

    public static ArrayList<String> performFulltextSearch(String searchTerm, String language) throws IOException {
        HttpURLConnection connection = null;

        try {
            String encodedSearchTerm = URLEncoder.encode(searchTerm, "UTF-8");
            // srlimit=5 caps the list at five titles, kept in the order the API returns them.
            URL url = new URL("http://" + language + ".wikipedia.org/w/api.php?action=query&list=search&srsearch=" + encodedSearchTerm + "&srprop=score&srlimit=5&format=json");
            connection = (HttpURLConnection) url.openConnection();
            StringBuilder builder = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            JsonObject json = JSON.parse(builder.toString());
            ArrayList<String> resultList = new ArrayList<String>();
            // An API error reply carries an "error" key instead of "query", so an empty list is
            // returned rather than failing on the missing key.
            if (json.hasKey("error"))
                return resultList;
            JsonObject query = json.get("query").getAsObject();
            JsonArray results = query.get("search").getAsArray();
            for (JsonValue entry : results) {
                resultList.add(entry.getAsObject().get("title").getAsString().value());
            }
            return resultList;
        } finally {
            connection.disconnect();
        }

    }


}
