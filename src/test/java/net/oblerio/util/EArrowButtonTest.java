package net.oblerio.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class EArrowButtonTest
{
   /** Black pixels in each row, then in each column, of the button's 10 x 10 arrow. */
   private static int[] ink(int direction)
   {
      BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
      Graphics g = image.getGraphics();
      g.setColor(Color.white);
      g.fillRect(0, 0, 10, 10);
      new EArrowButton(direction).getIcon().paintIcon(null, g, 0, 0);
      int[] counts = new int[20];
      for(int y=0; y<10; y++) {
         for(int x=0; x<10; x++) {
            if(image.getRGB(x, y) == Color.black.getRGB()) {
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
      assertTrue(up[3] < up[6]);
      assertTrue(down[3] > down[6]);
      // LEFT and RIGHT point along the rows, opposite ways
      assertTrue(Integer.signum(left[13] - left[16]) == -Integer.signum(right[13] - right[16]));
      assertTrue(left[13] != left[16]);
      assertNull(new EArrowButton(0).getIcon());

      assertSame(AwtBorders.loweredBevelBorder, new ENumericSpinner().getTextField().getBorder());
   }
}
