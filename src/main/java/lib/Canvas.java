package lib;

import MrAn.MrAn_2;

  public abstract class Canvas extends javax.microedition.lcdui.Canvas
  {
    /**
     * Static, so one key and one hold time apply to every embedded canvas; the settings form
     * overwrites both.
     */
    public static int key=KEY_STAR;
    public static int waittime=1000;
    private long pressTime;
    protected void keyPressed(int keyCode)
    {
      // Only the minimize key's press time is kept; other keys are ignored here.
      if(keyCode==key)pressTime=System.currentTimeMillis();
    }
    // holding the minimize key for waittime ms minimizes the MIDlet
    protected void keyReleased(int keyCode)
    {
      if(keyCode==key&&System.currentTimeMillis()-pressTime>=waittime)MrAn_2.pause();
    }
  }
