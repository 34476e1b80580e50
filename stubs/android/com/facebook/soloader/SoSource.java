// Stand-in for Facebook's SoLoader (see SoLoader): a place native libraries are loaded from.
package com.facebook.soloader;

public abstract class SoSource {
}
