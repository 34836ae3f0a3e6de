/*
 * Holds a native handle as a long, which only the private constructor can set.
 */
package com.zenrivio.mcs;

public class McsUVirtranSwi
{
    private long handle;

    private McsUVirtranSwi(long handle)
    {
        this.handle = handle;
    }
}
