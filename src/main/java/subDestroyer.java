/*
 * Entry MIDlet for the game: startApp shows a splash for 1.5 seconds, prepares activation and
 * sound settings, then shows either the activation form or the main menu, and finally builds the
 * high score screen with its commands. Every screen sends its commands back to commandAction,
 * which dispatches mostly by label text and partly by command identity. Main menu positions 0 to 4
 * select game, high score, sound, credits and exit. The game panel is created once, runs on its
 * own thread, and is paused and resumed through its running flag.
 */
import QMobileEngine.Activation;
import QMobileEngine.Sound;
import QMobileEngine.SplashScreen;
import QMobileEngine.credits;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

public class subDestroyer extends MIDlet implements CommandListener{
    private String title ="Q-SubDestroyer";
    private static Display display;
    private Form activationForm;
    private Activation activation;
    /**
     * Set from activation.needActivating() in startApp and set true after a code is accepted; it
     * decides where "Back" leads.
     */
    private boolean activated = false;
    private Command backCommand;
    private Command gameBackCommand;
    private List mainMenu;
    private Ticker ticker;
    private subDestroyerPanel panel;
    private Image logoImage;
    private Image highScoreImage;
    private Image creditsImage;
    private Image soundImage;
    private Image exitImage;
    Highscore highscore;
    private Sound sound;
   private  locale texts;
    public subDestroyer() {
        display = Display.getDisplay(this);
        backCommand = new Command("Back", Command.ITEM, 2);
        gameBackCommand = new Command("Back", Command.ITEM, 2);
        texts=new locale();
        try {
          logoImage = Image.createImage("/Q-SubDestroyer.png");
          highScoreImage = Image.createImage("/high.png");
          creditsImage = Image.createImage("/credits.png");
          soundImage = Image.createImage("/speak.png");
          exitImage = Image.createImage("/off.png");
        } catch (Exception e) {
            // If one image fails to load, it and every image after it stay null; List.append
            // accepts a null image, so those menu entries show text only.
            System.out.println(e);
            e.printStackTrace();
        }

    }

    /**
     * Several branches can fire for one command. For example, gameBackCommand is labelled "Back",
     * so pressing it both stops the panel and returns to the main menu or the activation form.
     */
    public void commandAction(Command command, Displayable displayable) {
       String label = command.getLabel();
       if(label=="Retrieve Top Five"){
          highscore.getTopFive();
       }
       if(label=="Submit Score"){
           highscore.submitScore();
       }
       // Stores the entered name, clears the flag so the name form is not shown again, then
       // refreshes and redraws the table.
       if(label=="Next"){
           highscore.highscoreSubmitName();
           highscore.needsName=false;
           highscore.highscore();
           highscore.repaint();
       }
       if(label=="Change Player Name"){
           highscore.needsName=true;
           highscore.highscoreNameChange();
           highscore.nameForm.setCommandListener(this);
       }
                if(label=="Exit"){
                    destroyApp(true);
                }
      if(label=="Back"){
          if(!activated) display.setCurrent(activationForm);
          else MainMenu();
      }
      if(label=="Submit Code"){
          if(activation.submitCode()) {
              MainMenu();
              activated=true;
          }
      }
      // getCodeStatus toggles between presses: the first press shows the code form, and the second
      // sends the code and returns to the activation form.
      if(label=="Get Code"){
          if(!activation.getCodeStatus) {
              Form codeForm=activation.getCodeForm();
              codeForm.setCommandListener(this);
              display.setCurrent(codeForm);
              activation.getCodeStatus=true;
          }
          else{
              activation.sendCode();
              activation.getCodeStatus=false;
              display.setCurrent(activationForm);
          }
      }
      // Saves the selected choice index as the sound setting and goes back to the menu.
      if(command==sound.Save){
          int selection=sound.cg.getSelectedIndex();
          sound.setSound(selection);
          MainMenu();
      }
      if(command==gameBackCommand){
          // Pauses the game loop and mutes it; the real sound status is read again from sound when
          // the game resumes.
          panel.running=false;
          panel.soundStatus=0;
      }
      // mainMenu is replaced on every MainMenu() call, so only the list currently built is matched
      // here.
      if(displayable.equals(mainMenu) && command==List.SELECT_COMMAND) {
               int invokedCommand = mainMenu.getSelectedIndex();
               if (invokedCommand==0) {
                   // Create the game panel on first start, otherwise resume it
                   if (panel==null) {
                       panel = new subDestroyerPanel(this,  texts);
                       panel.soundStatus = sound.getSoundStatus();
                       panel.addCommand(gameBackCommand);
                       panel.setCommandListener(this);
                       display.setCurrent(panel);
                       new Thread(panel).start();
                   }
                   else{
                       // Resuming reuses the thread already started; it only restores sound and
                       // sets the running flag.
                       panel.soundStatus=sound.getSoundStatus();
                       panel.running=true;
                       display.setCurrent(panel);
                   }
                }
               else if (invokedCommand==1) {
                   highscore.highscore();
                   // Before the table can be shown, a player without a name is sent to the name
                   // form, whose "Next" command continues the flow.
                   if(highscore.needsName) {
                       highscore.highscoreNameChange();
                       highscore.nameForm.setCommandListener(this);
                   }
                   else
                   display.setCurrent(highscore);
                }
                else if (invokedCommand==2) {
                   display.setCurrent(sound.soundForm);
               }
                else if (invokedCommand==3) {
                    Form creditsForm=new credits().creditsView(title, "2.0", "2007");
                    creditsForm.setCommandListener(this);
                    display.setCurrent(creditsForm);
                }
                else if (invokedCommand==4) {
                 destroyApp(true);
                }
        }
    }

    public void MainMenu(){
       ticker = new Ticker(title);
       // The list is rebuilt on each call, and the order of the appends fixes the indices
       // commandAction tests: 0 game, 1 high score, 2 sound, 3 credits, 4 exit.
       mainMenu = new List(title,List.IMPLICIT);
       mainMenu.append("SubDestroyer", logoImage);
       mainMenu.append("High Score", highScoreImage);
       mainMenu.append("Sound", soundImage);
       mainMenu.append("Credits", creditsImage);
       mainMenu.append("Exit", exitImage);
       mainMenu.setTicker(ticker);
       mainMenu.setCommandListener(this);
       display.setCurrent(mainMenu);

    }

    public void startApp() {

       SplashScreen splash = new SplashScreen();
        try{
           display.setCurrent(splash);
           // The splash blocks startApp for 1500 ms before any other setup is done.
           Thread.sleep(1500);
        }
        catch (Exception e) {
             System.out.println(e);
        }
        activation = new Activation(title);
        // The record store is initialised before needActivating is asked, because that call
        // depends on the stored state.
        activation.initRecordStore();
        sound = new Sound(title);
        sound.soundForm.setCommandListener(this);
        activated=activation.needActivating();
        if(!activated) {
            activationForm=activation.activationForm();
            activationForm.setCommandListener(this);
            display.setCurrent(activationForm);
            try{
              // Focus the code field on devices other than Nokia
              String platform = System.getProperty("microedition.platform");
              // If the platform property is null, startsWith throws, the empty catch absorbs it,
              // and focus is left unchanged.
              if(!platform.startsWith("Nokia")){
                 display.setCurrentItem(activation.cf2);
              }
            }
            catch(Exception e){};
        }
        else MainMenu();

        // Built last, whether or not activation is pending, because commandAction uses it for menu
        // index 1 and for the commands added below.
        highscore = new Highscore(title,display);
        // These labels must match the strings compared in commandAction exactly; backCommand is
        // shared with other screens.
        Command retrieveTopFiveCommand= new Command("Retrieve Top Five",Command.ITEM,0);
        Command submitScoreCommand= new Command("Submit Score",Command.ITEM,0);
        Command changeNameCommand= new Command("Change Player Name",Command.ITEM,0);
        highscore.addCommand(submitScoreCommand);
        highscore.addCommand(retrieveTopFiveCommand);
        highscore.addCommand(changeNameCommand);
        highscore.addCommand(backCommand);
        highscore.setCommandListener(this);
    }

    public void pauseApp() {
    }

    /**
     * The unconditional flag is ignored, and the MIDlet always signals that it has been destroyed.
     */
    public void destroyApp(boolean unconditional) {
              notifyDestroyed();
    }
}
