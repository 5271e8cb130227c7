/*
 * Tests the settings form and the start password. Methods run in name order, so the test that
 * stores the password and ends MrAn runs last. save fills the last three form fields, which are
 * key, hold time and password.
 */
package MrAn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

  // the settings form and the password at start, which ends MrAn last
  @FixMethodOrder(MethodSorters.NAME_ASCENDING)
  public class SettingsTest extends Phone
  {
    // opens the settings form, fills in its last three fields and saves
    static void save(String key, String time, String password) throws Exception
    {
      // Command 3 on the list opens the settings form; only the last three fields are filled,
      // counted from its end.
      command(3, MrAn_2.view);
      Form form=(Form)showsA(Form.class);
      int n=form.size();
      ((TextField)form.get(n-3)).setString(key);
      ((TextField)form.get(n-2)).setString(time);
      ((TextField)form.get(n-1)).setString(password);
      // Command 1 on the form saves.
      command(1, form);
    }
    @Test
    public void savedSettingsAreSetAndReadBackAtTheNextStart() throws Exception
    {
      save("35", "500", "");
      shows(MrAn_2.view);
      assertEquals(35, lib.Canvas.key);
      assertEquals(500, lib.Canvas.waittime);
      // Cleared so the next check proves the new MrAn_2 read 35 back from the record store.
      lib.Canvas.key=0;
      new MrAn_2();
      shows(MrAn_2.view);
      assertEquals(35, lib.Canvas.key);
      // An empty hold time is rejected with an error alert, and neither the first int of record 1
      // nor the key changes.
      save("42", "", "");
      assertEquals("Ошибка", showsA(Alert.class).getTitle());
      // Checks the alert is still shown after a wait rather than closing by itself.
      Thread.sleep(300);
      assertTrue(MrAn_2.display.getCurrent() instanceof Alert);
      DataInputStream saved=new DataInputStream(new ByteArrayInputStream(RecordStore.openRecordStore("MrAn_rms_setting", false).getRecord(1)));
      assertEquals(35, saved.readInt());
      assertEquals(35, lib.Canvas.key);
      MrAn_2.display.setCurrent(MrAn_2.view);
      shows(MrAn_2.view);
    }
    @Test
    public void theSavedPasswordIsAskedAtStartAndExitEndsMrAn() throws Exception
    {
      save("42", "1000", "1234");
      shows(MrAn_2.view);
      // With a password saved, a new instance shows the password form before the list.
      new MrAn_2();
      Form form=(Form)showsA(Form.class);
      assertEquals("Пароль", form.getTitle());
      ((TextField)form.get(0)).setString("0000");
      // Command 3 checks the password; a wrong one writes the message into item 1 and keeps the
      // form.
      command(3, form);
      assertEquals("Неверный пароль", ((StringItem)form.get(1)).getText());
      ((TextField)form.get(0)).setString("1234");
      command(3, form);
      shows(MrAn_2.view);
      assertEquals(2, MrAn_2.view.size());
      new MrAn_2();
      assertFalse(ended());
      // Command 4 on the password form exits, which ends MrAn.
      command(4, showsA(Form.class));
      assertTrue(ended());
    }
  }
