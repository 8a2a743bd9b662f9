/*
 * Builds a smaller frame for editing one unclear result. On a GridBagLayout it places the search
 * term in row 1, a Kandidaten caption in row 2, the candidate table in row 3 and the accept button
 * in row 4, framed by 5-pixel struts. The window shows the controls and gives access to them
 * through getters; the term text, the table model and the button's action come from whoever holds
 * the instance. showUnsuitableCandidateDialog is the only behaviour it adds: a message box with
 * this frame as its parent.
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
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Window for one unclear result: its search term and a table of its candidates, from which one can
 * be chosen. initialize must run before any getter returns a component.
 */
public class UntrustedEditor {
    /**
     * Public so the holder can show or dispose the window; null before initialize.
     */
    public JFrame frame;
    /**
     * It is content-pane component 3, after two struts and the caption, and EditorTest reads it by
     * that index, so adding a component in front of it breaks that test.
     */
    private JLabel lblterm;
    private JTable table;
    private JButton btnSaveSelection;

    /**
     * Initialize the contents of the frame.
     */
    public void initialize() {
        frame = new JFrame();
        frame.setTitle("dbpedia-Extraktor - Unklares Resultat bearbeiten");
        Image img = new ImageIcon(this.getClass().getResource("/logo.png")).getImage();
        frame.setIconImage(img);
        frame.setBounds(100, 100, 600, 400);
        // DISPOSE_ON_CLOSE frees only this window, so the main window and the program keep
        // running.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Column 2 takes all extra width and row 3, the table row, all extra height.
        gridBagLayout.columnWidths = new int[] {0, 120, 300, 150, 0, 0};
        gridBagLayout.rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0};
        gridBagLayout.columnWeights = new double[]{0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
        frame.getContentPane().setLayout(gridBagLayout);

        Component verticalStrut = Box.createVerticalStrut(5);
        GridBagConstraints gbc_verticalStrut = new GridBagConstraints();
        gbc_verticalStrut.insets = new Insets(0, 0, 5, 5);
        gbc_verticalStrut.gridx = 1;
        gbc_verticalStrut.gridy = 0;
        frame.getContentPane().add(verticalStrut, gbc_verticalStrut);

        Component horizontalStrut = Box.createHorizontalStrut(5);
        GridBagConstraints gbc_horizontalStrut = new GridBagConstraints();
        gbc_horizontalStrut.insets = new Insets(0, 0, 5, 5);
        gbc_horizontalStrut.gridx = 0;
        gbc_horizontalStrut.gridy = 1;
        frame.getContentPane().add(horizontalStrut, gbc_horizontalStrut);

        JLabel lblSuchbegriff = new JLabel("Suchbegriff:");
        GridBagConstraints gbc_lblSuchbegriff = new GridBagConstraints();
        gbc_lblSuchbegriff.anchor = GridBagConstraints.WEST;
        gbc_lblSuchbegriff.insets = new Insets(0, 0, 5, 5);
        gbc_lblSuchbegriff.gridx = 1;
        gbc_lblSuchbegriff.gridy = 1;
        frame.getContentPane().add(lblSuchbegriff, gbc_lblSuchbegriff);

        // The placeholder "term" shows until the text is set through getLblterm.
        lblterm = new JLabel("term");
        GridBagConstraints gbc_lblterm = new GridBagConstraints();
        gbc_lblterm.anchor = GridBagConstraints.WEST;
        gbc_lblterm.insets = new Insets(0, 0, 5, 5);
        gbc_lblterm.gridx = 2;
        gbc_lblterm.gridy = 1;
        frame.getContentPane().add(lblterm, gbc_lblterm);

        JLabel lblKandidaten = new JLabel("Kandidaten:");
        GridBagConstraints gbc_lblKandidaten = new GridBagConstraints();
        gbc_lblKandidaten.anchor = GridBagConstraints.WEST;
        gbc_lblKandidaten.insets = new Insets(0, 0, 5, 5);
        gbc_lblKandidaten.gridx = 1;
        gbc_lblKandidaten.gridy = 2;
        frame.getContentPane().add(lblKandidaten, gbc_lblKandidaten);

        JScrollPane scrollPane = new JScrollPane();
        GridBagConstraints gbc_scrollPane = new GridBagConstraints();
        // Spanning columns 1 to 3, the table uses the full width between the margins.
        gbc_scrollPane.gridwidth = 3;
        gbc_scrollPane.fill = GridBagConstraints.BOTH;
        gbc_scrollPane.insets = new Insets(0, 0, 5, 5);
        gbc_scrollPane.gridx = 1;
        gbc_scrollPane.gridy = 3;
        frame.getContentPane().add(scrollPane, gbc_scrollPane);

        // The controller sets the table's model.
        table = new JTable();
        // The table covers the whole viewport, so clicks below the last candidate still reach the
        // table.
        table.setFillsViewportHeight(true);
        scrollPane.setViewportView(table);

        // The umlaut is written as a Unicode escape; EditorTest finds the button by this exact
        // caption, so the two must change together.
        btnSaveSelection = new JButton("Auswahl \u00FCbernehmen");
        GridBagConstraints gbc_btnSaveSelection = new GridBagConstraints();
        // Fill HORIZONTAL widens the button to the full width of column 3.
        gbc_btnSaveSelection.fill = GridBagConstraints.HORIZONTAL;
        gbc_btnSaveSelection.insets = new Insets(0, 0, 5, 5);
        gbc_btnSaveSelection.gridx = 3;
        gbc_btnSaveSelection.gridy = 4;
        frame.getContentPane().add(btnSaveSelection, gbc_btnSaveSelection);

        Component horizontalStrut_1 = Box.createHorizontalStrut(5);
        GridBagConstraints gbc_horizontalStrut_1 = new GridBagConstraints();
        // Right inset 0 because this strut is the right margin.
        gbc_horizontalStrut_1.insets = new Insets(0, 0, 5, 0);
        gbc_horizontalStrut_1.gridx = 4;
        gbc_horizontalStrut_1.gridy = 4;
        frame.getContentPane().add(horizontalStrut_1, gbc_horizontalStrut_1);

        Component verticalStrut_1 = Box.createVerticalStrut(5);
        GridBagConstraints gbc_verticalStrut_1 = new GridBagConstraints();
        // Bottom inset 0 because this strut is the bottom margin.
        gbc_verticalStrut_1.insets = new Insets(0, 0, 0, 5);
        gbc_verticalStrut_1.gridx = 1;
        gbc_verticalStrut_1.gridy = 5;
        frame.getContentPane().add(verticalStrut_1, gbc_verticalStrut_1);
    }

    /**
     * Tells the user that the chosen candidate was not found on DBpedia.
     */
    public void showUnsuitableCandidateDialog() {
        // showMessageDialog is modal and blocks its calling thread until the user closes the box;
        // EditorTest compares this exact message.
        JOptionPane.showMessageDialog(frame,
                "Der gew\u00E4hlte Kandidat wurde auf DBpedia nicht gefunden. Bitte w\u00E4hlen Sie einen anderen.",
                "Kandidat nicht gefunden", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * All three getters return null before initialize.
     */
    public JLabel getLblterm() {
        return lblterm;
    }

    public JTable getTable() {
        return table;
    }

    public JButton getBtnSaveSelection() {
        return btnSaveSelection;
    }
}
