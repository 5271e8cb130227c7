/*
 * Parses one comma-separated entry into a display name, a resized list icon, a class name and a
 * trailing value, and creates that class reflectively on request. runimg and waitimg return copies
 * of an icon with a corner mark added.
 */
package MrAn;

import javax.microedition.lcdui.Image;

import lib.MIDlet;

  class MidletInfo
  {
    public String name, classname;
    public Image icon;
    private String mf;
    /**
     * Falls back to a blank 25x25 image if the bundled resource cannot be loaded, so getInstance
     * always has an icon to scale.
     */
    private static Image defaultIcon=null;
    static
    {
      try{defaultIcon=Image.createImage("/MrAn/mid.png");}
      catch(Exception e){defaultIcon=Image.createImage(25, 25);}
    }
    /**
     * Expects three commas separating the name, the icon resource path and the class name.
     * Everything after the third comma is kept in mf. An icon that fails to load is replaced by
     * defaultIcon.
     */
    public static final MidletInfo getInstance(String s)
    {
      MidletInfo info=new MidletInfo();
      int i=0, j=s.indexOf(',');
      Image image;
      info.name=s.substring(i, j++).trim();
      i=j;
      j=s.indexOf(',', i);
      try
      {
        image=Image.createImage(s.substring(i, j++).trim());
      }
      catch(Exception e){image=defaultIcon;}
      // scale the icon to the size of a list row
      {
        int w=image.getWidth();
        int h=image.getHeight();
        int H=18;
        int W=20;
        // build creates the view before parsing entries, so the target becomes a square of the
        // view's row height there.
        if(MrAn_2.view instanceof View)
        {
          H=W=View.rowHeight();
        }
        int rgb[]=new int[w*h];
        image.getRGB(rgb, 0, w, 0, 0, w, h);
        // Nearest-neighbour resampling in two passes, first columns and then rows. For example, a
        // 40x36 icon scaled to 20x18 gives vx=vy=2, so target pixel (5,3) reads source pixel
        // (10,6).
        float vy=((float)h)/((float)H);
        float vx=W==0?vy:((float)w)/((float)W);
        int W0=(int)(W==0?(w/vx):W);
        int rgb2[]=new int[W0*h];
        for(int y=0;y<h;y++)
        {
          for(int x=0;x<W0;x++)
          {
            int xx=(int)(vx*x);
            int yy=w*y;
            rgb2[y*W0+x]=rgb[yy+xx];
          }
        }
        rgb=new int[W0*H];
        for(int x=0;x<W0;x++)
        {
          for(int y=0;y<H;y++)
          {
            int yy=(int)(vy*y);
            int xx=yy*W0;
            rgb[W0*y+x]=rgb2[xx+x];
          }
        }
        image=Image.createRGBImage(rgb, W0, H, true);
      }
      {
        i=j;
        j=s.indexOf(',', j);
        info.icon=image;
        info.classname=s.substring(i, j++).trim();
        info.mf=s.substring(j).trim();
      }
      return info;
    }
    public MIDlet newInstance()
    {
      MIDlet midlet=null;
      try
      {
        // Set before construction so the new MIDlet can read its entry's trailing value while
        // being created.
        MrAn_2.nowmf=mf;
        midlet=(MIDlet)Class.forName(classname).newInstance();
      }
      catch(Exception e){MrAn_2.showError(e);}
      return midlet;
    }
    // draws a green triangle in the lower right corner
    public static final Image runimg(Image img)
    {
      int w=img.getWidth();
      int h=img.getHeight();
      int rgb[]=new int[w*h];
      img.getRGB(rgb, 0, w, 0, 0, w, h);
      int a=w/3;
      int e=h/3;
      int c=1;
      int d=h-e;
      int y=d;
      // Row width grows by two pixels while below e-2, then shrinks. For an 18x18 icon this fills
      // rows 12 to 16 with widths 1, 3, 5, 3, 1, starting at column 12.
      for(;c<e-2;y++)
      {
        for(int x=w-a;x<c+w-a;x++)rgb[w*y+x]=0xff00ff00;
        c+=2;
      }
      for(;c>0;y++)
      {
        for(int x=w-a;x<c+w-a;x++)rgb[w*y+x]=0xff00ff00;
        c-=2;
      }
      return Image.createRGBImage(rgb, w, h, true);
    }
    // draws a red square in the lower right corner
    public static final Image waitimg(Image img)
    {
      int w=img.getWidth();
      int h=img.getHeight();
      int rgb[]=new int[w*h];
      img.getRGB(rgb, 0, w, 0, 0, w, h);
      int a=w/3;
      int e=h/3;
      int d=h-e;
      // For an 18x18 icon this fills rows and columns 12 to 15, a 4x4 block.
      for(int y=d;y<h-2;y++)
        for(int x=w-a;x<w-2;x++)
          rgb[w*y+x]=0xffff0000;
      return Image.createRGBImage(rgb, w, h, true);
    }
  }
