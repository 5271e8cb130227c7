/*
 * Gives each embedded MIDlet one Display, made on first request and kept in the shared midlets
 * table under that MIDlet; setCurrent records the screen and passes it on to MrAn_2.display.
 */
package lib;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;

import MrAn.MrAn_2;

  public class Display
  {
    public static Hashtable midlets=new Hashtable();
    private Displayable current;
    public static Display getDisplay(MIDlet midlet)
    {
      Display display=(Display)midlets.get(midlet);
      if(display==null)midlets.put(midlet, display=new Display());
      return display;
    }
    public Displayable getCurrent()
    {
      return current;
    }
    public void setCurrent(Displayable d)
    {
      current=d;
      MrAn_2.display.setCurrent(d);
    }
  }
