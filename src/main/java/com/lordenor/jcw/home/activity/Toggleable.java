package com.lordenor.jcw.home.activity;

/**
 * A row of the type-ahead list: a section header is active, a suggestion is not.
 */
public interface Toggleable {

    boolean isActive();
}
