package com.zenbevio.vd;

final class AppExit$1 implements Runnable {
  @Override
  public void run() {
    // Ends the whole process at once, skipping normal activity shutdown.
    System.exit(0);
  }
}
