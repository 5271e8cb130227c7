/*
 * Opens the info screen with command 4 and drives its thread list, where commands 3, 2 and 1
 * start, interrupt and go back.
 */
package MrAn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;

import org.junit.Test;

  // the memory list and the thread list
  public class InfoTest extends Phone
  {
    @Test
    public void theThreadListStartsAndInterruptsThreads() throws Exception
    {
      launch(0);
      Runnable sleeper=new Runnable()
      {
        public void run()
        {
          try{Thread.sleep(10000);}
          catch(InterruptedException e){}
        }
      };
      lib.Thread live=new lib.Thread(sleeper);
      live.start();
      // Never started, so it is listed but not alive until command 3 starts it.
      lib.Thread idle=new lib.Thread(sleeper);
      command(4, MrAn_2.view);
      List list=(List)showsA(List.class);
      assertEquals("Информация", list.getTitle());
      command(0, list);
      assertEquals("Темы", list.getTitle());
      assertEquals(2, list.size());
      // A row ends with ": " and the runnable's toString.
      assertTrue(list.getString(0).endsWith(": "+sleeper));
      list.setSelectedIndex(1, true);
      command(3, list);
      assertTrue(idle.isAlive());
      list.setSelectedIndex(0, true);
      // Interrupting wakes the sleeper, which catches the exception and returns, so the join ends
      // long before 5000 ms.
      command(2, list);
      live.join(5000);
      assertFalse(live.isAlive());
      // Ends the sleep of the thread started through the list so it does not outlive the test.
      idle.interrupt();
      command(1, list);
      assertEquals("Информация", list.getTitle());
      assertTrue(list.getString(0).startsWith("Всего памяти:"));
    }
  }
