/*
 * A sample MIDlet that draws its manifest Greeting on a canvas and ends on any command.
 */
package demo;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import lib.Canvas;
import lib.Display;
import lib.MIDlet;

  // a sample embedded MIDlet: shows the Greeting of its manifest
  public class Hello extends MIDlet implements CommandListener
  {
    /**
     * Field initializers run after the lib.MIDlet constructor has set the manifest path, so the
     * lookup works here.
     */
    public String text=getAppProperty("Greeting");
    public Canvas canvas=new Canvas()
    {
      protected void paint(Graphics g)
      {
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0);
        g.drawString(text, 10, 10, Graphics.TOP|Graphics.LEFT);
      }
    };
    protected void startApp()
    {
      canvas.addCommand(new Command("Выход", Command.EXIT, 1));
      canvas.setCommandListener(this);
      // Registers this MIDlet in the midlets table, where the tests find it.
      Display.getDisplay(this).setCurrent(canvas);
    }
    /**
     * The command is ignored, so every command, even null, ends the MIDlet.
     */
    public void commandAction(Command c, Displayable d)
    {
      notifyDestroyed();
    }
  }
