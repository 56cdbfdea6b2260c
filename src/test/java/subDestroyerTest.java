/*
 * Drives the game headlessly in MicroEmulator against the stub server, with one MIDlet shared by
 * every test. Stored state carries from test to test: highScoreAsksName saves the name that
 * highScoreSubmitThenTopFive expects, and the sound choice saved in one test is read back later.
 * Helpers open main menu entries, send commands, pause the game, and wait 300 ms for each screen
 * change.
 */
import QMobileEngine.Activation;
import java.io.*;
import java.lang.reflect.Method;
import javax.microedition.lcdui.*;
import org.junit.*;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import static org.junit.Assert.*;

// One MIDlet for all tests, in name order (Exit last). Not activated, Back shows the activation form.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class subDestroyerTest {
    static subDestroyer m;

    @BeforeClass
    public static void start() throws Exception {
        // Port "0" lets the server pick a free port. Its first output line is the base URL, which
        // becomes the "server" property that Activation.post reads.
        Process server=new ProcessBuilder(System.getProperty("java.home")+"/bin/java", "stubs/Server.java", "0").start();
        System.setProperty("server", new BufferedReader(new InputStreamReader(server.getInputStream())).readLine());
        // Record stores are kept in memory, so no activation, name or score carries over between
        // runs.
        org.microemu.app.Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "subDestroyer"});
        m=(subDestroyer)MIDletBridge.getCurrentMIDlet();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
    }

    static Displayable current() throws Exception {
        // Gives the emulator time to switch screens before the current one is read.
        Thread.sleep(300);
        return Display.getDisplay(m).getCurrent();
    }

    static Displayable menu(int entry) throws Exception {
        m.MainMenu();
        List menu=(List)current();
        menu.setSelectedIndex(entry, true);
        m.commandAction(List.SELECT_COMMAND, menu);
        // Entry 4 exits the MIDlet, so there is no screen to return.
        return entry<4 ? current() : null;
    }

    static void command(String label) throws Exception {
        // The handler receives a new Command that only shares the label with the one on screen.
        m.commandAction(new Command(label, Command.ITEM, 1), current());
    }

    static Command carried(Displayable screen) throws Exception {
        // getCommands is not public, so it is reached by reflection. Element 0 is the first
        // command added to the screen.
        Method commands=Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        return (Command)((java.util.Vector)commands.invoke(screen)).elementAt(0);
    }

    static TextField text(Displayable form) {
        return (TextField)((Form)form).get(0);
    }

    static subDestroyerPanel pausedGame() throws Exception {
        subDestroyerPanel panel=(subDestroyerPanel)menu(0);
        // Sending the game screen's first command pauses it, so the tests can call step themselves
        // without the thread moving anything.
        m.commandAction(carried(panel), panel);
        return panel;
    }

    @Test
    public void activationRefusesCode() throws Exception {
        m.startApp();
        Displayable form=current();
        text(form).setString("1234");
        command("Submit Code");
        // The stub server never answers "yes", so the activation form stays current.
        assertSame(form, current());
    }

    @Test
    public void creditsAndBack() throws Exception {
        assertEquals("Q-SubDestroyer\nVersion 2.0\n(c) 2007", ((StringItem)((Form)menu(3)).get(0)).getText());
        command("Back");
        assertEquals("Activation code", text(current()).getLabel());
    }

    @Test
    public void gameBackPausesAndResumes() throws Exception {
        subDestroyerPanel panel=pausedGame();
        int x=panel.subX[0];
        Thread.sleep(300);
        // While paused, the sub has not moved.
        assertEquals(x, panel.subX[0]);
        assertSame(panel, menu(0));
        // Choosing the game again returns the same panel and resumes it.
        assertNotEquals(x, panel.subX[0]);
    }

    @Test
    public void gameChargeSinksSubmarine() throws Exception {
        subDestroyerPanel panel=pausedGame();
        panel.subX[0]=50;
        panel.subSpeed[0]=0;
        panel.shipX=52;
        panel.keyPressed(panel.getKeyCode(Canvas.RIGHT));
        panel.keyPressed(panel.getKeyCode(Canvas.FIRE));
        int score=panel.score;
        for(int i=0; i<20; i++) panel.step();
        // Traced: the sub stands at x 50 in lane 0, at depth 40. RIGHT moves the ship from 52 to
        // 60, and the charge drops from y 20 by 3 px per step. On the eighth step it is at y 41
        // and x 60, inside 40..45 by 50..69, which adds 10 points.
        assertEquals(score+10, panel.score);
    }

    @Test
    public void gameOverKeepsBestScore() throws Exception {
        subDestroyerPanel panel=pausedGame();
        panel.charges=0;
        panel.score=40;
        panel.step();
        // FIRE after game over starts a new game, refilling 20 charges.
        panel.keyPressed(panel.getKeyCode(Canvas.FIRE));
        assertEquals(20, panel.charges);
        panel.charges=0;
        panel.score=30;
        panel.step();
        // best is only refreshed by highscore(). The second game's 30 is below the stored 40, so
        // 40 is kept.
        m.highscore.highscore();
        assertEquals(40, m.highscore.best);
    }

    @Test
    public void highScoreAsksName() throws Exception {
        // No name is stored yet, so the high score entry opens the name form first.
        text(menu(1)).setString("Ann Lee");
        command("Next");
        assertSame(m.highscore, current());
        assertSame(m.highscore, menu(1));
        command("Change Player Name");
        assertEquals("Ann Lee", text(current()).getString());
    }

    @Test
    public void highScoreSubmitThenTopFive() throws Exception {
        // Seeds the server with scores above and below the player's, so the expected list checks
        // the descending order and the "name score" lines.
        Activation.post("/score", "1000000 Bo");
        Activation.post("/score", "-1 Cy");
        menu(1);
        command("Submit Score");
        command("Retrieve Top Five");
        assertEquals("Bo 1000000\nAnn Lee "+m.highscore.best+"\nCy -1\n", m.highscore.answer);
    }

    @Test
    public void soundChoiceIsKept() throws Exception {
        Form form=(Form)menu(2);
        ((ChoiceGroup)form.get(0)).setSelectedIndex(1, true);
        // Save stores the chosen index and returns to the menu list. After startApp, the reopened
        // form reads the 1 back.
        m.commandAction(carried(form), form);
        assertTrue(current() instanceof List);
        m.startApp();
        assertEquals(1, ((ChoiceGroup)((Form)menu(2)).get(0)).getSelectedIndex());
    }

    @Test
    public void zExitEndsMidlet() throws Exception {
        menu(4);
        // No context remains once the MIDlet is destroyed. The z prefix makes this test run last.
        assertNull(MIDletBridge.getMIDletContext(m));
    }
}
