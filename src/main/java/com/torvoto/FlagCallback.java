/*
 * A single-method callback that hands an implementer one boolean flag.
 */
package com.torvoto;

public interface FlagCallback {
    public void setFlag(boolean val);
}
