/*
 * JUnit 4 tests that build the wizard on the Swing event thread and drive it through its widgets.
 * One test checks where the base directory and default paths come from. One presses Create twice
 * and inspects the files written under a temporary folder. One points the icon at a missing file
 * and catches the modal error box. After each test every frame is disposed.
 */
package renbetia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the wizard as main starts it; surefire's working directory sits in a folder named "ix-test".
 */
public class RenbeTiaClassTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private RenbeTiaClass app;

    /**
     * invokeAndWait blocks until the runnable has finished on the event thread, so the code after
     * it sees the updated app and widget state.
     */
    private void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    private void start() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                app = new RenbeTiaClass();
            }
        });
    }

    private static String read(File dir, String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    @After
    public void closeWindows() {
        for (Frame f : Frame.getFrames()) {
            f.dispose();
        }
    }

    @Test
    public void startFindsBaseDirectoryAndDefaults() throws Exception {
        // The expected base is the parent of the canonical working directory.
        File base = new File(System.getProperty("user.dir")).getCanonicalFile().getParentFile();
        File apps = new File(base, "apps");
        // delete removes only a file or an empty folder, and its result is ignored. The first
        // start expects no apps folder, and the mkdir below must succeed.
        apps.delete();
        start();
        assertEquals("I-X Base directory: " + base.getPath(), app.frame.statusBar.getText());
        assertEquals("", app.frame.agentDirPathTextField.getText());
        assertEquals(new File("logo.gif").getCanonicalPath(), app.frame.iconPathTextField.getText());

        assertTrue(apps.mkdir());
        start();
        assertEquals(apps.getPath(), app.frame.agentDirPathTextField.getText());
    }

    @Test
    public void createButtonWritesAgentFiles() throws Exception {
        start();
        final File apps = tmp.newFolder("apps");
        final File icon = tmp.newFile("icon.gif");
        byte[] iconData = {'G', 'I', 'F', 0, 1, (byte) 255};
        Files.write(icon.toPath(), iconData);
        final RenbeTiaFrame frame = app.frame;
        // Two passes: symbol name plain without the name server, then served with it.
        for (final boolean server : new boolean[] {false, true}) {
            final String sName = server ? "served" : "plain";
            onEdt(new Runnable() {
                public void run() {
                    frame.agentDirPathTextField.setText(apps.getPath());
                    frame.displayNameTextField.setText("My Agent");
                    frame.symbolNameTextField.setText(sName);
                    frame.iconPathTextField.setText(icon.getPath());
                    frame.serverCheckBox.setSelected(server);
                    // doClick runs the Create listener synchronously, so the files exist once
                    // invokeAndWait returns.
                    frame.createButton.doClick();
                }
            });
            File dir = new File(apps, sName);
            assertEquals("Agent created in " + dir.getPath(), frame.statusBar.getText());

            String props = read(dir, "config/" + sName + "-panel.props");
            String[] paths = {"images/" + sName + "-logo.gif",
                "domain-library/" + sName + "-process-model.xml", "config/" + sName + "-test-menu.xml"};
            // For served these read logo-image=images/served-logo.gif,
            // domain=domain-library/served-process-model.xml and
            // test-menu=config/served-test-menu.xml, each ending its line.
            assertTrue(props.contains("logo-image=" + paths[0] + "\n"));
            assertTrue(props.contains("domain=" + paths[1] + "\n"));
            assertTrue(props.contains("test-menu=" + paths[2] + "\n"));
            // The icon bytes must be copied unchanged, including the 0 and 255 bytes.
            assertArrayEquals(iconData, Files.readAllBytes(new File(dir, paths[0]).toPath()));
            assertTrue(read(dir, paths[1]).contains("<refinements>"));
            assertTrue(read(dir, paths[2]).contains("<test-item"));

            String bat = read(dir, "scripts/win/" + sName + ".bat");
            assertTrue(bat.contains("set app_params=-ipc=xml -load config/" + sName
                + "-panel.props -plan-state-to-save=*" + (server ? " -run-name-server\n" : "\n")));
        }
    }

    @Test
    public void missingIconShowsErrorDialog() throws Exception {
        start();
        final String[] shown = new String[1];
        final boolean[] created = new boolean[1];
        // the error dialog is modal: close it from a timer
        Timer closer = new Timer(100, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (app.errorBox.isVisible()) {
                    shown[0] = app.errorBox.messageText.getText();
                    app.errorBox.okButton.doClick();
                }
            }
        });
        closer.start();
        onEdt(new Runnable() {
            public void run() {
                app.frame.iconPathTextField.setText(new File(tmp.getRoot(), "missing.gif").getPath());
                created[0] = app.createAgent(new File(tmp.getRoot(), "agent").getPath(), "Agent", "agent");
            }
        });
        closer.stop();
        assertFalse(created[0]);
        assertTrue(shown[0].startsWith("Unable to create agent:\n"));
    }
}
