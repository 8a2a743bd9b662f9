/*
 * Writes resolved or unresolved results as semicolon-separated files with a header row and one row
 * per result. Both methods append .csv when it is missing, so "out" becomes "out.csv". On an IO
 * error they print a message instead of throwing.
 */
package quavizo.tools;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import quavizo.models.TrustedResult;
import quavizo.models.UntrustedResult;

public class CSVExporter {

	public static void generateCsvFileTrustedFromDB(String sFileName,
			List<TrustedResult> resultsMap) {
		try {
			if (!sFileName.endsWith(".csv"))
				sFileName = sFileName + ".csv";
			// The resolved export is written as UTF-8; the unresolved one uses FileWriter and so
			// the platform default encoding.
			PrintWriter pw = new PrintWriter(new File(sFileName), "utf-8");

			pw.print("Suchterm");
			pw.print(";");
			pw.print("Gefundener Term");
			pw.print(";");
			pw.print("Abstract");
			pw.print(";");
			pw.println("URL");

			for (TrustedResult r : resultsMap) {
				pw.print(r.term);
				pw.print(";");
				pw.print(r.name);
				pw.print(";");
				pw.print(r.abtractText);
				pw.print(";");
				pw.println(r.url);

			}
			pw.flush();

			pw.close();
		} catch (IOException e) {
			System.out.println("kein g\u00fcltiger filename");
		}
	}

	public static void generateCsvFileUntrustedFromDB(String sFileName,
			List<UntrustedResult> resultsMap) {
		try {
			FileWriter writer;
			if (sFileName.endsWith(".csv")) {
				writer = new FileWriter(sFileName);
			} else {
				writer = new FileWriter(sFileName + ".csv");
			}

			PrintWriter pw = new PrintWriter(writer);

			pw.print("Suchterm");
			pw.print(";");
			pw.print("Gefundener Term");
			pw.print(";");
			pw.print("Abstract");
			pw.print(";");
			pw.println("URL");

			// PrintWriter prints a null field as the word null, which applies to any name,
			// abstract or URL left unset.
			for (UntrustedResult r : resultsMap) {
				pw.print(r.term);
				pw.print(";");
				pw.print(r.name);
				pw.print(";");
				pw.print(r.abstractText);
				pw.print(";");
				pw.println(r.url);

			}
			pw.flush();
			writer.flush();
			pw.close();
			writer.close();
		} catch (IOException e) {
			System.out.println("kein g\u00fcltiger filename");
		}
	}
}
