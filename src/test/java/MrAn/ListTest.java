/*
 * Covers the main list: rows from the JAD, launching, switching to a running MIDlet, stopping, the
 * MIDlet's own exit and the minimize key.
 */
package MrAn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import org.junit.After;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import demo.Hello;

  // start, launch, switch, stop and the minimize key
  public class ListTest extends Phone
  {
    /**
     * Destroys whichever MIDlet the table yields first until none is left, then waits for the
     * list, so each test starts with nothing running.
     */
    @After
    public void stopAll() throws Exception
    {
      while(!lib.Display.midlets.isEmpty())((lib.MIDlet)lib.Display.midlets.keys().nextElement()).notifyDestroyed();
      shows(MrAn_2.view);
    }
    @Test
    public void listsTheMidletsOfTheJad()
    {
      assertEquals(2, MrAn_2.view.size());
      assertEquals("Hello", MrAn_2.view.getString(0));
      assertEquals("Hello_2", MrAn_2.view.getString(1));
      // The row icon is scaled to the default font height.
      assertEquals(View.rowHeight(), MrAn_2.view.getImage(1).getHeight());
    }
    @Test
    public void launchShowsTheCanvasWithItsManifestValue() throws Exception
    {
      Hello hello=launch(0);
      assertEquals("Привет из манифеста", hello.text);
      assertNull(hello.getAppProperty("Nothing"));
      assertEquals(0xff00ff00, mark(0));
    }
    @Test
    public void aClassThatCannotBeMadeShowsTheError() throws Exception
    {
      // The class named in the third comma-separated field does not exist, so no instance comes
      // back and an error alert is shown.
      assertNull(MidletInfo.getInstance("X, , demo.Missing, /demo/MANIFEST.MF").newInstance());
      assertEquals("Ошибка", showsA(Alert.class).getTitle());
      // Puts the list back, since the alert would otherwise stay on screen for the next test.
      MrAn_2.display.setCurrent(MrAn_2.view);
    }
    @Test
    public void selectingARunningMidletSwitchesToIt() throws Exception
    {
      Hello hello=launch(0);
      MrAn_2.display.setCurrent(MrAn_2.view);
      shows(MrAn_2.view);
      // Command 0 on a running row shows its canvas again instead of starting a second copy, hence
      // one entry in the table.
      command(0, MrAn_2.view);
      shows(hello.canvas);
      assertEquals(1, lib.Display.midlets.size());
    }
    @Test
    public void stopAndTheMidletsOwnExitGoBackToTheList() throws Exception
    {
      launch(0);
      command(1, MrAn_2.view);
      shows(MrAn_2.view);
      assertTrue(lib.Display.midlets.isEmpty());
      assertEquals(0xffff0000, mark(0));
      Hello hello=launch(0);
      // Hello ignores the command object, so null is enough to trigger its exit.
      hello.commandAction(null, hello.canvas);
      shows(MrAn_2.view);
      assertTrue(lib.Display.midlets.isEmpty());
    }
    @Test
    public void holdingTheMinimizeKeyShowsTheListAndResumeBringsTheCanvasBack() throws Exception
    {
      // Shortened so the long hold below only needs 350 ms.
      lib.Canvas.waittime=300;
      Hello hello=launch(0);
      DisplayAccess keys=MIDletBridge.getMIDletAccess().getDisplayAccess();
      keys.keyPressed(lib.Canvas.key);
      // Released at once, well under 300 ms, so the canvas must stay shown.
      keys.keyReleased(lib.Canvas.key);
      Thread.sleep(200);
      assertSame(hello.canvas, MrAn_2.display.getCurrent());
      keys.keyPressed(lib.Canvas.key);
      // Held 350 ms, at least the 300 ms waittime, so the release pauses and the list is shown.
      Thread.sleep(350);
      keys.keyReleased(lib.Canvas.key);
      shows(MrAn_2.view);
      hello.resumeRequest();
      shows(hello.canvas);
    }
  }
