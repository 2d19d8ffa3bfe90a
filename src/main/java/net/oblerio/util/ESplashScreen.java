/*
 * A thread that shows an undecorated window, holding a logo and text labels, centered on the
 * screen for a given number of milliseconds, then hides and disposes it. The inner panel lays out
 * the labels in one column with GridBagLayout and fixes its preferred size, which pack uses to
 * size the window. main starts one for ten seconds and returns at once.
 */
package net.oblerio.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

public class ESplashScreen extends Thread {

   private int duration ;

   ESplashScreen( int duration )
   {
      this.duration = duration ;
   }

   public void run() {
      ESplashPanel panel ;

      panel = new ESplashPanel() ;
      final JWindow window = new JWindow() ;
      window.getContentPane().add( panel ) ;
      window.pack() ;

      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize() ;
      // Centering subtracts the packed size from the screen size and halves it; a 400 by 300
      // window on a 1920 by 1080 screen lands at (760, 390).
      window.setLocation( ( screenSize.width - window.getSize().width ) / 2,
                          ( screenSize.height - window.getSize().height ) / 2 ) ;
      window.setVisible( true ) ;
      // An interrupt ends the wait early, and the window is still hidden and disposed.
      try { Thread.sleep( duration ) ; } catch ( InterruptedException ie ) {}

      window.setVisible( false ) ;
      window.dispose() ;
   }

   public static final void main( String argv[] )
   {
      ESplashScreen splash = new ESplashScreen( 10000 ) ;
      splash.start() ;
   }

   class ESplashPanel extends JPanel {

      private JLabel registerLabel ;
      private JLabel titleLabel ;
      private JLabel copyrightLabel ;
      private JLabel logoLabel ;
      private JLabel urlLabel ;
      private JLabel companyLabel ;

      private ImageIcon logoIcon ;

      private GridBagLayout gridBag ;
      private GridBagConstraints constraints ;

      ESplashPanel()
      {
         try {
            setBackground( Color.white ) ;

            // The image is loaded from a file path relative to the working directory.
            logoIcon = new ImageIcon( "E2Logo3.gif" ) ;
            logoLabel = new JLabel( logoIcon ) ;

            titleLabel = new JLabel( "ECalendar Suite  -  ECalendar Version 1.01" ) ;
            copyrightLabel = new JLabel( "Copyright \u00a9 1999" ) ;
            companyLabel = new JLabel( "Sample Software Corp." ) ;

            registerLabel = new JLabel( "Please register this product at:" ) ;
            urlLabel = new JLabel( "www.vendor.example/ECalendar/register.html" ) ;

            gridBag = new GridBagLayout() ;
            constraints = new GridBagConstraints() ;

            setLayout( gridBag ) ;
            // The logo spans rows 0 and 1 with a 20-pixel bottom inset to separate it from the
            // text; row 2 is left empty, and the text labels take rows 3 to 7, one each, all in
            // column 0.
            constraints.gridx = 0 ;
            constraints.gridy = 0 ;
            constraints.gridwidth = 1 ;
            constraints.gridheight = 2 ;
            constraints.anchor = GridBagConstraints.CENTER ;
            constraints.fill = GridBagConstraints.NONE ;
            constraints.insets = new Insets( 5, 5, 20, 5 ) ;
            gridBag.setConstraints( logoLabel, constraints ) ;
            add( logoLabel ) ;

            // One constraints object is reused, since setConstraints copies it; only the fields
            // changed before each call differ between labels.
            constraints.insets = new Insets( 5, 5, 5, 5 ) ;
            constraints.gridy = 3 ;
            constraints.gridheight = 1 ;
            gridBag.setConstraints( titleLabel, constraints ) ;
            add( titleLabel ) ;
            constraints.gridy = 4 ;
            gridBag.setConstraints( copyrightLabel, constraints ) ;
            add( copyrightLabel ) ;
            constraints.gridy = 5 ;
            gridBag.setConstraints( companyLabel, constraints ) ;
            add( companyLabel ) ;

            constraints.gridy = 6 ;
            gridBag.setConstraints( registerLabel, constraints ) ;
            add( registerLabel ) ;
            constraints.gridy = 7 ;
            gridBag.setConstraints( urlLabel, constraints ) ;
            add( urlLabel ) ;
         }
         catch ( Exception e ) {
            System.out.println( "Exception: " + e ) ;
         }
         // Set outside the try so border and size apply even if building the labels fails.
         setBorder( BorderFactory.createRaisedBevelBorder() ) ;
         setPreferredSize( new Dimension( 400, 300 ) ) ;
      }
   }
}
