/*
 * Opens a wizard window for creating a new agent, finds the base install directory at start-up and
 * writes a starter set of files for that agent. The constructor builds and centres the frame, then
 * calls jbInit. jbInit creates the file choosers and error dialog, settles ixBaseDir and puts
 * default paths into the frame's text fields. createAgent then reads those fields and the frame's
 * checkbox to build the agent's folders and files. displayErrorMessage relies on errorBox, so it
 * only works once jbInit has created it.
 */
package renbetia;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Application class of the agent wizard: it opens the main window, finds the I-X base directory
 * at start-up and writes the file set for a new agent.
 */
public class RenbeTiaClass {

    /**
     * Created first in the constructor; jbInit and createAgent read its status bar, text fields
     * and checkbox directly.
     */
    protected RenbeTiaFrame frame;

    // helper windows
    protected JFileChooser dirSelect;
    protected JFileChooser fileSelect;
    protected ErrorMessageBox errorBox;

    /**
     * Stays null until jbInit assigns it; the loop in jbInit does not exit while it is null.
     */
    protected String ixBaseDir = null;

    public RenbeTiaClass() {
        frame = new RenbeTiaFrame(this);

        frame.validate();

        //Center the window
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = frame.getSize();
        // Clamping keeps the centring offsets from going negative: a 1200-wide frame on a
        // 1024-wide screen is treated as 1024 wide and placed at x = 0.
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

        frame.setVisible(true);

        // jbInit runs after the frame is shown, so its choosers and error dialog open over a
        // visible parent window.
        try {
            jbInit();
        }
        catch (Exception ex) {
            // A failure is only printed, so ixBaseDir and the default text fields may be left
            // unset.
            ex.printStackTrace();
        }

    }

    private void jbInit() throws Exception {
        // create helper windows
        dirSelect = new JFileChooser();
        dirSelect.setMultiSelectionEnabled(false);
        dirSelect.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        fileSelect = new JFileChooser();
        fileSelect.setMultiSelectionEnabled(false);
        fileSelect.setFileSelectionMode(JFileChooser.FILES_ONLY);

        // Must be created before the directory loop below, because displayErrorMessage uses it.
        errorBox = new ErrorMessageBox(frame, "Problem", true);

        // check the current working directory - i.e. where we are running from
        File parentDir = new File("..");
        // Canonicalising resolves ".." to an absolute path, so running from /opt/ix-4.0/apps gives
        // /opt/ix-4.0.
        String path = parentDir.getCanonicalPath();
        int lastSepPos = path.lastIndexOf(File.separatorChar);

        // make a guess as to where the I-X Base directory is
        // it is most likely the parent directory of the CWD
        String ixDir = path.substring(lastSepPos+1, path.length()).toLowerCase();
        // The last path component is lowercased first, so "IX-4.0" becomes "ix-4.0" and passes the
        // "ix" prefix test.
        if (ixDir.startsWith("ix") || ixDir.startsWith("i-x")) {
            ixBaseDir = path;
        }

        // if we can't locate it then ask for the correct directory
        while (ixBaseDir == null) {
            dirSelect.setDialogTitle("Select the I-X base directory");
            if(dirSelect.showDialog(frame, "Select") == JFileChooser.APPROVE_OPTION) {
                ixBaseDir = dirSelect.getSelectedFile().getPath();
            } else {
                displayErrorMessage("You must specify the I-X base directory!\n"+
                "This is the directory in which I-X is installed, e.g. \"ix-4.0\".");
            }
        }

        frame.statusBar.setText("I-X Base directory: "+ ixBaseDir);

        /* we know the ixBaseDir so add the rest to the default text */
        String appsDirName = ixBaseDir + File.separatorChar + "apps";
        File appsDir = new File(appsDirName);
        // If there is no apps folder under the base directory, the field is left empty for the
        // user to fill in.
        if(appsDir.isDirectory()) {
            frame.agentDirPathTextField.setText(appsDirName);
        } else {
            frame.agentDirPathTextField.setText("");
        }

        // get the default location of the icon image file
        File iconFile = new File("./logo.gif");
        path = iconFile.getCanonicalPath();
        frame.iconPathTextField.setText(path);
    }

    /**
     * Builds the folder tree under agentDir, using sName in every generated file name and dName
     * only in display text. Existing files are overwritten. It shows an error and returns false on
     * any exception; otherwise it returns true.
     */
    public boolean createAgent(String agentDir, String dName, String sName) {

        // declared here so the finally block can close whatever a failure left open
        FileWriter fw = null;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            char sep = File.separatorChar;
            // The trailing separator lets each later concatenation form a child path, e.g.
            // "/x/apps/demo" plus "config" gives "/x/apps/demo/config".
            agentDir += sep;

            // create agent directory structure
            File newDir = new File(agentDir+"config");
            // The mkdirs result is ignored; a directory that was not created shows up later, when
            // a writer fails to open a file in it.
            newDir.mkdirs();

            newDir = new File(agentDir+"domain-library");
            newDir.mkdirs();

            newDir = new File(agentDir+"images");
            newDir.mkdirs();

            newDir = new File(agentDir+"java");
            newDir.mkdirs();

            newDir = new File(agentDir+"resources");
            newDir.mkdirs();

            newDir = new File(agentDir+"scripts"+sep+"unix");
            newDir.mkdirs();

            newDir = new File(agentDir+"scripts"+sep+"win");
            newDir.mkdirs();

            // Create command console file
            fw = new FileWriter(agentDir+"scripts"+sep+
                "win"+sep+sName+".bat");

            fw.write(":: file created by the I-X Agent Wizard\n@echo off\n"+
                "title "+dName+" Command Console\n");
            // The script changes two levels up, from scripts/win to the agent folder, so the
            // relative config/ and java paths resolve there.
            fw.write(":: cd to the I-X application base\ncd ../..\n"+
                "set app_base=.\nset app_path=./java\n");
            // This path must match the properties file written below: for sName "demo" it is
            // config/demo-panel.props.
            fw.write("set app_params=-ipc=xml -load config/"+
                sName+"-panel.props"+" -plan-state-to-save=*");
            // Both branches end the app_params line; the checkbox only decides whether the
            // name-server flag is added.
            if(frame.serverCheckBox.isSelected()) {
                fw.write(" -run-name-server\n");
            } else {
                fw.write("\n");
            }
            fw.write("set ix_base=../..\n"+"set java_params=\n"+
                "set ipc=xml\n"+
                "%ix_base%/scripts/win/run-ix-app.bat ix.ip2.Ip2\npause\n");

            fw.close();

            // create properties file
            fw = new FileWriter(agentDir+"config"+sep+sName+"-panel.props");

            // The logo, domain and test-menu entries name files written later in this method, e.g.
            // images/demo-logo.gif, so these names and the later file names must change together.
            fw.write("# I-X Process Panel Property File\n\n# Panel naming and appearance\n"+
                "symbol-name="+sName+"\n"+
                "display-name="+dName+" Panel\n"+
                "logo-image=images/"+sName+"-logo.gif\n\n");

            fw.write("# Domain model\ndomain=domain-library/"+sName+"-process-model.xml\n\n");

            fw.write("#Test menu\ntest-menu=config/"+sName+"-test-menu.xml\n\n");

            fw.write("# I-Space\n");

            fw.close();

            // copy icon to images folder
            File imageFile = new File(frame.iconPathTextField.getText());
            // The buffer is sized to the icon file's length, and the whole file is read in a
            // single call.
            byte[] imageData = new byte[(int) imageFile.length()];
            fis = new FileInputStream(imageFile);
            if(fis.read(imageData) == -1) {
                throw new AssertionError("Unexpected end of image icon file!");
            }
            fis.close();
            // Saved as sName-logo.gif so it matches the logo-image entry in the properties file.
            fos = new FileOutputStream(agentDir+"images"+sep+
                sName+"-logo.gif");
            fos.write(imageData);
            fos.close();

            // create empty domain file
            fw = new FileWriter(agentDir+"domain-library"+sep+
                sName+"-process-model.xml");

            // The domain starts with an empty refinements list.
            fw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"+
                "<domain xmlns=\"http://www.aiai.ed.ac.uk/project/ix/\">\n"+
                " <refinements>\n" +
                "  <list />\n" +
                " </refinements>\n" +
                "</domain>\n");

            fw.close();

            // create test menu file
            fw = new FileWriter(agentDir+"config"+sep+sName+"-test-menu.xml");

            fw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"+
                "<list>\n\n"+
                "   <test-item\n"+
                "         menu-text=\"test menu entry text\"\n"+
                "         to-name=\"me\">\n"+
                "      <contents>   \n"+
                "         <activity priority=\"low\" report-back=\"no\">\n"+
                "            <pattern>\n"+
                "               <list>\n"+
                "                  <symbol>activity</symbol>\n"+
                "                  <symbol>parameter</symbol>\n"+
                "               </list>\n"+
                "            </pattern>\n"+
                "         </activity>\n"+
                "      </contents>\n"+
                "   </test-item>\n\n"+
                "</list>");

            fw.close();
        } catch (Exception ioe) {
            // The finally block still runs before this false is returned.
            displayErrorMessage("Unable to create agent:\n" + ioe.getMessage());
            return false;
        } finally {
            // closing an already closed handle does nothing
            try {
                // Covers a failure part-way through, when one of the streams may still be open.
                if (fw != null) fw.close();
                if (fis != null) fis.close();
                if (fos != null) fos.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return true;
    }

    protected void displayErrorMessage(String msg) {
        // The dialog is centred on the frame: a frame at (100,50) sized 800x600 and a 300x100
        // dialog give (350,300). The position uses the preferred size taken before pack.
        errorBox.setMessageText(msg);

        Dimension dlgSize = errorBox.getPreferredSize();
        Dimension frmSize = frame.getSize();
        Point loc = frame.getLocation();
        errorBox.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2
            + loc.y);
        errorBox.pack();
        errorBox.show();
    }

     //Main method
    public static void main(String[] args) {
        //Use the system look and feel
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    // Set on the event thread before any component is created, so the new window
                    // uses it; on failure the default look and feel stays.
                    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
                new RenbeTiaClass();

            }
        });
    }
}
