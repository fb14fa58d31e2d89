/*
 * A dialog, modal or not as the constructor chooses, that shows read-only text above an OK button.
 * setMessageText replaces the text, and OK only hides the dialog, so one instance can be filled
 * and shown again.
 */
package renbetia;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Dialog that shows a message of one or more lines with an OK button that hides it.
 */
public class ErrorMessageBox extends JDialog {

    protected JTextArea messageText = new JTextArea();
    protected JButton okButton = new JButton("OK");

    public ErrorMessageBox(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        messageText.setEditable(false);
        // Non-opaque, so the dialog's background shows through and the text reads like a label,
        // not an input box.
        messageText.setOpaque(false);
        messageText.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okButton);
        getContentPane().add(messageText, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * Call this before setVisible(true) on a modal box, because that call blocks until OK hides
     * the dialog.
     */
    public void setMessageText(String msg) {
        messageText.setText(msg);
    }
}
