package com.lordenor.jcw.home.activity;

/**
 * A row of the type-ahead list: a section header or a suggestion.
 */
public interface Toggleable {

    boolean isSectionHeader();
}
