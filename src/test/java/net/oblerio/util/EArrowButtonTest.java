/*
 * Checks that each EArrowButton direction paints an arrow pointing that way, by counting black
 * pixels in each row and column of its icon. It also checks that a narrow text spinner's step
 * buttons point left and right, that an unknown direction gets no icon, and that a numeric
 * spinner's field uses the shared lowered bevel.
 */
package net.oblerio.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

import org.junit.Test;

public class EArrowButtonTest
{
   /** Black pixels in each row, then in each column, of the button's 10 x 10 arrow painted at (4, 4). */
   private static int[] ink(int direction)
   {
      return ink(new EArrowButton(direction).getIcon());
   }

   private static int[] ink(Icon icon)
   {
      // The 14 x 14 white image leaves a 4-pixel margin, so the icon drawn at (4, 4) covers pixels
      // 4 to 13 on each axis, and only that 10 x 10 area is counted.
      BufferedImage image = new BufferedImage(14, 14, BufferedImage.TYPE_INT_RGB);
      Graphics g = image.getGraphics();
      g.setColor(Color.white);
      g.fillRect(0, 0, 14, 14);
      icon.paintIcon(null, g, 4, 4);
      // Entries 0 to 9 count row y and entries 10 to 19 count column x, so up[3] is row 3 and
      // left[13] is column 3.
      int[] counts = new int[20];
      for(int y=0; y<10; y++) {
         for(int x=0; x<10; x++) {
            if(image.getRGB(4 + x, 4 + y) == Color.black.getRGB()) {
               counts[y]++;
               counts[10 + x]++;
            }
         }
      }
      return counts;
   }

   @Test
   public void arrowsArePaintedAndSpinnerFieldsShareTheBevel()
   {
      int[] up = ink(EArrowButton.UP);
      int[] down = ink(EArrowButton.DOWN);
      int[] left = ink(EArrowButton.LEFT);
      int[] right = ink(EArrowButton.RIGHT);
      // An arrow widens toward its base: up has less ink in row 3 than in row 6, and down has
      // more; left and right compare columns 3 and 6 the same way.
      assertTrue(up[3] < up[6]);
      assertTrue(down[3] > down[6]);
      assertTrue(left[13] < left[16]);
      assertTrue(right[13] > right[16]);
      // a narrow text spinner, as ECalendar's month, steps down on the left and up on the right
      ETextSpinner months = new ETextSpinner(new String[] {"May"}, 0, false);
      int[] monthDown = ink(months.getDownButton().getIcon());
      int[] monthUp = ink(months.getUpButton().getIcon());
      assertTrue(monthDown[13] < monthDown[16]);
      assertTrue(monthUp[13] > monthUp[16]);
      assertNull(new EArrowButton(0).getIcon());

      assertSame(AwtBorders.loweredBevelBorder, new ENumericSpinner().getTextField().getBorder());
   }
}
