/*
 * Turns a CSV file or a table into queued matching jobs, one per search term. For a file, each
 * line gives the second comma-separated field with its quotes removed. Each term is wrapped in a
 * SingleMatchingJob on the shared result set and handed to the job controller.
 */
package quavizo.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.swing.table.TableModel;

import quavizo.JobController;
import quavizo.SingleMatchingJob;
import quavizo.models.JobResultSet;

public class CSVImporter {

	private static SingleMatchingJob matchJob;

	public static String escapePath(String input) {
		String slash = "\\";
		String escapedSlash = slash + slash;
		String twoEscapedSlashes = escapedSlash + escapedSlash;

		// Doubles each backslash: the two-character regex matches one backslash and the
		// four-character replacement emits two, so C:\dir becomes C:\\dir.
		return input.replaceAll(escapedSlash, twoEscapedSlashes);
	}

	private static BufferedReader getFileAsStream(String path) {
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(
					new File(path)), "UTF8"));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Null when the file cannot be opened; the caller then returns an empty list.
		return br;
	}

	public static ArrayList<String> readKeywordsFromFile(String path) {
		BufferedReader br = getFileAsStream(path);
		String line;
		ArrayList<String> keywords = new ArrayList<String>();

		if (br != null) {
			try {
				while ((line = br.readLine()) != null) {
					// Every line, the first included, yields an entry; a line whose second field
					// is missing adds an empty string.
					keywords.add(readData(line));
				}
				br.close();
				return keywords;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return keywords;
	}

	// returns the second comma separated column of the line without quotes
	private static String readData(String line) {
		String keyString = "";

		try {
			if (line.split(",").length > 1) {
				// For 1,"Foo Bar",x this gives Foo Bar.
				keyString = line.split(",")[1];
				keyString = keyString.replaceAll("\"", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return keyString;
	}

	public static void workThroughList(String path, JobController jobController,
			JobResultSet resultSet) {
		ArrayList<String> keyWords = readKeywordsFromFile(path);

		for (String keyWord : keyWords) {
			matchJob = new SingleMatchingJob(resultSet, keyWord);
			jobController.queue(matchJob);
		}

	}

	public static void workThroughList(TableModel model, JobController jobController,
			JobResultSet jobresultset) {
		for (int i = 0; i < model.getRowCount(); i++) {
			matchJob = new SingleMatchingJob(jobresultset,
					(String) model
					.getValueAt(i, 0));

			jobController.queue(matchJob);
		}
		
	}
}
