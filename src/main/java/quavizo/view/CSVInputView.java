/*
 * Builds the Swing window that shows an imported CSV list: a header with the file path and the
 * number of entries, a delete button, a start button and a scrolling table below. initialize()
 * must run before the getters are used, since it creates every component and stores it through the
 * setters. No listeners or data are attached here; the table starts empty, both labels show
 * placeholder text and the delete button starts disabled, so other code fills and wires them
 * through the getters.
 */
package quavizo.view;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class CSVInputView {
    private JFrame frmDbpediaextraktorCsvimport;
    private JTable inputlist;
    private JLabel lblCount;
    private JLabel lblFilepath;
    private JButton btnDelete;
    private JButton btnStartExtractor;

    /**
     * Initialize the contents of the frame.
     */
    public void initialize() {
        setFrmDbpediaextraktorCsvimport(new JFrame());
        getFrmDbpediaextraktorCsvimport().setTitle("dbpedia-Extraktor - CSV-Import ansehen");
        // The icon is loaded from the classpath root; if logo.png is not found there, getResource
        // returns null and the ImageIcon constructor fails, so the window is never built.
        Image img = new ImageIcon(this.getClass().getResource("/logo.png")).getImage();
        getFrmDbpediaextraktorCsvimport().setIconImage(img);
        getFrmDbpediaextraktorCsvimport().setBounds(100, 100, 730, 442);
        // DISPOSE_ON_CLOSE releases only this frame when it is closed and leaves the rest of the
        // application running.
        getFrmDbpediaextraktorCsvimport().setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[] {0, 150, 368, 163, -33, 0};
        gridBagLayout.rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0};
        // Column 1 has the only nonzero weight among the used columns, so it absorbs extra width
        // when the frame widens; row 4, holding the table, is the only weighted row and absorbs
        // extra height.
        gridBagLayout.columnWeights = new double[]{0.0, 1.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
        getFrmDbpediaextraktorCsvimport().getContentPane().setLayout(gridBagLayout);

        setInputlist(new JTable());

        Component verticalStrut = Box.createVerticalStrut(5);
        GridBagConstraints gbc_verticalStrut = new GridBagConstraints();
        // Insets of 5 at bottom and right give a 5-pixel gap between neighbouring cells; the
        // struts in row 0, row 5, column 0 and column 4 add a margin round the whole grid.
        gbc_verticalStrut.insets = new Insets(0, 0, 5, 5);
        gbc_verticalStrut.gridx = 1;
        gbc_verticalStrut.gridy = 0;
        getFrmDbpediaextraktorCsvimport().getContentPane().add(verticalStrut, gbc_verticalStrut);

        JLabel lblEingeleseneDatei = new JLabel("Eingelesene Datei:");
        GridBagConstraints gbc_lblEingeleseneDatei = new GridBagConstraints();
        gbc_lblEingeleseneDatei.anchor = GridBagConstraints.WEST;
        gbc_lblEingeleseneDatei.insets = new Insets(0, 0, 5, 5);
        gbc_lblEingeleseneDatei.gridx = 1;
        gbc_lblEingeleseneDatei.gridy = 1;
        getFrmDbpediaextraktorCsvimport().getContentPane().add(lblEingeleseneDatei, gbc_lblEingeleseneDatei);

        // Placeholder text, as for the count label below; the real values must be set through
        // getLblFilepath() and getLblCount() after initialize().
        setLblFilepath(new JLabel("filepath"));
        GridBagConstraints gbc_lblFilepath = new GridBagConstraints();
        gbc_lblFilepath.anchor = GridBagConstraints.WEST;
        gbc_lblFilepath.insets = new Insets(0, 0, 5, 5);
        gbc_lblFilepath.gridx = 2;
        gbc_lblFilepath.gridy = 1;
        getFrmDbpediaextraktorCsvimport().getContentPane().add(getLblFilepath(), gbc_lblFilepath);

        JLabel lblAnzahlEintrge = new JLabel("Anzahl Eintr\u00E4ge:");
        GridBagConstraints gbc_lblAnzahlEintrge = new GridBagConstraints();
        gbc_lblAnzahlEintrge.anchor = GridBagConstraints.WEST;
        gbc_lblAnzahlEintrge.insets = new Insets(0, 0, 5, 5);
        gbc_lblAnzahlEintrge.gridx = 1;
        gbc_lblAnzahlEintrge.gridy = 2;
        getFrmDbpediaextraktorCsvimport().getContentPane().add(lblAnzahlEintrge, gbc_lblAnzahlEintrge);

        setLblCount(new JLabel("count"));
        GridBagConstraints gbc_lblCount = new GridBagConstraints();
        gbc_lblCount.anchor = GridBagConstraints.WEST;
        gbc_lblCount.insets = new Insets(0, 0, 5, 5);
        gbc_lblCount.gridx = 2;
        gbc_lblCount.gridy = 2;
        getFrmDbpediaextraktorCsvimport().getContentPane().add(getLblCount(), gbc_lblCount);

        setBtnDelete(new JButton("Eintrag l\u00F6schen"));
        // Nothing in this class enables the button, so it stays inert until enabled through
        // getBtnDelete().
        getBtnDelete().setEnabled(false);
        GridBagConstraints gbc_btnLschen = new GridBagConstraints();
        gbc_btnLschen.fill = GridBagConstraints.HORIZONTAL;
        gbc_btnLschen.insets = new Insets(0, 0, 5, 5);
        gbc_btnLschen.gridx = 1;
        gbc_btnLschen.gridy = 3;
        getFrmDbpediaextraktorCsvimport().getContentPane().add(getBtnDelete(), gbc_btnLschen);

        setBtnStartExtractor(new JButton("Extraktor starten"));
        GridBagConstraints gbc_btnExtraktorStarten = new GridBagConstraints();
        gbc_btnExtraktorStarten.fill = GridBagConstraints.HORIZONTAL;
        gbc_btnExtraktorStarten.insets = new Insets(0, 0, 5, 5);
        gbc_btnExtraktorStarten.gridx = 3;
        gbc_btnExtraktorStarten.gridy = 3;
        getFrmDbpediaextraktorCsvimport().getContentPane().add(getBtnStartExtractor(), gbc_btnExtraktorStarten);

        Component horizontalStrut_1 = Box.createHorizontalStrut(5);
        GridBagConstraints gbc_horizontalStrut_1 = new GridBagConstraints();
        gbc_horizontalStrut_1.insets = new Insets(0, 0, 5, 5);
        gbc_horizontalStrut_1.gridx = 0;
        gbc_horizontalStrut_1.gridy = 4;
        getFrmDbpediaextraktorCsvimport().getContentPane().add(horizontalStrut_1, gbc_horizontalStrut_1);

        JPanel panel = new JPanel();
        GridBagConstraints gbc_panel = new GridBagConstraints();
        gbc_panel.insets = new Insets(0, 0, 5, 5);
        // Spanning columns 1 to 3 with fill BOTH lets the table area stretch under the labels and
        // both buttons, taking the space that row 4 and column 1 absorb.
        gbc_panel.gridwidth = 3;
        gbc_panel.fill = GridBagConstraints.BOTH;
        gbc_panel.gridx = 1;
        gbc_panel.gridy = 4;
        getFrmDbpediaextraktorCsvimport().getContentPane().add(panel, gbc_panel);
        GridBagLayout gbl_panel = new GridBagLayout();
        gbl_panel.columnWidths = new int[]{0, 0};
        // The inner layout has a single weighted cell with a minimum height of 96 pixels, so the
        // scroll pane fills the whole panel.
        gbl_panel.rowHeights = new int[]{96, 0};
        gbl_panel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_panel.rowWeights = new double[]{1.0, Double.MIN_VALUE};
        panel.setLayout(gbl_panel);

        JScrollPane scrollPane = new JScrollPane();
        GridBagConstraints gbc_scrollPane = new GridBagConstraints();
        gbc_scrollPane.fill = GridBagConstraints.BOTH;
        gbc_scrollPane.gridx = 0;
        gbc_scrollPane.gridy = 0;
        panel.add(scrollPane, gbc_scrollPane);

        // The table stretches to the full viewport height even with few rows, so the empty area
        // below the last row still belongs to the table.
        getInputlist().setFillsViewportHeight(true);
        scrollPane.setViewportView(getInputlist());

        Component horizontalStrut = Box.createHorizontalStrut(5);
        GridBagConstraints gbc_horizontalStrut = new GridBagConstraints();
        gbc_horizontalStrut.insets = new Insets(0, 0, 5, 0);
        // Column 4 is the last used column, so its right inset is 0 and this strut alone sets the
        // right margin.
        gbc_horizontalStrut.gridx = 4;
        gbc_horizontalStrut.gridy = 4;
        getFrmDbpediaextraktorCsvimport().getContentPane().add(horizontalStrut, gbc_horizontalStrut);

        Component verticalStrut_1 = Box.createVerticalStrut(5);
        GridBagConstraints gbc_verticalStrut_1 = new GridBagConstraints();
        gbc_verticalStrut_1.insets = new Insets(0, 0, 0, 5);
        // Row 5 is the last used row; its bottom inset is 0 and this strut sets the bottom margin.
        gbc_verticalStrut_1.gridx = 1;
        gbc_verticalStrut_1.gridy = 5;
        getFrmDbpediaextraktorCsvimport().getContentPane().add(verticalStrut_1, gbc_verticalStrut_1);
    }

    /**
     * Returns null until initialize() or the matching setter has run; the same holds for every
     * getter below.
     */
    public JFrame getFrmDbpediaextraktorCsvimport() {
        return frmDbpediaextraktorCsvimport;
    }

    public void setFrmDbpediaextraktorCsvimport(JFrame frmDbpediaextraktorCsvimport) {
        this.frmDbpediaextraktorCsvimport = frmDbpediaextraktorCsvimport;
    }

    public JLabel getLblCount() {
        return lblCount;
    }

    public void setLblCount(JLabel lblCount) {
        this.lblCount = lblCount;
    }

    public JLabel getLblFilepath() {
        return lblFilepath;
    }

    public void setLblFilepath(JLabel lblFilepath) {
        this.lblFilepath = lblFilepath;
    }

    public JTable getInputlist() {
        return inputlist;
    }

    public void setInputlist(JTable inputlist) {
        this.inputlist = inputlist;
    }

    public JButton getBtnDelete() {
        return btnDelete;
    }

    public void setBtnDelete(JButton btnDelete) {
        this.btnDelete = btnDelete;
    }

    public JButton getBtnStartExtractor() {
        return btnStartExtractor;
    }

    public void setBtnStartExtractor(JButton btnStartExtractor) {
        this.btnStartExtractor = btnStartExtractor;
    }
}
