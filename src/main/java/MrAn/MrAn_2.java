/*
 * Launcher MIDlet that lists embedded MIDlets declared in application properties numbered from 0.
 * It starts the chosen one on a lib.Thread and switches between those already running. Shared
 * state is three hashtables: entry metadata by name, plus running MIDlets indexed both by instance
 * and by name, which run and destroy keep in step while swapping list icons for run or wait marks.
 * Settings (a key code, a wait time and a password) are stored as one record, and a non-empty
 * password must be entered before build shows the list. Commands are dispatched by priority, not
 * by object.
 */
package MrAn;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import lib.Canvas;

  public class MrAn_2 extends MIDlet implements Runnable, CommandListener
  {
    public static Display display; 
    /**
     * Saved by pause so that resume can return to it. It only changes when pause sees a non-null
     * current screen.
     */
    private static Displayable lastDisplayable;
    static View view;
    public static MrAn_2 current;
    public static int now=0;
    /**
     * Maps a running MIDlet to its entry name and is the inverse of midletsByName; both are
     * updated together.
     */
    private static Hashtable runningByMidlet=new Hashtable();
    private static Hashtable midletsByName=new Hashtable();
    /**
     * Maps an entry name to its MidletInfo. Its icon is never replaced, so each run or wait mark
     * is drawn over the original rather than stacked.
     */
    private static Hashtable infoByName=new Hashtable();
    private static final Form settingsForm=new Form("Настройки");
    private List infoList=new List("", List.IMPLICIT);
    private TextField waitField;
    private TextField keyField;
    private TextField passwordField;
    private String password;
    /**
     * Cleared when a launch is handed to run and set again when run ends, so only one launch is in
     * flight. New launches requested meanwhile are dropped.
     */
    private boolean ready=true;
    private String pendingName;
    public static String nowmf;
    private Command
      memCommand=new Command("Очистка памяти", Command.OK, 1),
      interruptCommand=new Command("Пароль", Command.OK, 2),
      startCommand=new Command("Остановить", Command.OK, 3);
    private static Alert errorAlert;
    
    /**
     * Called when an embedded MIDlet ends; the MIDlet must have been registered by run. Its name
     * clears both maps and redraws its row with a wait mark built from the unmarked icon.
     */
    public static void destroy(lib.MIDlet midlet)
    {
      lib.Display.midlets.remove(midlet);
      display.setCurrent(view);
      Object key=runningByMidlet.get(midlet);
      runningByMidlet.remove(midlet);
      midletsByName.remove(key);
      int i=findIndex(view, key);
      String name=(String)key;
      view.set(i, name, MidletInfo.waitimg(((MidletInfo)infoByName.get(key)).icon));
      System.gc();
    }
    /**
     * Returns the last row whose text equals value, or -1. build makes names unique, so at most
     * one row matches.
     */
    private static int findIndex(View view, Object value)
    {
      for(int i=view.size()-1;i>=0;i--)
      {
        if(view.getString(i).equals(value))return i;
      }
      return-1;
    }
    public static void pause()
    {
      if(display.getCurrent()!=null)lastDisplayable=display.getCurrent();
      display.setCurrent(view);
    }
    public static void resume()
    {
      display.setCurrent(lastDisplayable);
    }
    public MrAn_2()
    {
      current=this;
      display=Display.getDisplay(this);
      errorAlert=new Alert("Ошибка");
      passwordField=new TextField("Пароль:", "", 20, TextField.PASSWORD);
      // The record layout is int key code, int wait time, then a UTF password, in the order the
      // settings save writes them. A missing store makes openRecordStore throw, so build runs with
      // defaults.
      try
      {
        RecordStore rms=RecordStore.openRecordStore("MrAn_rms_setting", false);
        if(rms.getNumRecords()<=0)return;
        DataInputStream din=new DataInputStream(new ByteArrayInputStream(rms.getRecord(1)));
        Canvas.key=din.readInt();
        Canvas.waittime=din.readInt();
        password=din.readUTF();
        din.close();
        // This form's Ok (priority 3) and Exit (priority 4) are handled by the last branch of
        // commandAction.
        if(password.length()>0)
        {
          Form form=new Form("Пароль");
          form.append(passwordField);
          form.setCommandListener(this);
          form.addCommand(new Command("Ок", Command.OK, 3));
          form.addCommand(new Command("Выход", Command.EXIT, 4));
          display.setCurrent(form);
          return;
        }
        build();
        return;
      }
      catch(Exception e){build();}
    }
    public void startApp(){}
    public void pauseApp(){}
    public void destroyApp(boolean unconditional){}
    public void commandAction(Command c, Displayable d)
    {
      // On the list, priority 0 switches or launches, 1 stops, 2 exits, 3 opens settings, 4 shows
      // memory and 5 backgrounds; 10 is Back elsewhere. MIDP's List.SELECT_COMMAND has priority 0,
      // so choosing a row acts like command 0.
      int pr=c.getPriority();
      if(d==view)
        switch(pr)
        {
          case 0:
            {
              int i=view.getSelectedIndex();
              String name=view.getString(i);
              // A running entry is brought forward through its own lib.Display instead of starting
              // a second copy.
              if(midletsByName.containsKey(name))
              {
                lib.Display dis=lib.Display.getDisplay((lib.MIDlet)midletsByName.get(name));
                display.setCurrent(dis.getCurrent());
                return;
              }
              Object info=infoByName.get(name);
              if(info==null)return;
              // run takes no arguments, so the name is passed through pendingName.
              if(ready)
              {
                pendingName=name;
                ready=false;
                new lib.Thread(this).start();
              }
            }
            return;
          case 1:
            {
              int i=view.getSelectedIndex();
              lib.MIDlet midlet=(lib.MIDlet)midletsByName.get(view.getString(i));
              if(midlet!=null)
                try
                {
                  midlet.notifyDestroyed();
                }
                catch(Exception e)
                {
                  showError(e);
                  return;
                }
            }
            return;
          case 2:
            // Each running embedded MIDlet is told to end before the launcher itself ends.
            Enumeration enumeration=runningByMidlet.keys();
            while(enumeration.hasMoreElements())
            {
              ((lib.MIDlet)enumeration.nextElement()).notifyDestroyed();
            }
            notifyDestroyed();
            return;
          case 3:
            display.setCurrent(settingsForm);
            return;
          case 4:
            showMemory();
            return;
          case 5:
            display.setCurrent(null);
            notifyPaused();
            return;
          default:
            return;
        }
      else if(pr==10)
      {
        display.setCurrent(view);
        return;
      }
      // Any non-Back command on the settings form saves. If a field is not numeric, parseInt
      // throws, the error is shown, nothing is written and the form stays open.
      if(d==settingsForm)
      {
        try
        {
          int key=Integer.parseInt(keyField.getString());
          int time=Canvas.waittime=Integer.parseInt(waitField.getString());
          Canvas.key=key;
          RecordStore rms=RecordStore.openRecordStore("MrAn_rms_setting", true);
          ByteArrayOutputStream bout=new ByteArrayOutputStream();
          DataOutputStream dout=new DataOutputStream(bout);
          dout.writeInt(key);
          dout.writeInt(time);
          dout.writeUTF(passwordField.getString());
          dout.close();
          byte[] data=bout.toByteArray();
          // Overwrites record 1 if present, otherwise adds the first record, so the constructor
          // can read it as record 1.
          if(rms.getNumRecords()>0)
          {
            rms.setRecord(1, data, 0, data.length);
          }
          else
          {
            rms.addRecord(data, 0, data.length);
          }
        }
        catch(Exception e){showError(e);return;}
        display.setCurrent(view);
        return;
      }
      if(d==infoList)
      {
        if(pr==1)
        {
          System.gc();
          showMemory();
          return;
        }
        // Choosing a row on the memory page switches to the thread list.
        if(pr==0&&"Информация".equals(infoList.getTitle()))
        {
          showThreads(0);
          return;
        }
        int i;
        lib.Thread thread;
        // In thread mode, row i matches position i in lib.Thread.Threads because showThreads
        // appends in that order. Selections out of range are ignored.
        if(((i=infoList.getSelectedIndex())<0)||(i>=lib.Thread.Threads.size()))return;
        thread=(lib.Thread)lib.Thread.Threads.elementAt(infoList.getSelectedIndex());
        if(pr==2)if(thread.isAlive())
        {
          thread.interrupt();
          showThreads(i);
          return;
        }
        // Any exception from start or notify is swallowed and the list is not redrawn.
        if(pr==3)try
        {
          if(!thread.isAlive())thread.start();
          else thread.notify();
          showThreads(i);
          return;
        }
        catch(Exception e){}
        return;
      }
      // Only the startup password form reaches this point. The first else binds to the inner if:
      // Ok with the right password clears the form and builds, Ok with a wrong one appends a
      // message, and any other command exits.
      Form form=(Form)d;
      if(pr==3)if(passwordField.getString().equals(password)){form.deleteAll();build();}
      else form.append("Неверный пароль");
      else notifyDestroyed();
    }
    private void showMemory()
    {
      // Memory mode shows memCommand and hides the thread commands. Sizes are integer-divided into
      // kilobytes.
      infoList.setTitle("Информация");
      infoList.addCommand(memCommand);
      infoList.removeCommand(interruptCommand);
      infoList.removeCommand(startCommand);
      infoList.deleteAll();
      Runtime runtime=Runtime.getRuntime();
      infoList.append("Всего памяти:"+(runtime.totalMemory()/1024)+" k", null);
      infoList.append("Память:"+(runtime.freeMemory()/1024)+" k", null);
      infoList.append("Общие темы:"+Thread.activeCount(), null);
      infoList.append("Доступ к серверу:"+lib.Thread.Threads.size(), null);
      if(lastDisplayable!=null)infoList.append("Просмотр:"+lastDisplayable+" "+lastDisplayable.getClass(), null);
      display.setCurrent(infoList);
    }
    private void showThreads(int sel)
    {
      infoList.setTitle("Темы");
      infoList.removeCommand(memCommand);
      infoList.addCommand(interruptCommand);
      infoList.addCommand(startCommand);
      infoList.deleteAll();
      Vector v=lib.Thread.Threads;
      // Removes finished threads that are no longer alive. i is stepped back so the element
      // shifted into the gap is not skipped.
      for(int i=0;i<v.size();i++)
      {
        lib.Thread t;
        if((t=(lib.Thread)v.elementAt(i)).end&&(!t.isAlive()))v.removeElementAt(i--);
      }
      for(int i=0;i<v.size();i++)
      {
        lib.Thread t=(lib.Thread)v.elementAt(i);
        infoList.append((i+". ")+t.getName()+": "+t.runnable, null);
      }
      try
      {
        // Clamps the selection to the last row. On an empty list the index is -1 and the resulting
        // exception is ignored.
        infoList.setSelectedIndex(Math.min(sel, infoList.size()-1), true);
      }
      catch(Exception e){}
      display.setCurrent(infoList);
    }
    private void build()
    {
      view=new View("Stylish List Embedder", List.IMPLICIT);
      {
        int i=0;
        String key;
        // Reads properties 0, 1, 2 and so on, stopping at the first missing number.
        while((key=getAppProperty(String.valueOf(i++)))!=null)
        {
          MidletInfo info=MidletInfo.getInstance(key);
          // Duplicate names get a numeric suffix starting at _2, so three entries named Game
          // become Game, Game_2 and Game_3.
          if(infoByName.containsKey(info.name))
          {
            String inf=info.name+'_';
            int ii=1;
            do info.name=inf+(++ii);
            while(infoByName.containsKey(info.name));
          }
          infoByName.put(info.name, info);
          view.append(info.name, info.icon);
        }
      }
      // These priorities must match the switch in commandAction.
      view.addCommand(new Command("Переключ.", Command.OK, 0));
      view.addCommand(new Command("Стоп", Command.STOP, 1));
      view.addCommand(new Command("Настройки", Command.OK, 3));
      view.addCommand(new Command("Информация", Command.HELP, 4));
      view.addCommand(new Command("Сверн\u0443ть", Command.SCREEN, 5));
      view.addCommand(new Command("Выход", Command.EXIT, 2));
      view.setCommandListener(this);
      Command back=new Command("Назад", Command.BACK, 10);
      settingsForm.addCommand(back);
      infoList.addCommand(back);
      infoList.setFitPolicy(List.TEXT_WRAP_ON);
      settingsForm.addCommand(new Command("Сохранить", Command.OK, 1));
      settingsForm.append(keyField=new TextField("Код кнопки сворачивания:", String.valueOf(Canvas.key), 10, TextField.NUMERIC));
      settingsForm.append(waitField=new TextField("Время нажатия:", String.valueOf(Canvas.waittime), 10, TextField.NUMERIC));
      settingsForm.append(passwordField);
      settingsForm.setCommandListener(this);
      infoList.setCommandListener(this);
      display.setCurrent(view);
    }
    /**
     * Runs on the lib.Thread started by command 0. Both maps are filled and the icon marked before
     * start, so destroy finds the entry even if the MIDlet ends during start. ready is restored
     * even after an error.
     */
    public void run()
    {
      try
      {
        String name=pendingName;
        MidletInfo info=(MidletInfo)infoByName.get(name);
        
        lib.MIDlet midlet=info.newInstance();
        
        if(midlet!=null)
        {
          runningByMidlet.put(midlet, name);
          midletsByName.put(name, midlet);
          view.set(findIndex(view, name), name, MidletInfo.runimg(info.icon));
          midlet.start();
        }
      }
      catch(Throwable e){showError(e);}
      ready=true;
    }
    public static final void showError(final Throwable e)
    {
      // The alert stays until dismissed, then returns to the screen that was current.
      errorAlert.setTimeout(Alert.FOREVER);
      errorAlert.setString(e.toString());
      display.setCurrent(errorAlert, display.getCurrent());
    }
  }
