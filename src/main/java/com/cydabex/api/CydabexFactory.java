/*
 * Shares a settable, resettable Loader and builds a Rempler from a ROM.
 */
package com.cydabex.api;

public interface CydabexFactory {

    void setLoader(final Loader loader);

    void resetLoader();

    Loader getLoader();

    Rempler makeRempler(ROM rom);

}
