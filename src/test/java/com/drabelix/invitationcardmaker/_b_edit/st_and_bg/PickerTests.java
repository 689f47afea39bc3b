/*
 * Helpers for the paged picker grids: ids turns a grid into its item ids, page builds the list
 * expected after one page, and scrollUntilShown scrolls to the end until the whole list is loaded.
 */
package com.drabelix.invitationcardmaker._b_edit.st_and_bg;

import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.invitationcardmaker.TestServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntUnaryOperator;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/** What the picker tests share: the ids a paged grid shows, and scrolling it to its end. */
final class PickerTests {

    private PickerTests() {
    }

    /** The grid's item ids, read by id for each position; -1 for a progress row. */
    static List<Integer> ids(RecyclerView grid, IntUnaryOperator id) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // View type 1 is the progress row, which has no item id, so it is listed as -1.
            ids.add(grid.getAdapter().getItemViewType(i) == 1 ? -1 : id.applyAsInt(i));
        }
        return ids;
    }

    /** The ids from first to last, then a progress row. */
    static List<Integer> page(int first, int last) {
        // page(1, 20) gives 1 to 20 followed by -1: twenty items and then a progress row.
        List<Integer> page = IntStream.rangeClosed(first, last).boxed().collect(Collectors.toList());
        page.add(-1);
        return page;
    }

    /** Scrolls the grid to its end until it holds the given ids, each once and in order, with no progress row. */
    static void scrollUntilShown(RecyclerView grid, IntUnaryOperator id, int first, int last) throws InterruptedException {
        List<Integer> expected = IntStream.rangeClosed(first, last).boxed().collect(Collectors.toList());
        TestServer.waitFor(() -> {
            // Each check scrolls to the last position again so loading can continue; it passes
            // only on an exact match, so a leftover progress row or a duplicate id keeps it
            // waiting.
            grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
            return ids(grid, id).equals(expected);
        });
    }
}
