/*
 * Stand-in for the three web services the program calls and no machine here reaches: the German
 * Wikipedia API, the Google AJAX web search and the German DBpedia SPARQL endpoint. It is an HTTP
 * proxy on this machine (the program is started with -Dhttp.proxyHost=localhost
 * -Dhttp.proxyPort=PORT) and answers all three from the articles in stubs/articles.ttl. It is a
 * test source only and never part of the program.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.hp.hpl.jena.query.QueryExecution;
import com.hp.hpl.jena.query.QueryExecutionFactory;
import com.hp.hpl.jena.query.ResultSetFormatter;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.vocabulary.RDFS;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.jena.riot.RDFDataMgr;

public class WebStandIn {

    private static final String RESOURCE = "http://de.dbpedia.org/resource/";
    private static final String ABSTRACT = "http://dbpedia.org/ontology/abstract";
    private static HttpServer server;

    private final Model model;
    /** article title (resource name with spaces) to its label and abstract, lower-cased */
    private final Map<String, String> texts = new LinkedHashMap<String, String>();

    private WebStandIn(Model model) {
        this.model = model;
        StmtIterator it = model.listStatements(null, RDFS.label, (String) null);
        while (it.hasNext()) {
            Statement label = it.next();
            Resource article = label.getSubject();
            String title = article.getURI().substring(RESOURCE.length()).replace('_', ' ');
            String text = label.getString();
            if (article.hasProperty(model.createProperty(ABSTRACT))) {
                text += " " + article.getProperty(model.createProperty(ABSTRACT)).getString();
            }
            texts.put(title, text.toLowerCase());
        }
    }

    /** Starts the stand-in on the port once; later calls do nothing. */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        final WebStandIn standIn = new WebStandIn(RDFDataMgr.loadModel(new File("stubs/articles.ttl").getPath()));
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            try {
                standIn.handle(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                standIn.reply(exchange, 500, "text/plain", e.toString());
            }
        });
        server.start();
        System.out.println("Stand-in for Wikipedia, Google and DBpedia listens on localhost:" + port);
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    private void handle(HttpExchange exchange) throws IOException {
        // A proxy gets the absolute URL, so the host tells which service is asked.
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        String query = uri.getRawQuery();
        if ("POST".equals(exchange.getRequestMethod())) {
            query = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> params = parameters(query);
        if ("de.wikipedia.org".equals(host) && uri.getPath().equals("/w/api.php")) {
            reply(exchange, 200, "application/json; charset=utf-8", wikipedia(params));
        } else if ("ajax.googleapis.com".equals(host) && uri.getPath().equals("/ajax/services/search/web")) {
            reply(exchange, 200, "application/json; charset=utf-8", google(params.get("q")));
        } else if ("de.dbpedia.org".equals(host) && uri.getPath().equals("/sparql")) {
            reply(exchange, 200, "application/sparql-results+xml", sparql(params.get("query")));
        } else {
            reply(exchange, 404, "text/plain", "not served by the stand-in: " + uri);
        }
    }

    private String wikipedia(Map<String, String> params) {
        if ("opensearch".equals(params.get("action"))) {
            String search = params.containsKey("search") ? params.get("search") : "";
            List<String> titles = new ArrayList<String>();
            // Unlike the Wikipedia opensearch API, which caps the list at its limit parameter (10
            // by default) and fills the last two arrays with descriptions and URLs, this returns
            // every title starting with the search and leaves those arrays empty.
            for (String title : texts.keySet()) {
                if (title.toLowerCase().startsWith(search.toLowerCase())) {
                    titles.add(title);
                }
            }
            return "[" + json(search) + "," + jsonArray(titles) + ",[],[]]";
        }
        String search = params.get("srsearch");
        if (search == null || search.trim().isEmpty()) {
            return "{\"error\":{\"code\":\"nosrsearch\",\"info\":\"The srsearch parameter must be set.\"}}";
        }
        int limit = params.containsKey("srlimit") ? Integer.parseInt(params.get("srlimit")) : 10;
        List<String> found = search(search);
        StringBuilder json = new StringBuilder("{\"query\":{\"search\":[");
        for (int i = 0; i < Math.min(limit, found.size()); i++) {
            json.append(i > 0 ? "," : "").append("{\"title\":").append(json(found.get(i))).append("}");
        }
        return json.append("]}}").toString();
    }

    private String google(String q) {
        // "site:de.wikipedia.org/wiki/ TERM": the site restriction always holds here.
        String terms = q == null ? "" : q.replaceAll("site:\\S*", "");
        List<String> urls = new ArrayList<String>();
        for (String title : search(terms)) {
            urls.add("{\"unescapedUrl\":" + json("http://de.wikipedia.org/wiki/" + title.replace(' ', '_')) + "}");
        }
        return "{\"responseData\":{\"results\":[" + String.join(",", urls) + "]},\"responseStatus\":200}";
    }

    /** Titles of the articles holding any word of the search, those holding its words most often first. */
    private List<String> search(String search) {
        // Hits are raw substring counts of each lower-cased word in the label and abstract, with
        // ties broken by title; the real Wikipedia full-text search ranks by its own relevance, so
        // its order and its set of hits can differ.
        final Map<String, Integer> hits = new HashMap<String, Integer>();
        for (Map.Entry<String, String> article : texts.entrySet()) {
            int count = 0;
            for (String word : search.toLowerCase().trim().split("\\s+")) {
                for (int at = article.getValue().indexOf(word); !word.isEmpty() && at >= 0;
                        at = article.getValue().indexOf(word, at + 1)) {
                    count++;
                }
            }
            if (count > 0) {
                hits.put(article.getKey(), count);
            }
        }
        List<String> titles = new ArrayList<String>(hits.keySet());
        titles.sort((a, b) -> hits.get(a).equals(hits.get(b)) ? a.compareTo(b) : hits.get(b) - hits.get(a));
        return titles;
    }

    private String sparql(String query) {
        QueryExecution execution = QueryExecutionFactory.create(query, model);
        try {
            String xml = ResultSetFormatter.asXMLString(execution.execSelect());
            // The endpoint the program was written for sent its text as UTF-8 read as ISO-8859-1,
            // and the program turns it back; so "ä" goes out as "Ã¤".
            return new String(xml.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
        } finally {
            execution.close();
        }
    }

    private void reply(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, String> parameters(String query) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] nameValue = pair.split("=", 2);
                params.put(URLDecoder.decode(nameValue[0], "UTF-8"),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
            }
        }
        return params;
    }

    /** A JSON string; like the Wikipedia API, it writes every character past ASCII as \\uXXXX. */
    private static String json(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20 || c > 0x7e) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }

    private static String jsonArray(List<String> values) {
        List<String> quoted = new ArrayList<String>();
        for (String value : values) {
            quoted.add(json(value));
        }
        return "[" + String.join(",", quoted) + "]";
    }
}
