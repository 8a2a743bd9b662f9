/*
 * Builds the Swing main frame of the extractor on a GridBagLayout: a search row, a block for clear
 * results, a block for unclear results and a quit button, framed by 5-pixel struts. initialize
 * creates every component in one pass and keeps the controls in fields. The controller reaches
 * them only through the getters and setters, and it attaches every action. The
 * trustedResultsTable, mntmExportTrustedTo and mntmReadInputFrom fields are assigned only by their
 * setters, so their getters return null until the controller has called those setters, even after
 * initialize.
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
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Main window with the search field, the tables of clear and unclear results and their counters.
 * initialize must run before any getter returns a component; the controller creates the trusted
 * table and two of the menu items, and adds all menu items to the menu.
 */
public class MainWindow {
    /**
     * Public, unlike the other controls, so the controller can show or dispose the frame directly;
     * it is null until initialize runs.
     */
    public JFrame frmDbpediaextraktor;
    /**
     * Public and without a view after initialize, unlike the lower scroll pane, which is a local
     * because its table is created in initialize.
     */
    public JScrollPane scrollPane;
    /**
     * Assigned only by setTrustedResultsTable, so it stays null after initialize until the
     * controller sets it.
     */
    private JTable trustedResultsTable;
    private JTable unclearResultsTable;
    private JTextField textFieldSearchString;
    private JButton searchAbstractsButton;
    private JLabel labelClearResultsCount;
    private JLabel labelUnclearResultsCount;
    private JButton btnBeenden;
    private JMenu mnMenu;
    /**
     * Neither this item nor mntmReadInputFrom is created in this class; both stay null until their
     * setters run.
     */
    private JMenuItem mntmExportTrustedTo;
    private JMenuItem mntmReadInputFrom;
    /**
     * These four items get only their captions in initialize, with no action listener, so choosing
     * one does nothing until a listener is attached through its getter.
     */
    private JMenuItem mntmLoadOtherDB;
    private JMenuItem mntmSaveDb;
    private JMenuItem mntmSaveAsDb;
    private JMenuItem mntmImportFromOtherDB;

    /**
     * Initialize the contents of the frame.
     */
    public void initialize() {
        frmDbpediaextraktor = new JFrame();
        frmDbpediaextraktor.setTitle("dbpedia-Extraktor");
        // The leading slash makes getResource look for logo.png at the root of the classpath
        // rather than inside the quavizo/view package.
        Image img = new ImageIcon(this.getClass().getResource("/logo.png")).getImage();
        frmDbpediaextraktor.setIconImage(img);
        frmDbpediaextraktor.setBounds(100, 100, 900, 700);
        // EXIT_ON_CLOSE ends the whole JVM when this window closes, including any search still
        // running, while the editor window closes only itself.
        frmDbpediaextraktor.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        JMenuBar menuBar = new JMenuBar();
        frmDbpediaextraktor.setJMenuBar(menuBar);

        mnMenu = new JMenu("Datei");
        menuBar.add(mnMenu);

        mntmLoadOtherDB = new JMenuItem("Datenbank laden…");
        mntmSaveDb = new JMenuItem("Datenbank speichern");
        mntmSaveAsDb = new JMenuItem("Datenbank speichern unter…");
        mntmImportFromOtherDB = new JMenuItem("Datenbank importieren…");

        // The grid runs from column 0 (left strut) through captions (1), search field and counters
        // (2) and buttons (3) to column 4 (right strut). The rows run from the top strut (0)
        // through search (1), clear caption (2) and table (3), unclear caption (4) and table (5)
        // and the quit button (6) to the bottom strut (7).
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Column 2 takes all extra width, and the rows of the two tables share the extra height.
        gridBagLayout.columnWidths = new int[] {0, 150, 450, 150, 0, 0};
        // All minimum heights are 0, so each row takes its components' preferred height before the
        // weights share out the rest.
        gridBagLayout.rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0};
        gridBagLayout.columnWeights = new double[]{0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
        frmDbpediaextraktor.getContentPane().setLayout(gridBagLayout);

        // This strut and the ones in column 4 and row 7 only reserve 5 pixels, so the grid keeps a
        // margin on every side without any visible component.
        Component verticalStrut = Box.createVerticalStrut(5);
        GridBagConstraints gbc_verticalStrut = new GridBagConstraints();
        // Each cell leaves 5 pixels below and to its right, which gives an even gap between
        // neighbouring cells.
        gbc_verticalStrut.insets = new Insets(0, 0, 5, 5);
        gbc_verticalStrut.gridx = 1;
        gbc_verticalStrut.gridy = 0;
        frmDbpediaextraktor.getContentPane().add(verticalStrut, gbc_verticalStrut);

        Component horizontalStrut = Box.createHorizontalStrut(5);
        GridBagConstraints gbc_horizontalStrut = new GridBagConstraints();
        gbc_horizontalStrut.insets = new Insets(0, 0, 5, 5);
        gbc_horizontalStrut.gridx = 0;
        gbc_horizontalStrut.gridy = 1;
        frmDbpediaextraktor.getContentPane().add(horizontalStrut, gbc_horizontalStrut);

        JLabel lblSuchbegriff = new JLabel("Suchbegriff:");
        GridBagConstraints gbc_lblSuchbegriff = new GridBagConstraints();
        gbc_lblSuchbegriff.anchor = GridBagConstraints.WEST;
        gbc_lblSuchbegriff.insets = new Insets(0, 0, 5, 5);
        gbc_lblSuchbegriff.gridx = 1;
        gbc_lblSuchbegriff.gridy = 1;
        frmDbpediaextraktor.getContentPane().add(lblSuchbegriff, gbc_lblSuchbegriff);

        // setColumns(10) only sets the preferred width; fill HORIZONTAL together with column 2's
        // weight stretches the field over all spare width.
        textFieldSearchString = new JTextField();
        GridBagConstraints gbc_textFieldSearchString = new GridBagConstraints();
        gbc_textFieldSearchString.fill = GridBagConstraints.HORIZONTAL;
        gbc_textFieldSearchString.insets = new Insets(0, 0, 5, 5);
        gbc_textFieldSearchString.gridx = 2;
        gbc_textFieldSearchString.gridy = 1;
        frmDbpediaextraktor.getContentPane().add(textFieldSearchString, gbc_textFieldSearchString);
        textFieldSearchString.setColumns(10);

        // This button and the quit button share column 3, and fill HORIZONTAL makes both exactly
        // as wide as that column, which is at least 150 pixels, so they line up.
        searchAbstractsButton = new JButton("Suchen");
        GridBagConstraints gbc_searchAbstractsButton = new GridBagConstraints();
        gbc_searchAbstractsButton.fill = GridBagConstraints.HORIZONTAL;
        gbc_searchAbstractsButton.insets = new Insets(0, 0, 5, 5);
        gbc_searchAbstractsButton.gridx = 3;
        gbc_searchAbstractsButton.gridy = 1;
        frmDbpediaextraktor.getContentPane().add(searchAbstractsButton, gbc_searchAbstractsButton);

        JLabel lblKlareResultate = new JLabel("Klare Resultate:");
        GridBagConstraints gbc_lblKlareResultate = new GridBagConstraints();
        gbc_lblKlareResultate.anchor = GridBagConstraints.WEST;
        gbc_lblKlareResultate.insets = new Insets(0, 0, 5, 5);
        gbc_lblKlareResultate.gridx = 1;
        gbc_lblKlareResultate.gridy = 2;
        frmDbpediaextraktor.getContentPane().add(lblKlareResultate, gbc_lblKlareResultate);

        // Starts at "0"; this class never updates it, so the shown count is only the text the
        // controller later sets.
        labelClearResultsCount = new JLabel("0");
        GridBagConstraints gbc_labelClearResultsCount = new GridBagConstraints();
        gbc_labelClearResultsCount.anchor = GridBagConstraints.WEST;
        gbc_labelClearResultsCount.insets = new Insets(0, 0, 5, 5);
        gbc_labelClearResultsCount.gridx = 2;
        gbc_labelClearResultsCount.gridy = 2;
        frmDbpediaextraktor.getContentPane().add(labelClearResultsCount, gbc_labelClearResultsCount);

        // The controller puts the trusted table it creates into this scroll pane.
        scrollPane = new JScrollPane();
        GridBagConstraints gbc_scrollPane = new GridBagConstraints();
        // Spanning columns 1 to 3 with fill BOTH, the pane grows with the window in both
        // directions.
        gbc_scrollPane.gridwidth = 3;
        gbc_scrollPane.fill = GridBagConstraints.BOTH;
        gbc_scrollPane.insets = new Insets(0, 0, 5, 5);
        gbc_scrollPane.gridx = 1;
        gbc_scrollPane.gridy = 3;
        frmDbpediaextraktor.getContentPane().add(scrollPane, gbc_scrollPane);

        JLabel lblUnklareResultate = new JLabel("Unklare Resultate:");
        GridBagConstraints gbc_lblUnklareResultate = new GridBagConstraints();
        gbc_lblUnklareResultate.anchor = GridBagConstraints.WEST;
        gbc_lblUnklareResultate.insets = new Insets(0, 0, 5, 5);
        gbc_lblUnklareResultate.gridx = 1;
        gbc_lblUnklareResultate.gridy = 4;
        frmDbpediaextraktor.getContentPane().add(lblUnklareResultate, gbc_lblUnklareResultate);

        labelUnclearResultsCount = new JLabel("0");
        GridBagConstraints gbc_labelUnclearResultsCount = new GridBagConstraints();
        gbc_labelUnclearResultsCount.anchor = GridBagConstraints.WEST;
        gbc_labelUnclearResultsCount.insets = new Insets(0, 0, 5, 5);
        gbc_labelUnclearResultsCount.gridx = 2;
        gbc_labelUnclearResultsCount.gridy = 4;
        frmDbpediaextraktor.getContentPane().add(labelUnclearResultsCount, gbc_labelUnclearResultsCount);

        // Mirrors the upper pane in row 5, with the same span and fill.
        JScrollPane scrollPaneUnclear = new JScrollPane();
        GridBagConstraints gbc_scrollPaneUnclear = new GridBagConstraints();
        gbc_scrollPaneUnclear.gridwidth = 3;
        gbc_scrollPaneUnclear.fill = GridBagConstraints.BOTH;
        gbc_scrollPaneUnclear.insets = new Insets(0, 0, 5, 5);
        gbc_scrollPaneUnclear.gridx = 1;
        gbc_scrollPaneUnclear.gridy = 5;
        frmDbpediaextraktor.getContentPane().add(scrollPaneUnclear, gbc_scrollPaneUnclear);

        unclearResultsTable = new JTable();
        // With fillsViewportHeight the table covers the whole viewport even with few or no rows,
        // so clicks in the empty area still land on the table and not on the scroll pane.
        unclearResultsTable.setFillsViewportHeight(true);
        scrollPaneUnclear.setViewportView(unclearResultsTable);

        // It does nothing until a listener is attached through getBtnBeenden.
        btnBeenden = new JButton("Beenden");
        GridBagConstraints gbc_btnBeenden = new GridBagConstraints();
        gbc_btnBeenden.fill = GridBagConstraints.HORIZONTAL;
        gbc_btnBeenden.insets = new Insets(0, 0, 5, 5);
        gbc_btnBeenden.gridx = 3;
        gbc_btnBeenden.gridy = 6;
        frmDbpediaextraktor.getContentPane().add(btnBeenden, gbc_btnBeenden);

        Component horizontalStrut_1 = Box.createHorizontalStrut(5);
        GridBagConstraints gbc_horizontalStrut_1 = new GridBagConstraints();
        // Right inset 0 because this strut is already the right margin.
        gbc_horizontalStrut_1.insets = new Insets(0, 0, 5, 0);
        gbc_horizontalStrut_1.gridx = 4;
        gbc_horizontalStrut_1.gridy = 6;
        frmDbpediaextraktor.getContentPane().add(horizontalStrut_1, gbc_horizontalStrut_1);

        Component verticalStrut_1 = Box.createVerticalStrut(5);
        GridBagConstraints gbc_verticalStrut_1 = new GridBagConstraints();
        // Bottom inset 0 because this strut is already the bottom margin.
        gbc_verticalStrut_1.insets = new Insets(0, 0, 0, 5);
        gbc_verticalStrut_1.gridx = 1;
        gbc_verticalStrut_1.gridy = 7;
        frmDbpediaextraktor.getContentPane().add(verticalStrut_1, gbc_verticalStrut_1);
    }

    /**
     * Returns null until setTrustedResultsTable has run, even after initialize.
     */
    public JTable getTrustedResultsTable() {
        return trustedResultsTable;
    }

    /**
     * It only stores the reference and does not place the table in scrollPane, so the caller must
     * also make it that pane's view.
     */
    public void setTrustedResultsTable(JTable trustedResultsTable) {
        this.trustedResultsTable = trustedResultsTable;
    }

    /**
     * Returns the table that initialize placed in the lower scroll pane; null before initialize.
     */
    public JTable getUnclearResultsTable() {
        return unclearResultsTable;
    }

    public JTextField getTextFieldSearchString() {
        return textFieldSearchString;
    }

    public JButton getSearchAbstractsButton() {
        return searchAbstractsButton;
    }

    public JLabel getLabelClearResultsCount() {
        return labelClearResultsCount;
    }

    public JLabel getLabelUnclearResultsCount() {
        return labelUnclearResultsCount;
    }

    public JButton getBtnBeenden() {
        return btnBeenden;
    }

    /**
     * The menu is already on the frame's menu bar, so items added to it appear without further
     * setup.
     */
    public JMenu getMnMenu() {
        return mnMenu;
    }

    /**
     * Null unless setMntmExportTrustedTo was called.
     */
    public JMenuItem getMntmExportTrustedTo() {
        return mntmExportTrustedTo;
    }

    /**
     * It only stores the item; it neither adds the item to mnMenu nor gives it a listener.
     */
    public void setMntmExportTrustedTo(JMenuItem mntmExportTrustedTo) {
        this.mntmExportTrustedTo = mntmExportTrustedTo;
    }

    public JMenuItem getMntmReadInputFrom() {
        return mntmReadInputFrom;
    }

    /**
     * Like the export setter, it only stores the item.
     */
    public void setMntmReadInputFrom(JMenuItem mntmReadInputFrom) {
        this.mntmReadInputFrom = mntmReadInputFrom;
    }

    /**
     * Returns an item that initialize built but did not add to any menu.
     */
    public JMenuItem getMntmLoadOtherDB() {
        return mntmLoadOtherDB;
    }

    public JMenuItem getMntmSaveDb() {
        return mntmSaveDb;
    }

    public JMenuItem getMntmSaveAsDb() {
        return mntmSaveAsDb;
    }

    public JMenuItem getMntmImportFromOtherDB() {
        return mntmImportFromOtherDB;
    }
}
