package de.garlavan.audiolex.core;

/** Android resource IDs of the core package; it declares none. */
public final class R {

  private R() {}
}
