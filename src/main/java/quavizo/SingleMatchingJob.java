/*
 * Matches one search term to a Wikipedia article and its DBpedia entry, then adds a trusted or
 * untrusted result to the JobResultSet shared by jobs. call drives the steps in order: a Wikipedia
 * fulltext search after legal-form suffixes are cut off, a Levenshtein filter that may narrow the
 * hits to one, a Google site search only when several remain, and a DBpedia lookup of the first
 * remaining candidate. temporaryResult carries the candidates from step to step, while
 * wikipediaCandidates keeps the raw search hits for untrusted results. Whether a company was found
 * is decided by CompanyFilter on the DBpedia abstract.
 */
package quavizo;

import com.hp.hpl.jena.query.ParameterizedSparqlString;
import com.hp.hpl.jena.query.QuerySolution;
import com.hp.hpl.jena.query.ResultSetRewindable;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import quavizo.models.JobResultSet;
import quavizo.models.TrustedResult;
import quavizo.models.UntrustedResult;
import quavizo.tools.CompanyFilter;
import quavizo.tools.DbPedia;
import quavizo.tools.GoogleWebSearch;
import quavizo.tools.LevenshteinDistance;
import quavizo.tools.WikipediaWebSearch;

public class SingleMatchingJob implements Callable<Void> {

    /**
     * A hit passes directly when its distance is below this share of the term length, e.g. a
     * 20-character term allows distances below 4.0.
     */
    private static final double LEVENSHTEIN_DIRECTPASS_QUOTE = 0.2;
    /**
     * A Google title must be within edit distance 3 of a candidate, since the check is strictly
     * below 4.
     */
    private static final int LEVENSHTEIN_GOOGLE = 4;
    private JobResultSet globalResultSet;

    private String searchTerm;

    /**
     * Chooses the Wikipedia subdomain, the Google language, the DBpedia host and the SPARQL
     * language filter.
     */
    public final String SEARCH_LANG = "de";
    private final String BASEWIKIURL = "http://" + SEARCH_LANG + ".wikipedia.org/wiki/";

    /**
     * Rebuilt on each call; its candidates map article titles to URLs.
     */
    private UntrustedResult temporaryResult;
    /**
     * Insertion order keeps the hits in the order the search returned them.
     */
    private LinkedHashMap<String, String> wikipediaCandidates = new LinkedHashMap<String, String>();

    public SingleMatchingJob(JobResultSet globalResultSet, String searchTerm) {
        this.globalResultSet = globalResultSet;
        this.searchTerm = searchTerm;
    }

    @Override
    public Void call() {
        temporaryResult = new UntrustedResult(searchTerm);
        System.out.println("> \"" + searchTerm + "\":");
        // On IOException this returns an empty list, so the term is kept as an untrusted result.
        ArrayList<String> wikiSearchResults = searchWikipediaWeb();
        filterWikiResultsByLevensthein(wikiSearchResults);
        int size = temporaryResult.candidates.size();
        // The number of candidates picks the route: none is recorded as untrusted, one goes
        // straight to DBpedia, several are narrowed by Google first.
        switch (size) {
            case 0:
                globalResultSet.add(temporaryResult);
                break;
            case 1:
                finalizeByDbpedia();
                break;
            default:
                // If no Google hit matches, all candidates stay and finalizeByDbpedia uses the
                // first of them.
                filterByGoogle();
                finalizeByDbpedia();
                break;
        }
        return null;
    }

    public ArrayList<String> searchWikipediaWeb() {
        try {
            // Keeps only the text before the first occurrence, e.g. "Muster Bau GmbH & Co. KG"
            // becomes "Muster Bau " with its trailing space; " AG" also cuts words that start with
            // AG, such as "Muster AGRAR Handel" to "Muster".
            if (searchTerm.contains("GmbH"))
                searchTerm = searchTerm.split("GmbH")[0];
            if (searchTerm.contains(" AG"))
                searchTerm = searchTerm.split(" AG")[0];
            if (searchTerm.contains(" Aktiengesellschaft"))
                searchTerm = searchTerm.split(" Aktiengesellschaft")[0];
            ArrayList<String> searchResults = WikipediaWebSearch.performFulltextSearch(searchTerm, SEARCH_LANG);
            System.out.println("  Wikipedia Output: " + searchResults.size());
            // Reset here so the map holds only this search's hits.
            wikipediaCandidates = new LinkedHashMap<String, String>();
            for (String candidate : searchResults) {
                // Stored unencoded, unlike the encoded URLs put into temporaryResult.
                wikipediaCandidates.put(candidate, BASEWIKIURL + candidate);
                System.out.println(BASEWIKIURL + candidate);
            }
            return searchResults;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new ArrayList<String>();
    }

    private void filterWikiResultsByLevensthein(ArrayList<String> searchResults) {
        try {
            String bestMatchingResult = null;
            // Starting at MAX_VALUE makes the first hit the best one; with no hits
            // bestMatchingResult stays null.
            int bestMatch = Integer.MAX_VALUE;
            System.out.print("  > Found: ");
            for (String s : searchResults) {
                int dist = LevenshteinDistance.computeLevenshteinDistance(s, searchTerm);
                // The strict comparison keeps the earliest hit on ties.
                if (dist < bestMatch) {
                    bestMatch = dist;
                    bestMatchingResult = s;
                }
                temporaryResult.candidates.put(s, URLEncoder.encode(BASEWIKIURL + s, "UTF-8"));
                System.out.print(s + " (" + dist + "), ");
            }
            System.out.println();
            // Measured against the stripped term, e.g. "Muster Bau " has 11 characters, so the
            // limit is 2.2 and distances 0 to 2 pass.
            double maxLevenshteinThreshold = LEVENSHTEIN_DIRECTPASS_QUOTE * searchTerm.length();
            System.out.println("  >> Max allowed Distance: \"" + searchTerm + "\" (" + maxLevenshteinThreshold + ")");
            // A direct pass leaves exactly one candidate, so call skips Google and goes straight
            // to DBpedia.
            if (bestMatchingResult != null && bestMatch < maxLevenshteinThreshold) {
                temporaryResult.candidates.clear();
                temporaryResult.candidates.put(bestMatchingResult, URLEncoder.encode(BASEWIKIURL + bestMatchingResult, "UTF-8"));
                System.out.println("  > Taken: \"" + bestMatchingResult + "\"");
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void filterByGoogle() {
        // Serves both as the site restriction in the query and as the separator that cuts the
        // article title out of each result URL.
        String site = SEARCH_LANG + ".wikipedia.org/wiki/";
        List<String> linkList = new ArrayList<String>();
        try {
            // On IOException linkList stays empty and the candidates are left as they are.
            linkList = GoogleWebSearch.performSearch("site:" + site + " " + searchTerm, SEARCH_LANG);
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println("  Google Output: " + linkList.size());
        System.out.print("  > Found: ");
        for (String s : linkList) {
            // The last piece after the site string is the title; a URL without it yields the whole
            // URL.
            String[] splits = s.split(site);
            System.out.print(splits[splits.length - 1] + ", ");
        }
        System.out.println();

        boolean foundMatch = false;

        loopOverGoogleResultList:
        for (String googleUrl : linkList) {
            // Together with the labelled continue below, this ends the outer loop after the first
            // Google hit that matches any candidate.
            if (foundMatch) break;
            String[] splits = googleUrl.split(site);
            String googleTargetName = splits[splits.length-1];

            try {             
                // Decoding the percent escapes and turning underscores into spaces puts the title
                // in the same form as the candidate keys.
                googleTargetName = URLDecoder.decode(googleTargetName, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
                // A decoding failure abandons the Google filter and keeps every candidate.
                break;
            }
            googleTargetName = googleTargetName.replace('_',' ');
            for (Map.Entry<String, String> e : temporaryResult.candidates.entrySet()) {
                System.out.print(e.getKey());
                int dist = LevenshteinDistance.computeLevenshteinDistance(googleTargetName, e.getKey());
                // E.g. Google title "Muster Bau AG" against candidate "Muster Bau" has distance 3
                // and is taken.
                if (dist < LEVENSHTEIN_GOOGLE) {
                    foundMatch = true;                  
                    temporaryResult.candidates.clear();
                    // Replaces all candidates with the Google title and its raw Google URL.
                    temporaryResult.candidates.put(googleTargetName, googleUrl);
                    System.out.println("  > Taken: \"" + googleTargetName + "\"");
                    continue loopOverGoogleResultList;                  
                }
            }
        }
    }

    private void finalizeByDbpedia() {
        System.out.println("  DbPedia Input: " + temporaryResult.candidates.size());

        String naiveFirstResourceName = null;

        // only the first candidate is used
        for (Map.Entry<String, String> e : temporaryResult.candidates.entrySet()) {

            // decoded url is only used for the print out
            String url = "";
            try {
                url = URLDecoder.decode(e.getValue(), "utf-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            // Builds the DBpedia resource IRI from the title, with spaces turned into underscores.
            naiveFirstResourceName = "http://" + SEARCH_LANG + ".dbpedia.org/resource/" + e.getKey().replace(' ', '_');
            System.out.println("  > \"" + e.getKey() + "\"\t" + url + "\t -> " + naiveFirstResourceName);
            break;
        }
        if (naiveFirstResourceName == null) return;
        TrustedResult t = getTrustedResultFromDBPedia(naiveFirstResourceName);


        if (t != null) {

            // A non-company abstract and a failed lookup lead to the same result: the term, now
            // without its suffix, is stored with all raw Wikipedia hits, not the narrowed
            // candidate.
            if (CompanyFilter.isCompany(t.abtractText)) {
                globalResultSet.add(t);
                System.out.println("  >> Trusted (1)");
            } else {
                UntrustedResult untrusted = new UntrustedResult(searchTerm);
                untrusted.candidates.putAll(getWikipediaCandidates());
                addToUntrusted(searchTerm, untrusted);
            }

        } else {
            UntrustedResult untrusted = new UntrustedResult(searchTerm);
            untrusted.candidates.putAll(getWikipediaCandidates());
            addToUntrusted(searchTerm, untrusted);
        }
    }

    public TrustedResult getTrustedResultFromDBPedia(String resourceName) {
        // Only the label and abstract in parameterlang, set below, come back.
        ParameterizedSparqlString queryString = new ParameterizedSparqlString(
                "PREFIX dbo: <http://dbpedia.org/ontology/>\r\n" +
                        "PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>\r\n" +
                        "SELECT ?name ?abstract WHERE {" +
                        "?parametername dbo:abstract ?abstract ." +
                        "?parametername rdfs:label ?name ." +
                        "FILTER ( lang(?abstract) = ?parameterlang && lang(?name) = ?parameterlang)} " +
                        "LIMIT 100");
        // setIri and setLiteral fill the placeholders as an IRI and a plain literal, so the
        // resource name and language are not spliced into the query text.
        queryString.setIri("parametername", resourceName);
        queryString.setLiteral("parameterlang", SEARCH_LANG);
        ResultSetRewindable results = DbPedia.makeQuery(queryString);
        TrustedResult trustedResult = null;
        System.out.println("  DbPedia Output: " + results.size());
        // Only a single solution counts as a match. With several rows, the result is null and the
        // term ends up untrusted.
        if (results.size() == 1) {
            QuerySolution solution = results.nextSolution();
            // Without an abstract the lookup yields null and the term becomes untrusted.
            if (!solution.contains("abstract"))
                return trustedResult;
            String name = solution.getLiteral("name").getString();
            try {
                // Reinterprets the ISO-8859-1 bytes as UTF-8, which turns UTF-8 text read as
                // Latin-1 back into its characters, e.g. "Ã¼" into "ü".
                name = new String(name.getBytes("iso-8859-1"), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String theabstract = solution.getLiteral("abstract").getString();
            try {
                theabstract = new String(theabstract.getBytes("iso-8859-1"), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The Wikipedia URL is built from the unencoded DBpedia label.
            trustedResult = new TrustedResult(searchTerm, name, theabstract, BASEWIKIURL + name);

        }
        return trustedResult;
    }

    private void addToUntrusted(String searchString, UntrustedResult untrusted) {
        // Adds to the result set shared by all jobs of the controller.
        globalResultSet.add(untrusted);
    }

    /**
     * @return the wikipediaCandidates
     */
    public Map<String,String> getWikipediaCandidates() {
        // Returns the live map; finalizeByDbpedia copies its entries into each new untrusted
        // result.
        return wikipediaCandidates;
    }

    /**
     * @param wikipediaCandidates the wikipediaCandidates to set
     */
    public void setWikipediaCandidates(LinkedHashMap<String,String> wikipediaCandidates) {
        // searchWikipediaWeb replaces this map on each run, so a value set here lasts only until
        // call runs.
        this.wikipediaCandidates = wikipediaCandidates;
    }
}
