/*
 * Keeps a player name and best score per game title in record stores through Activation.load and
 * save, and draws them on this canvas with the last server reply. gameOver calls highscore()
 * first, so a new score is compared with the stored best. highscoreNameChange creates the field
 * that highscoreSubmitName reads, so it must run first. submitScore and getTopFive post to the
 * server and repaint with the answer.
 */
import QMobileEngine.Activation;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

public class Highscore extends Canvas {
    boolean needsName;
    Form nameForm;
    int best;
    String answer="";
    private String title, name;
    private Display display;
    private TextField nameField;

    public Highscore(String title, Display display) {
        this.title=title;
        this.display=display;
    }

    public void highscore() {
        name=Activation.load(title+"-name");
        needsName=name==null;
        String score=Activation.load(title+"-score");
        // With nothing stored the best is 0.
        best=score==null ? 0 : Integer.parseInt(score);
    }

    public void highscoreNameChange() {
        nameField=new TextField("Player name", name, 20, TextField.ANY);
        nameForm=new Form(title);
        nameForm.append(nameField);
        nameForm.addCommand(new Command("Next", Command.OK, 1));
        display.setCurrent(nameForm);
    }

    public void highscoreSubmitName() {
        // The in-memory name is not changed here; it only changes on the next highscore() call.
        Activation.save(title+"-name", nameField.getString());
        display.setCurrent(this);
    }

    void gameOver(int score) {
        highscore();
        // The best field is not raised here. Example: stored best 40 and score 30 saves nothing,
        // while score 50 saves "50".
        if(score>best) Activation.save(title+"-score", ""+score);
    }

    public void submitScore() {
        // The body is the stored best, a space and the name, e.g. "40 Ann Lee".
        show(Activation.post("/score", best+" "+name));
    }

    public void getTopFive() {
        show(Activation.post("/top", ""));
    }

    private void show(String serverAnswer) {
        // post returns null when the request fails.
        answer=serverAnswer==null ? "Connection failed" : serverAnswer;
        repaint();
    }

    protected void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0);
        String text=name+"\nBest: "+best+"\n"+answer+"\n";
        // Draws each newline-ended piece one font height lower. The trailing "\n" added above
        // makes the last piece drawn too.
        for(int y=0, end; (end=text.indexOf('\n'))>=0; y+=g.getFont().getHeight()) {
            g.drawString(text.substring(0, end), 2, y, Graphics.TOP|Graphics.LEFT);
            text=text.substring(end+1);
        }
    }
}
