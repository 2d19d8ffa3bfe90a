/*
 * Checks that constructing an ECalendar or an ETimeChooser opens a new window holding the
 * registration text. It also checks that ESplashScreen, run as its own program, exits with status
 * 0 after at least nine seconds.
 */
package net.oblerio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;

import org.junit.Test;

public class LicenseTest
{
   private static final String REGISTER = "Please register this product at:";

   @Test
   public void everyCalendarAndTimeChooserShowsTheRegistrationSplash() throws Exception
   {
      // The window list is taken before each constructor runs, so Gui.window accepts only a window
      // opened after that point.
      List<java.awt.Window> old = Gui.windows();
      new ECalendar(c -> {});
      assertNotNull(Gui.window(old, JLabel.class, REGISTER));

      old = Gui.windows();
      new ETimeChooser();
      assertNotNull(Gui.window(old, JLabel.class, REGISTER));
   }

   @Test
   public void splashProgramEndsAfterAboutTenSeconds() throws Exception
   {
      // The child process uses the same Java installation as the tests and loads its classes from
      // target/classes, so the build output must already be there.
      String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
      long start = System.nanoTime();
      Process splash = new ProcessBuilder(java, "-cp", "target/classes", "net.oblerio.util.ESplashScreen")
         .inheritIO().start();
      assertTrue(splash.waitFor(40, TimeUnit.SECONDS));
      assertEquals(0, splash.exitValue());
      assertTrue(System.nanoTime() - start >= TimeUnit.SECONDS.toNanos(9));
   }
}
