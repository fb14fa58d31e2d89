/*
 * Builds the wizard window: labelled fields for the agent folder, display name, symbol name and
 * icon file, a name-server check box, a Create button and a status bar. The two Browse buttons
 * open file choosers held by the app object and copy the chosen path into the matching field.
 * Create joins the folder and the symbol name into the agent's own path, hands it to
 * app.createAgent, and reports success in the status bar. The widgets are package-visible, so
 * other classes in the package can read and fill them.
 */
package renbetia;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Main window of the agent wizard: the fields of the new agent, browse buttons, Create and a
 * status bar.
 */
public class RenbeTiaFrame extends JFrame {

    /**
     * Provides the file choosers and createAgent used by the buttons, so it must be non-null
     * before any button is pressed.
     */
    protected RenbeTiaClass app;

    /**
     * Starts as a single space instead of empty text, so the label keeps a line's height before
     * any status is set.
     */
    JLabel statusBar = new JLabel(" ");
    JTextField agentDirPathTextField = new JTextField();
    JTextField displayNameTextField = new JTextField();
    JTextField symbolNameTextField = new JTextField();
    JTextField iconPathTextField = new JTextField();
    JCheckBox serverCheckBox = new JCheckBox("Run the name server");
    JButton agentDirBrowseButton = new JButton("Browse...");
    JButton iconBrowseButton = new JButton("Browse...");
    JButton createButton = new JButton("Create");

    public RenbeTiaFrame(RenbeTiaClass app) {
        this.app = app;
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        setTitle("RenbeTia");
        setSize(600, 280);
        // Closing this window ends the whole JVM, not just the frame.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // Column 0 holds the labels, column 1 the fields and column 2 the Browse buttons. Only the
        // fields have weightx 1.0, so they take all extra width when the window is resized.
        JPanel mainPanel = new JPanel(new GridBagLayout());
        Insets insets = new Insets(4, 4, 4, 4);
        mainPanel.add(new JLabel("Agent folder:"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        mainPanel.add(agentDirPathTextField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        mainPanel.add(agentDirBrowseButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        mainPanel.add(new JLabel("Display name:"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        mainPanel.add(displayNameTextField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        mainPanel.add(new JLabel("Symbol name:"), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        mainPanel.add(symbolNameTextField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        mainPanel.add(new JLabel("Icon file:"), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        mainPanel.add(iconPathTextField, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        mainPanel.add(iconBrowseButton, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        mainPanel.add(serverCheckBox, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        // Spans columns 1 and 2 and is anchored east, so Create lines up with the right edge of
        // the Browse buttons.
        mainPanel.add(createButton, new GridBagConstraints(1, 5, 2, 1, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));

        statusBar.setBorder(BorderFactory.createEtchedBorder());
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(statusBar, BorderLayout.SOUTH);

        // pick the folder the agent's folder goes in
        agentDirBrowseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                app.dirSelect.setDialogTitle("Select the agent folder");
                // On Cancel or a closed chooser the field keeps its old text. The chooser object
                // lives on the app, so it keeps its last directory between uses.
                if (app.dirSelect.showDialog(RenbeTiaFrame.this, "Select") == JFileChooser.APPROVE_OPTION) {
                    agentDirPathTextField.setText(app.dirSelect.getSelectedFile().getPath());
                }
            }
        });

        // pick the icon image file
        iconBrowseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                app.fileSelect.setDialogTitle("Select the icon image file");
                if (app.fileSelect.showDialog(RenbeTiaFrame.this, "Select") == JFileChooser.APPROVE_OPTION) {
                    iconPathTextField.setText(app.fileSelect.getSelectedFile().getPath());
                }
            }
        });

        // the agent's own folder is named after its symbol name
        createButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String sName = symbolNameTextField.getText();
                // For example, folder apps and symbol name demo give apps/demo on Unix. An empty
                // symbol name leaves the folder with a trailing separator.
                String agentDir = agentDirPathTextField.getText() + File.separator + sName;
                // Only these three values are passed; the icon field and the check box are not
                // passed here. On a false result the status bar keeps its previous text.
                if (app.createAgent(agentDir, displayNameTextField.getText(), sName)) {
                    statusBar.setText("Agent created in " + agentDir);
                }
            }
        });
    }
}
