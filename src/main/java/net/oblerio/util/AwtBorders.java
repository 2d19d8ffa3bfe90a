package net.oblerio.util;

import java.awt.Color;

import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Commonly used borders, shared to promote consistency. The beveled borders are
 *  LOWERED or RAISED, colored as follows:
 *  <br><pre>
 *  highlight: WHITE(outer)  LIGHT_GRAY(inner)
 *  shadow:    BLACK(outer)  GRAY(inner)
 *  </pre>
 */
public interface AwtBorders
{
   /**
    * Interface fields are implicitly static and final, so each border is one shared instance. The
    * bevels pass highlight outer/inner, then shadow outer/inner, as listed above.
    */
   public static Border loweredBevelBorder = new BevelBorder(BevelBorder.LOWERED, Color.white, Color.lightGray, Color.black, Color.gray);
   public static Border raisedBevelBorder = new BevelBorder(BevelBorder.RAISED, Color.white, Color.lightGray, Color.black, Color.gray);
   public static Border blackLineBorder = LineBorder.createBlackLineBorder();
   public static Border emptyBorder = new EmptyBorder(1,1,1,1);
}
