/*
 * Runs SingleMatchingJob over slices of the sample keyword list and checks what lands in a shared
 * JobResultSet. Each test gets a fresh controller and result set from setUp, and tearDown shuts
 * the controller's pool down. The asserted names and terms hold only while jobs finish in queue
 * order, which the blocking get on each Future ensures.
 */
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

import quavizo.JobController;
import quavizo.SingleMatchingJob;
import quavizo.models.JobResultSet;
import quavizo.models.TrustedResult;
import quavizo.models.UntrustedResult;
import quavizo.tools.CSVExporter;
import quavizo.tools.CSVImporter;

public class MatchingJobTest {

    private ArrayList<String> keyWords;
    private JobController jobController;
    private JobResultSet resultSet;

    @Before
    public void setUp() throws Exception {
        File testFile = new File("tests/data/DE_Cust_Num_Cust_Name_sample.csv");
        keyWords = CSVImporter.readKeywordsFromFile(testFile.getPath());
        jobController = new JobController();
        // A new result set per test keeps results from one test out of the other's lists.
        resultSet = new JobResultSet();
    }

    @After
    public void tearDown() {
        // shutdown only refuses new jobs; every job here has already been waited for by its get
        // call.
        jobController.requestStop();
    }

    @Test
    public void testFirst10() throws Exception {
        // subList(1, 11) gives ten keywords, those at indices 1 through 10, so the entry at index
        // 0 is never matched.
        List<String> firstTen = keyWords.subList(1, 11);

        for (String keyWord : firstTen) {
            SingleMatchingJob matchJob = new SingleMatchingJob(resultSet, keyWord);
            // get blocks until this job ends, so the 32-thread pool still runs one job at a time
            // here.
            jobController.queue(matchJob).get();
        }
        // Each job is waited for before the next is queued, so the lists are complete and in
        // keyword order.
        List<TrustedResult> trustedResults = resultSet.getTrustedResults();
        List<UntrustedResult> untrustedResults = resultSet.getUntrustedResults();

        Assert.assertEquals("Nordlicht Maschinenbau@de", trustedResults.get(0).name);
        Assert.assertEquals("Hafenstadt Kreditbank@de", trustedResults.get(1).name);
        Assert.assertEquals("Kalkwerk Sonnenberg@de", trustedResults.get(2).name);
        Assert.assertEquals("Rollenlager Verbund@de", trustedResults.get(3).name);

        // Terms kept with a GmbH suffix come from jobs with no Wikipedia candidate, because that
        // untrusted result is built before the suffix is stripped.
        Assert.assertEquals("K. LINDNER NETZ GmbH", untrustedResults.get(0).term);
        Assert.assertEquals("TALO Rechner- Technik Handels", untrustedResults.get(1).term);
        Assert.assertEquals("A.B.Muster GmbH & Co. KG Textilwerk", untrustedResults.get(2).term);
        Assert.assertEquals("Otto Beispiel Moden- &", untrustedResults.get(3).term);
        Assert.assertEquals("Karl Muster", untrustedResults.get(4).term);
        Assert.assertEquals("Beispiel Daten Zentrum", untrustedResults.get(5).term);

    }

    @Test
    public void test100to200() throws Exception {
        // subList(39500, 39550) yields fifty keywords, indices 39500 through 39549, whatever the
        // test name says.
        List<String> fiftyKeyWords = keyWords.subList(39500, 39550);

        for (String keyWord : fiftyKeyWords) {
            SingleMatchingJob matchJob = new SingleMatchingJob(resultSet, keyWord);
            jobController.queue(matchJob).get();
        }

        // Every queued job has finished, so the file holds all of the results.
        CSVExporter.generateCsvFileTrustedFromDB("testoutput2.csv",resultSet.getTrustedResults());
    }

}
