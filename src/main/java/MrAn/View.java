package MrAn;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.List;

  /**
   * The launcher list; ListTest expects each row icon to be exactly rowHeight() tall.
   */
  class View extends List
  {
    public View(String title, int type)
    {
      super(title, type);
    }
    // the height of a list row
    public static int rowHeight()
    {
      return Font.getDefaultFont().getHeight();
    }
  }
