/*
 * Sorts type-ahead suggestions by getRank, highest first.
 */
package com.lordenor.jcw.home.activity;

import com.lordenor.jcw.home.model.TypeAheadBean;

import java.util.Comparator;

/**
 * Orders type-ahead suggestions by rank, highest first.
 */
final class DescendingScoreComparator implements Comparator<TypeAheadBean> {

    @Override
    public final int compare(TypeAheadBean first, TypeAheadBean second) {
        // Swapping the arguments reverses the order: ranks 9 and 5 sort 9 first, and equal ranks
        // compare as 0.
        return Integer.compare(second.getRank(), first.getRank());
    }
}
