/*
 * Records each created lib.Thread in the shared Threads vector and sets end once its runnable
 * returns normally.
 */
package lib;

import java.util.Vector;

  public class Thread extends java.lang.Thread
  {
    public static Vector Threads=new Vector();
    public Runnable runnable;
    public boolean end;
    public Thread(Runnable runnable)
    {
      this.runnable=runnable;
      Threads.addElement(this);
    }
    public void run()
    {
      runnable.run();
      end=true;
    }
  }
