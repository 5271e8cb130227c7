/*
 * Checks that exit, command priority 2 on the list, destroys both launched MIDlets, empties the
 * display table, leaves both rows with the stopped mark and then ends MrAn itself.
 */
package MrAn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

  public class ExitTest extends Phone
  {
    @Test
    public void exitDestroysEveryRunningMidletThenMrAn() throws Exception
    {
      launch(0);
      launch(1);
      assertEquals(2, lib.Display.midlets.size());
      command(2, MrAn_2.view);
      assertTrue(lib.Display.midlets.isEmpty());
      assertEquals(0xffff0000, mark(0));
      assertEquals(0xffff0000, mark(1));
      assertTrue(ended());
    }
  }
