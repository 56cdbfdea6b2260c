/*
 * Keeps an Off/On sound setting per title, stored as "0" or "1" under title+"-sound". The choice
 * index doubles as the stored value, so the constructor preselects it from storage and setSound
 * can write the chosen index back.
 */
package QMobileEngine;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

public class Sound {
    public Form soundForm;
    public ChoiceGroup cg;
    public Command Save=new Command("Save", Command.OK, 1);
    private String store;

    public Sound(String title) {
        store=title+"-sound";
        cg=new ChoiceGroup("Sound", Choice.EXCLUSIVE, new String[]{"Off", "On"}, null);
        // With nothing stored this selects index 0, Off.
        cg.setSelectedIndex(getSoundStatus(), true);
        soundForm=new Form(title);
        soundForm.append(cg);
        soundForm.addCommand(Save);
    }

    public void setSound(int status) {
        Activation.save(store, ""+status);
    }

    // 0 means silent.
    public int getSoundStatus() {
        String status=Activation.load(store);
        return status==null ? 0 : Integer.parseInt(status);
    }
}
