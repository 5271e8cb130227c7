/*
 * Base class for MIDlets run inside MrAn. The constructor copies MrAn_2.nowmf as this MIDlet's
 * manifest path, so that value must be set before a subclass is created. Destroy and resume
 * requests go to MrAn_2's static methods.
 */
package lib;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.midlet.MIDletStateChangeException;

import MrAn.MrAn_2;

  public abstract class MIDlet
  {
    private String mf;
    protected MIDlet()
    {
      mf=MrAn_2.nowmf;
    }
    protected abstract void startApp() throws MIDletStateChangeException;
    public void start() throws MIDletStateChangeException
    {
      startApp();
    }
    public void notifyDestroyed()
    {
      MrAn_2.destroy(this);
    }
    public void resumeRequest()
    {
      MrAn_2.resume();
    }
    // reads the value of key from this MIDlet's manifest
    public String getAppProperty(String key)
    {
      try
      {
        InputStream in=getClass().getResourceAsStream(mf);
        ByteArrayOutputStream bout=new ByteArrayOutputStream();
        int b;
        while((b=in.read())>=0)bout.write(b);
        in.close();
        String s=new String(bout.toByteArray(), "UTF-8");
        int i=0;
        while(i<s.length())
        {
          int j=s.indexOf('\n', i);
          if(j<0)j=s.length();
          String line=s.substring(i, j);
          int k=line.indexOf(':');
          // Lines are split on '\n' only and both sides are trimmed, so a trailing '\r' is
          // dropped. A line with no colon, or a colon at index 0, is skipped. For "Greeting: Hi",
          // k is 8 and the value is "Hi".
          if(k>0&&line.substring(0, k).trim().equals(key))return line.substring(k+1).trim();
          i=j+1;
        }
      }
      catch(Exception e){}
      // Reached when no line matches or any read fails, including a missing resource, whose null
      // stream throws on read.
      return null;
    }
  }
