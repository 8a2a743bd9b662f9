/*
 * Checks that CSVImporter.readKeywordsFromFile reads the expected number of keyword entries from
 * the sample customer CSV.
 */
import java.io.File;
import java.util.ArrayList;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

import quavizo.tools.CSVImporter;

public class CSVImporterTest {

    private File testFile;

    @Before
    public void setUp() throws Exception {
        // The setUp method runs before each test, so testFile is set before any test reads it.
        testFile = new File("tests/data/DE_Cust_Num_Cust_Name_sample.csv");
    }

    @Test
    public void testSize() {
        ArrayList<String> keyWords = CSVImporter.readKeywordsFromFile(testFile.getPath());
        Assert.assertEquals(50002L, keyWords.size());
    }

}
