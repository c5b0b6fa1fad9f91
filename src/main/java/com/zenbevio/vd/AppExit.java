/*
 * Holds a check that does nothing and a task that ends the process.
 */
package com.zenbevio.vd;

import android.content.Context;

public class AppExit {
  public static void check(Context context) {}

  static final class ExitTask implements Runnable {
    @Override
    public void run() {
      System.exit(0);
    }
  }
}
