/*
 * Lets list entries report through isSection whether they are section headers.
 */
package com.nordedex.ashokauniversal;

public interface Item {
    public boolean isSection();
}
