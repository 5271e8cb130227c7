package MrAn;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Enumeration;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

import demo.Hello;

  // starts MrAn_2 in MicroEmulator, as the phone does, and drives it
  abstract class Phone
  {
    @BeforeClass
    public static void start() throws Exception
    {
      // With the system class loader, the tests read the same static fields as the running MIDlet.
      Headless.main(new String[]{"--appclassloader", "system", "MrAn.MrAn_2", "--propertiesjad", "src/test/resources/MrAn.jad"});
      // Waits up to 5 s (250 × 20 ms) for the list to be built.
      for(int i=0;i<250&&MrAn_2.view==null;i++)Thread.sleep(20);
      shows(MrAn_2.view);
    }
    static void command(int pr, Displayable d)
    {
      // The command carries only a priority, so that is all the handler gets to tell commands
      // apart.
      MrAn_2.current.commandAction(new Command("", Command.SCREEN, pr), d);
    }
    // waits until the phone shows d
    static void shows(Displayable d) throws InterruptedException
    {
      // Polls every 20 ms for up to 5 s, because setCurrent may take effect later.
      for(int i=0;i<250&&MrAn_2.display.getCurrent()!=d;i++)Thread.sleep(20);
      if(MrAn_2.display.getCurrent()!=d)fail("shown: "+MrAn_2.display.getCurrent()+", expected: "+d);
    }
    // waits until the phone shows a screen of this type
    static Displayable showsA(Class type) throws InterruptedException
    {
      for(int i=0;i<250&&!type.isInstance(MrAn_2.display.getCurrent());i++)Thread.sleep(20);
      if(!type.isInstance(MrAn_2.display.getCurrent()))fail("shown: "+MrAn_2.display.getCurrent()+", expected a "+type);
      return MrAn_2.display.getCurrent();
    }
    // whether MrAn has called its own notifyDestroyed(), as the emulator marks it
    static boolean ended() throws Exception
    {
      // Reads a private field of the emulator's MIDlet class by name.
      Field destroyed=javax.microedition.midlet.MIDlet.class.getDeclaredField("destroyed");
      destroyed.setAccessible(true);
      return destroyed.getBoolean(MrAn_2.current);
    }
    // selects a row of the list and launches it, returns the MIDlet shown
    static Hello launch(int row) throws InterruptedException
    {
      MrAn_2.view.setSelectedIndex(row, true);
      command(0, MrAn_2.view);
      showsA(lib.Canvas.class);
      ((lib.Thread)lib.Thread.Threads.lastElement()).join(5000);
      for(Enumeration e=lib.Display.midlets.keys();e.hasMoreElements();)
      {
        // Every running MIDlet is taken to be a Hello.
        Hello hello=(Hello)e.nextElement();
        if(hello.canvas==MrAn_2.display.getCurrent())return hello;
      }
      throw new AssertionError("no MIDlet shown: "+MrAn_2.display.getCurrent());
    }
    // the colour of the corner mark on a row's icon
    static int mark(int row)
    {
      Image icon=MrAn_2.view.getImage(row);
      int w=icon.getWidth(), h=icon.getHeight();
      int[] rgb=new int[1];
      // Samples one pixel two thirds across and down; for example, a 24×24 icon is read at (16,
      // 16).
      icon.getRGB(rgb, 0, 1, w-w/3, h-h/3, 1, 1);
      return rgb[0];
    }
  }
