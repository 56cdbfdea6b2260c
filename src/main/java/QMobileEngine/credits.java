package QMobileEngine;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

public class credits {
    public Form creditsView(String title, String version, String year) {
        Form form=new Form("Credits");
        form.append(title+"\nVersion "+version+"\n(c) "+year);
        // No CommandListener is set here, so Back does nothing until the caller attaches one.
        form.addCommand(new Command("Back", Command.BACK, 1));
        return form;
    }
}
