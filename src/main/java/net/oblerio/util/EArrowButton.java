/*
 * Builds a small button whose icon is a filled black triangle pointing up, down, left or right.
 * The constructor settles on an edge size and creates an EArrowIcon for the direction constant. It
 * then sizes the button two pixels larger than the icon on each axis. The icon recomputes its
 * three triangle corners from the same size each time it is painted.
 */
package net.oblerio.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;

public class EArrowButton extends JButton
{
   public static final int UP    = 1;
   public static final int DOWN  = 2;
   public static final int RIGHT = 3;
   public static final int LEFT  = 4;

   private EArrowIcon arrowIcon;
   /**
    * Icon edge length in pixels; it stays 10 unless the constructor receives a positive size.
    */
   private int size = 10;

   public EArrowButton(int direction)
   {
      // Size 0 is not positive, so the default edge of 10 is kept.
      this(direction, 0);
   }

   public EArrowButton(int direction, int size)
   {
      if(size>0) {
         this.size = size;
      }

      // Two pixels larger than the icon on each axis; with the default size the button prefers 12
      // by 12.
      Dimension d = new Dimension(this.size+2, this.size+2);

      switch(direction) {
         case UP:
            arrowIcon = new EArrowIcon(UP, this.size);
            break;
         case DOWN:
            arrowIcon = new EArrowIcon(DOWN, this.size);
            break;
         case RIGHT:
            arrowIcon = new EArrowIcon(RIGHT, this.size);
            break;
         case LEFT:
            arrowIcon = new EArrowIcon(LEFT, this.size);
            break;
      }

      setIcon(arrowIcon);
      setBorder(BorderFactory.createRaisedBevelBorder());
      setPreferredSize(d);
   }

   /**
    * Icon that paints a filled black triangle for the given direction.
    */
   public class EArrowIcon implements Icon
   {
      private int direction;
      private int size;
      /**
       * Reused on every paint; each call overwrites all three corners for the current direction.
       */
      private int[] xPoints = new int[3];
      private int[] yPoints = new int[3];

      public EArrowIcon(int direction, int size)
      {
         this.direction = direction;
         this.size = size;
      }

      public void paintIcon(Component c, Graphics g, int x, int y)
      {
         g.setColor(Color.black);

         switch(direction) {
            case UP:
               // Corners sit 2 pixels inside the icon square; for size 10 the up arrow is (2,8),
               // (5,2), (8,8), with its apex at the top centre.
               xPoints[0] = 2         ; yPoints[0] = size-2;
               xPoints[1] = size/2    ; yPoints[1] = 2     ;
               xPoints[2] = size-2    ; yPoints[2] = size-2;
               break;
            case DOWN:
               xPoints[0] = 2         ; yPoints[0] = 2     ;
               xPoints[1] = size/2    ; yPoints[1] = size-2;
               xPoints[2] = size-2    ; yPoints[2] = 2     ;
               break;
            case LEFT:
               xPoints[0] = size-2    ; yPoints[0] = 2     ;
               xPoints[1] = 2         ; yPoints[1] = size/2;
               xPoints[2] = size-2    ; yPoints[2] = size-2;
               break;
            case RIGHT:
               xPoints[0] = 2         ; yPoints[0] = 2     ;
               xPoints[1] = size-2    ; yPoints[1] = size/2;
               xPoints[2] = 2         ; yPoints[2] = size-2;
               break;
         }
         
         // The points are relative to the icon, which the button places at (x, y).
         g.translate(x, y);
         g.fillPolygon(xPoints, yPoints, 3);
         // Undo the shift so the Graphics origin is back where the caller had it.
         g.translate(-x, -y);
      }

      public int getIconWidth()
      {
         return size;
      }


      public int getIconHeight()
      {
         return size;
      }
   }
}
