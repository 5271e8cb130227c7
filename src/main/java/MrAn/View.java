package MrAn;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

  class View extends List
  {
    public View(String title, int type)
    {
      super(title, type);
    }
    public int a()
    {
      return size();
    }
    public void a(int i, String s, Image image)
    {
      set(i, s, image);
    }
    // the height of a list row
    public static int b()
    {
      return Font.getDefaultFont().getHeight();
    }
    public int c()
    {
      return getSelectedIndex();
    }
  }
