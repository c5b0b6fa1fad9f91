package com.zenbevio.vd;

import android.content.Context;

public class AppExit {
  /**
   * The body is empty, so calling this has no effect.
   */
  public static void check(Context context) {}
}
