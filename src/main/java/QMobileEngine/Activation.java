/*
 * Gates a game behind an activation code and holds the HTTP and record store helpers the other
 * classes share. initRecordStore loads the code saved for the title, and needActivating reports
 * whether one was found. activationForm creates cf2, which submitCode reads, and getCodeForm
 * creates contact, which sendCode reads, so each form must be built before its action. post sends
 * a UTF-8 body and returns the reply text. load and save keep one string per record store name.
 */
package QMobileEngine;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

public class Activation {
    public TextField cf2;
    public boolean getCodeStatus;
    private String title;
    private String code;
    private TextField contact;

    public Activation(String title) {
        this.title=title;
    }

    public void initRecordStore() {
        code=load(title+"-activation");
    }

    // True when this phone is already activated.
    public boolean needActivating() {
        return code!=null;
    }

    private Form form(TextField field, String ok, String back) {
        Form form=new Form(title);
        form.append(field);
        form.addCommand(new Command(ok, Command.OK, 1));
        form.addCommand(new Command(back, Command.BACK, 2));
        return form;
    }

    public Form activationForm() {
        cf2=new TextField("Activation code", "", 20, TextField.ANY);
        Form form=form(cf2, "Submit Code", "Exit");
        form.addCommand(new Command("Get Code", Command.SCREEN, 3));
        return form;
    }

    public boolean submitCode() {
        // Only the exact reply "yes" counts. A failed connection (null) or any other text saves
        // nothing and returns false.
        if(!"yes".equals(post("/code", cf2.getString()))) return false;
        // The next initRecordStore finds this code, so the phone counts as activated from then on.
        save(title+"-activation", cf2.getString());
        return true;
    }

    public Form getCodeForm() {
        contact=new TextField("E-mail or phone", "", 40, TextField.ANY);
        return form(contact, "Get Code", "Back");
    }

    public void sendCode() {
        post("/request", contact.getString());
    }

    // Posts to the server named by the system property "server"; null when it can't be reached.
    public static String post(String path, String body) {
        try {
            HttpConnection c=(HttpConnection)Connector.open(System.getProperty("server")+path);
            c.setRequestMethod(HttpConnection.POST);
            OutputStream out=c.openOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            InputStream in=c.openInputStream();
            ByteArrayOutputStream answer=new ByteArrayOutputStream();
            // The whole reply is collected before decoding, so a multibyte UTF-8 character is
            // never split.
            for(int b=in.read(); b!=-1; b=in.read()) answer.write(b);
            c.close();
            return new String(answer.toByteArray(), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    // A RecordStore that keeps one string; null when none is stored.
    public static String load(String store) {
        try {
            // Passing true creates an empty store when none exists, so a first load finds no
            // records and returns null.
            RecordStore rs=RecordStore.openRecordStore(store, true);
            // A store's first added record gets id 1, which is the one save writes.
            String value=rs.getNumRecords()>0 ? new String(rs.getRecord(1), "UTF-8") : null;
            rs.closeRecordStore();
            return value;
        } catch (Exception e) {
            return null;
        }
    }

    public static void save(String store, String value) {
        try {
            RecordStore rs=RecordStore.openRecordStore(store, true);
            byte[] b=value.getBytes("UTF-8");
            // Overwriting record 1 keeps the store at a single value.
            if(rs.getNumRecords()>0) rs.setRecord(1, b, 0, b.length);
            else rs.addRecord(b, 0, b.length);
            rs.closeRecordStore();
        } catch (Exception e) {
            // Failures are only printed and the caller is not told.
            System.out.println(e);
        }
    }
}
